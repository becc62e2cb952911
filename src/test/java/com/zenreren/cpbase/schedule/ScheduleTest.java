/*
 * Drives the timetable screens under Robolectric against a stub server that each test starts
 * fresh. A test logs in as a fixture account and enters the module through
 * Schedule.goToScheduleActivity or a direct intent. It then follows each screen's navigation by
 * building the next activity from the intent the previous one started, and waits for texts that
 * the server's data puts on screen. The server's in-memory store is read and edited directly under
 * its own lock. That both checks what an action changed and sets up states such as a moved lesson,
 * and it relies on lesson returning live rows.
 */
package com.zenreren.cpbase.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.schedule.activities.SeachTeachActivity;
import com.zenreren.cpbase.schedule.activities.StudentScheduleActivity;
import com.zenreren.cpbase.schedule.activities.StudentScheduleCourseDetail;
import com.zenreren.cpbase.schedule.activities.TeacherDayScheduleActivity;
import com.zenreren.cpbase.schedule.activities.TeacherMonthScheduleActivity;
import com.zenreren.cpbase.schedule.base.Schedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.aigestudio.datepicker.views.DatePicker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer;

/** Timetables against stubs/server: a student's week and a lesson, a teacher's month and day, a substitution. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * One stub server per test, created in setUp and stopped in tearDown; tests use its address
     * and its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // Stub.forget runs before the address is written and again in tearDown, so each test
        // starts from the same cleared state whatever the last one left.
        Stub.forget();
        // The stub's address goes to both places the app is pointed at: the address kept by
        // AddressOperater and the static CommonGlobal.mWebBaseUrl.
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        CommonGlobal.mWebBaseUrl = Stub.address(server);
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /** Logs in and opens the timetable the way the study tile 10010 does; returns the screen it started. */
    private <T extends Activity> T open(String account, Class<T> expected) throws Exception {
        // The password login must answer "1:null"; every later step reads the CurrentUser fields
        // it fills.
        assertEquals("1:null", Stub.login(account, "123456"));
        Activity desk = Robolectric.buildActivity(Activity.class).setup().get();
        // Schedule.token is static, so it is set from this login before the module is entered.
        Schedule.token = CurrentUser.Token;
        // The screen started differs per account: stu001 leads to StudentScheduleActivity and
        // tea001 to TeacherMonthScheduleActivity, which the expected class checks.
        Schedule.goToScheduleActivity(desk, CurrentUser.UserID, Stub.address(server), CurrentUser.SchoolID, CurrentUser.UserType);
        // Robolectric records the start instead of running it; the activity is then built from
        // that same intent so its extras arrive.
        Intent intent = shadowOf(desk).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Builds whatever from has just started, failing at once if it is another class, so a wrong
     * navigation breaks the test here rather than in a later lookup.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = Stub.nextStarted(from, 5000);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Returns the live row of the schedules table for that date and class hour, not a copy, so
     * callers can edit what the server answers next; returns null when no row matches.
     */
    private JsonObject lesson(String date, int hour) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("schedules")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("ClassDate").getAsString().equals(date) && s.get("ClassHourNO").getAsInt() == hour) return s;
            }
        }
        return null;
    }

    @Test
    public void aStudentSeesTheWeekAndALessonsDetail() throws Exception {
        StudentScheduleActivity week = open("stu001", StudentScheduleActivity.class);
        View grid = week.findViewById(R.id.rl_schedule_student_week_middle);
        // The grid fills after an asynchronous load, so the test waits for one lesson's text
        // before scanning the cells.
        assertTrue(Stub.await(() -> Stub.texts(grid).contains("高一语文"), 10000));
        View cell = null;
        // Keeps the last child whose texts include the maths lesson; cell stays null if the grid
        // holds none.
        for (int i = 0; i < ((android.view.ViewGroup) grid).getChildCount(); i++) {
            View c = ((android.view.ViewGroup) grid).getChildAt(i);
            if (Stub.texts(c).contains("高一数学")) cell = c;
        }
        cell.performClick();
        StudentScheduleCourseDetail detail = follow(week, StudentScheduleCourseDetail.class);
        // android.R.id.content is the root of the whole screen, so a text anywhere on the detail
        // counts.
        View root = detail.findViewById(android.R.id.content);
        assertTrue(Stub.await(() -> Stub.texts(root).contains("王老师"), 10000));
        assertTrue(Stub.texts(root).contains("实验楼201")); // Friday's fifth hour, in the lab
    }

    @Test
    public void aTeachersMonthOpensTheDayAndASubstitutionIsAppliedAndUndone() throws Exception {
        TeacherMonthScheduleActivity month = open("tea001", TeacherMonthScheduleActivity.class);
        DatePicker picker = month.findViewById(R.id.cndp_schedule_teacher_monther_course);
        // The test treats DPCManager holding the decoration "1" for 2026-12-21 as the sign that
        // the month's lessons have reached the calendar.
        assertTrue(Stub.await(() -> "1".equals(cn.aigestudio.datepicker.bizs.calendars.DPCManager.getInstance()
                .getDecorTL(2026, 12, 21)), 10000));
        // The private listener is read by reflection and called with the date string, in place of
        // a tap on the calendar cell.
        DatePicker.OnDatePickedListener pick = ReflectionHelpers.getField(picker, "onDatePickedListener");
        pick.onDatePicked("2026-12-21");
        TeacherDayScheduleActivity day = follow(month, TeacherDayScheduleActivity.class);
        ListView rows = day.findViewById(R.id.lv_schedule_pushmessagedetail);
        assertTrue(Stub.await(() -> Stub.texts(rows).contains("高一(1)班数学"), 10000));
        assertTrue(Stub.texts(rows).contains("未上课")); // a lesson to come, not yet confirmed: its actions show


        // Row 0 is the first lesson of the day; its change-teacher action opens the teacher
        // search.
        rows.getChildAt(0).findViewById(R.id.tv_schedule_listitem_changeteacher).performClick();
        SeachTeachActivity search = follow(day, SeachTeachActivity.class);
        PullToRefreshListView pull = search.findViewById(R.id.lv_schedule_searchteacher);
        ListView teachers = pull.getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(teachers).contains("李老师"), 10000));
        for (int i = 0; i < teachers.getChildCount(); i++) {
            if (Stub.texts(teachers.getChildAt(i)).contains("李老师")) {
                // Position and id are both the child index; every row holding the name is clicked.
                teachers.performItemClick(teachers.getChildAt(i), i, i);
            }
        }
        // The right action-bar button applies the substitution; the store then names tea002 as the
        // replacing teacher.
        assertEquals("找人代课成功", Stub.clickForToast(search.findViewById(R.id.tvActionBarRight), 10000));
        assertEquals("tea002", lesson("2026-12-21", 1).get("ReplaceTeacherID").getAsString());

        // back on the day: the row now offers the undo, which restores the lesson on the server
        TeacherDayScheduleActivity again = Robolectric.buildActivity(TeacherDayScheduleActivity.class, day.getIntent()).setup().get();
        ListView after = again.findViewById(R.id.lv_schedule_pushmessagedetail);
        // The rebuilt day screen must show both the undo action and the substitute's name in the
        // same list.
        assertTrue(Stub.await(() -> Stub.texts(after).contains("撤销代课") && Stub.texts(after).contains("李老师"), 10000));
        after.getChildAt(0).findViewById(R.id.tv_schedule_listitem_changeteacher).performClick();
        // The toast text is not checked here; the store shows the undo, with ReplaceTeacherID set
        // back to an empty string rather than removed.
        Stub.clickForToast(ShadowDialog.getLatestDialog().findViewById(R.id.tv_schedule_dialog_stopclass_Sure), 10000);
        assertEquals("", lesson("2026-12-21", 1).get("ReplaceTeacherID").getAsString());
    }

    @Test
    public void aTeachersEmptyDayShowsALessonMovedThereOnReload() throws Exception {
        open("tea001", TeacherMonthScheduleActivity.class);
        // open is used only for the login and the module's statics; the day is started directly
        // with its ClassDate extra.
        TeacherDayScheduleActivity day = Robolectric.buildActivity(TeacherDayScheduleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherDayScheduleActivity.class).putExtra("ClassDate", "2026-12-26")).setup().get();
        View empty = day.findViewById(R.id.rl_include_top_nodata);
        assertTrue(Stub.await(() -> empty.getVisibility() == View.VISIBLE, 10000)); // a Saturday without lessons
        synchronized (server.store()) { // Monday's first lesson moved to Saturday (as a time change leaves it)
            // lesson returns the live row, so this edit changes the server's next answer; taking
            // the store's lock again inside lesson is allowed because Java monitors are reentrant.
            lesson("2026-12-21", 1).addProperty("ReplaceClassDate", "2026-12-26");
        }
        // A click on the empty view makes the day load again, and this time the moved lesson is
        // listed.
        empty.performClick();
        ListView rows = day.findViewById(R.id.lv_schedule_pushmessagedetail);
        assertTrue(Stub.await(() -> Stub.texts(rows).contains("高一(1)班数学"), 10000));
    }
}
