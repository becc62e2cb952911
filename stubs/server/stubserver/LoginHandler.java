/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * UserMgr/Login/API/Login.ashx: the address probe (any request without a method answers JSON),
 * Login, OpenLogin, GetUserInfo, TokenCheck, Logout, IsOnline, OpenBind, GetSecQue, CheckSecQA,
 * ResetPwd, GetOpenSetInfo. Replies are {"error":n,"data":...}, text values Uri-encoded.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

public class LoginHandler implements Handler {
    private final Store store;

    public LoginHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Req r) throws IOException {
        if (!r.lpath.endsWith("/usermgr/login/api/login.ashx")) {
            return false;
        }
        String m = r.p("method");
        List<String> pm = r.params();
        switch (m) {
            case "":
                // the address check: any JSON body counts
                return r.json(J.o("error", 0, "data", J.o("result", "true")));
            case "Login":
                return login(r, pm);
            case "OpenLogin":
                return openLogin(r, pm);
            case "GetUserInfo":
                return userInfo(r);
            case "TokenCheck":
                return r.result(r.tokenUser() != null ? "true" : "false");
            case "Logout":
                for (JsonElement e : store.table("loginLogs")) {
                    JsonObject l = e.getAsJsonObject();
                    if (J.s(l, "Token").equals(r.token()) && J.s(l, "LogoutTime").isEmpty()) l.addProperty("LogoutTime", Store.now());
                }
                return r.result(store.dropToken(r.token()) ? "true" : "false");
            case "IsOnline": {
                StringBuilder b = new StringBuilder();
                for (String id : String.join(",", pm).split(",")) {
                    if (id.isEmpty()) continue;
                    if (b.length() > 0) b.append(',');
                    b.append(store.online(id) ? "1" : "0");
                }
                return r.result(b.toString());
            }
            case "OpenBind":
                return openBind(r, pm);
            case "GetSecQue":
                return secQue(r, pm);
            case "CheckSecQA": {
                JsonObject u = store.userByAccount(get(pm, 0));
                JsonObject qa = u == null ? null : qa(u, get(pm, 1));
                boolean ok = qa != null && J.s(qa, "Answer").equals(get(pm, 3));
                return r.result(ok ? "true" : "false");
            }
            case "ResetPwd":
                return resetPwd(r, pm);
            case "GetOpenSetInfo":
                return r.ok(store.table("openSetInfo"));
            default:
                return r.err(-1);
        }
    }

    static String get(List<String> pm, int i) {
        return i < pm.size() ? pm.get(i) : "";
    }

    /** Login password check: the client sends reverseMD5(password). */
    static boolean checkLoginHash(JsonObject u, String rev) {
        if (u.has("Password")) {
            return Enc.same(rev, Enc.reverseMD5(J.s(u, "Password")));
        }
        return Enc.same(rev, Enc.reverseFromMd5(J.s(u, "PwdMD5")));
    }

    /** Bind, reset and change send MD5(password). */
    static boolean checkMd5(JsonObject u, String md5) {
        if (u.has("Password")) {
            return Enc.same(md5, Enc.md5(J.s(u, "Password")));
        }
        return Enc.same(md5, J.s(u, "PwdMD5"));
    }

    static void setMd5(JsonObject u, String md5) {
        u.remove("Password");
        u.addProperty("PwdMD5", md5.toLowerCase());
        u.addProperty("PwdChanged", true);
    }

    private boolean login(Req r, List<String> pm) throws IOException {
        JsonObject u = store.userByAccount(get(pm, 0));
        if (u == null) {
            logLogin(get(pm, 0), null, get(pm, 4), "", "帐号不存在");
            return r.ok(J.o("result", 2, "token", ""));
        }
        if (!checkLoginHash(u, get(pm, 1))) {
            logLogin(get(pm, 0), u, get(pm, 4), "", "密码错误");
            return r.ok(J.o("result", 3, "token", ""));
        }
        if (J.b(u, "Locked")) {
            // 7: account locked; the message travels Uri-encoded in "token"
            return r.ok(J.o("result", 7, "token", Req.enc(J.s(u, "LockReason"))));
        }
        u.addProperty("PreLoginTime", J.s(u, "LastLoginTime"));
        u.addProperty("PreLoginIP", J.s(u, "LastLoginIP"));
        u.addProperty("LastLoginTime", Store.now());
        u.addProperty("LastLoginIP", get(pm, 4));
        String token = store.newToken(J.s(u, "UserID"));
        logLogin(get(pm, 0), u, get(pm, 4), token, "");
        return r.ok(J.o("result", 1, "token", token));
    }

    /** Every login attempt is kept (network statistics read it); token "" = refused. */
    private void logLogin(String account, JsonObject u, String ip, String token, String error) {
        store.table("loginLogs").add(J.o("Account", account, "UserID", J.s(u, "UserID"), "UserType", J.i(u, "UserType", -1),
                "SchoolID", J.s(u, "SchoolID"), "LoginTime", Store.now(), "IP", ip, "Machine", "Android", "MachineType", 3, "Success", error.isEmpty(),
                "ErrorMsg", error, "Token", token, "LogoutTime", ""));
    }

    private JsonObject boundUser(String openType, String openId) {
        for (JsonElement e : store.table("users")) {
            JsonObject u = e.getAsJsonObject();
            for (JsonElement b : J.arr(u, "OpenBinder")) {
                JsonObject o = b.getAsJsonObject();
                if (J.s(o, "OpenID").equals(openId) && J.s(o, "OpenType").equals(openType)) return u;
            }
        }
        return null;
    }

    private boolean openLogin(Req r, List<String> pm) throws IOException {
        JsonObject u = boundUser(get(pm, 1), get(pm, 0));
        if (u == null) {
            // no account is bound to this open id: the client offers to bind one
            return r.ok(J.o("result", 2, "token", ""));
        }
        return r.ok(J.o("result", 1, "token", store.newToken(J.s(u, "UserID"))));
    }

    /** The fields GetUserInfo must carry (all of them), Uri-encoded. */
    private boolean userInfo(Req r) throws IOException {
        JsonObject u = r.tokenUser();
        if (u == null) {
            return r.err(3);
        }
        JsonObject d = new JsonObject();
        d.addProperty("LockerState", J.b(u, "Locked") ? "2" : "1");
        for (String k : new String[]{"UserID", "UserName", "Gender", "GradeID", "GradeName", "GroupID", "GroupName",
                "SubjectIDs", "SubjectNames", "PreLoginTime", "PreLoginIP", "ShortName", "Sign", "SchoolID",
                "UpdateTime", "SchoolName", "GlobalGrade", "StudyLevel"}) {
            d.addProperty(k, Req.enc(J.s(u, k)));
        }
        d.addProperty("PhotoPath", Req.enc(Store.url(r, J.s(u, "PhotoPath"))));
        d.addProperty("LoginInfo", Req.enc(J.s(u, "LastLoginIP") + "," + J.s(u, "LastLoginTime")));
        d.addProperty("UserType", J.i(u, "UserType", 2));
        d.addProperty("UserClass", J.i(u, "UserClass", 0));
        return r.ok(d);
    }

    private boolean openBind(Req r, List<String> pm) throws IOException {
        JsonObject u = store.userByAccount(get(pm, 0));
        if (u == null || !checkMd5(u, get(pm, 1))) {
            return r.result("false");
        }
        bind(u, get(pm, 2), get(pm, 3), get(pm, 4), get(pm, 5));
        return r.result("true");
    }

    static void bind(JsonObject u, String type, String openId, String nick, String photo) {
        JsonArray binders = J.arr(u, "OpenBinder");
        for (int i = binders.size() - 1; i >= 0; i--) {
            if (J.s(binders.get(i).getAsJsonObject(), "OpenType").equals(type)) binders.remove(i);
        }
        binders.add(J.o("OpenType", type, "OpenID", openId, "NickName", nick, "PhotoPath", photo));
    }

    static JsonObject qa(JsonObject u, String id) {
        for (JsonElement e : J.arr(u, "SecQA")) {
            if (J.s(e.getAsJsonObject(), "ID").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean secQue(Req r, List<String> pm) throws IOException {
        JsonObject u = store.userByAccount(get(pm, 0));
        if (u == null) {
            return r.err(2);
        }
        int type = J.i(u, "UserType", 2);
        if (type == 0 || type == 6) {
            return r.err(-1);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : J.arr(u, "SecQA")) {
            out.add(J.pick(e.getAsJsonObject(), "ID", "Que"));
        }
        return r.ok(out);
    }

    private boolean resetPwd(Req r, List<String> pm) throws IOException {
        JsonObject u = store.userByAccount(get(pm, 0));
        String[] qa = get(pm, 3).split(",", 2);
        if (u == null || qa.length < 2) {
            return r.result("false");
        }
        String que;
        String ans;
        try {
            que = Enc.decryptCode("UserMgr_Login", qa[0]);
            ans = Enc.decryptCode("UserMgr_Login", qa[1]);
        } catch (RuntimeException e) {
            return r.result("false");
        }
        for (JsonElement e : J.arr(u, "SecQA")) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, "Que").equals(que) && J.s(o, "Answer").equals(ans)) {
                setMd5(u, get(pm, 1));
                return r.result("true");
            }
        }
        return r.result("false");
    }
}
