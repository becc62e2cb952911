/*
 * Runs the favourites screen against a stub server as stu001 and then checks the server's store.
 * setUp seeds one favourite row for resource 900. The first test lists that row, opens it through
 * its Android link and uncollects it. The second test hands the row to stu002, so stu001 gets the
 * recommend tab, and then collects and uncollects from there. mine() reports whose rows remain,
 * and every store access here holds the store's monitor.
 */
package com.zenreren.cpbase.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.favorite.activities.FavoriteMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** 我的收藏: a resource stu001 collected is listed, opens its class in this app, and is uncollected. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started first because the login is made against it.
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
        // Keys and values alternate: 30 entries that the loop below reads in pairs into 15
        // properties, so an odd length would push fav[i + 1] past the end. The Android link has
        // three parts split by %@%; the test below expects the second part as the started class
        // and the third as the Data extra.
        String[] fav = {"UserID", "stu001", "ResID", "900", "ResName", "欢迎来到学习交流版块", "ResAbstract", "",
                "FolderType", "1", "FolderID", "F2", "SysID", "270", "SubjectID", "", "ResType", "1", "ResTypeName", "资源",
                "ResLinkForWeb", "", "ResLinkForAndroid", "com.zenreren.cpbase%@%"
                + "com.zenreren.cpbase.forum.activities.ForumCardDetailActivity%@%topicID=900&topicType=1",
                "ResLinkForIos", "", "ResRemark", "", "CollectTime", "2026-12-01 08:00:00"};
        JsonObject row = new JsonObject();
        for (int i = 0; i < fav.length; i += 2) {
            row.addProperty(fav[i], fav[i + 1]);
        }
        // The row is added under the store's monitor, the same lock that every store read in these
        // tests takes.
        synchronized (server.store()) {
            server.store().table("favorites").add(row);
        }
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }


    @Test
    public void aCollectedResourceIsListedOpensItsClassAndIsUncollected() {
        Intent desktop = new Intent().setClassName("com.zenreren.cpbase", FavoriteMainActivity.class.getName());
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // list's first load has begun when it returns.
        FavoriteMainActivity activity = Robolectric.buildActivity(FavoriteMainActivity.class, desktop).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pulllistview)).getRefreshableView();
        // The row exists only after the server answers, so this waits up to 10000 ms; a null
        // result fails the next assertion.
        View row = Stub.await(() -> Stub.row(list, "欢迎来到学习交流版块"), 10000);
        assertNotNull(row);

        // Clicking the row opens the favourite. Flag true with the topic query as Data is the same
        // form a message uses to open a topic.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent open = Stub.nextStarted(activity, 10000);
        assertEquals("com.zenreren.cpbase.forum.activities.ForumCardDetailActivity", open.getComponent().getClassName());
        assertEquals("topicID=900&topicType=1", open.getStringExtra("Data"));
        assertTrue(open.getBooleanExtra("Flag", false));

        row.findViewById(R.id.slide_delete_layout).performClick(); // the row slid open
        assertEquals("取消收藏成功", Stub.clickForToast(((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE), 10000));
        synchronized (server.store()) {
            // Only one row was seeded, so zero means the uncollect removed exactly that row.
            assertEquals(0, server.store().table("favorites").size());
        }
    }

    /** With no favourites of one's own the recommend tab lists the school's hot resources: one is collected, then uncollected from the hot dialog. */
    @Test
    public void aHotResourceIsCollectedAndUncollectedFromTheRecommendTab() {
        // Index 0 is the row setUp added. Handing it to stu002 leaves stu001 with no favourites
        // while resource 900 still counts as collected.
        synchronized (server.store()) { // the resource is another user's favourite only
            server.store().table("favorites").get(0).getAsJsonObject().addProperty("UserID", "stu002");
        }
        FavoriteMainActivity activity = Robolectric.buildActivity(FavoriteMainActivity.class,
                new Intent().setClassName("com.zenreren.cpbase", FavoriteMainActivity.class.getName())).setup().get();
        PullToRefreshListView pull = activity.findViewById(R.id.pulllistview);
        ListView list = pull.getRefreshableView();
        View tab = (View) pull.getParent();
        View hot = Stub.await(() -> Stub.row(list, "欢迎来到学习交流版块"), 10000);
        // A shown hotresText confirms the tab fell back to the recommend list.
        assertTrue(tab.findViewById(R.id.hotresText).isShown());
        assertEquals("收藏成功", Stub.clickForToast(hot.findViewById(R.id.favoriteIcon), 10000));
        assertTrue(mine("stu001"));
        // After collecting, the same title comes back as stu001's own favourite. The lambda
        // accepts the row only once its collect icon is hidden, which tells it apart from the
        // hot-list row with the same title.
        View recent = Stub.await(() -> {
            View r = Stub.row(list, "欢迎来到学习交流版块");
            return r != null && !r.findViewById(R.id.favoriteIcon).isShown() ? r : null;
        }, 10000);
        assertNotNull(recent); // now a recent favourite of one's own, the hot list behind the button

        assertTrue(tab.findViewById(R.id.createActionButton).isShown());
        tab.findViewById(R.id.createActionButton).performClick();
        // The lambda returns null until a dialog exists, and only then looks up its hot list.
        ListView hotList = Stub.await(() -> ShadowAlertDialog.getLatestDialog() == null ? null
                : (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.hotresListView), 10000);
        View inDialog = Stub.await(() -> Stub.row(hotList, "欢迎来到学习交流版块"), 10000);
        inDialog.findViewById(R.id.favoriteIcon).performClick(); // collected already: asks to cancel
        assertEquals("取消收藏成功", Stub.clickForToast(((android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE), 10000));
        // stu001's row is gone but stu002's stays, so the cancel touched only the current user's
        // favourite.
        assertFalse(mine("stu001"));
        assertTrue(mine("stu002"));
    }

    /**
     * True when any favourites row pairs the given user with resource 900; an empty table gives
     * false.
     */
    private boolean mine(String user) {
        synchronized (server.store()) {
            for (com.google.gson.JsonElement e : server.store().table("favorites")) {
                if (user.equals(e.getAsJsonObject().get("UserID").getAsString())
                        && "900".equals(e.getAsJsonObject().get("ResID").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
