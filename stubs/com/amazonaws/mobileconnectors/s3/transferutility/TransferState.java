// Stand-in for the AWS Mobile SDK (S3 transfer utility).
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * The real SDK has more states, such as paused and canceled; only these four occur here.
 */
public enum TransferState { WAITING, IN_PROGRESS, COMPLETED, FAILED }
