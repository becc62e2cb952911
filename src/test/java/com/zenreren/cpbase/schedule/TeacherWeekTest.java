/*
 * Exercises the teacher's week module and the push-message day screen, each test starting logged
 * in as tea001. labLesson opens the week grid and the detail of the lesson held in the lab. The
 * tests from there change its room, drop a stale pick in the room search, and move it to a free
 * slot and back. Results between activities are delivered by hand through receiveResult, since the
 * tests pass them back explicitly rather than relying on Robolectric. Checks against the store
 * read deep copies taken under its lock. The last two tests edit the store into a substitution or
 * a stopped lesson before opening the pushed day.
 */
package com.zenreren.cpbase.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.schedule.activities.PushMessageTeacherConfirmActivity;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.schedule.teacherschedule.activities.ClassRoomDisplayActivity;
import com.zenreren.cpbase.schedule.teacherschedule.activities.SearchActivity;
import com.zenreren.cpbase.schedule.teacherschedule.activities.TeacherChangeCourseTimeActivity;
import com.zenreren.cpbase.schedule.teacherschedule.activities.TeacherWeekScheduleActivity;
import com.zenreren.cpbase.schedule.teacherschedule.activities.TeacherWeekScheduleDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import stubserver.StubServer;

/** A teacher's week grid (module 1107), a lesson's detail and the changes made from it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherWeekTest {
    /**
     * One stub server per test; setUp starts it and tearDown stops it after clearing the stub
     * state.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        // This overload logs in against the given server directly, where other tests write the
        // address and use the account and password form.
        Stub.login(server, "tea001");
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * Builds the activity that from just started and fails if its class is not the expected one.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = Stub.nextStarted(from, 5000);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens the week as the desktop does and the detail of the lesson held in the lab, once it shows its teacher. */
    private TeacherWeekScheduleDetailActivity labLesson() {
        // Built without an intent, as the desktop starts it, so the screen works from the
        // logged-in user alone.
        TeacherWeekScheduleActivity week = Robolectric.buildActivity(TeacherWeekScheduleActivity.class).setup().get();
        ViewGroup grid = week.findViewById(R.id.rl_schedule_teacher_week_middle);
        // The grid loads asynchronously; the room text is awaited before the cells are scanned,
        // and every cell showing it is clicked.
        assertTrue(Stub.await(() -> Stub.texts(grid).contains("实验楼201"), 10000));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Stub.texts(grid.getChildAt(i)).contains("实验楼201")) grid.getChildAt(i).performClick();
        }
        TeacherWeekScheduleDetailActivity detail = follow(week, TeacherWeekScheduleDetailActivity.class);
        // Waiting for the teacher's name means the detail has loaded; callers then read its
        // ScheduleID extra.
        assertTrue(Stub.await(() -> Stub.texts(detail.findViewById(R.id.lv_teacher_week_schedule_detail)).contains("王老师"), 10000));
        return detail;
    }

    /** Picks the room of that name in the picker, opening its room type first where needed. */
    private static void pick(ClassRoomDisplayActivity rooms, String name, String type) {
        // The picker has two lists: groups holds the room types and members the rooms of the open
        // type.
        ListView groups = rooms.findViewById(R.id.lv_schedule_search_teacher_group);
        ListView members = rooms.findViewById(R.id.lv_schedule_search_teacher_group_member);
        // Either state is accepted: the room may already be listed, or only its type is shown yet.
        assertTrue(Stub.await(() -> Stub.texts(members).contains(name) || Stub.texts(groups).contains(type), 10000));
        // The type is opened only when the room is not already listed, since clicking the group is
        // needed just in that case.
        if (!Stub.texts(members).contains(name)) {
            for (int i = 0; i < groups.getChildCount(); i++) {
                if (Stub.texts(groups.getChildAt(i)).contains(type)) groups.performItemClick(groups.getChildAt(i), i, i);
            }
        }
        // After opening the type, the room has 5 seconds to appear before it is clicked.
        assertTrue(Stub.await(() -> Stub.texts(members).contains(name), 5000));
        for (int i = 0; i < members.getChildCount(); i++) {
            if (Stub.texts(members.getChildAt(i)).contains(name)) members.performItemClick(members.getChildAt(i), i, i);
        }
    }

    /**
     * A deep copy taken under the lock, so the assertion reads a snapshot that later server writes
     * cannot change.
     */
    private JsonObject lesson(String id) {
        synchronized (server.store()) {
            return server.store().find("schedules", "ScheduleID", id).deepCopy();
        }
    }

    @Test
    public void aRoomChangeFromTheLessonDetailIsAppliedAndLogged() throws Exception {
        TeacherWeekScheduleDetailActivity detail = labLesson();
        View page = detail.findViewById(R.id.lv_teacher_week_schedule_detail);
        // The detail's ScheduleID extra is the key of the lesson's row in the store.
        String id = detail.getIntent().getStringExtra("ScheduleID");

        detail.findViewById(R.id.tv_teacher_schedule_current_course_change_classroom).performClick();
        ClassRoomDisplayActivity rooms = follow(detail, ClassRoomDisplayActivity.class);
        pick(rooms, "教学楼102", "普通教室");
        // The screen shows the room's name, while the store records its id, R102.
        assertEquals("更换教室成功", Stub.clickForToast(rooms.findViewById(R.id.tv_schedule_ActionBarRight), 10000));
        assertEquals("R102", lesson(id).get("ReplaceClassRoomID").getAsString());

        // the detail reloads on the picker's result: the new room and the log entry show
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The log entry is matched on the joined text, since it sits inside a longer string.
        assertTrue(Stub.await(() -> Stub.texts(page).contains("教学楼102") && Stub.texts(page).toString().contains("换教室"), 10000));
    }

    @Test
    public void aNewRoomSearchDropsTheRoomPickedInTheLastOne() throws Exception {
        TeacherWeekScheduleDetailActivity detail = labLesson();
        String id = detail.getIntent().getStringExtra("ScheduleID");

        detail.findViewById(R.id.tv_teacher_schedule_current_course_change_classroom).performClick();
        ClassRoomDisplayActivity rooms = follow(detail, ClassRoomDisplayActivity.class);
        // The search icon in the action bar opens the room search.
        rooms.findViewById(R.id.iv_schedule_ActionBarRight).performClick();
        SearchActivity search = follow(rooms, SearchActivity.class);
        ListView found = search.findViewById(R.id.lv_teacher_schedule_search_content);
        // A search with the key left empty is expected to list both rooms.
        search.findViewById(R.id.searchButton).performClick();
        assertTrue(Stub.await(() -> Stub.texts(found).contains("教学楼101") && Stub.texts(found).contains("教学楼102"), 10000));
        View first = Stub.row(found, "教学楼101");
        // The position passed is the row's index among the list's children.
        found.performItemClick(first, found.indexOfChild(first), 0);
        ((TextView) search.findViewById(R.id.searchText)).setText("102"); // a new search: the pick was made in the old list
        search.findViewById(R.id.searchButton).performClick();
        // The old results must be gone and the new one shown before the confirm is tried.
        assertTrue(Stub.await(() -> !Stub.texts(found).contains("教学楼101") && Stub.texts(found).contains("教学楼102"), 10000));
        // With the earlier pick dropped, confirming has nothing selected and only shows this
        // toast.
        assertEquals("请先选择一项后再进行确认操作.", Stub.clickForToast(search.findViewById(R.id.btn_teacher_schedule_search_confirm), 10000));
        assertTrue(!lesson(id).has("ReplaceClassRoomID")); // the room stays as it was
    }

    @Test
    public void aLessonMovedToAFreeSlotIsRestored() throws Exception {
        TeacherWeekScheduleDetailActivity detail = labLesson();
        View page = detail.findViewById(R.id.lv_teacher_week_schedule_detail);
        String id = detail.getIntent().getStringExtra("ScheduleID");

        detail.findViewById(R.id.tv_teacher_schedule_current_course_change_time).performClick();
        TeacherChangeCourseTimeActivity slots = follow(detail, TeacherChangeCourseTimeActivity.class);
        ViewGroup grid = slots.findViewById(R.id.rl_schedule_teacher_week_middle);
        // Free slots are labelled 可选; the test waits for them before clicking.
        assertTrue(Stub.await(() -> Stub.texts(grid).contains("可选"), 10000));
        grid.getChildAt(0).performClick(); // the first free slot of the week
        ClassRoomDisplayActivity rooms = follow(slots, ClassRoomDisplayActivity.class);
        pick(rooms, "教学楼102", "普通教室");
        assertEquals("更换时间成功", Stub.clickForToast(rooms.findViewById(R.id.tv_schedule_ActionBarRight), 10000));
        JsonObject moved = lesson(id);
        // The date passed to the room picker is the new date, and the store must hold it as
        // ReplaceClassDate.
        assertEquals(rooms.getIntent().getStringExtra("ClassDate"), moved.get("ReplaceClassDate").getAsString());
        assertEquals("R102", moved.get("ReplaceClassRoomID").getAsString());

        // the result goes back up the chain; the detail shows the moved lesson and offers to restore it
        shadowOf(detail).receiveResult(slots.getIntent(), Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        // The restore action must become visible once the moved lesson shows its new room.
        View restore = detail.findViewById(R.id.tv_teacher_schedule_current_course_recoverytime);
        assertTrue(Stub.await(() -> restore.getVisibility() == View.VISIBLE && Stub.texts(page).contains("教学楼102"), 10000));
        restore.performClick();
        // The latest dialog is cast to the support AlertDialog to reach its positive button.
        android.support.v7.app.AlertDialog sure = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("恢复时间成功", Stub.clickForToast(sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE), 10000));
        // Restoring sets ReplaceClassDate back to an empty string rather than removing it.
        assertEquals("", lesson(id).get("ReplaceClassDate").getAsString());
    }

    @Test
    public void aSubstituteConfirmsThePushedDay() throws Exception {
        // The id is taken from the store so the confirmation can be checked on the same row later.
        String id;
        synchronized (server.store()) { // tea001 has asked 李老师 to take Monday's first lesson (as a substitution leaves it)
            JsonObject monday = null;
            for (com.google.gson.JsonElement e : server.store().table("schedules")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("ClassDate").getAsString().equals("2026-12-21") && s.get("ClassHourNO").getAsInt() == 1) monday = s;
            }
            // tea002 is the substitute's id; the row is edited in place, so the server answers
            // with it from now on.
            monday.addProperty("ReplaceTeacherID", "tea002");
            id = monday.get("ScheduleID").getAsString();
        }
        // The stub state is cleared and the address written again before the second account logs
        // in, as other tests do before a password login.
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        assertEquals("1:null", Stub.login("tea002", "123456"));
        // the message centre's push: Data is the day
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushMessageTeacherConfirmActivity.class)
                .putExtra("Data", "2026-12-21").putExtra("UserId", "tea002").putExtra("SchoolId", CurrentUser.SchoolID)
                .putExtra("Address", Stub.address(server));
        // Built from the push intent alone; Data carries the day to list.
        PushMessageTeacherConfirmActivity day = Robolectric.buildActivity(PushMessageTeacherConfirmActivity.class, push).setup().get();
        ListView rows = day.findViewById(R.id.lv_schedule_pushmessagedetail);
        // Both lessons of the day must show: the substituted one and the substitute's own.
        assertTrue(Stub.await(() -> Stub.texts(rows).contains("高一(1)班数学") && Stub.texts(rows).contains("高一(1)班语文"), 10000));
        View taken = null;
        // Any row other than the taken lesson must already read as confirmed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Stub.texts(rows.getChildAt(i)).contains("高一(1)班数学")) taken = rows.getChildAt(i);
            else assertTrue(Stub.texts(rows.getChildAt(i)).contains("已确认")); // the own lesson asks for nothing
        }
        // Before the click the taken row offers the confirm action.
        TextView confirm = taken.findViewById(R.id.tv_schedule_listitem_confirm);
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();
        // The server's ScheduleState of that row turns 1 once the confirm reaches it; it is read
        // under the lock on each check.
        assertTrue(Stub.await(() -> {
            synchronized (server.store()) {
                return server.store().find("schedules", "ScheduleID", id).get("ScheduleState").getAsInt() == 1;
            }
        }, 10000));
        assertTrue(Stub.await(() -> !Stub.texts(rows).contains("确认"), 10000)); // every row now confirmed
    }

    @Test
    public void aStoppedLessonOfThePushedDayReadsStoppedAndOffersItsUndo() {
        synchronized (server.store()) { // tea001 has stopped Monday's first lesson (as a stop leaves it)
            for (com.google.gson.JsonElement e : server.store().table("schedules")) {
                JsonObject s = e.getAsJsonObject();
                // IsOver 1 is set on every row matching the date and the first class hour.
                if (s.get("ClassDate").getAsString().equals("2026-12-21") && s.get("ClassHourNO").getAsInt() == 1) s.addProperty("IsOver", 1);
            }
        }
        // The push is for tea001, the teacher who stopped the lesson.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushMessageTeacherConfirmActivity.class)
                .putExtra("Data", "2026-12-21").putExtra("UserId", "tea001").putExtra("SchoolId", CurrentUser.SchoolID)
                .putExtra("Address", Stub.address(server));
        PushMessageTeacherConfirmActivity day = Robolectric.buildActivity(PushMessageTeacherConfirmActivity.class, push).setup().get();
        ListView rows = day.findViewById(R.id.lv_schedule_pushmessagedetail);
        assertTrue(Stub.await(() -> Stub.texts(rows).contains("高一(1)班数学"), 10000));
        // getChildAt counts header views too, so the first lesson row sits after them.
        java.util.List<String> row = Stub.texts(rows.getChildAt(rows.getHeaderViewsCount()));
        // The row's texts are the failure message, to show what the row did hold.
        assertTrue(row.toString(), row.contains("已停课") && row.contains("撤销终止"));
    }
}
