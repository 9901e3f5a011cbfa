// Stand-in for the AWS Mobile SDK (S3 transfer utility): follows one transfer and tells its listener of each change.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {

    private final int id;
    private volatile TransferState state = TransferState.WAITING;
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public TransferState getState() {
        return state;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    void changeState(TransferState newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(id, newState);
        }
    }

    void progress(long current, long total) {
        if (listener != null) {
            listener.onProgressChanged(id, current, total);
        }
    }

    void fail(Exception e) {
        state = TransferState.FAILED;
        if (listener != null) {
            listener.onStateChanged(id, TransferState.FAILED);
            listener.onError(id, e);
        }
    }
}
