/*
 * Uploads a bitmap to the S3 bucket used for recognition: the picture is written as a JPEG in the
 * app's files directory under a random name, sent under the key "mathpix/" plus that name, and the
 * key is remembered by transfer id. When a transfer reports COMPLETED, the callback gets the key
 * and the local file is deleted; a failed save or a transfer error reaches onUploadError instead.
 * Credentials come from a Cognito identity pool in US_EAST_1.
 */
package com.calculator.calculator.tools.mathpix;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.calculator.calculator.tools.utils.FileUtils;
import com.calculator.calculator.tools.utils.LogUtils;

import java.io.File;
import java.util.UUID;

/**
 * AWS S3 图片上传工具
 */
public class S3Uploader implements TransferListener {

    private Context context;
    private UploadCallback callback;
    /**
     * Built once per uploader and shared by the S3 client of every upload.
     */
    private CognitoCachingCredentialsProvider credentials;
    // Each transfer's key by transfer id, so that a completion reports its own upload.
    private final SparseArray<String> keys = new SparseArray<>();

    public S3Uploader(Context context) {
        this.context = context;
        credentials = new CognitoCachingCredentialsProvider(context.getApplicationContext(), "YOUR_IDENTITY_POOL_ID", Regions.US_EAST_1);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(Bitmap bitmap) {
        // A new TransferUtility is built for each upload, all using the same credentials provider.
        TransferUtility transferUtil = TransferUtility.builder()
                .context(context.getApplicationContext())
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(new AmazonS3Client(credentials))
                .build();
        // A random key under "mathpix/" prevents uploads overwriting each other in the bucket.
        String name = UUID.randomUUID().toString();
        // 本地保存图片: a file of its own, so an upload under way keeps its picture
        File file = new File(context.getFilesDir(), name + ".jpg");
        if (FileUtils.saveBitmap(bitmap, file.getPath(), Bitmap.CompressFormat.JPEG)) {
            String objectKey = "mathpix/" + name;
            TransferObserver observer = transferUtil.upload("vision-service-static", objectKey, file);
            // Recorded before the listener is attached, so a state callback for this id finds its
            // key.
            keys.put(observer.getId(), objectKey);
            observer.setTransferListener(this);
            // Covers a transfer that is already complete when the listener is attached, reporting
            // it through the same path as a later state change.
            if (TransferState.COMPLETED == observer.getState()) {
                onStateChanged(observer.getId(), observer.getState());
            }
        } else {
            // A failed save reaches the callback as an error with id -1 and no exception, and no
            // upload starts.
            onError(-1, null);
        }
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        // Only COMPLETED is acted on; every other state is ignored here.
        if (TransferState.COMPLETED == state) {
            if (callback != null) {
                callback.onUploadSuccess(keys.get(id));
            }
            // The picture is in the bucket; its local file goes.
            new File(context.getFilesDir(), keys.get(id).substring("mathpix/".length()) + ".jpg").delete();
            LogUtils.info("onStateChanged : " + "COMPLETED " + id);
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
    }

    @Override
    public void onError(int id, Exception ex) {
        // 图片保存失败时没有异常对象
        String message = ex != null ? ex.getMessage() : null;
        if (callback != null) {
            callback.onUploadError(message);
        }
        LogUtils.info("onError : " + id + ", " + message);
    }

    public interface UploadCallback {
        void onUploadSuccess(String objectKey);

        void onUploadError(String errorMsg);
    }

}
