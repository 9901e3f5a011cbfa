/*
 * Shows the app's version name behind a "v", so a version name of 2.3 reads v2.3, and has a back
 * button that closes the screen. createIntent builds the intent that opens it.
 */
package com.calculator.online.scientific.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calculator.calculator.tools.utils.AppInfoUtils;
import com.calculator.scientific.pro.R;

/**
 * 关于：应用名和版本
 */
public class AboutActivity extends Activity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppInfoUtils.getVersionName(this, getPackageName()));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
