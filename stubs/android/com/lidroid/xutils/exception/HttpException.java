// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: HTTP failure. The cause is
// the I/O error (e.g. SocketTimeoutException); an error status has no cause, only its message.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
