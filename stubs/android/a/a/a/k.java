// Stand-in for the obfuscated FTP client package a.a.a (ftp4j's FTPDataTransferListener, renamed),
// not served by any registry: the listener of one data transfer.
package a.a.a;

public interface k {

    /** Transfer started. */
    void d();

    /** Some bytes were transferred. */
    void a(int length);

    /** Transfer completed. */
    void b();

    /** Transfer aborted by o(). */
    void a();

    /** Transfer failed. */
    void c();
}
