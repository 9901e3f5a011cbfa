// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// A module's configuration: its id, ad source and ad kind.
package com.cs.bd.ad.http.bean;

public class BaseModuleDataItemBean {

    public static final int SOURCE_OFFLINE = 0;
    public static final int SOURCE_FACEBOOK = 2;
    public static final int SOURCE_ADMOB = 8;
    public static final int SOURCE_MOPUB = 39;
    /** Online ad kinds: native, banner, full-screen. */
    public static final int ONLINE_AD_NATIVE = 1;
    public static final int ONLINE_AD_BANNER = 2;
    public static final int ONLINE_AD_FULL_SCREEN = 3;

    private final int moduleId;
    private final int advDataSource;
    private final int onlineAdvType;

    public BaseModuleDataItemBean(int moduleId, int advDataSource, int onlineAdvType) {
        this.moduleId = moduleId;
        this.advDataSource = advDataSource;
        this.onlineAdvType = onlineAdvType;
    }

    public static boolean isInterstitialAd(BaseModuleDataItemBean item) {
        return item != null && item.onlineAdvType == ONLINE_AD_FULL_SCREEN;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getAdvDataSource() {
        return advDataSource;
    }

    public int getOnlineAdvType() {
        return onlineAdvType;
    }
}
