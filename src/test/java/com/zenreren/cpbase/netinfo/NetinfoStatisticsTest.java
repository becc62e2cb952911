/*
 * Checks the network statistics screens against figures the stub server computes from its records.
 * Setup points the app at a fresh stub server through both the stored address and
 * CommonGlobal.mWebBaseUrl, then logs in as admin. It adds two tea001 login logs copied from the
 * seed (12-01 at 14:00 for 30 minutes, and the same on 12-05 from iOS) and sets
 * Constant.ProductType to 1. Each screen is reached by clicking a tile of NetinfoMainActivity and
 * building the activity its intent names. Charts are then read as label=value strings and lists as
 * row texts, before and after filters, searches and taps.
 */
package com.zenreren.cpbase.netinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.netinfo.activities.ModulesDetailActivity;
import com.zenreren.cpbase.netinfo.activities.ModulesInfoActivity;
import com.zenreren.cpbase.netinfo.activities.NetinfoMainActivity;
import com.zenreren.cpbase.netinfo.activities.OperatePCActivity;
import com.zenreren.cpbase.netinfo.activities.SearchUserLoginInfoActivity;
import com.zenreren.cpbase.netinfo.activities.TerminalInfoActivity;
import com.zenreren.cpbase.netinfo.activities.UserLoginDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Network statistics computed from the server's records: the time filter, online time, one user's logins, terminals, modules. */
@RunWith(RobolectricTestRunner.class)
public class NetinfoStatisticsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        CommonGlobal.mWebBaseUrl = Stub.address(server);
        assertEquals("1:null", Stub.login("admin", "admin123"));
        synchronized (server.store()) { // besides the seed's tea001 (PC, 90 min) and stu001 (Android, 40 min) on 12-01
            JsonObject log = server.store().table("loginLogs").get(0).getAsJsonObject().deepCopy();
            log.addProperty("LoginTime", "2026-12-01 14:00:00");
            log.addProperty("Duration", 30);
            log.addProperty("IP", "10.0.0.12");
            server.store().table("loginLogs").add(log);
            log = log.deepCopy();
            log.addProperty("LoginTime", "2026-12-05 10:00:00");
            log.addProperty("Machine", "iOS");
            server.store().table("loginLogs").add(log);
        }
        Constant.ProductType = 1; // as the licence call leaves it for a licensed school
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /** Opens a tile of the statistics desktop and builds the screen it starts. */
    private <T extends android.app.Activity> T open(int tile, Class<T> screen) {
        NetinfoMainActivity main = Robolectric.buildActivity(NetinfoMainActivity.class).setup().get();
        assertTrue(Stub.await(() -> Stub.texts(main.findViewById(android.R.id.content)).contains("模块访问信息"), 10000));
        // Both waits must pass before the tile is clicked: the tile labels must be drawn and
        // environmentType must have changed from -1.
        assertTrue(Stub.await(() -> (int) org.robolectric.util.ReflectionHelpers.getField(main, "environmentType") != -1, 10000)); // the sys config came
        main.findViewById(tile).performClick();
        Intent intent = Stub.nextStarted(main, 10000);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the screen is built here
        // from that intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Every data set is flattened in order: pie entries become label=y and others just y, so three
     * teacher logins read 教师=3.0 and a 60-minute bar reads 60.0.
     */
    private static List<String> entries(Chart<?> chart) {
        List<String> out = new ArrayList<>();
        ChartData<?> data = chart.getData();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            for (int i = 0; i < data.getDataSetByIndex(s).getEntryCount(); i++) {
                Entry e = data.getDataSetByIndex(s).getEntryForIndex(i);
                out.add((e instanceof PieEntry ? ((PieEntry) e).getLabel() + "=" : "") + e.getY());
            }
        }
        return out;
    }

    /** The chart of the screen's fragment in that field, once it holds data. */
    private static Chart<?> chartOf(android.app.Activity screen, String fragment, int id) {
        java.util.function.Supplier<Chart<?>> chart = () -> {
            // The fragment and its view are read afresh on each call, since either may still be
            // missing; null then keeps the wait going.
            Fragment f = ReflectionHelpers.getField(screen, fragment);
            return f == null || f.getView() == null ? null : f.getView().findViewById(id);
        };
        // The wait allows up to 10 s for a chart that exists and holds data; the chart is then
        // fetched once more and returned.
        assertTrue(Stub.await(() -> chart.get() != null && chart.get().getData() != null, 10000));
        return chart.get();
    }

    /** Picks one day in the screen's time filter popup and confirms. */
    private static void filterDay(android.app.Activity screen, int year, int month, int day) {
        // The filter icon opens the popup that the screen keeps in its timeWindow field.
        screen.findViewById(R.id.filtrateIV).performClick();
        View popup = ((PopupWindow) ReflectionHelpers.getField(screen, "timeWindow")).getContentView();
        ((RadioGroup) popup.findViewById(R.id.dateRadioGroup)).check(R.id.day);
        ((DatePicker) popup.findViewById(R.id.datepicker_stuscore)).updateDate(year, month - 1, day);
        // The DatePicker was given month - 1 because its months count from 0, so 12 became 11 for
        // December; the confirm button applies the chosen day.
        popup.findViewById(R.id.surtBtn).performClick();
    }

    @Test
    public void aDayInTheTimeFilterNarrowsLoginsAndAverageOnlineTime() {
        OperatePCActivity pc = open(R.id.userComputer, OperatePCActivity.class);
        Chart<?> pie = chartOf(pc, "numFragment", R.id.pieChart);
        // Unfiltered over the term, the pie counts logins by user type: teachers 3 (the seed's
        // tea001 login and the two copies), students 1, administrators 1.
        assertEquals("[管理员=1.0, 教师=3.0, 学生=1.0]", entries(pie).toString());
        filterDay(pc, 2026, 12, 1);
        pie = chartOf(pc, "numFragment", R.id.pieChart);
        // On 12-01 only the seed's tea001 and stu001 logins and the 14:00 copy remain, giving
        // teachers 2 and students 1; the administrator type has no entry.
        assertEquals("[教师=2.0, 学生=1.0]", entries(pie).toString());
        ((RadioGroup) pc.findViewById(R.id.radioGroup)).check(R.id.operateTime);
        // Checking operateTime switches to the time fragment, whose bars average the minutes
        // online per user type for the same day.
        Chart<?> bars = chartOf(pc, "timeFragment", R.id.barChart);
        assertEquals("[60.0, 40.0]", entries(bars).toString()); // teachers (90+30)/2 minutes, students 40
    }

    @Test
    public void aUsersLoginsAreFoundAndListedOneByOne() {
        OperatePCActivity pc = open(R.id.userComputer, OperatePCActivity.class);
        Stub.await(() -> ReflectionHelpers.getField(pc, "startDate") != null, 5000);
        pc.findViewById(R.id.ivActionBarRight).performClick();
        SearchUserLoginInfoActivity search = Robolectric.buildActivity(SearchUserLoginInfoActivity.class,
                Stub.nextStarted(pc, 5000)).setup().get();
        ((EditText) search.findViewById(R.id.searchEdit)).setText("tea001");
        search.findViewById(R.id.search).performClick();
        // The results list is the ListView inside the pull-to-refresh wrapper.
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.pulllistview)).getRefreshableView();
        // tea001 has three logins: the seed's login and the two copies.
        assertTrue(Stub.await(() -> Stub.texts(found).contains("登录3次"), 10000));
        assertTrue(Stub.texts(found).contains("150")); // minutes online in all (90+30+30)
        // A ListView puts its header views first, so the first result row sits at index
        // getHeaderViewsCount, both as a child and as a position.
        found.performItemClick(found.getChildAt(found.getHeaderViewsCount()), found.getHeaderViewsCount(), 0);
        UserLoginDetailActivity detail = Robolectric.buildActivity(UserLoginDetailActivity.class,
                Stub.nextStarted(search, 5000)).setup().get();
        ListView logins = ((PullToRefreshListView) detail.findViewById(R.id.pulllistview)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(logins).contains("2026-12-05 10:00:00"), 10000));
        List<String> texts = Stub.texts(logins); // newest first
        // The row texts serve as the message, printed if the check fails; 苹果设备 is how the iOS
        // copy's machine is shown.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("2026-12-05 10:00:00", "30", "苹果设备", "2026-12-01 14:00:00")));
        android.widget.BaseAdapter rows = ReflectionHelpers.getField(detail, "mAdapter");
        assertEquals(3, rows.getCount());
        // Row 2, the last of three, is built by the adapter itself; its second text is the seed's
        // 08:00 login time, so the oldest login comes last.
        assertEquals("2026-12-01 08:00:00", Stub.texts(rows.getView(2, null, logins)).get(1));
    }

    @Test
    public void terminalsAndModulesCountTheirOwnRecords() {
        TerminalInfoActivity terminals = open(R.id.terminalInfo, TerminalInfoActivity.class);
        Chart<?> pie = chartOf(terminals, "numFragment", R.id.pieChart);
        // Unfiltered, logins are counted by terminal, and the iOS copy is the only 苹果设备 login.
        assertEquals("[苹果设备=1.0, 安卓设备=2.0, 普通电脑=2.0]", entries(pie).toString());
        filterDay(terminals, 2026, 12, 5);
        pie = chartOf(terminals, "numFragment", R.id.pieChart);
        // On 12-05 the iOS copy is the only login left.
        assertEquals("[苹果设备=1.0]", entries(pie).toString());

        ModulesInfoActivity modules = open(R.id.modulesInfo, ModulesInfoActivity.class);
        View content = modules.findViewById(R.id.contentLL);
        assertTrue(Stub.await(() -> Stub.texts(content).contains("邮件"), 10000));
        // The first block of the module list is for notices, and its pie counts the visits by user
        // type.
        View notices = ((android.view.ViewGroup) content).getChildAt(0);
        assertEquals("[教师=1.0, 学生=1.0]", entries(notices.findViewById(R.id.pieChart)).toString());
        // Tapping that block's chart starts ModulesDetailActivity, which is built from the started
        // intent.
        notices.findViewById(R.id.onlineUserChart).performClick();
        ModulesDetailActivity detail = Robolectric.buildActivity(ModulesDetailActivity.class,
                Stub.nextStarted(modules, 5000)).setup().get();
        Chart<?> trend = detail.findViewById(R.id.lineChart);
        assertTrue(Stub.await(() -> trend.getData() != null, 10000));
        float visits = 0;
        // Summing every y of the trend line gives the visits over the whole range the chart shows.
        for (String y : entries(trend)) visits += Float.parseFloat(y);
        assertEquals(2f, visits, 0f); // the two visits to notices, over the term, on any terminal
    }

    @Test
    public void theOtherTabOpensWhenTheTermCouldNotBeLoaded() {
        NetinfoMainActivity main = Robolectric.buildActivity(NetinfoMainActivity.class).setup().get();
        assertTrue(Stub.await(() -> (int) ReflectionHelpers.getField(main, "environmentType") != -1, 10000));
        main.findViewById(R.id.userComputer).performClick();
        Intent intent = Stub.nextStarted(main, 10000);
        // The server stops after the tile's intent is taken but before OperatePCActivity is built,
        // so only the screen's own term request fails.
        server.stop(); // the school's server cannot be reached now
        OperatePCActivity pc = Robolectric.buildActivity(OperatePCActivity.class, intent).setup().get();
        assertTrue(Stub.await(() -> "获取学期时间失败！请重新登录再试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        ((RadioGroup) pc.findViewById(R.id.radioGroup)).check(R.id.operateTime);
        // Idling the main looper runs whatever the tab switch posted, and the screen must still
        // not be finishing afterwards.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!pc.isFinishing());
    }

    @Test
    public void aSearchRetriedFromItsNotFoundMessageShowsWhoWasFoundSince() {
        OperatePCActivity pc = open(R.id.userComputer, OperatePCActivity.class);
        Stub.await(() -> ReflectionHelpers.getField(pc, "startDate") != null, 5000);
        pc.findViewById(R.id.ivActionBarRight).performClick();
        SearchUserLoginInfoActivity search = Robolectric.buildActivity(SearchUserLoginInfoActivity.class,
                Stub.nextStarted(pc, 5000)).setup().get();
        ((EditText) search.findViewById(R.id.searchEdit)).setText("stu002");
        search.findViewById(R.id.search).performClick();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.pulllistview)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(found).contains("未搜索到相关信息"), 10000)); // stu002 only failed to log in
        addLog("2026-12-03 09:00:00", true); // now stu002 logs in
        ((View) ReflectionHelpers.getField(search, "mEmptyLayout")).performClick(); // tapping the message searches again
        // Passing the row texts as the message shows what the list held if either check fails.
        assertTrue(Stub.texts(found).toString(), Stub.await(() -> Stub.texts(found).contains("登录1次"), 10000));
        assertTrue(Stub.texts(found).toString(), !Stub.texts(found).contains("未搜索到相关信息"));
    }

    /** Picks the month or week of that name in the screen's time filter popup and confirms. */
    private static void filterCell(android.app.Activity screen, int kind, String name) {
        screen.findViewById(R.id.filtrateIV).performClick();
        View popup = ((PopupWindow) ReflectionHelpers.getField(screen, "timeWindow")).getContentView();
        ((RadioGroup) popup.findViewById(R.id.dateRadioGroup)).check(kind);
        android.support.v7.widget.RecyclerView grid = popup.findViewById(R.id.dateGridLayout);
        android.support.v7.widget.RecyclerView.Adapter cells = grid.getAdapter();
        // Cells are created and bound through the grid's adapter rather than taken from the
        // laid-out grid, so every position is reached whether it is shown or not; each cell whose
        // label text equals name is clicked.
        for (int i = 0; i < cells.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder cell = cells.createViewHolder(grid, cells.getItemViewType(i));
            cells.bindViewHolder(cell, i);
            View label = cell.itemView.findViewById(R.id.timeTV);
            if (Stub.texts(label).contains(name)) label.performClick();
        }
        popup.findViewById(R.id.surtBtn).performClick();
    }

    private JsonObject addLog(String time, boolean success) {
        synchronized (server.store()) {
            JsonObject log = server.store().table("loginLogs").get(2).getAsJsonObject().deepCopy(); // stu002, Android
            log.addProperty("LoginTime", time);
            log.addProperty("Success", success);
            log.addProperty("IP", "10.0.0.99");
            server.store().table("loginLogs").add(log);
            return log;
        }
    }

    @Test
    public void aMonthAWeekAndACustomRangeNarrowTheLogins() {
        // A stu002 login on 11-20 raises the unfiltered student count to 2.
        addLog("2026-11-20 08:00:00", true);
        OperatePCActivity pc = open(R.id.userComputer, OperatePCActivity.class);
        assertEquals("[管理员=1.0, 教师=3.0, 学生=2.0]", entries(chartOf(pc, "numFragment", R.id.pieChart)).toString());
        filterCell(pc, R.id.month, "12");
        // Month 12 drops the 11-20 login, leaving the counts of the setup data.
        assertEquals("[管理员=1.0, 教师=3.0, 学生=1.0]", entries(chartOf(pc, "numFragment", R.id.pieChart)).toString());
        filterCell(pc, R.id.week, "14"); // the term's 14th week, 2026-12-01 to 12-07
        // Within week 14 the administrator's login no longer counts, while all three teacher
        // logins, on 12-01 and 12-05, remain.
        assertEquals("[教师=3.0, 学生=1.0]", entries(chartOf(pc, "numFragment", R.id.pieChart)).toString());

        pc.findViewById(R.id.filtrateIV).performClick();
        View popup = ((PopupWindow) ReflectionHelpers.getField(pc, "timeWindow")).getContentView();
        ((RadioGroup) popup.findViewById(R.id.dateRadioGroup)).check(R.id.diy);
        RadioGroup ends = popup.findViewById(R.id.diyRadioGroup);
        DatePicker picker = popup.findViewById(R.id.diyDatepicker);
        ends.check(R.id.diyStartDate);
        // One picker serves both ends, so each date is set after its end is checked; month 11 is
        // December, giving the range 12-05 to 12-06.
        picker.updateDate(2026, 11, 5);
        ends.check(R.id.diyEndDate);
        picker.updateDate(2026, 11, 6);
        popup.findViewById(R.id.surtBtn).performClick();
        // The chosen range is shown with unpadded days.
        assertEquals("2026-12-5至2026-12-6", ((android.widget.TextView) pc.findViewById(R.id.timeQuantum)).getText().toString());
        // Only the iOS copy on 12-05 falls in the range.
        assertEquals("[教师=1.0]", entries(chartOf(pc, "numFragment", R.id.pieChart)).toString());
    }

    @Test
    public void suspiciousLoginsAreCountedByAddressAndAccountAndListed() {
        addLog("2026-11-20 08:00:00", false); // the same address on another day: not in the detail of 12-03
        addLog("2026-12-03 08:00:00", false);
        addLog("2026-12-03 08:01:00", false); // besides the seed's failed stu002 from 10.0.0.22 on 12-02
        com.zenreren.cpbase.netinfo.activities.DoubtLoginStatisticActivity doubt =
                open(R.id.exceptionLog, com.zenreren.cpbase.netinfo.activities.DoubtLoginStatisticActivity.class);
        View page = doubt.findViewById(android.R.id.content);
        // The 4 matches the seed's failed try plus the three added here.
        assertTrue(Stub.texts(page).toString(), Stub.await(() -> Stub.texts(page).containsAll(java.util.Arrays.asList("4", "2条", "1条")), 10000));
        doubt.findViewById(R.id.ipLayout).performClick();
        android.app.Activity ips = Robolectric.buildActivity(com.zenreren.cpbase.netinfo.activities.DoubLogsActivity.class,
                Stub.nextStarted(doubt, 5000)).setup().get();
        ListView list = ((PullToRefreshListView) ips.findViewById(R.id.pulllistview)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(list).contains("10.0.0.99"), 10000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Stub.texts(list.getChildAt(i)).contains("10.0.0.99")) list.performItemClick(list.getChildAt(i), i, 0);
        }
        android.app.Activity detail = Robolectric.buildActivity(com.zenreren.cpbase.netinfo.activities.DoublogsDetailActivity.class,
                Stub.nextStarted(ips, 5000)).setup().get();
        ListView tries = ((PullToRefreshListView) detail.findViewById(R.id.pulllistview)).getRefreshableView();
        assertTrue(Stub.texts(tries).toString(), Stub.await(() -> Stub.texts(tries).containsAll(java.util.Arrays.asList("12-03 08:00:00", "12-03 08:01:00")), 10000));
        // The detail keeps to the tries of 12-03: neither the seed's 12-02 try nor this address's
        // 11-20 try appears.
        assertTrue(!Stub.texts(tries).toString().contains("2026-12-02") && !Stub.texts(tries).toString().contains("11-20"));
    }

    @Test
    public void suspiciousLoginsAreChartedPerMonthOverTheTermAndPerHourOverADay() {
        addLog("2026-11-20 09:00:00", false);
        addLog("2026-12-03 08:00:00", false);
        addLog("2026-12-03 14:00:00", false); // besides the seed's failed login on 12-02
        com.zenreren.cpbase.netinfo.activities.DoubtLoginStatisticActivity doubt =
                open(R.id.exceptionLog, com.zenreren.cpbase.netinfo.activities.DoubtLoginStatisticActivity.class);
        Chart<?> bars = doubt.findViewById(R.id.barChart);
        android.widget.TextView max = doubt.findViewById(R.id.maxDate);
        // maxDate names the busiest month of the term: December has the seed's 12-02 try and two
        // added ones, November only the 11-20 one.
        assertTrue(max.getText().toString(), Stub.await(() -> "2026-12月".equals(max.getText().toString()), 10000));
        assertEquals("[0.0, 0.0, 1.0, 3.0, 0.0]", entries(bars).toString()); // 2026-09 to 2027-01
        filterDay(doubt, 2026, 12, 3);
        assertTrue(max.getText().toString(), Stub.await(() -> "08时".equals(max.getText().toString()), 10000));
        // Filtered to one day, the chart has one bar per hour, 24 in all.
        assertEquals(24, entries(bars).size());
        Entry two = bars.getData().getDataSetByIndex(0).getEntryForIndex(14); // the bar of 14 o'clock, tapped
        // highlightValue with true calls the chart's selection listener as a tap does, which
        // starts the detail for that hour.
        bars.highlightValue(new com.github.mikephil.charting.highlight.Highlight(two.getX(), two.getY(), 0), true);
        Intent hour = Stub.nextStarted(doubt, 5000);
        // The day in the hour's start goes out unpadded, as 12-3 14:00:00.
        assertEquals("2026-12-3 14:00:00", hour.getStringExtra("StartDate"));
        android.app.Activity detail = Robolectric.buildActivity(com.zenreren.cpbase.netinfo.activities.DoublogsDetailActivity.class, hour).setup().get();
        ListView tries = ((PullToRefreshListView) detail.findViewById(R.id.pulllistview)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(tries).contains("12-03 14:00:00"), 10000));
        // The 08:00 try of the same day lies outside the chosen hour.
        assertTrue(!Stub.texts(tries).contains("12-03 08:00:00"));
    }

    @Test
    public void onlineUsersAreCountedListedInBothOrdersOfTheirTimeOnlineAndFilteredByType() throws Exception {
        String token = com.zenreren.cpbase.authentication.base.CurrentUser.Token;
        synchronized (server.store()) { // two sessions still open: tea001 on a PC since 08:00, stu001 on an iPhone for a minute
            for (String[] s : new String[][]{{"0", "tea001", "1", "PC"}, {"1", "stu001", "2", "iOS"}}) {
                JsonObject log = server.store().table("loginLogs").get(Integer.parseInt(s[0])).getAsJsonObject().deepCopy();
                log.addProperty("UserID", s[1]);
                // tea001's session starts at 00:00:01 today and stu001's now, so the teacher has
                // been online longer. Both differ from closed logs in their empty LogoutTime,
                // their missing Duration and the current user's token.
                log.addProperty("LoginTime", s[0].equals("0") ? stubserver.Store.now().substring(0, 10) + " 00:00:01" : stubserver.Store.now());
                log.addProperty("LogoutTime", "");
                log.remove("Duration");
                log.addProperty("Token", token);
                log.addProperty("Machine", s[3]);
                server.store().table("loginLogs").add(log);
            }
        }
        // The intent that ExcessiveActivity starts on set-up is used to build OnlineUserActivity.
        android.app.Activity start = Robolectric.buildActivity(com.zenreren.cpbase.netinfo.activities.ExcessiveActivity.class).setup().get();
        com.zenreren.cpbase.netinfo.activities.OnlineUserActivity online = Robolectric.buildActivity(
                com.zenreren.cpbase.netinfo.activities.OnlineUserActivity.class, Stub.nextStarted(start, 5000)).setup().get();
        assertTrue(Stub.await(() -> { // the counts head the list once they have come
            android.widget.TextView teachers = online.findViewById(R.id.teacherNum);
            return teachers != null && "1人".equals(teachers.getText().toString());
        }, 10000));
        // One iOS session and one PC session give one user each.
        assertEquals("1人", ((android.widget.TextView) online.findViewById(R.id.iosNum)).getText().toString());
        assertEquals("1人", ((android.widget.TextView) online.findViewById(R.id.personalComputerNum)).getText().toString());

        online.findViewById(R.id.onlineUserChart).performClick();
        android.app.Activity users = Robolectric.buildActivity(com.zenreren.cpbase.netinfo.activities.OnlineUserDetailActivity.class,
                Stub.nextStarted(online, 5000)).setup().get();
        ListView list = ((PullToRefreshListView) users.findViewById(R.id.refreshListView)).getRefreshableView();
        java.util.function.Supplier<String> shown = () -> { // the rows in their order, below the screen too
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) rows.append(Stub.texts(list.getAdapter().getView(i, null, list)));
            return rows.toString();
        };
        assertTrue(shown.get(), Stub.await(() -> shown.get().contains("王老师(tea001)"), 10000));
        users.findViewById(R.id.sort).performClick();
        ((PopupWindow) ReflectionHelpers.getField(users, "sortWindow")).getContentView().findViewById(R.id.ivTimeSpanDown).performClick();
        // Longest online first puts the teacher, online since 00:00:01, ahead of 张三, who has been
        // online only since the test began.
        assertTrue(Stub.await(() -> shown.get().indexOf("王老师(") < shown.get().indexOf("张三("), 10000));
        users.findViewById(R.id.sort).performClick();
        ((PopupWindow) ReflectionHelpers.getField(users, "sortWindow")).getContentView().findViewById(R.id.ivTimeSpanUp).performClick();
        // Shortest first reverses the two.
        assertTrue(shown.get(), Stub.await(() -> shown.get().indexOf("张三(") < shown.get().indexOf("王老师("), 10000));
        users.findViewById(R.id.filtrate).performClick(); // only the teachers
        View filter = ((PopupWindow) ReflectionHelpers.getField(users, "filtrateWindow")).getContentView();
        // normalUser1 is the teacher choice, and confirming refilters the list to tea001 alone.
        filter.findViewById(R.id.normalUser1).performClick();
        filter.findViewById(R.id.surtBtn).performClick();
        assertTrue(shown.get(), Stub.await(() -> shown.get().contains("王老师(") && !shown.get().contains("张三("), 10000));
    }
}
