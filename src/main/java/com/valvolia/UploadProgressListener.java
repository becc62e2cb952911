/*
 * Turns ftp4j upload events into calls on an optional OnFtpTransferListener and adds each chunk to
 * the shared FtpUtil.uploadedBytes. FtpUtil.upload seeds uploadedBytes with the resume offset and
 * totalBytes with the local file length before the transfer begins.
 */
package com.valvolia;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

final class UploadProgressListener implements FTPDataTransferListener {

    final FtpUtil ftpUtil;
    private final OnFtpTransferListener listener;

    UploadProgressListener(FtpUtil ftpUtil, OnFtpTransferListener listener) {
        this.ftpUtil = ftpUtil;
        this.listener = listener;
    }

    @Override
    public final void aborted() {
        if (listener != null) {
            listener.aborted(ftpUtil.uploadedBytes);
        }
    }

    @Override
    public final void transferred(int iTransferredBytesOnce) {
        // Counts from the resume offset, so resuming at 2048 and then sending a 1024-byte chunk
        // reports 3072.
        ftpUtil.uploadedBytes = (ftpUtil.uploadedBytes + iTransferredBytesOnce);
        if (listener != null)
            listener.transferred(iTransferredBytesOnce, ftpUtil.uploadedBytes, ftpUtil.totalBytes);
    }

    @Override
    public final void completed() {
        if (listener != null) {
            listener.completed(ftpUtil.uploadedBytes);
        }
    }

    @Override
    public final void failed() {
        if (listener != null) {
            listener.failed(ftpUtil.uploadedBytes);
        }
    }

    @Override
    public final void started() {
        if (listener != null) {
            // totalBytes here is the local file length, which FtpUtil.upload sets before the
            // transfer starts.
            listener.started(ftpUtil.totalBytes);
        }
    }
}
