/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Static files: everything stored in the state (uploads, avatars, attachments), by path, with
 * Range support for resumed downloads. Seeded users get a small solid avatar picture.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FileHandler implements Handler {
    private final Store store;

    public FileHandler(Store store) {
        this.store = store;
        int n = 0;
        for (JsonElement e : store.table("users")) {
            JsonObject u = e.getAsJsonObject();
            String p = J.s(u, "PhotoPath");
            if (!p.isEmpty() && !p.startsWith("http")) {
                store.files.put(p.toLowerCase(), png(new Color(Color.HSBtoRGB((n++ * 0.13f) % 1f, 0.5f, 0.85f))));
            }
        }
    }

    static byte[] png(Color c) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Override
    public boolean handle(Req r) throws IOException {
        if (!"GET".equals(r.method) && !"HEAD".equals(r.method)) {
            return false;
        }
        String key = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        byte[] data = store.files.get(key.toLowerCase());
        if (data == null) {
            return false;
        }
        return send(r, data, key.substring(key.lastIndexOf('/') + 1));
    }

    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Sends file bytes, honouring "Range: bytes=from-[to]". */
    static boolean send(Req r, byte[] data, String name) throws IOException {
        String range = r.header("Range");
        r.replyHeader("Accept-Ranges", "bytes");
        r.replyHeader("Content-Disposition", "attachment; filename=\"" + Req.enc(name) + "\"");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            int from = Store.toInt(se[0], 0);
            int to = se.length > 1 && !se[1].trim().isEmpty() ? Store.toInt(se[1], data.length - 1) : data.length - 1;
            to = Math.min(to, data.length - 1);
            if (from > to) {
                r.replyHeader("Content-Range", "bytes */" + data.length);
                r.send(416, "text/plain", new byte[0]);
                return true;
            }
            byte[] part = java.util.Arrays.copyOfRange(data, from, to + 1);
            r.replyHeader("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            r.send(206, type(name), part);
            return true;
        }
        r.send(200, type(name), data);
        return true;
    }
}
