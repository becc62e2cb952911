/*
 * Drives stu001's main forum paths against a stub server. These cover the latest list and its
 * cache, following a board, posting in a board and finding the post by search, an invitee chip
 * removed before publishing, a black-listed poster, and collecting a topic opened from a message
 * link. Each test starts activities through start(), waits for visible rows with rowOf(), and
 * reads the stored result back with topic(). That helper returns a deep copy taken under the
 * store's monitor.
 */
package com.zenreren.cpbase.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.forum.activities.ForumActivity;
import com.zenreren.cpbase.forum.activities.ForumCardDetailActivity;
import com.zenreren.cpbase.forum.activities.ForumCreateCardActivity;
import com.zenreren.cpbase.forum.activities.ForumSearchCardActivity;
import com.zenreren.cpbase.forum.activities.ForumSectionDetailActivity;
import com.zenreren.cpbase.forum.bean.Rtn_MainTopic;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The forum as stu001 uses it: lists, boards to follow, a topic posted in a board, search, the black list, collecting. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
        ForumGlobal.setUrl(CommonGlobal.mWebBaseUrl);
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    private static boolean shows(Activity activity, String text) {
        // Matches the exact text of any view under the window's decor view.
        return Stub.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The shown list row that holds the text. */
    private static View row(View view, String text) {
        // Only this view's own visibility is checked, not its ancestors'. Rows that are not laid
        // out as list children are never searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Inside a ListView the match is a direct child whose texts include the exact string, so
        // the whole row is returned rather than the text view.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Stub.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowOf(Activity activity, String text) {
        View row = Stub.await(() -> row(activity.getWindow().getDecorView(), text), 10000);
        assertNotNull(text, row);
        return row;
    }

    private JsonObject topic(String title) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("forumTopics")) {
                if (e.getAsJsonObject().get("TopicTitle").getAsString().equals(title)) {
                    // A deep copy is returned so the caller can read it after the lock is released
                    // without seeing later edits; null when no topic has that title.
                    return e.getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ForumSectionDetailActivity board() {
        return start(ForumSectionDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ForumSectionDetailActivity.class).putExtra("boardID", "B1").putExtra("boardName", "学习交流"));
    }

    @Test
    public void theLatestListShowsTopicsAndABoardIsFollowedThenUnfollowed() {
        Intent desktop = new Intent().setClassName("com.zenreren.cpbase", ForumActivity.class.getName());
        ForumActivity forum = start(ForumActivity.class, desktop);
        rowOf(forum, "欢迎来到学习交流版块");
        // The Object type argument lets the cached value be tested with instanceof whatever
        // getCacheObject declares; once the latest list has loaded it must be a Rtn_MainTopic.
        assertTrue(Stub.<Object>await(() -> forum.getCacheObject(Rtn_MainTopic.class), 5000) instanceof Rtn_MainTopic);

        forum.findViewById(R.id.tab_mid).performClick();
        // careLayout on the board's row toggles following it.
        assertEquals("关注成功", Stub.clickForToast(rowOf(forum, "学习交流").findViewById(R.id.careLayout), 10000));
        synchronized (server.store()) {
            assertNotNull(server.store().find("forumFocus", "UserID", "stu001"));
        }
        // The condition never holds, so this only lets 500 ms pass before the second toggle.
        Stub.await(() -> false, 500); // the list refreshes with the board followed
        assertEquals("已取消关注", Stub.clickForToast(rowOf(forum, "学习交流").findViewById(R.id.careLayout), 10000));
        synchronized (server.store()) {
            // The follow row added by the first click is gone, and no other follow row remains.
            assertEquals(0, server.store().table("forumFocus").size());
        }
    }

    @Test
    public void aTopicPostedInABoardLeadsTheListsAndSearchFindsIt() {
        ForumSectionDetailActivity board = board();
        rowOf(board, "欢迎来到学习交流版块");
        // In the board screen this button leads to the create screen, whose intent is replayed
        // below.
        board.findViewById(R.id.createActionButton).performClick(); // black-list check first
        ForumCreateCardActivity create = start(ForumCreateCardActivity.class, Stub.nextStarted(board, 10000));
        View publish = create.findViewById(R.id.operateText);
        // Each publish with a required field empty shows its own prompt: title first, then
        // content.
        assertEquals("请输入话题标题", Stub.clickForToast(publish, 3000));
        ((EditText) create.findViewById(R.id.titleText)).setText("期中复习计划");
        assertEquals("请输入话题内容", Stub.clickForToast(publish, 3000));
        ((EditText) create.findViewById(R.id.contentText)).setText("大家一起制定复习计划");
        assertEquals("提交成功", Stub.clickForToast(publish, 10000));
        // Read back from the store, the topic carries the board it was posted from and the
        // logged-in creator.
        JsonObject topic = topic("期中复习计划");
        assertEquals("B1", topic.get("BoardID").getAsString());
        assertEquals("stu001", topic.get("CreatorID").getAsString());

        ForumActivity forum = start(ForumActivity.class, new Intent().setClassName("com.zenreren.cpbase",
                ForumActivity.class.getName()));
        rowOf(forum, "期中复习计划");

        // The search screen needs no extras; the keyword is a substring of the new title only.
        ForumSearchCardActivity search = start(ForumSearchCardActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.searchText)).setText("复习");
        search.findViewById(R.id.searchButton).performClick();
        rowOf(search, "期中复习计划");
        assertTrue(!shows(search, "欢迎来到学习交流版块"));
    }

    @Test
    public void anInviteeRemovedBeforePublishingIsNotInvited() {
        ForumSectionDetailActivity board = board();
        rowOf(board, "欢迎来到学习交流版块");
        board.findViewById(R.id.createActionButton).performClick();
        ForumCreateCardActivity create = start(ForumCreateCardActivity.class, Stub.nextStarted(board, 10000));
        EditText invitees = create.findViewById(R.id.chooseObjText);
        create.findViewById(R.id.chooseObjImageView).performClick();
        Intent pick = Stub.nextStarted(create, 3000);
        com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity select = start(
                com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity.class, pick);
        ListView list = Stub.await(() -> select.findViewById(R.id.listview), 10000);
        // The class group is opened first so its members are listed.
        View group = Stub.await(() -> row(list, "高一(1)班学生"), 10000);
        list.performItemClick(group, list.getPositionForView(group), 0);
        Stub.await(() -> row(list, "李四"), 10000).findViewById(R.id.ivSelect).performClick();
        select.findViewById(R.id.tvFinish).performClick();
        // The picker's result code is handed back to the create screen, with no data intent.
        org.robolectric.Shadows.shadowOf(create).receiveResult(pick, org.robolectric.Shadows.shadowOf(select).getResultCode(), null);
        assertTrue(Stub.await(() -> invitees.getText().toString().contains("李四"), 3000));
        tap(invitees); // the chip is marked, and a second tap takes it away
        tap(invitees);
        assertEquals("", invitees.getText().toString());
        ((EditText) create.findViewById(R.id.titleText)).setText("周末读书会");
        ((EditText) create.findViewById(R.id.contentText)).setText("一起读一本书");
        assertEquals("提交成功", Stub.clickForToast(create.findViewById(R.id.operateText), 10000));
        // String.valueOf turns a missing Invitees field into the text null, so a topic stored with
        // no invitees also passes.
        String invited = String.valueOf(topic("周末读书会").get("Invitees"));
        assertTrue(invited, !invited.contains("stu002"));
    }

    /** A finger tap on the first chip of the invitee box. */
    private static void tap(EditText area) {
        // Four pixels inside the text area's left edge lands on the first chip; y is the middle of
        // the first line.
        float x = area.getTotalPaddingLeft() + 4;
        float y = area.getTotalPaddingTop() + area.getLayout().getLineBottom(0) / 2f;
        // Down and up share one down time and are 10 ms apart, making a tap; each event is
        // recycled once dispatched.
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 10, action, x, y, 0);
            area.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void aBannedUserMayNotPostInTheBoard() {
        synchronized (server.store()) {
            // The black-list row ties stu001 to board B1 only.
            JsonObject ban = new JsonObject();
            ban.addProperty("UserID", "stu001");
            ban.addProperty("BoardID", "B1");
            server.store().table("forumBlack").add(ban);
        }
        ForumSectionDetailActivity board = board();
        rowOf(board, "欢迎来到学习交流版块");
        assertEquals("很抱歉，您已被禁止在“学习交流”板块发帖",
                Stub.clickForToast(board.findViewById(R.id.createActionButton), 10000));
    }

    @Test
    public void aTopicOpenedFromAMessageIsCollected() {
        // Opened the way a message link opens it: Flag true, with the topic ID and type packed
        // into a Data query string instead of separate extras.
        Intent intent = new Intent().setClassName("com.zenreren.cpbase", ForumCardDetailActivity.class.getName())
                .putExtra("Flag", true).putExtra("Data", "topicID=900&topicType=1");
        ForumCardDetailActivity topic = start(ForumCardDetailActivity.class, intent);
        // The seeded topic's content showing marks the load as finished.
        assertTrue(Stub.await(() -> shows(topic, "请大家文明发言。"), 10000));
        assertEquals("收藏成功", Stub.clickForToast(topic.findViewById(R.id.collectTextView), 10000));
        // Collecting appends stu001 to the topic's Collectors array in the store.
        assertTrue(topic("欢迎来到学习交流版块").get("Collectors").toString().contains("stu001"));
    }
}
