/*
 * Exercises the personal disk's file and folder actions against the stub server and checks their
 * results in the server's store, not only on screen. setUp logs stu001 in and opens
 * PersonalResShareActivity once per test. The tests then click through its folder dialog, row
 * actions, move screen and search screen, read the resulting toasts, and look up records in the
 * store's diskItems table by FileName. Screens the disk starts are built from the intents it
 * sends, since Robolectric does not launch them.
 */
package com.zenreren.cpbase.persondisk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.persondisk.activities.PersonalResMoveActivity;
import com.zenreren.cpbase.persondisk.activities.PersonalResSearchActivity;
import com.zenreren.cpbase.persondisk.activities.PersonalResShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import stubserver.StubServer;

/** stu001's personal disk against stubs/server: upload, folders (a name that exists refused), move, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class DiskTest {
    private StubServer server;
    /**
     * Built in setUp for every test; list is the refreshable list inside the disk screen's
     * pull-to-refresh view.
     */
    private PersonalResShareActivity disk;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
        disk = Robolectric.buildActivity(PersonalResShareActivity.class).setup().get();
        list = ((PullToRefreshListView) disk.findViewById(R.id.shareListView)).getRefreshableView();
        Stub.await(() -> false, 1500); // the list and the resource server's address come in the background
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * Returns the first diskItems record whose FileName equals name, or null, holding the store's
     * lock while its table is walked.
     */
    private JsonObject item(String name) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("diskItems")) {
                if (e.getAsJsonObject().get("FileName").getAsString().equals(name)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Types the name into the folder dialog (new or rename) and confirms; returns the toast. */
    private String nameDialog(String name) {
        // Uses whichever dialog was shown last, so it must follow the click that opens the name
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editName)).setText(name);
        return Stub.clickForToast(dialog.getButton(AlertDialog.BUTTON_POSITIVE), 10000);
    }

    /** Opens the action row of the list entry with that name and clicks one of its actions. */
    private void action(String name, int id) {
        assertTrue(Stub.await(() -> Stub.texts(list).contains(name), 10000));
        // Only laid-out children are searched; if none shows the name, nothing is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Stub.texts(list.getChildAt(i)).contains(name)) {
                int at = i;
                android.view.View pull = list.getChildAt(at).findViewById(R.id.resPullIcon);
                (pull != null ? pull : list.getChildAt(at).findViewById(R.id.folderPullIcon)).performClick();
                // The 300 ms wait lets the action area appear before the action is looked up by
                // id.
                Stub.await(() -> false, 300);
                list.getChildAt(at).findViewById(id).performClick();
                return;
            }
        }
    }

    @Test
    public void anUploadedFileKeepsItsBytesAndMovesIntoANewFolder() throws Exception {
        // 50000 bytes split into chunks of 20480 gives two full chunks and a last one of 9040.
        byte[] original = new byte[50000]; // three 20 KiB chunks, the last one short
        new Random(3).nextBytes(original);
        File local = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "作业.doc");
        Files.write(local.toPath(), original);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(local.getPath());
        // what the local file picker (SelectMultiFileFragmentActivity) hands back
        shadowOf(disk).callOnActivityResult(10086, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("Path", paths).putExtra("ResType", 400));
        // The record appears in diskItems once the upload has been registered with the server.
        assertTrue(Stub.await(() -> item("作业.doc") != null, 15000));
        // the server keeps the file before the app hears of it: its toast comes before the folder's
        assertTrue(Stub.await(() -> ShadowToast.showedToast("作业.doc上传成功"), 15000));
        synchronized (server.store()) {
            // The record's FilePath, lowercased, is the store's key for the bytes, which must
            // equal the local file's.
            assertArrayEquals(original, server.store().files.get(item("作业.doc").get("FilePath").getAsString().toLowerCase()));
        }

        disk.findViewById(R.id.newFolder).performClick();
        assertEquals("新建文件夹成功", nameDialog("资料"));
        disk.findViewById(R.id.newFolder).performClick();
        // A second folder with the same name is refused with a toast of its own.
        assertEquals("文件夹已存在", nameDialog("资料"));

        shadowOf(disk).callOnActivityResult(0, 0, null); // back from the transfer list: the list reloads
        Stub.await(() -> false, 1500);
        action("作业.doc", R.id.res_remove_ll);
        Intent intent = Stub.nextStarted(disk, 5000);
        PersonalResMoveActivity move = Robolectric.buildActivity(PersonalResMoveActivity.class, intent).setup().get();
        ListView folders = move.findViewById(R.id.moveListView);
        assertTrue(Stub.await(() -> Stub.texts(folders).contains("资料"), 10000));
        // Clicks the row at position 0, which the test takes to be 资料.
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        Stub.await(() -> false, 1000);
        move.findViewById(R.id.moveToFolder).performClick();
        String folderId = item("资料").get("FileID").getAsString();
        // The move is done once the file's PID equals the folder's FileID.
        assertTrue(Stub.await(() -> folderId.equals(item("作业.doc").get("PID").getAsString()), 10000));
    }

    @Test
    public void aFolderIsRenamedButNotToANameThatExistsFoundAndDeleted() {
        disk.findViewById(R.id.newFolder).performClick();
        nameDialog("照片");
        disk.findViewById(R.id.newFolder).performClick();
        nameDialog("旧照片");
        action("旧照片", R.id.edit_ll);
        // Renaming to a name that exists is refused, and the store still holds the old name.
        assertEquals("文件夹已存在", nameDialog("照片"));
        assertNotNull(item("旧照片"));
        action("旧照片", R.id.edit_ll);
        assertEquals("旧照片重命名成功", nameDialog("二年级照片"));
        assertNotNull(item("二年级照片"));
        disk.findViewById(R.id.searchIV).performClick();
        PersonalResSearchActivity search = Robolectric.buildActivity(PersonalResSearchActivity.class,
                Stub.nextStarted(disk, 5000)).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("照片");
        search.findViewById(R.id.tvOperate).performClick();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.personalpulllistview)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(found).containsAll(Arrays.asList("照片", "二年级照片")), 10000));
        // action works on the disk screen's list, not on the search results, so the folder is
        // deleted through the disk list.
        action("二年级照片", R.id.delete_ll);
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("二年级照片删除成功", Stub.clickForToast(sure.getButton(AlertDialog.BUTTON_POSITIVE), 10000));
        assertEquals(null, item("二年级照片"));
    }
}
