/*
 * Checks the forum's lists as stu001 sees them against a stub server. Each test seeds topics,
 * replies, follows or collectors into the store, opens a forum screen and reads which titles the
 * shown list puts first. first() and leads() give the ordering checks: leads() waits until the
 * first of its titles ranks highest among those it names. find() and clickText() switch tabs by
 * their visible labels. rows() counts data rows without the list's header and footer, which the
 * paging checks use.
 */
package com.zenreren.cpbase.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.forum.activities.ForumActivity;
import com.zenreren.cpbase.forum.activities.ForumCreateSectionActivity;
import com.zenreren.cpbase.forum.activities.ForumSectionDetailActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.J;
import stubserver.StubServer;

/** The forum's lists as stu001 sees them: the three sorts and paging, the board tab, the four "my" tabs; applying for a board. */
@RunWith(RobolectricTestRunner.class)
public class ForumListsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
        // Points the forum client at the common base URL once the login has run; every forum
        // request in these tests goes through it.
        ForumGlobal.setUrl(CommonGlobal.mWebBaseUrl);
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * Appends one row built from the key-value arguments to the named table, under the store's
     * monitor.
     */
    private void add(String table, Object... kv) {
        synchronized (server.store()) {
            server.store().table(table).add(J.o(kv));
        }
    }

    /**
     * Seeds a type-1 topic whose creator name repeats the creator ID and whose content repeats the
     * title, so the title is the text the lists show.
     */
    private void topic(String id, String title, String board, String creator, String time, int scans) {
        add("forumTopics", "TopicID", id, "TopicType", 1, "TopicTitle", title, "BoardID", board, "CreatorID", creator,
                "CreatorName", creator, "CreateTime", time, "TopicContent", title, "ScanCount", scans);
    }

    private ForumActivity forum() {
        return Robolectric.buildActivity(ForumActivity.class, new Intent().setClassName("com.zenreren.cpbase",
                ForumActivity.class.getName())).setup().get();
    }

    /** Which of the titles the shown list that holds the first one shows highest. */
    private static String first(Activity activity, String... titles) {
        // The list is located by the first title, which must appear; titles must hold at least one
        // entry.
        ListView list = Stub.listShowing(activity, titles[0], 10000);
        assertNotNull(titles[0], list);
        // Texts are walked in display order, and the first one equal to any of the titles wins.
        // Example: with shown texts [有新回帖, 新发表] and titles (新发表, 有新回帖) the result is 有新回帖. Returns
        // null when none shows.
        for (String text : Stub.texts(list)) {
            for (String title : titles) {
                if (text.equals(title)) {
                    return title;
                }
            }
        }
        return null;
    }

    /** Waits until the shown list leads with the first of the titles (tab changes commit later). */
    private static void leads(Activity activity, String... titles) {
        Stub.await(() -> titles[0].equals(first(activity, titles)), 10000);
        // The check is repeated after the wait so a timeout fails with the title that actually
        // leads.
        assertEquals(titles[0], first(activity, titles));
    }

    private static void clickText(View view, String text) {
        View found = find(view, text);
        assertNotNull(text, found);
        found.performClick();
    }

    private static View find(View view, String text) {
        // isShown is false when this view or any ancestor is hidden, so tabs not on screen are
        // skipped with their whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // Text must match exactly; the search is depth-first and returns the first match in child
        // order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int rows(ListView list) {
        // Counts data rows only; for example, a count of 22 with one header and one footer gives
        // 20.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theThreeSortsOrderTheTopicsAndTheFooterLoadsTheNextPage() {
        // Twenty B1 topics with IDs 510 to 529 and titles ending 10 to 29, each created after the
        // one before. All are older than the three B2 topics below.
        for (int i = 0; i < 20; i++) {
            topic("5" + (10 + i), "旧话题" + (10 + i), "B1", "tea002", "2026-07-" + (10 + i) + " 08:00:00", 0);
        }
        // Each of the three wins one sort: the newest creation, the only reply, and the highest
        // scan count.
        topic("601", "新发表", "B2", "tea002", "2026-10-05 08:00:00", 0);
        topic("602", "有新回帖", "B2", "tea002", "2026-09-02 08:00:00", 0);
        topic("603", "最多人看", "B2", "tea002", "2026-08-01 08:00:00", 90);
        add("forumReplies", "ReplyID", "R1", "TopicID", "602", "CreatorID", "stu002", "CreatorName", "李四",
                "ReplyContent", "顶", "CreateTime", "2026-11-01 08:00:00");

        ForumActivity forum = forum();
        // Latest-posted is the sort shown before any tab is clicked.
        leads(forum, "新发表", "有新回帖", "最多人看");
        clickText(forum.getWindow().getDecorView(), "最新回帖");
        leads(forum, "有新回帖", "新发表", "最多人看");
        clickText(forum.getWindow().getDecorView(), "最热门");
        leads(forum, "最多人看", "新发表", "有新回帖");

        clickText(forum.getWindow().getDecorView(), "最新发表");
        ListView latest = Stub.listShowing(forum, "新发表", 10000);
        // The 20 old topics, the 3 new ones and the welcome topic the server already holds make
        // 24; the first page holds 20.
        assertTrue(Stub.await(() -> rows(latest) == 20, 10000));
        android.widget.HeaderViewListAdapter adapter = (android.widget.HeaderViewListAdapter) latest.getAdapter();
        // The adapter's last position is the load-more footer.
        View footer = adapter.getView(adapter.getCount() - 1, null, latest);
        footer.performClick(); // 24 topics: the second page brings the last 4
        assertTrue(Stub.await(() -> rows(latest) == 24, 10000));
        // A third page is empty: the footer reports there is nothing more, and the 24 rows stay.
        assertEquals("没有更多了", Stub.clickForToast(footer, 3000));
        assertEquals(24, rows(latest));
    }

    @Test
    public void aBoardsEmptyNextPageKeepsItsTopicsShown() {
        for (int i = 0; i < 20; i++) {
            topic("5" + (10 + i), "旧话题" + (10 + i), "B1", "tea002", "2026-07-" + (10 + i) + " 08:00:00", 0);
        }
        ForumSectionDetailActivity board = Robolectric.buildActivity(ForumSectionDetailActivity.class,
                new Intent().setClassName("com.zenreren.cpbase", ForumSectionDetailActivity.class.getName())
                        .putExtra("boardID", "B1").putExtra("boardName", "学习交流")).setup().get();
        // The newest seeded title heads the board's list.
        ListView list = Stub.listShowing(board, "旧话题29", 10000);
        assertTrue(Stub.await(() -> rows(list) == 20, 10000)); // 21 topics: the first page shows 20
        synchronized (server.store()) { // one is deleted meanwhile, so the next page comes back empty
            // 510 is the oldest of the seeded twenty; once it is removed only 20 topics remain,
            // and all of them are already shown.
            server.store().table("forumTopics").remove(server.store().find("forumTopics", "TopicID", "510"));
        }
        android.widget.HeaderViewListAdapter adapter = (android.widget.HeaderViewListAdapter) list.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals("没有更多了", Stub.clickForToast(footer, 10000));
        // An empty next page must not replace the list with the empty-state text.
        assertFalse(Stub.texts(board.getWindow().getDecorView()).contains("暂无话题"));
        assertEquals(20, rows(list));
    }

    @Test
    public void onlyTopicsClosedToRepliesShowTheClosedMark() {
        topic("601", "已关回复的话题", "B2", "tea002", "2026-10-05 08:00:00", 0);
        synchronized (server.store()) {
            // ReplyStatus 1 marks the topic closed to replies, which the list shows as the shut
            // mark.
            server.store().find("forumTopics", "TopicID", "601").addProperty("ReplyStatus", 1);
        }
        ListView list = Stub.listShowing(forum(), "已关回复的话题", 10000);
        View open = Stub.await(() -> Stub.row(list, "欢迎来到学习交流版块"), 10000); // the second row may be laid out a moment later
        assertEquals(View.VISIBLE, Stub.row(list, "已关回复的话题").findViewById(R.id.img_is_shut).getVisibility());
        // The seeded welcome topic is not closed, so its mark stays gone.
        assertEquals(View.GONE, open.findViewById(R.id.img_is_shut).getVisibility());
    }

    @Test
    public void theBoardTabOpensABoardWithItsTopics() {
        topic("601", "校园新鲜事一则", "B2", "tea002", "2026-10-05 08:00:00", 0);
        ForumActivity forum = forum();
        // tab_mid is the board tab.
        forum.findViewById(R.id.tab_mid).performClick();
        ListView boards = Stub.listShowing(forum, "校园生活", 10000);
        View row = find(boards, "校园生活");
        // Climbs from the matched text view to the list's direct child, which is the view
        // performItemClick and getPositionForView work with.
        while (row.getParent() != boards) {
            row = (View) row.getParent();
        }
        boards.performItemClick(row, boards.getPositionForView(row), 0);
        Intent intent = Stub.nextStarted(forum, 3000);
        assertEquals("B2", intent.getStringExtra("boardID"));
        // The started intent is replayed into a new activity, as the system would launch it.
        ForumSectionDetailActivity board = Robolectric.buildActivity(ForumSectionDetailActivity.class, intent).setup().get();
        List<String> shown = Stub.texts(Stub.listShowing(board, "校园新鲜事一则", 10000));
        // Only B2's topics load, so B1's welcome topic is absent.
        assertFalse(shown.contains("欢迎来到学习交流版块"));
    }

    @Test
    public void myTabsShowFollowedBoardsMyTopicsCollectionsAndWhatIReplied() {
        // stu001 follows only B2, owns 601, replies to 602 and collects 900, so each "my" tab has
        // a different leader.
        add("forumFocus", "UserID", "stu001", "BoardID", "B2");
        topic("601", "我发的话题", "B2", "stu001", "2026-10-05 08:00:00", 0);
        topic("602", "别人的话题", "B2", "tea002", "2026-10-06 08:00:00", 0);
        add("forumReplies", "ReplyID", "R1", "TopicID", "602", "CreatorID", "stu001", "CreatorName", "张三",
                "ReplyContent", "我来回复", "CreateTime", "2026-11-01 08:00:00");
        synchronized (server.store()) {
            JsonObject welcome = server.store().find("forumTopics", "TopicID", "900");
            welcome.add("Collectors", new com.google.gson.JsonArray());
            welcome.getAsJsonArray("Collectors").add("stu001");
        }
        ForumActivity forum = forum();
        // tab_right holds the four "my" tabs; the followed-board list shows first.
        forum.findViewById(R.id.tab_right).performClick();
        View root = forum.getWindow().getDecorView();
        List<String> care = Stub.texts(Stub.listShowing(forum, "校园生活", 10000));
        assertFalse(care.contains("学习交流"));
        clickText(root, "我的发表");
        leads(forum, "我发的话题", "别人的话题", "欢迎来到学习交流版块");
        // leads() has already waited, so a 100 ms lookup is enough; the other titles must be
        // absent, not merely ranked lower.
        assertFalse(Stub.texts(Stub.listShowing(forum, "我发的话题", 100)).contains("别人的话题"));
        clickText(root, "我的收藏");
        leads(forum, "欢迎来到学习交流版块", "我发的话题", "别人的话题");
        assertFalse(Stub.texts(Stub.listShowing(forum, "欢迎来到学习交流版块", 100)).contains("我发的话题"));
        clickText(root, "我的参与");
        leads(forum, "别人的话题", "我发的话题", "欢迎来到学习交流版块");
        assertFalse(Stub.texts(Stub.listShowing(forum, "别人的话题", 100)).contains("我发的话题"));
    }

    @Test
    public void anApplicationForABoardNeedsEveryFieldThenReachesTheServer() {
        // Built without an intent; the form needs no extras.
        ForumCreateSectionActivity apply = Robolectric.buildActivity(ForumCreateSectionActivity.class).setup().get();
        View submit = apply.findViewById(R.id.submitButton);
        ((EditText) apply.findViewById(R.id.sectionNameText)).setText("数学兴趣");
        ((EditText) apply.findViewById(R.id.describeText)).setText("讨论数学题");
        // With the reason still empty, the submit is refused with the incomplete-input message.
        assertEquals(apply.getString(R.string.forum_please_input_complete), Stub.clickForToast(submit, 3000));
        ((EditText) apply.findViewById(R.id.reasonText)).setText("同学们想要");
        apply.findViewById(R.id.teacherRadioButton).performClick();
        assertEquals(apply.getString(R.string.forum_submit_success), Stub.clickForToast(submit, 10000));
        synchronized (server.store()) {
            // The application is looked up by its creator, stu001, and carries the name and reason
            // entered.
            JsonObject row = server.store().find("forumBoardApply", "CreatorID", "stu001");
            assertEquals("数学兴趣", row.get("BoardName").getAsString());
            assertEquals("同学们想要", row.get("ApplyReason").getAsString());
        }
    }
}
