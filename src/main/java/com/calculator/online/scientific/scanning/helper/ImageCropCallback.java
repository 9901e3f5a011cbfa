/*
 * Decodes captured picture bytes into a bitmap, turns it upright when it is wider than tall, crops
 * the region that matches the on-screen view and hands the crop to the ScanningController.
 * setListener must be called before the first crop arrives, because onPictureCropped calls the
 * listener directly.
 */
package com.calculator.online.scientific.scanning.helper;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.image.BitmapDecoder;
import com.calculator.calculator.tools.utils.LogUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;

public class ImageCropCallback implements CameraPreviewController.PictureCropListener {

    private ScanningController listener;

    @Override public void onPictureCropped(byte[] data,int previewWidth, int previewHeight,
            int viewWidth, int viewHeight, Point centerPoint) {
        Bitmap bitmap = BitmapDecoder.decode(data);
        // Landscape decodes are rotated by 90 degrees into portrait.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            bitmap = BitmapDecoder.rotate(bitmap, 90);
        }
        LogUtils.log("ccc","got bitmap size = " + bitmap.getWidth() + ", " + bitmap.getHeight());

        int centerX =centerPoint.x;
        int centerY = centerPoint.y;

        // Maps the view size into bitmap pixels and doubles it; multiplying before dividing keeps
        // integer precision. For example, viewWidth 300, bitmap width 1080 and previewWidth 1080
        // give 600.
        int width = viewWidth * 2*bitmap.getWidth() /previewWidth;
        int height = viewHeight * 2*bitmap.getHeight() /previewHeight;

        LogUtils.log("ccc","screen size = " + previewWidth + ", " + previewHeight);
        LogUtils.log("ccc","target size = " + width + ", " + height);
        LogUtils.log("ccc","centerX : " + centerX);
        LogUtils.log("ccc","x + width : " + (bitmap.getWidth() / 2 - width / 2 +width) + "   bitmap : " +bitmap.getWidth());
        LogUtils.log("ccc","y+ height : " + ((float) centerY/previewHeight*bitmap.getHeight() - height / 2 +height) + "   bitmap : " +bitmap.getHeight());
        // The crop is centered horizontally on the bitmap and vertically on centerY, scaled from
        // preview height to bitmap height. Bitmap.createBitmap throws IllegalArgumentException
        // when the box leaves the bitmap.
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() / 2) - (width / 2),
                (int) ((float) centerY/previewHeight*  bitmap.getHeight() - (height / 2)), width,
                height);
        listener.startRecognition(bitmap);
    }

    public void setListener(ScanningController listener) {
        this.listener = listener;
    }


}
