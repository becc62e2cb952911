// Stand-in for the old socket.io Java client (Gottox socket.io-java-client, io.socket), not served by
// any registry: a connection failure reported to IOCallback.onError.
package io.socket;

public class SocketIOException extends Exception {
    private static final long serialVersionUID = 1L;

    public SocketIOException(String message) {
        super(message);
    }

    public SocketIOException(String message, Exception ex) {
        super(message, ex);
    }
}
