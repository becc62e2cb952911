// Stand-in for the old socket.io Java client (Gottox socket.io-java-client, io.socket.SocketIO), not
// served by any registry. Same API (new SocketIO(url, callback) connects at once; emit; disconnect),
// but a simple wire protocol of its own, HTTP long-polling on the host:port of the URL, which the
// chat server of stubs/server implements:
//
//   All paths are absolute from the server root, whatever path the URL has. UTF-8 throughout.
//   A "message line" is one JSON object on one line: {"event":"<name>","args":[<json>,...]}
//   (or {"message":"<text>"} / {"message":{...}} for a plain message); lines end with "\n".
//
//   1. Handshake   POST /socket.io/1/                 (empty body)
//                  -> 200, text/plain body = the session id <sid> (one token). Then onConnect().
//                  Anything else -> onError(SocketIOException); nothing more happens.
//   2. Send        POST /socket.io/1/<sid>             body = one or more message lines
//                  -> 200 (body ignored). emit(event, args...) sends {"event":event,"args":[...]};
//                  an org.json value, String, Number or Boolean arg is sent as that JSON value, any
//                  other object (e.g. a gson JsonObject) as the JSON its toString() gives.
//                  Sends keep the order of the emit calls.
//   3. Receive     GET  /socket.io/1/<sid>             (long poll, sent again as soon as it returns)
//                  The server answers as soon as it has messages for the session, at the latest
//                  after 25 s with an empty body; the client waits up to 60 s.
//                  -> 200, body = zero or more message lines. Each {"event":...} line calls
//                  IOCallback.on(event, null, args...) with args as org.json values (JSONObject,
//                  JSONArray, String, Integer/Long/Double, Boolean, JSONObject.NULL); a
//                  {"message":...} line calls onMessage(String or JSONObject, null).
//                  -> 404: the session is gone: onDisconnect(). Other status / I/O error:
//                  onError(SocketIOException), then the client stops.
//   4. Disconnect  POST /socket.io/1/<sid>/disconnect  -> 200. The client then calls onDisconnect().
//
//   The server should drop a session that has not polled for 60 s.
package io.socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketIO {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int POLL_TIMEOUT = 60000;

    private final URL base;
    private final IOCallback callback;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SocketIO sender");
            t.setDaemon(true);
            return t;
        }
    });
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private final AtomicBoolean disconnectReported = new AtomicBoolean(false);
    private volatile String sid;
    private volatile HttpURLConnection pollConnection;

    public SocketIO(String url, IOCallback callback) throws MalformedURLException {
        URL u = new URL(url);
        this.base = new URL(u.getProtocol(), u.getHost(), u.getPort(), "/socket.io/1/");
        this.callback = callback;
        sender.execute(new Runnable() {
            public void run() {
                handshake();
            }
        });
    }

    public void emit(String event, Object... args) {
        final String line;
        try {
            JSONArray array = new JSONArray();
            if (args != null) {
                for (Object arg : args) {
                    array.put(toJson(arg));
                }
            }
            line = new JSONObject().put("event", event).put("args", array).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sender.execute(new Runnable() {
            public void run() {
                if (sid == null || closed.get()) {
                    return;
                }
                try {
                    request("POST", base + sid, line + "\n", CONNECT_TIMEOUT);
                } catch (IOException e) {
                    fail("Error while sending", e);
                }
            }
        });
    }

    public void disconnect() {
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        HttpURLConnection poll = pollConnection;
        if (poll != null) {
            poll.disconnect();
        }
        sender.execute(new Runnable() {
            public void run() {
                if (sid != null) {
                    try {
                        request("POST", base + sid + "/disconnect", "", CONNECT_TIMEOUT);
                    } catch (IOException ignored) {
                    }
                }
                reportDisconnect();
            }
        });
        sender.shutdown();
    }

    private void handshake() {
        if (closed.get()) {
            return;
        }
        try {
            String body = request("POST", base.toString(), "", CONNECT_TIMEOUT).trim();
            if (body.length() == 0) {
                throw new IOException("no session id");
            }
            sid = body;
        } catch (IOException e) {
            closed.set(true);
            callback.onError(new SocketIOException("Error while handshaking", e));
            return;
        }
        Thread poller = new Thread(new Runnable() {
            public void run() {
                poll();
            }
        }, "SocketIO poller");
        poller.setDaemon(true);
        poller.start();
        callback.onConnect();
    }

    private void poll() {
        while (!closed.get()) {
            String body;
            try {
                body = request("GET", base + sid, null, POLL_TIMEOUT);
            } catch (SessionGone e) {
                closed.set(true);
                reportDisconnect();
                return;
            } catch (IOException e) {
                if (!closed.get()) {
                    fail("Error while polling", e);
                }
                return;
            }
            for (String line : body.split("\n")) {
                line = line.trim();
                if (line.length() > 0 && !closed.get()) {
                    dispatch(line);
                }
            }
        }
    }

    private void dispatch(String line) {
        try {
            JSONObject message = new JSONObject(line);
            if (message.has("event")) {
                JSONArray array = message.optJSONArray("args");
                Object[] args = new Object[array == null ? 0 : array.length()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = array.get(i);
                }
                callback.on(message.getString("event"), null, args);
            } else if (message.has("message")) {
                Object data = message.get("message");
                if (data instanceof JSONObject) {
                    callback.onMessage((JSONObject) data, null);
                } else {
                    callback.onMessage(String.valueOf(data), null);
                }
            }
        } catch (JSONException e) {
            callback.onError(new SocketIOException("Garbage from server: " + line, e));
        }
    }

    private void fail(String message, IOException e) {
        if (closed.compareAndSet(false, true)) {
            callback.onError(new SocketIOException(message, e));
        }
    }

    private void reportDisconnect() {
        if (disconnectReported.compareAndSet(false, true)) {
            callback.onDisconnect();
        }
    }

    private static Object toJson(Object arg) {
        if (arg == null) {
            return JSONObject.NULL;
        }
        if (arg instanceof JSONObject || arg instanceof JSONArray || arg instanceof String
                || arg instanceof Number || arg instanceof Boolean) {
            return arg;
        }
        String text = arg.toString();
        try {
            return new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            return text;
        }
    }

    private static final class SessionGone extends IOException {
        private static final long serialVersionUID = 1L;
    }

    private String request(String method, String url, String body, int timeout) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if ("GET".equals(method)) {
            pollConnection = c;
        }
        try {
            c.setConnectTimeout(CONNECT_TIMEOUT);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            c.setRequestMethod(method);
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                c.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = c.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = c.getResponseCode();
            if (status == 404 && sid != null) {
                throw new SessionGone();
            }
            if (status != 200) {
                throw new IOException("HTTP status " + status);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
            if (pollConnection == c) {
                pollConnection = null;
            }
        }
    }
}
