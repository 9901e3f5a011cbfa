/*
 * Holds one process-wide native ad for the scanned result page and follows the same request, cache
 * and show cycle as the equation result loader, with its own slot, preference key and report
 * number 6974. A request runs only when none is in flight and no ad is cached from a request
 * within the last hour. When an ad is cached, requestAd tries to show it straight away. A Facebook
 * NativeAd is shown after its icon download reports back, and any other ad is shown at once.
 * showAd delivers only while onResultPage is set and a listener exists, and otherwise leaves the
 * ad pending.
 */
package com.calculator.online.scientific.ad.scannedresult;

import android.graphics.Bitmap;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.calculator.calculator.tools.commerce.AdObjectExtractor;
import com.calculator.calculator.tools.config.AppConfig;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.utils.image.ImageLoader;
import com.calculator.online.scientific.ad.AdConfig;
import com.calculator.online.scientific.ad.NativeAdsRequest;
import com.calculator.online.scientific.ad.views.IAdView;
import com.calculator.online.scientific.ui.activity.EmptyActivity;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.facebook.ads.NativeAd;

public class ScannedResultAdLoader implements ImageLoader.ImageLoadCallback, NativeAdsRequest.Listener {

    /**
     * Created lazily by getInstance and then shared by every ScannedResultAdManager.
     */
    private static ScannedResultAdLoader instance;

    private NativeAdsRequest adLoader;
    /**
     * 当前广告 info 实体
     */
    private AdModuleInfoBean currentAdInfo;

    /**
     * Set when a ready ad waits for the page; cleared only when showAd delivers it to a listener.
     */
    private boolean showPending;
    /**
     * 缓存要展示广告信息
     */
    private AdModuleInfoBean cachedAdInfo;

    /**
     * Counts finished icon callbacks against iconCount, which is 0 or 1 for the current ad.
     */
    private int loadedIconCount;
    private ScannedResultListener listener;
    private boolean onResultPage = false;
    private boolean requesting = false;
    private AdConfig adConfig;
    private int iconCount;

    private ScannedResultAdLoader() {
        // Asks for one ad from the SCANNED_RESULT_ADS slot, with this loader receiving the
        // results.
        adLoader = new NativeAdsRequest(AdConfig.SCANNED_RESULT_ADS, 1);
        adLoader.setListener(this);
    }

    public static ScannedResultAdLoader getInstance() {
        if (instance == null) {
            instance = new ScannedResultAdLoader();
        }
        return instance;
    }

    public void requestAd() {
        // Time of the last real request, or 0 if never stored, which makes the first call treat
        // any cache as expired.
        long preTime = PreferenceUtils.getPreferences("sp_default_multi_process").getLong("scanned_result_ad_request_time", 0);
        // The limit is 3,600,000 ms; a last request 3,600,001 ms ago drops the cached ad.
        if (System.currentTimeMillis() - preTime > 1 * 60 * 60 * 1000) {
            if (cachedAdInfo != null) {
                cachedAdInfo = null;
                LogUtils.log("ScannedResultAdLoader", "超出一小时清除缓存");
            }
        }

        // Only one request runs at a time. onInfoLoaded, onLoadFail, onImageLoaded and recycle
        // clear this flag.
        if (requesting) {
            LogUtils.log("ScannedResultAdLoader", "请求扫描结果页广告：当前正在请求广告，返回");
            return;
        }

        //SDK 尚未就绪：先启动空页面，延时一秒再请求
        if (AdManager.sdkContext == null) {
            EmptyActivity.start(ContextHolder.getContext());
            // The task checks the cache again when it runs one second later; requesting is set
            // only inside it.
            ContextHolder.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cachedAdInfo == null) {
                        requesting = true;
                        adLoader.run();

                        // Written only when a network request starts, so showing a cached ad does
                        // not extend its hour.
                        PreferenceUtils.getPreferences("sp_default_multi_process")
                                .edit().putLong("scanned_result_ad_request_time", System.currentTimeMillis())
                                .apply();
                        LogUtils.log("ScannedResultAdLoader", "请求扫描结果页广告：开始请求广告");
                    } else {
                        LogUtils.log("ScannedResultAdLoader", "广告缓存，不请求");
                        showPending = true;
                        // A cache hit also calls showAd, which delivers when on the page with a
                        // listener and otherwise leaves showPending true.
                        showAd();
                    }
                }
            }, 1000);

        } else {

            if (cachedAdInfo == null) {
                requesting = true;
                adLoader.run();

                PreferenceUtils.getPreferences("sp_default_multi_process")
                        .edit().putLong("scanned_result_ad_request_time", System.currentTimeMillis())
                        .apply();
                LogUtils.log("ScannedResultAdLoader", "请求扫描结果页广告：开始请求广告");
            } else {
                LogUtils.log("ScannedResultAdLoader", "广告缓存，不请求");
                showPending = true;
                showAd();
            }
        }
    }

    /**
     * 广告信息请求完后执行的回调
     *
     * @param adInfo 展示广告必须的信息
     */
    @Override
    public void onInfoLoaded(AdConfig adConfig, AdModuleInfoBean adInfo) {
        // A null result leaves the current and cached ads untouched.
        if (adInfo != null) {
            Object adObject = AdObjectExtractor.getAdObject(adInfo);
            this.adConfig = adConfig;
            if (NativeAd.class.isInstance(adObject)) {
                LogUtils.log("ScannedResultAdLoader", "扫描结果页广告：获取到FB native广告信息");
                currentAdInfo = adInfo;
                // Cached so a requestAd within the hour can reuse it; showAd clears this once the
                // ad is delivered.
                cachedAdInfo = adInfo;
                NativeAd fbNactive = (NativeAd) adObject;
                // Counters restart for each ad so counts from an older ad cannot trigger showAd.
                iconCount = 0;
                loadedIconCount = 0;
                // Without an icon, iconCount stays 0 and this branch does not show the ad.
                if (fbNactive.getAdIcon() != null) {
                    loadBitmap(fbNactive.getAdIcon().getUrl(), this);
                    LogUtils.log("ScannedResultAdLoader", "扫描结果页广告：请求图标资源");
                    iconCount++;
                }
            } else {
                LogUtils.log("ScannedResultAdLoader", "扫描结果页广告： 广告加载成功");
                currentAdInfo = adInfo;
                cachedAdInfo = adInfo;
                showAd();
            }
        } else {
            LogUtils.error("ScannedResultAdLoader", "扫描结果页广告：返回广告信息为空");
        }
        // Cleared on every result, so an empty answer does not block the next request.
        requesting = false;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdModuleInfoBean getAdInfo() {
        return currentAdInfo;
    }


    public static Bitmap loadBitmap(String url, ImageLoader.ImageLoadCallback callback) {
        // Same URL, same hashCode, same cache file under iconDir; the returned bitmap is ignored
        // by callers here.
        String fileName = AppConfig.PathConfig.iconDir + url.hashCode();
        return ImageLoader.getInstance().loadBitmap(ContextHolder.getContext(), url, fileName, false, false, callback, null);
    }


    @Override
    public void onLoadFail(int error) {
        requesting = false;
        LogUtils.error("ScannedResultAdLoader", "扫描结果页广告：广告信息请求失败");
    }

    @Override
    public void onShowed(Object adInfo) {
    }

    @Override
    public void onClicked(Object adInfo) {
        LogUtils.log("ScannedResultAdLoader", "扫描结果页广告：广告点击");
        // Runs only when the shared click flag is set, and resets the flag afterwards in either
        // case.
        if (IAdView.TriggerWrapper.clicked) {
            if (currentAdInfo != null && AdObjectExtractor.getAdObject(currentAdInfo) != null) {
                // Uses the first ad view in the list and 6974, the number that showAd also
                // reports.
                AdManager.uploadAdClick(ContextHolder.getContext(),
                        currentAdInfo.getModuleDataItemBean(),
                        (SdkAdSourceAdWrapper) currentAdInfo.getSdkAdSourceAdInfoBean().getAdViewList().get(0),
                        String.valueOf(6974));
                if (listener != null) {
                    listener.onClick();
                }
                // Drops the listener after a click, so the page must call setListener again before
                // it can get another onShow.
                recycle();
            }
            IAdView.TriggerWrapper.clicked = false;
        }
    }

    @Override
    public void onClosed(Object adInfo) {
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String s) {
        loadedIconCount++;
        // One icon started means the first callback brings loadedIconCount to 1 and shows the ad.
        if (iconCount == loadedIconCount) {
            showAd();
            requesting = false;
            LogUtils.error("ScannedResultAdLoader", "扫描结果页广告：图片下载完成");
        }
    }

    /**
     * Delivering clears cachedAdInfo so that the next requestAd fetches anew; on the page with no
     * listener, nothing changes.
     */
    public void showAd() {
        if (onResultPage) {
            LogUtils.log("ScannedResultAdLoader", "扫描结果页广告：展示");
            if (listener != null) {
                listener.onShow();
                cachedAdInfo = null;
                AdManager.uploadAdShow(ContextHolder.getContext(), currentAdInfo, 6974);
                showPending = false;
            }
        } else {
            LogUtils.log("ScannedResultAdLoader", "不在扫描结果页，不显示");
            showPending = true;
        }
    }

    public boolean isShowPending() {
        return showPending;
    }

    /**
     * Setting a listener also marks the page active but does not deliver a pending ad by itself.
     */
    public void setListener(ScannedResultListener listener) {
        this.listener = listener;
        setOnResultPage(true);
    }

    public void setOnResultPage(boolean onResultPage) {
        this.onResultPage = onResultPage;
    }

    /**
     * cachedAdInfo and showPending are kept, so an ad that was loaded but not yet shown survives,
     * and currentAdInfo stays that ad for its show report and getAdInfo.
     */
    public void recycle() {
        LogUtils.error("ScannedResultAdLoader", "方程结果页广告：广告回收clearUp");
        // After a shown ad, cachedAdInfo is null, so currentAdInfo becomes null too.
        currentAdInfo = cachedAdInfo;
        loadedIconCount = 0;
        iconCount = 0;
        requesting = false;
        listener = null;
    }

    public void clearListener() {
        // onResultPage is kept, so later showAd calls on the page deliver nothing until a new
        // listener is set.
        this.listener = null;
    }

    public interface ScannedResultListener {
        void onShow();

        void onClick();
    }
}
