/*
 * Bridges an AdColony interstitial to the ad SDK's outer-source listener. load stores the listener
 * and placement, configures AdColony with test mode on, registers a reward listener and requests
 * an interstitial for the placement. SDK events are forwarded: fill goes to onFinish, open to
 * onAdShowed, close to onAdClosed, no fill to onException(-1), and a reward to onAdClicked.
 * isLoaded and show act on the interstitial saved from the fill callback, and destroy drops it
 * together with the listener.
 */
package com.calculator.online.scientific.scanning.ads;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.calculator.calculator.tools.utils.LogUtils;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AdColonyAdLoader implements AdSourceContract {

    private String placementId;
    /**
     * Set only in onRequestFilled; it stays null until AdColony fills the request.
     */
    private AdColonyInterstitial interstitial;
    private OuterAdLoader.OuterSdkAdSourceListener sourceListener;

    public void load(Activity activity, OuterAdLoader.OuterSdkAdSourceListener sourceListener, String placementId) {
        this.sourceListener = sourceListener;
        this.placementId = placementId;
        // The placement id is passed as the only zone when AdColony is configured.
        AdColony.configure(activity, "YOUR_ADCOLONY_APP_ID", placementId);
        AdColony.setAppOptions(new AdColonyAppOptions().setTestModeEnabled(true));

        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial bean) {
                // The interstitial is kept here for show(); the SDK listener only learns that one
                // ad is available.
                interstitial = bean;
                LogUtils.log("ccc", "onRequestFilled");
                SdkAdSourceAdInfoBean adInfo = new SdkAdSourceAdInfoBean();
                List<Object> adList = new ArrayList<>();
                // The list carries a single string instead of an ad object, filed under the
                // placement id.
                adList.add("ccc");
                adInfo.addAdViewList(AdColonyAdLoader.this.placementId, adList);
                AdColonyAdLoader.this.sourceListener.onFinish(adInfo);
            }

            @Override
            public void onOpened(AdColonyInterstitial bean) {
                LogUtils.log("ccc", "onOpened");
                AdColonyAdLoader.this.sourceListener.onAdShowed(null);
            }

            @Override
            public void onAudioStarted(AdColonyInterstitial bean) {
                LogUtils.log("ccc", "onAudioStarted");
            }

            @Override
            public void onAudioStopped(AdColonyInterstitial bean) {
                LogUtils.log("ccc", "onAudioStopped");
            }

            @Override
            public void onClosed(AdColonyInterstitial bean) {
                LogUtils.log("ccc", "onClosed");
                AdColonyAdLoader.this.sourceListener.onAdClosed(null);
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                LogUtils.log("ccc", "onRequestNotFilled");
                // The cause of the missing fill is not passed on; the SDK always gets -1.
                AdColonyAdLoader.this.sourceListener.onException(-1);
            }
        };

        AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                LogUtils.log("ccc", "onRewarded");
                // A reward is reported to the SDK as a click.
                AdColonyAdLoader.this.sourceListener.onAdClicked(null);
            }
        };
        // The reward listener is set globally on AdColony, so the latest load decides which
        // listener gets rewards.
        AdColony.setRewardListener(rewardListener);


        AdColony.requestInterstitial(this.placementId, listener);

    }

    @Override
    public void destroy() {
        LogUtils.log("ccc", "AdColonyAdLoader remove");
        if (interstitial != null) {
            interstitial = null;
        }
        sourceListener = null;
    }

    @Override
    public boolean isLoaded() {
        boolean isLoaded = false;
        if (interstitial != null) {
            LogUtils.log("ccc", "isLoaded bean is null : " + (interstitial == null) + "mAdBean.isExpired() : " + interstitial.isExpired());
            // Ready only when a filled interstitial exists and has not expired.
            isLoaded = interstitial != null && (!interstitial.isExpired());
        }
        return isLoaded;
    }

    @Override
    public void show(Activity activity) {
        LogUtils.log("ccc", "showRewardAd bean is null : " + (interstitial == null));
        if (interstitial != null) {
            // The activity argument is unused; AdColony shows the interstitial by itself.
            interstitial.show();
        }
    }
}
