/*
 * Loads ads through AdSdkApi and holds back requests that arrive before the SDK is ready. initSdk
 * fetches the advertising id on a background thread. It then posts SDK initialization to the
 * worker, sets initialized, and replays the queued requests on another thread. Once initialized,
 * loadAd builds request parameters from the buy-channel bean, the install time and the caller's
 * options. Each load runs on a new thread while holding the singleton's monitor.
 */
package com.calculator.calculator.tools.sdk.ad;

import android.content.Context;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.channel.ChannelManager;
import com.calculator.calculator.tools.commerce.AdObjectExtractor;
import com.calculator.calculator.tools.config.AppConfig;
import com.calculator.calculator.tools.install.InstallInfo;
import com.calculator.calculator.tools.sdk.ChannelHelper;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.NetworkUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.SdkAdContext;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.cs.bd.buychannel.buyChannel.bean.a;
import com.cs.bd.utils.AppUtils;
import com.cs.statistic.StatisticsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdManager {

    /**
     * Alternative context used for adIdSecondary and module 6971 loads when it is set.
     */
    public static SdkAdContext sdkContext;
    /**
     * Advertising id cached by getUserId. It holds "UNABLE-TO-RETRIEVE" after a failed lookup,
     * which makes the next getUserId call try again.
     */
    public static String userId;
    /**
     * Singleton instance, also used as the monitor that serializes ad loads and the start of
     * initSdk.
     */
    private static AdManager lock = null;
    /**
     * Set only after AdSdkApi.initSDK returns on the worker. Until then loadAd queues requests
     * instead of loading.
     */
    private boolean initialized = false;
    /**
     * Requests made before init, at most one per module id. Guarded by synchronizing on the list
     * itself.
     */
    private List<PendingAdRequest> pendingRequests = new ArrayList<>();

    public static AdManager getInstance() {
        if (lock == null) {
            lock = new AdManager();
        }
        return lock;
    }


    /**
     * Uses the ad id as the keyword, with no interceptor and no MoPub config.
     */
    public void loadAd(int adId, int maxCount, AdSdkManager.ILoadAdvertDataListener listener, int threadModel) {
        loadAd(adId, maxCount, "" + adId, listener, null,
                threadModel, null);
    }

    public void loadAd(int adId, int maxCount, AdSdkManager.ILoadAdvertDataListener listener, int threadModel, MoPubAdConfig moPubAdConfig) {
        loadAd(adId, maxCount, "" + adId, listener, null,
                threadModel, moPubAdConfig);
    }

    /**
     * Delegates with an empty path. Any exception thrown while queuing or starting the load thread
     * is swallowed here.
     */
    public void loadAd(int moduleId, int maxCount, String keyWord,
                         AdSdkManager.ILoadAdvertDataListener listener,
                         AdSdkManager.IAdControlInterceptor interceptor, int threadModel, MoPubAdConfig moPubAdConfig) {
        try {
            loadAd("", moduleId, maxCount, keyWord, listener, interceptor, threadModel, moPubAdConfig);
        } catch (Exception e) {

        }
    }

    /**
     * A queued request keeps only moduleId, maxCount, listener and mode. A request replayed after
     * init therefore gets the ad id as its keyword and loses its interceptor and MoPub config.
     */
    public void loadAd(final String path, final int moduleId, final int maxCount, final String keyWord, final AdSdkManager.ILoadAdvertDataListener listener,
                         final AdSdkManager.IAdControlInterceptor interceptor, final int mode, final MoPubAdConfig moPubAdConfig) {
        if (!initialized) {
            // SDK未初始化时先缓存请求，同一广告位只保留一个
            synchronized (pendingRequests) {
                // Linear scan by module id. A second request for a module that is already queued
                // is dropped, and its listener is never called.
                boolean isRepeat = false;
                Iterator<PendingAdRequest> iterator = pendingRequests.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getModuleId() == moduleId) {
                        isRepeat = true;
                        break;
                    }
                }
                if (!isRepeat) {
                    pendingRequests.add(new PendingAdRequest(moduleId, maxCount, listener, mode));
                }
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Holding the singleton's monitor keeps loads from overlapping each other
                        // and initSdk's background block.
                        synchronized (lock) {
                            AdSdkApi.setSdkThreadPool(3);
                            Context realContext = null;
                            // Example: adIdSecondary with sdkContext set loads with sdkContext.
                            // The same id with sdkContext null falls back to ContextHolder's
                            // context.
                            if ((moduleId == AppConfig.AdIds.adIdSecondary || moduleId == 6971) && sdkContext != null) {
                                realContext = sdkContext;
                            } else {
                                realContext = ContextHolder.getContext();
                            }
                            // Both branches set the same options, except that the primary ad id
                            // also gets adPosition(1). Mode 1 turns the SDK thread pool off; any
                            // other mode uses it.
                            AdSdkApi.loadAdBean(moduleId == AppConfig.AdIds.adIdPrimary
                                            ? new AdSdkParamsBuilder.Builder(realContext, moduleId,
                                    ChannelHelper.getBuyChannelBean().g(),
                                    ChannelHelper.getBuyChannelBean().d(), keyWord, listener)
                                            .isNeedDownloadBanner(false)
                                            .isNeedDownloadIcon(false)
                                            .isNeedPreResolve(true)
                                            .isPreResolveBeforeShow(true)
                                            .returnAdCount(maxCount)
                                            .useThreadPool(!(mode == 1))
                                            .adControlInterceptor(interceptor)
                                            .cdays(calculateCDays())
                                            .moPubAdConfig(moPubAdConfig)
                                            .adPosition(1)
                                            .build()
                                            :
                                            new AdSdkParamsBuilder.Builder(realContext, moduleId,
                                                    ChannelHelper.getBuyChannelBean().g(),
                                                    ChannelHelper.getBuyChannelBean().d(), keyWord, listener)
                                                    .isNeedDownloadBanner(false)
                                                    .isNeedDownloadIcon(false)
                                                    .isNeedPreResolve(true)
                                                    .isPreResolveBeforeShow(true)
                                                    .returnAdCount(maxCount)
                                                    .useThreadPool(!(mode == 1))
                                                    .adControlInterceptor(interceptor)
                                                    .cdays(calculateCDays())
                                                    .moPubAdConfig(moPubAdConfig)
                                                    .build()
                            );
                        }
                    } catch (Exception e) {
                        // The load never started, so no SDK callback will come: the caller hears of it here.
                        listener.onAdFail(-1);
                        return;
                    }
                }
            }).start();
        }
    }

    /**
     * Passes the install time from InstallInfo to the SDK, which computes the cdays value sent
     * with every load request.
     */
    public static int calculateCDays() {
        return AdSdkApi.calculateCDays(ContextHolder.getContext(), InstallInfo.getInstallTime(ContextHolder.getContext()));
    }

    public void initSdk() {
        if (!initialized) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        // The advertising id lookup, which can block on Google Play services, runs
                        // here under the monitor before initialization is posted to the worker.
                        userId = getUserId();
                        ContextHolder.postWorker(new Runnable() {
                            @Override
                            public void run() {
                                Context context = ContextHolder.getContext();
                                // 开启SDK日志开关
                                AdSdkApi.setEnableLog(ScreenUtils.isDebugMode(ContextHolder.getContext()));
                                AdSdkApi.setSdkThreadPool(3);
                                AdSdkApi.initSDK(context, AppUtils.getCurrProcessName(context),
                                        StatisticsManager.getUserId(context), userId, ChannelManager.getInstance().getChannel(),
                                        new ClientParams(
                                                ChannelHelper.getBuyChannelBean().g(),
                                                InstallInfo.getInstallTime(context),
                                                InstallInfo.isUpgrade(context)));
                                // Set after initSDK, so any loadAd that sees true finds the SDK
                                // ready. Requests arriving before this line still join the queue
                                // and are replayed below.
                                initialized = true;
                                // 初始化完成后处理缓存的广告请求
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Holding the list's monitor stops requests from being
                                        // added mid-iteration. Because initialized is already
                                        // true, the replayed loadAd calls take the thread path and
                                        // never touch the list.
                                        synchronized (pendingRequests) {
                                            if (pendingRequests.size() != 0) {
                                                // Without a network the queued requests are cleared,
                                                // not retried, and their listeners are never called.
                                                if (NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                                                    for (PendingAdRequest pendingRequest : pendingRequests) {
                                                        loadAd(pendingRequest.getModuleId(), pendingRequest.getMaxCount(), pendingRequest.getListener(), pendingRequest.getThreadMode());
                                                    }
                                                }
                                                pendingRequests.clear();
                                            }
                                        }
                                    }
                                }).start();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Rebuilds the SDK client parameters from the current buy-channel bean and install info. It
     * also sets the bean's d() value as use-from, which the parameters built in initSdk lack.
     */
    public void setClientParams() {
        a buyChannelBean = ChannelHelper.getBuyChannelBean();
        ClientParams clientParams = new ClientParams(
                buyChannelBean.g(),
                InstallInfo.getInstallTime(ContextHolder.getContext()),
                InstallInfo.isUpgrade(ContextHolder.getContext()));
        clientParams.setUseFrom("" + buyChannelBean.d());
        AdSdkApi.setClientParams(ContextHolder.getContext(), clientParams);
    }

    //获取googleId
    public String getUserId() {
        // Looks the id up again when nothing is cached or the last result was the failure marker.
        // A real id is fetched once and then reused.
        if (userId == null || userId.equals("UNABLE-TO-RETRIEVE")) {
            try {
                userId = AdvertisingIdFetcher.getInstance(ContextHolder.getContext()).getAdvertisingId();
            } catch (Throwable t) {
                // A thrown error sets the marker only when no value was cached. An earlier marker
                // stays as it is.
                if (userId == null) {
                    userId = "UNABLE-TO-RETRIEVE";
                }
            }
        }
        return userId;
    }

    public static void uploadAdClick(Context context, BaseModuleDataItemBean baseModuleDataItemBean, SdkAdSourceAdWrapper sdkAdSourceAdWrapper, String keyWord) {
        AdSdkApi.sdkAdClickStatistic(context, baseModuleDataItemBean, sdkAdSourceAdWrapper, keyWord);
    }

    public static void uploadAdShow(Context context, AdModuleInfoBean adModuleInfoBean, int moduleId) {
        if (adModuleInfoBean != null) {
            Object realAdObj = AdObjectExtractor.getAdObject(adModuleInfoBean);
            // An AdInfoBean is reported through showAdvert. Any other ad object goes through
            // sdkAdShowStatistic with the module's data item and its first view wrapper.
            if (AdInfoBean.class.isInstance(realAdObj)) {
                AdSdkApi.showAdvert(context, (AdInfoBean) realAdObj, String.valueOf(moduleId),"");
            } else {
                AdSdkApi.sdkAdShowStatistic(context, adModuleInfoBean.getModuleDataItemBean(), AdObjectExtractor.getFirstAdViewWrapper(adModuleInfoBean), String.valueOf(moduleId));
            }
            LogUtils.info("广告展示 ID= " + moduleId + "，上传105统计");
        }
    }
}
