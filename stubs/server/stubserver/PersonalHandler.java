/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx (GetUserInfo, SetUserInfo, GetSecInfo,
 * UpdatePwd, GetSysSecQue, SetSecQA, SetSecEmail, getpower, OpenBind, UnBindOpen),
 * UserMgr/PowerMgr/Api/Service_PowerMgr.ashx (CheckAuthority) and the avatar upload
 * <photo folder>/Upload.ashx.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

public class PersonalHandler implements Handler {
    private static final String[] TEXT = {"UserID", "UserName", "Gender", "SchoolID", "SchoolName", "GradeID", "GradeName",
            "GroupID", "GroupName", "ShortName", "Sign", "Telephone", "Email", "QQ", "Weixin", "Weibo", "Renren",
            "SubjectNames", "StudentID", "StudentName", "PowerNames", "RoleNames"};
    private final Store store;

    public PersonalHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Req r) throws IOException {
        if (r.lpath.endsWith("/upload.ashx")) {
            return upload(r);
        }
        if (r.lpath.endsWith("/powermgr/api/service_powermgr.ashx")) {
            JsonObject u = r.tokenUser();
            if (u == null) return r.err(3);
            boolean has = false;
            for (JsonElement e : J.arr(u, "Authorities")) {
                if (e.getAsString().equals(r.pm(0))) has = true;
            }
            return r.ok(J.o("result", has));
        }
        if (!r.lpath.endsWith("/usermgr/personalmgr/api/service_personalmgr.ashx")) {
            return false;
        }
        JsonObject me = r.tokenUser();
        if (me == null) {
            return r.err(3);
        }
        List<String> pm = r.params();
        String m = r.p("method");
        switch (m) {
            case "GetUserInfo": {
                JsonObject u = store.user(LoginHandler.get(pm, 0));
                return r.ok(u == null ? new JsonObject() : person(r, u));
            }
            case "SetUserInfo":
                return setUserInfo(r, me, pm);
            case "GetSecInfo": {
                JsonArray que = new JsonArray();
                for (JsonElement e : J.arr(me, "SecQA")) que.add(J.pick(e.getAsJsonObject(), "ID", "Que"));
                JsonArray binders = new JsonArray();
                for (JsonElement e : J.arr(me, "OpenBinder")) binders.add(e.deepCopy());
                return r.ok(J.o("PwdState", J.b(me, "PwdChanged") ? 1 : 0, "SecEmail", J.s(me, "SecEmail"),
                        "SecQue", que.size() == 0 ? null : que, "OpenBinder", binders));
            }
            case "UpdatePwd": {
                String old = LoginHandler.get(pm, 0);
                String neu = LoginHandler.get(pm, 1);
                if (!LoginHandler.checkMd5(me, old)) return r.result(-1);
                if (old.equalsIgnoreCase(neu)) return r.result(2);
                LoginHandler.setMd5(me, neu);
                return r.result(1);
            }
            case "GetSysSecQue":
                return r.ok(store.table("sysSecQuestions"));
            case "SetSecQA":
                return setSecQA(r, me, pm);
            case "SetSecEmail": {
                if ("1".equals(LoginHandler.get(pm, 0)) && !LoginHandler.get(pm, 1).equalsIgnoreCase(J.s(me, "SecEmail"))) {
                    return r.result("false");
                }
                me.addProperty("SecEmail", LoginHandler.get(pm, 2));
                return r.result("true");
            }
            case "getpower": {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.table("powers")) {
                    JsonObject p = e.getAsJsonObject();
                    boolean has = false;
                    for (JsonElement id : J.arr(me, "Powers")) if (id.getAsString().equals(J.s(p, "PowerID"))) has = true;
                    list.add(J.o("PowerName", Req.enc(J.s(p, "PowerName")), "PowerID", J.s(p, "PowerID"),
                            "PowerSign", has ? "1" : "0", "PowerLabel", Req.enc(J.s(p, "PowerLabel"))));
                }
                return r.json(J.o("error", "0", "data", J.o("PowerList", list)));
            }
            case "OpenBind":
                LoginHandler.bind(me, LoginHandler.get(pm, 0), LoginHandler.get(pm, 1), LoginHandler.get(pm, 2), LoginHandler.get(pm, 3));
                return r.result("true");
            case "UnBindOpen": {
                JsonArray b = J.arr(me, "OpenBinder");
                boolean found = false;
                for (int i = b.size() - 1; i >= 0; i--) {
                    JsonObject o = b.get(i).getAsJsonObject();
                    if (J.s(o, "OpenType").equals(LoginHandler.get(pm, 0))) {
                        b.remove(i);
                        found = true;
                    }
                }
                return r.result(found ? "true" : "false");
            }
            default:
                return r.err(-1);
        }
    }

    /** The Person reply: text values Uri-encoded, UserType/UserClass as ints. */
    JsonObject person(Req r, JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : TEXT) d.addProperty(k, Req.enc(J.s(u, k)));
        d.addProperty("PhotoPath", Req.enc(Store.url(r, J.s(u, "PhotoPath"))));
        d.addProperty("AllowUpLoad", J.b(u, "AllowUpLoad") ? "true" : "false");
        d.addProperty("UserType", J.i(u, "UserType", 2));
        d.addProperty("UserClass", J.i(u, "UserClass", 0));
        return d;
    }

    private boolean setUserInfo(Req r, JsonObject me, List<String> pm) throws IOException {
        String[] keys = {"PhotoPath", "ShortName", "Sign", "Telephone", "Email", "QQ", "Weixin", "Weibo", "Renren"};
        String nick = LoginHandler.get(pm, 1);
        if (nick.length() > 20 || nick.contains("<") || nick.contains(">")) {
            return r.result(-1);
        }
        for (int i = 0; i < keys.length; i++) {
            String v = LoginHandler.get(pm, i);
            if (i == 0) {
                // keep photo paths relative to this server
                String base = r.base();
                if (v.startsWith(base)) v = v.substring(base.length());
                if (v.startsWith("UserInfo/")) v = "UserMgr/Photo/" + v; // as Upload.ashx answered: relative to its folder
            }
            me.addProperty(keys[i], v);
        }
        me.addProperty("UpdateTime", Store.now());
        return r.result(1);
    }

    private boolean setSecQA(Req r, JsonObject me, List<String> pm) throws IOException {
        String op = LoginHandler.get(pm, 0);
        String id = LoginHandler.get(pm, 1);
        String que = LoginHandler.get(pm, 2);
        String ans = LoginHandler.get(pm, 3);
        String newQue = LoginHandler.get(pm, 4);
        JsonArray qa = J.arr(me, "SecQA");
        if ("0".equals(op)) {
            que = Req.dec(que, false); ans = Req.dec(ans, false); // the app's add dialog encodes these once more itself
            for (JsonElement e : qa) if (J.s(e.getAsJsonObject(), "Que").equals(que)) return r.result(4);
            if (que.isEmpty() || ans.isEmpty()) return r.result(-1);
            String nid = store.newId();
            qa.add(J.o("ID", nid, "Que", que, "Answer", ans));
            return r.ok(J.o("result", 1, "newid", nid));
        }
        JsonObject row = LoginHandler.qa(me, id);
        if (row == null) return r.result(0);
        if ("2".equals(op)) {
            qa.remove(row);
            return r.result(1);
        }
        String q = newQue.isEmpty() ? que : newQue;
        for (JsonElement e : qa) {
            if (e != row && J.s(e.getAsJsonObject(), "Que").equals(q)) return r.result(4);
        }
        row.addProperty("Que", q);
        if (!ans.isEmpty()) row.addProperty("Answer", ans);
        return r.result(1);
    }

    /** Avatar upload: multipart or raw body; the file is kept under UserInfo/ and its URL returned. */
    private boolean upload(Req r) throws IOException {
        JsonObject me = store.userByToken(r.p("token"));
        if (me == null) me = store.userByToken(r.header("token"));
        byte[] data = Multipart.firstFile(r);
        if (me == null) {
            me = store.userByToken(Multipart.field(r, "token"));
        }
        if (me == null || data == null || data.length == 0) {
            return r.json(J.o("Status", 400, "Data", "", "Message", me == null ? "token" : "empty file"));
        }
        String dir = r.path.substring(0, r.path.length() - "Upload.ashx".length());
        String rel = (dir.startsWith("/") ? dir.substring(1) : dir) + "UserInfo/" + J.s(me, "UserID") + "_" + store.newId() + ".jpg";
        store.files.put(rel.toLowerCase(), data);
        return r.json(J.o("Status", 200, "Data", rel.substring(rel.indexOf("UserInfo/")), "Message", "OK"));
    }
}
