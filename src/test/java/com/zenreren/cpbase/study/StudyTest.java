/*
 * Checks the study tab of a logged-in student under Robolectric. It opens MainActivity and
 * switches to the third tab. It finds the StudyFragment among the attached fragments and checks
 * that its own tiles list the timetable, scores and class sign-up, with the first tile starting
 * StudentScheduleActivity. It then waits for the app store grid to list an app the stub server
 * holds.
 */
package com.zenreren.cpbase.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.basic.activities.MainActivity;
import com.zenreren.cpbase.schedule.activities.StudentScheduleActivity;
import com.zenreren.cpbase.study.fragment.StudyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/** The study tab of a student: its own tiles start their parts, the app store lists the server's apps. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        // Logs in as stu001 against this test's server before MainActivity is built.
        Stub.login(server, "stu001");
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    @Test
    public void theTilesStartTheirPartsAndTheStoreListsTheServersApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabview)).getChildAt(2).performClick(); // the study tab
        // The condition never holds, so the call only lets 300 ms pass for the tab's fragment to
        // attach.
        Stub.await(() -> false, 300);
        // The fragment is found by its type among those attached, since the tab's order in the
        // list is not relied on.
        StudyFragment study = (StudyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudyFragment).findFirst().get();
        GridView tiles = study.getView().findViewById(R.id.study_head_gridview);
        assertTrue(Stub.texts(tiles).containsAll(Arrays.asList("课程表", "成绩查询", "教学班报名")));
        // Tile 0 is the timetable; position and id are both 0.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        assertEquals(StudentScheduleActivity.class.getName(),
                Stub.nextStarted(main, 3000).getComponent().getClassName());

        GridView store = study.getView().findViewById(R.id.study_fragment_body_gridview);
        // The store grid fills from the server asynchronously, so its app name is awaited.
        assertTrue(Stub.await(() -> Stub.texts(store).contains("英语听说"), 10000));
    }
}
