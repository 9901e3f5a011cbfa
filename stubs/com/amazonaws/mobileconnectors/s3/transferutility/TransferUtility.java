// Stand-in for the AWS Mobile SDK (S3 transfer utility). The S3 server can't be had: upload(bucket, key, file) stores the file
// under a local folder, the system property "calculator.s3.dir" (default: the temporary folder's
// "calculator-bucket"), as <folder>/<bucket>/<key>, on its own thread, and reports the states a real
// transfer goes through (WAITING, IN_PROGRESS, COMPLETED; FAILED and an error when it can't write)
// on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    public static final String FOLDER_PROPERTY = "calculator.s3.dir";
    private static final AtomicInteger IDS = new AtomicInteger();

    public static File folder() {
        return new File(System.getProperty(FOLDER_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "calculator-bucket").getPath()));
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(final String bucket, final String key, final File file) {
        final TransferObserver observer = new TransferObserver(IDS.incrementAndGet());
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.changeState(TransferState.IN_PROGRESS);
                    }
                });
                try {
                    File target = new File(new File(folder(), bucket), key);
                    File parent = target.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("can't make " + parent);
                    }
                    // Copies into the local folder instead of uploading; an existing file at the
                    // same key is replaced, as an S3 put overwrites an object.
                    Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    final long size = target.length();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.progress(size, size);
                            observer.changeState(TransferState.COMPLETED);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.fail(e);
                        }
                    });
                }
            }
        }).start();
        return observer;
    }

    public static class Builder {
        /**
         * The builder ignores the context, configuration and client it is given, and build always
         * succeeds; the real builder hands them to the utility, which uses them to reach S3.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            return this;
        }

        public Builder s3Client(AmazonS3Client client) {
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility();
        }
    }
}
