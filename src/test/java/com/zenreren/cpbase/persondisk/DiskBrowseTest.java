/*
 * Checks the personal disk screen of stu001 against a stub server whose store setUp seeds with a
 * folder, a handout inside it and three files at the root. The tests read the list through
 * shown(), which renders every adapter row and keeps only the seeded names, and expect() waits
 * until that order matches. Sorting, the category popup, batch delete and move, and opening and
 * leaving a folder are driven by taps, with the store read directly to check what the server did.
 * Private popup fields are reached by reflection, and results from other screens are delivered by
 * hand.
 */
package com.zenreren.cpbase.persondisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.persondisk.activities.BatchOperateActivity;
import com.zenreren.cpbase.persondisk.activities.PersonalResMoveActivity;
import com.zenreren.cpbase.persondisk.activities.PersonalResShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** stu001's personal disk: sort orders, categories with their counts, batch delete and move, a folder opened and left. */
@RunWith(RobolectricTestRunner.class)
public class DiskBrowseTest {
    /**
     * The seeded names; shown() keeps only these, dropping any other text a row shows.
     */
    private static final List<String> NAMES = Arrays.asList("资料", "讲义.pdf", "a.jpg", "b.mp3", "c.doc");
    private StubServer server;
    /**
     * Kept so tearDown can pause, stop and destroy the screen.
     */
    private org.robolectric.android.controller.ActivityController<PersonalResShareActivity> screen;
    private PersonalResShareActivity disk;
    private ListView list;
    /**
     * The folder's id, used as the handout's PID and to check where c.doc is moved.
     */
    private String folderId;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
        synchronized (server.store()) { // a folder holding a handout, and three files beside it
            folderId = server.store().newId();
            // Update times rise in the order added, so sorted by time the root shows the folder,
            // then b.mp3, c.doc, a.jpg.
            add(folderId, true, "资料", "", null, null, "2026-12-01 08:00:00");
            add(server.store().newId(), false, "讲义.pdf", folderId, "900", "1", "2026-12-01 09:00:00");
            add(server.store().newId(), false, "b.mp3", "", "500", "3", "2026-12-02 08:00:00");
            add(server.store().newId(), false, "c.doc", "", "300", "1", "2026-12-03 08:00:00");
            add(server.store().newId(), false, "a.jpg", "", "100", "4", "2026-12-04 08:00:00");
        }
        screen = Robolectric.buildActivity(PersonalResShareActivity.class).setup();
        disk = screen.get();
        list = ((PullToRefreshListView) disk.findViewById(R.id.shareListView)).getRefreshableView();
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy(); // it leaves the upload queue's listeners, as when the user leaves
        Stub.forget();
        server.stop();
    }

    /**
     * Builds one store row; folders get no size, path or type. The path ends in the name's
     * extension, cut from its first dot, so 讲义.pdf gives ".pdf". Called inside the store lock in
     * setUp.
     */
    private void add(String id, boolean folder, String name, String pid, String size, String type, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("FileID", id);
        o.addProperty("OwnerID", "stu001");
        o.addProperty("IsFolder", folder);
        o.addProperty("FileName", name);
        o.addProperty("PID", pid);
        if (!folder) {
            o.addProperty("FileSize", size);
            o.addProperty("FilePath", "/PersonDisk/stu001/" + id + name.substring(name.indexOf('.')));
            o.addProperty("FileType", type);
        }
        o.addProperty("UpdateTime", time);
        server.store().table("diskItems").add(o);
    }

    /**
     * Returns the first row with that name, or null once it has been deleted.
     */
    private JsonObject item(String name) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("diskItems")) {
                if (e.getAsJsonObject().get("FileName").getAsString().equals(name)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The disk's names as the list's rows show them, in order (the screen shows only the first few). */
    private static List<String> shown(ListView view) {
        List<String> out = new ArrayList<>();
        // getView with a null convertView renders each row fresh, so rows off screen count too.
        for (int i = 0; i < view.getAdapter().getCount(); i++) out.addAll(Stub.texts(view.getAdapter().getView(i, null, view)));
        // retainAll keeps the rendered order, giving the names top to bottom.
        out.retainAll(NAMES);
        return out;
    }

    private void expect(String names) {
        // The failure message is the order seen when the wait began.
        assertTrue(shown(list).toString(), Stub.await(() -> shown(list).toString().equals(names), 10000));
    }

    private void sort(int arrow) {
        // The sort popup is a private field, read by reflection after the sort button shows it;
        // arrow chooses the key and direction.
        disk.findViewById(R.id.sort).performClick();
        ((PopupWindow) ReflectionHelpers.getField(disk, "sortWindow")).getContentView().findViewById(arrow).performClick();
    }

    @Test
    public void sortOrdersAndCategoriesWithTheirCounts() {
        expect("[资料, b.mp3, c.doc, a.jpg]"); // by time, oldest first
        sort(R.id.iv_name_sort_up);
        expect("[资料, a.jpg, b.mp3, c.doc]");
        sort(R.id.iv_class_sort_up);
        expect("[资料, c.doc, b.mp3, a.jpg]"); // document 1, audio 3, photo 4
        disk.findViewById(R.id.titleText).performClick();
        View categories = ((PopupWindow) ReflectionHelpers.getField(disk, "mClassificationPop")).getContentView();
        // Counts cover every folder: 全部 counts the four files but not the folder, and the handout
        // inside the folder joins c.doc under 文档.
        assertTrue(Stub.await(() -> Stub.texts(categories).containsAll(Arrays.asList("全部（4）", "文档（2）", "图片（1）", "音频（1）", "视频（0）")), 10000));
        categories.findViewById(R.id.LLDoc).performClick();
        expect("[讲义.pdf, c.doc]"); // documents in every folder, by time
        sort(R.id.iv_size_sort_up);
        // By size upward: c.doc at 300 comes before 讲义.pdf at 900.
        expect("[c.doc, 讲义.pdf]");
    }

    @Test
    public void batchDeleteAndMoveThenTheFolderIsOpenedAndLeft() {
        expect("[资料, b.mp3, c.doc, a.jpg]");
        // The first row after the list headers is long-pressed, which starts the batch screen.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Intent intent = Stub.nextStarted(disk, 5000);
        BatchOperateActivity batch = Robolectric.buildActivity(BatchOperateActivity.class, intent).setup().get();
        ListView rows = batch.findViewById(R.id.shareListView);
        rows.performItemClick(rows.getChildAt(1), 1, 0); // b.mp3
        rows.performItemClick(rows.getChildAt(3), 3, 0); // a.jpg
        batch.findViewById(R.id.delete_ll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletions reach the store while c.doc stays.
        assertTrue(Stub.await(() -> item("b.mp3") == null && item("a.jpg") == null, 10000));
        assertTrue(item("c.doc") != null);

        shadowOf(disk).callOnActivityResult(0, 0, null); // back from the batch screen: the list reloads
        expect("[资料, c.doc]");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        batch = Robolectric.buildActivity(BatchOperateActivity.class, Stub.nextStarted(disk, 5000)).setup().get();
        ListView own = batch.findViewById(R.id.shareListView);
        own.performItemClick(own.getChildAt(0), 0, 0); // 资料 into itself: the server moves nothing
        batch.findViewById(R.id.remove_ll).performClick();
        PersonalResMoveActivity refused = Robolectric.buildActivity(PersonalResMoveActivity.class, Stub.nextStarted(batch, 5000)).setup().get();
        ListView into = refused.findViewById(R.id.moveListView);
        assertTrue(Stub.await(() -> Stub.texts(into).contains("资料"), 10000));
        // Tapping the first folder row chooses the move target.
        into.performItemClick(into.getChildAt(0), 0, 0);
        Stub.await(() -> false, 1000);
        // The server refuses the move, and the move button's tap yields the failure toast.
        assertEquals("文件移动失败", Stub.clickForToast(refused.findViewById(R.id.moveToFolder), 10000));
        // The root still holds 资料 and c.doc, so in the new batch screen row 1 is c.doc.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        batch = Robolectric.buildActivity(BatchOperateActivity.class, Stub.nextStarted(disk, 5000)).setup().get();
        ListView again = batch.findViewById(R.id.shareListView);
        again.performItemClick(again.getChildAt(1), 1, 0); // c.doc
        batch.findViewById(R.id.remove_ll).performClick();
        PersonalResMoveActivity move = Robolectric.buildActivity(PersonalResMoveActivity.class, Stub.nextStarted(batch, 5000)).setup().get();
        ListView folders = move.findViewById(R.id.moveListView);
        assertTrue(Stub.await(() -> Stub.texts(folders).contains("资料"), 10000));
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        Stub.await(() -> false, 1000);
        move.findViewById(R.id.moveToFolder).performClick();
        // The move is confirmed by c.doc's PID becoming the folder's id.
        assertTrue(Stub.await(() -> folderId.equals(item("c.doc").get("PID").getAsString()), 10000));

        shadowOf(disk).callOnActivityResult(0, 0, null);
        // Only the folder stays at the root.
        expect("[资料]");
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        // Inside, 讲义.pdf, the older, comes before the moved c.doc.
        expect("[讲义.pdf, c.doc]");
        // The breadcrumbs sit in the first child of personalDirView.
        ViewGroup crumbs = (ViewGroup) ((ViewGroup) disk.findViewById(R.id.personalDirView)).getChildAt(0);
        crumbs.getChildAt(0).performClick(); // the root crumb
        // Leaving the folder shows the root again.
        expect("[资料]");
    }
}
