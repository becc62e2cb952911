/*
 * Walks MainActivity's tabs for a logged-in user. The home tab greets the user by name, and the
 * interact tab shows a notice count produced by running the scheduled polling intent by hand. Each
 * Me row starts a named screen, and logout returns to the login page and ends the session on the
 * server. setUp logs in so the screen has a user; tearDown stops the polling MainActivity
 * scheduled, then the server.
 */
package com.zenreren.cpbase.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.basic.activities.MainActivity;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.message.util.polloing.PollingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The tab main screen (declared, started by nothing in the code): home greets the user, interact shows the polled
 *  counts, the Me rows open their screens and logout ends the session on the server. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        assertEquals("1:null", Stub.login("stu001", "123456"));
    }

    @After
    public void tearDown() throws Exception {
        InfoPollingUtil.stopPolling(RuntimeEnvironment.getApplication());
        Stub.forget();
        server.stop();
    }

    /**
     * Clicks a row and returns the simple class name of the activity it starts; the regex drops
     * everything up to the last dot, so ".userinfo.UserInfoActivity" becomes "UserInfoActivity".
     */
    private static String opened(MainActivity main, int row) {
        main.findViewById(row).performClick();
        Intent next = Stub.nextStarted(main, 3000);
        return next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void theTabsShowTheUserTheCountsAndMeRowsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The failure message lists the texts found in the content frame, showing what was drawn
        // when the greeting is missing.
        assertTrue(Stub.texts(main.findViewById(R.id.content_frame)).toString(),
                ((TextView) main.findViewById(R.id.tv_homepage_greeting)).getText().toString().contains("张三"));
        ViewGroup tabs = main.findViewById(R.id.tabview);

        tabs.getChildAt(1).performClick(); // interact
        // A short wait lets the tab switch settle before the alarm is read.
        Stub.await(() -> false, 200);
        // The alarm's PendingIntent holds the PollingService intent; running it through
        // buildIntentService does one poll at once instead of waiting for the alarm.
        Intent poll = org.robolectric.Shadows.shadowOf(org.robolectric.Shadows.shadowOf(
                (android.app.AlarmManager) main.getSystemService(android.content.Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent(); // the polling MainActivity started
        Robolectric.buildIntentService(PollingService.class, poll).create().handleIntent();
        TextView notices = main.findViewById(R.id.interactNoticeCount);
        assertTrue(Stub.await(() -> notices.getVisibility() == View.VISIBLE, 5000));
        // The count shown is the polled value, 1 here.
        assertEquals("1", notices.getText().toString());
        main.findViewById(R.id.interactInfoLayout).performClick();
        assertEquals("com.zenreren.cpbase.message.activities.InfoListActivity",
                Stub.nextStarted(main, 3000).getComponent().getClassName());

        tabs.getChildAt(3).performClick(); // me
        // The Me tab's content arrives from the server, so the test waits until the account ID
        // appears.
        assertTrue(Stub.await(() -> Stub.texts(main.findViewById(R.id.content_frame)).contains("stu001"), 10000));
        assertEquals("UserInfoActivity", opened(main, R.id.llUserInfo));
        // Personal disk and collection both open DataBaseActivity.
        assertEquals("DataBaseActivity", opened(main, R.id.rlPersonalDisk));
        assertEquals("DataBaseActivity", opened(main, R.id.rlCollect));
        assertEquals("NewsListActivity", opened(main, R.id.rlMyClass));
        assertEquals("SafeActivity", opened(main, R.id.rlSafe));
        assertEquals("InfoSettingActivity", opened(main, R.id.rlMessage));
        assertEquals("ClearCacheActivity", opened(main, R.id.rlClearCache));

        main.findViewById(R.id.tvLogout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // This dialog uses its own layout, so confirmation is the tvSure view rather than a
        // standard dialog button.
        dialog.findViewById(R.id.tvSure).performClick();
        assertEquals("LoginActivity", Stub.nextStarted(main, 10000).getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertTrue(Stub.await(main::isFinishing, 5000));
        // Holding the store's monitor makes this read wait for any other code synchronized on the
        // store.
        synchronized (server.store()) {
            assertFalse(server.store().online("stu001")); // Logout dropped the token
        }
    }
}
