/*
 * Immutable holder for the four arguments of an ad load request: module id, maximum count,
 * listener and thread mode, stored as given and read back through getters.
 */
package com.calculator.calculator.tools.sdk.ad;

import com.cs.bd.ad.manager.AdSdkManager;

/**
 * SDK 初始化之前排队的广告请求
 */
public class PendingAdRequest {

    /**
     * All fields are final and set only in the constructor, so a queued instance never changes
     * after it is built.
     */
    private final int moduleId;
    private final int maxCount;
    private final AdSdkManager.ILoadAdvertDataListener listener;
    private final int threadMode;

    public PendingAdRequest(int moduleId, int maxCount, AdSdkManager.ILoadAdvertDataListener listener, int threadMode) {
        this.moduleId = moduleId;
        this.maxCount = maxCount;
        this.listener = listener;
        this.threadMode = threadMode;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public AdSdkManager.ILoadAdvertDataListener getListener() {
        return listener;
    }

    public int getThreadMode() {
        return threadMode;
    }
}
