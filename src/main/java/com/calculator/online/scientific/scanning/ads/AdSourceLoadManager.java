/*
 * Builds an ad SDK request whose outer loader, when the SDK calls it, creates a loader matching
 * the source type: 8 for AdMob rewarded, 41 for Unity and 54 for AdColony. The loader is kept in
 * adLoader, and showAd, isLoaded and remove delegate to it; they do nothing or return false when
 * no loader has been chosen. Load results reach the SDK through sourceListener and, from there,
 * adListener.
 */
package com.calculator.online.scientific.scanning.ads;

import android.app.Activity;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.install.InstallInfo;
import com.calculator.calculator.tools.sdk.ChannelHelper;
import com.calculator.calculator.tools.test.debug.DebugConfig;
import com.calculator.calculator.tools.utils.LogUtils;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;

/**
 * 管理广告源加载
 */
public class AdSourceLoadManager {
    /**
     * Set from inside the outer loader callback, for AdMob on a worker thread, and cleared by
     * remove.
     */
    private AdSourceContract adLoader;
    /**
     * Receives the AdMob rewarded instance once that loader has run; the other source types leave
     * it as it was.
     */
    private Object adSource;

    public void loadAd(Activity activity, AdSdkManager.ILoadAdvertDataListener adListener) {
        try {
            // The module id depends on DebugConfig.DEBUG: 7812 in debug builds, 7696 otherwise.
            AdSdkParamsBuilder builder = new AdSdkParamsBuilder.Builder(
                    ContextHolder.getContext(),
                    DebugConfig.DEBUG ? 7812 : 7696,
                    ChannelHelper.getBuyChannelBean().getBuyChannel(),
                    ChannelHelper.getBuyChannelBean().getUserType(),
                    null,
                    adListener
            )
                    .outerAdLoader(new OuterAdLoader() {
                        //外部广告源加载入口
                        @Override
                        public void loadAd(final OuterSdkAdSourceListener sourceListener) {
                            LogUtils.log("ccc", "loadAd getAdSourceType() : " + getAdSourceType()
                                    + "\ngetAdSourceInfo().getModuleId() : " + getAdSourceInfo().getModuleId()
                                    + "\ngetAdRequestId() : " + getAdRequestId()
                            );


                            // For any other source type nothing is loaded, and sourceListener is
                            // not called from this method.
                            if (getAdSourceType() == 8) {
                                //admob reward ad
                                ContextHolder.postWorker(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This Runnable runs through ContextHolder.postWorker, so
                                        // isLoaded and showAd still see the previous adLoader
                                        // until it executes.
                                        AdMobRewardLoader loader = new AdMobRewardLoader();
                                        adLoader = loader;
                                        loader.load(activity, sourceListener, getAdRequestId());
                                        adSource = loader.getRewardedVideoAd();
                                    }
                                });

                            } else if (getAdSourceType() == 41) {
                                //unity ad
                                adLoader = UnityAdLoader.getInstance();
                                // The Unity loader is a singleton, so every Unity load reuses one
                                // instance and replaces its listener and placement.
                                UnityAdLoader.getInstance().load(activity, sourceListener, getAdRequestId());
                            } else if (getAdSourceType() == 54) {
                                //adcolony ad
                                AdColonyAdLoader loader = new AdColonyAdLoader();
                                adLoader = loader;
                                loader.load(activity, sourceListener, getAdRequestId());
                            }

                        }

                        // Returned in milliseconds: 20 * 1000 = 20000, so 20 seconds.
                        @Override
                        public long getTimeOut() {
                            //超时时间设置
                            return 20 * 1000;
                        }
                    })
                    .isNeedDownloadBanner(false)
                    .isNeedDownloadIcon(false)
                    .isNeedPreResolve(true)// 开启预解析
                    .isPreResolveBeforeShow(true) //开启展示前预解析
                    .returnAdCount(1)
                    .useThreadPool(false)
                    .cdays(AdSdkApi.calculateCDays(ContextHolder.getContext(), InstallInfo.getInstallTime(ContextHolder.getContext())))
                    .moPubAdConfig(null)
                    .adPosition(1)
                    .supportAdTypeArray(new AdSet.Builder()
                            .add(new AdSet.AdType(2, 3))
                            .build()
                    ).build();
            // Any exception while building or loading is caught below and reported to adListener
            // as a failure, leaving adLoader unchanged.
            AdSdkApi.loadAdBean(builder);
        } catch (Exception e) {
            adListener.onAdFail(-1);
        }

    }

    /**
     * When no loader has been chosen yet, this only logs a warning.
     */
    public void showAd(Activity activity) {
        if (adLoader == null) {
            LogUtils.warn("ccc", "showAd ad bean is null");
            return;
        }
        adLoader.show(activity);
    }

    public boolean isLoaded() {
        if (adLoader == null) {
            LogUtils.warn("ccc", "isLoaded ad bean is null");
            return false;
        } else {
            return adLoader.isLoaded();
        }
    }

    /**
     * The loader is destroyed and then dropped, so isLoaded returns false until a new load picks
     * another loader.
     */
    public void remove() {
        if (adLoader == null) {
            LogUtils.warn("ccc", "remove mIAdLoader is null");
            return;
        }
        adLoader.destroy();
        adLoader = null;
    }

}
