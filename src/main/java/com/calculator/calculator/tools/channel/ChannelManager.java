/*
 * Hands out one shared ChannelManager, created on first request, whose getChannel reads the
 * "channel" entry of the app's manifest meta-data through the package manager and keeps it for
 * later calls.
 */
package com.calculator.calculator.tools.channel;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.test.debug.DebugConfig;

/**
 * 渠道管理工具类, 可获取当前渠道号
 */
public class ChannelManager {
    /**
     * Created lazily by getInstance; both getInstance overloads return this same object.
     */
    private static ChannelManager instance;
    private String channel;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return getInstance(false);
    }

    public static ChannelManager getInstance(boolean syncInit) {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * 获取当前包编码渠道号
     */
    public String getChannel() {
        // Stays empty until a read succeeds, so every call repeats the lookup until one does.
        if (TextUtils.isEmpty(channel)) {
            try {
                // toString also covers meta-data stored as a number; a missing metaData bundle or
                // a missing key ends in a NullPointerException that is caught below.
                channel = ContextHolder.getContext().getPackageManager()
                        .getApplicationInfo(ContextHolder.getContext().getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.get("channel").toString();
            } catch (Exception e) {
                // Debug builds crash with the cause; other builds only print it.
                if (DebugConfig.DEBUG) {
                    throw new RuntimeException(e);
                } else {
                    e.printStackTrace();
                }
                // 读取失败时返回默认渠道, 不缓存
                return "200";
            }
        }
        return channel;
    }
}
