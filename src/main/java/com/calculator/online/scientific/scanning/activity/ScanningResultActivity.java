/*
 * Displays a scanned formula as LaTeX in a MathView, the scanned image or a fallback drawable, and
 * a solution layout, with a native ad slot fed by the ScannedResultAdLoader singleton. start()
 * packs the formula, image bytes and a serializable expression into an intent that onCreate reads
 * back. Between onResume and onPause the activity is the loader's listener, so onShow and
 * onClick() callbacks only arrive while it is in the foreground, and an ad left pending is shown
 * on resume. onShow chooses a rendering path from the runtime class of the ad object: Facebook
 * native, MoPub native, or AdMob app-install and content ads. Leaving through back returns result
 * code 22 when an expression was passed in, otherwise RESULT_CANCELED.
 */
package com.calculator.online.scientific.scanning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calculator.ad.abtest.AbtestManager;
import com.calculator.ad.abtest.AdConfigurationBean;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.calculator.calculator.tools.commerce.AdObjectExtractor;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.image.BitmapDecoder;
import com.calculator.online.scientific.ad.scannedresult.ScannedResultAdLoader;
import com.calculator.online.scientific.ad.views.AdLayout;
import com.calculator.online.scientific.scanning.helper.BaseMathViewExpr;
import com.calculator.online.scientific.scanning.view.ScannedResultLayout;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import io.github.kexanie.library.MathView;

public class ScanningResultActivity extends AppCompatActivity implements View.OnClickListener, ScannedResultAdLoader.ScannedResultListener {

    private MathView mathView;
    private ImageView scannedImage;
    private ImageView backButton;
    private ScannedResultLayout resultLayout;
    /**
     * True when the intent carried a non-null expression; it picks the result code on both exit
     * paths.
     */
    private boolean hasResult;
    private FrameLayout adContainer;
    /**
     * The four mopub fields are overlay controls used only by the MoPub path in onShow.
     */
    private ImageView mopubCloseButton;
    private TextView mopubAdTitle;
    private TextView mopubAdButton;
    private RelativeLayout mopubAdLayout;

    /**
     * Does nothing if the fragment is null or detached from a context; otherwise the fragment
     * later gets request code 8 back in onActivityResult.
     */
    public static void start(Fragment fragment, String formula, byte[] data, BaseMathViewExpr expr) {
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), ScanningResultActivity.class);
            intent.putExtra(EXTRA_LATEX, formula);
            intent.putExtra(EXTRA_BITMAP, data);
            Bundle bundle = new Bundle();
            // The expression goes in as a Serializable so onCreate can cast it back; a null
            // expression is allowed and makes onCreate show the solution tip instead.
            bundle.putSerializable(EXTRA_RESULT, expr);
            intent.putExtras(bundle);
            fragment.startActivityForResult(intent, 8);
        }
    }

    private static final String EXTRA_LATEX = "extra_latex";
    private static final String EXTRA_BITMAP = "extra_bitmap";
    private static final String EXTRA_RESULT = "extra_math_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_result);
        mathView = findViewById(R.id.scanner_result);
        resultLayout = findViewById(R.id.scanned_result_layout);
        scannedImage = findViewById(R.id.scanned_image);
        backButton = findViewById(R.id.back_scanner);
        adContainer = findViewById(R.id.equation_ad_layout);
        backButton.setOnClickListener(this);
        final String latex = getIntent().getStringExtra(EXTRA_LATEX);
        // The LaTeX is posted to the view's message queue and applied 300 ms later on the UI
        // thread, so the captured final string is set after the activity has started laying out.
        mathView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mathView.setText(latex);
            }
        }, 300);

        byte[] data = getIntent().getByteArrayExtra(EXTRA_BITMAP);
        // Without image bytes the bundled training drawable is shown instead of a decoded bitmap.
        if (data != null) {
            scannedImage.setImageBitmap(BitmapDecoder.decode(data));
        } else {
            scannedImage.setImageResource(R.drawable.training_scanning_result);
        }
        mopubAdLayout = findViewById(R.id.mopub_ad_layout);
        //mopub广告遮罩
        findViewById(R.id.mopub_ad_mask).setOnClickListener(this);
        mopubCloseButton = findViewById(R.id.mopub_ad_close_btn);
        mopubCloseButton.setOnClickListener(this);
        mopubAdTitle = findViewById(R.id.mopub_ad_title);
        mopubAdButton = findViewById(R.id.mopub_ad_button);

        // Assumes the intent has extras, which start() always adds, even when the expression
        // itself is null.
        BaseMathViewExpr result = (BaseMathViewExpr) getIntent().getExtras().getSerializable(EXTRA_RESULT);

        hasResult = result != null;
        if (hasResult) {
            resultLayout.setMathViewExpr(result);
        } else {
            resultLayout.showSolutionTip();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("ScannedResultAdLoader", "onResume设置回调");
        // Registering here and clearing in onPause keeps ad callbacks from reaching a paused
        // activity.
        ScannedResultAdLoader.getInstance().setListener(this);
        // 显示待展示的广告
        if (ScannedResultAdLoader.getInstance().isShowPending()) {
            ScannedResultAdLoader.getInstance().showAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScannedResultAdLoader.getInstance().clearListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_scanner:
                // Tells the loader the result page is being left before the result is set and the
                // activity finishes.
                ScannedResultAdLoader.getInstance().setOnResultPage(false);
                setResult(hasResult ? 22 : RESULT_CANCELED);
                finish();
                break;
            case R.id.mopub_ad_close_btn:
                // Closing the MoPub ad empties and hides adContainer and then releases the
                // loader's ad.
                adContainer.removeAllViewsInLayout();
                adContainer.setVisibility(View.GONE);
                // 回收广告
                ScannedResultAdLoader.getInstance().recycle();
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit steps as the back button, so both paths report the same result code.
        ScannedResultAdLoader.getInstance().setOnResultPage(false);
        setResult(hasResult ? 22 : RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onShow() {
        // The container becomes visible before any checks, so a missing ad bean or ad object
        // leaves it shown but empty.
        adContainer.setVisibility(View.VISIBLE);
        final AdModuleInfoBean adBean = ScannedResultAdLoader.getInstance().getAdInfo();
        if (adBean != null) {
            Object adObject = AdObjectExtractor.getAdObject(adBean);
            if (adObject != null) {
                final AdLayout adLayout = ScannedResultAdLoader.getInstance().getAdConfig().createAdLayout(this, adBean);
                AdConfigurationBean configuration = (AdConfigurationBean) AbtestManager.getInstance().getConfiguration(AbtestManager.typeIdScanning396);
                // Area clicking is on only when the configured click area is exactly "1"; in that
                // case the whole ad layout forwards taps to its trigger view.
                boolean areaH = configuration.getClickArea().equals("1") ? true : false;
                // FB 广告
                if (NativeAd.class.isInstance(adObject)) {
                    LogUtils.info("ScannedResultAdLoader", "扫描结果页广告：显示FB Native广告");
                    //NATIVE类型广告 根据是否区域点击调整
                    if (areaH) {
                        adLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adLayout.getTriggerWrapper().performClick();
                            }
                        });
                    }
                    // Unlike the AdMob paths, this one adds the layout without clearing the
                    // container first.
                    adContainer.addView(adLayout);
                } else if (com.mopub.nativeads.NativeAd.class.isInstance(adObject)) {
                    // MoPub ads use their own overlay layout rather than adContainer; the mask
                    // follows the same click-area switch.
                    mopubAdLayout.setVisibility(View.VISIBLE);
                    if (areaH) {
                        mopubAdLayout.findViewById(R.id.mopub_ad_mask).setVisibility(View.VISIBLE);
                    } else {
                        mopubAdLayout.findViewById(R.id.mopub_ad_mask).setVisibility(View.GONE);
                    }
                    //MoPub广告
                    final com.mopub.nativeads.NativeAd mopubAd = (com.mopub.nativeads.NativeAd) adObject;
                    // The ad view is created without a parent and attached at the end of this
                    // branch.
                    final View mopubAdView = mopubAd.createAdView(ScanningResultActivity.this, null);
                    mopubAd.setMoPubNativeEventListener(new com.mopub.nativeads.NativeAd.MoPubNativeEventListener() {
                        @Override
                        public void onImpression(View view) {
                        }

                        @Override
                        public void onClick(View view) {
                            // A MoPub click first hides the ad container through onClick(), then
                            // reports the click with the first entry of the ad view list, cast to
                            // SdkAdSourceAdWrapper.
                            ScanningResultActivity.this.onClick();
                            AdManager.uploadAdClick(ContextHolder.getContext(),
                                    adBean.getModuleDataItemBean(),
                                    (SdkAdSourceAdWrapper) adBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0),
                                    String.valueOf(6974));
                        }
                    });
                    // renderAdView fills the view before prepare attaches MoPub's tracking to it;
                    // the title and button text read below exist only after rendering.
                    mopubAd.renderAdView(mopubAdView);
                    mopubAd.prepare(mopubAdView);
                    // 显示关闭广告的btn
                    mopubCloseButton.setVisibility(View.VISIBLE);
                    // 显示广告标题
                    String title = ((TextView) mopubAdView.findViewById(R.id.ad_title)).getText().toString();
                    String buttonTitle = ((TextView) mopubAdView.findViewById(R.id.ad_button)).getText().toString();
                    mopubAdTitle.setText(title);
                    mopubAdButton.setText(buttonTitle);
                    mopubAdButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The overlay button forwards its tap to the rendered MoPub view so
                            // the SDK handles the click.
                            mopubAdView.performClick();
                        }
                    });
                    // Index 0 places the ad view below the mask, close button and texts already in
                    // the layout.
                    mopubAdLayout.addView(mopubAdView, 0);
                } else if (NativeAppInstallAd.class.isInstance(adObject)) {
                    //app 安装广告
                    LogUtils.info("ScannedResultAdLoader", "方程结果页广告：显示admob 应用安装广告");
                    // Previous ad views are cleared so only this layout remains in the container.
                    adContainer.removeAllViewsInLayout();
                    if (areaH) {
                        adLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adLayout.getTriggerWrapper().performClick();
                            }
                        });
                    }
                    adContainer.addView(adLayout);
                } else if (NativeContentAd.class.isInstance(adObject)) {
                    //admob 内容广告
                    LogUtils.info("ScannedResultAdLoader", "方程结果页广告：显示admob内容广告");
                    // Same clear, optional area-click forwarding and add steps as the app-install
                    // branch.
                    adContainer.removeAllViewsInLayout();
                    if (areaH) {
                        adLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adLayout.getTriggerWrapper().performClick();
                            }
                        });
                    }
                    adContainer.addView(adLayout);

                }
            }
        }
    }

    /**
     * Loader callback, also called after a MoPub click: it empties and hides the ad container.
     */
    @Override
    public void onClick() {
        adContainer.removeAllViewsInLayout();
        adContainer.setVisibility(View.GONE);
    }
}
