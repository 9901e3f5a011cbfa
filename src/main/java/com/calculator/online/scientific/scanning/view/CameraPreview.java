/*
 * Shows a supplied Camera's preview on this SurfaceView. The surface callbacks attach and restart
 * the preview, and failures are only logged. Opening and releasing the camera and setting its
 * parameters are not handled here.
 */
package com.calculator.online.scientific.scanning.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calculator.calculator.tools.utils.LogUtils;

import java.io.IOException;

/**
 * 相机预览：surface 就绪后把相机的预览显示在上面，点按对焦
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    public void autoFocus() {
        // With a null callback, the focus result is not reported.
        camera.autoFocus(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.error("CameraPreview", "preview: " + e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A change can arrive without a surface, and then there is nothing to attach.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // Stops the preview before setting the display again and restarts it, so the preview
            // runs on the changed surface.
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.error("CameraPreview", "preview: " + e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
