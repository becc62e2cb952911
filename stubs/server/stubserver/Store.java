/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * The server's state, in memory: every table of seed.json (users, classes, modules, ...) plus
 * what the calls write (tokens, mail, notices, posts, files ...). Every reply is computed from it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {
    private final JsonObject db;
    /** token -> UserID */
    private final Map<String, String> tokens = new HashMap<>();
    /** ModuleIDs that test code marked bought. */
    private final Set<String> bought = new HashSet<>();
    /** Uploaded and stored files: server path (no leading slash, lower case) -> bytes. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Set by StubServer.slowDownloads: disk downloads trickle. */
    volatile boolean slowDownloads;
    private long seq = 1000;

    Store(JsonObject seed) {
        this.db = seed;
    }

    /** Reads the seed: system property stubserver.seed, else stubs/server/seed.json found from the working folder up. */
    static Store load() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        File f = prop != null ? new File(prop) : null;
        if (f == null) {
            File dir = new File("").getAbsoluteFile();
            while (dir != null) {
                File c = new File(dir, "stubs/server/seed.json");
                if (c.isFile()) {
                    f = c;
                    break;
                }
                dir = dir.getParentFile();
            }
        }
        if (f == null || !f.isFile()) {
            throw new IOException("seed.json not found (stubs/server/seed.json or -Dstubserver.seed=...)");
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return new Store(new JsonParser().parse(text).getAsJsonObject());
    }

    public static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (Exception e2) {
                return def;
            }
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern).format(d);
    }

    public synchronized String newId() {
        return String.valueOf(++seq);
    }

    /** A table of the state; created empty when the seed has none. */
    public JsonArray table(String name) {
        return J.arr(db, name);
    }

    /** A single-object section of the seed (e.g. "config"). */
    public JsonObject section(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            db.add(name, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    /** The row of a table whose field equals the value (case-insensitive), or null. */
    public JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equalsIgnoreCase(J.s(o, field))) return o;
        }
        return null;
    }

    public boolean remove(String table, String field, String value) {
        JsonArray t = table(table);
        for (int i = 0; i < t.size(); i++) {
            if (value.equalsIgnoreCase(J.s(t.get(i).getAsJsonObject(), field))) {
                t.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- users and tokens ----

    public JsonObject user(String userId) {
        if (userId == null || userId.isEmpty()) return null;
        return find("users", "UserID", userId);
    }

    public JsonObject userByAccount(String account) {
        return find("users", "Account", account);
    }

    public String userName(String userId) {
        JsonObject u = user(userId);
        return u == null ? userId : J.s(u, "UserName");
    }

    public synchronized String newToken(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, J.s(user(userId), "UserID"));
        return t;
    }

    public synchronized JsonObject userByToken(String token) {
        if (token == null) return null;
        String id = tokens.get(token);
        return id == null ? null : user(id);
    }

    public synchronized boolean dropToken(String token) {
        return tokens.remove(token) != null;
    }

    /** Whether the user has a live token (logged in somewhere). */
    public synchronized boolean online(String userId) {
        return tokens.containsValue(userId);
    }

    /** Test-only: forget every token, as a server restart would. */
    public synchronized void dropAllTokens() {
        tokens.clear();
    }

    /** Absolute URL of a stored path ("" stays ""). */
    public static String url(Req r, String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http")) return rel == null ? "" : rel;
        return r.base() + (rel.startsWith("/") ? rel.substring(1) : rel);
    }

    // ---- modules (licence state stays as the seed says, unless test code marks one bought) ----

    public synchronized void markBought(String moduleId) {
        bought.add(moduleId);
    }

    public synchronized boolean isBought(String moduleId) {
        return bought.contains(moduleId);
    }
}
