/*
 * Requests one ad from the SHUFFLE_ADS slot when constructed and keeps the loaded module in
 * adInfo. When the history panel closes, a loaded NativeAd or AdInfoBean is consumed: a
 * ShuffleAdView carrying the balloon drawable is added over the history view's parent and bound to
 * that ad. The view is removed when it reports dismissal or balloon release. resumeTask, handed to
 * the view, starts the next request when run.
 */
package com.calculator.online.scientific.ad.shuffle;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calculator.calculator.tools.commerce.AdObjectExtractor;
import com.calculator.online.scientific.ad.AdConfig;
import com.calculator.online.scientific.ad.NativeAdsRequest;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.widget.CalculatorHistoryView;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.facebook.ads.NativeAd;

/**
 * 气球广告（5170）：启动时请求一条广告，历史面板关闭时在页面上放出广告对话框和气球；没有广告时什么也不做。
 * 广告关闭后请求下一条。
 */
public class AdShuffleController implements NativeAdsRequest.Listener, ShuffleCallback {

    private final MainActivity activity;
    private final CalculatorHistoryView historyView;
    private final NativeAdsRequest request;
    /**
     * Set only by onInfoLoaded and cleared when shown, so each loaded ad is displayed at most
     * once.
     */
    private AdModuleInfoBean adInfo;
    /**
     * Non-null while the overlay is attached; this keeps a second overlay from being added.
     */
    private ShuffleAdView adView;

    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            request.run();
        }
    };

    public AdShuffleController(MainActivity activity, CalculatorHistoryView historyView) {
        this.activity = activity;
        this.historyView = historyView;
        request = new NativeAdsRequest(AdConfig.SHUFFLE_ADS, 1);
        request.setListener(this);
        request.run();
    }

    public void onHistoryClosed() {
        // Nothing happens without a loaded ad, while an overlay is already showing, or when the
        // activity is finishing.
        if (adInfo == null || adView != null || activity.isFinishing()) {
            return;
        }
        Object ad = AdObjectExtractor.getAdObject(adInfo);
        // An ad object of any other type stays in adInfo unshown, and later closes reach the same
        // check.
        if (!(ad instanceof NativeAd) && !(ad instanceof AdInfoBean)) {
            return;
        }
        AdModuleInfoBean module = adInfo;
        // Cleared before the view is built, so the next display needs a new onInfoLoaded.
        adInfo = null;
        // The root's current width and height size the overlay, so they are zero if the root has
        // not been laid out yet.
        ViewGroup root = (ViewGroup) historyView.getParent();
        Drawable balloon = activity.getResources().getDrawable(R.drawable.shuffle_balloon);
        adView = new ShuffleAdView(activity);
        // Only the fourth drawable slot carries the balloon; the first three are null.
        adView.setup(this, resumeTask, new Drawable[]{null, null, null, balloon},
                root.getWidth(), root.getHeight(), balloon.getIntrinsicWidth(), true);
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (ad instanceof NativeAd) {
            adView.bindFacebookAd(module, (NativeAd) ad);
        } else {
            adView.bindAdvert(module, (AdInfoBean) ad);
        }
    }

    private void removeAdView() {
        // The parent check lets a second callback, or a view that is already detached, pass
        // harmlessly. adView is cleared either way so onHistoryClosed can show the next ad.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    @Override
    public void onDismiss() {
        removeAdView();
    }

    @Override
    public void onBalloonReleased() {
        removeAdView();
    }

    /**
     * Only stores the ad; display waits for the next onHistoryClosed.
     */
    @Override
    public void onInfoLoaded(AdConfig config, AdModuleInfoBean adModuleInfoBean) {
        adInfo = adModuleInfoBean;
    }

    /**
     * A failed request is not retried here and adInfo keeps its previous value.
     */
    @Override
    public void onLoadFail(int errorCode) {
    }

    @Override
    public void onShowed(Object adObject) {
    }

    @Override
    public void onClicked(Object adObject) {
    }

    @Override
    public void onClosed(Object adObject) {
    }
}
