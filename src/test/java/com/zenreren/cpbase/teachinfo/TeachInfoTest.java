/*
 * Covers the teaching-info modules under Robolectric against a fresh stub server. The server's
 * address is written to both places the app reads before each test logs in as a teacher or a
 * student. The tests cover a head teacher changing a class monitor, including a search that must
 * drop a stale pick. They also cover the score pages online, paged, from the cache and with parse
 * errors, and sign-up management shown by licence. A pushed sign-up is followed across two
 * accounts, a student applying and a teacher approving. Outcomes are checked both on screen and in
 * the server's store, read under its lock.
 */
package com.zenreren.cpbase.teachinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.teachinfo.executiveclass.activities.ChangeMonitorActivity;
import com.zenreren.cpbase.teachinfo.executiveclass.activities.SearchStudentActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.SignUpManageActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.TeacherClassActivity;
import android.widget.TextView;
import com.zenreren.cpbase.teachinfo.executiveclass.activities.ExecutiveClassActivity;
import com.zenreren.cpbase.teachinfo.stuscore.activities.MainPageActivity;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import android.widget.ExpandableListView;
import com.zenreren.cpbase.teachinfo.stuscore.activities.ResultDetailsActivity;
import com.zenreren.cpbase.teachinfo.stuscore.activities.ResultListPageActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.CheckApplyClassActivity;
import com.zenreren.cpbase.teachinfo.teachingclass.activities.PMTeachingclassActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Teaching info against stubs/server: a head teacher's executive class and its monitor. */
@RunWith(RobolectricTestRunner.class)
public class TeachInfoTest {
    /**
     * One stub server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        // Both the stored address and the static base URL are pointed at this test's server.
        CommonGlobal.mWebBaseUrl = Stub.address(server);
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

    @Test
    public void aHeadTeacherChangesTheMonitorOfTheClass() throws Exception {
        assertEquals("1:null", Stub.login("tea001", "123456"));
        // the desktop starts the module from its AccessParam class name
        ExecutiveClassActivity home = Robolectric.buildActivity(ExecutiveClassActivity.class).setup().get();
        // The home list loads asynchronously; the class name is awaited before row 0 is used.
        ListView classes = home.findViewById(R.id.lv_executive_homepage);
        assertTrue(Stub.await(() -> Stub.texts(classes).contains("高一(1)班"), 10000));

        // Row 0's adjust icon opens the monitor change for that class.
        classes.getChildAt(0).findViewById(R.id.iv_executive_class_adjust).performClick();
        ChangeMonitorActivity change = follow(home, ChangeMonitorActivity.class);
        ListView members = change.findViewById(R.id.lv_executive_member);
        assertTrue(Stub.await(() -> Stub.texts(members).contains("李四"), 10000));
        for (int i = 0; i < members.getChildCount(); i++) {
            View row = members.getChildAt(i);
            // Every member row holding the name is clicked, with position and id both the child
            // index.
            if (Stub.texts(row).contains("李四")) members.performItemClick(row, i, i);
        }
        assertEquals("调整班长成功", Stub.clickForToast(change.findViewById(R.id.tvActionBarRight), 10000));
        synchronized (server.store()) {
            // stu002 is the id the store keeps for the picked member.
            assertEquals("stu002", server.store().find("execClasses", "ClassID", "C0101").get("MonitorID").getAsString());
        }
    }

    @Test
    public void aNewSearchDropsTheMemberPickedAmongTheFormerResults() throws Exception {
        assertEquals("1:null", Stub.login("tea001", "123456"));
        // Started directly with the class id, without going through the home list.
        ChangeMonitorActivity change = Robolectric.buildActivity(ChangeMonitorActivity.class,
                new Intent().putExtra("ClassId", "C0101")).setup().get();
        ListView members = change.findViewById(R.id.lv_executive_member);
        assertTrue(Stub.await(() -> Stub.texts(members).contains("李四"), 10000));
        // The search icon in the action bar opens the student search.
        change.findViewById(R.id.ivActionBarRight).performClick();
        SearchStudentActivity search = follow(change, SearchStudentActivity.class);
        TextView key = search.findViewById(R.id.searchText);
        ListView found = search.findViewById(R.id.lv_teacher_schedule_search_content);
        key.setText("李");
        search.findViewById(R.id.searchButton).performClick();
        // Stub.row finds the result row by its text; it is clicked as position 0.
        found.performItemClick(Stub.row(found, "李四"), 0, 0);
        key.setText("张");
        search.findViewById(R.id.searchButton).performClick(); // 张三 now sits where 李四 was, unpicked
        // With the earlier pick dropped, the confirm only shows this toast.
        assertEquals("请先选择一位同学后后再进行操作",
                Stub.clickForToast(search.findViewById(R.id.btn_teacher_schedule_search_confirm), 5000));
        synchronized (server.store()) {
            // The monitor stays as the fixture had it: the search changed nothing on the server.
            assertEquals("", server.store().find("execClasses", "ClassID", "C0101").get("MonitorID").getAsString());
        }
    }

    /** The study tile 10086: the score home page. */
    private MainPageActivity scores() {
        // A bare activity stands in for the desktop; the module is entered with the logged-in
        // user's fields, so a login must come first.
        Activity desk = Robolectric.buildActivity(Activity.class).setup().get();
        new ResultQuery().goToResultQueryActivity(desk, CurrentUser.UserID, CurrentUser.Token, Stub.address(server), CurrentUser.SchoolID);
        return follow(desk, MainPageActivity.class);
    }

    @Test
    public void aStudentsScoresStayOfflineUntilTheCacheIsCleared() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        MainPageActivity home = scores();
        ExpandableListView groups = home.findViewById(R.id.elv_stuscore_homepage);
        // The homework group's text marks the page as loaded from the server.
        assertTrue(Stub.await(() -> Stub.texts(groups).contains("第十周作业"), 10000));
        // (a result's detail, ResultDetailsActivity, needs a theme with an action bar: reported)

        server.stop(); // no network: the page shows what it kept
        // A second opening with the server stopped must still show the group, read from what the
        // first opening kept.
        View offline = scores().findViewById(R.id.elv_stuscore_homepage);
        assertTrue(Stub.await(() -> Stub.texts(offline).contains("第十周作业"), 5000));
        // Clearing the cache for this user leaves the offline page nothing to show.
        new ResultQuery().deleteCache(RuntimeEnvironment.getApplication(), CurrentUser.UserID);
        View cleared = scores().findViewById(R.id.elv_stuscore_homepage);
        // Absence cannot be awaited, so the call only lets 2 seconds pass before the check.
        Stub.await(() -> false, 2000);
        assertTrue(!Stub.texts(cleared).contains("第十周作业"));
    }

    @Test
    public void signUpManagementIsOfferedOnlyWhereTheLicenceHasIt() throws Exception {
        assertEquals("1:null", Stub.login("tea001", "123456"));
        // Constant.ProductType is static and is set for each pass; it stays at 2 after the test.
        for (int productType : new int[]{0, 2}) {
            Constant.ProductType = productType; // as the licence call leaves it
            TeacherClassActivity home = Robolectric.buildActivity(TeacherClassActivity.class).setup().get();
            ListView classes = home.findViewById(R.id.lv_teacherclass_homepage);
            assertTrue(Stub.await(() -> Stub.texts(classes).toString().contains("高一(1)班数学"), 10000));
            TextView manage = home.findViewById(R.id.tvActionBarRight);
            // The manage action is visible exactly when the product type is 2.
            assertEquals(productType == 2, manage.getVisibility() == View.VISIBLE);
            if (productType == 2) {
                manage.performClick();
                SignUpManageActivity signUps = follow(home, SignUpManageActivity.class);
                View page = signUps.findViewById(android.R.id.content);
                assertTrue(Stub.await(() -> Stub.texts(page).toString().contains("数学兴趣班"), 10000));
            }
        }
    }

    @Test
    public void aPushedClassSignUpIsApprovedIntoTheClass() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        // the message centre opens the pushed teaching class with Data = "ClassID"
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PMTeachingclassActivity.class).putExtra("Data", "AC1");
        // Built from the push intent; Data is the class id AC1.
        PMTeachingclassActivity notice = Robolectric.buildActivity(PMTeachingclassActivity.class, push).setup().get();
        TextView join = notice.findViewById(R.id.tv_teachingclass_Operate);
        // The join action shows once the class has loaded.
        assertTrue(Stub.await(() -> join.getVisibility() == View.VISIBLE, 10000));
        join.performClick();
        // After joining, the same action turns into the cancel-join text.
        assertTrue(Stub.await(() -> join.getText().toString().equals(notice.getString(R.string.sc_cancel_join)), 10000));

        // The stub state is cleared and the address written again before the teacher logs in.
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        assertEquals("1:null", Stub.login("tea001", "123456"));
        Intent review = new Intent(RuntimeEnvironment.getApplication(), CheckApplyClassActivity.class)
                .putExtra("Data", "AC1").putExtra("Status", "3");
        // The review screen for AC1 is opened with Status 3.
        CheckApplyClassActivity check = Robolectric.buildActivity(CheckApplyClassActivity.class, review).setup().get();
        ListView students = check.findViewById(R.id.lv_teacher_class_checkapply_apply_studentlist);
        // The applicant is matched as a name followed by an opening parenthesis inside the row
        // text.
        assertTrue(Stub.await(() -> Stub.texts(students).toString().contains("张三("), 10000));
        check.findViewById(R.id.tvActionBarRight).performClick();
        // The action-bar confirm raises a dialog; its positive button sends the approval.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("审核成功", Stub.clickForToast(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE), 10000));
        synchronized (server.store()) {
            // The class's members must now include stu001.
            assertTrue(server.store().find("applyClasses", "ClassID", "AC1").get("Members").toString().contains("stu001"));
        }
    }

    @Test
    public void theScoreListPagesOnPullUpAndARowOpensItsDetail() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        synchronized (server.store()) {
            com.google.gson.JsonObject homework = server.store().find("scores", "ScoreID", "SC2");
            // Eleven copies of SC2 get ids SCX1 to SCX11 and times from 2026-10-11 to 2026-10-21,
            // so the list runs past one page.
            for (int i = 1; i <= 11; i++) {
                com.google.gson.JsonObject more = homework.deepCopy();
                more.addProperty("ScoreID", "SCX" + i);
                more.addProperty("ScoreName", "练习" + i);
                more.addProperty("ScoreTime", "2026-10-" + (10 + i) + " 18:00:00");
                server.store().table("scores").add(more);
            }
        }
        Intent type = new Intent().putExtra("Type", "3").putExtra("TypeName", "课后作业");
        scores(); // the tile sets the module's user and address, as the home page's group header leads on
        // Started directly with type 3; it uses the user and address the scores() call set.
        ResultListPageActivity list = Robolectric.buildActivity(ResultListPageActivity.class, type).setup().get();
        com.alvoria.pullrefresh.PullToRefreshListView pull = list.findViewById(R.id.pullToRefreshListView_stuscore);
        ListView rows = pull.getRefreshableView();
        // The header adapter is unwrapped so the count holds only score rows.
        android.widget.ListAdapter shown = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The first page holds 10 rows.
        assertTrue(Stub.await(() -> shown.getCount() == 10, 10000)); // the first page
        // The private pull listener is read by reflection and called in place of a pull-up
        // gesture.
        com.alvoria.my.OnPullRefreshListener<ListView> more = org.robolectric.util.ReflectionHelpers.getField(pull, "mRefreshListener");
        more.onPullUpToRefresh(pull);
        // The second page is added below the first: 12 rows in all, the 10 of page one and 2 more.
        assertTrue(Stub.await(() -> shown.getCount() == 12, 10000)); // the second page is added below it

        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Stub.texts(rows.getChildAt(i)).contains("第十周作业")) {
                // getChildAt is counted from the first visible row, so the adapter position adds
                // getFirstVisiblePosition.
                rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
                break;
            }
        }
        ResultDetailsActivity detail = follow(list, ResultDetailsActivity.class);
        ListView facts = detail.findViewById(R.id.lv_stuscore_resultdetail); // subject, times, done/undone
        // The detail lists 5 facts: item 1 is the subject and item 4 reads 10/0.
        assertTrue(Stub.await(() -> facts.getAdapter().getCount() == 5, 10000));
        assertEquals("语文", facts.getAdapter().getItem(1));
        assertEquals("10/0", facts.getAdapter().getItem(4));
    }

    @Test
    public void aHomeworkWithoutFullMarksShowsItsDetailOnlineAndFromTheCache() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        synchronized (server.store()) {
            // FullMarks is set to "0" on SC2 before its detail is opened.
            server.store().find("scores", "ScoreID", "SC2").addProperty("FullMarks", "0");
        }
        scores();
        for (int i = 0; i < 2; i++) { // the second opening reads the copy the first one kept
            // The detail is started directly by system id, record id and time.
            Intent open = new Intent().putExtra("SysId", 3).putExtra("ID", "SC2").putExtra("ItemTime", "2026-1");
            ResultDetailsActivity detail = Robolectric.buildActivity(ResultDetailsActivity.class, open).setup().get();
            ListView facts = detail.findViewById(R.id.lv_stuscore_resultdetail);
            assertTrue(Stub.await(() -> facts.getAdapter().getCount() == 5, 10000));
            assertEquals("语文", facts.getAdapter().getItem(1));
        }
    }

    @Test
    public void aScoreListWithoutTermsShowsTheParseErrorAlsoFromTheCache() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        synchronized (server.store()) {
            // Rows are removed from index 0 until the terms table is empty.
            com.google.gson.JsonArray terms = server.store().table("terms");
            while (terms.size() > 0) terms.remove(0);
        }
        scores();
        Intent type = new Intent().putExtra("Type", "3").putExtra("TypeName", "课后作业");
        for (int i = 0; i < 2; i++) { // online, then offline from the kept reply
            ResultListPageActivity list = Robolectric.buildActivity(ResultListPageActivity.class, type).setup().get();
            TextView message = list.findViewById(R.id.tv_include_top_nodata);
            assertTrue(Stub.await(() -> message.getText().toString().contains(list.getString(R.string.data_parse_error)), 10000));
            // The server is stopped after the first pass, so the second pass reads the kept reply;
            // the second pass stops it again.
            server.stop();
        }
    }
}
