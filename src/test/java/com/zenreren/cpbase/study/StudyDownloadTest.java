/*
 * Runs the study tab's download service under Robolectric against the stub server after a student
 * login. One test starts a single download and checks that the file matches the server's bytes,
 * along with the listener call, the finished notification and the install intent. The other starts
 * two downloads that both fail. It checks that the service stops itself only with the last start
 * id and leaves the foreground, while its failure notice stays. The download listener is static,
 * so each test sets it back to null at its end.
 */
package com.zenreren.cpbase.study;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.study.service.StudyDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The study tab's download of a store app: the package file lands on disk as the server holds it, with its notification. */
@RunWith(RobolectricTestRunner.class)
public class StudyDownloadTest {
    /**
     * One stub server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        // The download is made as stu001; the login must answer "1:null".
        assertEquals("1:null", Stub.login("stu001", "123456"));
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    @Test
    public void anAppDownloadsWithItsNotificationAndOffersTheInstall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Constant.STUDY_APP_APK, under this test's external storage (Constant keeps the first test's folder)
        String apkDir = Constant.STUDY_APP_APK.substring(Constant.STUDY_APP_APK.indexOf("/zenreren/") + 1);
        // The target is the app's apk folder under this test's external storage, named by the app
        // id.
        File target = new File(Environment.getExternalStorageDirectory(), apkDir + "APP101.apk");
        // Removing any earlier file makes the byte comparison read only what this download wrote.
        target.delete();
        // FileProvider keeps the roots it met first in a static cache: an earlier test's storage folder
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
        Intent intent = new Intent(app, StudyDownloadService.class); // as StudyFragment.downloadApp fills it
        intent.putExtra("name", "英语听说");
        intent.putExtra("Flag", false);
        intent.putExtra("appID", "APP101");
        intent.putExtra("url", Stub.address(server) + "Apps/english.apk");
        intent.putExtra("version", "3");
        intent.putExtra("target", target.getPath());
        // A one-element array lets the lambda record the finished app id.
        String[] done = new String[1];
        // The listener is static and outlives the service, so it is cleared at the end.
        StudyDownloadService.setOnDownloadListener(id -> done[0] = id);
        // Flags 0 and start id 1, as the system would pass for a first start.
        StudyDownloadService service = Robolectric.buildService(StudyDownloadService.class, intent).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification()); // started as a foreground service, it shows one

        // The download runs off the main thread; the listener call marks its end.
        assertTrue(Stub.await(() -> done[0] != null, 10000));
        assertEquals("APP101", done[0]);
        byte[] served;
        synchronized (server.store()) {
            // The store keys files in lower case, while the URL asks for Apps/english.apk; the
            // file on disk must match those bytes exactly.
            served = server.store().files.get("apps/english.apk");
        }
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
        // Notification id 0 carries the app's name and the finished text.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("英语听说", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("下载完成", note.extras.getString(Notification.EXTRA_TEXT));
        // The install offer is an activity started from the application context with the apk's
        // MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        StudyDownloadService.setOnDownloadListener(null);
    }

    @Test
    public void theServiceLeavesTheForegroundAndStopsOnceItsLastDownloadHasEnded() throws Exception {
        // Created without a start, so the two starts below are made by hand with their own ids.
        ServiceController<StudyDownloadService> controller = Robolectric.buildService(StudyDownloadService.class).create();
        ShadowService shadow = shadowOf(controller.get());
        List<Boolean> stoppedAtEnd = new ArrayList<>();
        // Each download's end records whether the service had already stopped itself at that
        // moment.
        StudyDownloadService.setOnDownloadListener(id -> stoppedAtEnd.add(shadow.isStoppedBySelf()));
        for (int start = 1; start <= 2; start++) {  // both started before either answers; neither is on the server: both fail
            String app = "APP90" + start;
            // Called directly with start ids 1 and 2; the apps are not on the server and the
            // targets lie in the cache folder.
            controller.get().onStartCommand(new Intent().putExtra("name", app).putExtra("appID", app)
                    .putExtra("url", Stub.address(server) + "Apps/" + app + ".apk")
                    .putExtra("target", new File(RuntimeEnvironment.getApplication().getCacheDir(), app + ".apk").getPath()), 0, start);
        }
        // Both failures must have reached the listener before the stop state is read.
        assertTrue(Stub.await(() -> stoppedAtEnd.size() == 2, 10000));
        assertEquals(Arrays.asList(false, false), stoppedAtEnd);    // the first to end did not stop it
        assertEquals(2, shadow.getStopSelfId());                     // the latest start
        // The service has left the foreground once its last download ended.
        assertTrue(shadow.isForegroundStopped());
        assertFalse(shadow.getNotificationShouldRemoved());          // the failure notice stays
        StudyDownloadService.setOnDownloadListener(null);
    }
}
