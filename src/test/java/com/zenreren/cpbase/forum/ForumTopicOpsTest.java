/*
 * Drives the topic detail screen as the topic's owner, the board's moderator and other users, then
 * checks the store rows each action leaves. as() switches accounts on one server kept for the
 * whole test, and open() starts a topic once its content and a reply show. control() and menu()
 * press controls in laid-out reply rows and in the top-right popup, and holds() waits for a store
 * condition under the store's monitor. Other tests upload a gallery picture with a report,
 * download and retry an attachment, reopen a topic after a failed offline fetch, and recycle a
 * comment row in the list adapter.
 */
package com.zenreren.cpbase.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.forum.activities.ForumCardDetailActivity;
import com.zenreren.cpbase.forum.activities.ForumHaveInventDetailActivity;
import com.zenreren.cpbase.forum.activities.ForumReportActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import stubserver.J;
import stubserver.StubServer;

/** What the topic's owner, the board's moderator and a second user do on a topic and its replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp") // a tall screen: the replies are laid out below the topic
public class ForumTopicOpsTest {
    private StubServer server;

    private void as(String account) throws Exception {
        // The server is created on first use only, so a second call within a test changes the
        // account but keeps every row seeded so far.
        if (server == null) {
            server = Stub.start();
        }
        Stub.forget();
        Stub.login(server, account);
        // Set again on every switch, after the login.
        ForumGlobal.setUrl(CommonGlobal.mWebBaseUrl);
        com.zenreren.realtime.utils.ChatManager.getInstance().setHttpAddress(""); // the file server is asked for anew
    }

    /** A topic of tea001's in board B1, open and not stuck. */
    private void topic(String id, String content) {
        // IsStick and ReplyStatus are set to 0 explicitly, unlike the seeded topic 900, which the
        // moderator test finds stuck.
        add("forumTopics", "TopicID", id, "TopicType", 1, "TopicTitle", "话题" + id, "BoardID", "B1", "CreatorID", "tea001",
                "CreatorName", "王老师", "CreateTime", "2026-09-05 08:00:00", "TopicContent", content, "IsStick", 0, "ReplyStatus", 0);
    }

    @After
    public void tearDown() throws Exception {
        // The field is static, so it is cleared before the next test. Every test calls as() before
        // touching the server, which is where server is assigned.
        com.zenreren.cpbase.global.ChooseObjGlobal.mRootNodeList = null; // the invite picker's tree
        Stub.forget();
        server.stop();
    }

    private void add(String table, Object... kv) {
        synchronized (server.store()) {
            server.store().table(table).add(J.o(kv));
        }
    }

    private boolean holds(Supplier<Boolean> check) {
        // Each check runs with the store's monitor held, and the wait lasts up to 10000 ms for it
        // to become true.
        return Stub.await(() -> {
            synchronized (server.store()) {
                return check.get();
            }
        }, 10000);
    }

    private JsonObject row(String table, String key, String value) {
        // Tests compare the result with null to tell whether a matching row exists.
        return server.store().find(table, key, value);
    }

    /** The topic as a list opens it, once both its content and its replies have loaded. */
    private ForumCardDetailActivity open(String id, int type, String creator, String content, String reply) {
        // The extras a list passes when opening a topic: its ID, type and creator.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumCardDetailActivity.class)
                .putExtra("topicID", id).putExtra("topicType", type).putExtra("topicCreatorID", creator);
        ForumCardDetailActivity topic = Robolectric.buildActivity(ForumCardDetailActivity.class, intent).setup().get();
        // For a topic with no replies the content is passed again as reply, so only the content is
        // waited for.
        assertTrue(Stub.await(() -> shows(topic, content) && shows(topic, reply), 10000));
        // The condition never holds; this only lets another 300 ms pass after both texts show.
        Stub.await(() -> false, 300);
        return topic;
    }

    private static boolean shows(ForumCardDetailActivity topic, String text) {
        // Unlike ForumTest.shows, this matches a substring of the joined text list, so a phrase
        // inside a longer text view counts.
        return Stub.texts(topic.getWindow().getDecorView()).toString().contains(text);
    }

    /** The control of the shown reply row that holds the text. */
    private static View control(ForumCardDetailActivity topic, String text, int id) {
        // Only rows laid out as list children are searched, which is why the class asks for a tall
        // screen.
        ListView list = ((com.alvoria.pullrefresh.PullToRefreshListView) topic.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // An empty text matches every row, so control(topic, "", id) returns the first
            // laid-out row that has the id at all.
            if (Stub.texts(row).toString().contains(text) && row.findViewById(id) != null) {
                return row.findViewById(id);
            }
        }
        // Failing with the text names the row that was missing.
        throw new AssertionError(text);
    }

    private static View popup() {
        // The popup comes from the application's shadow: the most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void menu(ForumCardDetailActivity topic, int item) {
        // The same item ID does different work by account and state. linearlayout1 asks a
        // moderator to delete the topic but opens the report screen for stu002. linearlayout2
        // sticks or unsticks depending on the topic.
        topic.findViewById(R.id.searchImage).performClick();
        popup().findViewById(item).performClick();
    }

    @Test
    public void theModeratorClosesRepliesUnsticksBansAReplierAndDeletesTheTopic() throws Exception {
        as("tea001");
        // The reply on floor 1 is by stu002, who is banned below.
        add("forumReplies", "ReplyID", "R1", "TopicID", "900", "CreatorID", "stu002", "CreatorName", "李四",
                "ReplyContent", "老师好", "CreateTime", "2026-09-02 08:00:00", "ReplyFloor", 1);
        ForumCardDetailActivity topic = open("900", 1, "tea001", "请大家文明发言。", "老师好");

        menu(topic, R.id.linearlayout3);
        // ReplyStatus 1 records that replies are closed.
        assertTrue(holds(() -> row("forumTopics", "TopicID", "900").get("ReplyStatus").getAsInt() == 1));
        menu(topic, R.id.linearlayout2); // the seeded topic is stuck: the item unsticks it
        assertTrue(holds(() -> row("forumTopics", "TopicID", "900").get("IsStick").getAsInt() == 0));

        control(topic, "老师好", R.id.operateImageView).performClick();
        popup().findViewById(R.id.tv_banned_to_post).performClick();
        Dialog ban = ShadowDialog.getLatestDialog();
        // The forever option is picked before confirming; the test checks only that a black-list
        // row for stu002 appears.
        ban.findViewById(R.id.rb_forever).performClick();
        ban.findViewById(R.id.tv_sure).performClick();
        assertTrue(holds(() -> row("forumBlack", "UserID", "stu002") != null));

        menu(topic, R.id.linearlayout1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(holds(() -> row("forumTopics", "TopicID", "900") == null));

        as("stu002"); // the closed topic's reply box stays shut for another user
        synchronized (server.store()) {
            // The ban is lifted first, so the disabled reply box below can only come from the
            // topic being closed.
            server.store().table("forumBlack").remove(row("forumBlack", "UserID", "stu002"));
            add("forumTopics", "TopicID", "901", "TopicType", 1, "TopicTitle", "已关闭", "BoardID", "B1", "CreatorID",
                    "tea001", "CreatorName", "王老师", "CreateTime", "2026-09-03 08:00:00", "TopicContent", "不再回复",
                    "ReplyStatus", 1);
            add("forumReplies", "ReplyID", "R2", "TopicID", "901", "CreatorID", "stu001", "CreatorName", "张三",
                    "ReplyContent", "第一", "CreateTime", "2026-09-04 08:00:00", "ReplyFloor", 1);
        }
        ForumCardDetailActivity closed = open("901", 1, "tea001", "不再回复", "第一");
        // contentText is the reply box, which stays disabled on the closed topic.
        assertFalse(closed.findViewById(R.id.contentText).isEnabled());
    }

    @Test
    public void theOwnerPicksTheBestAnswerPraisesAndCommentsThenAnotherUserOnlyReports() throws Exception {
        as("stu001");
        // A type-2 topic owned by stu001, with one reply from tea002 not yet marked best.
        add("forumTopics", "TopicID", "700", "TopicType", 2, "TopicTitle", "求助一道题", "BoardID", "B2", "CreatorID",
                "stu001", "CreatorName", "张三", "CreateTime", "2026-09-03 08:00:00", "TopicContent", "这道题怎么做");
        add("forumReplies", "ReplyID", "R1", "TopicID", "700", "CreatorID", "tea002", "CreatorName", "李老师",
                "ReplyContent", "答案在此", "CreateTime", "2026-09-04 08:00:00", "ReplyFloor", 1, "IsBestAnswer", 0);
        ForumCardDetailActivity topic = open("700", 2, "stu001", "这道题怎么做", "答案在此");

        control(topic, "答案在此", R.id.goodCountText1).performClick();
        // Praisers must be exactly an array holding stu001, checked in the reply's JSON text.
        assertTrue(holds(() -> row("forumReplies", "ReplyID", "R1").toString().contains("\"Praisers\":[\"stu001\"]")));
        // commentCountText opens the comment box for that reply; the text goes into contentText
        // and sendButton posts it.
        control(topic, "答案在此", R.id.commentCountText).performClick();
        ((EditText) topic.findViewById(R.id.contentText)).setText("谢谢老师");
        topic.findViewById(R.id.sendButton).performClick();
        assertTrue(holds(() -> row("forumComments", "ReplyID", "R1") != null));
        control(topic, "答案在此", R.id.operateImageView).performClick();
        View best = popup().findViewById(R.id.setAnswerText);
        // The owner sees the set-answer item; for stu002 below, the same item is gone.
        assertEquals(View.VISIBLE, best.getVisibility());
        best.performClick();
        assertTrue(holds(() -> row("forumReplies", "ReplyID", "R1").get("IsBestAnswer").getAsInt() == 1));

        as("stu002");
        ForumCardDetailActivity other = open("700", 2, "stu001", "这道题怎么做", "答案在此");
        control(other, "答案在此", R.id.operateImageView).performClick();
        assertEquals(View.GONE, popup().findViewById(R.id.setAnswerText).getVisibility());
        popup().findViewById(R.id.reportText).performClick();
        // reportText starts the report screen, whose intent is replayed into a real activity.
        ForumReportActivity report = Robolectric.buildActivity(ForumReportActivity.class,
                Stub.nextStarted(other, 3000)).setup().get();
        ((EditText) report.findViewById(R.id.contentText)).setText("答非所问");
        report.findViewById(R.id.radioButton2).performClick();
        report.findViewById(R.id.operateText).performClick();
        assertTrue(holds(() -> row("forumReports", "ProsecutorID", "stu002") != null));
        JsonObject filed = row("forumReports", "ProsecutorID", "stu002");
        // radioButton2 is stored as reason type "2", with the explanation as entered.
        assertEquals("2", filed.get("ReasonTypeID").getAsString());
        assertEquals("答非所问", filed.get("ReasonExplain").getAsString());
    }

    @Test
    public void aCommentOnAReplyReadsAsWrittenForTheNextReader() throws Exception {
        as("stu001");
        topic("906", "春游去哪里");
        add("forumReplies", "ReplyID", "R1", "TopicID", "906", "CreatorID", "stu002", "CreatorName", "李四",
                "ReplyContent", "去西湖", "CreateTime", "2026-09-06 08:00:00", "ReplyFloor", 1);
        ForumCardDetailActivity topic = open("906", 1, "tea001", "春游去哪里", "去西湖");
        control(topic, "去西湖", R.id.commentCountText).performClick();
        ((EditText) topic.findViewById(R.id.contentText)).setText("同意，划船");
        topic.findViewById(R.id.sendButton).performClick();
        assertTrue(holds(() -> row("forumComments", "ReplyID", "R1") != null));

        as("tea001");
        // Rendered as the commenter's name, 回复, the reply author's name, a full-width colon and
        // the text; shows() finds it inside a longer text.
        assertTrue(shows(open("906", 1, "tea001", "春游去哪里", "去西湖"), "张三 回复 李四：同意，划船"));
    }

    @Test
    public void theInvitedListShowsTheInvitees() throws Exception {
        as("stu001");
        synchronized (server.store()) {
            // One invitee, stu002, is added to the seeded topic as a JSON array.
            JsonObject welcome = row("forumTopics", "TopicID", "900");
            welcome.add("Invitees", new com.google.gson.JsonArray());
            welcome.getAsJsonArray("Invitees").add("stu002");
        }
        ForumHaveInventDetailActivity invited = Robolectric.buildActivity(ForumHaveInventDetailActivity.class,
                new Intent().putExtra("TopicId", "900")).setup().get();
        // The invited list shows stu002's display name once it loads.
        assertTrue(Stub.await(() -> Stub.texts(invited.getWindow().getDecorView()).contains("李四"), 10000));
    }

    @Test
    public void theModeratorSticksTillAPickedDateThenHidesOneReplyAndDeletesAnother() throws Exception {
        as("tea001");
        topic("903", "周五大扫除");
        add("forumReplies", "ReplyID", "R1", "TopicID", "903", "CreatorID", "stu001", "CreatorName", "张三",
                "ReplyContent", "广告一条", "CreateTime", "2026-09-06 08:00:00", "ReplyFloor", 1);
        add("forumReplies", "ReplyID", "R2", "TopicID", "903", "CreatorID", "stu002", "CreatorName", "李四",
                "ReplyContent", "重复一条", "CreateTime", "2026-09-06 09:00:00", "ReplyFloor", 2);
        ForumCardDetailActivity topic = open("903", 1, "tea001", "周五大扫除", "重复一条");

        menu(topic, R.id.linearlayout2);
        // Sticking a topic without a stick opens a date picker, and the picked day becomes the
        // expiry.
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 0, 5);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(holds(() -> row("forumTopics", "TopicID", "903").get("IsStick").getAsInt() == 1));
        // The stored date has the month one above the picker's zero-based month and no zero
        // padding.
        assertEquals("2027-1-5", row("forumTopics", "TopicID", "903").get("StickExpireDate").getAsString());

        control(topic, "广告一条", R.id.operateImageView).performClick();
        popup().findViewById(R.id.hideText).performClick();
        // IsBlock may be absent before hiding, so has() is checked before reading it.
        assertTrue(holds(() -> row("forumReplies", "ReplyID", "R1").has("IsBlock")
                && row("forumReplies", "ReplyID", "R1").get("IsBlock").getAsInt() == 1));
        // Hiding R1 leaves the other reply untouched.
        assertNotNull(row("forumReplies", "ReplyID", "R2"));
        control(topic, "重复一条", R.id.operateImageView).performClick();
        popup().findViewById(R.id.deleteText).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Deleting removes R2 from the store and then from the screen, while the hidden R1 stays
        // stored.
        assertTrue(holds(() -> row("forumReplies", "ReplyID", "R2") == null));
        assertTrue(Stub.await(() -> !shows(topic, "重复一条"), 5000));
        assertNotNull(row("forumReplies", "ReplyID", "R1"));
    }

    @Test
    public void theOwnerInvitesAPickedStudentAndTheInviteButtonThenShowsTheInvitedList() throws Exception {
        as("tea001");
        topic("904", "谁来出黑板报");
        // With no replies, the content stands in for the reply text.
        ForumCardDetailActivity topic = open("904", 1, "tea001", "谁来出黑板报", "谁来出黑板报");
        // The empty text picks the first laid-out row that has the invite control.
        control(topic, "", R.id.inviteText).performClick();
        Intent pick = Stub.nextStarted(topic, 3000);
        com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity select = Robolectric.buildActivity(
                com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity.class, pick).setup().get();
        ListView list = Stub.await(() -> select.findViewById(R.id.listview), 10000);
        // The class's own rowOf returns null until the row is laid out, so the wait keeps polling.
        View group = Stub.await(() -> rowOf(list, "高一(1)班学生"), 10000);
        list.performItemClick(group, list.getPositionForView(group), 0);
        Stub.await(() -> rowOf(list, "李四"), 10000).findViewById(R.id.ivSelect).performClick();
        select.findViewById(R.id.tvFinish).performClick();
        // The picker's result code goes back to the topic screen, which records the invitee.
        shadowOf(topic).receiveResult(pick, shadowOf(select).getResultCode(), null);
        // Invitees must be exactly an array holding stu002.
        assertTrue(holds(() -> row("forumTopics", "TopicID", "904").toString().contains("\"Invitees\":[\"stu002\"]")));

        Stub.await(() -> false, 1000); // the topic reloads with its invitation count
        // With an invitee recorded, the same control opens the invited list instead of the picker.
        control(topic, "", R.id.inviteText).performClick();
        Intent invited = Stub.nextStarted(topic, 3000);
        assertEquals(ForumHaveInventDetailActivity.class.getName(), invited.getComponent().getClassName());
    }

    /**
     * Exact match on one of a laid-out row's texts in this list only; returns null when none
     * match.
     */
    private static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Stub.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aReportOfTheTopicCarriesAPictureFromTheDevicesGallery() throws Exception {
        // Seed 7 makes the 25000 bytes the same on every run; they are only compared, never
        // decoded as an image. The nanoTime suffix keeps each run's file name distinct.
        byte[] shot = new byte[25000];
        new java.util.Random(7).nextBytes(shot);
        java.io.File local = new java.io.File("/storage/emulated/0/DCIM/截图" + System.nanoTime() + ".jpg"); // a phone's gallery path
        local.getParentFile().mkdirs();
        java.nio.file.Files.write(local.toPath(), shot);
        try {
            as("stu002");
            // stu002 is not the topic's creator, so linearlayout1 reports the topic.
            ForumCardDetailActivity topic = open("900", 1, "tea001", "请大家文明发言。", "请大家文明发言。");
            menu(topic, R.id.linearlayout1);
            ForumReportActivity report = Robolectric.buildActivity(ForumReportActivity.class,
                    Stub.nextStarted(topic, 3000)).setup().get();
            android.widget.GridView grid = report.findViewById(R.id.addGridView);
            grid.performItemClick(grid.getChildAt(0), 0, 0); // the add tile opens the gallery
            Intent gallery = Stub.nextStarted(report, 2000);
            shadowOf(report).receiveResult(gallery, android.app.Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(local)));
            // Two grid tiles: the picked picture and the add tile.
            assertTrue(Stub.await(() -> grid.getChildCount() == 2, 3000));
            report.findViewById(R.id.radioButton1).performClick();
            report.findViewById(R.id.operateText).performClick();
            assertTrue(holds(() -> row("forumReports", "ProsecutorID", "stu002") != null));
            String url = row("forumReports", "ProsecutorID", "stu002").get("AttachUrl").getAsString();
            assertTrue(url, url.endsWith(".jpg"));
            synchronized (server.store()) {
                // Files are keyed by the URL without its leading slash, in lower case. For
                // example, /Forum/A.jpg is looked up as forum/a.jpg. The bytes must match those
                // written to the device.
                org.junit.Assert.assertArrayEquals(shot, server.store().files.get(url.replaceFirst("^/", "").toLowerCase()));
            }
        } finally {
            // The device file is removed even when an assertion fails.
            local.delete();
        }
    }

    @Test
    public void aTopicsAttachmentIsDownloadedWithTheServersBytesThenOpened() throws Exception {
        as("stu001");
        // 22 bytes in UTF-8: seven CJK characters at three bytes each plus one space, which
        // matches AttachmentSize.
        byte[] notes = "第一章 复习要点".getBytes("UTF-8");
        synchronized (server.store()) {
            // Stored under the lower-case form of the topic's AttachmentUrl, the same key form the
            // report test reads.
            server.store().files.put("forum/attach/202609/kejian.txt", notes);
        }
        add("forumTopics", "TopicID", "902", "TopicType", 1, "TopicTitle", "课件", "BoardID", "B1", "CreatorID", "tea001",
                "CreatorName", "王老师", "CreateTime", "2026-09-05 08:00:00", "TopicContent", "课件在附件里",
                "AttachmentUrl", "Forum/Attach/202609/kejian.txt", "AttachmentName", "课件.txt", "AttachmentSize", "22");
        // the download folder is fixed when the app's Constant loads: keep the device's storage there, as on a device
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                new java.io.File(com.zenreren.cpbase.global.Constant.ROOT).getParentFile().toPath());
        ForumCardDetailActivity topic = open("902", 1, "tea001", "课件在附件里", "课件在附件里");
        control(topic, "", R.id.attachmentLayout).performClick();
        // The success toast ends with the saved path; the wait returns its full text once such a
        // toast appears.
        String done = Stub.await(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                .startsWith("下载成功") ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString() : null, 10000);
        assertNotNull(done);
        // Cutting off the fixed prefix leaves the saved path, whose bytes must equal the server's.
        org.junit.Assert.assertArrayEquals(notes, java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(done.substring("下载成功！文件保存在".length()))));
        control(topic, "", R.id.attachmentLayout).performClick(); // downloaded: now it opens
        Intent view = Stub.nextStarted(topic, 2000);
        // The downloaded text file is opened with ACTION_VIEW and type text/plain.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        // the network is down, then the file is gone from the server: each tap fails, and the next one tries again
        for (String id : new String[]{"907", "908"}) {
            // 907 links to an absolute URL that cannot be fetched; 908 names a path with no file
            // put on the server.
            add("forumTopics", "TopicID", id, "TopicType", 1, "TopicTitle", "讲义", "BoardID", "B1", "CreatorID", "tea001",
                    "CreatorName", "王老师", "CreateTime", "2026-09-05 08:00:00", "TopicContent", "讲义在附件里", "AttachmentUrl",
                    id.equals("907") ? "http://127.0.0.1:1/jiangyi.txt" : "Forum/Attach/202609/jiangyi.txt");
            ForumCardDetailActivity failing = open(id, 1, "tea001", "讲义在附件里", "讲义在附件里");
            for (int i = 0; i < 2; i++) {
                // The toast record is cleared before each tap, so the second failure toast proves
                // the second tap tried again.
                org.robolectric.shadows.ShadowToast.reset();
                control(failing, "", R.id.attachmentLayout).performClick();
                assertNotNull(id + " tap " + i, Stub.await(() -> "下载失败！".equals(String.valueOf(
                        org.robolectric.shadows.ShadowToast.getTextOfLatestToast())) ? "" : null, 10000));
            }
        }
    }

    @Test
    public void anOrdinaryUsersShortMenuNamesTheCollectRowAndAPullAfterAFailedFetchStillRefreshes() throws Exception {
        as("stu002");
        ForumCardDetailActivity first = open("900", 1, "tea001", "请大家文明发言。", "请大家文明发言。");
        first.findViewById(R.id.searchImage).performClick();
        // For a user who neither owns nor moderates the topic, textView2 in the short menu is the
        // collect row.
        assertEquals("收藏", ((android.widget.TextView) popup().findViewById(R.id.textView2)).getText().toString());
        assertTrue(Stub.await(() -> {
            try { // the topic is in the cache
                // The topic must be in the local database before the offline run can read it.
                return first.dbUtils.findFirst(com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean.class) != null;
            } catch (Exception e) {
                return false;
            }
        }, 5000));

        // offline, and the cache is read only after the fetch has failed
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so finally can restore it.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // A transaction is held open on the database while the second screen fails its fetch. It
        // is ended, and the network restored, in finally even if the wait fails.
        first.dbUtils.getDatabase().beginTransaction();
        ForumCardDetailActivity topic;
        try {
            topic = Robolectric.buildActivity(ForumCardDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    ForumCardDetailActivity.class).putExtra("topicID", "900").putExtra("topicType", 1)).setup().get();
            // With no active network the fetch fails and the empty layout shows.
            assertTrue(Stub.await(() -> topic.findViewById(R.id.emptylayout).getVisibility() == View.VISIBLE, 5000));
        } finally {
            first.dbUtils.getDatabase().endTransaction();
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // After the failure, the cached topic's title is shown.
        assertTrue(Stub.await(() -> shows(topic, "欢迎来到学习交流版块"), 5000));
        synchronized (server.store()) {
            // The title changes only on the server, so the new one can come only from a fresh
            // fetch.
            row("forumTopics", "TopicID", "900").addProperty("TopicTitle", "新学期欢迎你");
        }
        ((com.alvoria.pullrefresh.PullToRefreshListView) topic.findViewById(R.id.pullToRefreshListView)).doPullRefreshing(false, 0);
        // The new title proves a pull still fetches after the earlier failure.
        assertTrue(Stub.await(() -> shows(topic, "新学期欢迎你"), 10000));
    }

    @Test
    public void aRecycledCommentRowShowsAndActsOnItsOwnComment() throws Exception {
        as("tea001");
        // Records every entity that a row's click or long-click handler passes on.
        java.util.List<Object> acted = new java.util.ArrayList<>();
        java.util.ArrayList<com.zenreren.cpbase.forum.entity.ItemDataEntity> rows = new java.util.ArrayList<>();
        // Two comment rows: the first may be deleted, the second may not.
        for (boolean deletable : new boolean[]{true, false}) {
            com.zenreren.cpbase.forum.entity.ItemDataEntity row = new com.zenreren.cpbase.forum.entity.ItemDataEntity();
            row.itemType = ForumGlobal.ITEM_TYPE_COMMENT;
            row.commentEntity = new com.zenreren.cpbase.forum.entity.CommentDataEntity();
            row.commentEntity.isCanDelete = deletable;
            row.commentEntity.creatorName = "张三";
            // The comment body is the first entity parsed from the text.
            row.commentEntity.entity = com.zenreren.cpbase.utils.ParseUtil.parsing("评论").get(0);
            rows.add(row);
        }
        com.zenreren.cpbase.forum.fragment.ListBaseAdapter adapter = new com.zenreren.cpbase.forum.fragment.ListBaseAdapter(
                Robolectric.buildActivity(android.app.Activity.class).setup().get(), null, rows,
                new com.zenreren.cpbase.forum.fragment.ListBaseAdapter.OnOperateViewClickListener() {
                    public void onClick(View v, com.zenreren.cpbase.forum.entity.ItemDataEntity e) { acted.add(e); }
                    public void onLongClick(View v, com.zenreren.cpbase.forum.entity.ItemDataEntity e) { acted.add(e); }
                    public void onTextClick(View v, com.zenreren.cpbase.forum.entity.ItemDataEntity e, int type) { }
                }, null);
        View view = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, view.findViewById(R.id.deleteImageView).getVisibility());
        // Passing row 0's view back in as convertView makes the adapter reuse it for row 1.
        view = adapter.getView(1, view, null);
        assertEquals(View.GONE, view.findViewById(R.id.deleteImageView).getVisibility());
        view.findViewById(R.id.deleteImageView).performClick();
        view.findViewById(R.id.commentImageView).performLongClick();
        // Neither the hidden delete icon nor a long press reaches the listener, so no handler from
        // the deletable row survives the reuse.
        assertTrue(acted.isEmpty());
    }

    @Test
    public void theReplysTalkScreenClosesRepliesToo() throws Exception {
        as("tea001");
        topic("905", "运动会报名");
        add("forumReplies", "ReplyID", "R1", "TopicID", "905", "CreatorID", "stu002", "CreatorName", "李四",
                "ReplyContent", "我报跳远", "CreateTime", "2026-09-06 08:00:00", "ReplyFloor", 1);
        // Five comments on R1, C1 to C5, with floors 1 to 5 and increasing times.
        for (int i = 1; i <= 5; i++) {
            add("forumComments", "CommentID", "C" + i, "ReplyID", "R1", "CreatorID", "stu001", "CreatorName", "张三",
                    "CommentContent", "评论" + i, "CreateTime", "2026-09-02 09:0" + i + ":00", "CommentFloor", i);
        }
        ForumCardDetailActivity topic = open("905", 1, "tea001", "运动会报名", "我报跳远");
        // moreText starts the reply's talk screen, whose intent is replayed into a real activity.
        control(topic, "", R.id.moreText).performClick();
        com.zenreren.cpbase.forum.activities.ForumCardTalkDetailActivity talk = Robolectric.buildActivity(
                com.zenreren.cpbase.forum.activities.ForumCardTalkDetailActivity.class, Stub.nextStarted(topic, 3000)).setup().get();
        // The condition never holds; this lets 1000 ms pass while the talk screen loads.
        Stub.await(() -> false, 1000);
        talk.findViewById(R.id.searchImage).performClick();
        // The talk screen's popup has the same close item, linearlayout3, and it closes replies on
        // the whole topic.
        popup().findViewById(R.id.linearlayout3).performClick();
        assertTrue(holds(() -> row("forumTopics", "TopicID", "905").get("ReplyStatus").getAsInt() == 1));
    }
}
