/*
 * Runs one polling pass by hand and checks that tapping the notification it posts opens
 * DesktopActivity. Polling is started so that an alarm gets scheduled, and the intent saved in
 * that alarm's PendingIntent is replayed once through PollingService. Before the pass, a launcher
 * is made the top task and stu001's IsUndisturbed is set to 0. Setup logs stu001 in against a
 * fresh stub server, and teardown stops polling before it forgets the login and stops the server.
 */
package com.zenreren.cpbase.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.message.util.polloing.PollingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

/** The polling notification of a new message: a tap on it opens the desktop. */
@RunWith(RobolectricTestRunner.class)
public class PollingTapTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
    }

    @After
    public void tearDown() throws Exception {
        InfoPollingUtil.stopPolling(RuntimeEnvironment.getApplication());
        Stub.forget();
        server.stop();
    }

    @Test
    public void aTapOnTheNewMessageNotificationOpensTheDesktop() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        InfoPollingUtil.startPolling(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Reading the saved intent out of the alarm's PendingIntent lets the pass below run with
        // exactly what the alarm would deliver, without waiting for the alarm to fire.
        Intent poll = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.android.launcher", "Home"); // the app is in the background
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        // The store is locked while the user row changes, so the edit cannot interleave with the
        // server's own use of the store.
        synchronized (server.store()) {
            server.store().find("users", "UserID", "stu001").addProperty("IsUndisturbed", 0);
        }
        Robolectric.buildIntentService(PollingService.class, poll).create().handleIntent();
        // The notification is read back by id 1001; null would mean the pass posted nothing under
        // that id.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
        assertNotNull(note);

        note.contentIntent.send();
        Intent opened = Stub.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 3000);
        assertEquals(DesktopActivity.class.getName(), opened.getComponent().getClassName());
    }
}
