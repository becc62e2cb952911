/*
 * Drives the mail screens end to end against a stub server. tea001 composes a mail, picks
 * recipients in SelectActivity and sends it, and the server's tables are checked before the test
 * logs in as stu002 to read the mail. Each screen is built with Robolectric from the Intent that
 * the previous screen started, and picker results are handed back with receiveResult, so the order
 * of pick, finish, result and send matters. Server tables are read under the store's monitor. The
 * static picker state and the server are reset after each test.
 */
package com.zenreren.cpbase.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.email.activities.EmailActivity;
import com.zenreren.cpbase.email.activities.EmailCreateActivity;
import com.zenreren.cpbase.email.activities.EmailDetailActivity;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Mail between two users: tea001 writes to a class picked in the recipient picker, stu002 reads it. */
@RunWith(RobolectricTestRunner.class)
public class EmailMailTest {
    /**
     * A new server is started for every test in setUp and stopped in tearDown; the helpers read
     * its tables directly.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        login("tea001");
    }

    @After
    public void tearDown() {
        // mRootNodeList is static, so it outlives this test instance; clearing it keeps the next
        // test's picker from starting with this test's class tree.
        ChooseObjGlobal.mRootNodeList = null;
        server.stop();
    }

    private void login(String account) throws Exception {
        // The tests also call this in the middle to switch the signed-in user, so every step after
        // it runs as the new account.
        Stub.login(server, account);
        com.zenreren.realtime.utils.ChatManager.getInstance().setHttpAddress(""); // the file server is asked for anew
    }

    /** The compose screen as the mail module opens it (its create button). */
    private EmailCreateActivity compose() {
        // The main mail screen is set up only to reach its create button; the compose screen is
        // then built from the Intent that the click started.
        EmailActivity mail = Robolectric.buildActivity(EmailActivity.class).setup().get();
        mail.findViewById(R.id.createActionButton).performClick();
        Intent next = Stub.nextStarted(mail, 2000);
        assertNotNull(next);
        return Robolectric.buildActivity(EmailCreateActivity.class, next).setup().get();
    }

    /** Ticks the row of the picker's list that shows the name. */
    /** Picks 高一(1)班学生 as recipients through the picker of the mail being written. */
    static void pickTheClass(EmailCreateActivity create) {
        create.findViewById(R.id.chooseObjImageView).performClick();
        Intent pick = Stub.nextStarted(create, 2000);
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, pick).setup().get();
        tick(Stub.await(() -> select.findViewById(R.id.listview), 10000), "高一(1)班学生");
        select.findViewById(R.id.tvFinish).performClick();
        shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), null);
    }

    /**
     * Waits until the name shows anywhere in the list, then scans only the attached child rows and
     * taps the select icon of the first row that contains it; if no attached row matches, it
     * returns without tapping.
     */
    static void tick(ListView list, String name) {
        assertTrue(Stub.await(() -> Stub.texts(list).contains(name), 10000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Stub.texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).findViewById(R.id.ivSelect).performClick();
                return;
            }
        }
    }

    @Test
    public void aMailToAPickedClassReachesItsStudentAndReadingItMarksItRead() throws Exception {
        EmailCreateActivity create = compose();
        create.findViewById(R.id.chooseObjImageView).performClick();
        Intent pick = Stub.nextStarted(create, 2000);
        // Confirms that the recipient button leads to SelectActivity before the test builds that
        // screen from the Intent.
        assertEquals(SelectActivity.class.getName(), pick.getComponent().getClassName());
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, pick).setup().get();
        tick(Stub.await(() -> select.findViewById(R.id.listview), 10000), "高一(1)班学生"); // the picker lays out its list once its tree is in
        select.findViewById(R.id.tvFinish).performClick();
        // Tapping finish must close the picker; only after that is its result code handed back to
        // the compose screen.
        assertTrue(select.isFinishing());
        shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), null);

        ((EditText) create.findViewById(R.id.emailTitleText)).setText("周五开会");
        ((EditText) create.findViewById(R.id.emailContentText)).setText("下午三点");
        create.findViewById(R.id.sendButton).performClick();
        // The toast is the send confirmation; the next line checks that the server stored an inbox
        // row for stu002, a member of the picked class.
        assertEquals(create.getString(R.string.email_send_success), Stub.toast(10000));
        assertNotNull(EmailReplyTest.inboxRow(server, "stu002", "周五开会"));

        login("stu002");
        EmailActivity mail = Robolectric.buildActivity(EmailActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mail.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(list).contains("周五开会"), 10000));
        // Before the mail is opened, the row's IsReaded is 0; after the detail shows the body it
        // must be 1.
        assertEquals(0, EmailReplyTest.inboxRow(server, "stu002", "周五开会").get("IsReaded").getAsInt());
        // Item positions count header rows, so the first mail sits at getHeaderViewsCount(), and
        // the child index subtracts the first visible position. With one header and the list at
        // the top, row is 1 and child 1 is clicked.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Intent open = Stub.nextStarted(mail, 2000);
        EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, open).setup().get();
        // The server's read flag is checked only after the body text has appeared in the detail
        // window.
        assertTrue(Stub.await(() -> Stub.texts(detail.getWindow().getDecorView()).toString().contains("下午三点"), 20000));
        assertEquals(1, EmailReplyTest.inboxRow(server, "stu002", "周五开会").get("IsReaded").getAsInt());
    }

    @Test
    public void anEmptyTitleOrRecipientIsRefusedWithTheScreensMessage() {
        // The mail count is taken before composing, so the end of the test can prove that neither
        // refused send added a mail.
        int mails;
        synchronized (server.store()) {
            mails = server.store().table("mails").size();
        }
        EmailCreateActivity create = compose();
        View send = create.findViewById(R.id.sendButton);
        ((EditText) create.findViewById(R.id.emailContentText)).setText("正文");
        // With content but no title, the title message is expected, so the title check runs before
        // the recipient check.
        send.performClick();
        assertEquals(create.getString(R.string.email_write_title), Stub.toast(2000));
        ((EditText) create.findViewById(R.id.emailTitleText)).setText("无收件人");
        // With title and content set but no recipient picked, the recipient message follows.
        send.performClick();
        assertEquals(create.getString(R.string.email_write_obj), Stub.toast(2000));
        // The condition never holds, so the call serves only as a wait, giving any started send
        // time to reach the server before the count is compared.
        Stub.await(() -> false, 500);
        synchronized (server.store()) {
            assertEquals(mails, server.store().table("mails").size());
        }
    }

    /** A photo the device's picker hands back: its path lies in the device's storage, as on a phone (the app uploads only such paths). */
    @Test
    public void aPictureFromTheDeviceTravelsWithTheMailAndTheReceiverDownloadsAndOpensIt() throws Exception {
        byte[] photo = new byte[30000]; // two upload chunks
        new java.util.Random(5).nextBytes(photo);
        // The nanoTime suffix gives each run a new file name; the name is later matched against
        // the end of the download toast.
        java.io.File local = new java.io.File("/storage/emulated/0/DCIM/班会" + System.nanoTime() + ".jpg");
        local.getParentFile().mkdirs();
        java.nio.file.Files.write(local.toPath(), photo);
        try {
            EmailCreateActivity create = compose();
            pickTheClass(create);
            ((EditText) create.findViewById(R.id.emailTitleText)).setText("班会照片");
            ((EditText) create.findViewById(R.id.emailContentText)).setText("见附件");
            create.findViewById(R.id.extraImageView).performClick();
            // The attachment button opens a popup, and the picture entry is tapped on the newest
            // popup window the application has shown.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.file_pic).performClick();
            Intent chooser = Stub.nextStarted(create, 2000);
            java.util.ArrayList<String> paths = new java.util.ArrayList<>();
            paths.add(local.getPath());
            // The chooser's answer is given directly as RESULT_OK, with the path list under "Path"
            // and a "ResType" extra.
            shadowOf(create).receiveResult(chooser, android.app.Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("Path", paths).putExtra("ResType", 100));
            create.findViewById(R.id.sendButton).performClick();
            assertEquals(create.getString(R.string.email_send_success), Stub.toast(15000));
            // The mail id is read from stu002's inbox row, so the detail can be opened directly
            // with it under "Data" instead of through the list.
            String id = EmailReplyTest.inboxRow(server, "stu002", "班会照片").get("EmailID").getAsString();

            login("stu002");
            // the download folder is fixed when the app's Constant loads: keep the device's storage there
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                    new java.io.File(com.zenreren.cpbase.global.Constant.ROOT).getParentFile().toPath());
            EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), EmailDetailActivity.class).putExtra("Data", id)).setup().get();
            android.widget.GridView grid = detail.findViewById(R.id.attachmentGridView);
            // Exactly one attachment tile is expected, for the one picture sent.
            assertTrue(Stub.await(() -> grid.getChildCount() == 1, 10000));
            // Tapping a tile whose file is not yet on the device downloads it; the wait below
            // returns the toast text once it starts with 下载成功 and stays null before that.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            String done = Stub.await(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                    .startsWith("下载成功") ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString() : null, 10000);
            assertTrue(done.endsWith(local.getName()));
            // The saved path is the toast text after its fixed prefix. If the toast reads that
            // prefix followed by /dir/班会1.jpg, substring yields /dir/班会1.jpg, and that file's
            // bytes must equal the random photo uploaded.
            org.junit.Assert.assertArrayEquals(photo, java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get(done.substring("下载成功！文件保存在".length()))));
            grid.performItemClick(grid.getChildAt(0), 0, 0); // downloaded: now it opens
            Intent view = Stub.nextStarted(detail, 2000);
            assertEquals(com.zenreren.cpbase.notice.activities.PreviewImageActivity.class.getName(), view.getComponent().getClassName());
            // PreviewImageActivity receives the downloaded path under imgPath, the same file the
            // toast named.
            assertEquals(done.substring("下载成功！文件保存在".length()), view.getStringExtra("imgPath"));
        } finally {
            // Removes the picture from device storage whether the test passed or failed.
            local.delete();
        }
    }
}
