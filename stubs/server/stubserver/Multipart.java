/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Reads multipart/form-data bodies (file uploads); a body that is not multipart is the file itself.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Multipart {
    private Multipart() {
    }

    static final class Part {
        String name = "";
        String fileName;
        byte[] data;
    }

    static List<Part> parts(Req r) {
        List<Part> out = new ArrayList<>();
        String ct = r.header("Content-Type");
        if (ct == null || !ct.toLowerCase().startsWith("multipart/")) {
            return out;
        }
        int bi = ct.toLowerCase().indexOf("boundary=");
        if (bi < 0) return out;
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(b, delim, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            Part p = new Part();
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    p.name = attr(line, "name");
                    p.fileName = attr(line, "filename");
                }
            }
            p.data = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, end));
            out.add(p);
            pos = next;
        }
        return out;
    }

    private static String attr(String line, String key) {
        for (String s : line.split(";")) {
            s = s.trim();
            if (s.startsWith(key + "=")) return s.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The first part with a file name, else the first part, else the raw body. */
    static byte[] firstFile(Req r) {
        List<Part> ps = parts(r);
        if (ps.isEmpty()) {
            String ct = r.header("Content-Type");
            if (ct != null && ct.toLowerCase().contains("x-www-form-urlencoded")) return null;
            return r.body;
        }
        for (Part p : ps) if (p.fileName != null) return p.data;
        return ps.get(0).data;
    }

    static String field(Req r, String name) {
        for (Part p : parts(r)) {
            if (p.fileName == null && name.equalsIgnoreCase(p.name)) return new String(p.data, StandardCharsets.UTF_8);
        }
        return null;
    }
}
