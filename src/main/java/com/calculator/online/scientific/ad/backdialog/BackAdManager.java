/*
 * Loads and caches a banner ad for the back/exit dialog. requestAd asks AdManager for ad 6977 and
 * schedules one refresh an hour later. onAdInfoFinish keeps an AdMob AdView or a MoPubView from a
 * type-2 bean, together with its load time. getCachedAd hands that view out only within an hour of
 * loading and marks it as shown. After that, clearCachedAd (run by the refresh, by failures and by
 * a null bean) leaves the cached ad in place.
 */
package com.calculator.online.scientific.ad.backdialog;

import com.calculator.ad.AdSourceHelper;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.MoPubNativeConfig;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

/**
 * 返回广告弹框广告加载类
 */
public class BackAdManager implements AdSdkManager.ILoadAdvertDataListener {

    private AdModuleInfoBean moduleBean;
    /**
     * Holds either an AdView or a MoPubView, both Android Views, which the dialog casts and
     * embeds.
     */
    private Object cachedAd;
    /**
     * Stays 0 until the first banner is accepted, so getCachedAd returns null before then.
     */
    private long loadTime = 0;
    /**
     * Set by getCachedAd and never reset in this class, so once handed out the cached ad survives
     * every later clear.
     */
    private boolean adShown;

    public void requestAd() {
        loadAd();
        LogUtils.info("CalculatorBackAdManager", "开始请求广告");

        // 创建一个延时，广告过期时间
        ContextHolder.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.info("CalculatorBackAdManager", "广告第一次过期，重新请求");
                clearCachedAd();    // 只管清除已经加载好的广告
                loadAd();           // 再请求广告
            }
        }, 60 * 60 * 1000);  // 1小时过期
    }

    /**
     * 请求广告
     */
    private void loadAd() {
        // The MoPub native renderer uses the back dialog layout and binds both the main image and
        // the call-to-action to iv_mopub_banner, so tapping the image acts as the click target.
        AdManager.getInstance().loadAd(6977,
                1, BackAdManager.this, 2,
                new MoPubAdConfig()
                        .moPubNativeConfig(new MoPubNativeConfig(
                                new MoPubStaticNativeAdRenderer(
                                        new ViewBinder.Builder(R.layout.main_back_dialog_layout)
                                                .mainImageId(R.id.iv_mopub_banner)
                                                .callToActionId(R.id.iv_mopub_banner)
                                                .build()
                                ), null)));
    }

    /**
     * 清除缓存广告
     */
    private void clearCachedAd() {
        if (adShown) {
            // 正在展示
            LogUtils.info("CalculatorBackAdManager", "广告已经展示，不清除");
        } else {
            // 没有展示，可以清除
            moduleBean = null;
            cachedAd = null;
        }
    }

    public AdModuleInfoBean getModuleBean() {
        return moduleBean;
    }

    public Object getCachedAd() {
        // The freshness window is one hour from loadTime. Loaded at T, a call at T+59 min returns
        // the ad and sets adShown; at T+61 min it returns null and leaves adShown unchanged.
        // Inside the window adShown is set even if cachedAd is null.
        if (System.currentTimeMillis() - loadTime < 3600 * 1000) {
            adShown = true;
            return cachedAd;
        }
        return null;
    }

    @Override
    public void onAdInfoFinish(boolean b, AdModuleInfoBean adModuleInfoBean) {
        if (adModuleInfoBean != null) {
            // The bean is stored even when no banner view is taken from it; in that case cachedAd
            // and loadTime keep their earlier values.
            moduleBean = adModuleInfoBean;
            LogUtils.info("CalculatorBackAdManager", "广告bean下载完成");

            // Only type 2 beans are searched for a view; any other type leaves the cached ad
            // untouched.
            if (moduleBean.getAdType() == 2) {
                Object nativeAd = AdSourceHelper.getAdObject(adModuleInfoBean);
                if (nativeAd != null && nativeAd instanceof AdView) {
                    LogUtils.info("CalculatorBackAdManager", "admob banner");
                    cachedAd = nativeAd;
                    loadTime = System.currentTimeMillis();
                } else if (nativeAd != null && nativeAd instanceof MoPubView) {
                    LogUtils.info("CalculatorBackAdManager", "mopub banner");
                    cachedAd = nativeAd;
                    loadTime = System.currentTimeMillis();
                }
            }
        } else {
            // A null bean is handled like a failure and clears the cache unless it has been shown.
            clearCachedAd();
        }
    }

    @Override
    public void onAdImageFinish(AdModuleInfoBean adModuleInfoBean) {
        LogUtils.info("CalculatorBackAdManager", "onAdImageFinish");
    }

    @Override
    public void onAdFail(int i) {
        LogUtils.info("CalculatorBackAdManager", "onAdFail");
        clearCachedAd();
    }

    @Override
    public void onAdShowed(Object o) {
        LogUtils.info("CalculatorBackAdManager", "onAdShowed");
    }

    @Override
    public void onAdClicked(Object o) {
        LogUtils.info("CalculatorBackAdManager", "onAdClicked");
        // Reports against the currently stored bean, using the first SDK ad view entry and the id
        // 6977 used for loading.
        AdManager.uploadAdClick(ContextHolder.getContext(), moduleBean.getModuleDataItemBean(),
                (SdkAdSourceAdWrapper) moduleBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0),
                String.valueOf(6977));
    }

    @Override
    public void onAdClosed(Object o) {
        LogUtils.info("CalculatorBackAdManager", "onAdClosed");
    }
}
