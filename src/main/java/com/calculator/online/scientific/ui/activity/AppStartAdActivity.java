package com.calculator.online.scientific.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.calculator.calculator.tools.commerce.AdObjectExtractor;
import com.calculator.calculator.tools.config.AppConfig;
import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.calculator.online.scientific.ad.AdConfig;
import com.calculator.online.scientific.ad.appstart.AppStartAdLoader;
import com.calculator.online.scientific.ad.views.AdLayout;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.bean.AdModuleInfoBean;

/**
 * 应用启动广告：全屏广告直接展示后关闭；其他广告铺满页面，带关闭按钮
 */
public class AppStartAdActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppStartAdActivity.class);
        // NEW_TASK lets start work with a context that is not an Activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStartAdLoader loader = AppStartAdLoader.getInstance();
        AdModuleInfoBean bean = loader.getModuleBean();
        AdConfig config = loader.getAdConfig();
        // Without both the loaded bean and its config there is nothing to show, so the page closes
        // at once and the loader is cleared through finish.
        if (bean == null || config == null) {
            finish();
            return;
        }
        // The order is fixed: AdMob, then Facebook, then MoPub. After an interstitial is shown,
        // control falls through to the finish at the end of onCreate.
        if (AdObjectExtractor.getAdMobInterstitial(bean) != null) {
            AdObjectExtractor.getAdMobInterstitial(bean).show();
        } else if (AdObjectExtractor.getFacebookInterstitial(bean) != null) {
            AdObjectExtractor.getFacebookInterstitial(bean).show();
        } else if (AdObjectExtractor.getMoPubInterstitial(bean) != null) {
            AdObjectExtractor.getMoPubInterstitial(bean).show();
        } else {
            // When createAdLayout returns null, control also falls through to the final finish.
            AdLayout adLayout = config.createAdLayout(this, bean);
            if (adLayout != null) {
                setContentView(R.layout.activity_app_start_ad);
                ((FrameLayout) findViewById(R.id.ad_container)).addView(adLayout);
                findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Only this path stays open and reports the show itself before returning.
                AdManager.uploadAdShow(this, bean, AppConfig.AdIds.adIdSecondary);
                return;
            }
        }
        finish();
    }

    @Override
    public void finish() {
        AppStartAdLoader.getInstance().clearUp();
        super.finish();
    }
}
