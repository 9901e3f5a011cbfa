/*
 * Runs once per process on the main thread. It records the instance, sets up ContextHolder before
 * Settings.load so that Settings' field initializers can read a context, and starts loading the
 * Symja plugin. It then sets up statistics, the channel, the dynamic-load SDK and ads, starts
 * loading the app-start ad, and forces an A/B update when the last request is a day or more old.
 */
package com.calculator.online.scientific.ui;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.calculator.ad.abtest.AbtestManager;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.channel.ChannelManager;
import com.calculator.calculator.tools.commerce.CommerceConfig;
import com.calculator.calculator.tools.sdk.ChannelHelper;
import com.calculator.calculator.tools.sdk.DyloadSdkHelper;
import com.calculator.calculator.tools.sdk.ad.AdManager;
import com.calculator.calculator.tools.statistics.StatisticsHelper;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.cs.bd.buychannel.g;
import com.calculator.online.scientific.ad.appstart.AppStartAdLoader;
import com.calculator.online.scientific.model.symja.plugin.PluginLoader;
import com.calculator.online.scientific.settings.Settings;

/**
 * 应用入口：先设置 ContextHolder，其他类在加载时就会读取 context
 */
public class CalculatorApp extends Application {

    private static CalculatorApp instance;

    public static CalculatorApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance returns this app to code reached by the
        // later calls.
        instance = this;
        // postWorker 的调用方大多要操作界面，worker handler 也运行在主线程
        Handler mainHandler = new Handler(Looper.getMainLooper());
        ContextHolder.setUp(this, mainHandler, new Handler(Looper.getMainLooper()));
        // Must follow ContextHolder.setUp, because loading the Settings class runs initializers
        // that read the context.
        Settings.load();
        // Symja 插件在后台加载，扫描识别后直接求解时已就绪
        PluginLoader.getInstance().startLoading();

        String channel = ChannelManager.getInstance().getChannel();
        StatisticsHelper.initBasicInfo(this, String.valueOf(CommerceConfig.statisticId), channel, channel);
        // The callback is given a channel value, which it does not use; it only has
        // DyloadSdkHelper update the user source.
        ChannelHelper.initChannel(this, String.valueOf(CommerceConfig.cid), new g() {
            @Override
            public void a(String channel) {
                DyloadSdkHelper.getInstance().updateUserFrom();
            }
        });
        DyloadSdkHelper.getInstance().setupDyload();
        AdManager.getInstance().initSdk();
        AppStartAdLoader.getInstance().loadAd();
        // A/B 配置距上次请求满一天时重新请求
        long lastRequest = PreferenceUtils.getPreferences("default_sharepreferences_file_name")
                .getLong("latest_request_abtest_time", 0);
        // A stored time of 0, meaning no request was ever recorded, passes this check, so a first
        // start forces an update; INTERVAL_DAY is 24 hours in milliseconds.
        if (System.currentTimeMillis() - lastRequest >= AlarmManager.INTERVAL_DAY) {
            AbtestManager.getInstance().forceUpdate();
        }
    }
}
