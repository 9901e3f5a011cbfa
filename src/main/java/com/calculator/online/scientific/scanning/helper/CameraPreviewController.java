/*
 * Owns the back camera and its preview view inside the given container. openCamera restarts an
 * existing camera or opens one and puts a CameraPreview behind the other children, while
 * stopCamera and removePreview tear them down. pausePreview and resumePreview only stop and start
 * the preview. Tapping the crop view triggers autofocus, and takePicture hands the captured JPEG
 * bytes, along with the preview size and crop geometry, to the listener.
 */
package com.calculator.online.scientific.scanning.helper;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.CameraUtils;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.online.scientific.scanning.view.CameraPreview;
import com.calculator.online.scientific.scanning.view.ScanningCropView;
import com.calculator.scientific.pro.R;

public class CameraPreviewController {

    public interface PictureCropListener {
        /**
         * 图片剪切成功
         *
         * @param data        图片数据
         * @param actualSize  预览宽度
         * @param paddingSize 预览高度
         * @param circleOuter 裁剪区域宽度半径
         * @param circleInner 裁剪区域高度半径
         * @param points      裁剪区域中心点
         */
        void onPictureCropped(byte[] data, int actualSize, int paddingSize, int circleOuter, int circleInner, Point points);
    }

    private ViewGroup container;
    private Camera camera;
    private CameraPreview preview;
    private ScanningCropView cropView;
    private PictureCropListener callback;

    public CameraPreviewController(View container, PictureCropListener callback) {
        this.callback = callback;
        this.container = (ViewGroup) container;
        this.cropView = (ScanningCropView) container.findViewById(R.id.crop_view);
        cropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capturePreview();
            }
        });
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        //初始化相机
        if (this.camera != null) {
            // A camera still held is reused by restarting its preview and returning early. Only if
            // that throws is it released and a new one opened.
            try {
                this.camera.startPreview();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // The camera that failed is let go before a new one is opened.
                this.camera.release();
            }
        }
        try {
            this.camera = CameraUtils.openBackCamera();
            if (this.camera != null) {
                // The old preview, if any, leaves before the new one comes.
                this.container.removeView(preview);
                preview = new CameraPreview(ContextHolder.getContext(), this.camera);
                // Index 0 places the preview under the crop view and any other overlays already in
                // the container.
                this.container.addView(preview, 0);
                // The preview start is posted rather than called directly. Its failure is only
                // logged, leaving the camera opened and the view attached.
                ContextHolder.postWorker(new Runnable() {
                    @Override
                    public void run() {
                        if (camera != null) {
                            try {
                                camera.startPreview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                LogUtils.log("ccc", "startPreview can't get a camera");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止相机
     */
    public void stopCamera(boolean releaseCamera) {
        // With false the camera stays open, so openCamera later just restarts its preview. With
        // true it is released and nulled, so openCamera opens a new one. An exception at any step
        // skips the rest, including the release.
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                preview.getHolder().removeCallback(preview);
                if (releaseCamera) {
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除预览
     */
    public void removePreview() {
        // The preview field still points at the removed view, and stopCamera keeps using it
        // afterwards.
        container.removeView(preview);
    }

    /**
     * 恢复预览
     */
    public void resumePreview() {
        if (this.camera != null) {
            try {
                camera.startPreview();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 暂停预览
     */
    public void pausePreview() {
        if (this.camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 聚焦
     */
    public void capturePreview() {
        // This only asks the preview to autofocus, and no picture is taken. It does nothing before
        // the first successful openCamera.
        if (preview != null) {
            try {
                preview.autoFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void takePicture() {
        if (this.camera != null) {
            try {
                // Only the third callback is given, so the data received is the JPEG image.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // The preview is stopped but the camera is kept, so a later openCamera can
                        // restart it without reopening.
                        stopCamera(false);
                        if (preview != null && cropView != null) {

                            // The arguments pass the preview width and height, the crop half-width
                            // and half-height, and the crop centre. The listener is skipped if
                            // either view is missing.
                            callback.onPictureCropped(data,
                                    preview.getWidth(),
                                    preview.getHeight(),
                                    cropView.getCropRadiusWidth(),
                                    cropView.getCropRadiusHeight(),
                                    cropView.getCenterPoint());
                        }
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }
}
