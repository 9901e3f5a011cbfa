/*
 * Shows the settings list and opens each entry's screen on click, sending a tracking event for
 * each entry. Visibility is recomputed in every onResume: the red dot on the decimal setting, the
 * lock entry hidden each time, and the support entry shown according to the A/B configuration.
 */
package com.calculator.online.scientific.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.calculator.ad.abtest.AbtestManager;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.AppInfoUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.ui.helper.TextFormatHelper;
import com.calculator.online.scientific.ui.widget.SettingItem;
import com.calculator.scientific.pro.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvRedDotSetting; //设置小红点

    /**
     * Starts the screen from any context with a plain explicit intent.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * 初始化方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.item_lock).setOnClickListener(this);
        findViewById(R.id.item_dot_setting).setOnClickListener(this);
        findViewById(R.id.item_feedback).setOnClickListener(this);
        findViewById(R.id.item_support).setOnClickListener(this);

        SettingItem aboutItem = (SettingItem) findViewById(R.id.item_about);
        aboutItem.setOnClickListener(this);
        // The about entry's subtitle is "v" plus the installed version name.
        aboutItem.setSubTitle("v" + AppInfoUtils.getVersionName(this, getPackageName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置小红点
        mIvRedDotSetting = (ImageView) findViewById(R.id.iv_red_dot_setting);
        mIvRedDotSetting.setVisibility(TextFormatHelper.isMexicanFirstLaunch() ? View.VISIBLE : View.GONE);
        //锁屏选项
        findViewById(R.id.item_lock).setVisibility(View.GONE);
        findViewById(R.id.item_lock_line).setVisibility(View.GONE);
        //五星好评选项
        if (AbtestManager.getInstance().getConfiguration(AbtestManager.typeId301).getIsStoreCommentShow() == 0) {
            findViewById(R.id.item_support).setVisibility(View.GONE);
            findViewById(R.id.item_support_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.item_support).setVisibility(View.VISIBLE);
            findViewById(R.id.item_support_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.item_lock:
                EventTracker.getInstance().track("c000_set_c_lock");
                break;

            case R.id.item_dot_setting:
                DotSettingActivity.open(this);
                // The event carries "1" if the red dot was showing at click time, else "0".
                EventTracker.getInstance().track("c000_set_c_decimal", null, null, mIvRedDotSetting.isShown() ? "1" : "0");
                break;

            case R.id.item_feedback:
                // Feedback and about build their intents with the shared application context and
                // start them from this activity.
                startActivity(FeedBackActivity.createIntent(ContextHolder.getContext()));
                EventTracker.getInstance().track("c000_set_c_feedback");
                break;

            case R.id.item_support:
                SupportUsActivity.start(this);
                EventTracker.getInstance().track("c000_set_c_support");
                break;

            case R.id.item_about:
                startActivity(AboutActivity.createIntent(ContextHolder.getContext()));
                EventTracker.getInstance().track("c000_set_c_about");
                break;
        }
    }
}
