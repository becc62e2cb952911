package com.zenreren.cpbase.persondisk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.persondisk.activities.PersonalResShareActivity;
import com.zenreren.realtime.utils.ChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Random;

import stubserver.StubServer;

/** stu001's personal disk: a file on the disk is downloaded to the phone, byte for byte. */
@RunWith(RobolectricTestRunner.class)
public class DiskDownloadTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
        ChatManager.getInstance().setHttpAddress(null); // the resource server is asked for anew, as after a start
        // a new process each test: the download queue keeps no transfers of earlier tests
        org.robolectric.util.ReflectionHelpers.setField(com.zenreren.cpbase.persondisk.utils.DownloadObservable.getObservable(),
                "mDownList", new java.util.ArrayList<>());
    }

    @After
    public void tearDown() throws Exception {
        new File(Constant.PERSONAL_RES_DOWNLOAD + "成绩单.bin").delete(); // the download folder outlives the test
        Stub.forget();
        server.stop();
    }

    private int call(String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Stub.address(server) + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        connection.getInputStream().close();
        return code;
    }

    /** A random file of kb KB put on stu001's disk as 成绩单.bin (upload id guid), as another device of stu001's uploads it. */
    private byte[] onDisk(String guid, int kb, long seed) throws Exception {
        byte[] original = new byte[kb * 1024];
        new Random(seed).nextBytes(original);
        assertEquals(200, call("WebUploadHandler.ashx?method=doUpload_Mobile&guid=" + guid + "&suffix=bin&userID=stu001", original));
        assertEquals(200, call("SysMgr/PersonDisk/Api/Service_PersonDisk.ashx?method=InsertFileInfo&token=" + CurrentUser.Token
                + "&params=" + URLEncoder.encode("成绩单.bin|||" + guid + ".bin|" + original.length, "UTF-8"), null));
        return original;
    }

    @Test
    public void aFileOnTheDiskIsDownloadedWithTheSameBytes() throws Exception {
        byte[] original = onDisk("g1", 300, 7);

        org.robolectric.android.controller.ActivityController<PersonalResShareActivity> screen =
                Robolectric.buildActivity(PersonalResShareActivity.class).setup();
        PersonalResShareActivity activity = screen.get();
        PullToRefreshListView pull = activity.findViewById(R.id.shareListView);
        ListView list = pull.getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(list).contains("成绩单.bin"), 10000));
        Stub.await(() -> false, 1000); // the resource server's address comes in the background
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.resPullIcon).performClick();
        Stub.await(() -> false, 300);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.res_download_ll).performClick();

        File local = new File(Constant.PERSONAL_RES_DOWNLOAD + "成绩单.bin");
        assertTrue(Stub.await(() -> local.length() == original.length, 10000));
        assertArrayEquals(original, Files.readAllBytes(local.toPath()));
        screen.pause().stop().destroy(); // it leaves the transfer queues' listeners, as when the user leaves
    }

    @Test
    public void aBrokenOffDownloadResumesFromThePhonesBytesAndTheFinishedFileOpens() throws Exception {
        // the download folder is fixed when the app's Constant loads: keep the device's storage there, as on a device
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new File(Constant.ROOT).getParentFile().toPath());
        byte[] original = onDisk("g2", 300, 9);
        String key = null;
        byte[] held;
        synchronized (server.store()) { // the server loses the file for a while: the download breaks off
            for (String k : server.store().files.keySet()) if (k.endsWith("g2.bin")) key = k;
            held = server.store().files.remove(key);
        }
        File local = new File(Constant.PERSONAL_RES_DOWNLOAD + "成绩单.bin");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), java.util.Arrays.copyOf(original, 100 * 1024)); // what an earlier try had fetched

        org.robolectric.android.controller.ActivityController<PersonalResShareActivity> screen =
                Robolectric.buildActivity(PersonalResShareActivity.class).setup();
        PersonalResShareActivity disk = screen.get();
        ListView list = ((PullToRefreshListView) disk.findViewById(R.id.shareListView)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(list).contains("成绩单.bin"), 10000));
        Stub.await(() -> false, 1000); // the resource server's address comes in the background
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.resPullIcon).performClick();
        Stub.await(() -> false, 300);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.res_download_ll).performClick();
        assertTrue(Stub.await(() -> com.zenreren.cpbase.persondisk.utils.DownloadObservable.getObservable().getState() == 5, 10000));
        synchronized (server.store()) {
            server.store().files.put(key, held);
        }

        disk.findViewById(R.id.transList).performClick();
        android.app.Activity transfers = Robolectric.buildActivity(com.zenreren.cpbase.persondisk.activities.PersonalTransmitActivity.class,
                org.robolectric.Shadows.shadowOf(disk).getNextStartedActivity()).setup().get();
        transfers.findViewById(R.id.rldownload).performClick();
        ListView rows = Stub.listShowing(transfers, "成绩单.bin", 10000);
        View failed = Stub.await(() -> rows.findViewById(R.id.download_fail_LL), 5000);
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick(); // try again: from the 100 KB already on the phone
        assertTrue(Stub.await(() -> local.length() == original.length, 10000));
        assertArrayEquals(original, Files.readAllBytes(local.toPath()));

        assertTrue(Stub.await(() -> com.zenreren.cpbase.persondisk.utils.DownloadObservable.getObservable().getState() == 3, 5000)); // complete
        java.util.List<com.zenreren.cpbase.persondisk.bean.PersonalDownloadBean> beans =
                com.zenreren.cpbase.persondisk.utils.DownloadObservable.getObservable().getDownList();
        int at = 0;
        while (beans.get(at).getFileState() != 3 || !local.getPath().equals(beans.get(at).getFileLocalPath())) at++;
        while (org.robolectric.Shadows.shadowOf(transfers).getNextStartedActivity() != null) ; // what the screens opened so far
        rows.performItemClick(null, rows.getHeaderViewsCount() + at, 0); // the finished row
        android.content.Intent open = org.robolectric.Shadows.shadowOf(transfers).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().toString().endsWith(android.net.Uri.encode("成绩单.bin")));
        screen.pause().stop().destroy();
    }

    /** The row's view of that id when the transfer list shows it. */
    private static View showing(ListView rows, int id) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }

    @Test
    public void aRunningDownloadIsPausedAndResumedInTheTransferList() throws Exception {
        byte[] original = onDisk("g3", 400, 11);
        server.slowDownloads(true); // about 100 KB a second: there is time to pause it
        org.robolectric.android.controller.ActivityController<PersonalResShareActivity> screen =
                Robolectric.buildActivity(PersonalResShareActivity.class).setup();
        PersonalResShareActivity disk = screen.get();
        ListView list = ((PullToRefreshListView) disk.findViewById(R.id.shareListView)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(list).contains("成绩单.bin"), 10000));
        Stub.await(() -> false, 1000); // the resource server's address comes in the background
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.resPullIcon).performClick();
        Stub.await(() -> false, 300);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.res_download_ll).performClick();
        File local = new File(Constant.PERSONAL_RES_DOWNLOAD + "成绩单.bin");
        assertTrue(Stub.await(() -> local.length() > 0, 10000));

        disk.findViewById(R.id.transList).performClick();
        android.app.Activity transfers = Robolectric.buildActivity(com.zenreren.cpbase.persondisk.activities.PersonalTransmitActivity.class,
                org.robolectric.Shadows.shadowOf(disk).getNextStartedActivity()).setup().get();
        transfers.findViewById(R.id.rldownload).performClick();
        ListView rows = Stub.listShowing(transfers, "成绩单.bin", 10000);
        Stub.await(() -> showing(rows, R.id.download_LL), 5000).performClick(); // pause
        View resume = Stub.await(() -> showing(rows, R.id.pause_LL), 5000);
        Stub.await(() -> false, 300);
        long partial = local.length();
        Stub.await(() -> false, 700);
        assertEquals(partial, local.length()); // no more bytes come while it is paused
        assertTrue(partial < original.length);
        server.slowDownloads(false);
        resume.performClick();
        assertTrue(Stub.await(() -> local.length() == original.length, 15000));
        assertArrayEquals(original, Files.readAllBytes(local.toPath()));
        screen.pause().stop().destroy();
    }
}
