/*
 * Singleton that bridges Unity Ads to the ad SDK's outer-source listener. load stores the listener
 * and placement; the first call initializes Unity Ads with this object as its listener, and later
 * calls report at once if the placement is already ready. Unity callbacks map to the listener as
 * ready to onFinish, start to onAdShowed, and finish states as described below. destroy clears
 * only the listener, so a later show still uses the last placement.
 */
package com.calculator.online.scientific.scanning.ads;

import android.app.Activity;

import com.calculator.calculator.tools.utils.LogUtils;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class UnityAdLoader implements AdSourceContract, IUnityAdsListener {

    private String placementId;
    private OuterAdLoader.OuterSdkAdSourceListener sourceListener;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UnityAdLoader instance;

    private UnityAdLoader() {

    }

    public static UnityAdLoader getInstance() {
        if (instance == null) {
            instance = new UnityAdLoader();
        }
        return instance;
    }

    public void load(Activity activity, OuterAdLoader.OuterSdkAdSourceListener sourceListener, String placementId) {
        this.sourceListener = sourceListener;
        this.placementId = placementId;
        if (!UnityAds.isInitialized()) {
            // Unity Ads gets this object as its listener at initialization, and later ready, start
            // and finish events come here.
            UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", this);
        } else {
            // Once initialized, a placement that is already ready is reported right away through
            // onUnityAdsReady; otherwise nothing is reported until Unity calls onUnityAdsReady.
            if(isLoaded()){
                onUnityAdsReady(placementId);
            }
        }
    }

    @Override
    public void destroy() {
        sourceListener = null;
    }

    @Override
    public boolean isLoaded() {
        // Asks Unity Ads about the placement stored by the last load.
        return UnityAds.isReady(placementId);
    }

    @Override
    public void show(Activity activity) {
        // A null activity makes show a no-op apart from a warning.
        if (activity != null) {
            UnityAds.show(activity, placementId);
        } else {
            LogUtils.warn("ccc", "activity is null destroy unity ad");
        }
    }


    @Override
    public void onUnityAdsReady(String s) {
        LogUtils.log("ccc", "onUnityAdsReady s : " + s);
        // Ready events for other placements, and any after destroy, are ignored.
        if (s.equals(placementId) && sourceListener != null) {
            SdkAdSourceAdInfoBean adInfo = new SdkAdSourceAdInfoBean();
            List<Object> adList = new ArrayList<>();
            adList.add(s);
            adInfo.addAdViewList(placementId, adList);
            sourceListener.onFinish(adInfo);
        }
    }

    @Override
    public void onUnityAdsStart(String s) {
        LogUtils.log("ccc", "onUnityAdsStart");
        // A start after destroy is not reported.
        if (sourceListener != null) {
            sourceListener.onAdShowed(null);
        }
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        LogUtils.log("ccc", "onUnityAdsFinish finishState: " + finishState);

        // COMPLETED is reported as a click and ERROR as -1; SKIPPED, or any event after destroy,
        // reports nothing.
        if (sourceListener == null) {
            return;
        }
        if (finishState == UnityAds.FinishState.COMPLETED) {
            sourceListener.onAdClicked(null);
        } else if (finishState == UnityAds.FinishState.ERROR) {
            sourceListener.onException(-1);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Unity errors are only logged and are not passed on to the SDK listener.
        LogUtils.log("ccc", "onUnityAdsError");
    }
}
