/*
 * Turns ftp4j download events into OnFtpTransferListener calls and keeps the running byte count on
 * the shared FtpUtil. FtpUtil.download sets downloadedBytes to the resume offset and totalBytes to
 * the remote size before the transfer, so every count reported here includes bytes already on
 * disk.
 */
package com.valvolia;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

final class DownloadProgressListener implements FTPDataTransferListener {

    final FtpUtil ftpUtil;
    private final OnFtpTransferListener listener;

    DownloadProgressListener(FtpUtil ftpUtil, OnFtpTransferListener listener) {
        this.ftpUtil = ftpUtil;
        this.listener = listener;
    }

    @Override
    public final void aborted() {
        // A null listener turns every event into a no-op, except the byte counting in transferred.
        if (listener != null) {
            listener.aborted(ftpUtil.downloadedBytes);
        }
    }

    @Override
    public final void transferred(int iTransferredBytesOnce) {
        // Adds each chunk to the resume offset, e.g. resuming at 1000 and then receiving 512 bytes
        // reports 1512 out of totalBytes.
        ftpUtil.downloadedBytes = (ftpUtil.downloadedBytes + iTransferredBytesOnce);

        if (listener != null) {
            listener.transferred(iTransferredBytesOnce, ftpUtil.downloadedBytes, ftpUtil.totalBytes);
        }
    }

    @Override
    public final void completed() {
        if (listener != null) {
            listener.completed(ftpUtil.downloadedBytes);
        }
    }

    @Override
    public final void failed() {
        if (listener != null) {
            listener.failed(ftpUtil.downloadedBytes);
        }
    }

    @Override
    public final void started() {
        if (listener != null) {
            listener.started(ftpUtil.totalBytes);
        }
    }
}
