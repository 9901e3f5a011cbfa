// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// A loader for an ad source that the app runs itself (rewarded videos); the SDK starts it once its
// server names the source. With no ad server here no source is named, so none is started.
package com.cs.bd.ad.params;

import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

public abstract class OuterAdLoader {

    private int adSourceType;
    private String adRequestId;
    private final AdSourceInfo adSourceInfo = new AdSourceInfo();

    public interface OuterSdkAdSourceListener {
        void onFinish(SdkAdSourceAdInfoBean bean);

        void onAdShowed(Object adObject);

        void onAdClosed(Object adObject);

        void onAdClicked(Object adObject);

        void onException(int errorCode);
    }

    public static class AdSourceInfo {
        private int moduleId;

        public int getModuleId() {
            return moduleId;
        }
    }

    public abstract void loadAd(OuterSdkAdSourceListener listener);

    public abstract long getTimeOut();

    public int getAdSourceType() {
        return adSourceType;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public AdSourceInfo getAdSourceInfo() {
        return adSourceInfo;
    }
}
