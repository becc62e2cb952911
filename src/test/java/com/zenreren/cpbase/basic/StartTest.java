/*
 * Checks the first-run path from the welcome screen to server setup and on to the desktop, with
 * each test starting its own StubServer. serverSet builds WelcomeActivity, takes the intent it
 * starts, asserts that it targets ServerSetActivity, and builds that screen from the same intent.
 * submit fills the IP and port fields and presses confirm. The three tests differ only in whether
 * the server answers and which port is typed.
 */
package com.zenreren.cpbase.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.basic.activities.ServerSetActivity;
import com.zenreren.cpbase.basic.activities.WelcomeActivity;
import com.zenreren.cpbase.global.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** First start: the launcher finds no server, the user sets one, and the desktop opens in visitor mode. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ServerSetActivity serverSet() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen's launch is awaited for up to 2 s rather than read once, and a null
        // result fails the next assertion.
        Intent next = Stub.nextStarted(welcome, 2000);
        assertNotNull(next);
        assertEquals(ServerSetActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ServerSetActivity.class, next).setup().get();
    }

    private void submit(ServerSetActivity activity, String ip, String port) {
        ((EditText) activity.findViewById(R.id.et_serverset_ip)).setText(ip);
        ((EditText) activity.findViewById(R.id.et_serverset_port)).setText(port);
        activity.findViewById(R.id.btn_serverset_confirm).performClick();
    }

    @Test
    public void firstStartSetsTheServerAndOpensTheDesktopAsVisitor() {
        ServerSetActivity activity = serverSet();
        submit(activity, "127.0.0.1", String.valueOf(server.port()));
        // A reachable server leads to the desktop in visitor mode. The default of -1 makes a
        // missing extra fail the comparison instead of passing by accident.
        Intent desktop = Stub.nextStarted(activity, 10000);
        assertNotNull(desktop);
        assertEquals(DesktopActivity.class.getName(), desktop.getComponent().getClassName());
        assertEquals(Constant.ACCESS_PATTERN_VISITOR,
                desktop.getIntExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, -1));
    }

    @Test
    public void anAddressWhereNoPlatformAnswersIsRefused() throws Exception {
        ServerSetActivity activity = serverSet();
        int port = server.port();
        // Stopping the server before submitting leaves that port closed, so the screen must show
        // some toast and start nothing. A new server is started at the end so tearDown still has
        // one to stop.
        server.stop();
        submit(activity, "127.0.0.1", String.valueOf(port));
        String toast = Stub.toast(10000);
        assertNotNull(toast);
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        server = Stub.start();
    }

    @Test
    public void aPortOutOfRangeIsRefusedWithTheScreensMessage() {
        ServerSetActivity activity = serverSet();
        // 99999 lies above 65535, so the screen's own port-range message is expected.
        submit(activity, "127.0.0.1", "99999");
        assertEquals(activity.getString(R.string.serverset_portType_error), Stub.toast(2000));
        // checkIpPort is called directly to pin the bound: 65535 passes, 65536 fails, and the high
        // port 61000 must still pass.
        assertTrue(activity.checkIpPort("61000"));
        assertTrue(activity.checkIpPort("65535"));
        assertFalse(activity.checkIpPort("65536"));
    }
}
