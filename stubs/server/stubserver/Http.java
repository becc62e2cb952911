/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * A small HTTP/1.1 server on 127.0.0.1 (the JDK's HttpServer refuses the bare '|' that the app's
 * hand-built URLs carry in their query). Keep-alive, Content-Length and chunked bodies.
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Http {
    interface Sink {
        void serve(Req r) throws IOException;
    }

    private final ServerSocket server;
    private final ExecutorService pool;
    private final Store store;
    private final Sink sink;
    private volatile boolean running = true;
    private final java.util.Set<Socket> open = java.util.concurrent.ConcurrentHashMap.newKeySet();

    Http(int port, Store store, Sink sink) throws IOException {
        this.store = store;
        this.sink = sink;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 100);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                try {
                    pool.execute(() -> serveConnection(s));
                } catch (java.util.concurrent.RejectedExecutionException stopped) {
                    s.close(); // accepted while stopping: the client hears at once instead of waiting out its timeout
                    return;
                }
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serveConnection(Socket s) {
        boolean keep = true;
        open.add(s);
        try {
            s.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (keep && running) {
                String line = readLine(in);
                if (line == null) break;
                if (line.isEmpty()) continue;
                String[] rl = line.split(" ");
                // A request line with fewer than two words ends the connection with no answer at
                // all, whereas HTTP has a server reply 400 Bad Request.
                if (rl.length < 2) break;
                Map<String, String> headers = new LinkedHashMap<>();
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                String version = rl.length > 2 ? rl[2] : "HTTP/1.0";
                String conn = headers.getOrDefault("connection", "");
                keep = version.equals("HTTP/1.1") ? !conn.equalsIgnoreCase("close") : conn.equalsIgnoreCase("keep-alive");
                Req r = new Req(store, s, out, rl[0], rl[1], headers, body, keep);
                try {
                    sink.serve(r);
                } catch (Throwable t) {
                    if (!r.answered()) {
                        java.io.StringWriter sw = new java.io.StringWriter();
                        t.printStackTrace(new java.io.PrintWriter(sw));
                        r.send(500, "text/plain; charset=utf-8", sw.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (!r.answered()) r.notFound();
                out.flush();
            }
        } catch (SocketException e) {
            // the client closed the connection
        } catch (IOException e) {
            // broken connection
        } finally {
            open.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
                // closed anyway
            }
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c < 0 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                String sz = readLine(in);
                if (sz == null) break;
                int n = Integer.parseInt(sz.split(";")[0].trim(), 16);
                if (n == 0) {
                    String t;
                    while ((t = readLine(in)) != null && !t.isEmpty()) {
                        // trailers
                    }
                    break;
                }
                out.write(readN(in, n));
                readLine(in);
            }
            return out.toByteArray();
        }
        int len = Store.toInt(headers.getOrDefault("content-length", "0"), 0);
        return readN(in, len);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int k = in.read(b, off, n - off);
            if (k < 0) throw new IOException("body cut short");
            off += k;
        }
        return b;
    }
}
