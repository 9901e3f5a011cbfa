// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// The answer to a load: the module's data item, the SDK ads (wrappers) or the offline ads.
package com.cs.bd.ad.bean;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

import java.util.List;

public class AdModuleInfoBean {

    /** Ad types: a native ad, a full-screen (interstitial) ad. */
    public static final int AD_TYPE_NATIVE = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;

    private final BaseModuleDataItemBean moduleDataItemBean;
    private final SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean;
    private final List<AdInfoBean> adInfoList;
    private final int adType;

    public AdModuleInfoBean(BaseModuleDataItemBean item, SdkAdSourceAdInfoBean sdkAds, List<AdInfoBean> offlineAds,
                            int adType) {
        this.moduleDataItemBean = item;
        this.sdkAdSourceAdInfoBean = sdkAds;
        this.adInfoList = offlineAds;
        this.adType = adType;
    }

    public static boolean isAdMobAd(BaseModuleDataItemBean item) {
        return item != null && item.getAdvDataSource() == BaseModuleDataItemBean.SOURCE_ADMOB;
    }

    public BaseModuleDataItemBean getModuleDataItemBean() {
        return moduleDataItemBean;
    }

    public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
        return sdkAdSourceAdInfoBean;
    }

    public List<AdInfoBean> getAdInfoList() {
        return adInfoList;
    }

    public int getVirtualModuleId() {
        return moduleDataItemBean == null ? 0 : moduleDataItemBean.getModuleId();
    }

    public int getAdType() {
        return adType;
    }
}
