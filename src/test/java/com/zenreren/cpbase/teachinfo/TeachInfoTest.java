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
import com.zenreren.cpbase.teachinfo.teacherclass.activities.SignUpManageActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.TeacherClassActivity;
import android.widget.TextView;
import com.zenreren.cpbase.teachinfo.executiveclass.activities.ExecutiveClassActivity;
import com.zenreren.cpbase.teachinfo.stuscore.activities.MainPageActivity;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import android.widget.ExpandableListView;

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
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        CommonGlobal.mWebBaseUrl = Stub.address(server);
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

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
        ListView classes = home.findViewById(R.id.lv_executive_homepage);
        assertTrue(Stub.await(() -> Stub.texts(classes).contains("高一(1)班"), 10000));

        classes.getChildAt(0).findViewById(R.id.iv_executive_class_adjust).performClick();
        ChangeMonitorActivity change = follow(home, ChangeMonitorActivity.class);
        ListView members = change.findViewById(R.id.lv_executive_member);
        assertTrue(Stub.await(() -> Stub.texts(members).contains("李四"), 10000));
        for (int i = 0; i < members.getChildCount(); i++) {
            View row = members.getChildAt(i);
            if (Stub.texts(row).contains("李四")) members.performItemClick(row, i, i);
        }
        assertEquals("调整班长成功", Stub.clickForToast(change.findViewById(R.id.tvActionBarRight), 10000));
        synchronized (server.store()) {
            assertEquals("stu002", server.store().find("execClasses", "ClassID", "C0101").get("MonitorID").getAsString());
        }
    }

    /** The study tile 10086: the score home page. */
    private MainPageActivity scores() {
        Activity desk = Robolectric.buildActivity(Activity.class).setup().get();
        new ResultQuery().goToResultQueryActivity(desk, CurrentUser.UserID, CurrentUser.Token, Stub.address(server), CurrentUser.SchoolID);
        return follow(desk, MainPageActivity.class);
    }

    @Test
    public void aStudentsScoresStayOfflineUntilTheCacheIsCleared() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        MainPageActivity home = scores();
        ExpandableListView groups = home.findViewById(R.id.elv_stuscore_homepage);
        assertTrue(Stub.await(() -> Stub.texts(groups).contains("第十周作业"), 10000));
        // (a result's detail, ResultDetailsActivity, needs a theme with an action bar: reported)

        server.stop(); // no network: the page shows what it kept
        View offline = scores().findViewById(R.id.elv_stuscore_homepage);
        assertTrue(Stub.await(() -> Stub.texts(offline).contains("第十周作业"), 5000));
        new ResultQuery().deleteCache(RuntimeEnvironment.getApplication(), CurrentUser.UserID);
        View cleared = scores().findViewById(R.id.elv_stuscore_homepage);
        Stub.await(() -> false, 2000);
        assertTrue(!Stub.texts(cleared).contains("第十周作业"));
    }

    @Test
    public void signUpManagementIsOfferedOnlyWhereTheLicenceHasIt() throws Exception {
        assertEquals("1:null", Stub.login("tea001", "123456"));
        for (int productType : new int[]{0, 2}) {
            Constant.ProductType = productType; // as the licence call leaves it
            TeacherClassActivity home = Robolectric.buildActivity(TeacherClassActivity.class).setup().get();
            ListView classes = home.findViewById(R.id.lv_teacherclass_homepage);
            assertTrue(Stub.await(() -> Stub.texts(classes).toString().contains("高一(1)班数学"), 10000));
            TextView manage = home.findViewById(R.id.tvActionBarRight);
            assertEquals(productType == 2, manage.getVisibility() == View.VISIBLE);
            if (productType == 2) {
                manage.performClick();
                SignUpManageActivity signUps = follow(home, SignUpManageActivity.class);
                View page = signUps.findViewById(android.R.id.content);
                assertTrue(Stub.await(() -> Stub.texts(page).toString().contains("数学兴趣班"), 10000));
            }
        }
    }
}
