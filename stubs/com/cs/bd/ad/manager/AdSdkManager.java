// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// The listener and interceptor types of a load.
package com.cs.bd.ad.manager;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

public class AdSdkManager {

    public interface ILoadAdvertDataListener {
        void onAdInfoFinish(boolean isCache, AdModuleInfoBean bean);

        void onAdImageFinish(AdModuleInfoBean bean);

        void onAdFail(int statusCode);

        void onAdShowed(Object adObject);

        void onAdClicked(Object adObject);

        void onAdClosed(Object adObject);
    }

    public interface IAdControlInterceptor {
        boolean isLoadAd(BaseModuleDataItemBean item);
    }
}
