// Stand-in for the AWS Mobile SDK (com.amazonaws.services.s3): the S3 server can't be had; see TransferUtility.
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public class AmazonS3Client {

    /**
     * Empty here; the SDK's client keeps these credentials for its requests.
     */
    public AmazonS3Client(CognitoCachingCredentialsProvider credentials) {
    }
}
