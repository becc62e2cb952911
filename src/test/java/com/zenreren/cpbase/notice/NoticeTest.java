/*
 * Drives the notice screens under Robolectric against a stub server: each test logs a user in,
 * builds the activities itself, hands them the intents and results they start, then checks both
 * the UI and the server's store. create(), picker(), picked() and toTheClass() chain into the path
 * a teacher takes from the notice list through the recipient picker to a filled-in create screen.
 * picker() stores the picker's intent and activity in fields that picked() reads, so picker() must
 * run first. inboxRow() reads the store under its lock to see what each receiver got.
 */
package com.zenreren.cpbase.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.notice.activities.NoticeActivity;
import com.zenreren.cpbase.notice.activities.NoticeCreateActivity;
import com.zenreren.cpbase.notice.activities.NoticeDetailActivity;
import com.zenreren.cpbase.notice.activities.NoticeReadStatusActivity;
import com.zenreren.cpbase.notice.activities.NoticeTempActivity;
import com.zenreren.cpbase.notice.util.chooseobj.ui.NoticeAndNairerSelectedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import stubserver.StubServer;

/** Notices: a teacher publishes to a class picked in the picker, a student reads it, the read status counts it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * Started fresh for each test and stopped after it; the tests lock its store whenever they
     * read or change it.
     */
    private StubServer server;
    /**
     * Set by picker() and read by picked(): the request the create screen made, against which the
     * picker's result must be returned.
     */
    private Intent pick;
    /**
     * The picker activity built from that request; picked() taps its finish button and reads its
     * result code.
     */
    private NoticeAndNairerSelectedActivity select;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // These static fields hold the picker's selection and publisher identity and survive
        // between tests in one JVM, so they are cleared to keep an earlier test's picks out of
        // this one.
        ChooseObjGlobal.mHaveSelected = null;
        ChooseObjGlobal.OldPublisherIdentity = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits up to ten seconds for a list on the activity that shows the text and fails the test if
     * none appears, so callers can use the result directly.
     */
    private static ListView list(android.app.Activity activity, String text) {
        ListView list = Stub.listShowing(activity, text, 10000);
        assertNotNull(list);
        return list;
    }


    /**
     * Joins each noticeInbox row to its notice through NoticeID and returns the first row whose
     * UserID and NoticeTitle both match, or null when that user got no such notice. The whole scan
     * holds the store's lock so rows cannot change mid-iteration.
     */
    private JsonObject inboxRow(String user, String title) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("noticeInbox")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject n = server.store().find("notices", "NoticeID", in.get("NoticeID").getAsString());
                if (user.equals(in.get("UserID").getAsString()) && title.equals(n.get("NoticeTitle").getAsString())) {
                    return in;
                }
            }
        }
        return null;
    }

    /**
     * Opens the notice list as whoever is logged in, requires the create button to be visible,
     * taps it and builds the create screen from the intent that tap started.
     */
    private NoticeCreateActivity create() {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        View create = notices.findViewById(R.id.createActionButton);
        assertEquals(View.VISIBLE, create.getVisibility());
        create.performClick();
        Intent next = Stub.nextStarted(notices, 2000);
        assertNotNull(next);
        return Robolectric.buildActivity(NoticeCreateActivity.class, next).setup().get();
    }

    /** Opens the recipient picker from the create screen, takes the teacher's first identity and waits for its groups; returns their list. */
    private ListView picker(NoticeCreateActivity create) {
        create.findViewById(R.id.chooseObjImageView).performClick();
        // Kept in a field because picked() must deliver the picker's result against this same
        // request.
        pick = Stub.nextStarted(create, 2000);
        assertEquals(NoticeAndNairerSelectedActivity.class.getName(), pick.getComponent().getClassName());
        select = Robolectric.buildActivity(NoticeAndNairerSelectedActivity.class, pick).setup().get();
        RecyclerView identities = select.findViewById(R.id.recyclerView); // a teacher with two identities picks one
        // Identities load asynchronously, so at least one row must exist before the first is
        // tapped.
        assertTrue(Stub.await(() -> identities.getChildCount() > 0, 5000));
        identities.getChildAt(0).performClick();
        ListView groups = select.findViewById(R.id.lv_chooseobj_fragment_content_onelist);
        // The class row appearing shows that the chosen identity's groups have loaded.
        assertTrue(Stub.await(() -> Stub.row(groups, "高一(1)班学生") != null, 10000));
        return groups;
    }

    /** Finishes the picker and hands what it holds to the create screen. */
    private void picked(NoticeCreateActivity create) {
        // The condition never holds, so this only pauses half a second before the finish tap; its
        // result is ignored.
        Stub.await(() -> false, 500);
        select.findViewById(R.id.tvFinish).performClick();
        // Finishing must close the picker; its result is then handed over by hand, since
        // Robolectric does not route results between separately built activities.
        assertTrue(select.isFinishing());
        // Only the result code is passed, with null data, so the selection the create screen uses
        // cannot come from this result's data.
        shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), null);
        Stub.await(() -> false, 500);
    }

    /** Picks the whole class 高一(1)班学生 in the picker and types the notice. */
    private void toTheClass(NoticeCreateActivity create, String title, String content) {
        // Taps the row's check mark, which picks the whole group; tapping the row body instead
        // opens its members, as the member test shows.
        Stub.row(picker(create), "高一(1)班学生").findViewById(R.id.iv_chooseobj_listview_item_checked).performClick();
        picked(create);
        ((EditText) create.findViewById(R.id.noticeTitleText)).setText(title);
        ((EditText) create.findViewById(R.id.noticeContentText)).setText(content);
    }

    @Test
    public void aNoticeToAPickedClassReachesTheStudentAndOpeningItCountsAsRead() throws Exception {
        Stub.login(server, "tea001");
        NoticeCreateActivity create = create();
        toTheClass(create, "运动会通知", "下周一开幕");
        create.findViewById(R.id.sendButton).performClick();
        // The success toast is the signal the send finished; after it the store should hold an
        // unread inbox row for stu002 in the class.
        assertEquals(create.getString(R.string.notice_send_success), Stub.toast(10000));
        JsonObject received = inboxRow("stu002", "运动会通知");
        assertNotNull(received);
        assertFalse(received.get("IsReaded").getAsBoolean());

        // From here the list loads the student's inbox instead of the teacher's.
        Stub.login(server, "stu002");
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = list(notices, "运动会通知");
        // performItemClick needs the row's adapter position, which getPositionForView derives from
        // the shown row.
        int position = list.getPositionForView(Stub.row(list, "运动会通知"));
        list.performItemClick(Stub.row(list, "运动会通知"), position, 0);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, Stub.nextStarted(notices, 2000)).setup().get();
        // The detail content comes from the server, hence the long wait.
        assertTrue(Stub.await(() -> Stub.texts(detail.getWindow().getDecorView()).toString().contains("下周一开幕"), 20000));
        // Opening the detail is what marks the inbox row read; this is checked only after the
        // content has appeared.
        assertTrue(inboxRow("stu002", "运动会通知").get("IsReaded").getAsBoolean());

        Stub.login(server, "tea001");
        // Built straight from an intent carrying the notice id instead of by navigating to it.
        Intent status = new Intent(RuntimeEnvironment.getApplication(), NoticeReadStatusActivity.class)
                .putExtra("noticeID", received.get("NoticeID").getAsString()); // as the sender's detail opens it
        NoticeReadStatusActivity read = Robolectric.buildActivity(NoticeReadStatusActivity.class, status).setup().get();
        // Two receivers of the class notice: stu002 has read it and the other has not.
        assertTrue(Stub.await(() -> Stub.texts(read.getWindow().getDecorView()).contains("已阅1"), 10000));
        assertTrue(Stub.texts(read.getWindow().getDecorView()).contains("未阅1"));
    }

    @Test
    public void aGroupTappedInThePickerListsItsMembersAndOneOfThemIsPicked() throws Exception {
        Stub.login(server, "tea001");
        NoticeCreateActivity create = create();
        ListView groups = picker(create);
        View group = Stub.row(groups, "高一(1)班学生");
        // Tapping the row body, unlike the check mark in toTheClass, drills into the group and
        // fills the second list with its members.
        groups.performItemClick(group, groups.getPositionForView(group), 0);
        ListView members = select.findViewById(R.id.lv_chooseobj_fragment_content_twolist);
        assertTrue(Stub.await(() -> members.isShown() && Stub.row(members, "李四") != null, 5000));
        // This member's own check control picks that one student only.
        Stub.row(members, "李四").findViewById(R.id.iv_chooseobj_listview_item_arrow_rightchecked).performClick();
        picked(create);
        ((EditText) create.findViewById(R.id.noticeTitleText)).setText("只给李四");
        ((EditText) create.findViewById(R.id.noticeContentText)).setText("放学后留下");
        create.findViewById(R.id.sendButton).performClick();
        assertEquals(create.getString(R.string.notice_send_success), Stub.toast(10000));
        // stu002 gets the notice while stu001 gets none, so only the single pick was sent.
        assertNotNull(inboxRow("stu002", "只给李四"));
        assertNull(inboxRow("stu001", "只给李四"));
    }

    @Test
    public void aTimedNoticeReachesItsReceiversOnlyAtItsTime() throws Exception {
        Stub.login(server, "tea001");
        NoticeCreateActivity create = create();
        toTheClass(create, "期末考试安排", "三天后公布");
        create.findViewById(R.id.operateImage).performClick(); // the action bar's "more": 定时发送
        // The item with id notice_chexiao is the one that opens the timing dialog here.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.notice_chexiao).performClick();
        AlertDialog when = (AlertDialog) ShadowDialog.getLatestDialog();
        // Three days ahead; get(1), get(2) and get(5) are Calendar.YEAR, MONTH and DAY_OF_MONTH,
        // and MONTH is zero-based, as DatePicker.updateDate expects.
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DATE, 3);
        ((android.widget.DatePicker) when.findViewById(R.id.DatePicker)).updateDate(later.get(1), later.get(2), later.get(5));
        // Confirming the date sends the notice with that time, which still yields the success
        // toast.
        when.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(create.getString(R.string.notice_send_success), Stub.toast(10000));

        Stub.login(server, "stu002");
        // Another notice showing proves the list has loaded, so the timed one's absence means
        // something.
        ListView list = list(Robolectric.buildActivity(NoticeActivity.class).setup().get(), "家长会通知");
        assertFalse(Stub.texts(list).contains("期末考试安排"));
        synchronized (server.store()) { // its time comes
            // No reminder exists before the notice's time.
            assertNull(server.store().find("reminds", "MsgContent", "王老师发布了通知：期末考试安排"));
            // Setting PublishTime to the current minute, in the store's format, makes the notice
            // due now.
            server.store().find("notices", "NoticeTitle", "期末考试安排").addProperty("PublishTime", stubserver.Store.fmt("yyyy/MM/dd HH:mm", new java.util.Date()));
        }
        // Reopening the list now shows it, after which a reminder for it exists.
        list(Robolectric.buildActivity(NoticeActivity.class).setup().get(), "期末考试安排");
        synchronized (server.store()) {
            assertNotNull(server.store().find("reminds", "MsgContent", "王老师发布了通知：期末考试安排"));
        }
    }

    @Test
    public void aStudentGetsOnlyTheReceivedListAndATeacherTheTabsWithCreate() throws Exception {
        Stub.login(server, "stu001");
        NoticeActivity student = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        list(student, "家长会通知");
        // The condition never holds, so this only pauses a second before the visibility checks.
        Stub.await(() -> false, 1000);
        // A student sees no tab bar and no create button.
        assertEquals(View.GONE, student.findViewById(R.id.tab_actionbar).getVisibility());
        assertTrue(student.findViewById(R.id.createActionButton).getVisibility() != View.VISIBLE);

        Stub.login(server, "tea001");
        NoticeActivity teacher = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertTrue(Stub.await(() -> teacher.findViewById(R.id.tab_right).isShown()
                && teacher.findViewById(R.id.createActionButton).getVisibility() == View.VISIBLE, 10000)); // once the admin flag came
    }

    @Test
    public void aSentNoticeIsWithdrawnFromItsReceiversAndAnotherDeleted() throws Exception {
        Stub.login(server, "tea001");
        // Publishes a second notice to stu001 directly over HTTP, so the sent tab holds it beside
        // the notice already in the store.
        URL url = new URL(Stub.address(server) + "PsnInfo/Notice/Interface/API_Notice_PublishNoticeForMobile.ashx?UserID=tea001"
                + "&ObjIDList=stu001&IsPublished=true&NoticeContent=x&NoticeTitle=" + URLEncoder.encode("值日安排", "UTF-8"));
        assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        notices.findViewById(R.id.tab_right).performClick();
        ListView list = list(notices, "家长会通知");
        assertNotNull(inboxRow("stu001", "家长会通知"));
        Stub.row(list, "家长会通知").findViewById(R.id.cxText).performClick(); // the row's slide-out "withdraw"
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Withdrawing drops the notice from the sent list and removes stu001's inbox row.
        assertTrue(Stub.await(() -> !Stub.texts(list).contains("家长会通知"), 10000));
        assertNull(inboxRow("stu001", "家长会通知"));

        View row = Stub.row(list, "值日安排");
        // The long-click listener is called directly with the row and its position, which opens
        // the row's menu dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.long_delete).performClick();
        assertTrue(Stub.await(() -> !Stub.texts(list).contains("值日安排"), 10000));
        synchronized (server.store()) {
            // Deleting only marks the notice DeletedBySender; its record stays in the store.
            assertTrue(server.store().find("notices", "NoticeTitle", "值日安排").get("DeletedBySender").getAsBoolean());
        }
    }

    @Test
    public void anEmptyTitleOrRecipientIsRefusedWithTheScreensMessage() throws Exception {
        Stub.login(server, "tea001");
        int notices;
        synchronized (server.store()) {
            // Counted before any attempt so the end can prove no notice reached the server.
            notices = server.store().table("notices").size();
        }
        NoticeCreateActivity create = create();
        ((EditText) create.findViewById(R.id.noticeContentText)).setText("正文");
        create.findViewById(R.id.sendButton).performClick();
        // With content but no title, the title message is shown.
        assertEquals(create.getString(R.string.notice_write_title), Stub.toast(2000));
        ((EditText) create.findViewById(R.id.noticeTitleText)).setText("无对象");
        create.findViewById(R.id.sendButton).performClick();
        // With a title but no recipients, the recipient message is shown.
        assertEquals(create.getString(R.string.notice_write_obj), Stub.toast(2000));
        // Pauses half a second so a stray request would have reached the store before the count.
        Stub.await(() -> false, 500);
        synchronized (server.store()) {
            assertEquals(notices, server.store().table("notices").size());
        }
    }

    @Test
    public void aSavedDraftReopensIntoTheCreateScreen() throws Exception {
        Stub.login(server, "tea001");
        NoticeCreateActivity create = create();
        ((EditText) create.findViewById(R.id.noticeTitleText)).setText("草稿通知");
        ((EditText) create.findViewById(R.id.noticeContentText)).setText("稍后再发");
        create.findViewById(R.id.operateImage).performClick(); // the action bar's "more"
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View save = menu.findViewById(R.id.notice_delete); // the item the code saves with
        // The item's only text must be the save-draft label, in the bracketed form Stub.texts
        // gives.
        assertEquals("[" + create.getString(R.string.office_save_temp) + "]", Stub.texts(save).toString());
        save.performClick();
        assertEquals(create.getString(R.string.notice_save_success), Stub.toast(10000));
        synchronized (server.store()) {
            // The draft is stored unpublished.
            assertFalse(server.store().find("notices", "NoticeTitle", "草稿通知").get("IsPublished").getAsBoolean());
        }

        NoticeCreateActivity again = create();
        // Called directly to open the drafts screen, whose starting intent is then picked up.
        again.temp(null);
        Intent drafts = Stub.nextStarted(again, 2000);
        NoticeTempActivity temp = Robolectric.buildActivity(NoticeTempActivity.class, drafts).setup().get();
        ListView list = list(temp, "草稿通知");
        View row = Stub.row(list, "草稿通知");
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Picking a draft finishes that screen; its result intent, unlike the picker's, carries
        // data and is passed back.
        assertTrue(temp.isFinishing());
        shadowOf(again).receiveResult(drafts, shadowOf(temp).getResultCode(), shadowOf(temp).getResultIntent());
        EditText body = again.findViewById(R.id.noticeContentText);
        // The draft's content fills the create screen once its result is handled.
        assertTrue(Stub.await(() -> "稍后再发".equals(body.getText().toString()), 10000));
    }

    @Test
    public void aPickedAttachmentShowsInTheGrid() throws Exception {
        Stub.login(server, "tea001");
        NoticeCreateActivity create = create();
        create.findViewById(R.id.extraImage).performClick();
        // The picture item of the attach popup starts a picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.file_pic).performClick();
        Intent pick = Stub.nextStarted(create, 2000);
        java.io.File picture = new java.io.File(create.getExternalCacheDir(), "校徽.jpg");
        // A 2048-byte file of zeros is enough, since only its name is checked.
        java.nio.file.Files.write(picture.toPath(), new byte[2048]);
        // The reply holds ResType 100 and a one-entry Path list, the extras the create screen
        // reads for this pick.
        shadowOf(create).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("ResType", 100)
                .putStringArrayListExtra("Path", new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
        View grid = create.findViewById(R.id.addGridView);
        // The grid must be visible and list the file by name.
        assertTrue(Stub.await(() -> grid.isShown() && Stub.texts(grid).toString().contains("校徽.jpg"), 3000));
    }

    @Test
    public void aDoubleTapOnTheBarsSendPublishesTheNoticeOnce() throws Exception {
        Stub.login(server, "tea001");
        NoticeCreateActivity create = create();
        toTheClass(create, "只发一次", "点了两下");
        View send = create.findViewById(R.id.sendLeftText); // the action bar's "发送"
        send.performClick();
        // The second tap comes before any reply to the first.
        send.performClick();
        assertTrue(Stub.await(() -> ShadowToast.showedToast(create.getString(R.string.notice_send_success)), 10000));
        // Pauses a second so a second request, if sent, would have reached the store before
        // counting.
        Stub.await(() -> false, 1000);
        int sent = 0;
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("notices")) {
                if ("只发一次".equals(e.getAsJsonObject().get("NoticeTitle").getAsString())) {
                    sent++;
                }
            }
        }
        // Exactly one stored notice bears the title.
        assertEquals(1, sent);
    }

    @Test
    public void aWordDocumentPickedAsAFileShowsInTheGrid() throws Exception {
        Stub.login(server, "tea001");
        NoticeCreateActivity create = create();
        create.findViewById(R.id.extraImage).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.file_file).performClick();
        Intent pick = Stub.nextStarted(create, 2000);
        // The file item uses the system's GET_CONTENT chooser.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        java.io.File document = new java.io.File(create.getExternalCacheDir(), "周计划.docx");
        java.nio.file.Files.write(document.toPath(), new byte[2048]);
        // This reply carries a file Uri as its data instead of extras.
        shadowOf(create).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(document)));
        View grid = create.findViewById(R.id.addGridView);
        assertTrue(Stub.await(() -> grid.isShown() && Stub.texts(grid).toString().contains("周计划.docx"), 3000));
    }
}
