/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Notices: PsnInfo/Notice/Interface/API_Notice_*.ashx and PsnInfo/Comm/Interface/API_Notice_*.ashx
 * (lists, details, publish/draft, delete, withdraw, read details, remind), the recipient choosers
 * of every part (API_{Notice|Email|Qtn|Forum}_GetSelectObjs*.ashx) and the v10 selector
 * UserMgr/Comm/Api/Service_SelectObj.ashx.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Set;

public class NoticeHandler implements Handler {
    private final Store store;

    public NoticeHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Req r) throws IOException {
        String lp = r.lpath;
        if (lp.endsWith("/usermgr/comm/api/service_selectobj.ashx")) {
            return selectObj(r);
        }
        if (!lp.contains("/psninfo/notice/interface/") && !lp.contains("/psninfo/comm/interface/")) {
            return false;
        }
        String call = lp.substring(lp.lastIndexOf('/') + 1);
        if (call.contains("getselectobjs") || call.contains("getasyncselectobjs")) {
            return chooser(r, call);
        }
        if (!call.startsWith("api_notice_")) {
            return false;
        }
        call = call.substring("api_notice_".length());
        deliver(store);
        JsonObject u = r.user("UserID", "PublisherID");
        String uid = J.s(u, "UserID");
        switch (call) {
            case "getadminflagbyuserid.ashx":
            case "ishavepublishedformobile.ashx":
                return r.json(J.o("Result", canPublish(u) ? 1 : 0));
            case "getreceivedlistformobile.ashx":
                return received(r, uid);
            case "getpublishedlistformobile.ashx":
                return sent(r, uid, true);
            case "getdraftlistformobile.ashx":
                return sent(r, uid, false);
            case "getreceiveddetailformobile.ashx":
            case "getpublisheddetailformobile.ashx":
                return detail(r, uid, call.contains("received"));
            case "getdraftdetailformobile.ashx": {
                JsonObject n = own(r.p("NoticeID"), uid);
                if (n == null) return r.json(new JsonObject());
                JsonObject d = J.pick(n, "NoticeTitle", "NoticeContent", "ObjIDList", "ObjUniqIDList", "ObjTypeList", "ObjNameList",
                        "PublisherIdentity", "PublishTime");
                d.add("NoticeExtra", J.arr(n, "Extra").deepCopy());
                return r.json(d);
            }
            case "publishnoticeformobile.ashx":
                return publish(r, u);
            case "deletenoticeformobile.ashx":
                return delete(r, uid);
            case "setispublished.ashx": {
                int done = 0;
                for (String id : r.p("NoticeID").split("\\|")) {
                    JsonObject n = own(id, uid);
                    if (n == null || !J.b(n, "IsPublished")) continue;
                    n.addProperty("IsPublished", false);
                    n.addProperty("Withdrawn", true);
                    removeInbox(id);
                    done++;
                }
                return r.json(J.o("Result", done > 0 ? 1 : 6));
            }
            case "getreaddetailformobile.ashx":
                return readDetail(r);
            case "getreaddetailbyusertypeformobile.ashx": {
                JsonArray list = new JsonArray();
                for (JsonElement e : inbox(r.p("NoticeID"))) {
                    JsonObject i = e.getAsJsonObject();
                    JsonObject ru = store.user(J.s(i, "UserID"));
                    if (r.has("UserType") && !r.p("UserType").equals(J.s(ru, "UserType"))) continue;
                    list.add(readRow(r, i));
                }
                return r.json(J.o("ReadList", list));
            }
            case "getreaddetailchildformobile.ashx":
                return readDetailChild(r);
            case "remindunreadformobile.ashx": {
                JsonObject n = store.find("notices", "NoticeID", r.p("NoticeID"));
                if (n == null || !J.b(n, "IsPublished")) return r.json(J.o("Result", 4));
                if (u != null && !J.s(n, "PublisherID").equalsIgnoreCase(uid)) return r.json(J.o("Result", 2));
                int k = 0;
                for (JsonElement e : inbox(J.s(n, "NoticeID"))) {
                    JsonObject i = e.getAsJsonObject();
                    if (J.b(i, "IsReaded")) continue;
                    MessageHandler.remind(store, J.s(i, "UserID"), "task", "220", "220", "请阅读通知：" + J.s(n, "NoticeTitle"), androidParam(n));
                    k++;
                }
                return r.json(J.o("Result", k > 0 ? 1 : 3));
            }
            default:
                return r.notFound();
        }
    }

    static boolean canPublish(JsonObject u) {
        for (JsonElement e : J.arr(u, "Authorities")) if ("2201".equals(e.getAsString())) return true;
        return false;
    }

    private static String androidParam(JsonObject n) {
        return "com.zenreren.cpbase%@%com.zenreren.cpbase.notice.activities.NoticeActivity%@%" + J.s(n, "NoticeID");
    }

    private JsonObject own(String id, String uid) {
        JsonObject n = store.find("notices", "NoticeID", id);
        return n != null && J.s(n, "PublisherID").equalsIgnoreCase(uid) && !J.b(n, "DeletedBySender") ? n : null;
    }

    private JsonArray inbox(String noticeId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.table("noticeInbox")) {
            if (J.s(e.getAsJsonObject(), "NoticeID").equals(noticeId)) out.add(e);
        }
        return out;
    }

    private void removeInbox(String noticeId) {
        JsonArray t = store.table("noticeInbox");
        for (int i = t.size() - 1; i >= 0; i--) {
            if (J.s(t.get(i).getAsJsonObject(), "NoticeID").equals(noticeId)) t.remove(i);
        }
    }

    private static String omit(String content) {
        String plain = content.replaceAll("<[^>]*>", "");
        return plain.length() > 60 ? plain.substring(0, 60) : plain;
    }

    private static boolean matches(JsonObject n, String key) {
        return key.isEmpty() || J.s(n, "NoticeTitle").contains(key) || J.s(n, "NoticeContent").contains(key);
    }

    private boolean received(Req r, String uid) throws IOException {
        String key = Req.dec(r.p("Key"), false);
        boolean unread = "1".equals(r.p("ListType"));
        JsonArray all = new JsonArray();
        JsonArray t = store.table("noticeInbox");
        for (int i = t.size() - 1; i >= 0; i--) {
            JsonObject in = t.get(i).getAsJsonObject();
            if (!J.s(in, "UserID").equalsIgnoreCase(uid) || (unread && J.b(in, "IsReaded"))) continue;
            JsonObject n = store.find("notices", "NoticeID", J.s(in, "NoticeID"));
            if (n == null || !matches(n, key)) continue;
            all.add(J.o("NoticeID", J.s(n, "NoticeID"), "NoticeTitle", J.s(n, "NoticeTitle"), "NoticeContentOmit", omit(J.s(n, "NoticeContent")),
                    "PublisherID", J.s(n, "PublisherID"), "PublisherName", J.s(n, "PublisherName"),
                    "PublisherPhotoPath", Store.url(r, J.s(store.user(J.s(n, "PublisherID")), "PhotoPath")),
                    "PublishTime", J.s(n, "PublishTime"), "IsReaded", J.b(in, "IsReaded") ? 1 : 0,
                    "HasAttach", J.arr(n, "Extra").size() > 0 ? 1 : 0, "id", J.s(n, "NoticeID")));
        }
        return r.json(J.o("TotalCount", all.size(), "ReceivedList", J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private boolean sent(Req r, String uid, boolean published) throws IOException {
        String key = Req.dec(r.p("Key"), false);
        JsonArray all = new JsonArray();
        JsonArray t = store.table("notices");
        for (int i = t.size() - 1; i >= 0; i--) {
            JsonObject n = t.get(i).getAsJsonObject();
            if (!J.s(n, "PublisherID").equalsIgnoreCase(uid) || J.b(n, "DeletedBySender") || !matches(n, key)) continue;
            boolean isDraft = !J.b(n, "IsPublished") && !J.b(n, "Withdrawn");
            if (published == isDraft) continue;
            if (published) {
                all.add(J.o("NoticeID", J.s(n, "NoticeID"), "NoticeTitle", J.s(n, "NoticeTitle"), "NoticeContentOmit", omit(J.s(n, "NoticeContent")),
                        "ObjNameList", J.s(n, "ObjNameList"), "PublishTime", J.s(n, "PublishTime"),
                        "IsHaveExtra", J.arr(n, "Extra").size() > 0, "id", J.s(n, "NoticeID")));
            } else {
                all.add(J.o("NoticeID", J.s(n, "NoticeID"), "NoticeTitle", J.s(n, "NoticeTitle"), "NoticeContentOmit", omit(J.s(n, "NoticeContent")),
                        "CreateTime", J.s(n, "CreateTime"), "UpdateTime", J.s(n, "UpdateTime"), "IsHaveExtra", J.arr(n, "Extra").size() > 0));
            }
        }
        return r.json(J.o("TotalCount", all.size(), published ? "PublishedList" : "TempList",
                J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private boolean detail(Req r, String uid, boolean received) throws IOException {
        JsonObject n = store.find("notices", "NoticeID", r.p("NoticeID"));
        if (n == null) return r.json(new JsonObject());
        if (received) {
            JsonObject mine = null;
            for (JsonElement e : inbox(J.s(n, "NoticeID"))) {
                if (J.s(e.getAsJsonObject(), "UserID").equalsIgnoreCase(uid)) mine = e.getAsJsonObject();
            }
            if (mine == null) return r.json(new JsonObject());
            mine.addProperty("IsReaded", true);
        } else if (!J.s(n, "PublisherID").equalsIgnoreCase(uid)) {
            return r.json(new JsonObject());
        }
        JsonObject d = J.pick(n, "NoticeID", "NoticeTitle", "NoticeContent", "PublisherID", "PublisherName", "PublishTime", "ObjNameList");
        d.addProperty("PublisherPhotoPath", Store.url(r, J.s(store.user(J.s(n, "PublisherID")), "PhotoPath")));
        JsonArray extra = new JsonArray();
        for (JsonElement e : J.arr(n, "Extra")) {
            JsonObject x = e.getAsJsonObject();
            extra.add(J.o("AttachmentUrl", Store.url(r, J.s(x, "AttachmentUrl")), "AttachmentName", J.s(x, "AttachmentName"),
                    "AttachmentSize", Store.toInt(J.s(x, "AttachmentSize"), 0)));
        }
        d.add("NoticeExtra", extra);
        return r.json(d);
    }

    private boolean publish(Req r, JsonObject u) throws IOException {
        if (u == null || !canPublish(u)) return r.json(J.o("Result", 2, "ID", ""));
        String title = Req.dec(r.p("NoticeTitle"), false);
        String content = Req.dec(r.p("NoticeContent"), false);
        boolean publish = "true".equalsIgnoreCase(r.p("IsPublished")) || "1".equals(r.p("IsPublished"));
        if (title.trim().isEmpty()) return r.json(J.o("Result", 3, "ID", ""));
        Set<String> to = Org.resolve(store, r.p("ObjIDList"), r.p("ObjUniqIDList"));
        if (publish && to.isEmpty()) return r.json(J.o("Result", 7, "ID", ""));
        JsonObject n = own(r.p("NoticeID"), J.s(u, "UserID"));
        boolean existing = n != null;
        if (n == null) {
            n = J.o("NoticeID", store.newId(), "PublisherID", J.s(u, "UserID"), "CreateTime", Store.now());
            store.table("notices").add(n);
        }
        n.addProperty("PublisherName", J.s(u, "UserName"));
        n.addProperty("PublisherIdentity", r.p("PublisherIdentity"));
        n.addProperty("NoticeTitle", title);
        n.addProperty("NoticeContent", content);
        for (String k : new String[]{"ObjIDList", "ObjUniqIDList", "ObjTypeList", "ObjNameList"}) n.addProperty(k, r.p(k));
        n.addProperty("UpdateTime", Store.now());
        n.addProperty("IsPublished", publish);
        n.add("Extra", extras(r.p("NoticeExtra"), ",", r));
        if (publish) {
            n.addProperty("PublishTime", r.p("PublishTime").isEmpty() ? Store.now() : r.p("PublishTime"));
            n.add("Receivers", J.el(to));
            n.addProperty("Undelivered", true);
            deliver(store);
        }
        return r.json(J.o("Result", existing ? 5 : 1, "ID", J.s(n, "NoticeID")));
    }

    /** Puts each published notice whose publish time has come (a timed one waits for it) into its receivers' inboxes, with a remind; runs before each call that reads them. */
    static void deliver(Store store) {
        for (JsonElement e : store.table("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!J.b(n, "Undelivered") || !J.b(n, "IsPublished") || J.s(n, "PublishTime").replace('/', '-').compareTo(Store.now()) > 0) continue;
            n.remove("Undelivered");
            for (JsonElement id : J.arr(n, "Receivers")) {
                store.table("noticeInbox").add(J.o("NoticeID", J.s(n, "NoticeID"), "UserID", id.getAsString(), "IsReaded", false));
                MessageHandler.remind(store, id.getAsString(), "msg", "220", "220", J.s(n, "PublisherName") + "发布了通知：" + J.s(n, "NoticeTitle"), androidParam(n));
            }
        }
    }

    /** "url,name,size|..." (or with another separator) into [{AttachmentUrl, AttachmentName, AttachmentSize}]. */
    static JsonArray extras(String list, String sep, Req r) {
        JsonArray out = new JsonArray();
        String l = Req.dec(list, false);
        if (l.isEmpty()) {
            String url = r.p("AttachmentUrl");
            if (!url.isEmpty()) out.add(J.o("AttachmentUrl", url, "AttachmentName", r.p("AttachmentName"), "AttachmentSize", r.p("AttachmentSize")));
            return out;
        }
        if (l.trim().startsWith("[")) {
            try {
                for (JsonElement e : new com.google.gson.JsonParser().parse(l).getAsJsonArray()) {
                    JsonObject x = e.getAsJsonObject();
                    out.add(J.o("AttachmentUrl", J.s(x, "AttachmentUrl"), "AttachmentName",
                            x.has("AttaName") ? J.s(x, "AttaName") : J.s(x, "AttachmentName"),
                            "AttachmentSize", x.has("AttaSize") ? J.s(x, "AttaSize") : J.s(x, "AttachmentSize")));
                }
                return out;
            } catch (RuntimeException ex) {
                // not a JSON list: read it as "url,name,size|..."
            }
        }
        for (String item : l.split("\\|")) {
            String[] f = item.split(java.util.regex.Pattern.quote(sep));
            if (f.length < 2 || f[0].isEmpty()) continue;
            out.add(J.o("AttachmentUrl", f[0], "AttachmentName", f[1], "AttachmentSize", f.length > 2 ? f[2] : "0"));
        }
        return out;
    }

    private boolean delete(Req r, String uid) throws IOException {
        String ids = r.has("NoticeID") ? r.p("NoticeID") : r.p("NoticeIDs");
        int type = r.pInt("DeleteType", 0);
        int done = 0;
        for (String id : ids.split("\\|")) {
            if (type == 0) {
                JsonArray t = store.table("noticeInbox");
                for (int i = t.size() - 1; i >= 0; i--) {
                    JsonObject in = t.get(i).getAsJsonObject();
                    if (J.s(in, "NoticeID").equals(id) && J.s(in, "UserID").equalsIgnoreCase(uid)) {
                        t.remove(i);
                        done++;
                    }
                }
            } else {
                JsonObject n = own(id, uid);
                if (n == null) continue;
                if (type == 1) store.table("notices").remove(n);
                else n.addProperty("DeletedBySender", true);
                done++;
            }
        }
        return r.json(J.o("Result", done > 0 ? 1 : 3));
    }

    private boolean readDetail(Req r) throws IOException {
        JsonObject n = store.find("notices", "NoticeID", r.p("NoticeID"));
        JsonArray details = new JsonArray();
        int allRead = 0;
        int all = 0;
        if (n != null) {
            JsonArray rows = inbox(J.s(n, "NoticeID"));
            for (JsonElement re : rows) {
                all++;
                if (J.b(re.getAsJsonObject(), "IsReaded")) allRead++;
            }
            for (JsonElement ge : store.table("orgGroups")) {
                JsonObject g = ge.getAsJsonObject();
                JsonArray children = new JsonArray();
                int read = 0;
                int total = 0;
                for (JsonElement m : J.arr(g, "Members")) {
                    for (JsonElement re : rows) {
                        JsonObject row = re.getAsJsonObject();
                        if (!J.s(row, "UserID").equalsIgnoreCase(m.getAsString())) continue;
                        boolean isRead = J.b(row, "IsReaded");
                        total++;
                        if (isRead) read++;
                        children.add(J.o("ObjName", store.userName(m.getAsString()), "ObjType", "0", "ObjUniqID", m.getAsString(),
                                "ObjReadCount", isRead ? 1 : 0, "ObjTotalCount", 1));
                    }
                }
                if (total == 0) continue;
                details.add(J.o("NodeName", J.s(g, "NodeName"), "NodeType", 1, "ObjType", J.s(g, "ObjType"), "ObjUniqID", J.s(g, "ObjUniqID"),
                        "ObjReadCount", read, "ObjTotalCount", total, "Children", children));
            }
        }
        return r.json(J.o("TotalCount", all, "ReadCount", allRead, "Percent", allRead + "/" + all, "ReadDetails", details));
    }

    /** One recipient's row of the read lists. */
    private JsonObject readRow(Req r, JsonObject i) {
        JsonObject ru = store.user(J.s(i, "UserID"));
        return J.o("IsGroup", 0, "IsReaded", J.b(i, "IsReaded"), "UserName", J.s(ru, "UserName"),
                "TotalCount", 1, "ReadCount", J.b(i, "IsReaded") ? 1 : 0, "PhotoPath", Store.url(r, J.s(ru, "PhotoPath")),
                "UserID", J.s(ru, "UserID"));
    }

    /** The recipients within one node of the read details (ObjUniqType 0 a user, 1 a group) who have read (IsRead 1) or not (0). */
    private boolean readDetailChild(Req r) throws IOException {
        String obj = r.p("ObjUniqID");
        JsonObject g = "0".equals(r.p("ObjUniqType")) || store.user(obj) != null ? null : Org.group(store, obj);
        boolean wantRead = !"0".equals(r.p("IsRead"));
        JsonArray list = new JsonArray();
        for (JsonElement e : inbox(r.p("NoticeID"))) {
            JsonObject i = e.getAsJsonObject();
            String id = J.s(i, "UserID");
            boolean inNode = g == null && id.equalsIgnoreCase(obj);
            if (g != null) for (JsonElement m : J.arr(g, "Members")) inNode |= m.getAsString().equalsIgnoreCase(id);
            if (inNode && J.b(i, "IsReaded") == wantRead) list.add(readRow(r, i));
        }
        return r.json(J.o("ReadList", J.page(list, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private boolean chooser(Req r, String call) throws IOException {
        if (call.contains("bykey")) {
            return r.json(Org.search(store, Req.dec(r.p("Key"), false)));
        }
        if (call.contains("getasyncselectobjs")) {
            return r.json(Org.children(store, r.p("ObjID")));
        }
        return r.json(Org.tree(store));
    }

    /**
     * v10 selector: {groupKey:{levelKey:[{sid, spid, sname, stype, slevel, simg}]}}, first row = root.
     * The seed's groups are put under the selector's group codes by their type (teachers S1 所属部门,
     * class students A1 行政班级, class parents P2 家长班级, others C 命名班级); every stype is
     * "<code>_<type>" as the app's result list groups by the code before the '_'. params: the wanted
     * codes (comma separated), none = all.
     */
    private boolean selectObj(Req r) throws IOException {
        if (r.tokenUser() == null) return r.err(3);
        java.util.List<String> wanted = java.util.Arrays.asList(r.pm(0).split("[,;]"));
        JsonObject data = new JsonObject();
        for (String[] code : new String[][]{{"S1", "所属部门"}, {"A1", "行政班级"}, {"P2", "家长班级"}, {"C", "命名班级"}}) {
            if (!r.pm(0).isEmpty() && !wanted.contains(code[0])) continue;
            JsonArray groups = new JsonArray();
            JsonArray users = new JsonArray();
            for (JsonElement e : store.table("orgGroups")) {
                JsonObject g = e.getAsJsonObject();
                String type = J.s(g, "ObjType");
                if (!code[0].equals("120".equals(type) ? "S1" : "230".equals(type) ? "A1" : "330".equals(type) ? "P2" : "C")) continue;
                groups.add(J.o("sid", J.s(g, "ObjUniqID"), "spid", code[0], "sname", J.s(g, "NodeName"), "stype", code[0] + "_" + type, "slevel", "1", "simg", ""));
                for (JsonElement m : J.arr(g, "Members")) {
                    JsonObject u = store.user(m.getAsString());
                    if (u == null) continue;
                    users.add(J.o("sid", J.s(u, "UserID"), "spid", J.s(g, "ObjUniqID"), "sname", J.s(u, "UserName"), "stype", code[0] + "_000",
                            "slevel", "2", "simg", Store.url(r, J.s(u, "PhotoPath"))));
                }
            }
            if (groups.size() == 0) continue;
            JsonObject levels = new JsonObject();
            levels.add("level0", J.a(J.o("sid", code[0], "spid", "", "sname", code[1], "stype", code[0] + "_0", "slevel", "0", "simg", "")));
            levels.add("level1", groups);
            levels.add("level2", users);
            data.add(code[0], levels);
        }
        return r.ok(data);
    }
}
