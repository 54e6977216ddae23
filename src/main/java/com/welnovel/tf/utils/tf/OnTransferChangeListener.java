package com.welnovel.tf.utils.tf;

import com.welnovel.tf.entitys.FileTransfer;

/**
 * Progress of one file transfer, sent or received. Called on the transfer's own thread.
 */
public interface OnTransferChangeListener {

    void onStartTransfer(FileTransfer fileTransfer);

    void onStartComputeMD5(FileTransfer fileTransfer);

    /**
     * @param totalTransferred bytes moved so far
     * @param progress         percent of the file, 0 to 100
     * @param instantSpeed     KB/s since the last report
     * @param instantRemainingTime seconds left at that speed
     * @param averageSpeed     KB/s since the start
     * @param averageRemainingTime seconds left at the average speed
     */
    void onProgressChanged(FileTransfer fileTransfer, long totalTransferred, int progress,
                           double instantSpeed, long instantRemainingTime,
                           double averageSpeed, long averageRemainingTime);

    void onTransferSucceed(FileTransfer fileTransfer);

    void onTransferFailed(FileTransfer fileTransfer, Exception e);

    /**
     * The receiver has read the header of an incoming file; the transfer waits for resume().
     */
    void onReceiveFileTransfer(FileTransfer fileTransfer);
}
