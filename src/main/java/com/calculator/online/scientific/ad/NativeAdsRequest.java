/*
 * Runs one ad load for a single AdConfig and relays the ad SDK's callbacks to a Listener. run()
 * checks the network, then asks AdManager to load with an interceptor and a MoPub native renderer
 * built from the config's MoPub layout; this object receives the results. Load success and failure
 * reach the listener directly when already on the main thread and otherwise through
 * ContextHolder.postWorker, while show, click and close pass straight through. setListener must
 * come before the SDK calls back, because every callback is dropped while listener is null.
 */
package com.calculator.online.scientific.ad;

import android.os.Looper;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.NetworkUtils;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.MoPubAdConfig;
import com.cs.bd.ad.sdk.MoPubNativeConfig;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public class NativeAdsRequest implements AdSdkManager.ILoadAdvertDataListener, Runnable {

    private AdConfig config;
    /**
     * Passed to loadAd as the ad ordering value.
     */
    private int adPosition;
    private Listener listener;

    public NativeAdsRequest(AdConfig config, int adPosition) {
        this.config = config;
        this.adPosition = adPosition;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtils.log("NativeAdsRequest  run : " + config.getmAdId());
        if (NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
            // The config's id is both the ad id and, via String.valueOf, the cache-pool key, so
            // all requests for one AdConfig share a key; for example 6976 uses the key "6976".
            AdManager.getInstance().loadAd(
                    config.getmAdId(),// 广告ID
                    adPosition,// 广告排序顺序
                    String.valueOf(config.getmAdId()),// 广告缓存池的唯一Key
                    this,// 为你的请求广告的动作设置回调
                    // 为每个请求广告动作设置广告拦截器
                    new AdControlInterceptor(config),
                    1,
                    // Mopub 原生广告配置
                    new MoPubAdConfig().moPubNativeConfig(
                            new MoPubNativeConfig(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(config.getmMopubAdLayout()) // 配置Mopup布局文件
                                    .iconImageId(R.id.ad_icon)// 配置Mopup Native 广告 icon，用于展示的ImageView ID
                                    .mainImageId(R.id.ad_banner)// 配置Mopup Native 广告 主图，用于展示的ImageView ID
                                    .titleId(R.id.ad_title)// 配置Mopup Native 广告 标题，用于展示的TextView ID
                                    .textId(R.id.ad_desc)// 配置Mopup Native 广告 描述，用于展示的TextView ID
                                    .callToActionId(R.id.ad_button)// 配置Mopup Native 广告 按钮，用于展示的Button ID
                                    .privacyInformationIconImageId(R.id.info_button)// 配置Mopup Native 广告 隐私图标，用于展示的ImageView ID
                                    .build()), null))
            );
        } else {
            // No request is made offline; -100 goes through the same path as SDK failures, so the
            // listener gets it inline on the main thread or via postWorker otherwise.
            onAdFail(-100);
        }
    }

    @Override
    public void onAdInfoFinish(boolean currentMode, final AdModuleInfoBean adModuleInfoBean) {
        // With no listener the result is discarded, including the null-bean case below.
        if (listener != null) {
            if (adModuleInfoBean != null) {
                LogUtils.log("NativeAdsRequest  onAdInfoFinish : " + config.getmAdId() + ", " + adModuleInfoBean.getVirtualModuleId());
                // Looper.myLooper() equals the main looper only on the main thread; on any other
                // thread the callback is posted instead of run inline.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    listener.onInfoLoaded(config, adModuleInfoBean);
                } else {
                    ContextHolder.postWorker(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInfoLoaded(config, adModuleInfoBean);
                        }
                    });
                }
            } else {
                // A finished load without a module bean is reported as a failure with code -1000.
                onAdFail(-1000);
            }
        }
    }

    @Override
    public void onAdImageFinish(AdModuleInfoBean adModuleInfoBean) {

    }

    @Override
    public void onAdFail(int errorCode) {
        if (listener != null) {
            LogUtils.log("NativeAdsRequest  onAdFail : " + config.getmAdId() + ", code : "+ errorCode);
            if (Looper.getMainLooper() == Looper.myLooper()) {
                listener.onLoadFail(errorCode);
            } else {
                ContextHolder.postWorker(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadFail(errorCode);
                    }
                });
            }
        }
    }

    @Override
    public void onAdShowed(Object adObject) {
        // Unlike load results, these callbacks run on whatever thread the SDK calls from, with no
        // looper check.
        if (listener != null) {
            listener.onShowed(adObject);
        }
    }

    @Override
    public void onAdClicked(Object adObject) {
        if (listener != null) {
            listener.onClicked(adObject);
        }
    }

    @Override
    public void onAdClosed(Object adObject) {
        if (listener != null) {
            listener.onClosed(adObject);
        }
    }


    /**
     * onLoadFail can receive -100 for no network and -1000 for a null module bean, besides codes
     * the SDK reports.
     */
    public interface Listener {
        void onInfoLoaded(AdConfig config, AdModuleInfoBean adModuleInfoBean);
        void onLoadFail(int errorCode);
        void onShowed(Object adObject);
        void onClicked(Object adObject);
        void onClosed(Object adObject);

        /**
         * Forwards each call to the wrapped listener and ignores calls when it is null, so a
         * subclass can override only the callbacks it needs and let the rest pass through.
         */
        class ListenerDelegate implements Listener {

            private Listener delegate;

            public ListenerDelegate(Listener listener) {
                delegate = listener;
            }

            @Override
            public void onInfoLoaded(AdConfig config, AdModuleInfoBean adModuleInfoBean) {
                if (delegate != null) {
                    delegate.onInfoLoaded(config, adModuleInfoBean);
                }
            }

            @Override
            public void onLoadFail(int errorCode) {
                if (delegate != null) {
                    delegate.onLoadFail(errorCode);
                }
            }

            @Override
            public void onShowed(Object adObject) {
                if (delegate != null) {
                    delegate.onShowed(adObject);
                }
            }

            @Override
            public void onClicked(Object adObject) {
                if (delegate != null) {
                    delegate.onClicked(adObject);
                }
            }

            @Override
            public void onClosed(Object adObject) {
                if (delegate != null) {
                    delegate.onClosed(adObject);
                }
            }
        }
    }
}
