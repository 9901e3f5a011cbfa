/*
 * Opens an activity with no content only so that AdManager.sdkContext gets an SdkAdContext built
 * from an Activity, then closes it within the same onCreate.
 */
package com.calculator.online.scientific.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.cs.bd.ad.sdk.SdkAdContext;

/**
 * 没有界面的页面：为广告 SDK 准备一个 Activity 的 context，然后立即关闭
 */
public class EmptyActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        // NEW_TASK lets a context that is not an Activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.sdkContext = new SdkAdContext(this);
        finish();
    }
}
