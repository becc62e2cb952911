/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * One HTTP request as the parts see it: path, query and form fields, the "params" list the app
 * joins with "|", the body, and the ways to answer.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final Store store;
    public final String method;
    /** Path without the query, decoded, double and trailing slashes folded. */
    public final String path;
    /** The same in lower case, for matching. */
    public final String lpath;
    public final byte[] body;
    /** Field name in lower case -> [raw value, decoded value]. Query first, then form body. */
    private final Map<String, String[]> fields = new LinkedHashMap<>();
    private final Map<String, String> headers;
    private final Map<String, String> replyHeaders = new LinkedHashMap<>();
    private final Socket socket;
    private final OutputStream out;
    private final boolean keepAlive;
    private boolean answered;
    /** The body goes out in small pieces with short sleeps (StubServer.slowDownloads). */
    boolean trickle;

    Req(Store store, Socket socket, OutputStream out, String method, String target,
        Map<String, String> headers, byte[] body, boolean keepAlive) {
        this.store = store;
        this.socket = socket;
        this.out = out;
        this.headers = headers;
        this.keepAlive = keepAlive;
        this.method = method.toUpperCase();
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', 7);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String p = q < 0 ? target : target.substring(0, q);
        p = p.replaceAll("/{2,}", "/");
        String d = dec(p, false).trim();
        while (d.length() > 1 && d.endsWith("/")) {
            d = d.substring(0, d.length() - 1);
        }
        this.path = d;
        this.lpath = path.toLowerCase();
        this.body = body;
        if (q >= 0) {
            // as ASP.NET and Node read queries: '+' is a space (the app's encoders write a real '+' as %2B)
            parseFields(target.substring(q + 1), true);
        }
        String ct = header("Content-Type");
        if (ct != null && ct.toLowerCase().contains("application/x-www-form-urlencoded") && body.length > 0) {
            parseFields(new String(body, StandardCharsets.UTF_8), true);
        }
    }

    private void parseFields(String s, boolean plusIsSpace) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            String key = dec(k, plusIsSpace).toLowerCase();
            if (!fields.containsKey(key)) {
                fields.put(key, new String[]{v, dec(v, plusIsSpace)});
            }
        }
    }

    /** Lenient percent-decoding (UTF-8); a stray '%' stays as it is. */
    public static String dec(String s, boolean plusIsSpace) {
        if (s == null) {
            return "";
        }
        if (s.indexOf('%') < 0 && !(plusIsSpace && s.indexOf('+') >= 0)) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }

    /** Uri.encode of the app: everything but letters, digits and -_.!~*'() is %XX (UTF-8). */
    public static String enc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (byte x : s.getBytes(StandardCharsets.UTF_8)) {
            int c = x & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.!~*'()".indexOf(c) >= 0) {
                b.append((char) c);
            } else {
                b.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return b.toString();
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public int localPort() {
        return socket.getLocalPort();
    }

    public void replyHeader(String name, String value) {
        replyHeaders.put(name, value);
    }



    /** A field of the query or the form, name in any case, decoded once; "" when absent. */
    public String p(String name) {
        String[] v = fields.get(name.toLowerCase());
        return v == null ? "" : v[1];
    }

    /** The first of the named fields that is present and not empty, "" when none. */
    public String any(String... names) {
        for (String n : names) {
            if (!p(n).isEmpty()) return p(n);
        }
        return "";
    }

    public boolean has(String name) {
        return fields.containsKey(name.toLowerCase());
    }

    /** The page asked for (PageIndex, or IndexPage as some beans name it); 0 counts as 1. */
    public int pageIndex() {
        return Math.max(1, has("PageIndex") ? pInt("PageIndex", 1) : pInt("IndexPage", 1));
    }

    public int pInt(String name, int def) {
        return Store.toInt(p(name), def);
    }

    /**
     * The "params" field: values each Uri-encoded and joined with "|". Sent straight in a URL the
     * bars stay bare; sent through a form or Retrofit the whole is encoded once more.
     */
    public List<String> params() {
        List<String> out = new ArrayList<>();
        String[] v = fields.get("params");
        if (v == null || v[0].isEmpty()) {
            return out;
        }
        if (v[0].indexOf('|') >= 0) {
            for (String s : v[0].split("\\|", -1)) {
                out.add(dec(s, true));
            }
        } else {
            for (String s : v[1].split("\\|", -1)) {
                out.add(dec(s, false));
            }
        }
        return out;
    }

    /** The i-th value of "params", "" when there are fewer. */
    public String pm(int i) {
        List<String> l = params();
        return i < l.size() ? l.get(i) : "";
    }

    public String token() {
        return p("token");
    }

    /** The user the request's token belongs to, or null. */
    public JsonObject tokenUser() {
        return store.userByToken(token());
    }

    /** The user named by a UserID field (any of the given names), else the token's user. */
    public JsonObject user(String... names) {
        for (String n : names) {
            JsonObject u = store.user(p(n));
            if (u != null) {
                return u;
            }
        }
        return tokenUser();
    }

    public JsonElement jsonBody() {
        try {
            return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** http://host:port/ as the client reached this server. */
    public String base() {
        String host = header("Host");
        if (host == null) {
            host = "127.0.0.1:" + socket.getLocalPort();
        }
        return "http://" + host + "/";
    }

    public boolean answered() {
        return answered;
    }

    public void send(int status, String contentType, byte[] data) throws IOException {
        answered = true;
        StringBuilder h = new StringBuilder("HTTP/1.1 " + status + " " + reason(status) + "\r\n");
        h.append("Content-Type: ").append(contentType).append("\r\n");
        for (Map.Entry<String, String> e : replyHeaders.entrySet()) {
            h.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        h.append("Content-Length: ").append(data.length).append("\r\n");
        h.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(method)) {
            for (int at = 0; trickle && at < data.length; at += 2048) {
                out.write(data, at, Math.min(2048, data.length - at));
                out.flush();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new java.io.InterruptedIOException();
                }
            }
            if (!trickle) out.write(data);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 416: return "Range Not Satisfiable";
            case 500: return "Internal Server Error";
            default: return "Status";
        }
    }

    public boolean text(String s) throws IOException {
        send(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    public boolean xml(String s) throws IOException {
        send(200, "text/xml; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    public boolean json(JsonElement e) throws IOException {
        send(200, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** The platform envelope {"error":0,"data":...}. */
    public boolean ok(JsonElement data) throws IOException {
        return json(J.o("error", 0, "data", data));
    }

    /** {"error":n,"data":""}: 3 = token not valid. */
    public boolean err(int code) throws IOException {
        return json(J.o("error", code, "data", ""));
    }

    /** {"error":0,"data":{"result":v}}. */
    public boolean result(Object v) throws IOException {
        return ok(J.o("result", v));
    }

    public boolean notFound() throws IOException {
        send(404, "text/plain; charset=utf-8", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
