/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Mail: PsnInfo/Email/Interface/API_Email_*.ashx — inbox, sent, drafts, details, send/save,
 * delete, recall, important flags, contacts. A sent mail lands in each receiver's inbox.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Set;

public class EmailHandler implements Handler {
    private final Store store;

    public EmailHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Req r) throws IOException {
        String lp = r.lpath;
        if (!lp.contains("/psninfo/email/interface/api_email_")) {
            return false;
        }
        String call = lp.substring(lp.lastIndexOf("api_email_") + "api_email_".length());
        JsonObject u = r.user("UserID", "SenderID");
        if (u == null) {
            return r.json(J.o("Result", 3));
        }
        String uid = J.s(u, "UserID");
        switch (call) {
            case "getreceivedlistformobile.ashx":
                return inbox(r, uid);
            case "getsendedlistformobile.ashx":
                return sent(r, uid, true);
            case "getdraftlistformobile.ashx":
                return sent(r, uid, false);
            case "getreceiveddetailformobile.ashx":
            case "getsendeddetailformobile.ashx":
                return detail(r, uid, call.contains("received"));
            case "getdraftdetailformobile.ashx": {
                JsonObject m = own(r.p("EmailID"), uid);
                if (m == null) return r.json(new JsonObject());
                return r.json(J.o("EmailTitle", J.s(m, "EmailTitle"), "EmailContent", J.s(m, "EmailContent"),
                        "ReceiveObjectIDs", J.s(m, "ObjIDList"), "ReceiveObjectNames", J.s(m, "ObjNameList"),
                        "EmailExtra", extras(r, m)));
            }
            case "sendemailformobile.ashx":
            case "quicksendemail.ashx":
                return send(r, u);
            case "deleteemailformobile.ashx":
                return delete(r, uid);
            case "changeissendedformobile.ashx": {
                int ok = 0;
                int fail = 0;
                for (String id : r.p("EmailID").split("\\|")) {
                    JsonObject m = own(id, uid);
                    if (m == null || !J.b(m, "IsSended")) {
                        fail++;
                        continue;
                    }
                    // each receiver's copy: an unread one is taken back, a read one stays (recall failed)
                    int kept = 0;
                    JsonArray t = store.table("mailInbox");
                    for (int i = t.size() - 1; i >= 0; i--) {
                        JsonObject in = t.get(i).getAsJsonObject();
                        if (!J.s(in, "EmailID").equals(id)) continue;
                        if (J.i(in, "IsReaded", 0) != 0) {
                            kept++;
                            continue;
                        }
                        t.remove(i);
                        ok++;
                    }
                    fail += kept;
                    if (kept == 0) {
                        m.addProperty("IsSended", false);
                        m.addProperty("ModifiedTime", Store.now());
                    }
                }
                return r.json(J.o("Result", ok > 0 ? 1 : 4, "SuccessCount", ok, "FailCount", fail));
            }
            case "setimportantemailformobile.ashx":
                return important(r, uid, "1".equals(r.p("IsImportant")));
            case "setisimportant.ashx":
                // this call marks with 0 and clears with 1
                return important(r, uid, "0".equals(r.p("IsImportant")));
            case "replyemailupdate.ashx": {
                JsonObject in = inboxRow(r.p("EmailID"), uid);
                if (in != null) in.addProperty("IsReaded", 2);
                return r.json(J.o("Result", in != null ? 1 : 4));
            }
            case "getcontactbyidformobile.ashx": {
                String key = Req.dec(r.p("Key"), false);
                return r.json(key.isEmpty() ? Org.tree(store) : Org.search(store, key));
            }
            default:
                return r.notFound();
        }
    }

    private JsonObject own(String id, String uid) {
        JsonObject m = store.find("mails", "EmailID", id);
        return m != null && J.s(m, "SenderID").equalsIgnoreCase(uid) ? m : null;
    }

    private JsonObject inboxRow(String id, String uid) {
        for (JsonElement e : store.table("mailInbox")) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, "EmailID").equals(id) && J.s(o, "UserID").equalsIgnoreCase(uid)) return o;
        }
        return null;
    }

    private static boolean matches(JsonObject m, String key) {
        return key.isEmpty() || J.s(m, "EmailTitle").contains(key) || J.s(m, "SenderName").contains(key);
    }

    private boolean inbox(Req r, String uid) throws IOException {
        int type = r.pInt("EmailType", 0);
        String key = Req.dec(r.p("Key"), false);
        JsonArray all = new JsonArray();
        JsonArray t = store.table("mailInbox");
        for (int i = t.size() - 1; i >= 0; i--) {
            JsonObject in = t.get(i).getAsJsonObject();
            if (!J.s(in, "UserID").equalsIgnoreCase(uid)) continue;
            if (type == 1 && J.i(in, "IsReaded", 0) != 0) continue;
            if (type == 2 && !J.b(in, "IsImportant")) continue;
            JsonObject m = store.find("mails", "EmailID", J.s(in, "EmailID"));
            if (m == null || !matches(m, key)) continue;
            all.add(J.o("EmailID", J.s(m, "EmailID"), "IsReaded", J.i(in, "IsReaded", 0), "IsImportant", J.b(in, "IsImportant"),
                    "SenderPhotoPath", Store.url(r, J.s(store.user(J.s(m, "SenderID")), "PhotoPath")), "EmailTitle", J.s(m, "EmailTitle"),
                    "HasAttach", J.arr(m, "Extra").size() > 0 ? 1 : 0, "SenderName", J.s(m, "SenderName") + "%@%" + J.s(m, "SenderID"),
                    "SendUserID", J.s(m, "SenderID"), "SendTime", J.s(m, "SendTime")));
        }
        return r.json(J.o("TotalCount", all.size(), "ReceivedList", J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private boolean sent(Req r, String uid, boolean sended) throws IOException {
        String key = Req.dec(r.p("Key"), false);
        JsonArray all = new JsonArray();
        JsonArray t = store.table("mails");
        for (int i = t.size() - 1; i >= 0; i--) {
            JsonObject m = t.get(i).getAsJsonObject();
            if (!J.s(m, "SenderID").equalsIgnoreCase(uid) || J.b(m, "DeletedBySender") || J.b(m, "IsSended") != sended || !matches(m, key)) continue;
            if (sended) {
                all.add(J.o("EmailID", J.s(m, "EmailID"), "EmailTitle", J.s(m, "EmailTitle"), "HasAttach", J.arr(m, "Extra").size() > 0 ? 1 : 0,
                        "UserNames", J.s(m, "UserNames"), "SendTime", J.s(m, "SendTime")));
            } else {
                all.add(J.o("EmailID", J.s(m, "EmailID"), "EmailTitle", J.s(m, "EmailTitle"), "HasAttach", J.arr(m, "Extra").size() > 0 ? 1 : 0,
                        "RecUserName", J.s(m, "UserNames"), "ModifiedTime", J.s(m, "ModifiedTime"), "CreateTime", J.s(m, "CreateTime")));
            }
        }
        return r.json(J.o("TotalCount", all.size(), sended ? "SendedList" : "TempList", J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private JsonArray extras(Req r, JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement e : J.arr(m, "Extra")) {
            JsonObject x = e.getAsJsonObject();
            out.add(J.o("AttachmentUrl", Store.url(r, J.s(x, "AttachmentUrl")), "AttachmentName", J.s(x, "AttachmentName"),
                    "AttachmentSize", J.s(x, "AttachmentSize")));
        }
        return out;
    }

    private boolean detail(Req r, String uid, boolean received) throws IOException {
        JsonObject m = store.find("mails", "EmailID", r.p("EmailID"));
        JsonObject in = m == null ? null : inboxRow(J.s(m, "EmailID"), uid);
        if (m == null || (received ? in == null : !J.s(m, "SenderID").equalsIgnoreCase(uid))) {
            return r.json(new JsonObject());
        }
        if (in != null && J.i(in, "IsReaded", 0) == 0) in.addProperty("IsReaded", 1);
        return r.json(J.o("EmailID", J.s(m, "EmailID"), "EmailTitle", J.s(m, "EmailTitle"), "SenderName", J.s(m, "SenderName"),
                "SenderID", J.s(m, "SenderID"), "UserNames", J.s(m, "UserNames"), "SendTime", J.s(m, "SendTime"),
                "EmailContent", J.s(m, "EmailContent"), "IsImportant", in != null && J.b(in, "IsImportant"), "EmailExtra", extras(r, m)));
    }

    private boolean send(Req r, JsonObject u) throws IOException {
        String uid = J.s(u, "UserID");
        boolean send = "true".equalsIgnoreCase(r.p("IsSended")) || "1".equals(r.p("IsSended"));
        String title = Req.dec(r.p("EmailTitle"), false);
        Set<String> to = Org.resolve(store, r.p("ObjUniqIDList"), r.p("ObjIDList"));
        if (send && to.isEmpty()) return r.json(J.o("Result", 7, "ID", ""));
        if (title.trim().isEmpty()) return r.json(J.o("Result", 3, "ID", ""));
        JsonObject m = own(r.p("EmailID"), uid);
        if (m == null) {
            m = J.o("EmailID", store.newId(), "SenderID", uid, "CreateTime", Store.now());
            store.table("mails").add(m);
        }
        m.addProperty("SenderName", J.s(u, "UserName"));
        m.addProperty("EmailTitle", title);
        m.addProperty("EmailContent", Req.dec(r.p("EmailContent"), false));
        for (String k : new String[]{"ObjIDList", "ObjUniqIDList", "ObjTypeList", "ObjNameList"}) m.addProperty(k, r.p(k));
        m.addProperty("UserNames", Org.names(store, to));
        m.addProperty("ModifiedTime", Store.now());
        m.addProperty("IsSended", send);
        m.add("Extra", NoticeHandler.extras(r.p("EmailExtra"), "*", r));
        if (send) {
            m.addProperty("SendTime", Store.now());
            for (String id : to) {
                store.table("mailInbox").add(J.o("EmailID", J.s(m, "EmailID"), "UserID", id, "IsReaded", 0, "IsImportant", false));
                MessageHandler.remind(store, id, "msg", "240", "205", J.s(u, "UserName") + "给您发了邮件：" + title,
                        "com.zenreren.cpbase%@%com.zenreren.cpbase.email.activities.EmailActivity%@%" + J.s(m, "EmailID"));
            }
        }
        return r.json(J.o("Result", 1, "ID", J.s(m, "EmailID")));
    }

    private boolean delete(Req r, String uid) throws IOException {
        int type = r.pInt("DeleteType", 3);
        int done = 0;
        for (String id : r.p("EmailIDString").split("\\|")) {
            if (type == 3) {
                JsonObject in = inboxRow(id, uid);
                if (in != null && store.table("mailInbox").remove(in)) done++;
            } else {
                JsonObject m = own(id, uid);
                if (m == null) continue;
                if (type == 1) store.table("mails").remove(m);
                else m.addProperty("DeletedBySender", true);
                done++;
            }
        }
        return r.json(J.o("Result", done > 0 ? 1 : 4));
    }

    private boolean important(Req r, String uid, boolean mark) throws IOException {
        int done = 0;
        for (String id : r.p("EmailIDString").split("\\|")) {
            JsonObject in = inboxRow(id, uid);
            if (in == null) continue;
            in.addProperty("IsImportant", mark);
            done++;
        }
        return r.json(J.o("Result", done > 0 ? 1 : 4));
    }
}
