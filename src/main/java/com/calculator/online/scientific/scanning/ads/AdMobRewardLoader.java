/*
 * Bridges an AdMob rewarded video to the ad SDK's outer-source listener. load takes the rewarded
 * video instance for the context, makes this object its listener and starts loading the placement.
 * The AdMob callbacks then map onto the listener: loaded to onFinish, opened to onAdShowed, closed
 * to onAdClosed, rewarded to onAdClicked, and failure to onException(-1). The manager reads
 * getRewardedVideoAd to keep the instance.
 */
package com.calculator.online.scientific.scanning.ads;

import android.app.Activity;
import android.content.Context;

import com.calculator.calculator.tools.utils.LogUtils;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class AdMobRewardLoader implements AdSourceContract, RewardedVideoAdListener {

    private String placementId;
    private RewardedVideoAd rewardedVideoAd;
    private OuterAdLoader.OuterSdkAdSourceListener sourceListener;

    public void load(Context context, OuterAdLoader.OuterSdkAdSourceListener sourceListener, String placementId) {
        this.sourceListener = sourceListener;
        this.placementId = placementId;

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // The listener is set before loadAd, so the load result reaches this object.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        rewardedVideoAd.loadAd(placementId, new AdRequest.Builder().build());
    }

    public RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }

    @Override
    public void destroy() {
        sourceListener = null;
        rewardedVideoAd = null;
    }

    @Override
    public boolean isLoaded() {
        // False before load and after destroy, and otherwise whatever the SDK reports for the
        // instance.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public void show(Activity activity) {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        LogUtils.log("ccc", "onRewardedVideoAdLoaded");
        SdkAdSourceAdInfoBean adInfo = new SdkAdSourceAdInfoBean();
        List<Object> adList = new ArrayList<>();
        adList.add("ccc");
        adInfo.addAdViewList(AdMobRewardLoader.this.placementId, adList);
        // Like the other loaders, one string is reported under the placement id instead of an ad
        // object.
        sourceListener.onFinish(adInfo);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        LogUtils.log("ccc", "onRewardedVideoAdOpened");
        sourceListener.onAdShowed(null);
    }

    @Override
    public void onRewardedVideoStarted() {
        LogUtils.log("ccc", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        LogUtils.log("ccc", "onRewardedVideoAdClosed");
        sourceListener.onAdClosed(null);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        LogUtils.log("ccc", "onRewarded");
        // The reward is reported to the SDK as a click.
        sourceListener.onAdClicked(null);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        LogUtils.log("ccc", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        LogUtils.log("ccc", "onRewardedVideoAdFailedToLoad");
        // The AdMob error code i is dropped and -1 is reported instead.
        sourceListener.onException(-1);
    }
}
