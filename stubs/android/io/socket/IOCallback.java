// Stand-in for the old socket.io Java client (Gottox socket.io-java-client, io.socket), not served by
// any registry: what a SocketIO reports, on its own background thread.
package io.socket;

import org.json.JSONObject;

public interface IOCallback {

    void onDisconnect();

    void onConnect();

    void onMessage(String data, IOAcknowledge ack);

    void onMessage(JSONObject json, IOAcknowledge ack);

    void on(String event, IOAcknowledge ack, Object... args);

    void onError(SocketIOException socketIOException);
}
