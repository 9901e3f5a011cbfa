/*
 * Process-wide holder of the latest FloatViewController. A close request or a denied open makes it
 * re-read the state and apply it.
 */
package com.calculator.online.scientific.floatview;

/**
 * 悬浮计算器窗口的管理：记住当前的窗口控制器，关闭请求或打开被拒（没有悬浮窗权限）时立即收起窗口
 */
public class FloatViewManager {

    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private FloatViewController controller;

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    void setController(FloatViewController controller) {
        this.controller = controller;
    }

    public void onOpenDenied() {
        hideNow();
    }

    public void onCloseRequested() {
        hideNow();
    }

    /**
     * Removes the window only if the preference or the permission is now off. Without a
     * controller, nothing happens.
     */
    private void hideNow() {
        if (controller != null) {
            controller.refreshState();
            controller.updateVisibility();
        }
    }
}
