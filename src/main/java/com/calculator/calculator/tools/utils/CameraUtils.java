/*
 * Opens the first back-facing camera, falls back to camera 0 when none faces back, and returns
 * null when there is no camera.
 */
package com.calculator.calculator.tools.utils;

import android.hardware.Camera;

public class CameraUtils {

    /** 打开后置摄像头，失败返回 null */
    public static Camera openBackCamera() {
        try {
            int count = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return Camera.open(i);
                }
            }
            return count > 0 ? Camera.open(0) : null;
        } catch (RuntimeException e) {
            // Camera.open throws a RuntimeException when the camera is busy or denied, giving
            // null; the caller must release any returned Camera.
            LogUtils.error("CameraUtils", "open camera failed: " + e);
            return null;
        }
    }
}
