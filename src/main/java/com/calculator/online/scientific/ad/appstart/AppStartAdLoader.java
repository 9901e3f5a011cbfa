/*
 * Requests one app-start ad, preloads its pictures, and then opens AppStartAdActivity. A single
 * shared instance runs NativeAdsRequest and receives its callbacks here. For a Facebook NativeAd
 * or an offline AdInfoBean, onInfoLoaded starts a download for each cover/banner and icon that is
 * present. onImageLoaded counts the finished downloads and opens the screen once the count
 * matches. Any other ad object opens the screen straight away. getAdConfig and getModuleBean
 * return what the last onInfoLoaded stored, and clearUp resets the module bean, the counters and
 * the loading flag.
 */
package com.calculator.online.scientific.ad.appstart;

import android.graphics.Bitmap;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.config.AppConfig;
import com.calculator.calculator.tools.commerce.AdObjectExtractor;
import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.image.ImageLoader;
import com.calculator.online.scientific.ad.AdConfig;
import com.calculator.online.scientific.ad.NativeAdsRequest;
import com.calculator.online.scientific.ui.CalculatorApp;
import com.calculator.online.scientific.ui.activity.AppStartAdActivity;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.facebook.ads.NativeAd;

/**
 * 应用启动广告加载类：获取广告信息并预加载图片资源，完成后显示应用启动广告界面
 */
public class AppStartAdLoader implements ImageLoader.ImageLoadCallback, NativeAdsRequest.Listener {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * request, one loading flag and one pair of counters.
     */
    private static AppStartAdLoader sInstance;

    private NativeAdsRequest adLoader;
    private AdConfig adConfig; // 广告配置
    private AdModuleInfoBean moduleBean;

    /**
     * Set by loadAd. Cleared by onInfoLoaded, onLoadFail, the last image callback and clearUp.
     */
    private boolean loading = false;

    /**
     * Counts the downloads actually started, from zero to two. With both cover and icon present it
     * is 2, so the screen opens on the second onImageLoaded.
     */
    private int totalImages;    // Banner和图标的总数
    private int loadedCount;    // Banner和图标下载完成的数量

    public static AppStartAdLoader getInstance() {
        if (sInstance == null) {
            sInstance = new AppStartAdLoader();
        }
        return sInstance;
    }

    private AppStartAdLoader() {
        // Registering this instance as the listener routes the request's info, fail and click
        // callbacks to the methods below.
        adLoader = new NativeAdsRequest(AdConfig.APP_START_ADS, 1);
        adLoader.setListener(this);
    }

    /**
     * 处理获取到的广告数据
     */
    /**
     * Requests the app-start ad; a request already under way is not repeated.
     */
    public void loadAd() {
        if (!loading) {
            loading = true;
            adLoader.run();
        }
    }

    @Override
    public void onInfoLoaded(AdConfig adConfig, AdModuleInfoBean moduleBean) {
        // A null bean only logs, then falls through to clear loading without changing adConfig or
        // moduleBean.
        if (null != moduleBean) {
            this.adConfig = adConfig;
            final Object adObject = AdObjectExtractor.getAdObject(moduleBean);

            // Class.isInstance returns false for null, so a null ad object reaches the last branch
            // and opens the screen immediately.
            if (NativeAd.class.isInstance(adObject)) {    // FB NativeAd广告
                LogUtils.info("AppStartAdLoader", "应用启动广告：获取到FB native广告信息");
                this.moduleBean = moduleBean;
                NativeAd nativeAd = (NativeAd) adObject;
                // Both counters are reset before any download starts, so counts from an earlier ad
                // cannot match the new total.
                totalImages = 0;
                loadedCount = 0;
                // 保存native广告的Banner和Icon两个图片资源
                if (nativeAd.getAdCoverImage() != null) {
                    loadImage(nativeAd.getAdCoverImage().getUrl(), this);
                    totalImages++;
                    LogUtils.info("AppStartAdLoader", "应用启动广告：请求banner资源");
                }
                if (nativeAd.getAdIcon() != null) {
                    loadImage(nativeAd.getAdIcon().getUrl(), this);
                    LogUtils.info("AppStartAdLoader", "应用启动广告：请求图标资源");
                    totalImages++;
                }
            } else if (AdInfoBean.class.isInstance(adObject)) { // 离线广告
                LogUtils.info("AppStartAdLoader", "应用启动广告：获取到离线广告信息");
                this.moduleBean = moduleBean;
                AdInfoBean adInfo = (AdInfoBean) adObject;
                totalImages = 0;
                loadedCount = 0;
                // 保存离线广告的Banner和Icon两个图片资源
                if (adInfo.getBanner() != null) {
                    loadImage(adInfo.getBanner(), this);
                    totalImages++;
                    LogUtils.info("AppStartAdLoader", "应用启动广告：请求banner资源");
                }
                if (adInfo.getIcon() != null) {
                    loadImage(adInfo.getIcon(), this);
                    LogUtils.info("AppStartAdLoader", "应用启动广告：请求图标资源");
                    totalImages++;
                }
            } else {
                // 其他类型广告不用加载图片，直接展示
                this.moduleBean = moduleBean;
                // Opens the screen without waiting for any image, and no counter is involved.
                showAppStartAd();
            }
        } else {
            LogUtils.log("AppStartAdLoader", "应用启动广告：返回广告信息为空");
        }
        // Cleared whichever branch ran, even while image downloads are still pending, so a later
        // loadAd may start a new request before the screen opens.
        loading = false;
    }

    /**
     * 获取请求广告时配置的AdConfig信息
     */
    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * 获取广告Bean
     */
    public AdModuleInfoBean getModuleBean() {
        return moduleBean;
    }

    /**
     * 显示应用启动广告界面
     */
    public void showAppStartAd() {
        AppStartAdActivity.start(CalculatorApp.getInstance());
    }

    /**
     * 图片下载回调
     * @param bitmap    Bitmap图片
     * @param s         图片路径
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, String s) {
        // Every callback counts as one finished download, whether or not the bitmap is null. The
        // screen opens only when the count exactly equals totalImages.
        loadedCount++;
        if (totalImages == loadedCount) {
            showAppStartAd();
            loading = false;
            LogUtils.log("AppStartAdLoader", "应用启动广告：图片下载完成");
        }
    }

    /**
     * 广告信息请求失败回调
     */
    @Override
    public void onLoadFail(int i) {
        // Only the flag is reset; stored config and bean from an earlier success are kept.
        loading = false;
        LogUtils.log("AppStartAdLoader", "应用启动广告：广告信息请求失败");
    }

    /**
     * 广告展示成功回调
     */
    @Override
    public void onShowed(Object o) {
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onClicked(Object o) {
        LogUtils.info("AppStartAdLoader", "应用启动广告：广告点击");
        if (moduleBean != null) {
            // A click is reported only when the bean holds an AdMob, Facebook or MoPub
            // interstitial; other ad kinds are only logged. The report uses the first entry of the
            // SDK ad view list and adIdSecondary.
            if (AdObjectExtractor.getAdMobInterstitial(moduleBean) != null
                    || AdObjectExtractor.getFacebookInterstitial(moduleBean) != null
                    || AdObjectExtractor.getMoPubInterstitial(moduleBean) != null) {
                AdManager.uploadAdClick(ContextHolder.getContext(),
                        moduleBean.getModuleDataItemBean(),
                        (SdkAdSourceAdWrapper) moduleBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0),
                        String.valueOf(AppConfig.AdIds.adIdSecondary));
            }
        }
    }

    /**
     * 关闭广告
     */
    @Override
    public void onClosed(Object o) {

    }


    public static Bitmap loadImage(String url, ImageLoader.ImageLoadCallback callback) {
        // The cache path joins iconDir with the URL's hashCode, so the same URL always maps to the
        // same file name. The returned bitmap is ignored by the callers in this class, which rely
        // on the callback instead.
        return ImageLoader.getInstance().loadBitmap(ContextHolder.getContext(), url,
                AppConfig.PathConfig.iconDir + url.hashCode(),
                false,
                false,
                callback, null);
    }

    /**
     * 应用启动广告资源回收
     */
    public void clearUp() {
        // adConfig is not reset here, so getAdConfig keeps returning the last value.
        LogUtils.log("AppStartAdLoader", "应用启动广告：广告回收clearUp");
        moduleBean = null;
        loadedCount = 0;
        totalImages = 0;
        loading = false;
    }
}
