/*
 * Drives the personal disk's download path end to end under Robolectric against a stub HTTP
 * server. Each test logs stu001 in and puts a random file on the disk through the server's own
 * upload and InsertFileInfo calls. It then opens PersonalResShareActivity, taps a row's download
 * and compares the local file byte for byte with what was uploaded. The tests make downloads fail
 * by changing the server's store under its lock, and stretch transfers with slowDownloads so they
 * can be paused. The DownloadObservable singleton lives for the whole process, so setUp empties
 * its queue and one test drops the instance to act like a restart.
 */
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
    /**
     * Started in setUp and stopped in tearDown; its store holds the uploaded bytes, which the
     * tests read and change.
     */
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

    /**
     * Sends a GET to a path under the stub server's address, or a POST of body as raw octet-stream
     * when body is given, and returns the status code. HttpURLConnection's getInputStream throws
     * an IOException for statuses of 400 and up, so such a reply fails the test by exception
     * before the callers' 200 assertions run.
     */
    private int call(String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Stub.address(server) + path).openConnection();
        // Setting doOutput turns the request into a POST; with a null body nothing is written and
        // the request stays a GET.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        // Closing the input stream releases the connection once the status is known; the reply
        // body is not read.
        connection.getInputStream().close();
        return code;
    }

    /** A random file of kb KB put on stu001's disk as 成绩单.bin (upload id guid), as another device of stu001's uploads it. */
    private byte[] onDisk(String guid, int kb, long seed) throws Exception {
        // The file is kb * 1024 bytes from a seeded Random, so the same seed always gives the same
        // content; for example, 300 KB is 307200 bytes.
        byte[] original = new byte[kb * 1024];
        new Random(seed).nextBytes(original);
        // The upload comes first; the file record registered next names guid.bin, the name the
        // upload got from its guid and suffix.
        assertEquals(200, call("WebUploadHandler.ashx?method=doUpload_Mobile&guid=" + guid + "&suffix=bin&userID=stu001", original));
        // The params value is pipe-separated: display name, two empty fields, stored name and byte
        // length. It is URL-encoded so the Chinese name and the pipes survive in the query string.
        // CurrentUser.Token comes from the login in setUp.
        assertEquals(200, call("SysMgr/PersonDisk/Api/Service_PersonDisk.ashx?method=InsertFileInfo&token=" + CurrentUser.Token
                + "&params=" + URLEncoder.encode("成绩单.bin|||" + guid + ".bin|" + original.length, "UTF-8"), null));
        return original;
    }

    @Test
    public void aFileOnTheDiskIsDownloadedWithTheSameBytes() throws Exception {
        // Upload id g1 and seed 7 give 307200 fixed random bytes.
        byte[] original = onDisk("g1", 300, 7);

        org.robolectric.android.controller.ActivityController<PersonalResShareActivity> screen =
                Robolectric.buildActivity(PersonalResShareActivity.class).setup();
        PersonalResShareActivity activity = screen.get();
        PullToRefreshListView pull = activity.findViewById(R.id.shareListView);
        ListView list = pull.getRefreshableView();
        // Polls up to 10 seconds for the list, which loads in the background, to show the file's
        // name.
        assertTrue(Stub.await(() -> Stub.texts(list).contains("成绩单.bin"), 10000));
        // A condition that is never true turns this into a plain one-second wait, and its result
        // is ignored.
        Stub.await(() -> false, 1000); // the resource server's address comes in the background
        // The first child after the list's headers is taken as the file's row.
        View row = list.getChildAt(list.getHeaderViewsCount());
        // The pull icon opens the row's action area; the 300 ms wait lets it appear before the
        // download action inside it is clicked.
        row.findViewById(R.id.resPullIcon).performClick();
        Stub.await(() -> false, 300);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.res_download_ll).performClick();

        File local = new File(Constant.PERSONAL_RES_DOWNLOAD + "成绩单.bin");
        // The length is polled because the transfer runs in the background; only at the full
        // 307200 bytes are all bytes compared.
        assertTrue(Stub.await(() -> local.length() == original.length, 10000));
        assertArrayEquals(original, Files.readAllBytes(local.toPath()));
        screen.pause().stop().destroy(); // it leaves the transfer queues' listeners, as when the user leaves
    }

    @Test
    public void aBrokenOffDownloadResumesFromThePhonesBytesAndTheFinishedFileOpens() throws Exception {
        // the download folder is fixed when the app's Constant loads: keep the device's storage there, as on a device
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new File(Constant.ROOT).getParentFile().toPath());
        byte[] original = onDisk("g2", 300, 9);
        // key becomes the store's name for the uploaded file, found by its guid suffix g2.bin.
        String key = null;
        byte[] held;
        synchronized (server.store()) { // the server loses the file for a while: the download breaks off
            // The store's lock keeps server threads away from the map while the file is taken out;
            // held keeps the bytes to put back later.
            for (String k : server.store().files.keySet()) if (k.endsWith("g2.bin")) key = k;
            held = server.store().files.remove(key);
        }
        File local = new File(Constant.PERSONAL_RES_DOWNLOAD + "成绩单.bin");
        local.getParentFile().mkdirs();
        // Writes the first 100 * 1024 = 102400 bytes of the 307200-byte file, leaving 204800 bytes
        // for a resumed download to fetch.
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
        // Waits for the observable to report state 5 while the file is missing, and only then
        // restores it, so the first attempt has ended before the bytes are back.
        assertTrue(Stub.await(() -> com.zenreren.cpbase.persondisk.utils.DownloadObservable.getObservable().getState() == 5, 10000));
        synchronized (server.store()) {
            server.store().files.put(key, held);
        }

        // The click only records an intent; the test builds PersonalTransmitActivity from the next
        // started intent to get the screen.
        disk.findViewById(R.id.transList).performClick();
        android.app.Activity transfers = Robolectric.buildActivity(com.zenreren.cpbase.persondisk.activities.PersonalTransmitActivity.class,
                org.robolectric.Shadows.shadowOf(disk).getNextStartedActivity()).setup().get();
        // Switches the transfer list to its download tab.
        transfers.findViewById(R.id.rldownload).performClick();
        ListView rows = Stub.listShowing(transfers, "成绩单.bin", 10000);
        // ListView.findViewById returns the first descendant with that id, which here is the retry
        // area of the broken-off row.
        View failed = Stub.await(() -> rows.findViewById(R.id.download_fail_LL), 5000);
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick(); // try again: from the 100 KB already on the phone
        // Polled because the retry runs in the background, with up to 10 seconds to reach 307200
        // bytes.
        assertTrue(Stub.await(() -> local.length() == original.length, 10000));
        assertArrayEquals(original, Files.readAllBytes(local.toPath()));

        assertTrue(Stub.await(() -> com.zenreren.cpbase.persondisk.utils.DownloadObservable.getObservable().getState() == 3, 5000)); // complete
        java.util.List<com.zenreren.cpbase.persondisk.bean.PersonalDownloadBean> beans =
                com.zenreren.cpbase.persondisk.utils.DownloadObservable.getObservable().getDownList();
        // Finds the queue index of the entry in state 3 for this local path; if no such entry
        // exists, the loop runs past the end and throws.
        int at = 0;
        while (beans.get(at).getFileState() != 3 || !local.getPath().equals(beans.get(at).getFileLocalPath())) at++;
        while (org.robolectric.Shadows.shadowOf(transfers).getNextStartedActivity() != null) ; // what the screens opened so far
        // The position adds the header count to the queue index, so it relies on the transfer rows
        // following the order of getDownList.
        rows.performItemClick(null, rows.getHeaderViewsCount() + at, 0); // the finished row
        android.content.Intent open = org.robolectric.Shadows.shadowOf(transfers).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, open.getAction());
        // The data URI carries the file name percent-encoded, so it is compared with Uri.encode of
        // the name.
        assertTrue(open.getData().toString().endsWith(android.net.Uri.encode("成绩单.bin")));
        screen.pause().stop().destroy();
    }

    /** The row's view of that id when the transfer list shows it. */
    private static View showing(ListView rows, int id) {
        // Returns the first child row with a visible view of that id, or null, so Stub.await keeps
        // polling until the control for that state shows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }

    @Test
    public void aRunningDownloadIsPausedAndResumedInTheTransferList() throws Exception {
        // 400 KB is 409600 bytes; at the throttled rate that is about four seconds of transfer,
        // long enough to pause it mid-way.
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
        // A nonzero local length shows the download has started before the transfer list is
        // opened.
        assertTrue(Stub.await(() -> local.length() > 0, 10000));

        disk.findViewById(R.id.transList).performClick();
        android.app.Activity transfers = Robolectric.buildActivity(com.zenreren.cpbase.persondisk.activities.PersonalTransmitActivity.class,
                org.robolectric.Shadows.shadowOf(disk).getNextStartedActivity()).setup().get();
        transfers.findViewById(R.id.rldownload).performClick();
        ListView rows = Stub.listShowing(transfers, "成绩单.bin", 10000);
        Stub.await(() -> showing(rows, R.id.download_LL), 5000).performClick(); // pause
        // Once paused, the row shows its pause_LL area; that view is the control clicked later to
        // resume.
        View resume = Stub.await(() -> showing(rows, R.id.pause_LL), 5000);
        // The 300 ms wait lets bytes already in flight land before partial is read; the next 700
        // ms with no growth shows the pause holds.
        Stub.await(() -> false, 300);
        long partial = local.length();
        Stub.await(() -> false, 700);
        assertEquals(partial, local.length()); // no more bytes come while it is paused
        assertTrue(partial < original.length);
        // Removing the throttle before resuming keeps the rest of the 409600 bytes inside the
        // 15-second wait.
        server.slowDownloads(false);
        resume.performClick();
        assertTrue(Stub.await(() -> local.length() == original.length, 15000));
        assertArrayEquals(original, Files.readAllBytes(local.toPath()));
        screen.pause().stop().destroy();
    }

    /** A random file of kb KB put on stu001's disk under that name (upload id guid), as another device of stu001's uploads it. */
    private byte[] onDisk(String name, String guid, int kb, long seed) throws Exception {
        // Works like the three-argument onDisk, except the display name in params is the given
        // name, so several files can sit on the disk at once.
        byte[] original = new byte[kb * 1024];
        new Random(seed).nextBytes(original);
        assertEquals(200, call("WebUploadHandler.ashx?method=doUpload_Mobile&guid=" + guid + "&suffix=bin&userID=stu001", original));
        assertEquals(200, call("SysMgr/PersonDisk/Api/Service_PersonDisk.ashx?method=InsertFileInfo&token=" + CurrentUser.Token
                + "&params=" + URLEncoder.encode(name + "|||" + guid + ".bin|" + original.length, "UTF-8"), null));
        return original;
    }

    /** The file's row of the disk list, scrolled into view as a person scrolls to it. */
    private static View shown(ListView list, String name) {
        // Polls up to 3 seconds. When the row is not among the laid-out children, each adapter
        // view is built to find the name's position, and setSelection scrolls there so a later
        // poll finds the row. Returns null if the name never shows.
        return Stub.await(() -> {
            View row = Stub.row(list, name);
            for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
                if (Stub.texts(list.getAdapter().getView(i, null, list)).contains(name)) list.setSelection(i);
            }
            return row;
        }, 3000);
    }

    /** Opens the file's row on the disk list and taps its download. */
    private static void download(ListView list, String name) {
        // The row is looked up again for each click instead of being kept from the first.
        shown(list, name).findViewById(R.id.resPullIcon).performClick();
        Stub.await(() -> false, 300);
        shown(list, name).findViewById(R.id.res_download_ll).performClick();
    }

    /** The transfer list the disk's last download opened (its download tab). */
    private static org.robolectric.android.controller.ActivityController<com.zenreren.cpbase.persondisk.activities.PersonalTransmitActivity>
            transfers(PersonalResShareActivity disk) {
        android.content.Intent last = null;
        // Drains every intent the disk activity has started and keeps only the last one.
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(disk).getNextStartedActivity()) != null; ) last = i;
        return Robolectric.buildActivity(com.zenreren.cpbase.persondisk.activities.PersonalTransmitActivity.class, last).setup();
    }

    @Test
    public void whenAStartedDownloadFailsTheNextWaitingOneStillComes() throws Exception {
        // 600 KB at the throttled rate keeps 周报.bin running while the two 20 KB files wait behind
        // it.
        onDisk("周报.bin", "g4", 600, 13);
        onDisk("名单.bin", "g5", 20, 17);
        byte[] last = onDisk("课表.bin", "g6", 20, 19);
        synchronized (server.store()) { // the server has lost 名单.bin: its download fails
            // The keys are copied first so that removing entries does not disturb the iteration
            // over the map's key set.
            for (String k : new java.util.ArrayList<>(server.store().files.keySet())) if (k.endsWith("g5.bin")) server.store().files.remove(k);
        }
        server.slowDownloads(true);
        org.robolectric.android.controller.ActivityController<PersonalResShareActivity> screen =
                Robolectric.buildActivity(PersonalResShareActivity.class).setup();
        PersonalResShareActivity disk = screen.get();
        ListView list = ((PullToRefreshListView) disk.findViewById(R.id.shareListView)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(list).containsAll(java.util.Arrays.asList("周报.bin", "名单.bin", "课表.bin")), 10000));
        Stub.await(() -> false, 1000); // the resource server's address comes in the background
        for (String name : new String[]{"周报.bin", "名单.bin", "课表.bin"}) download(list, name); // one runs, two wait

        org.robolectric.android.controller.ActivityController<com.zenreren.cpbase.persondisk.activities.PersonalTransmitActivity> transfers = transfers(disk);
        ListView rows = Stub.listShowing(transfers.get(), "周报.bin", 10000);
        Stub.await(() -> showing(rows, R.id.download_LL), 5000).performClick(); // pause the running one: 名单.bin starts and fails
        server.slowDownloads(false);
        File local = new File(Constant.PERSONAL_RES_DOWNLOAD + "课表.bin");
        assertTrue(Stub.await(() -> local.length() == last.length, 10000)); // and 课表.bin, waiting behind it, still comes
        assertArrayEquals(last, Files.readAllBytes(local.toPath()));
        transfers.pause().stop().destroy();
        screen.pause().stop().destroy();
        // tearDown deletes only 成绩单.bin, so this test deletes its own three files here.
        for (String name : new String[]{"周报.bin", "名单.bin", "课表.bin"}) new File(Constant.PERSONAL_RES_DOWNLOAD + name).delete();
    }

    @Test
    public void afterPausingAllTheNextStartListsEachDownloadAsItWas() throws Exception {
        ChatManager.getInstance().setUserID(CurrentUser.UserID); // as the desktop sets it after a login
        try {
            byte[] small = onDisk("名单.bin", "g7", 20, 21);
            onDisk("周报.bin", "g8", 600, 23);
            org.robolectric.android.controller.ActivityController<PersonalResShareActivity> screen =
                    Robolectric.buildActivity(PersonalResShareActivity.class).setup();
            PersonalResShareActivity disk = screen.get();
            ListView list = ((PullToRefreshListView) disk.findViewById(R.id.shareListView)).getRefreshableView();
            assertTrue(Stub.await(() -> Stub.texts(list).containsAll(java.util.Arrays.asList("周报.bin", "名单.bin")), 10000));
            Stub.await(() -> false, 1000); // the resource server's address comes in the background
            download(list, "名单.bin");
            File done = new File(Constant.PERSONAL_RES_DOWNLOAD + "名单.bin");
            // Both the full 20480 bytes and the observable's state 3 must hold, so the small
            // download has finished before the large one is started.
            assertTrue(Stub.await(() -> done.length() == small.length
                    && com.zenreren.cpbase.persondisk.utils.DownloadObservable.getObservable().getState() == 3, 10000));
            server.slowDownloads(true);
            download(list, "周报.bin");
            File running = new File(Constant.PERSONAL_RES_DOWNLOAD + "周报.bin");
            assertTrue(Stub.await(() -> running.length() > 0, 10000));

            org.robolectric.android.controller.ActivityController<com.zenreren.cpbase.persondisk.activities.PersonalTransmitActivity> transfers = transfers(disk);
            ListView rows = Stub.listShowing(transfers.get(), "周报.bin", 10000);
            // Polls up to 5 seconds for a shown personal_tvClear text that reads 全部暂停 among the
            // laid-out rows.
            View pauseAll = Stub.await(() -> {
                for (int i = 0; i < rows.getChildCount(); i++) {
                    android.widget.TextView t = rows.getChildAt(i).findViewById(R.id.personal_tvClear);
                    if (t != null && t.isShown() && "全部暂停".contentEquals(t.getText())) return t;
                }
                return null;
            }, 5000);
            pauseAll.performClick();
            server.slowDownloads(false);
            // The half-second wait lets the pause take effect before both screens are destroyed.
            Stub.await(() -> false, 500);
            transfers.pause().stop().destroy();
            screen.pause().stop().destroy();

            // the next start of the app: the download queue comes back from what the app stored
            org.robolectric.util.ReflectionHelpers.setStaticField(com.zenreren.cpbase.persondisk.utils.DownloadObservable.class, "observable", null);
            screen = Robolectric.buildActivity(PersonalResShareActivity.class).setup();
            disk = screen.get();
            Stub.await(() -> false, 1000);
            disk.findViewById(R.id.transList).performClick();
            transfers = transfers(disk);
            transfers.get().findViewById(R.id.rldownload).performClick();
            ListView again = Stub.listShowing(transfers.get(), "周报.bin", 10000);
            assertTrue(Stub.texts(again).toString(), Stub.await(() -> showing(again, R.id.pause_LL), 5000) != null); // 周报.bin waits to be resumed, not listed as downloaded
            transfers.pause().stop().destroy();
            screen.pause().stop().destroy();
        } finally {
            // Runs even when an assertion fails: the user ID set at the start is cleared and both
            // files are deleted.
            ChatManager.getInstance().setUserID("");
            new File(Constant.PERSONAL_RES_DOWNLOAD + "名单.bin").delete();
            new File(Constant.PERSONAL_RES_DOWNLOAD + "周报.bin").delete();
        }
    }
}
