/*
 * Runs recognition of a picture in two steps: recognize hands the bitmap to an S3Uploader, and
 * once the upload succeeds the stored object key is posted, with device info and fixed keys, to a
 * recognition server. The server's response body or the error message goes back through
 * ResultCallback together with the bitmap. Upload failures reach the same onError without a
 * request being made.
 */
package com.calculator.calculator.tools.mathpix;

import android.content.Context;
import android.graphics.Bitmap;

import com.base.http.HttpCallback;
import com.base.http.HttpManager;
import com.base.http.RequestBuilder;
import com.base.http.request.Request;
import com.base.http.response.Response;
import com.base.http.task.HttpTask;
import com.calculator.calculator.tools.utils.LogUtils;

public class MathPixPresenter implements S3Uploader.UploadCallback {

    /** Setting: the recognition server's base URL (default this machine's stubs/recognition_server.py). */
    public static final String URL_PROPERTY = "calculator.recognition.url";

    private ResultCallback callback;
    private Context context;
    private S3Uploader uploader;
    /**
     * Holds the picture from the latest recognize call; every result and error reports this field,
     * not a per-call copy.
     */
    private Bitmap bitmap;

    public MathPixPresenter(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        uploader = new S3Uploader(context);
        // The presenter listens to its own uploader, which calls onUploadSuccess and onUploadError
        // below.
        uploader.setCallback(this);
    }

    public void recognize(Bitmap original) {
        bitmap = original;
        uploader.upload(original);
    }

    @Override
    public void onUploadSuccess(String objectKey) {
        // Null when device encoding failed; the request is still sent with that value.
        String device = DeviceInfoCodec.encodeDeviceInfo(context);
        // bucket and region match what S3Uploader uploads to ("vision-service-static", US_EAST_1),
        // image is the key it returned, such as "mathpix/<uuid>", and timestamp is the current
        // time in milliseconds.
        Request request = RequestBuilder.create()
                .url(System.getProperty(URL_PROPERTY, "http://127.0.0.1:8766"))
                .path("/api/public/v1/mathPix/dispatch")
                .header(true,
                    "Authorization",
                    "YOUR_AUTHORIZATION_TOKEN")
                .addHeader("X-Encrypt-Device", "1")
                .param("api_key", "YOUR_API_KEY")
                .param("timestamp", String.valueOf(System.currentTimeMillis()))
                .param("device", device)
                .param("bucket", "vision-service-static")
                .param("image", objectKey)
                .param("region", "us-east-1")
                .build();

        HttpManager.getInstance().execute(new HttpTask(request, new HttpCallback() {
            @Override
            public void onComplete(Response response) {
                // The body is logged and then passed on unparsed.
                LogUtils.info(response.getBody());
                if (callback != null) {
                    callback.onResult(response.getBody(), bitmap);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.error(e.getMessage());
                if (callback != null) {
                    callback.onError(e.getMessage(), bitmap);
                }
            }
        }));
    }

    @Override
    public void onUploadError(String errorMsg) {
        // The message is null when the bitmap could not be saved locally.
        if (callback != null) {
            callback.onError(errorMsg, bitmap);
        }
    }

    public interface ResultCallback {
        void onResult(String result, Bitmap bitmap);

        void onError(String result, Bitmap bitmap);
    }

}
