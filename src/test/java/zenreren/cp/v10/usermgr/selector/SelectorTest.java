/*
 * Drives the v10 Selector end to end under Robolectric against a stub server. Before each test,
 * setUp starts a StubServer, clears FileManager memory, writes the server's address and logs in;
 * after each test, tearDown stops the server. Each test builds a plain caller activity and lets
 * Selector start SelectActivity for a result. It then builds that activity from the recorded
 * intent, clicks list rows by their text, selects one row and finishes. The result intent
 * SelectActivity set is passed to Selector.getResults, and the test checks the returned Result
 * entries.
 */
package zenreren.cp.v10.usermgr.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import stubserver.StubServer;
import zenreren.cp.v10.usermgr.selector.entity.Result;
import zenreren.cp.v10.usermgr.selector.ui.SelectActivity;

/** The v10 user selector as a caller uses it: open, walk 行政班级 → 高一(1)班学生, pick 李四, read the results. */
@RunWith(RobolectricTestRunner.class)
public class SelectorTest {
    /**
     * Set by setUp and stopped by tearDown, so each test has its own server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // Runs on the shared FileManager instance before the new address and login, because every
        // test gets a new server.
        FileManager.getInstence().clearMemory();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        // The login must return exactly "1:null". The tests then pass CurrentUser.UserID and
        // CurrentUser.Token to Selector, so they depend on this call having run.
        assertEquals("1:null", Stub.login("tea001", "123456"));
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so one test's server is stopped before the next
        // setUp starts another.
        server.stop();
    }


    /**
     * Fails with the text as its message unless Stub.await reports the row present within the
     * 10000 limit. The row is then looked up again, because the lambda's result is not kept.
     */
    private static void open(ListView list, String text) {
        assertTrue(text, Stub.await(() -> Stub.row(list, text) != null, 10000));
        View row = Stub.row(list, text);
        // getPositionForView maps the row view back to its adapter position, which
        // performItemClick needs; the id passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void aPickedUserComesBackToTheCaller() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Selector selector = new Selector("http://127.0.0.1:" + server.port(), caller, CurrentUser.UserID, CurrentUser.Token);
        selector.openSelectView("A1", null);
        // Robolectric records the activity that openSelectView starts for a result instead of
        // launching it, so the intent and request code are read from the caller's shadow.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(request);
        // Building from the recorded intent gives SelectActivity the extras that Selector put in.
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, request.intent).setup().get();
        ListView list = select.findViewById(R.id.listview);
        // Navigation goes two levels deep: the 行政班级 row opens the list that holds 高一(1)班学生, and
        // open waits for each row before clicking it.
        open(list, "行政班级");
        open(list, "高一(1)班学生");
        assertTrue(Stub.await(() -> Stub.row(list, "李四") != null, 10000));
        Stub.row(list, "李四").findViewById(R.id.ivSelect).performClick();
        select.findViewById(R.id.tvFinish).performClick();
        assertTrue(select.isFinishing());

        // The request code must be the one recorded at launch; getResults reads the intent
        // SelectActivity set before finishing.
        ArrayList<Result> results = selector.getResults(request.requestCode, shadowOf(select).getResultIntent());
        assertNotNull(results);
        assertEquals(1, results.size());
        // Exactly one user was picked, and it must map back to id stu002.
        assertEquals("stu002", results.get(0).getObjId());
        assertEquals("李四", results.get(0).getObjName());
    }

    /** Opens the selector without its selected panel on 高一(1)班学生 and picks 李四; a single choice taps the bar's 完成 first. */
    private void pickLiSi(Selector selector, Activity caller, boolean single) {
        selector.openSelectView("A1", null, single, false);
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        ListView list = select.findViewById(R.id.listview);
        open(list, "行政班级");
        open(list, "高一(1)班学生");
        assertTrue(Stub.await(() -> Stub.row(list, "李四") != null, 10000));
        if (single) {
            // In single mode the action bar's right text is tapped first. The activity must still
            // be open afterwards, so the finish must come from picking 李四.
            select.getSupportActionBar().getCustomView().findViewById(R.id.tvActionBarRight).performClick();
            assertTrue(!select.isFinishing());
        }
        Stub.row(list, "李四").findViewById(R.id.ivSelect).performClick();
        // Multiple choice needs the explicit tvFinish tap; in single mode the pick alone must
        // finish the activity, which the next assertion checks.
        if (!single) select.findViewById(R.id.tvFinish).performClick();
        assertTrue(select.isFinishing());
        // Request code 1 is passed here rather than read from the recorded request.
        assertEquals("李四", selector.getResults(1, shadowOf(select).getResultIntent()).get(0).getObjName());
    }

    @Test
    public void aPickWithoutTheSelectedPanelComesBack() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Multiple-choice path through pickLiSi, where finishing needs the tvFinish tap.
        pickLiSi(new Selector("http://127.0.0.1:" + server.port(), caller, CurrentUser.UserID, CurrentUser.Token), caller, false);
    }

    @Test
    public void aSingleChoiceWaitsForItsPick() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Single-choice path, where picking the row must finish the activity by itself.
        pickLiSi(new Selector("http://127.0.0.1:" + server.port(), caller, CurrentUser.UserID, CurrentUser.Token), caller, true);
    }
}
