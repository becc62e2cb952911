/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Timetables: UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx (teacher) and
 * Service_TeachInfo_ScheduleStuMobile.ashx (student). The lessons of the term are laid out from
 * the seed's weekly plan ("weeklyPlan" x "term"); confirm, finish, change of teacher, room and
 * time change them, and every read is computed from them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves the teacher and student timetable calls from the in-memory store, and on construction
 * with an empty "schedules" table expands each "weeklyPlan" row into one lesson per matching
 * weekday from the term's start to end date. handle takes only paths ending in the two .ashx
 * names, then routes by the "method" field and the "|"-joined params to student, teacher, rooms or
 * change. Lessons keep planned values beside optional Replace* fields, and the now* helpers,
 * views, sorting, week numbers and busy checks all read the replacement when present. Change calls
 * edit stored lessons in place, often logging them, and mostly answer data.result as a string
 * code.
 */
public class ScheduleHandler implements Handler {
    private final Store store;

    public ScheduleHandler(Store store) {
        this.store = store;
        if (store.table("schedules").size() == 0) layOut();
    }

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    static Date day(String s) {
        try {
            synchronized (DAY) {
                return DAY.parse(s.length() > 10 ? s.substring(0, 10) : s);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    static String day(Date d) {
        synchronized (DAY) {
            return DAY.format(d);
        }
    }

    private JsonObject term() {
        return store.section("term");
    }

    /** Monday of the term's first week. */
    private Calendar termMonday() {
        Calendar c = Calendar.getInstance();
        c.setTime(day(J.s(term(), "StartDate")));
        c.setFirstDayOfWeek(Calendar.MONDAY);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, -1);
        return c;
    }

    private int weekOf(Date d) {
        long days = (d.getTime() - termMonday().getTimeInMillis()) / 86400000L;
        return (int) Math.floorDiv(days, 7) + 1;
    }

    private int countWeek() {
        return Math.max(1, weekOf(day(J.s(term(), "EndDate"))));
    }

    private int nowWeek() {
        return Math.max(1, Math.min(countWeek(), weekOf(new Date())));
    }

    private String weekStart(int week) {
        Calendar c = termMonday();
        c.add(Calendar.DATE, (week - 1) * 7);
        return day(c.getTime());
    }

    private static int weekday(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        return w == 0 ? 7 : w;
    }

    /** Lays the weekly plan over every week of the term. */
    private void layOut() {
        Calendar c = termMonday();
        Date end = day(J.s(term(), "EndDate"));
        Date start = day(J.s(term(), "StartDate"));
        JsonArray out = store.table("schedules");
        while (!c.getTime().after(end)) {
            Date d = c.getTime();
            if (!d.before(start)) {
                for (JsonElement e : store.table("weeklyPlan")) {
                    JsonObject p = e.getAsJsonObject();
                    if (J.i(p, "Weekday", 0) != weekday(d)) continue;
                    JsonObject cc = store.find("courseClasses", "ClassID", J.s(p, "CourseClassID"));
                    out.add(J.o("ScheduleID", store.newId(), "CourseClassID", J.s(p, "CourseClassID"), "ClassDate", day(d),
                            "ClassHourNO", J.i(p, "ClassHourNO", 1), "TeacherID", J.s(cc, "TeacherID"), "ClassRoomID", J.s(p, "ClassRoomID"),
                            "ScheduleState", 0, "IsOver", 0, "Read", false));
                }
            }
            c.add(Calendar.DATE, 1);
        }
    }

    // ------------------------------------------------------------ views of one lesson

    private String nowTeacher(JsonObject s) {
        return J.s(s, "ReplaceTeacherID").isEmpty() ? J.s(s, "TeacherID") : J.s(s, "ReplaceTeacherID");
    }

    private String nowRoom(JsonObject s) {
        return J.s(s, "ReplaceClassRoomID").isEmpty() ? J.s(s, "ClassRoomID") : J.s(s, "ReplaceClassRoomID");
    }

    private String nowDate(JsonObject s) {
        return J.s(s, "ReplaceClassDate").isEmpty() ? J.s(s, "ClassDate") : J.s(s, "ReplaceClassDate");
    }

    private int nowHour(JsonObject s) {
        return J.s(s, "ReplaceClassHourNO").isEmpty() ? J.i(s, "ClassHourNO", 1) : J.i(s, "ReplaceClassHourNO", 1);
    }

    private boolean changed(JsonObject s) {
        return !J.s(s, "ReplaceTeacherID").isEmpty() || !J.s(s, "ReplaceClassRoomID").isEmpty() || !J.s(s, "ReplaceClassDate").isEmpty();
    }

    /** 1 normal, 2 teacher or room changed, 3 moved to another time. */
    private int type(JsonObject s) {
        if (!J.s(s, "ReplaceClassDate").isEmpty()) return 3;
        return changed(s) ? 2 : 1;
    }

    /** Detail type as the day list reads it: tens 1 past, 2 today, 3 to come; units 1 as planned (or confirmed),
     *  2 a substitution given to this teacher and not yet confirmed (the app offers "confirm" only for 32), 3 stopped. */
    private int detailType(JsonObject s, String uid) {
        int when = nowDate(s).compareTo(day(new Date()));
        int tens = when < 0 ? 1 : when == 0 ? 2 : 3;
        return tens * 10 + (J.i(s, "IsOver", 0) == 1 ? 3 : J.s(s, "ReplaceTeacherID").equalsIgnoreCase(uid) && J.i(s, "ScheduleState", 0) != 1 ? 2 : 1);
    }

    private JsonObject hour(int no) {
        for (JsonElement e : store.table("classHours")) {
            if (J.i(e.getAsJsonObject(), "ClassHourNO", 0) == no) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    private JsonObject room(String id) {
        return store.find("classrooms", "ClassRoomID", id);
    }

    private JsonArray classHours() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.table("classHours")) {
            JsonObject h = e.getAsJsonObject();
            out.add(J.o("ClassHourNO", J.i(h, "ClassHourNO", 0), "ClassHourType", J.i(h, "ClassHourType", 1), "ClassHourName", Req.enc(J.s(h, "ClassHourName")),
                    "StartTime", J.s(h, "StartTime"), "EndTime", J.s(h, "EndTime")));
        }
        return out;
    }

    private int countStu(JsonObject cc) {
        return J.arr(cc, "Members").size();
    }

    /** The week-grid cell of a lesson (all field names both week callers read). */
    private JsonObject cell(JsonObject s) {
        JsonObject cc = store.find("courseClasses", "ClassID", J.s(s, "CourseClassID"));
        Date d = day(nowDate(s));
        return J.o("ScheduleID", J.s(s, "ScheduleID"), "ClassDate", J.s(s, "ClassDate"), "Weekday", weekday(day(J.s(s, "ClassDate"))),
                "ClassHourNO", J.i(s, "ClassHourNO", 1), "NowClassDate", nowDate(s), "NowWeekday", weekday(d), "NowClassHourNO", nowHour(s),
                "NowClassRoomName", Req.enc(J.s(room(nowRoom(s)), "ClassRoomName")), "NowTeacherName", Req.enc(store.userName(nowTeacher(s))),
                "SubjectName", Req.enc(J.s(cc, "SubjectName")), "CourseName", Req.enc(J.s(cc, "CourseName")),
                "CourseClassName", Req.enc(J.s(cc, "ClassName")), "NowClassHourName", Req.enc(J.s(hour(nowHour(s)), "ClassHourName")),
                "NowClassRoomType", J.s(room(nowRoom(s)), "ClassRoomType"), "ScheduleState", J.i(s, "ScheduleState", 0), "ScheduleType", type(s),
                "IsChange", changed(s) ? 1 : 0, "IsOver", J.i(s, "IsOver", 0), "OrderNO", nowHour(s), "RowsSpan", 1);
    }

    /** The day-list row of a lesson (teacher day screen). */
    private JsonObject dayRow(JsonObject s, String uid) {
        JsonObject cc = store.find("courseClasses", "ClassID", J.s(s, "CourseClassID"));
        JsonObject h = hour(nowHour(s));
        JsonObject or = room(J.s(s, "ClassRoomID"));
        JsonObject rr = room(J.s(s, "ReplaceClassRoomID"));
        return J.o("ScheduleID", J.s(s, "ScheduleID"), "ClassDate", nowDate(s), "ClassHourNO", nowHour(s),
                "ClassHourType", J.i(h, "ClassHourType", 1), "ClassHourName", J.s(h, "ClassHourName"),
                "StartDate", nowDate(s) + " " + J.s(h, "StartTime"), "EndDate", nowDate(s) + " " + J.s(h, "EndTime"),
                "SubjectName", J.s(cc, "SubjectName"), "CourseClassName", J.s(cc, "ClassName"), "CountStu", countStu(cc),
                "ScheduleType", detailType(s, uid), "OriginalTeacherID", J.s(s, "TeacherID"),
                "OriginalTeacherName", store.userName(J.s(s, "TeacherID")), "ReplaceTeacherID", J.s(s, "ReplaceTeacherID"),
                "ReplaceTeacherName", J.s(s, "ReplaceTeacherID").isEmpty() ? "" : store.userName(J.s(s, "ReplaceTeacherID")),
                "OriginalClassRoomID", J.s(s, "ClassRoomID"), "OriginalClassRoomType", J.s(or, "ClassRoomType"),
                "OriginalClassRoomName", J.s(or, "ClassRoomName"), "ReplaceClassRoomID", J.s(s, "ReplaceClassRoomID"),
                "ReplaceClassRoomType", J.s(rr, "ClassRoomType"), "ReplaceClassRoomName", J.s(rr, "ClassRoomName"),
                "IsOver", J.i(s, "IsOver", 0), "ScheduleState", J.i(s, "ScheduleState", 0));
    }

    /** The detail object of a lesson (week detail and student detail). */
    private JsonObject detail(JsonObject s) {
        JsonObject cc = store.find("courseClasses", "ClassID", J.s(s, "CourseClassID"));
        JsonObject h = hour(nowHour(s));
        JsonObject d = cell(s);
        d.addProperty("ClassRoomID", J.s(s, "ClassRoomID"));
        d.addProperty("CountStu", countStu(cc));
        d.addProperty("NowClassHourType", J.i(h, "ClassHourType", 1));
        d.addProperty("NowClassRoomID", nowRoom(s));
        d.addProperty("NowStartDate", nowDate(s) + " " + J.s(h, "StartTime"));
        d.addProperty("NowEndDate", nowDate(s) + " " + J.s(h, "EndTime"));
        d.addProperty("NowTeacherID", nowTeacher(s));
        d.addProperty("NowWeekNO", weekOf(day(nowDate(s))));
        d.addProperty("WeekNO", weekOf(day(nowDate(s))));
        d.addProperty("ReplaceClassDate", J.s(s, "ReplaceClassDate"));
        d.addProperty("ReplaceClassHourNO", J.s(s, "ReplaceClassHourNO"));
        d.addProperty("ReplaceClassRoomID", J.s(s, "ReplaceClassRoomID"));
        d.addProperty("ReplaceTeacherID", J.s(s, "ReplaceTeacherID"));
        d.addProperty("TeacherID", J.s(s, "TeacherID"));
        JsonArray log = new JsonArray();
        for (JsonElement e : J.arr(s, "Log")) log.add(e.deepCopy());
        d.add("itemScheduleLog", log);
        return d;
    }

    private JsonArray old(JsonObject s) {
        if (!changed(s)) return new JsonArray();
        JsonObject cc = store.find("courseClasses", "ClassID", J.s(s, "CourseClassID"));
        return J.a(J.o("CourseName", Req.enc(J.s(cc, "CourseName")), "CourseClassName", Req.enc(J.s(cc, "ClassName")),
                "NowTeacherName", Req.enc(store.userName(J.s(s, "TeacherID"))), "NowClassRoomName", Req.enc(J.s(room(J.s(s, "ClassRoomID")), "ClassRoomName")),
                "SubjectName", Req.enc(J.s(cc, "SubjectName"))));
    }

    // ------------------------------------------------------------ selections

    private boolean teaches(JsonObject s, String uid) {
        return J.s(s, "TeacherID").equalsIgnoreCase(uid) || J.s(s, "ReplaceTeacherID").equalsIgnoreCase(uid);
    }

    private boolean attends(JsonObject s, String uid) {
        JsonObject cc = store.find("courseClasses", "ClassID", J.s(s, "CourseClassID"));
        for (JsonElement e : J.arr(cc, "Members")) if (e.getAsString().equalsIgnoreCase(uid)) return true;
        return false;
    }

    private List<JsonObject> select(java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("schedules")) {
            JsonObject s = e.getAsJsonObject();
            if (keep.test(s)) out.add(s);
        }
        out.sort(java.util.Comparator.comparing((JsonObject s) -> nowDate(s)).thenComparingInt(this::nowHour));
        return out;
    }

    private JsonArray week(List<JsonObject> rows, int week) {
        JsonArray out = new JsonArray();
        for (JsonObject s : rows) if (weekOf(day(nowDate(s))) == week) out.add(cell(s));
        return out;
    }

    private boolean busyTeacher(String tid, String date, int hour) {
        for (JsonElement e : store.table("schedules")) {
            JsonObject s = e.getAsJsonObject();
            if (nowTeacher(s).equalsIgnoreCase(tid) && nowDate(s).equals(date) && nowHour(s) == hour) return true;
        }
        return false;
    }

    private boolean busyRoom(String rid, String date, int hour) {
        for (JsonElement e : store.table("schedules")) {
            JsonObject s = e.getAsJsonObject();
            if (nowRoom(s).equals(rid) && nowDate(s).equals(date) && nowHour(s) == hour) return true;
        }
        return false;
    }

    private List<JsonObject> teachers() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (J.i(u, "UserType", -1) == 1) out.add(u);
        }
        return out;
    }

    // ------------------------------------------------------------ requests

    @Override
    public boolean handle(Req r) throws IOException {
        String lp = r.lpath;
        boolean tea = lp.endsWith("/service_teachinfo_scheduleteamobile.ashx");
        boolean stu = lp.endsWith("/service_teachinfo_schedulestumobile.ashx");
        if (!tea && !stu) {
            return false;
        }
        List<String> pm = r.params();
        String m = r.p("method");
        return stu ? student(r, m, pm) : teacher(r, m, pm);
    }

    private static String g(List<String> pm, int i) {
        return LoginHandler.get(pm, i);
    }

    private boolean student(Req r, String m, List<String> pm) throws IOException {
        String uid = g(pm, 1);
        switch (m) {
            case "GetAllOptionsAndScheduleStuMobile":
            case "GetScheduleStuMobile": {
                String cc = g(pm, 2);
                boolean first = m.startsWith("GetAll");
                int wk = first ? nowWeek() : Store.toInt(g(pm, 3), nowWeek());
                List<JsonObject> rows = select(s -> attends(s, uid) && (cc.isEmpty() || cc.equals(J.s(s, "CourseClassID"))));
                JsonObject d = J.o("startDate", weekStart(wk), "itemClassHour", classHours(), "itemSchedule", week(rows, wk));
                if (first) {
                    d.addProperty("nowWeekNO", String.valueOf(wk));
                    d.addProperty("countWeek", countWeek());
                }
                return r.ok(d);
            }
            case "GetScheduleDetailStuMobile": {
                JsonObject s = store.find("schedules", "ScheduleID", g(pm, 1));
                if (s == null) return r.err(1);
                return r.ok(J.o("itemSchedule", detail(s), "itemScheduleOld", old(s)));
            }
            default:
                return r.err(-1);
        }
    }

    private JsonObject log(JsonObject s, String uid, int type, String name, String desc) {
        J.arr(s, "Log").add(J.o("OperateTime", Store.now(), "OperateType", type, "OperateTypeName", Req.enc(name),
                "OperateDesc", Req.enc(desc), "OperatorName", Req.enc(store.userName(uid)), "OperatorID", uid));
        return s;
    }

    private boolean teacher(Req r, String m, List<String> pm) throws IOException {
        String uid = g(pm, 1);
        boolean power = J.i(store.user(uid), "UserType", -1) <= 1 && store.user(uid) != null;
        switch (m) {
            case "GetAllOptionsAndScheduleSummaryTeaMobile": {
                java.util.Map<String, int[]> days = new java.util.TreeMap<>();
                for (JsonObject s : select(s -> teaches(s, uid))) {
                    int[] c = days.computeIfAbsent(nowDate(s), k -> new int[4]);
                    c[0]++;
                    if (J.s(s, "ReplaceTeacherID").equalsIgnoreCase(uid)) c[1]++;
                    if (!J.s(s, "ReplaceTeacherID").isEmpty() && J.s(s, "TeacherID").equalsIgnoreCase(uid)) c[2]++;
                    if (J.i(s, "IsOver", 0) == 1) c[3]++;
                }
                JsonArray items = new JsonArray();
                for (java.util.Map.Entry<String, int[]> e : days.entrySet()) {
                    items.add(J.o("ClassDate", e.getKey(), "CountSchedule", e.getValue()[0], "CountScheduleReceive", e.getValue()[1],
                            "CountScheduleSend", e.getValue()[2], "CountScheduleOver", e.getValue()[3]));
                }
                return r.ok(J.o("termStartDate", J.s(term(), "StartDate"), "termEndDate", J.s(term(), "EndDate"),
                        "isUpdatePower", power ? 1 : 0, "itemCount", items));
            }
            case "GetAllOptionsAndScheduleWeekTeaMobile":
            case "GetScheduleWeekTeaMobile": {
                boolean first = m.startsWith("GetAll");
                boolean byClass = first ? pm.size() >= 3 : pm.size() >= 4;
                String cc = byClass ? g(pm, 2) : "";
                int wk = first ? nowWeek() : Store.toInt(g(pm, byClass ? 3 : 2), nowWeek());
                List<JsonObject> rows = select(s -> (cc.isEmpty() ? teaches(s, uid) : cc.equals(J.s(s, "CourseClassID"))));
                JsonObject d = J.o("startDate", weekStart(wk), "itemClassHour", classHours(), "itemSchedule", week(rows, wk), "isUpdatePower", power ? 1 : 0);
                if (first) {
                    d.addProperty("nowWeekNO", String.valueOf(wk));
                    d.addProperty("countWeek", countWeek());
                }
                return r.ok(d);
            }
            case "GetScheduleDetailWeekTeaMobile": {
                if (pm.size() >= 5) {
                    JsonObject s = store.find("schedules", "ScheduleID", g(pm, 2));
                    if (s == null) return r.err(1);
                    return r.ok(J.o("itemSchedule", detail(s), "itemScheduleOld", old(s)));
                }
                String date = g(pm, 2);
                int hr = Store.toInt(g(pm, 3), 0);
                JsonArray out = new JsonArray();
                for (JsonObject s : select(s -> teaches(s, uid) && nowDate(s).equals(date) && (hr == 0 || nowHour(s) == hr))) out.add(dayRow(s, uid));
                return r.ok(J.o("itemSchedule", out));
            }
            case "GetScheduleDetailTeaMobile":
            case "ReadAndGetConfirmScheduleTeaMobile": {
                String date = g(pm, 2);
                JsonArray out = new JsonArray();
                for (JsonObject s : select(s -> teaches(s, uid) && nowDate(s).equals(date))) {
                    s.addProperty("Read", true);
                    out.add(dayRow(s, uid));
                }
                return r.ok(J.o("isUpdatePower", power ? 1 : 0, "itemSchedule", out));
            }
            case "GetTeacherForChangeMobile":
            case "GetTeacherForChangeScheduleByKeyMobile": {
                boolean first = m.equals("GetTeacherForChangeMobile");
                String key = first ? g(pm, 1) : g(pm, 3);
                String date = first ? g(pm, 2) : g(pm, 1);
                int hr = Store.toInt(first ? g(pm, 3) : g(pm, 2), 0);
                JsonArray out = new JsonArray();
                for (JsonObject t : teachers()) {
                    String tid = J.s(t, "UserID");
                    if ((first && tid.equalsIgnoreCase(g(pm, 4))) || busyTeacher(tid, date, hr) || !J.s(t, "UserName").contains(key)) continue;
                    JsonObject row = J.o("TeacherID", tid, "TeacherName", first ? J.s(t, "UserName") : Req.enc(J.s(t, "UserName"))); // the day screen reads it raw
                    if (first) row.addProperty("TeacherPhotoPath", Store.url(r, J.s(t, "PhotoPath")));
                    out.add(row);
                }
                return r.ok(J.o("item", out));
            }
            case "GetTeacherForChangeScheduleMobile": {
                JsonArray list = new JsonArray();
                for (JsonObject t : teachers()) {
                    if (!busyTeacher(J.s(t, "UserID"), g(pm, 1), Store.toInt(g(pm, 2), 0))) {
                        list.add(J.o("TeacherID", J.s(t, "UserID"), "TeacherName", Req.enc(J.s(t, "UserName"))));
                    }
                }
                return r.ok(J.o("itemGroup", J.a(J.o("GroupID", "S0001_TEA", "GroupName", Req.enc("全体教师"), "teacherlist", list))));
            }
            case "GetClassRoomForChangeMobile":
            case "GetClassRoomForChangeScheduleMobile":
            case "GetClassRoomForChangeScheduleByKeyMobile":
                return rooms(r, m, pm);
            case "GetDateForChangeScheduleMobile": {
                int wk = Store.toInt(g(pm, 2), nowWeek());
                JsonArray free = new JsonArray();
                Calendar c = Calendar.getInstance();
                c.setTime(day(weekStart(wk)));
                for (int i = 0; i < 5; i++) {
                    String date = day(c.getTime());
                    for (JsonElement he : store.table("classHours")) {
                        int hr = J.i(he.getAsJsonObject(), "ClassHourNO", 0);
                        if (!busyTeacher(uid, date, hr)) free.add(J.o("ClassDate", date, "Weekday", i + 1, "ClassHourNO", hr));
                    }
                    c.add(Calendar.DATE, 1);
                }
                return r.ok(J.o("startDate", weekStart(wk), "itemClassHour", classHours(), "itemSchedule", free));
            }
            default:
                return change(r, m, pm, g(pm, 0)); // the POST calls send UserID first, then ScheduleID (or date)
        }
    }

    private boolean rooms(Req r, String m, List<String> pm) throws IOException {
        boolean first = m.equals("GetClassRoomForChangeMobile");
        boolean byKey = m.endsWith("ByKeyMobile");
        String key = first ? g(pm, 1) : byKey ? g(pm, 4) : "";
        String date = first ? g(pm, 2) : g(pm, 1);
        int hr = Store.toInt(first ? g(pm, 3) : g(pm, 2), 0);
        String except = first ? g(pm, 4) : g(pm, 3);
        java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
        JsonArray flat = new JsonArray();
        for (JsonElement e : store.table("classrooms")) {
            JsonObject room = e.getAsJsonObject();
            String id = J.s(room, "ClassRoomID");
            if (id.equals(except) || busyRoom(id, date, hr) || !J.s(room, "ClassRoomName").contains(key)) continue;
            JsonObject row = J.o("ClassRoomID", id, "ClassRoomName", first ? J.s(room, "ClassRoomName") : Req.enc(J.s(room, "ClassRoomName"))); // the day screen reads it raw
            if (first) {
                row.addProperty("ClassRoomType", J.s(room, "ClassRoomType"));
                row.addProperty("DeviceErrorFlag", 0);
                row.addProperty("ObjectID", J.s(room, "ClassRoomType"));
                row.addProperty("ObjectName", J.s(room, "ClassRoomTypeName"));
            }
            flat.add(row);
            groups.computeIfAbsent(J.s(room, "ClassRoomType") + "|" + J.s(room, "ClassRoomTypeName"), k -> new JsonArray()).add(row);
        }
        if (first || byKey) return r.ok(J.o("item", flat));
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> e : groups.entrySet()) {
            String[] t = e.getKey().split("\\|", 2);
            out.add(J.o("TypeID", t[0], "TypeName", Req.enc(t[1]), "classroomlist", e.getValue()));
        }
        return r.ok(J.o("itemGroup", out));
    }

    private boolean result(Req r, int code) throws IOException {
        return r.ok(J.o("result", String.valueOf(code)));
    }

    /** The POST calls that change lessons; data.result "0" = done. */
    private boolean change(Req r, String m, List<String> pm, String uid) throws IOException {
        if (m.equals("SureScheduleByDayTeaMobile")) {
            for (JsonObject s : select(s -> teaches(s, uid) && nowDate(s).equals(g(pm, 1)))) s.addProperty("ScheduleState", 1);
            return result(r, 0);
        }
        JsonObject s = store.find("schedules", "ScheduleID", g(pm, 1));
        if (s == null) return r.err(-1);
        String date = nowDate(s);
        int hr = nowHour(s);
        switch (m) {
            case "SureScheduleTeaMobile":
                s.addProperty("ScheduleState", 1);
                return result(r, 0);
            case "OverScheduleTeaMobile":
                s.addProperty("IsOver", 1);
                log(s, uid, 4, "停课", "");
                return result(r, 0);
            case "CancelOverScheduleTeaMobile":
                if (!J.s(s, "ReplaceTeacherID").isEmpty() && busyTeacher(J.s(s, "TeacherID"), date, hr)) return result(r, 121);
                s.addProperty("IsOver", 0);
                log(s, uid, 5, "取消停课", "");
                return result(r, 0);
            case "ChangeTeacherTeaMobile":
            case "CancelOverScheduleAfterChangeTeacherTeaMobile": {
                String tid = g(pm, 2);
                if (store.user(tid) == null) return result(r, 6);
                if (busyTeacher(tid, date, hr)) return result(r, 5);
                s.addProperty("ReplaceTeacherID", tid);
                s.addProperty("IsOver", 0);
                s.addProperty("ScheduleState", 0); // the substitute confirms it
                log(s, uid, 1, "代课", store.userName(tid));
                MessageHandler.remind(store, tid, "task", "300", "300", store.userName(uid) + "请您代课：" + date, "");
                return result(r, 0);
            }
            case "CancelChangeTeacherTeaMobile":
                if (J.s(s, "ReplaceTeacherID").isEmpty()) return result(r, 6);
                s.addProperty("ReplaceTeacherID", "");
                log(s, uid, 2, "取消代课", "");
                return result(r, 0);
            case "ChangeClassRoomTeaMobile":
            case "CancelOverScheduleAfterChangeClassRoomTeaMobile": {
                String rid = g(pm, 2);
                if (room(rid) == null) return result(r, 7);
                if (busyRoom(rid, date, hr)) return result(r, 5);
                s.addProperty("ReplaceClassRoomID", rid);
                s.addProperty("IsOver", 0);
                log(s, uid, 3, "换教室", J.s(room(rid), "ClassRoomName"));
                return result(r, 0);
            }
            case "CancelChangeClassRoomTeaMobile":
                if (J.s(s, "ReplaceClassRoomID").isEmpty()) return result(r, 7);
                if (busyRoom(J.s(s, "ClassRoomID"), date, hr)) return result(r, 8);
                s.addProperty("ReplaceClassRoomID", "");
                log(s, uid, 3, "取消换教室", "");
                return result(r, 0);
            case "CancelOverScheduleAfterChangeAllTeaMobile": {
                String tid = g(pm, 2);
                String rid = g(pm, 3);
                if (busyTeacher(tid, date, hr) || busyRoom(rid, date, hr)) return result(r, 5);
                s.addProperty("ReplaceTeacherID", tid);
                s.addProperty("ReplaceClassRoomID", rid);
                s.addProperty("IsOver", 0);
                log(s, uid, 1, "代课并换教室", store.userName(tid));
                return result(r, 0);
            }
            case "ChangeDateAfterChangeClassRoomTeaMobile":
            case "ChangeDateTeaMobile": {
                String rid = g(pm, 2);
                String nd = g(pm, 3);
                int nh = Store.toInt(g(pm, 4), 0);
                if (day(nd) == null || nh == 0) return result(r, 9);
                if (busyTeacher(nowTeacher(s), nd, nh)) return result(r, 6);
                if (!rid.isEmpty() && busyRoom(rid, nd, nh)) return result(r, 7);
                s.addProperty("ReplaceClassDate", nd);
                s.addProperty("ReplaceClassHourNO", String.valueOf(nh));
                if (!rid.isEmpty()) s.addProperty("ReplaceClassRoomID", rid);
                log(s, uid, 6, "调课", nd + " " + nh);
                return result(r, 0);
            }
            case "CancelChangeDateTeaMobile":
                if (J.s(s, "ReplaceClassDate").isEmpty()) return result(r, 5);
                if (busyTeacher(nowTeacher(s), J.s(s, "ClassDate"), J.i(s, "ClassHourNO", 1))) return result(r, 6);
                s.addProperty("ReplaceClassDate", "");
                s.addProperty("ReplaceClassHourNO", "");
                log(s, uid, 6, "取消调课", "");
                return result(r, 0);
            default:
                return r.err(-1);
        }
    }
}
