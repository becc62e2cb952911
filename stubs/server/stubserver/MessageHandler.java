/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * PsnInfo/Remind/Interface/ForMobile/API_PsnI_*.ashx: the unread counts the desktop polls, the
 * message and task lists (filled by the other parts: a notice, a mail, a questionnaire leaves a
 * reminder for each receiver), memos and the push settings.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class MessageHandler implements Handler {
    private static final String REM = "/psninfo/remind/interface/formobile/";
    private final Store store;

    public MessageHandler(Store store) {
        this.store = store;
    }

    /** Leaves a reminder (kind "msg" or "task") for a user; called by the other parts. */
    static JsonObject remind(Store store, String userId, String kind, String sysId, String dealType, String content, String androidParam) {
        JsonObject group = store.find("msgGroups", "SysID", sysId);
        JsonObject o = J.o("InfoID", store.newId(), "UserID", userId, "Kind", kind, "SysID", sysId,
                "MsgGroup", J.s(group, "MsgGroupID"), "MsgGroupName", J.s(group, "MsgGroupName"),
                "MsgGroupShortName", J.s(group, "MsgGroupShortName"), "UserName", store.userName(userId),
                "AndroidParam", androidParam, "IosParam", "", "MsgType", dealType, "MsgContent", content, "MsgUrl", "",
                "RemindDate", Store.now(), "MsgDealType", dealType, "ExpireDate", "", "IsReaded", 0);
        store.table("reminds").add(o);
        return o;
    }

    @Override
    public boolean handle(Req r) throws IOException {
        int i = r.lpath.indexOf(REM);
        if (i < 0) {
            return false;
        }
        String call = r.lpath.substring(i + REM.length());
        NoticeHandler.deliver(store);
        JsonObject u = r.user("UserID");
        if (u == null) {
            return r.json(J.o("Result", 3));
        }
        String uid = J.s(u, "UserID");
        switch (call) {
            case "api_psni_getnewmsgcountformobile.ashx":
                return r.json(counts(u));
            case "api_psni_getmsglistformobile.ashx":
                return list(r, uid, "msg");
            case "api_psni_gettasklistformobile.ashx":
                return list(r, uid, "task");
            case "api_psni_deletemsgformobile.ashx": {
                int n = 0;
                for (String id : r.p("InfoID").split("\\|")) {
                    JsonObject m = mine("reminds", "InfoID", id, uid);
                    if (m != null && store.table("reminds").remove(m)) n++;
                }
                return r.json(J.o("Result", n > 0 ? 1 : 4));
            }
            case "api_psni_clearmsgformobile.ashx": {
                JsonArray t = store.table("reminds");
                for (int k = t.size() - 1; k >= 0; k--) {
                    if (J.s(t.get(k).getAsJsonObject(), "UserID").equals(uid)) t.remove(k);
                }
                return r.json(J.o("Result", 1));
            }
            case "api_psni_getmemorandumlistformobile.ashx":
                return memos(r, uid);
            case "api_psni_insertmemorandumformobile.ashx":
            case "api_psni_updatememorandumformobile.ashx":
                return saveMemo(r, uid, call.contains("insert"));
            case "api_psni_deletememorandumformobile.ashx": {
                JsonObject m = mine("memos", "MemorandumID", r.p("MemorandumID"), uid);
                if (m == null) return r.json(J.o("Result", 4));
                store.table("memos").remove(m);
                return r.json(J.o("Result", 1));
            }
            case "api_psni_setmemorandumtopformobile.ashx": {
                JsonObject m = mine("memos", "MemorandumID", r.p("MemorandumID"), uid);
                if (m == null) return r.json(J.o("Result", 4));
                m.addProperty("IsSetTop", Store.toInt(r.p("Flag"), 0));
                return r.json(J.o("Result", 1));
            }
            case "api_psni_getmsgsettingformobile.ashx":
                return settings(r, u);
            case "api_psni_setundisturbedformobile.ashx":
                u.addProperty("IsUndisturbed", Store.toInt(r.p("Flag"), 0));
                return r.json(J.o("Result", 1));
            case "api_psni_setunpushformobile.ashx": {
                JsonArray off = J.arr(u, "UnPush");
                String type = r.p("MsgDealType");
                for (int k = off.size() - 1; k >= 0; k--) if (off.get(k).getAsString().equals(type)) off.remove(k);
                if ("0".equals(r.p("Flag"))) off.add(type); // the app sends Flag 1 for "push on"
                return r.json(J.o("Result", 1));
            }
            default:
                return r.notFound();
        }
    }

    private JsonObject mine(String table, String key, String id, String uid) {
        for (JsonElement e : store.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, key).equals(id) && J.s(o, "UserID").equalsIgnoreCase(uid)) return o;
        }
        return null;
    }

    private int count(String table, String userField, String uid, String flagField) {
        int n = 0;
        for (JsonElement e : store.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, userField).equalsIgnoreCase(uid) && !J.b(o, flagField)) n++;
        }
        return n;
    }

    /** Unread counts computed from the state: reminders, tasks, notices, questionnaires, mail, chat. */
    private JsonObject counts(JsonObject u) {
        String uid = J.s(u, "UserID");
        int msg = 0;
        int task = 0;
        String max = ""; // the newest message's time
        String now = Store.now();
        for (JsonElement e : store.table("reminds")) {
            JsonObject o = e.getAsJsonObject();
            String time = J.s(o, "RemindDate");
            if (!J.s(o, "UserID").equalsIgnoreCase(uid) || time.compareTo(now) > 0) continue; // not yet due
            if (time.compareTo(max) > 0) max = time;
            if (J.b(o, "IsReaded")) continue;
            if ("task".equals(J.s(o, "Kind"))) task++;
            else msg++;
        }
        int notice = count("noticeInbox", "UserID", uid, "IsReaded");
        int email = count("mailInbox", "UserID", uid, "IsReaded");
        int qtn = count("surveyInvites", "UserID", uid, "Done");
        int chat = ChatHandler.unread(store, uid);
        return J.o("MaxTime", max, "IsUndisturbed", J.i(u, "IsUndisturbed", 0),
                "itemCount", J.o("TotalCount", msg + task + notice + email + qtn + chat, "RemindMsgCount", msg,
                        "RemindTaskCount", task, "NoticeCount", notice, "QtnCount", qtn, "EmailCount", email, "ChatCount", chat));
    }

    private boolean list(Req r, String uid, String kind) throws IOException {
        List<String> types = r.p("MsgTypes").matches("|msg|task|memo") ? null : Arrays.asList(r.p("MsgTypes").split("[,|]"));
        JsonArray all = new JsonArray();
        JsonArray t = store.table("reminds");
        String now = Store.now();
        for (int k = t.size() - 1; k >= 0; k--) {
            JsonObject o = t.get(k).getAsJsonObject();
            if (!J.s(o, "UserID").equalsIgnoreCase(uid) || !kind.equals(J.s(o, "Kind"))) continue;
            if (J.s(o, "RemindDate").compareTo(now) > 0) continue; // listed once its time has come
            if (types != null && !types.contains(J.s(o, "MsgType")) && !types.contains(J.s(o, "MsgGroup"))) continue;
            o.addProperty("IsReaded", 1);
            JsonObject row = J.pick(o, "InfoID", "SysID", "MsgGroup", "MsgGroupName", "MsgGroupShortName", "UserName", "AndroidParam",
                    "IosParam", "MsgType", "MsgContent", "MsgUrl", "RemindDate", "MsgDealType", "ExpireDate");
            // the app's message class: 1 message, 2 task, 3 one's own reminder (a memo's, filed so)
            if (!"3".equals(J.s(o, "MsgType"))) row.addProperty("MsgType", "task".equals(kind) ? 2 : 1);
            all.add(row);
        }
        return r.json(J.o("TotalCount", all.size(), "InfoList", J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private boolean memos(Req r, String uid) throws IOException {
        JsonArray top = new JsonArray();
        JsonArray rest = new JsonArray();
        JsonArray t = store.table("memos");
        for (int k = t.size() - 1; k >= 0; k--) {
            JsonObject o = t.get(k).getAsJsonObject();
            if (!J.s(o, "UserID").equalsIgnoreCase(uid)) continue;
            JsonObject row = J.pick(o, "MemorandumID", "MemorandumContent", "IsAddRemindMsg", "RemindDate", "CreateTime", "UpdateTime", "IsSetTop");
            (J.i(o, "IsSetTop", 0) == 1 ? top : rest).add(row);
        }
        top.addAll(rest);
        return r.json(J.o("TotalCount", top.size(), "InfoList", J.page(top, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private boolean saveMemo(Req r, String uid, boolean insert) throws IOException {
        String content = Req.dec(r.p("MemorandumContent"), false);
        if (content.trim().isEmpty()) {
            return r.json(J.o("Result", 3));
        }
        JsonObject m;
        if (insert) {
            m = J.o("MemorandumID", store.newId(), "UserID", uid, "CreateTime", Store.now(), "IsSetTop", 0);
            store.table("memos").add(m);
        } else {
            m = mine("memos", "MemorandumID", r.p("MemorandumID"), uid);
            if (m == null) return r.json(J.o("Result", 4));
        }
        m.addProperty("MemorandumContent", content);
        m.addProperty("IsAddRemindMsg", Store.toInt(r.p("IsAddRemindMsg"), 0));
        m.addProperty("RemindDate", r.p("RemindDate"));
        m.addProperty("UpdateTime", Store.now());
        if (J.i(m, "IsAddRemindMsg", 0) == 1) {
            JsonObject o = remind(store, uid, "msg", "301", "301", content, ""); // 301: a memo
            o.addProperty("MsgType", 3); // one's own reminder: a tap shows its text
            o.addProperty("RemindDate", r.p("RemindDate") + ":00"); // filed at the memo's reminder time (sent without seconds)
        }
        return r.json(J.o("Result", 1));
    }

    private boolean settings(Req r, JsonObject u) throws IOException {
        JsonArray off = J.arr(u, "UnPush");
        JsonArray groups = new JsonArray();
        for (JsonElement e : store.table("msgGroups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray children = new JsonArray();
            for (JsonElement c : J.arr(g, "DealTypes")) {
                JsonObject d = c.getAsJsonObject();
                boolean unpush = false;
                for (JsonElement x : off) if (x.getAsString().equals(J.s(d, "MsgDealType"))) unpush = true;
                children.add(J.o("MsgDealType", J.s(d, "MsgDealType"), "MsgDealTypeDescription", J.s(d, "MsgDealTypeDescription"),
                        "IsUnPush", unpush ? 1 : 0));
            }
            groups.add(J.o("MsgGroupID", J.s(g, "MsgGroupID"), "MsgGroupName", J.s(g, "MsgGroupName"), "Children", children));
        }
        return r.json(J.o("IsUndisturbed", J.i(u, "IsUndisturbed", 0), "GroupList", groups));
    }
}
