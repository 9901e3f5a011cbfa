package com.calculator.online.scientific.ui;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.settings.Settings2;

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
        instance = this;
        // postWorker 的调用方大多要操作界面，worker handler 也运行在主线程
        Handler mainHandler = new Handler(Looper.getMainLooper());
        ContextHolder.setUp(this, mainHandler, new Handler(Looper.getMainLooper()));
        Settings2.load();
    }
}
