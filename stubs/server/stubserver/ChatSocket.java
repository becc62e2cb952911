/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * The chat socket: the server side of the io.socket stand-in's HTTP long-polling protocol
 * (POST /socket.io/1/ handshake -> session id; POST /socket.io/1/<sid> message lines from the
 * client; GET /socket.io/1/<sid> long poll for the server's lines; POST .../disconnect).
 * Handles online, saySingle, sayGroup (stored through ChatHandler and pushed to the receivers'
 * sessions as dataType 331/332), returnSingle/returnGroup (read receipts).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ChatSocket implements Handler {
    private static final String BASE = "/socket.io/1";

    private static final class Session {
        final String id;
        volatile String userId = "";
        final List<String> queue = new ArrayList<>();
        volatile long lastSeen = System.currentTimeMillis();

        Session(String id) {
            this.id = id;
        }
    }

    private final Store store;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private volatile boolean closed;

    public ChatSocket(Store store) {
        this.store = store;
    }

    public void close() {
        closed = true;
        for (Session s : sessions.values()) {
            synchronized (s) {
                s.notifyAll();
            }
        }
        sessions.clear();
    }

    /** Whether the user has a live session (tests wait for the app's "online"). */
    public boolean isOnline(String userId) {
        expire();
        for (Session s : sessions.values()) if (s.userId.equalsIgnoreCase(userId)) return true;
        return false;
    }

    /** Queues {"event":..,"args":[data]} for every live session of the user. */
    public void push(String userId, JsonObject data) {
        String line = J.o("event", "message", "args", J.a(data)).toString();
        for (Session s : sessions.values()) {
            if (!s.userId.equalsIgnoreCase(userId)) continue;
            synchronized (s) {
                s.queue.add(line);
                s.notifyAll();
            }
        }
    }

    private void expire() {
        long now = System.currentTimeMillis();
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (now - it.next().lastSeen > 60000) it.remove();
        }
    }

    @Override
    public boolean handle(Req r) throws IOException {
        if (!r.lpath.startsWith(BASE)) {
            return false;
        }
        String rest = r.path.substring(BASE.length());
        if (rest.isEmpty() || rest.equals("/")) {
            if (!"POST".equals(r.method) && !"GET".equals(r.method)) return r.notFound();
            expire();
            Session s = new Session(UUID.randomUUID().toString().replace("-", ""));
            sessions.put(s.id, s);
            return r.text(s.id);
        }
        String sid = rest.substring(1);
        boolean disconnect = sid.endsWith("/disconnect");
        if (disconnect) sid = sid.substring(0, sid.length() - "/disconnect".length());
        Session s = sessions.get(sid);
        if (s == null) {
            r.send(404, "text/plain; charset=utf-8", "unknown session".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        s.lastSeen = System.currentTimeMillis();
        if (disconnect) {
            sessions.remove(sid);
            synchronized (s) {
                s.notifyAll();
            }
            return r.text("");
        }
        if ("GET".equals(r.method)) {
            return poll(r, s);
        }
        for (String line : new String(r.body, StandardCharsets.UTF_8).split("\n")) {
            if (!line.trim().isEmpty()) receive(s, line.trim());
        }
        return r.text("");
    }

    private boolean poll(Req r, Session s) throws IOException {
        StringBuilder out = new StringBuilder();
        synchronized (s) {
            long end = System.currentTimeMillis() + 25000;
            while (s.queue.isEmpty() && !closed && sessions.containsKey(s.id)) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) break;
                try {
                    s.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            for (String line : s.queue) out.append(line).append('\n');
            s.queue.clear();
        }
        s.lastSeen = System.currentTimeMillis();
        return r.text(out.toString());
    }

    private void receive(Session s, String line) {
        JsonObject msg;
        try {
            msg = new JsonParser().parse(line).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String event = J.s(msg, "event");
        JsonObject arg = new JsonObject();
        if (msg.has("args") && msg.getAsJsonArray("args").size() > 0) {
            JsonElement a = msg.getAsJsonArray("args").get(0);
            if (a.isJsonObject()) {
                arg = a.getAsJsonObject();
            } else if (a.isJsonPrimitive()) {
                try {
                    arg = new JsonParser().parse(a.getAsString()).getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
            }
        }
        switch (event) {
            case "online":
                s.userId = J.s(arg, "userID");
                break;
            case "saySingle": {
                JsonObject out;
                synchronized (store) {
                    out = ChatHandler.saveSingle(store, arg);
                }
                push(J.s(arg, "toID"), out);
                break;
            }
            case "sayGroup": {
                JsonObject out;
                List<String> members;
                synchronized (store) {
                    out = ChatHandler.saveGroup(store, arg);
                    members = ChatHandler.members(store, J.s(arg, "groupID"));
                }
                if (out == null) break;
                for (String m : members) {
                    if (!m.equalsIgnoreCase(J.s(arg, "fromID"))) push(m, out);
                }
                break;
            }
            case "returnSingle":
            case "returnGroup":
                synchronized (store) {
                    ChatHandler.markRead(store, J.s(arg, "receiverID"), J.s(arg, "senderID"));
                }
                break;
            default:
                break;
        }
    }
}
