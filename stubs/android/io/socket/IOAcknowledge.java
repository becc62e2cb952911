// Stand-in for the old socket.io Java client (Gottox socket.io-java-client, io.socket), not served by
// any registry: the acknowledge handle passed to IOCallback. The wire protocol of this stand-in
// (see SocketIO) has no acknowledgements, so the handle passed is always null.
package io.socket;

public interface IOAcknowledge {
}
