/*
 * Seeds the stub server's favourite tables for stu001 in setUp, then walks the favourites screen:
 * the recent list, the classification tab's folder tabs, sorting a folder's list by name, batch
 * deletion of two items and search. Lists are read through their adapters rather than their
 * attached children, so rows off screen count too. Server tables are changed and read under the
 * store's lock.
 */
package com.zenreren.cpbase.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.favorite.activities.FavoriteMainActivity;
import com.zenreren.cpbase.favorite.activities.SearchActivity;
import com.zenreren.cpbase.favorite.fragment.FavoriteContentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** 我的收藏, classification tab: the folders (not 帖子), a folder's list sorted by name, multi-select delete, search. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteClassifyTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
        synchronized (server.store()) {
            JsonObject folder = new JsonObject();
            // The folder row is built from name/value pairs; its FolderName 微课 is the tab name the
            // test later expects to see.
            for (String[] kv : new String[][]{{"FolderID", "F3"}, {"FolderName", "微课"}, {"PID", "0"}, {"SysID", "280"}, {"FolderType", "3"}}) {
                folder.addProperty(kv[0], kv[1]);
            }
            server.store().table("favFolders").add(folder);
            // Three items share folder F2 and one goes to F3. Each CollectTime is one day after
            // the previous, which gives F2 the newest-first order C练习, A课件, B讲义.
            favourite("901", "B讲义", "F2", "2026-12-01 08:00:00");
            favourite("902", "A课件", "F2", "2026-12-02 08:00:00");
            favourite("903", "C练习", "F2", "2026-12-03 08:00:00");
            favourite("904", "A微课视频", "F3", "2026-12-04 08:00:00");
        }
    }

    /**
     * Adds one favourite row. The array holds keys and values alternately, so i steps by two. It
     * takes no lock itself and is called inside setUp's synchronized block.
     */
    private void favourite(String id, String name, String folder, String time) {
        JsonObject row = new JsonObject();
        String[] kv = {"UserID", "stu001", "ResID", id, "ResName", name, "ResAbstract", "", "FolderType", "1", "FolderID", folder,
                "SysID", "270", "SubjectID", "", "ResType", "1", "ResTypeName", "资源", "ResLinkForWeb", "", "ResLinkForAndroid", "",
                "ResLinkForIos", "", "ResRemark", "", "CollectTime", time};
        for (int i = 0; i < kv.length; i += 2) {
            row.addProperty(kv[i], kv[i + 1]);
        }
        server.store().table("favorites").add(row);
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * getView with a null convert view builds a fresh row for every adapter position. Rows without
     * a title view, such as the header, are skipped.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View title = row == null ? null : row.findViewById(R.id.favorite_res_titleText); // not the list's header
            if (title != null) {
                out.add(((android.widget.TextView) title).getText().toString());
            }
        }
        return out;
    }

    /**
     * Taps the select icon of the first adapter row that contains the name, and fails with the
     * name as the message when no row does.
     */
    private static void select(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && Stub.texts(row).contains(name)) {
                row.findViewById(R.id.selectIcon).performClick();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Names come back in the table's stored order.
     */
    private List<String> serverNames() {
        List<String> out = new ArrayList<>();
        synchronized (server.store()) {
            server.store().table("favorites").forEach(e -> out.add(e.getAsJsonObject().get("ResName").getAsString()));
        }
        return out;
    }

    @Test
    public void foldersSortMultiSelectDeleteAndSearch() {
        Intent desktop = new Intent().setClassName("com.zenreren.cpbase", FavoriteMainActivity.class.getName());
        FavoriteMainActivity activity = Robolectric.buildActivity(FavoriteMainActivity.class, desktop).setup().get();
        assertTrue(Stub.await(() -> Stub.texts(activity.getWindow().getDecorView()).contains("C练习"), 10000)); // recent list
        // the 分类 tab takes the folders that have come by then: tap once the folder list's answer is in
        Object main = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.zenreren.cpbase.favorite.fragment.FavoriteMainFragment).findFirst().get();
        // mRootList is read by reflection, and the tab is tapped only once that list is no longer
        // empty.
        assertTrue(Stub.await(() -> !((List<?>) org.robolectric.util.ReflectionHelpers.getField(main, "mRootList")).isEmpty(), 10000));
        activity.findViewById(R.id.favorite).performClick(); // 分类
        // The condition never holds, so the call only waits 300 ms for the tab bar to fill.
        Stub.await(() -> false, 300);
        List<String> tabs = Stub.texts(activity.findViewById(R.id.titleBar));
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("资源", "微课")));
        assertFalse(tabs.contains("帖子"));

        // The content fragment is searched for among child fragments first, then among the
        // activity's own fragments.
        FavoriteContentFragment content = (FavoriteContentFragment) activity.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof FavoriteContentFragment).findFirst()
                .orElseGet(() -> (FavoriteContentFragment) activity.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof FavoriteContentFragment).findFirst().get());
        ListView list = ((PullToRefreshListView) content.getView().findViewById(R.id.pulllistview)).getRefreshableView();
        assertTrue(Stub.await(() -> names(list).equals(Arrays.asList("C练习", "A课件", "B讲义")), 10000)); // newest first

        content.getView().findViewById(R.id.sort).performClick();
        // The name-ascending entry in the sort popup must reorder the list to A课件, B讲义, C练习.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_name_sort_up).performClick();
        assertTrue(names(list).toString(), Stub.await(() -> names(list).equals(Arrays.asList("A课件", "B讲义", "C练习")), 10000));

        content.getView().findViewById(R.id.batchOperate).performClick();
        select(list, "A课件");
        select(list, "C练习");
        assertEquals("取消收藏成功！", Stub.clickForToast(content.getView().findViewById(R.id.delete), 10000));
        // The server keeps B讲义 and A微课视频 in insertion order, so the deletion removed exactly the
        // two picked rows.
        assertEquals(Arrays.asList("B讲义", "A微课视频"), serverNames());
        // The folder's list drops to the one remaining F2 item.
        assertTrue(Stub.await(() -> names(list).equals(Arrays.asList("B讲义")), 10000));

        activity.findViewById(R.id.ivActionBarRight).performClick();
        Intent search = Stub.nextStarted(activity, 3000);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity searching = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.etSearch)).setText("A");
        searching.findViewById(R.id.tvOperate).performClick();
        ListView found = ((PullToRefreshListView) searching.findViewById(R.id.pulllistview)).getRefreshableView();
        assertTrue(Stub.await(() -> names(found).equals(Arrays.asList("A微课视频")), 10000));
    }
}
