/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Network statistics: SysMgr/NetworkInfo/Api/Server_NetInfo.ashx. Computed from the login log
 * (every Login call is recorded, refused ones too), the live tokens (online users) and the seed's
 * module use log ("moduleUseLogs").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetInfoHandler implements Handler {
    private final Store store;

    public NetInfoHandler(Store store) {
        this.store = store;
    }

    private static String g(List<String> pm, int i) {
        return LoginHandler.get(pm, i);
    }

    /** "yyyy-M-d", "yyyy/MM/dd" ... -> "yyyy-MM-dd" ("" when not a date). */
    static String norm(String s) {
        String[] f = s.trim().split("[-/. ]");
        if (f.length < 3) return "";
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static boolean inRange(String time, String from, String to) {
        String d = time.length() >= 10 ? time.substring(0, 10) : time;
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    private List<JsonObject> logs(String from, String to, Boolean success) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("loginLogs")) {
            JsonObject l = e.getAsJsonObject();
            if (!inRange(J.s(l, "LoginTime"), from, to)) continue;
            if (success != null && J.b(l, "Success") != success) continue;
            out.add(l);
        }
        return out;
    }

    /** Minutes a session lasted (up to now when it is still open). */
    private static double minutes(JsonObject l) {
        if (l.has("Duration")) return Double.parseDouble(J.s(l, "Duration"));
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long start = f.parse(J.s(l, "LoginTime")).getTime();
            long end = J.s(l, "LogoutTime").isEmpty() ? System.currentTimeMillis() : f.parse(J.s(l, "LogoutTime")).getTime();
            return Math.max(0, (end - start) / 60000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    private List<String> days(String from, String to) {
        List<String> out = new ArrayList<>();
        Date a = ScheduleHandler.day(from);
        Date b = ScheduleHandler.day(to);
        if (a == null || b == null) return out;
        Calendar c = Calendar.getInstance();
        c.setTime(a);
        while (!c.getTime().after(b) && out.size() < 400) {
            out.add(ScheduleHandler.day(c.getTime()));
            c.add(Calendar.DATE, 1);
        }
        return out;
    }

    /** 1 computer, 2 school computer, 3 Android, 4 iOS. */
    static int machine(JsonObject l) {
        if (l.has("MachineType")) return J.i(l, "MachineType", 3);
        switch (J.s(l, "Machine").toLowerCase()) {
            case "pc":
                return 1;
            case "schpc":
                return 2;
            case "ios":
                return 4;
            default:
                return 3;
        }
    }

    private static final String[] MACHINE_NAMES = {"", "电脑", "校内电脑", "Android", "iOS"};
    private static final String[] Y_KEYS = {"", "yValue_perPC", "yValue_schPC", "yValue_android", "yValue_ios"};

    /** Day-by-day per machine type: count of logins, or their average minutes. */
    private JsonObject machineTrend(String from, String to, int userType, boolean avg) {
        JsonObject d = J.o("xValue", new JsonArray());
        for (int k = 1; k < Y_KEYS.length; k++) d.add(Y_KEYS[k], new JsonArray());
        for (String day : days(from, to)) {
            d.getAsJsonArray("xValue").add(J.o("value", day));
            for (int k = 1; k < Y_KEYS.length; k++) {
                int c = 0;
                double mins = 0;
                for (JsonObject l : logs(day, day, true)) {
                    if (machine(l) != k || (userType != -1 && J.i(l, "UserType", 0) != userType)) continue;
                    c++;
                    mins += minutes(l);
                }
                d.getAsJsonArray(Y_KEYS[k]).add(J.o("value", avg ? (float) (c == 0 ? 0 : mins / c) : (float) c));
            }
        }
        return d;
    }

    /** The bar of a suspicious login, labelled as the app reads it: sortType 0 (term) "yyyy-MM", 3 (day) "HH", 2 (week) "yyyy-MM-dd", else "MM-dd". */
    private static String doubtKey(String time, int sort) {
        return sort == 0 ? time.substring(0, 7) : sort == 3 ? time.substring(11, 13) : sort == 2 ? time.substring(0, 10) : time.substring(5, 10);
    }

    private boolean online(JsonObject l) {
        return J.b(l, "Success") && J.s(l, "LogoutTime").isEmpty() && store.userByToken(J.s(l, "Token")) != null;
    }

    @Override
    public boolean handle(Req r) throws IOException {
        if (!r.lpath.endsWith("/sysmgr/networkinfo/api/server_netinfo.ashx")) {
            return false;
        }
        JsonObject me = r.tokenUser();
        if (me == null) return r.err(3);
        List<String> pm = r.params();
        String m = r.p("method");
        switch (m) {
            case "GetFlagForModule":
                return r.ok(J.a(J.o("flag", store.table("moduleUseLogs").size() > 0 ? 1 : 0)));
            case "GetTimeSelect":
                return r.ok(J.a(timeSelect()));
            case "GetUserLogCount": {
                Map<Integer, Integer> n = new TreeMap<>();
                for (JsonObject l : logs(norm(g(pm, 1)), norm(g(pm, 2)), true)) n.merge(J.i(l, "UserType", 0), 1, Integer::sum);
                JsonArray out = new JsonArray();
                for (Map.Entry<Integer, Integer> e : n.entrySet()) out.add(J.o("userType", e.getKey(), "logCount", e.getValue()));
                return r.ok(out);
            }
            case "GetUserLogCountTrend": {
                int type = Store.toInt(g(pm, 4), -1);
                JsonArray xs = new JsonArray();
                JsonArray ys = new JsonArray();
                for (String d : days(norm(g(pm, 1)), norm(g(pm, 2)))) {
                    int c = 0;
                    for (JsonObject l : logs(d, d, true)) if (type == -1 || J.i(l, "UserType", 0) == type) c++;
                    xs.add(J.o("value", d));
                    ys.add(J.o("value", (float) c));
                }
                return r.ok(J.a(J.o("xValue", xs, "yValue", ys)));
            }
            case "GetUserLogTimeSpan": {
                Map<Integer, double[]> n = new TreeMap<>();
                double total = 0;
                int count = 0;
                for (JsonObject l : logs(norm(g(pm, 1)), norm(g(pm, 2)), true)) {
                    double[] a = n.computeIfAbsent(J.i(l, "UserType", 0), k -> new double[2]);
                    a[0] += minutes(l);
                    a[1]++;
                    total += minutes(l);
                    count++;
                }
                JsonArray spans = new JsonArray();
                for (Map.Entry<Integer, double[]> e : n.entrySet()) spans.add(J.o("userType", e.getKey(), "avgTimeSpan", (float) (e.getValue()[0] / e.getValue()[1])));
                double sch = 0;
                int schN = 0;
                for (JsonObject l : logs(norm(g(pm, 1)), norm(g(pm, 2)), true)) {
                    if (machine(l) != 2) continue;
                    sch += minutes(l);
                    schN++;
                }
                return r.ok(J.a(J.o("totalAvgTimeSpan", (float) (count == 0 ? 0 : total / count), "SchPcAvgTimeSpan",
                        (float) (schN == 0 ? 0 : sch / schN), "timeSpan", spans)));
            }
            case "GetUserLogTimeSpanTrend": {
                int type = Store.toInt(g(pm, 4), -1);
                JsonArray xs = new JsonArray();
                JsonArray ys = new JsonArray();
                for (String d : days(norm(g(pm, 1)), norm(g(pm, 2)))) {
                    double mins = 0;
                    int c = 0;
                    for (JsonObject l : logs(d, d, true)) {
                        if (type != -1 && J.i(l, "UserType", 0) != type) continue;
                        mins += minutes(l);
                        c++;
                    }
                    xs.add(J.o("value", d));
                    ys.add(J.o("value", (float) (c == 0 ? 0 : mins / c)));
                }
                return r.ok(J.a(J.o("xValue", xs, "yValue", ys)));
            }
            case "GetMachineLogCount":
            case "GetMachineLogTimeSpan": {
                Map<Integer, double[]> n = new TreeMap<>();
                double total = 0;
                int count = 0;
                for (JsonObject l : logs(norm(g(pm, 1)), norm(g(pm, 2)), true)) {
                    double[] a = n.computeIfAbsent(machine(l), k -> new double[2]);
                    a[0]++;
                    a[1] += minutes(l);
                    total += minutes(l);
                    count++;
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<Integer, double[]> e : n.entrySet()) {
                    out.add(m.equals("GetMachineLogCount") ? J.o("machineType", e.getKey(), "logCount", (int) e.getValue()[0])
                            : J.o("machineType", e.getKey(), "avgTimeSpan", (float) (e.getValue()[1] / e.getValue()[0])));
                }
                if (m.equals("GetMachineLogCount")) return r.ok(out);
                return r.ok(J.a(J.o("totalAvgTimeSpan", (float) (count == 0 ? 0 : total / count), "timeSpan", out)));
            }
            case "GetMachineLogCountTrend":
            case "GetMachineLogTimeSpanTrend":
                return r.ok(J.a(machineTrend(norm(g(pm, 1)), norm(g(pm, 2)), Store.toInt(g(pm, 4), -1), m.endsWith("TimeSpanTrend"))));
            case "GetUserLoginDetailInfo": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject l : logs(norm(g(pm, 1)), norm(g(pm, 2)), true)) {
                    if (J.s(l, "UserID").equalsIgnoreCase(g(pm, 0))) rows.add(l);
                }
                rows.sort((a, b) -> J.s(b, "LoginTime").compareTo(J.s(a, "LoginTime")));
                if ("1".equals(g(pm, 3))) java.util.Collections.reverse(rows);
                JsonArray out = new JsonArray();
                for (JsonObject l : rows) {
                    out.add(J.o("ipAddress", J.s(l, "IP"), "loginTime", J.s(l, "LoginTime"), "machineType", machine(l),
                            "timeSpan", Req.enc(String.valueOf((int) minutes(l)))));
                }
                return r.ok(out);
            }
            case "GetUserLoginLogs": {
                String key = g(pm, 1);
                Map<String, double[]> byUser = new LinkedHashMap<>();
                for (JsonObject l : logs(norm(g(pm, 2)), norm(g(pm, 3)), true)) {
                    String uid = J.s(l, "UserID");
                    if (!key.isEmpty() && !uid.contains(key) && !store.userName(uid).contains(key)) continue;
                    double[] a = byUser.computeIfAbsent(uid, k -> new double[2]);
                    a[0]++;
                    a[1] += minutes(l);
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, double[]> e : byUser.entrySet()) {
                    out.add(J.o("userName", Req.enc(store.userName(e.getKey())), "userID", e.getKey(), "loginCount", (int) e.getValue()[0],
                            "loginTimeSpan", String.valueOf((int) e.getValue()[1])));
                }
                return r.ok(out);
            }
            case "GetModuleUseInfo": {
                Map<String, Map<Integer, double[]>> bySys = new LinkedHashMap<>();
                Map<String, String> names = new LinkedHashMap<>();
                for (JsonElement e : store.table("moduleUseLogs")) {
                    JsonObject l = e.getAsJsonObject();
                    if (!inRange(J.s(l, "Time"), norm(g(pm, 1)), norm(g(pm, 2)))) continue;
                    names.put(J.s(l, "SysID"), J.s(l, "ModuleName"));
                    double[] a = bySys.computeIfAbsent(J.s(l, "SysID"), k -> new TreeMap<>()).computeIfAbsent(J.i(l, "UserType", 0), k -> new double[2]);
                    a[0]++;
                    a[1] += J.i(l, "Minutes", 0);
                }
                JsonArray out = new JsonArray();
                for (Map.Entry<String, Map<Integer, double[]>> e : bySys.entrySet()) {
                    JsonArray types = new JsonArray();
                    for (Map.Entry<Integer, double[]> t : e.getValue().entrySet()) {
                        types.add(J.o("userType", t.getKey(), "logCount", (int) t.getValue()[0], "avgTimeSpan", (float) (t.getValue()[1] / t.getValue()[0])));
                    }
                    out.add(J.o("moduleName", Req.enc(names.get(e.getKey())), "sysID", e.getKey(), "userTypeList", types));
                }
                return r.ok(out);
            }
            case "GetModuleUseTrend": {
                int type = Store.toInt(g(pm, 4), -1);
                String sys = g(pm, 5);
                JsonObject d = J.o("xValue", new JsonArray());
                String[] keys = {"yValue_perPC", "yValue_schPC", "yValue_android", "yValue_ios"};
                int[] machines = {1, 2, 3, 4};
                for (String k : keys) d.add(k, new JsonArray());
                for (String day : days(norm(g(pm, 1)), norm(g(pm, 2)))) {
                    d.getAsJsonArray("xValue").add(J.o("value", day));
                    for (int i = 0; i < keys.length; i++) {
                        int c = 0;
                        double mins = 0;
                        for (JsonElement e : store.table("moduleUseLogs")) {
                            JsonObject l = e.getAsJsonObject();
                            if (!J.s(l, "Time").startsWith(day) || machines[i] != machine(l)) continue;
                            if (!sys.isEmpty() && !sys.equals(J.s(l, "SysID"))) continue;
                            if (type != -1 && J.i(l, "UserType", 0) != type) continue;
                            c++;
                            mins += J.i(l, "Minutes", 0);
                        }
                        d.getAsJsonArray(keys[i]).add(J.o("avgtime", (float) (c == 0 ? 0 : mins / c), "count", (long) c));
                    }
                }
                return r.ok(J.a(d));
            }
            case "GetOnlineStatisticInfo":
            case "GetSchOnlineStatisticInfo": {
                Map<Integer, Integer> byType = new TreeMap<>();
                Map<Integer, Integer> byMachine = new TreeMap<>();
                Map<String, Integer> bySchool = new TreeMap<>();
                int on = 0;
                int off = 0;
                for (JsonObject l : logs("", "", true)) {
                    if (!online(l)) {
                        off++;
                        continue;
                    }
                    on++;
                    byType.merge(J.i(l, "UserType", 0), 1, Integer::sum);
                    byMachine.merge(machine(l), 1, Integer::sum);
                    bySchool.merge(J.s(l, "SchoolID"), 1, Integer::sum);
                }
                JsonArray types = new JsonArray();
                for (int t = 0; t <= 6; t++) types.add(J.o("userType", t, "onlineCount", byType.getOrDefault(t, 0)));
                JsonObject d = J.o("onlineUserCount", on, "logoutUserCount", off, "userTypeRecord", types);
                if (m.equals("GetOnlineStatisticInfo")) {
                    JsonArray machines = new JsonArray();
                    for (Map.Entry<Integer, Integer> e : byMachine.entrySet()) machines.add(J.o("machineType", e.getKey(), "onlineCount", e.getValue()));
                    d.add("machineTypeRecord", machines);
                } else {
                    JsonArray schools = new JsonArray();
                    for (Map.Entry<String, Integer> e : bySchool.entrySet()) {
                        schools.add(J.o("schoolID", e.getKey(), "schoolName", Req.enc(J.s(store.section("config"), "SchoolName")), "onlineCount", e.getValue()));
                    }
                    d.add("SchStatisticInfo", schools);
                }
                return r.ok(J.a(d));
            }
            case "GetOnlineListInfo": {
                String type = g(pm, 2);
                String machine = g(pm, 3);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject l : logs("", "", true)) {
                    if (!online(l)) continue;
                    if (!type.isEmpty() && !type.equals("-1") && !type.equals(J.s(l, "UserType"))) continue;
                    if (Store.toInt(machine, 0) > 0 && Store.toInt(machine, 0) != machine(l)) continue;
                    rows.add(l);
                }
                rows.sort((a, b) -> Double.compare(minutes(a), minutes(b)));
                if ("DESC".equalsIgnoreCase(g(pm, 4))) java.util.Collections.reverse(rows);
                JsonArray out = new JsonArray();
                for (JsonObject l : rows) {
                    out.add(J.o("machine", Req.enc(MACHINE_NAMES[Math.max(1, Math.min(4, machine(l)))]), "machineType", machine(l),
                            "timeSpan", (int) minutes(l), "userID", J.s(l, "UserID"),
                            "userName", Req.enc(store.userName(J.s(l, "UserID"))), "userType", J.i(l, "UserType", 0), "ipAddress", J.s(l, "IP")));
                }
                return r.ok(out);
            }
            case "GetDoubtLoginStatistic": {
                String from = norm(g(pm, 0));
                String to = norm(g(pm, 1));
                int sort = Store.toInt(g(pm, 2), 0);
                Map<String, Integer> n = new LinkedHashMap<>();
                if (sort == 3) for (int h = 0; h < 24; h++) n.put(String.format("%02d", h), 0);
                else for (String d : days(from, to)) n.put(doubtKey(d, sort), 0);
                for (JsonObject l : logs(from, to, false)) n.merge(doubtKey(J.s(l, "LoginTime"), sort), 1, Integer::sum);
                JsonArray xs = new JsonArray();
                JsonArray ys = new JsonArray();
                int total = 0;
                int max = 0;
                String maxDay = "";
                for (Map.Entry<String, Integer> e : n.entrySet()) {
                    int c = e.getValue();
                    total += c;
                    if (c > max) {
                        max = c;
                        maxDay = e.getKey();
                    }
                    xs.add(J.o("value", e.getKey()));
                    ys.add(J.o("value", c));
                }
                return r.ok(J.a(J.o("doubtLoginCount", (long) total, "timeMax", maxDay, "xValue", xs, "yValue", ys)));
            }
            case "GetDoubtLogs": {
                Map<String, Object[]> ips = new LinkedHashMap<>();
                Map<String, Object[]> accounts = new LinkedHashMap<>();
                for (JsonObject l : logs(norm(g(pm, 0)), norm(g(pm, 1)), false)) {
                    Object[] a = ips.computeIfAbsent(J.s(l, "IP"), k -> new Object[]{0, ""});
                    a[0] = (Integer) a[0] + 1;
                    a[1] = J.s(l, "LoginTime");
                    Object[] b = accounts.computeIfAbsent(J.s(l, "Account"), k -> new Object[]{0, ""});
                    b[0] = (Integer) b[0] + 1;
                    b[1] = J.s(l, "LoginTime");
                }
                JsonArray ipList = new JsonArray();
                for (Map.Entry<String, Object[]> e : ips.entrySet()) ipList.add(J.o("Ip", e.getKey(), "ErrorCount", e.getValue()[0], "DataTime", e.getValue()[1]));
                JsonArray accList = new JsonArray();
                for (Map.Entry<String, Object[]> e : accounts.entrySet()) accList.add(J.o("UserID", e.getKey(), "ErrorCount", e.getValue()[0], "DataTime", e.getValue()[1]));
                return r.ok(J.a(J.o("doubtIpList", ipList, "doubtAccountList", accList)));
            }
            case "GetDoubtListByValue":
            case "GetDoubtListByTime": {
                JsonArray out = new JsonArray();
                boolean byValue = m.equals("GetDoubtListByValue");
                List<JsonObject> rows = byValue ? logs(norm(g(pm, 2)), norm(g(pm, 2)), false) : logs(norm(g(pm, 1)), norm(g(pm, 2)), false);
                String[] at = g(pm, 1).split(" "); // a day's bar asks for one hour: "yyyy-M-d HH:00:00"
                for (JsonObject l : rows) {
                    if (!byValue && "3".equals(g(pm, 0)) && at.length > 1 && !doubtKey(J.s(l, "LoginTime"), 3).equals(at[1].substring(0, 2))) continue;
                    if (byValue) {
                        String v = g(pm, 1);
                        if (!("0".equals(g(pm, 0)) ? J.s(l, "IP") : J.s(l, "Account")).equals(v)) continue;
                    }
                    out.add(J.o("account", J.s(l, "Account"), "errorMsg", Req.enc(J.s(l, "ErrorMsg")), "ipAddress", J.s(l, "IP"),
                            "loginTime", J.s(l, "LoginTime"), "machineType", machine(l)));
                }
                return r.ok(out);
            }
            default:
                return r.err(-1);
        }
    }

    private JsonObject timeSelect() {
        JsonObject term = store.section("term");
        Date start = ScheduleHandler.day(J.s(term, "StartDate"));
        Date end = ScheduleHandler.day(J.s(term, "EndDate"));
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-M-d");
        JsonArray months = new JsonArray();
        JsonArray weeks = new JsonArray();
        if (start != null && end != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(start);
            while (!c.getTime().after(end)) {
                Calendar e = (Calendar) c.clone();
                e.set(Calendar.DAY_OF_MONTH, e.getActualMaximum(Calendar.DAY_OF_MONTH));
                if (e.getTime().after(end)) e.setTime(end);
                months.add(J.o("name", c.get(Calendar.MONTH) + 1, "startDate", f.format(c.getTime()), "endDate", f.format(e.getTime())));
                c.setTime(e.getTime());
                c.add(Calendar.DATE, 1);
            }
            c.setTime(start);
            int n = 1;
            while (!c.getTime().after(end)) {
                Calendar e = (Calendar) c.clone();
                e.add(Calendar.DATE, 6);
                if (e.getTime().after(end)) e.setTime(end);
                weeks.add(J.o("name", n++, "startDate", f.format(c.getTime()), "endDate", f.format(e.getTime())));
                c.setTime(e.getTime());
                c.add(Calendar.DATE, 1);
            }
        }
        return J.o("termStartDate", start == null ? "" : f.format(start), "termEndDate", end == null ? "" : f.format(end),
                "monthsList", months, "weeksList", weeks);
    }
}
