/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Files: the chunked upload handlers (WebUploadHandler.ashx, PsnInfo_WebUploadHandler.ashx,
 * UEditorUploadHandler.ashx: method=doUpload_Mobile, raw or multipart chunks, reply "1"), the
 * download (WebUploadHandler.ashx?method=downLoadFile&params=path|name, with Range), the personal
 * disk SysMgr/PersonDisk/Api/Service_PersonDisk.ashx and the group disk
 * SysMgr/ResShare/Api/Service_ResShare.ashx.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DiskHandler implements Handler {
    private static final long DISK_CAPACITY = 1024L * 1024 * 1024;
    private static final long GROUP_CAPACITY = 200L * 1024 * 1024;
    private final Store store;
    /** guid -> chunk index -> bytes, until every chunk is in. */
    private final Map<String, TreeMap<Integer, byte[]>> chunks = new HashMap<>();

    public DiskHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Req r) throws IOException {
        String lp = r.lpath;
        if (lp.endsWith("webuploadhandler.ashx") || lp.endsWith("/ueditoruploadhandler.ashx")) {
            if ("downLoadFile".equalsIgnoreCase(r.p("method"))) return download(r);
            return upload(r, lp.endsWith("/psninfo_webuploadhandler.ashx"));
        }
        if (lp.endsWith("/sysmgr/persondisk/api/service_persondisk.ashx")) {
            return personDisk(r);
        }
        if (lp.endsWith("/sysmgr/resshare/api/service_resshare.ashx")) {
            return resShare(r);
        }
        return false;
    }

    // ------------------------------------------------------------ upload / download

    /** Where an upload lands: diskName folder (or the personal disk's), then guid.suffix. */
    static String uploadPath(String diskName, String userId, String guid, String suffix) {
        String file = guid + (suffix.isEmpty() ? "" : (suffix.startsWith(".") ? suffix : "." + suffix));
        String d = diskName.replace('\\', '/');
        while (d.startsWith("/")) d = d.substring(1);
        if (!d.isEmpty() && !d.endsWith("/")) d = d + "/";
        switch (d) {
            case "":
                return "PersonDisk/Upload/" + file;
            case "Chat/":
            case "ResShare/":
                return d + "Attach/" + userId + "/" + file;
            case "FriendGroupFace/":
                return d + "Attach/" + file;
            default:
                return d + file;
        }
    }

    private boolean upload(Req r, boolean oneBased) throws IOException {
        String guid = r.p("guid");
        if (guid.isEmpty() || !"doUpload_Mobile".equalsIgnoreCase(r.p("method"))) return r.text("0");
        byte[] data = Multipart.firstFile(r);
        if (data == null) return r.text("0");
        int chunk = r.pInt("chunk", 0);
        int count = Math.max(1, r.pInt("chunks", 1));
        TreeMap<Integer, byte[]> parts = chunks.computeIfAbsent(guid, g -> new TreeMap<>());
        parts.put(chunk, data);
        if (parts.size() >= count) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] b : parts.values()) out.write(b);
            chunks.remove(guid);
            String path = uploadPath(r.p("diskName"), r.p("userID"), guid, r.p("suffix"));
            store.files.put(path.toLowerCase(), out.toByteArray());
        }
        return r.text("1");
    }

    private boolean download(Req r) throws IOException {
        List<String> pm = new ArrayList<>();
        for (String s : r.p("params").split("\\|", -1)) pm.add(Req.dec(s, false));
        String path = pm.isEmpty() ? "" : pm.get(0);
        String name = pm.size() > 1 ? Req.dec(pm.get(1), false) : path.substring(path.lastIndexOf('/') + 1);
        String base = r.base();
        if (path.startsWith(base)) path = path.substring(base.length());
        while (path.startsWith("/")) path = path.substring(1);
        byte[] data = store.files.get(path.toLowerCase());
        if (data == null && !r.p("diskName").isEmpty()) {
            // chat and group-disk files are named "<userID>/<guid>.<suffix>" inside their disk
            data = store.files.get((r.p("diskName") + "/Attach/" + path).toLowerCase());
        }
        if (data == null) return r.notFound();
        r.trickle = store.slowDownloads;
        return FileHandler.send(r, data, name);
    }

    // ------------------------------------------------------------ personal disk

    private static int typeOf(String name) {
        String n = name.toLowerCase();
        if (n.matches(".*\\.(doc|docx|xls|xlsx|ppt|pptx|pdf|txt)$")) return 1;
        if (n.matches(".*\\.(mp4|avi|3gp|mkv|mov|wmv|flv)$")) return 2;
        if (n.matches(".*\\.(mp3|wav|amr|aac|wma)$")) return 3;
        if (n.matches(".*\\.(jpg|jpeg|png|gif|bmp)$")) return 4;
        return 5;
    }

    private JsonObject item(String id, String uid) {
        JsonObject o = store.find("diskItems", "FileID", id);
        return o != null && J.s(o, "OwnerID").equalsIgnoreCase(uid) ? o : null;
    }

    private List<JsonObject> items(String uid, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("diskItems")) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, "OwnerID").equalsIgnoreCase(uid) && keep.test(o)) out.add(o);
        }
        return out;
    }

    private void sort(List<JsonObject> l, String field, String order) {
        Comparator<JsonObject> c;
        if ("FileSize".equalsIgnoreCase(field)) c = Comparator.comparingLong(o -> Long.parseLong("0" + J.s(o, "FileSize").replaceAll("\\D", "")));
        else if ("FileName".equalsIgnoreCase(field)) c = Comparator.comparing(o -> J.s(o, "FileName"));
        else if ("FileType".equalsIgnoreCase(field)) c = Comparator.comparing(o -> J.s(o, "FileType"));
        else c = Comparator.comparing(o -> J.s(o, "UpdateTime"));
        l.sort("DESC".equalsIgnoreCase(order) ? c.reversed() : c);
    }

    private JsonObject folderRow(JsonObject o) {
        int n = 0;
        for (JsonElement e : store.table("diskItems")) if (J.s(e.getAsJsonObject(), "PID").equals(J.s(o, "FileID"))) n++;
        return J.o("FileID", J.s(o, "FileID"), "FileName", Req.enc(J.s(o, "FileName")), "PID", J.s(o, "PID"), "RecordCount", n,
                "UpdateTime", J.s(o, "UpdateTime"));
    }

    private static JsonObject fileRow(JsonObject o) {
        return J.o("FileID", J.s(o, "FileID"), "FileName", Req.enc(J.s(o, "FileName")), "FileSize", J.s(o, "FileSize"),
                "FilePath", J.s(o, "FilePath"), "FileType", J.s(o, "FileType"), "PID", J.s(o, "PID"), "RecordCount", 0,
                "UpdateTime", J.s(o, "UpdateTime"));
    }

    private JsonObject listing(List<JsonObject> rows, int page, int size) {
        JsonArray folders = new JsonArray();
        JsonArray files = new JsonArray();
        for (JsonObject o : rows) {
            if (J.b(o, "IsFolder")) folders.add(folderRow(o));
            else files.add(fileRow(o));
        }
        JsonArray all = new JsonArray();
        all.addAll(folders);
        all.addAll(files);
        JsonArray pageRows = J.page(all, page, size);
        JsonArray f1 = new JsonArray();
        JsonArray f2 = new JsonArray();
        for (JsonElement e : pageRows) (e.getAsJsonObject().has("FileSize") ? f2 : f1).add(e);
        return J.o("FolderList", f1, "FileList", f2);
    }

    private static JsonArray res(Object v) {
        return J.a(J.o("result", String.valueOf(v)));
    }

    private long used(String uid) {
        long n = 0;
        for (JsonObject o : items(uid, o -> !J.b(o, "IsFolder"))) n += Long.parseLong("0" + J.s(o, "FileSize").replaceAll("\\D", ""));
        return n;
    }

    private void deleteTree(String id) {
        List<JsonElement> copy = new ArrayList<>();
        for (JsonElement e : store.table("diskItems")) copy.add(e);
        for (JsonElement e : copy) {
            if (J.s(e.getAsJsonObject(), "PID").equals(id)) deleteTree(J.s(e.getAsJsonObject(), "FileID"));
        }
        store.remove("diskItems", "FileID", id);
    }

    private boolean nameTaken(String uid, String pid, String name, JsonObject except, boolean folder) {
        for (JsonObject o : items(uid, x -> J.s(x, "PID").equals(pid) && J.b(x, "IsFolder") == folder)) {
            if (o != except && J.s(o, "FileName").equals(name)) return true;
        }
        return false;
    }

    private boolean personDisk(Req r) throws IOException {
        JsonObject u = r.tokenUser();
        if (u == null) return r.err(3);
        String uid = J.s(u, "UserID");
        List<String> pm = r.params();
        String m = r.p("method");
        switch (m) {
            case "GetFileList": {
                String pid = LoginHandler.get(pm, 0);
                List<JsonObject> rows = items(uid, o -> J.s(o, "PID").equals(pid));
                sort(rows, LoginHandler.get(pm, 3), LoginHandler.get(pm, 4));
                return r.ok(listing(rows, Store.toInt(LoginHandler.get(pm, 1), 1), Store.toInt(LoginHandler.get(pm, 2), 20)));
            }
            case "Query": {
                String key = LoginHandler.get(pm, 3);
                List<JsonObject> rows = items(uid, o -> J.s(o, "FileName").contains(key));
                sort(rows, LoginHandler.get(pm, 6), LoginHandler.get(pm, 7));
                return r.ok(listing(rows, Store.toInt(LoginHandler.get(pm, 4), 1), Store.toInt(LoginHandler.get(pm, 5), 20)));
            }
            case "GetFileByType": {
                String type = LoginHandler.get(pm, 0);
                List<JsonObject> rows = items(uid, o -> !J.b(o, "IsFolder") && J.s(o, "FileType").equals(type));
                sort(rows, LoginHandler.get(pm, 3), LoginHandler.get(pm, 4));
                JsonArray out = new JsonArray();
                for (JsonObject o : rows) out.add(fileRow(o));
                return r.ok(J.page(out, Store.toInt(LoginHandler.get(pm, 1), 1), Store.toInt(LoginHandler.get(pm, 2), 20)));
            }
            case "GetCapacity": {
                int[] n = new int[6];
                for (JsonObject o : items(uid, o -> !J.b(o, "IsFolder"))) n[Math.min(5, Math.max(1, J.i(o, "FileType", 5)))]++;
                return r.ok(J.a(J.o("totalCapacity", String.valueOf(DISK_CAPACITY), "UseCapacity", String.valueOf(used(uid)),
                        "TotalFileCount", String.valueOf(n[1] + n[2] + n[3] + n[4] + n[5]), "DocFileCount", String.valueOf(n[1]),
                        "PicFileCount", String.valueOf(n[4]), "VedioFileCount", String.valueOf(n[2]), "AudioFileCount", String.valueOf(n[3]),
                        "EtcFileCount", String.valueOf(n[5]))));
            }
            case "GetIndexStatistic": {
                int fav = 0;
                for (JsonElement e : store.table("favorites")) if (J.s(e.getAsJsonObject(), "UserID").equalsIgnoreCase(uid)) fav++;
                return r.ok(J.a(J.o("DiskTotalFileCount", items(uid, o -> !J.b(o, "IsFolder")).size(), "DiskUseCapacity", used(uid),
                        "DiskTotalCapacity", DISK_CAPACITY, "FavResCount", fav)));
            }
            case "CreateFolder": {
                String pid = LoginHandler.get(pm, 0);
                String name = LoginHandler.get(pm, 1);
                if (name.trim().isEmpty()) return r.ok(res(3));
                if (!pid.isEmpty() && item(pid, uid) == null) return r.ok(res(0));
                if (nameTaken(uid, pid, name, null, true)) return r.ok(res(2));
                store.table("diskItems").add(J.o("FileID", store.newId(), "OwnerID", uid, "IsFolder", true, "FileName", name, "PID", pid,
                        "UpdateTime", Store.now()));
                return r.ok(res(1));
            }
            case "EditFolderName":
            case "EditFileName": {
                JsonObject o = item(LoginHandler.get(pm, 0), uid);
                String name = LoginHandler.get(pm, 1);
                if (o == null || name.trim().isEmpty()) return r.ok(res(0));
                if (nameTaken(uid, J.s(o, "PID"), name, o, J.b(o, "IsFolder"))) return r.ok(res(2));
                o.addProperty("FileName", name);
                o.addProperty("UpdateTime", Store.now());
                return r.ok(res(1));
            }
            case "DeleteFolder":
            case "DeleteFile": {
                JsonObject o = item(LoginHandler.get(pm, 0), uid);
                if (o == null) return r.ok(res(0));
                deleteTree(J.s(o, "FileID"));
                return r.ok(res(1));
            }
            case "DeleteFileForCS": {
                int n = 0;
                for (String part : String.join("|", pm).split("\\|")) {
                    JsonObject o = item(part.split(",")[0], uid);
                    if (o == null) continue;
                    deleteTree(J.s(o, "FileID"));
                    n++;
                }
                return r.ok(res(n > 0 ? 1 : 0));
            }
            case "TransferFolder":
            case "TransferFile":
            case "TransferForCS": {
                String dest = m.equals("TransferForCS") ? LoginHandler.get(pm, 0) : LoginHandler.get(pm, 1);
                String ids = m.equals("TransferForCS") ? LoginHandler.get(pm, 1) : LoginHandler.get(pm, 0);
                if (!dest.isEmpty() && item(dest, uid) == null) return r.ok(res(0));
                int n = 0;
                for (String part : ids.split("&")) {
                    JsonObject o = item(part.split(",")[0], uid);
                    if (o == null || J.s(o, "FileID").equals(dest) || inside(dest, J.s(o, "FileID"))) continue;
                    o.addProperty("PID", dest);
                    o.addProperty("UpdateTime", Store.now());
                    n++;
                }
                return r.ok(res(n > 0 ? 1 : 0));
            }
            case "InsertFileInfo": {
                String name = LoginHandler.get(pm, 0);
                String pid = LoginHandler.get(pm, 1);
                String stored = LoginHandler.get(pm, 3);
                int dot = stored.lastIndexOf('.');
                String path = uploadPath("", uid, dot < 0 ? stored : stored.substring(0, dot), dot < 0 ? "" : stored.substring(dot + 1));
                if (!store.files.containsKey(path.toLowerCase())) return r.ok(res(0));
                String type = LoginHandler.get(pm, 2).isEmpty() ? String.valueOf(typeOf(name)) : LoginHandler.get(pm, 2);
                store.table("diskItems").add(J.o("FileID", store.newId(), "OwnerID", uid, "IsFolder", false, "FileName", name, "PID", pid,
                        "FileSize", LoginHandler.get(pm, 4), "FilePath", path, "FileType", type, "UpdateTime", Store.now()));
                return r.ok(res(1));
            }
            default:
                return r.err(-1);
        }
    }

    private boolean inside(String folderId, String ancestorId) {
        String cur = folderId;
        int guard = 0;
        while (!cur.isEmpty() && guard++ < 100) {
            if (cur.equals(ancestorId)) return true;
            JsonObject o = store.find("diskItems", "FileID", cur);
            cur = o == null ? "" : J.s(o, "PID");
        }
        return false;
    }

    // ------------------------------------------------------------ group disk

    /** Registers a file sent in a group chat as a resource of the group's disk. */
    static void addGroupRes(Store store, String groupId, String userId, String path, String name, String size, String type) {
        store.table("groupRes").add(J.o("ResID", store.newId(), "GroupID", groupId, "UserID", userId, "ResName", name, "ResSize", size,
                "Url", path, "UploadTime", Store.now(), "ResType", type, "DownloadCount", 0, "DownloadType", "1", "Reports", new JsonArray()));
    }

    private JsonObject resRow(JsonObject o, String uid) {
        boolean reported = false;
        for (JsonElement e : J.arr(o, "Reports")) if (e.getAsString().equalsIgnoreCase(uid)) reported = true;
        return J.o("ResID", J.s(o, "ResID"), "ResName", Req.enc(J.s(o, "ResName")), "ResSize", J.s(o, "ResSize"),
                "UserName", Req.enc(store.userName(J.s(o, "UserID"))), "Url", Req.enc(J.s(o, "Url")), "UploadTime", Req.enc(J.s(o, "UploadTime")),
                "ResType", J.s(o, "ResType"), "ProsecuteCount", J.arr(o, "Reports").size(), "DownloadType", J.s(o, "DownloadType"),
                "DownloadCount", J.i(o, "DownloadCount", 0), "IsReported", reported ? 1 : 0, "UserID", J.s(o, "UserID"));
    }

    private int power(JsonObject g, String uid) {
        if (g == null) return 0;
        if (J.s(g, "CreatorID").equalsIgnoreCase(uid)) return 1;
        if (g.has("Admins")) for (JsonElement e : J.arr(g, "Admins")) if (e.getAsString().equalsIgnoreCase(uid)) return 2;
        for (JsonElement e : J.arr(g, "Members")) if (e.getAsString().equalsIgnoreCase(uid)) return 3;
        return 0;
    }

    private boolean resShare(Req r) throws IOException {
        JsonObject u = r.tokenUser();
        if (u == null) return r.err(3);
        String uid = J.s(u, "UserID");
        List<String> pm = r.params();
        String m = r.p("method");
        JsonObject g = store.find("chatGroups", "GroupID", LoginHandler.get(pm, 0));
        switch (m) {
            case "GetFileUploadLimitSize":
                return r.ok(J.a(J.o("limitSize", "20")));
            case "CheckUserMgr":
                return r.ok(J.a(J.o("Power", power(g, uid), "UseState", g != null && J.b(g, "DiskOpened") ? 1 : 0)));
            case "OpenDisk":
                if (g == null || J.arr(g, "Members").size() == 0) return r.ok(J.a(J.o("result", 4)));
                g.addProperty("DiskOpened", true);
                return r.ok(J.a(J.o("result", 1)));
            case "GetResInfo":
            case "GetResInfoByType": {
                boolean byType = m.equals("GetResInfoByType");
                String filter = LoginHandler.get(pm, 2);
                String key = byType ? "" : LoginHandler.get(pm, 3);
                String type = byType ? LoginHandler.get(pm, 3) : "";
                JsonArray all = new JsonArray();
                long use = 0;
                for (JsonElement e : store.table("groupRes")) {
                    JsonObject o = e.getAsJsonObject();
                    if (g == null || !J.s(o, "GroupID").equals(J.s(g, "GroupID"))) continue;
                    use += Long.parseLong("0" + J.s(o, "ResSize").replaceAll("\\D", ""));
                    if ("1".equals(filter) && !J.s(o, "UserID").equalsIgnoreCase(uid)) continue;
                    if ("2".equals(filter) && J.arr(o, "Reports").size() == 0) continue;
                    if (!key.isEmpty() && !J.s(o, "ResName").contains(key)) continue;
                    if (!type.isEmpty() && !type.equals(J.s(o, "ResType"))) continue;
                    all.add(resRow(o, uid));
                }
                JsonArray page = J.page(all, Store.toInt(LoginHandler.get(pm, 4), 1), Store.toInt(LoginHandler.get(pm, 5), 0));
                if (byType) return r.ok(page);
                return r.ok(J.o("totalSpace", GROUP_CAPACITY, "useSpace", use, "power", power(g, uid),
                        "useState", g != null && J.b(g, "DiskOpened") ? 1 : 0, "List", page));
            }
            case "GetResStatisticInfo": {
                Map<String, long[]> byType = new TreeMap<>();
                long use = 0;
                for (JsonElement e : store.table("groupRes")) {
                    JsonObject o = e.getAsJsonObject();
                    if (g == null || !J.s(o, "GroupID").equals(J.s(g, "GroupID"))) continue;
                    long size = Long.parseLong("0" + J.s(o, "ResSize").replaceAll("\\D", ""));
                    use += size;
                    long[] c = byType.computeIfAbsent(J.s(o, "ResType"), k -> new long[3]);
                    c[0]++;
                    c[1] += J.i(o, "DownloadCount", 0);
                    c[2] += size;
                }
                JsonArray stats = new JsonArray();
                String[] names = {"", "文档", "视频", "音频", "图片", "其他"};
                for (Map.Entry<String, long[]> en : byType.entrySet()) {
                    int t = Store.toInt(en.getKey(), 5);
                    stats.add(J.o("ResType", en.getKey(), "ResTypeName", Req.enc(names[Math.max(1, Math.min(5, t))]), "ResTotalCount", en.getValue()[0],
                            "ResDownCount", en.getValue()[1], "ResTotalSpace", en.getValue()[2]));
                }
                return r.ok(J.a(J.o("TotalSpace", GROUP_CAPACITY, "UseSpace", use, "StatisticInfo", stats)));
            }
            case "ForbidResDown":
            case "ProsecuteRes":
            case "UpdateDownCount":
            case "DeleteRes": {
                JsonObject o = store.find("groupRes", "ResID", LoginHandler.get(pm, 0));
                if (o == null) return r.json(J.o("error", 0, "status", 0, "data", J.a(J.o("result", "0"))));
                if (m.equals("ForbidResDown")) o.addProperty("DownloadType", "1".equals(J.s(o, "DownloadType")) ? "0" : "1");
                if (m.equals("ProsecuteRes")) J.arr(o, "Reports").add(uid);
                if (m.equals("ProsecuteRes")) J.arr(o, "ReportReasons").add(LoginHandler.get(pm, 1) + "|" + LoginHandler.get(pm, 2));
                if (m.equals("UpdateDownCount")) o.addProperty("DownloadCount", J.i(o, "DownloadCount", 0) + 1);
                if (m.equals("DeleteRes")) store.table("groupRes").remove(o);
                return r.json(J.o("error", 0, "status", 1, "data", J.a(J.o("result", "1"))));
            }
            default:
                return r.err(-1);
        }
    }
}
