/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * The resource FTP server (its address comes from WS_Base_GetResFtpServerForMobile): a small FTP
 * server on 127.0.0.1 with passive data connections — USER/PASS (the seed's "ftp" account), PWD,
 * CWD, CDUP, MKD, LIST/NLST, STOR, RETR, SIZE, DELE, TYPE, QUIT. Files live in the same state as
 * the HTTP uploads, so a file put by FTP is also served over HTTP under the same path.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FtpServer {
    private static final Charset GBK = Charset.forName("GBK");
    private final Store store;
    private final ServerSocket server;
    private final ExecutorService pool;
    private final Set<String> dirs = new HashSet<>();
    /** Stored key (lower case) -> the path as the client wrote it, for listings. */
    private final Map<String, String> names = new java.util.HashMap<>();
    private volatile boolean running = true;

    public FtpServer(Store store) throws IOException {
        this.store = store;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-ftp");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                pool.execute(() -> session(s));
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /** "/a/b/../c" relative to cwd -> "/a/c". */
    static String resolve(String cwd, String arg) {
        String p = arg.startsWith("/") ? arg : (cwd.endsWith("/") ? cwd : cwd + "/") + arg;
        java.util.Deque<String> parts = new java.util.ArrayDeque<>();
        for (String s : p.split("/")) {
            if (s.isEmpty() || s.equals(".")) continue;
            if (s.equals("..")) {
                if (!parts.isEmpty()) parts.removeLast();
            } else {
                parts.addLast(s);
            }
        }
        return "/" + String.join("/", parts);
    }

    private static String key(String path) {
        return path.substring(1).toLowerCase();
    }

    private boolean isDir(String path) {
        if (path.equals("/")) return true;
        String k = key(path);
        synchronized (store) {
            if (dirs.contains(k)) return true;
            for (String f : store.files.keySet()) if (f.startsWith(k + "/")) return true;
        }
        return false;
    }

    private boolean isFile(String p) {
        synchronized (store) {
            return store.files.containsKey(key(p));
        }
    }

    private void session(Socket s) {
        String cwd = "/";
        String user = null;
        boolean in = false;
        ServerSocket pasv = null;
        long rest = 0;
        String from = null;
        try (Socket sock = s) {
            BufferedReader r = new BufferedReader(new InputStreamReader(sock.getInputStream(), GBK));
            Writer w = new OutputStreamWriter(sock.getOutputStream(), GBK);
            reply(w, "220 ready");
            String line;
            while ((line = r.readLine()) != null) {
                int sp = line.indexOf(' ');
                String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase(Locale.ROOT);
                String arg = sp < 0 ? "" : line.substring(sp + 1);
                if (!in && !cmd.equals("USER") && !cmd.equals("PASS") && !cmd.equals("QUIT")) {
                    reply(w, "530 not logged in");
                    continue;
                }
                switch (cmd) {
                    case "USER":
                        user = arg;
                        reply(w, "331 password");
                        break;
                    case "PASS": {
                        Map<String, String> acc = account();
                        in = acc.get("User").equals(user) && acc.get("Password").equals(arg);
                        reply(w, in ? "230 logged in" : "530 login incorrect");
                        break;
                    }
                    case "SYST":
                        reply(w, "215 UNIX Type: L8");
                        break;
                    case "FEAT":
                        reply(w, "211 no features");
                        break;
                    case "OPTS":
                    // TYPE, like OPTS, MODE and STRU, is answered 200 but otherwise ignored, so
                    // every transfer moves the stored bytes unchanged; in FTP's ASCII type, by
                    // contrast, a server converts line endings to CRLF on the wire.
                    case "TYPE":
                    case "MODE":
                    case "STRU":
                    case "NOOP":
                        reply(w, "200 ok");
                        break;
                    case "PWD":
                    case "XPWD":
                        reply(w, "257 \"" + cwd + "\"");
                        break;
                    case "CWD":
                    case "CDUP": {
                        String p = resolve(cwd, cmd.equals("CDUP") ? ".." : arg);
                        if (isDir(p)) {
                            cwd = p;
                            reply(w, "250 ok");
                        } else {
                            reply(w, "550 no such directory");
                        }
                        break;
                    }
                    case "MKD":
                    case "XMKD": {
                        String p = resolve(cwd, arg);
                        if (isDir(p)) {
                            reply(w, "550 exists");
                        } else {
                            synchronized (store) {
                                dirs.add(key(p));
                            }
                            reply(w, "257 \"" + p + "\" created");
                        }
                        break;
                    }
                    case "PASV":
                    case "EPSV": {
                        if (pasv != null) pasv.close();
                        pasv = new ServerSocket();
                        pasv.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
                        int p = pasv.getLocalPort();
                        reply(w, cmd.equals("PASV") ? "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")"
                                : "229 Entering Extended Passive Mode (|||" + p + "|)");
                        break;
                    }
                    case "LIST":
                    case "NLST": {
                        String target = resolve(cwd, arg.startsWith("-") || arg.isEmpty() ? "." : arg);
                        if (pasv == null) {
                            reply(w, "425 use PASV first");
                            break;
                        }
                        reply(w, "150 listing");
                        try (Socket d = pasv.accept()) {
                            d.getOutputStream().write(listing(target, cmd.equals("NLST")).getBytes(GBK));
                        }
                        pasv.close();
                        pasv = null;
                        reply(w, "226 done");
                        break;
                    }
                    case "STOR": {
                        String p = resolve(cwd, arg);
                        if (pasv == null) {
                            reply(w, "425 use PASV first");
                            break;
                        }
                        reply(w, "150 send");
                        byte[] data;
                        try (Socket d = pasv.accept()) {
                            data = d.getInputStream().readAllBytes();
                        }
                        pasv.close();
                        pasv = null;
                        synchronized (store) {
                            byte[] old = store.files.get(key(p));
                            if (rest > 0 && old != null) { // REST then STOR: keep the first rest bytes, append the rest
                                byte[] joined = Arrays.copyOf(old, (int) Math.min(rest, old.length) + data.length);
                                System.arraycopy(data, 0, joined, (int) Math.min(rest, old.length), data.length);
                                data = joined;
                            }
                            rest = 0;
                            store.files.put(key(p), data);
                            names.put(key(p), p.substring(1));
                        }
                        reply(w, "226 stored");
                        break;
                    }
                    case "RETR": {
                        byte[] data;
                        synchronized (store) {
                            data = store.files.get(key(resolve(cwd, arg)));
                        }
                        if (data == null || pasv == null) {
                            reply(w, data == null ? "550 no such file" : "425 use PASV first");
                            break;
                        }
                        reply(w, "150 sending");
                        try (Socket d = pasv.accept()) {
                            OutputStream o = d.getOutputStream();
                            o.write(data, (int) Math.min(rest, data.length), data.length - (int) Math.min(rest, data.length));
                            rest = 0;
                        }
                        pasv.close();
                        pasv = null;
                        reply(w, "226 sent");
                        break;
                    }
                    case "SIZE": {
                        byte[] data;
                        synchronized (store) {
                            data = store.files.get(key(resolve(cwd, arg)));
                        }
                        reply(w, data == null ? "550 no such file" : "213 " + data.length);
                        break;
                    }
                    case "DELE": {
                        byte[] old;
                        synchronized (store) {
                            old = store.files.remove(key(resolve(cwd, arg)));
                        }
                        reply(w, old == null ? "550 no such file" : "250 deleted");
                        break;
                    }
                    case "REST":
                        rest = Long.parseLong(arg.trim());
                        reply(w, "350 restarting at " + rest);
                        break;
                    case "RNFR":
                        from = resolve(cwd, arg);
                        reply(w, isFile(from) ? "350 ready" : "550 no such file");
                        break;
                    case "RNTO": {
                        String to = resolve(cwd, arg);
                        synchronized (store) {
                            byte[] data = from == null ? null : store.files.remove(key(from));
                            if (data != null) {
                                store.files.put(key(to), data);
                                names.put(key(to), to.substring(1));
                            }
                            reply(w, data != null ? "250 renamed" : "550 no such file");
                        }
                        from = null;
                        break;
                    }
                    case "RMD":
                    case "XRMD": {
                        String p = resolve(cwd, arg);
                        boolean gone;
                        synchronized (store) {
                            gone = dirs.remove(key(p));
                        }
                        reply(w, gone ? "250 removed" : "550 no such directory");
                        break;
                    }
                    case "QUIT":
                        reply(w, "221 bye");
                        return;
                    default:
                        reply(w, "502 not implemented");
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (pasv != null) {
                try {
                    pasv.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }
    }

    private Map<String, String> account() {
        Map<String, String> m = new TreeMap<>();
        synchronized (store) {
            com.google.gson.JsonObject ftp = store.section("ftp");
            m.put("User", J.s(ftp, "User"));
            m.put("Password", J.s(ftp, "Password"));
        }
        return m;
    }

    private String listing(String dir, boolean namesOnly) {
        String prefix = dir.equals("/") ? "" : key(dir) + "/";
        Map<String, Integer> entries = new TreeMap<>();
        synchronized (store) {
            for (Map.Entry<String, byte[]> e : store.files.entrySet()) {
                if (!e.getKey().startsWith(prefix)) continue;
                String shown = names.getOrDefault(e.getKey(), e.getKey());
                String rest = shown.substring(Math.min(prefix.length(), shown.length()));
                int slash = rest.indexOf('/');
                if (slash < 0) entries.put(rest, e.getValue().length);
                else entries.put(rest.substring(0, slash), -1);
            }
            for (String d : dirs) {
                if (!d.startsWith(prefix) || d.equals(prefix)) continue;
                String shown = names.getOrDefault(d, d);
                String rest = shown.substring(prefix.length());
                int slash = rest.indexOf('/');
                entries.put(slash < 0 ? rest : rest.substring(0, slash), -1);
            }
        }
        // The current time is printed as the date of every entry, whereas a real FTP server's long
        // listing shows each file's own modification time.
        String date = new SimpleDateFormat("MMM dd HH:mm", Locale.US).format(new Date());
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Integer> e : entries.entrySet()) {
            if (namesOnly) {
                b.append(e.getKey()).append("\r\n");
            } else if (e.getValue() < 0) {
                b.append("drwxr-xr-x 1 ftp ftp 0 ").append(date).append(' ').append(e.getKey()).append("\r\n");
            } else {
                b.append("-rw-r--r-- 1 ftp ftp ").append(e.getValue()).append(' ').append(date).append(' ').append(e.getKey()).append("\r\n");
            }
        }
        return b.toString();
    }

    private static void reply(Writer w, String line) throws IOException {
        w.write(line + "\r\n");
        w.flush();
    }
}
