/*
 * Drives the teacher-class screens under Robolectric against a stub server started for each test,
 * whose store the tests read back to check what the screens sent. Each flow builds one activity
 * and clicks a view. next then rebuilds the activity that the click launched from its intent, and
 * back hands the finished screen's result to its caller so the caller reloads as it would on a
 * device. pick and date work the popups the screens open, at and row wait for list rows that load
 * asynchronously, and yes confirms the latest dialog. setUp and tearDown reset the static
 * Constant.EnvironmentType so one test's value never reaches the next.
 */
package com.zenreren.cpbase.teachinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ChooseClassOrStudentActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ChoosedObjActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ClassDetailActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ModifyApplyClassActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.NewApplyClassActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.SignUpManageActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.TeacherClassActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassOrStuBean;
import com.zenreren.cpbase.teachinfo.teachingclass.activities.CourseListActivity;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.StubServer;

/** Teacher classes built, changed and withdrawn through their screens, and a student's sign-up in the course list. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassTest {
    /**
     * A new stub server for every test. Its store holds the data the app reads and the tests
     * inspect; reads synchronize on it because the server may change it while a test looks.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Constant.EnvironmentType = -1; // the school's environment is asked for again, as on a fresh start
        // Writes this test's server address through the app's own AddressOperater before any
        // screen is built, so screens reach this server and not one from an earlier test.
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
    }

    @After
    public void tearDown() throws Exception {
        Constant.EnvironmentType = -1; // as at start
        Stub.forget();
        // Stopped so that the next test's setUp starts its own server.
        server.stop();
    }

    /** The screen the last one started, built from the intent it sent. */
    private static <T extends Activity> T next(Activity from, Class<T> expected, Intent[] sent) {
        // sent is an out slot, so the caller can keep the launched intent for back. A different
        // activity fails at once on the class name, rather than later with a missing view.
        sent[0] = Stub.nextStarted(from, 5000);
        assertEquals(expected.getName(), sent[0].getComponent().getClassName());
        // Building from the sent intent gives the new screen the extras the caller put in, and
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(expected, sent[0]).setup().get();
    }

    /** Hands what a finished screen set back to the screen that started it. */
    private static void back(Activity caller, Intent sent, Activity done) {
        // The caller gets the request intent together with the finished screen's result code and
        // data; without this its onActivityResult never runs and its list is not reloaded.
        shadowOf(caller).receiveResult(sent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Taps a choice label and the given entry of the popup grid it opens. */
    private static void pick(View label, String choice) {
        Stub.await(() -> true, 0); // ButterKnife's click guard lets the next tap through once the looper has run
        label.performClick();
        // Only the most recent popup window is read, and its first child is taken as the grid of
        // choices, so each pick must directly follow the click that opened it.
        AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every entry equal to the choice is clicked. If none matches, for example because the
            // choices have not loaded yet, nothing happens, and the subject step polls until the
            // label changes.
            if (choice.equals(grid.getAdapter().getItem(i))) grid.performItemClick(null, i, i);
        }
    }

    /** The position of the first row that shows the text, once it has come (rows below the screen too). */
    private static int at(ListView list, String text) {
        // Each poll builds every adapter position with getView, including rows below the screen,
        // and returns the first index whose texts contain the text. Returning null, also while no
        // adapter is set, keeps the wait going.
        Integer found = Stub.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (Stub.texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) return i;
            }
            return null;
        }, 10000);
        // On a timeout, the failure lists what the list did show.
        if (found == null) throw new AssertionError(text + " not in " + Stub.texts(list));
        return found;
    }

    /** That row as the list's adapter makes it, with its buttons. */
    private static View row(ListView list, String text) {
        // The row is built again by the adapter rather than taken from the screen, so it exists
        // even when it is scrolled off.
        return list.getAdapter().getView(at(list, text), null, list);
    }

    /** The confirm button of the dialog just shown. */
    private static View yes() {
        // Reads only the latest dialog, so it must be called right after the click that shows the
        // confirm dialog.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Finds a record by its ClassName in the named table while holding the store's lock. The
     * result is null when no record matches, which the withdraw test waits for.
     */
    private JsonObject stored(String table, String name) {
        synchronized (server.store()) {
            return server.store().find(table, "ClassName", name);
        }
    }

    @Test
    public void aTeacherBuildsAClassFromThePopupsWithAWholeClassAndRenamesIt() throws Exception {
        // Each test first logs in through Stub.login and requires the "1:null" result before any
        // screen opens.
        assertEquals("1:null", Stub.login("tea001", "123456"));
        TeacherClassActivity home = Robolectric.buildActivity(TeacherClassActivity.class).setup().get();
        ListView classes = home.findViewById(R.id.lv_teacherclass_homepage);
        // Waiting for an existing class row makes sure the home list has loaded before the add
        // button is used.
        row(classes, "高一(1)班数学");
        assertTrue(Stub.await(() -> Constant.EnvironmentType == 1, 5000)); // the school's environment has come
        Intent[] toNew = new Intent[1];
        home.findViewById(R.id.fab_teacherclass_bottom).performClick();
        NewApplyClassActivity create = next(home, NewApplyClassActivity.class, toNew);
        ((EditText) create.findViewById(R.id.et_list_item_teacher_class_new_classname)).setText("数学提高班");
        assertTrue(Stub.await(() -> { // the subjects have come when the popup offers them
            pick(create.findViewById(R.id.tv_list_item_teacher_class_new_select_subject), "数学");
            return "数学".equals(Stub.texts(create.findViewById(R.id.tv_list_item_teacher_class_new_select_subject)).get(0));
        }, 10000));
        pick(create.findViewById(R.id.tv_list_item_teacher_class_new_select_course), "数学兴趣");
        pick(create.findViewById(R.id.ll_list_item_teacher_class_new_select_gradle), "高一");

        Intent[] toChoose = new Intent[1];
        // Lets the looper run once so the click guard admits this tap on the add icon, as pick
        // does.
        Stub.await(() -> true, 0);
        create.findViewById(R.id.iv_list_item_teacher_class_new_add).performClick();
        ChooseClassOrStudentActivity choose = next(create, ChooseClassOrStudentActivity.class, toChoose);
        ListView objects = choose.findViewById(R.id.lv_teacher_class_chooseobj);
        row(objects, "高一(1)班").findViewById(R.id.iv_executive_class_member_headimg).performClick(); // the whole class
        choose.findViewById(R.id.tvActionBarRight).performClick();
        // Confirming finishes the choose screen. Its result is then handed to the new-class screen
        // so that the chosen class becomes the members of the request.
        yes().performClick();
        assertTrue(Stub.await(choose::isFinishing, 5000));
        back(create, toChoose[0], choose);
        // The save is checked both by the toast and by the stored record.
        assertEquals("新增教学班成功", Stub.clickForToast(create.findViewById(R.id.tvActionBarRight), 10000));
        JsonObject made = stored("courseClasses", "数学提高班");
        assertEquals("K03", made.get("CourseID").getAsString());
        // Choosing the whole class is stored as its two student IDs, not as the class ID.
        assertEquals("[\"stu001\",\"stu002\"]", made.get("Members").toString());

        back(home, toNew[0], create); // the list comes again with the new class, whose members are shown
        // After the reload the new row is looked up again; its member area opens the detail
        // screen.
        row(classes, "数学提高班").findViewById(R.id.lllist_item_teacherclass_homepage_member).performClick();
        ClassDetailActivity detail = next(home, ClassDetailActivity.class, new Intent[1]);
        ListView members = detail.findViewById(R.id.lv_teacher_class_class_detail);
        at(members, "张三(stu001)");
        at(members, "李四(stu002)");

        // The row is built again so that its modify button comes from the reloaded list.
        row(classes, "数学提高班").findViewById(R.id.iv_list_item_teacherclass_homepage_modify).performClick();
        ModifyApplyClassActivity modify = next(home, ModifyApplyClassActivity.class, new Intent[1]);
        EditText name = modify.findViewById(R.id.et_list_item_teacher_class_modify_classname);
        // The modify screen loads the class from the server, so the rename waits until the old
        // name is filled in; typing earlier could race that load.
        assertTrue(Stub.await(() -> "数学提高班".equals(name.getText().toString()), 10000));
        name.setText("数学培优班");
        assertEquals("修改班级信息成功", Stub.clickForToast(modify.findViewById(R.id.tvActionBarRight), 10000));
        // The same ClassID under the new name shows the record was updated in place rather than
        // added.
        assertEquals(made.get("ClassID"), stored("courseClasses", "数学培优班").get("ClassID"));
        assertEquals("[\"stu001\",\"stu002\"]", made.get("Members").toString()); // the members stay in it
    }

    @Test
    public void aClassesWeekFromItsDetailShowsThatClassOnly() throws Exception {
        synchronized (server.store()) { // tea002 also takes the maths lessons, which a week by teacher would show
            for (com.google.gson.JsonElement s : server.store().table("schedules")) {
                // Only schedules of course class CC1 are moved to tea002.
                if ("CC1".equals(s.getAsJsonObject().get("CourseClassID").getAsString())) s.getAsJsonObject().addProperty("TeacherID", "tea002");
            }
        }
        assertEquals("1:null", Stub.login("tea002", "123456"));
        TeacherClassActivity home = Robolectric.buildActivity(TeacherClassActivity.class).setup().get();
        row(home.findViewById(R.id.lv_teacherclass_homepage), "高一(1)班语文").findViewById(R.id.ll_list_item_teacherclass_homepage_course).performClick();
        ClassDetailActivity detail = next(home, ClassDetailActivity.class, new Intent[1]);
        detail.findViewById(R.id.ll_teacher_class_class_detail_schedule).performClick();
        com.zenreren.cpbase.schedule.teacherschedule.activities.TeacherWeekScheduleActivity week =
                next(detail, com.zenreren.cpbase.schedule.teacherschedule.activities.TeacherWeekScheduleActivity.class, new Intent[1]);
        ViewGroup grid = week.findViewById(R.id.rl_schedule_teacher_week_middle);
        // Exactly three cells of this class's course are expected, and none of the maths class,
        // even though tea002 now teaches both.
        assertTrue(Stub.await(() -> java.util.Collections.frequency(Stub.texts(grid), "高一语文") == 3, 10000));
        assertTrue(!Stub.texts(grid).contains("高一数学"));
    }

    @Test
    public void aSignUpClassIsChangedAndThenWithdrawn() throws Exception {
        assertEquals("1:null", Stub.login("tea001", "123456"));
        Constant.ProductType = 2; // as the licence call leaves it
        SignUpManageActivity manage = Robolectric.buildActivity(SignUpManageActivity.class).setup().get();
        ListView list = manage.findViewById(R.id.lv_signupmanager);
        // The list is loaded with the class at its starting limit before the modify button is
        // tapped.
        row(list, "数学兴趣班").findViewById(R.id.iv_list_item_teacherclass_signupmanage_modify).performClick();
        Intent[] toModify = new Intent[1];
        ModifyApplyClassActivity modify = next(manage, ModifyApplyClassActivity.class, toModify);
        EditText limit = modify.findViewById(R.id.et_list_item_teacher_class_modify_member_count);
        // The limit is filled from the server with the stored 30. The test waits for it so that
        // the new value is not overwritten.
        assertTrue(Stub.await(() -> "30".equals(limit.getText().toString()), 10000));
        limit.setText("20");
        assertEquals("修改班级信息成功", Stub.clickForToast(modify.findViewById(R.id.tvActionBarRight), 10000));
        assertEquals(20, stored("applyClasses", "数学兴趣班").get("LimitedNum").getAsInt());
        // Handing back the result makes the manage list reload, which is why the next lookup uses
        // the new count text.
        back(manage, toModify[0], modify);

        // "0/20" is the signed-up count over the new limit, so finding it also proves that the
        // list reloaded.
        row(list, "0/20").findViewById(R.id.iv_list_item_teacherclass_signupmanage_delete).performClick();
        assertEquals("删除教学班成功", Stub.clickForToast(yes(), 10000));
        // Withdrawal is checked in the store and then in the list, each with its own wait.
        assertTrue(Stub.await(() -> stored("applyClasses", "数学兴趣班") == null, 10000));
        assertTrue(Stub.await(() -> !Stub.texts(list).toString().contains("数学兴趣班"), 10000));
    }

    @Test
    public void theChosenObjectsScreenGivesBackWhatWasRemoved() {
        // (nothing in the app starts it: ChooseClassOrStudentActivity.goToChoosedObj has no caller; started as it would)
        ArrayList<OptionalClassOrStuBean> chosen = new ArrayList<>();
        // Two entries are passed, one class and one student, so that removing only the student can
        // be told apart in the result.
        for (String[] o : new String[][]{{"C0101", "高一(1)班"}, {"stu009", "赵六"}}) {
            OptionalClassOrStuBean bean = new OptionalClassOrStuBean();
            bean.setID(o[0]);
            bean.setName(o[1]);
            // setGroup is true only for IDs starting with C, which here is the class.
            bean.setGroup(o[0].startsWith("C"));
            chosen.add(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosedObjActivity.class).putParcelableArrayListExtra("ChoosedObj", chosen);
        ChoosedObjActivity screen = Robolectric.buildActivity(ChoosedObjActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_teacher_class_modify_class);
        // Tapping a row asks whether to remove it, and confirming drops it from the list.
        list.performItemClick(null, at(list, "赵六"), 0);
        yes().performClick();
        assertTrue(Stub.await(() -> !Stub.texts(list).toString().contains("赵六"), 5000));
        // Leaving through the action bar's left button sets the result. It carries the removed
        // entry, not the kept one, as the size-one check shows.
        screen.findViewById(R.id.ivActionBarLeft).performClick();
        ArrayList<OptionalClassOrStuBean> removed = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("ChoosedObj");
        assertEquals(1, removed.size());
        assertEquals("stu009", removed.get(0).getID());
    }

    @Test
    public void aStudentSignsUpInTheCourseListAndCancels() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        // A plain Activity is the screen that goToCourseActivity starts from.
        Activity desk = Robolectric.buildActivity(Activity.class).setup().get();
        new TeachClass(Stub.address(server), CurrentUser.Token).goToCourseActivity(desk); // the study tile 10000
        CourseListActivity courses = next(desk, CourseListActivity.class, new Intent[1]);
        android.widget.ExpandableListView list = courses.findViewById(R.id.expandlistview_teachingclass);
        // Groups arrive asynchronously. The flat adapter that at reads counts only children of
        // expanded groups, so every group is expanded before searching.
        assertTrue(Stub.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0, 10000));
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.expandGroup(g);
        View join = row(list, "数学兴趣班").findViewById(R.id.tv_teacheringclass_explist_group_item_new_apply);
        // Before signing up, the button reads 报名.
        assertEquals("报名", ((android.widget.TextView) join).getText().toString());
        join.performClick();
        // The click is judged by the stored sign-up list of class AC1 gaining stu001.
        assertTrue(Stub.await(() -> { // the list comes again with the sign-up waiting for review
            synchronized (server.store()) {
                return server.store().find("applyClasses", "ClassID", "AC1").get("Signups").toString().contains("stu001");
            }
        }, 10000));
        // Expanded again in case the reload rebuilt the groups collapsed.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.expandGroup(g);
        // The same button now shows 取消报名, so the row is found by that text.
        View cancel = row(list, "取消报名").findViewById(R.id.tv_teacheringclass_explist_group_item_new_apply);
        cancel.performClick();
        yes().performClick();
        // Cancelling and confirming leaves the class's Signups empty.
        assertTrue(Stub.await(() -> stored("applyClasses", "数学兴趣班").get("Signups").toString().equals("[]"), 10000));
    }

    /** Opens the date popup of that field, turns its picker to the day and confirms, as a person would. */
    private static void date(Activity screen, int field, int year, int month, int day) {
        // Same click-guard wait as in pick.
        Stub.await(() -> true, 0); // ButterKnife's click guard
        screen.findViewById(field).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.DatePicker) popup.findViewById(R.id.datepicker_stuscore)).updateDate(year, month - 1, day);
        popup.findViewById(R.id.btn_stuscore_pw_confirm).performClick();
    }

    @Test
    public void aSignUpClassIsCreatedWithTheDatesPickedInThePopup() throws Exception {
        assertEquals("1:null", Stub.login("tea001", "123456"));
        // Without this product type, the new-class screen does not build a class students may
        // apply to.
        Constant.ProductType = 2; // as the licence call leaves it: students may apply
        TeacherClassActivity home = Robolectric.buildActivity(TeacherClassActivity.class).setup().get();
        row(home.findViewById(R.id.lv_teacherclass_homepage), "高一(1)班数学");
        assertTrue(Stub.await(() -> Constant.EnvironmentType == 1, 5000));
        home.findViewById(R.id.fab_teacherclass_bottom).performClick();
        NewApplyClassActivity create = next(home, NewApplyClassActivity.class, new Intent[1]);
        ((EditText) create.findViewById(R.id.et_list_item_teacher_class_new_classname)).setText("数学竞赛班");
        assertTrue(Stub.await(() -> {
            pick(create.findViewById(R.id.tv_list_item_teacher_class_new_select_subject), "数学");
            return "数学".equals(Stub.texts(create.findViewById(R.id.tv_list_item_teacher_class_new_select_subject)).get(0));
        }, 10000));
        pick(create.findViewById(R.id.tv_list_item_teacher_class_new_select_course), "数学兴趣");
        pick(create.findViewById(R.id.ll_list_item_teacher_class_new_select_gradle), "高一");
        date(create, R.id.ll_list_item_teacher_class_new_starttime, 2027, 3, 1);
        date(create, R.id.ll_tv_list_item_teacher_class_new_endtime, 2027, 3, 15);
        assertEquals("新增教学班成功", Stub.clickForToast(create.findViewById(R.id.tvActionBarRight), 10000));
        JsonObject made = stored("applyClasses", "数学竞赛班");
        // The stored dates are zero-padded year-month-day strings.
        assertEquals("2027-03-01", made.get("StartDate").getAsString());
        assertEquals("2027-03-15", made.get("EndDate").getAsString());
    }

    @Test
    public void theCourseListSaysSoWhenTheServerCannotBeReached() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        Activity desk = Robolectric.buildActivity(Activity.class).setup().get();
        // Stopping the server before the screen opens makes its first request fail.
        server.stop(); // no network
        new TeachClass(Stub.address(server), CurrentUser.Token).goToCourseActivity(desk);
        CourseListActivity courses = next(desk, CourseListActivity.class, new Intent[1]);
        View prompt = courses.findViewById(R.id.rl_include_top_nodata);
        // The no-data view shows the timeout text with its reload hint.
        assertTrue(Stub.await(() -> Stub.texts(prompt).toString().contains("连接超时\n点击重新加载"), 10000));
    }

    @Test
    public void theGradeIsOfferedWhenTheSchoolsEnvironmentDidNotCome() throws Exception {
        assertEquals("1:null", Stub.login("tea001", "123456"));
        // what the new-class button sends when the school's environment could not be fetched
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewApplyClassActivity.class).putExtra("EnvironmentType", Constant.EnvironmentType);
        // Constant.EnvironmentType is still the -1 set in setUp, the value left when fetching it
        // failed.
        NewApplyClassActivity create = Robolectric.buildActivity(NewApplyClassActivity.class, start).setup().get();
        // every way of building the class asks for a grade
        assertEquals(View.VISIBLE, create.findViewById(R.id.ll_list_item_teacher_class_new_select_gradle).getVisibility());
    }
}
