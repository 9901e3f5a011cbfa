/*
 * Maps each ad placement to an ad-configuration id and one layout resource id per ad network, and
 * turns a loaded ad module into a view for that placement. createAdLayout pulls the ad object out
 * of the AdModuleInfoBean and picks a branch by the object's runtime class. For Facebook native,
 * offline-info and AdMob native ads it builds a layout from the matching resource id through
 * AdLayout.create and binds it with AdViewFactory. For MoPub native, MoPub banner and AdMob banner
 * ads it passes this constant and the bean to AdViewFactory. It returns null when the bean or its
 * ad object is missing or the type is unsupported, so callers must check the result.
 */
package com.calculator.online.scientific.ad;

import android.content.Context;

import com.calculator.calculator.tools.config.AppConfig;
import com.calculator.calculator.tools.commerce.AdObjectExtractor;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.ad.views.AdLayout;
import com.calculator.online.scientific.ad.views.AdViewFactory;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.mopub.mobileads.MoPubView;

public enum AdConfig {

    //=================ID=========== FB layout===============info layout===============mopub natvie===============admob content===============admob install
    // 应用启动
    // 广告配置ID

    APP_START_ADS(
            AppConfig.AdIds.adIdSecondary,
            R.layout.start_app_ad_mopub_native,
            R.layout.start_app_ad_mopub_native,
            R.layout.start_app_ad_mopub_native,
            R.layout.start_app_ad_admob_content,
            R.layout.start_app_ad_admob_install
    ),


    // 广告配置ID
    EQUATION_RESULT_ADS(
            6976,
            R.layout.equation_result_ad_fb_native,
            0,
            R.layout.scanned_result_ad_mopub_native,
            R.layout.equation_result_ad_admob_content,
            R.layout.equation_result_ad_install
    ),

    /**
     * Shares every layout with EQUATION_RESULT_ADS and differs only in its id; like it, it passes
     * 0 for the offline-info layout.
     */
    SCANNED_RESULT_ADS(
            6974, // 广告配置ID
            R.layout.equation_result_ad_fb_native,
            0,
            R.layout.scanned_result_ad_mopub_native,
            R.layout.equation_result_ad_admob_content,
            R.layout.equation_result_ad_install
    ), SHUFFLE_ADS(
            5170, // 广告配置ID
            0,
            0,
            0,
            0,
            0
    ),
    ;

    private int adId;
    private int fbAdLayout;
    private int admobContentAdLayout;
    private int admobInstallAdLayout;
    private int adInfoAdLayout;
    private int mopubAdLayout;

    /**
     * Arguments come in the order of the header comment (Facebook, offline info, MoPub, AdMob
     * content, AdMob install), not the order the fields are declared. For EQUATION_RESULT_ADS that
     * gives fbAdLayout = equation_result_ad_fb_native, adInfoAdLayout = 0 and mopubAdLayout =
     * scanned_result_ad_mopub_native. A 0 means no layout resource was given, as for every slot of
     * SHUFFLE_ADS.
     */
    private AdConfig(int adId, int fbAdLayout, int adInfoAdLayout, int mopubAdLayout, int admobContentAdLayout, int admobInstallAdLayout) {
        this.adId = adId;
        this.fbAdLayout = fbAdLayout;
        this.admobContentAdLayout = admobContentAdLayout;
        this.admobInstallAdLayout = admobInstallAdLayout;
        this.adInfoAdLayout = adInfoAdLayout;
        this.mopubAdLayout = mopubAdLayout;
    }

    public int getmAdId() {
        return adId;
    }

    public int getmFbAdLayout() {
        return fbAdLayout;
    }

    public int getmAdmobContentAdLayout() {
        return admobContentAdLayout;
    }

    public int getmAdmobInstallAdLayout() {
        return admobInstallAdLayout;
    }

    public int getmAdInfoAdLayout() {
        return adInfoAdLayout;
    }

    public int getmMopubAdLayout() {
        return mopubAdLayout;
    }

    /**
     * Enum constants are single process-wide instances, so this change is seen by every later
     * createAdLayout call on the constant until it is set again.
     */
    public void setmFbAdLayout(int mFbAdLayout) {
        this.fbAdLayout = mFbAdLayout;
    }

    public AdLayout createAdLayout(Context context, AdModuleInfoBean adModuleInfoBean) {

        AdLayout adLayout = null;

        if (null == adModuleInfoBean) {

            LogUtils.log("创建广告View失败：null == adModuleInfoBean " + getmAdId());
        } else {

            // Only the extracted object's class decides the branch below; the bean itself is still
            // needed by the branches that pass it on whole.
            Object mAdObject = AdObjectExtractor.getAdObject(adModuleInfoBean);

            if (null == mAdObject) {
                LogUtils.log("创建广告View失败：null == mAdObject " + getmAdId());
            } else {


                // This is com.facebook.ads.NativeAd from the imports; the MoPub class with the
                // same simple name is checked further down by its full name.
                if (mAdObject instanceof NativeAd) {
                    LogUtils.log("广告ID= " + getmAdId() + "FB广告");

                    adLayout = AdLayout.create(context, getmFbAdLayout(), mAdObject);
                    // Whatever the bind call returns replaces the freshly created layout and
                    // becomes this method's result.
                    adLayout = AdViewFactory.bindFbNative((NativeAd) mAdObject, adLayout);


                } else if (mAdObject instanceof AdInfoBean) {

                    LogUtils.log("广告ID= " + getmAdId() + "离线广告");

                    adLayout = AdLayout.create(context, getmAdInfoAdLayout(), mAdObject);
                    adLayout = AdViewFactory.bindOfflineInfo((AdInfoBean) mAdObject, adLayout);

                } else if (mAdObject instanceof NativeContentAd) {
                    LogUtils.log("广告ID= " + getmAdId() + "admobe内容广告");

                    adLayout = AdLayout.create(context, getmAdmobContentAdLayout(), mAdObject);
                    adLayout = AdViewFactory.bindAdmobContent((NativeContentAd) mAdObject, adLayout);

                } else if (mAdObject instanceof NativeAppInstallAd) {
                    LogUtils.log("广告ID= " + getmAdId() + "admobe应用安装广告");

                    adLayout = AdLayout.create(context, getmAdmobInstallAdLayout(), mAdObject);
                    adLayout = AdViewFactory.bindAdmobInstall((NativeAppInstallAd) mAdObject, adLayout);


                } else if (mAdObject instanceof com.mopub.nativeads.NativeAd) {

                    LogUtils.log("广告ID= " + getmAdId() + "mopub Native广告");

                    // Unlike the branches above, no layout is created here; this constant and the
                    // whole bean go to AdViewFactory instead of the extracted object.
                    adLayout = AdViewFactory.bindMopubNative(context, this, adModuleInfoBean);

                } else if (mAdObject instanceof MoPubView) {

                    LogUtils.log("广告ID= " + getmAdId() + "mopup Banner广告");

                    adLayout = AdViewFactory.bindMopubBanner(context, this, adModuleInfoBean);


                } else if (mAdObject instanceof AdView) {
                    LogUtils.log("广告ID= " + getmAdId() + "Admob Banner广告");

                    adLayout = AdViewFactory.bindAdmobBanner(context, this, adModuleInfoBean);

                } else {
                    // Unknown ad classes are only logged, leaving adLayout null.
                    LogUtils.log("创建广告View不支持的广告类型 " + getmAdId() + " " + mAdObject.getClass().getName());
                }


            }
        }

        return adLayout;
    }


}
