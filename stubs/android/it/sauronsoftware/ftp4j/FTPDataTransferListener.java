// Stand-in for ftp4j's FTPDataTransferListener (it.sauronsoftware.ftp4j), which no registry
// serves: the listener of one data transfer.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

    /** Transfer started. */
    void started();

    /** Some bytes were transferred. */
    void transferred(int length);

    /** Transfer completed. */
    void completed();

    /** Transfer aborted by abortCurrentDataTransfer. */
    void aborted();

    /** Transfer failed. */
    void failed();
}
