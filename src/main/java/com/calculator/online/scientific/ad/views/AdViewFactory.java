/*
 * Fills an AdLayout from ad objects of several SDKs. Text ads (Facebook native, AdMob content and
 * install, and the SDK's offline AdInfoBean) write title, description and button text into the
 * ad_title, ad_desc and ad_button views of a given layout. MoPub native and banner ads instead get
 * a new resource-0 AdLayout whose TriggerWrapper receives the SDK-made view. Every method returns
 * the layout it filled.
 */
package com.calculator.online.scientific.ad.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calculator.online.scientific.ad.AdConfig;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.calculator.calculator.tools.commerce.AdObjectExtractor;
import com.calculator.scientific.pro.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * 把各类广告填进 AdLayout：标题 ad_title、描述 ad_desc、按钮 ad_button，点击区域为 AdLayout 的 TriggerWrapper
 */
public class AdViewFactory {

    /**
     * Registering only the trigger wrapper lets the Facebook SDK handle clicks and impressions for
     * that area rather than the whole layout.
     */
    public static AdLayout bindFbNative(NativeAd nativeAd, AdLayout layout) {
        setTexts(layout, nativeAd.getAdTitle(), nativeAd.getAdBody(), nativeAd.getAdCallToAction());
        nativeAd.registerViewForInteraction(layout.getTriggerWrapper());
        return layout;
    }

    public static AdLayout bindOfflineInfo(final AdInfoBean info, final AdLayout layout) {
        // Offline ads pass no button text, so any ad_button text keeps its inflated value.
        setTexts(layout, info.getName(), info.getRemdMsg(), null);
        // The listener sits on the wrapper itself, so TriggerWrapper.performClick sets clicked
        // before this click call runs.
        layout.getTriggerWrapper().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdSdkApi.clickAdvertWithDialog(v.getContext(), info, "", "", true);
            }
        });
        return layout;
    }

    /**
     * text() keeps null as null so missing fields leave the view unchanged; no click registration
     * is made for AdMob ads here.
     */
    public static AdLayout bindAdmobContent(NativeContentAd ad, AdLayout layout) {
        setTexts(layout, text(ad.getHeadline()), text(ad.getBody()), text(ad.getCallToAction()));
        return layout;
    }

    public static AdLayout bindAdmobInstall(NativeAppInstallAd ad, AdLayout layout) {
        setTexts(layout, text(ad.getHeadline()), text(ad.getBody()), text(ad.getCallToAction()));
        return layout;
    }

    /**
     * The module must hold a MoPub NativeAd or the cast throws. The view is created with the
     * wrapper as its parent, rendered, prepared, and then added after the wrapper's built-in
     * ad_title TextView.
     */
    public static AdLayout bindMopubNative(Context context, AdConfig config, AdModuleInfoBean bean) {
        com.mopub.nativeads.NativeAd ad = (com.mopub.nativeads.NativeAd) AdObjectExtractor.getAdObject(bean);
        AdLayout layout = AdLayout.create(context, 0, ad);
        View adView = ad.createAdView(context, layout.getTriggerWrapper());
        ad.renderAdView(adView);
        ad.prepare(adView);
        layout.getTriggerWrapper().addView(adView);
        return layout;
    }

    public static AdLayout bindMopubBanner(Context context, AdConfig config, AdModuleInfoBean bean) {
        return bindBanner(context, bean);
    }

    public static AdLayout bindAdmobBanner(Context context, AdConfig config, AdModuleInfoBean bean) {
        return bindBanner(context, bean);
    }

    /**
     * A View can have only one parent and addView throws otherwise, so the banner is first
     * detached from any earlier layout.
     */
    private static AdLayout bindBanner(Context context, AdModuleInfoBean bean) {
        View banner = (View) AdObjectExtractor.getAdObject(bean);
        AdLayout layout = AdLayout.create(context, 0, banner);
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        layout.getTriggerWrapper().addView(banner);
        return layout;
    }

    private static String text(CharSequence text) {
        return text == null ? null : text.toString();
    }

    private static void setTexts(AdLayout layout, String title, String description, String button) {
        setText(layout, R.id.ad_title, title);
        setText(layout, R.id.ad_desc, description);
        setText(layout, R.id.ad_button, button);
    }

    /**
     * Null text, missing ids and non-TextView views are skipped, so a layout needs only the views
     * it shows.
     */
    private static void setText(AdLayout layout, int id, String text) {
        View view = layout.findViewById(id);
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }
}
