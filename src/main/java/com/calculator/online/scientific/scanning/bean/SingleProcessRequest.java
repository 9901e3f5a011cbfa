/*
 * Builds a request whose single Gson-serialized field "url" carries an image as a
 * "data:image/jpeg;base64," URI. Raw bytes are encoded exactly as given. A Bitmap is first
 * compressed to JPEG, with the quality lowered until the bytes fit under a size limit.
 */
package com.calculator.online.scientific.scanning.bean;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;

public class SingleProcessRequest {
    /**
     * 请求图片信息
     */
    @SerializedName("url")
    private String url;


    /**
     * The limit is 200 * 1024 = 204800 bytes, which the compression loop tries to get under.
     */
    private static final int MIN_IMAGE_BYTE =  200 * 1024;

    public SingleProcessRequest(byte[] imageData) {
        String imgContent = Base64.encodeToString(imageData, Base64.DEFAULT);
        this.url = "data:image/jpeg;base64," + imgContent;
    }

    public SingleProcessRequest(Bitmap image) {
        this.url = "data:image/jpeg;base64," + bitmapToBase64(image);
    }

    /**
     * bitmap转String(base64)
     */
    private String bitmapToBase64(Bitmap bitmap) {
        byte[] bytes = compressionImage(bitmap);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    private byte[] compressionImage(Bitmap bitmap) {
        int quality = 70;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        byte[] imageData = stream.toByteArray();

        // Quality starts at 70 and drops by 2 on each pass while the data exceeds the limit and
        // quality is at least 10. The last try is therefore 10 to 8, and the result can still be
        // over the limit.
        while (imageData.length > MIN_IMAGE_BYTE && quality >= 10){
            quality = quality - 2;
            // Resetting the stream makes each pass hold only the newest encoding instead of
            // appending to the previous one.
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            imageData = stream.toByteArray();
        }

        return stream.toByteArray();
    }

    public String getUrl() {
        return url;
    }
}
