/*
 * Checks that stu001's message list survives without a network. The list is opened online, then
 * opened again with the active network removed and must still show the notice. It is then cleared
 * online through the confirm dialog, and opened offline once more, where the notice must be gone.
 * The saved NetworkInfo is restored after each offline step and at the end. setUp and tearDown
 * start and stop the stub server and clear stored state around each test.
 */
package com.zenreren.cpbase.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.message.activities.InfoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** stu001's messages are kept on the phone: shown without a network, and gone from it once cleared. */
@RunWith(RobolectricTestRunner.class)
public class MessageCacheTest {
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

    /** The module opened from the desktop (its AccessParam class, no extras), left after a while. */
    private InfoListActivity messages() {
        // Only the class name is set, with no extras, the way the desktop starts the module.
        Intent intent = new Intent().setClassName("com.zenreren.cpbase", InfoListActivity.class.getName());
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class, intent).setup().get();
        // The condition never holds, so this simply waits the full 1500 ms for loading to finish.
        // Callers then check the text without waiting again.
        Stub.await(() -> false, 1500);
        return activity;
    }

    private static boolean shows(InfoListActivity activity, String text) {
        return Stub.texts(activity.getWindow().getDecorView()).toString().contains(text);
    }

    @Test
    public void messagesReadOnceShowWithoutANetworkUntilTheyAreCleared() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be put back after each offline step.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        InfoListActivity online = messages();
        assertTrue(shows(online, "家长会通知"));
        online.finish();

        // With no active network, the notice can only come from what the device kept from the
        // first, online opening.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(shows(messages(), "家长会通知"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        InfoListActivity clearing = messages();
        clearing.findViewById(R.id.clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Stub.await(() -> !shows(clearing, "家长会通知"), 10000));
        clearing.finish();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(shows(messages(), "家长会通知"));
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }
}
