/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Teaching info: UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx (teaching
 * classes), ..._ApplyInfoMgrMobile.ashx (sign-up classes, teacher side), ..._MyClassStuMobile.ashx
 * (my class and sign-up, student side), Service_TeachInfo.ashx (scores) and
 * UserMgr/UserInfoMgr/Api/Service_MyStudent.ashx (executive class, monitor).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

public class TeachInfoHandler implements Handler {
    private final Store store;

    public TeachInfoHandler(Store store) {
        this.store = store;
    }

    private static String g(List<String> pm, int i) {
        return LoginHandler.get(pm, i);
    }

    private static String e(String s) {
        return Req.enc(s);
    }

    private static String e(String s, boolean plain) {
        return plain ? s : Req.enc(s);
    }

    @Override
    public boolean handle(Req r) throws IOException {
        String lp = r.lpath;
        List<String> pm = r.params();
        String m = r.p("method");
        if (lp.endsWith("/service_teachinfo_courseclassteamobile.ashx")) return courseClass(r, m, pm);
        if (lp.endsWith("/service_teachinfo_applyinfomgrmobile.ashx")) return apply(r, m, pm);
        if (lp.endsWith("/service_teachinfo_myclassstumobile.ashx")) return myClass(r, m, pm);
        if (lp.endsWith("/teachinfomgr/api/service_teachinfo.ashx")) return scores(r, m, pm);
        if (lp.endsWith("/userinfomgr/api/service_mystudent.ashx")) return myStudent(r, m, pm);
        return false;
    }

    private JsonObject cc(String id) {
        return store.find("courseClasses", "ClassID", id);
    }

    private int scheduleCount(String ccId) {
        int n = 0;
        for (JsonElement x : store.table("schedules")) if (J.s(x.getAsJsonObject(), "CourseClassID").equals(ccId)) n++;
        return n;
    }

    private JsonArray members(JsonObject c, String idKey, String nameKey, String photoKey, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement x : J.arr(c, "Members")) {
            JsonObject u = store.user(x.getAsString());
            if (u == null) continue;
            out.add(J.o(idKey, J.s(u, "UserID"), nameKey, e(J.s(u, "UserName")), photoKey, Store.url(r, J.s(u, "PhotoPath"))));
        }
        return out;
    }

    private boolean result(Req r, int code) throws IOException {
        return r.ok(J.o("result", String.valueOf(code)));
    }

    // ------------------------------------------------------------ teaching classes (CC)

    private boolean courseClass(Req r, String m, List<String> pm) throws IOException {
        switch (m) {
            case "GetCourseClassTeaMobile": {
                String uid = g(pm, 0);
                JsonArray items = new JsonArray();
                for (JsonElement x : store.table("courseClasses")) {
                    JsonObject c = x.getAsJsonObject();
                    if (!J.s(c, "TeacherID").equalsIgnoreCase(uid)) continue;
                    items.add(J.o("ClassID", J.s(c, "ClassID"), "ClassName", e(J.s(c, "ClassName")), "ClassType", J.s(c, "ClassType"),
                            "CourseName", e(J.s(c, "CourseName")), "ClassMemberCount", J.arr(c, "Members").size(),
                            "ScheduleCount", scheduleCount(J.s(c, "ClassID"))));
                }
                int pending = 0;
                for (JsonElement x : store.table("applyClasses")) {
                    JsonObject a = x.getAsJsonObject();
                    if (!J.s(a, "TeacherID").equalsIgnoreCase(uid)) continue;
                    for (JsonElement s : J.arr(a, "Signups")) if (J.i(s.getAsJsonObject(), "State", 0) == 0) pending++;
                }
                return r.ok(J.o("ReadyCheckCount", pending, "ReadyCheckCountExamine", pending, "item", items));
            }
            case "DeleteCourseClassTeaMobile": {
                JsonObject c = cc(g(pm, 1));
                if (c == null || !J.s(c, "TeacherID").equalsIgnoreCase(g(pm, 0))) return result(r, 1);
                store.table("courseClasses").remove(c);
                return result(r, 0);
            }
            case "GetCourseClassDetailTeaMobile": {
                JsonObject c = cc(g(pm, 0));
                if (c == null) return r.err(1);
                return r.ok(J.o("ClassType", J.s(c, "ClassType"), "CourseName", e(J.s(c, "CourseName")), "Remark", e(J.s(c, "Remark")),
                        "ScheduleCount", scheduleCount(J.s(c, "ClassID")), "GlobalGrade", J.s(c, "GlobalGrade"),
                        "GlobalGradeName", e(J.s(c, "GlobalGradeName")), "ClassMemberList", members(c, "MemberId", "MemberName", "MemberPhtotoUrl", r)));
            }
            case "GetCourseClassDetailForUpdateTeaMobile":
                return classForUpdate(r, cc(g(pm, 0)));
            case "UpdateCourseClassTeaMobile": {
                JsonObject c = cc(g(pm, 0));
                if (c == null) return result(r, 1);
                c.addProperty("ClassName", Req.dec(g(pm, 1), false));
                c.add("Members", ids(g(pm, 4)));
                return result(r, 0);
            }
            case "GetClassForAddOrEditMobile": {
                JsonArray out = new JsonArray();
                for (JsonElement x : store.table("execClasses")) {
                    JsonObject c = x.getAsJsonObject();
                    if (g(pm, 1).isEmpty() || g(pm, 1).equals(J.s(c, "GlobalGrade"))) out.add(J.o("ClassID", J.s(c, "ClassID"), "ClassName", e(J.s(c, "ClassName"))));
                }
                return r.ok(J.o("ClassList", out));
            }
            case "GetStudentForAddOrEditCourseClassMobile": {
                JsonArray out = new JsonArray();
                for (JsonElement x : store.table("execClasses")) {
                    JsonObject c = x.getAsJsonObject();
                    if (!g(pm, 1).isEmpty() && !g(pm, 1).equals(J.s(c, "GlobalGrade"))) continue;
                    out.add(J.o("ClassID", J.s(c, "ClassID"), "ClassName", e(J.s(c, "ClassName")),
                            "ClassMemberList", members(c, "StuId", "StuName", "StuPhotoUrl", r)));
                }
                return r.ok(J.o("ClassList", out));
            }
            case "GetSubjectCourseAndGradeForAddTeaMobile": {
                java.util.Map<String, JsonArray> bySubject = new java.util.LinkedHashMap<>();
                for (JsonElement x : store.table("courses")) {
                    JsonObject c = x.getAsJsonObject();
                    bySubject.computeIfAbsent(J.s(c, "SubjectName"), k -> new JsonArray()).add(J.o("CourseID", J.s(c, "CourseID"),
                            "CourseName", e(J.s(c, "CourseName")), "GradeList", J.arr(c, "GradeList").deepCopy()));
                }
                JsonArray out = new JsonArray();
                for (java.util.Map.Entry<String, JsonArray> en : bySubject.entrySet()) {
                    out.add(J.o("SubjectName", e(en.getKey()), "CourseList", en.getValue()));
                }
                return r.ok(J.o("SubjectList", out));
            }
            case "InsertCourseClassTeaMobile":
            case "InsertCourseClassApplyTeaMobile":
                return insertClass(r, m.contains("Apply"), pm);
            default:
                return r.err(-1);
        }
    }

    private JsonArray ids(String list) {
        JsonArray out = new JsonArray();
        for (String id : list.split("[,|;]")) if (store.user(id) != null) out.add(id);
        return out;
    }

    private boolean classForUpdate(Req r, JsonObject c) throws IOException {
        if (c == null) return r.err(1);
        JsonArray signups = new JsonArray();
        for (JsonElement x : J.arr(c, "Signups")) {
            JsonObject s = x.getAsJsonObject();
            signups.add(J.o("SignupID", J.s(s, "SignupID"), "SignupName", e(store.userName(J.s(s, "StuId"))), "StuId", J.s(s, "StuId"),
                    "StuName", e(store.userName(J.s(s, "StuId")))));
        }
        for (JsonElement x : J.arr(c, "Members")) {
            if (J.arr(c, "Signups").size() == 0) {
                signups.add(J.o("SignupID", x.getAsString(), "SignupName", e(store.userName(x.getAsString())), "StuId", x.getAsString(),
                        "StuName", e(store.userName(x.getAsString()))));
            }
        }
        return r.ok(J.o("CourseList", J.o("ClassID", J.s(c, "ClassID"), "ClassName", e(J.s(c, "ClassName")), "CourseID", J.s(c, "CourseID"),
                "CourseName", e(J.s(c, "CourseName")), "StartTime", J.s(c, "StartDate"), "EndTime", J.s(c, "EndDate"),
                "GlobalGrade", J.s(c, "GlobalGrade"), "GradeID", gradeId(c), "Limit", J.i(c, "LimitedNum", 0),
                "Joined", J.arr(c, "Members").size(), "Remark", e(J.s(c, "Remark")), "SignupClassList", signups,
                "SignupStudentList", signups)));
    }

    /** The class's grade as the course lists it for the class's GlobalGrade. */
    private String gradeId(JsonObject c) {
        for (JsonElement x : J.arr(store.find("courses", "CourseID", J.s(c, "CourseID")), "GradeList")) {
            if (J.s(x.getAsJsonObject(), "GlobalGrade").equals(J.s(c, "GlobalGrade"))) return J.s(x.getAsJsonObject(), "GradeID");
        }
        return "";
    }

    private boolean insertClass(Req r, boolean apply, List<String> pm) throws IOException {
        // (name, CourseID, GlobalGrade, UserID, students) or, for sign-up classes, (name, CourseID, GlobalGrade,
        // UserID, UserName, remark, limit, start, end, class range, CourseName, GradeID), as NewApplyClassActivity sends them
        String uid = g(pm, 3);
        String name = Req.dec(g(pm, 0), false);
        if (store.user(uid) == null || name.trim().isEmpty()) return result(r, 1);
        for (JsonElement x : store.table(apply ? "applyClasses" : "courseClasses")) {
            JsonObject c = x.getAsJsonObject();
            if (J.s(c, "TeacherID").equalsIgnoreCase(uid) && J.s(c, "ClassName").equals(name)) return result(r, 5);
        }
        JsonObject course = store.find("courses", "CourseID", g(pm, 1));
        if (course == null) return result(r, 1);
        JsonObject c = J.o("ClassID", store.newId(), "ClassName", name, "ClassType", apply ? "3" : "2", "CourseID", g(pm, 1),
                "CourseName", J.s(course, "CourseName"), "SubjectName", J.s(course, "SubjectName"), "TeacherID", uid,
                "GlobalGrade", g(pm, 2), "Members", apply ? new JsonArray() : ids(g(pm, 4)));
        if (apply) {
            c.addProperty("StartDate", g(pm, 7));
            c.addProperty("EndDate", g(pm, 8));
            c.addProperty("LimitedNum", Store.toInt(g(pm, 6), 0));
            c.addProperty("Remark", Req.dec(g(pm, 5), false));
            c.addProperty("Status", 1);
            store.table("applyClasses").add(c);
        } else {
            store.table("courseClasses").add(c);
        }
        return result(r, 0);
    }

    // ------------------------------------------------------------ sign-up classes, teacher side (AP)

    private JsonObject applyClass(String id) {
        return store.find("applyClasses", "ClassID", id);
    }

    private boolean apply(Req r, String m, List<String> pm) throws IOException {
        switch (m) {
            case "GetApplyManagerInfo": {
                JsonArray out = new JsonArray();
                for (JsonElement x : store.table("applyClasses")) {
                    JsonObject a = x.getAsJsonObject();
                    if (!J.s(a, "TeacherID").equalsIgnoreCase(g(pm, 0))) continue;
                    out.add(J.o("ClassID", J.s(a, "ClassID"), "ClassName", e(J.s(a, "ClassName")), "CourseName", e(J.s(a, "CourseName")),
                            "StartTime", J.s(a, "StartDate"), "EndTime", J.s(a, "EndDate"), "Joined", J.arr(a, "Members").size(),
                            "Limit", J.i(a, "LimitedNum", 0), "Status", J.i(a, "Status", 1)));
                }
                return r.ok(J.o("ApplyClassList", out));
            }
            case "DeleteApplyCustomClass": {
                JsonObject a = applyClass(g(pm, 1));
                if (a == null) return result(r, 1);
                store.table("applyClasses").remove(a);
                return result(r, 0);
            }
            case "InitApplyCustomClassInfo":
            case "InitApplyPage":
                return classForUpdate(r, applyClass(g(pm, 0)));
            case "ModifyApplyClass": {
                JsonObject a = applyClass(g(pm, 0));
                if (a == null) return result(r, 1);
                a.addProperty("ClassName", Req.dec(g(pm, 1), false));
                // (ClassID, name, CourseNo, UserID, range, limit, start, end, remark, ...) as ModifyApplyClassActivity sends them
                if (!g(pm, 5).isEmpty()) a.addProperty("LimitedNum", Store.toInt(g(pm, 5), 0));
                if (!g(pm, 6).isEmpty()) a.addProperty("StartDate", g(pm, 6));
                if (!g(pm, 7).isEmpty()) a.addProperty("EndDate", g(pm, 7));
                a.addProperty("Remark", Req.dec(g(pm, 8), false));
                return result(r, 0);
            }
            case "CheckApplyClass": {
                JsonObject a = applyClass(g(pm, 1));
                if (a == null) return result(r, 1);
                for (String sid : g(pm, 4).split(",")) {
                    for (JsonElement x : J.arr(a, "Signups")) {
                        JsonObject s = x.getAsJsonObject();
                        if (J.s(s, "SignupID").equals(sid) && J.i(s, "State", 0) == 0) {
                            s.addProperty("State", 1);
                            J.arr(a, "Members").add(J.s(s, "StuId"));
                        }
                    }
                }
                return result(r, 0);
            }
            case "RemoveStudent": {
                JsonObject a = applyClass(g(pm, 1));
                if (a == null) return result(r, 1);
                JsonArray su = J.arr(a, "Signups");
                for (int i = su.size() - 1; i >= 0; i--) {
                    JsonObject s = su.get(i).getAsJsonObject();
                    if (!J.s(s, "SignupID").equals(g(pm, 0))) continue;
                    su.remove(i);
                    JsonArray mem = J.arr(a, "Members");
                    for (int k = mem.size() - 1; k >= 0; k--) if (mem.get(k).getAsString().equalsIgnoreCase(J.s(s, "StuId"))) mem.remove(k);
                }
                return result(r, 0);
            }
            default:
                return r.err(-1);
        }
    }

    // ------------------------------------------------------------ my class, student side (MC)

    private boolean myClass(Req r, String m, List<String> pm) throws IOException {
        JsonObject u = r.tokenUser();
        if (u == null && "GetAllClassInfoStuMobile".equals(m)) u = store.userByToken(g(pm, 0)); // the app sends its token as params
        if (u == null && !"GetClassMemberStuMobile".equals(m)) return r.err(3); // members are asked for without a token
        String uid = u == null ? "" : J.s(u, "UserID");
        switch (m) {
            case "GetAllClassInfoStuMobile": { // my class shows these texts as they come: plain
                JsonObject ex = store.find("execClasses", "ClassID", J.s(u, "GroupID"));
                JsonArray teachers = new JsonArray();
                JsonArray applied = new JsonArray();
                for (JsonElement x : store.table("courseClasses")) {
                    JsonObject c = x.getAsJsonObject();
                    boolean in = false;
                    for (JsonElement mem : J.arr(c, "Members")) if (mem.getAsString().equalsIgnoreCase(uid)) in = true;
                    if (!in) continue;
                    teachers.add(J.o("CourseName", J.s(c, "CourseName"), "CourseTeacherID", J.s(c, "TeacherID"),
                            "CourseTeacherName", store.userName(J.s(c, "TeacherID"))));
                }
                boolean pending = false;
                for (JsonElement x : store.table("applyClasses")) {
                    JsonObject a = x.getAsJsonObject();
                    for (JsonElement s : J.arr(a, "Signups")) {
                        JsonObject so = s.getAsJsonObject();
                        if (!J.s(so, "StuId").equalsIgnoreCase(uid)) continue;
                        if (J.i(so, "State", 0) == 0) pending = true;
                        if (J.i(so, "State", 0) == 1) {
                            applied.add(J.o("ClassID", J.s(a, "ClassID"), "ClassName", J.s(a, "ClassName"), "ClassType", "3",
                                    "CourseTeacherID", J.s(a, "TeacherID"), "CourseTeacherName", store.userName(J.s(a, "TeacherID")),
                                    "CourseID", J.s(a, "CourseID"), "CourseName", J.s(a, "CourseName"), "StudentNum", J.arr(a, "Members").size()));
                        }
                    }
                }
                JsonObject exec = ex == null ? new JsonObject() : J.o("ClassID", J.s(ex, "ClassID"), "ClassName", J.s(ex, "ClassName"),
                        "ClassType", "1", "HeadTeacherID", J.s(ex, "HeadTeacherID"), "HeadTeacherName", store.userName(J.s(ex, "HeadTeacherID")),
                        "StudentNum", J.arr(ex, "Members").size(), "MonitorID", J.s(ex, "MonitorID"),
                        "MonitorName", J.s(ex, "MonitorID").isEmpty() ? "" : store.userName(J.s(ex, "MonitorID")), "CourseTeacherList", teachers);
                return r.json(J.o("error", "0", "data", J.o("isPendingReview", pending ? 1 : 0, "ExecutiveClass", exec, "ApplyClassList", applied)));
            }
            case "GetClassMemberStuMobile": {
                JsonObject c = "1".equals(g(pm, 1)) ? store.find("execClasses", "ClassID", g(pm, 0)) : cc(g(pm, 0));
                if (c == null) c = applyClass(g(pm, 0));
                JsonArray list = members(c, "UserID", "UserName", "UserPhotoUrl", r);
                for (JsonElement x : list) x.getAsJsonObject().addProperty("UserName", Req.dec(J.s(x.getAsJsonObject(), "UserName"), false)); // shown plain
                return r.json(J.o("error", "0", "data", J.o("ClassMemberList", list)));
            }
            case "GetApplyClass": {
                String course = g(pm, 0);
                int state = Store.toInt(g(pm, 1), 0);
                JsonArray courses = new JsonArray();
                for (JsonElement x : store.table("courses")) {
                    JsonObject c = x.getAsJsonObject();
                    courses.add(J.o("CourseID", J.s(c, "CourseID"), "CourseName", e(J.s(c, "CourseName")), "SubjectName", e(J.s(c, "SubjectName"))));
                }
                JsonArray classes = new JsonArray();
                for (JsonElement x : store.table("applyClasses")) {
                    JsonObject a = x.getAsJsonObject();
                    if (!course.isEmpty() && !course.equals(J.s(a, "CourseID"))) continue;
                    int st = stateFor(a, uid);
                    if (state != 0 && st != state) continue;
                    classes.add(applyRow(r, a, uid));
                }
                return r.ok(J.o("Course", courses, "Class", classes));
            }
            case "GetApplyClassByID": {
                JsonObject a = applyClass(g(pm, 0));
                return r.ok(J.o("Class", a == null ? new JsonArray() : J.a(applyRow(r, a, uid))));
            }
            case "SignUpClass": {
                JsonObject a = applyClass(g(pm, 0));
                if (a == null) return r.result(-3);
                String today = Store.now().substring(0, 10);
                if (!J.s(a, "StartDate").isEmpty() && today.compareTo(J.s(a, "StartDate")) < 0) return r.result(-1);
                if (!J.s(a, "EndDate").isEmpty() && today.compareTo(J.s(a, "EndDate")) > 0) return r.result(-2);
                for (JsonElement s : J.arr(a, "Signups")) {
                    JsonObject so = s.getAsJsonObject();
                    if (J.s(so, "StuId").equalsIgnoreCase(uid)) return r.result(J.i(so, "State", 0) == 2 ? -4 : -5);
                }
                if (J.i(a, "LimitedNum", 0) > 0 && J.arr(a, "Signups").size() >= J.i(a, "LimitedNum", 0)) return r.result(0);
                J.arr(a, "Signups").add(J.o("SignupID", store.newId(), "StuId", uid, "State", 0));
                return r.result(1);
            }
            case "CancelClass": {
                JsonObject a = applyClass(g(pm, 0));
                if (a == null) return r.result(-1);
                JsonArray su = J.arr(a, "Signups");
                for (int i = su.size() - 1; i >= 0; i--) {
                    JsonObject so = su.get(i).getAsJsonObject();
                    if (!J.s(so, "StuId").equalsIgnoreCase(uid)) continue;
                    if (J.i(so, "State", 0) != 0) return r.result(0);
                    su.remove(i);
                    return r.result(1);
                }
                return r.result(-1);
            }
            default:
                return r.err(-1);
        }
    }

    /** As TeachClass.STATE_* and the list's buttons read them: 1 open, 5 signed up (waiting), 4 accepted, 3 refused,
     *  7 not started, 2 sign-up over (ended or full). */
    private int stateFor(JsonObject a, String uid) {
        for (JsonElement s : J.arr(a, "Signups")) {
            JsonObject so = s.getAsJsonObject();
            if (J.s(so, "StuId").equalsIgnoreCase(uid)) return J.i(so, "State", 0) == 1 ? 4 : J.i(so, "State", 0) == 2 ? 3 : 5;
        }
        String today = Store.now().substring(0, 10);
        if (!J.s(a, "StartDate").isEmpty() && today.compareTo(J.s(a, "StartDate")) < 0) return 7;
        if (!J.s(a, "EndDate").isEmpty() && today.compareTo(J.s(a, "EndDate")) > 0) return 2;
        if (J.i(a, "LimitedNum", 0) > 0 && J.arr(a, "Signups").size() >= J.i(a, "LimitedNum", 0)) return 2;
        return 1;
    }

    private JsonObject applyRow(Req r, JsonObject a, String uid) {
        JsonObject t = store.user(J.s(a, "TeacherID"));
        return J.o("ClassID", J.s(a, "ClassID"), "ClassName", e(J.s(a, "ClassName")), "CourseID", J.s(a, "CourseID"),
                "CourseName", e(J.s(a, "CourseName")), "TeacherName", e(J.s(t, "UserName")), "TeacherPhoto", Store.url(r, J.s(t, "PhotoPath")),
                "Remark", e(J.s(a, "Remark")), "StartDate", J.s(a, "StartDate"), "EndDate", J.s(a, "EndDate"),
                "StuCount", J.arr(a, "Signups").size(), "LimitedNum", J.i(a, "LimitedNum", 0), "State", stateFor(a, uid));
    }

    // ------------------------------------------------------------ executive class (MyStudent)

    private boolean myStudent(Req r, String m, List<String> pm) throws IOException {
        JsonObject u = r.tokenUser();
        if (u == null) return r.err(3);
        switch (m) {
            case "getmyclass": {
                JsonArray out = new JsonArray();
                String uid = r.params().isEmpty() ? J.s(u, "UserID") : g(pm, 0);
                for (JsonElement x : store.table("execClasses")) {
                    JsonObject c = x.getAsJsonObject();
                    if (!J.s(c, "HeadTeacherID").equalsIgnoreCase(uid)) continue;
                    out.add(J.o("ClassId", J.s(c, "ClassID"), "ClassName", e(J.s(c, "ClassName")), "ClassMemberNum", String.valueOf(J.arr(c, "Members").size()),
                            "MonitorName", e(J.s(c, "MonitorID").isEmpty() ? "" : store.userName(J.s(c, "MonitorID")))));
                }
                return r.json(J.o("error", 0, "data", J.o("classList", out)));
            }
            case "getstudent": {
                JsonObject c = store.find("execClasses", "ClassID", g(pm, 0));
                return r.json(J.o("error", "0", "data", J.o("ClassMemberList", members(c, "MemberId", "MemberName", "MemberPhototUrl", r))));
            }
            case "setmonitor":
            case "cancelmonitor": {
                JsonObject c = store.find("execClasses", "ClassID", g(pm, 0));
                if (c == null || !J.s(c, "HeadTeacherID").equalsIgnoreCase(J.s(u, "UserID"))) return r.json(J.o("error", "0", "data", J.o("result", "0")));
                c.addProperty("MonitorID", m.equals("setmonitor") ? g(pm, 1) : "");
                return r.json(J.o("error", "0", "data", J.o("result", "1")));
            }
            default:
                return r.err(-1);
        }
    }

    // ------------------------------------------------------------ scores (TI)

    private boolean scores(Req r, String m, List<String> pm) throws IOException {
        String uid = g(pm, 0);
        boolean plain = m.equals("GetTypeAndAllScore") || m.equals("GetAllOptionsAndScore"); // these two screens show the texts as they come
        JsonArray mine = new JsonArray();
        for (JsonElement x : store.table("scores")) if (J.s(x.getAsJsonObject(), "UserID").equalsIgnoreCase(uid)) mine.add(x);
        switch (m) {
            case "GetTypeAndAllScore": {
                JsonArray types = new JsonArray();
                for (JsonElement t : store.table("scoreTypes")) {
                    JsonObject to = t.getAsJsonObject();
                    JsonArray items = new JsonArray();
                    for (JsonElement x : mine) {
                        JsonObject s = x.getAsJsonObject();
                        if (J.s(s, "TypeID").equals(J.s(to, "TypeID"))) items.add(scoreRow(s, plain));
                    }
                    types.add(J.o("TypeID", J.s(to, "TypeID"), "TypeName", e(J.s(to, "TypeName"), plain), "TotalCount", items.size(), "item", items));
                }
                return r.ok(J.o("itemType", types));
            }
            case "GetAllOptionsAndScore":
            case "GetScoreForPage": {
                boolean first = m.startsWith("GetAll");
                String type = first ? g(pm, 2) : g(pm, 1);
                String sys = first ? "" : g(pm, 2);
                String subject = first ? "" : g(pm, 3);
                String term = first ? "" : g(pm, 4);
                String from = first ? "" : g(pm, 5);
                String to = first ? "" : g(pm, 6);
                int page = Store.toInt(first ? g(pm, 3) : g(pm, 7), 1);
                int size = Store.toInt(first ? g(pm, 4) : g(pm, 8), 10);
                JsonArray all = new JsonArray();
                for (JsonElement x : mine) {
                    JsonObject s = x.getAsJsonObject();
                    if (!type.isEmpty() && !type.equals(J.s(s, "TypeID"))) continue;
                    if (!sys.isEmpty() && !sys.equals("0") && !sys.equals(J.s(s, "SysID"))) continue;
                    if (!subject.isEmpty() && !subject.equals("0") && !subject.equals(J.s(s, "SubjectID"))) continue;
                    if (!term.isEmpty() && !term.equals("0") && !term.equals(J.s(s, "Term"))) continue;
                    if (!from.isEmpty() && J.s(s, "ScoreTime").compareTo(from) < 0) continue;
                    if (!to.isEmpty() && J.s(s, "ScoreTime").substring(0, Math.min(10, J.s(s, "ScoreTime").length())).compareTo(to) > 0) continue;
                    JsonObject row = scoreRow(s, plain);
                    row.addProperty("RowNum", all.size() + 1);
                    all.add(row);
                }
                JsonObject d = J.o("count", all.size(), "item", J.page(all, page, size));
                if (first) {
                    JsonArray subjects = new JsonArray();
                    JsonArray systems = new JsonArray();
                    java.util.Set<String> seenSub = new java.util.LinkedHashSet<>();
                    java.util.Set<String> seenSys = new java.util.LinkedHashSet<>();
                    for (JsonElement x : mine) {
                        JsonObject s = x.getAsJsonObject();
                        if (seenSub.add(J.s(s, "SubjectID"))) {
                            subjects.add(J.o("SubjectID", J.s(s, "SubjectID"), "SubjectName", e(J.s(s, "SubjectName"), plain), "OrderNO", seenSub.size()));
                        }
                        if (seenSys.add(J.s(s, "SysID"))) systems.add(J.o("SysID", J.s(s, "SysID"), "SysName", e(J.s(s, "SysName"), plain)));
                    }
                    JsonArray terms = new JsonArray();
                    for (JsonElement t : store.table("terms")) {
                        JsonObject to2 = t.getAsJsonObject();
                        terms.add(J.o("Term", J.s(to2, "Term"), "TermName", e(J.s(to2, "TermName"), plain), "TermStartDate", J.s(to2, "TermStartDate"),
                                "TermEndDate", J.s(to2, "TermEndDate")));
                    }
                    d.add("itemSubject", subjects);
                    d.add("itemSys", systems);
                    d.add("itemTerm", terms);
                }
                return r.ok(d);
            }
            case "GetScoreDetail": {
                for (JsonElement x : mine) {
                    JsonObject s = x.getAsJsonObject();
                    if (!J.s(s, "ScoreID").equals(g(pm, 3))) continue;
                    JsonObject d = scoreRow(s, plain);
                    if (s.has("Detail") && s.get("Detail").isJsonObject()) {
                        for (java.util.Map.Entry<String, JsonElement> en : s.getAsJsonObject("Detail").entrySet()) {
                            d.add(en.getKey(), en.getValue().deepCopy());
                        }
                    }
                    return r.ok(d);
                }
                return r.ok(new JsonObject());
            }
            default:
                return r.err(-1);
        }
    }

    private JsonObject scoreRow(JsonObject s, boolean plain) {
        return J.o("ScoreID", J.s(s, "ScoreID"), "ScoreName", e(J.s(s, "ScoreName"), plain), "ScoreTime", J.s(s, "ScoreTime"),
                "ScoreResult", J.s(s, "ScoreResult"), "SysID", J.s(s, "SysID"), "SysName", e(J.s(s, "SysName"), plain), "Term", J.s(s, "Term"),
                "FullMarks", J.s(s, "FullMarks"), "SubjectID", J.s(s, "SubjectID"), "SubjectName", e(J.s(s, "SubjectName"), plain),
                "Score", J.s(s, "ScoreResult"), "TypeID", J.s(s, "TypeID"));
    }
}
