/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * The note server (its address comes from WS_G_GetSubSystemServerInfo "S22": <root>NoteServer/):
 * api/V2/Notes/GetSubjectInfo, GetSystemInfo, GetNotesInformation, OperateNote (1 add, 2 save,
 * 3 delete), GetNoteInfoByID, UploadNoteSourceInfo, UploadImg. The signed calls carry headers
 * platform (UserID), timestamp (token) and sign = md5(UserID + token + body); their JSON body is
 * encrypted with the token (the EncryptCode scheme). Replies {Reason, ErrorCode, Result}, success
 * ErrorCode "0000".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class NotesHandler implements Handler {
    private static final String[] NOTE_FIELDS = {"NoteID", "NoteTitle", "NoteContent", "SystemID", "SystemName", "SubjectID",
            "SubjectName", "IsKeyPoint", "NoteEditTime", "ResourceID", "ResourceName", "MaterialID", "MaterialIndex"};
    private final Store store;

    public NotesHandler(Store store) {
        this.store = store;
    }

    private static JsonObject reply(String code, String reason, Object result) {
        return J.o("Reason", reason, "ErrorCode", code, "Result", result);
    }

    @Override
    public boolean handle(Req r) throws IOException {
        int i = r.lpath.indexOf("/api/v2/notes/");
        if (i < 0) {
            return false;
        }
        String call = r.lpath.substring(i + "/api/v2/notes/".length());
        if (call.equals("uploadimg")) {
            return uploadImg(r);
        }
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        JsonObject body;
        if (call.equals("uploadnotesourceinfo")) {
            body = parse(text);
        } else {
            String userId = r.header("platform");
            String token = r.header("timestamp");
            if (userId == null || token == null || !Enc.md5(userId + token + text).equalsIgnoreCase(r.header("sign") == null ? "" : r.header("sign"))) {
                return r.json(reply("4001", "签名错误", null));
            }
            if (store.userByToken(token) == null) {
                return r.json(reply("4003", "token无效", null));
            }
            body = parse(text);
            if (body == null) body = parse(Enc.decryptCode(token, text));
        }
        if (body == null) {
            return r.json(reply("4002", "参数错误", null));
        }
        switch (call) {
            case "getsubjectinfo": // each list begins with "all" (全部), the entry the screens pick at first
                return r.json(reply("0000", "", all(J.o("SubjectID", "All", "SubjectName", "全部"), store.table("subjects"))));
            case "getsysteminfo": // the app sends the system "000" as "All"
                return r.json(reply("0000", "", all(J.o("SystemID", "000", "SystemName", "全部"), store.table("noteSystems"))));
            case "getnotesinformation":
                return list(r, body);
            case "getnoteinfobyid": {
                JsonObject n = store.find("notes", "NoteID", J.s(body, "NoteID"));
                if (n == null || !J.s(n, "UserID").equalsIgnoreCase(J.s(body, "UserID"))) return r.json(reply("4004", "笔记不存在", null));
                JsonObject d = J.pick(n, NOTE_FIELDS);
                JsonObject src = store.find("noteSources", "ResourceID", J.s(n, "ResourceID"));
                for (String k : new String[]{"MaterialName", "ResourcePCLink", "ResourceIOSLink", "ResourceAndroidLink", "MaterialURL",
                        "MaterialContent", "MaterialTotal"}) {
                    d.add(k, src != null && src.has(k) ? src.get(k).deepCopy() : J.el(k.equals("MaterialTotal") ? (Object) 0 : ""));
                }
                return r.json(reply("0000", "", d));
            }
            case "operatenote":
                return operate(r, body);
            case "uploadnotesourceinfo": {
                JsonObject old = store.find("noteSources", "ResourceID", J.s(body, "ResourceID"));
                if (old != null) store.table("noteSources").remove(old);
                store.table("noteSources").add(body);
                return r.json(reply("0000", "", ""));
            }
            default:
                return r.notFound();
        }
    }

    private static JsonArray all(JsonObject first, JsonArray rows) {
        JsonArray a = J.a(first);
        a.addAll(rows);
        return a;
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private boolean list(Req r, JsonObject b) throws IOException {
        String user = J.s(b, "UserID");
        String key = J.s(b, "Keycon");
        int keyPoint = J.i(b, "IsKeyPoint", -1);
        String from = J.s(b, "StartTime");
        String to = J.s(b, "EndTime");
        JsonArray all = new JsonArray();
        JsonArray t = store.table("notes");
        for (int k = t.size() - 1; k >= 0; k--) {
            JsonObject n = t.get(k).getAsJsonObject();
            if (!J.s(n, "UserID").equalsIgnoreCase(user)) continue;
            if (!key.isEmpty() && !J.s(n, "NoteTitle").contains(key) && !J.s(n, "NoteContent").contains(key)) continue;
            boolean skip = false;
            for (String[] f : new String[][]{{"NoteID", "NoteID"}, {"SysID", "SystemID"}, {"SubjectID", "SubjectID"},
                    {"ResourceID", "ResourceID"}, {"MaterialID", "MaterialID"}}) {
                String want = J.s(b, f[0]);
                if (!want.isEmpty() && !want.equals("-1") && !want.equals("All") && !want.equals(J.s(n, f[1]))) skip = true;
            }
            if (skip || (keyPoint == 1 && J.i(n, "IsKeyPoint", 0) != 1)) continue;
            String time = J.s(n, "NoteEditTime");
            if (!from.isEmpty() && time.compareTo(from) < 0) continue;
            if (!to.isEmpty() && time.substring(0, Math.min(time.length(), to.length())).compareTo(to) > 0) continue;
            all.add(J.pick(n, NOTE_FIELDS));
        }
        int page = J.i(b, "Page", 0);
        int size = J.i(b, "Size", 0);
        return r.json(reply("0000", "", J.o("TotalCount", all.size(), "NoteList", page <= 0 ? all : J.page(all, page, size))));
    }

    private boolean operate(Req r, JsonObject b) throws IOException {
        int flag = J.i(b, "OperateFlag", 0);
        String user = J.s(b, "UserID");
        JsonObject n = store.find("notes", "NoteID", J.s(b, "NoteID"));
        if (flag != 1 && (n == null || !J.s(n, "UserID").equalsIgnoreCase(user))) {
            return r.json(reply("4004", "笔记不存在", ""));
        }
        if (flag == 3) {
            store.table("notes").remove(n);
            return r.json(reply("0000", "", J.s(n, "NoteID")));
        }
        if (flag != 1 && flag != 2) return r.json(reply("4002", "参数错误", ""));
        if (J.s(b, "NoteTitle").trim().isEmpty() && J.s(b, "NoteContent").trim().isEmpty()) return r.json(reply("4002", "笔记内容为空", ""));
        if (flag == 1) {
            n = J.o("NoteID", store.newId(), "UserID", user);
            store.table("notes").add(n);
        }
        for (String k : new String[]{"SchoolID", "UserName", "NoteTitle", "NoteContent", "SystemID", "SystemName", "SubjectID", "SubjectName",
                "ResourceID", "ResourceName", "MaterialID"}) {
            n.addProperty(k, J.s(b, k));
        }
        n.addProperty("MaterialIndex", J.i(b, "MaterialIndex", 0));
        n.addProperty("IsKeyPoint", J.i(b, "IsKeyPoint", 0));
        n.addProperty("NoteEditTime", Store.now());
        return r.json(reply("0000", "", J.s(n, "NoteID")));
    }

    private boolean uploadImg(Req r) throws IOException {
        byte[] data = Multipart.firstFile(r);
        String user = Multipart.field(r, "UserID");
        if (data == null || data.length == 0 || store.user(user) == null) return r.json(reply("4002", "上传失败", ""));
        String rel = "NoteServer/Images/" + user + "/" + store.newId() + ".jpg";
        store.files.put(rel.toLowerCase(), data);
        return r.json(reply("0000", "", r.base() + rel));
    }
}
