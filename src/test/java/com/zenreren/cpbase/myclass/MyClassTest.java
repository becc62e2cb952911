/*
 * Drives the 我的班级 screens for stu001 against a stub server that each test starts, logs into and
 * stops afterwards. Robolectric records started activities without launching them, so each screen
 * is built from the intent the previous screen started. Server data is awaited with a time limit
 * before texts are read. The third test runs the class page's whole lifecycle while holding the
 * store's lock, and a default uncaught-exception handler collects anything the late answer throws.
 * The helper line walks a view tree, depth first, for the teacher row that can be clicked.
 */
package com.zenreren.cpbase.myclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.myclass.activities.ClassmateActivity;
import com.zenreren.cpbase.myclass.activities.SearchStudentActivity;
import com.zenreren.cpbase.schedule.activities.StudentScheduleActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ClassMemberInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 我的班级 of stu001: the class with its head teacher, then its members. */
@RunWith(RobolectricTestRunner.class)
public class MyClassTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    @Test
    public void theClassShowsItsHeadTeacherAndItsMembers() {
        Intent desktop = new Intent().setClassName("com.zenreren.cpbase", MyClassPrimaryActivity.class.getName());
        MyClassPrimaryActivity activity = Robolectric.buildActivity(MyClassPrimaryActivity.class, desktop).setup().get();
        assertTrue(Stub.await(() -> Stub.texts(activity.getWindow().getDecorView()).contains("高一(1)班"), 10000));
        // The teacher's name is read without a wait, as it comes with the class name awaited just
        // above.
        assertTrue(Stub.texts(activity.getWindow().getDecorView()).contains("王老师"));

        activity.findViewById(R.id.tv_myclass_group_child_university_classmember).performClick();
        Intent intent = Stub.nextStarted(activity, 3000);
        assertEquals(ClassmateActivity.class.getName(), intent.getComponent().getClassName());
        ClassmateActivity members = Robolectric.buildActivity(ClassmateActivity.class, intent).setup().get();
        assertTrue(Stub.await(() -> Stub.texts(members.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("张三", "李四")), 10000));
        ListView list = members.findViewById(R.id.lv_myclass_classmate);
        android.view.View row = list.getChildAt(0);
        android.widget.ImageView head = row.findViewById(R.id.iv_myclass_classmate_head);
        // The first row's head counts as loaded once its drawable is a TransitionDrawable, and up
        // to 10 s is allowed for the image.
        assertTrue(Stub.await(() -> head.getDrawable() instanceof android.graphics.drawable.TransitionDrawable, 10000));
        list.getAdapter().getView(0, row, list); // the row bound again, as the list does: its head is in memory
        // A condition that never holds makes this a 500 ms pause, time for a rebind that started a
        // fresh load to replace the drawable.
        Stub.await(() -> false, 500);
        // A rebind that dropped the image from memory would leave some other drawable in the view
        // by now.
        assertTrue(head.getDrawable() instanceof android.graphics.drawable.TransitionDrawable);
    }

    /** The class's links: a course teacher's page, the timetable, and a classmate found by the member search. */
    @Test
    public void theLinksOpenATeachersPageTheTimetableAndAClassmateFoundBySearch() {
        Intent desktop = new Intent().setClassName("com.zenreren.cpbase", MyClassPrimaryActivity.class.getName());
        MyClassPrimaryActivity activity = Robolectric.buildActivity(MyClassPrimaryActivity.class, desktop).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        assertTrue(Stub.await(() -> Stub.texts(root).contains("高一数学"), 10000));
        // The row is searched for again with a wait, since it may appear after the subject text is
        // first seen; the row's content layout, not the text view, is what gets clicked.
        android.view.View teacher = Stub.await(() -> line(root, "高一数学"), 3000);
        teacher.performClick();
        Intent page = Stub.nextStarted(activity, 3000);
        assertEquals(ClassMemberInfoActivity.class.getName(), page.getComponent().getClassName());
        // The teacher's page learns whom to show from the UserID extra; tea001 teaches 高一数学 in the
        // stub data.
        assertEquals("tea001", page.getStringExtra("UserID"));

        activity.findViewById(R.id.tv_myclass_group_child_university_schedule).performClick();
        assertEquals(StudentScheduleActivity.class.getName(), Stub.nextStarted(activity, 3000).getComponent().getClassName());

        activity.findViewById(R.id.tv_myclass_group_child_university_classmember).performClick();
        ClassmateActivity members = Robolectric.buildActivity(ClassmateActivity.class, Stub.nextStarted(activity, 3000)).setup().get();
        assertTrue(Stub.await(() -> Stub.texts(members.getWindow().getDecorView()).contains("李四"), 10000));
        members.findViewById(R.id.ivActionBarRight).performClick();
        SearchStudentActivity search = Robolectric.buildActivity(SearchStudentActivity.class,
                Stub.nextStarted(members, 3000)).setup().get();
        ((EditText) search.findViewById(R.id.searchText)).setText("李");
        search.findViewById(R.id.searchButton).performClick();
        ListView found = search.findViewById(R.id.lv_teacher_schedule_search_content);
        Stub.await(() -> found.getChildCount() > 0, 3000);
        // The search for 李 lists exactly one row: 李四, with the ID stu002 in brackets.
        assertEquals(java.util.Arrays.asList("李四(stu002)"), Stub.texts(found));
        // performItemClick with position 0 fires the list's item listener as a tap on the first
        // row would.
        found.performItemClick(found.getChildAt(0), 0, 0);
        Intent classmate = Stub.nextStarted(search, 3000);
        assertEquals("stu002", classmate.getStringExtra("UserID"));
        ClassMemberInfoActivity info = Robolectric.buildActivity(ClassMemberInfoActivity.class, classmate).setup().get();
        assertTrue(Stub.await(() -> Stub.texts(info.getWindow().getDecorView()).contains("李四"), 10000));
    }

    /** 我的班级 left before the server has answered: the late answer finds the page gone. */
    @Test
    public void leavingTheClassPageBeforeItHasLoadedIsQuiet() {
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // The previous handler is kept so that the finally block can put it back even when the
        // body throws.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // what ends an app on a phone
        try {
            Intent desktop = new Intent().setClassName("com.zenreren.cpbase", MyClassPrimaryActivity.class.getName());
            synchronized (server.store()) { // the server answers once the page is gone
                // destroy returns before the lock is released, so any answer the server builds
                // from the store can only reach a page that is already gone.
                Robolectric.buildActivity(MyClassPrimaryActivity.class, desktop).setup().pause().stop().destroy();
            }
            // Three seconds of waiting give the late answer time to arrive and be handled.
            Stub.await(() -> false, 3000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the list's text with "[]" makes a failure print every exception that was
        // caught.
        assertEquals("[]", crashes.toString());
    }

    /** The clickable line (the row's content layout) that shows the text. */
    private static android.view.View line(android.view.View view, String text) {
        // A view matches when it has the teacher row's content id and one of the texts under it
        // equals the wanted text exactly.
        if (view.getId() == R.id.ll_myclass_group_child_primary_teacher_content && Stub.texts(view).contains(text)) {
            return view;
        }
        // Children are searched in order and the first match is returned, so the earliest matching
        // row wins; null comes back when nothing in the subtree matches.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = line(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
