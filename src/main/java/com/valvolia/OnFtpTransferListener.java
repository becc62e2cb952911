/*
 * Receives transfer events: started gets the total size, transferred gets each chunk plus running
 * totals, and the ending events get the bytes counted.
 */
package com.valvolia;

public interface OnFtpTransferListener {

    public abstract void aborted(long iTransferredBytes);

    public abstract void completed(long iTransferredBytes);

    public abstract void failed(long iTransferredBytes);

    public abstract void started(long totalBytes);

    public abstract void transferred(int iTransferredBytesOnce, long iTransferredBytes, long totalBytes);
}
