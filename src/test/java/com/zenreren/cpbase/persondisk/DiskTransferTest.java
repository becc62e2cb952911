/*
 * Uploads two files through the disk screen's picker result, then checks the transfer list: the
 * used-space total in its header, the finished rows, the deletion of one row and the clearing of
 * the rest. The server store must still hold both files at the end. tearDown destroys the disk
 * screen so its upload listeners are released before the stub server stops.
 */
package com.zenreren.cpbase.persondisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.persondisk.activities.PersonalResShareActivity;
import com.zenreren.cpbase.persondisk.activities.PersonalTransmitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** stu001's transfer list: finished uploads listed with the space used, one deleted, the rest cleared. */
@RunWith(RobolectricTestRunner.class)
public class DiskTransferTest {
    private StubServer server;
    /**
     * Kept in a field so tearDown can destroy the disk screen even when the test fails part way.
     */
    private org.robolectric.android.controller.ActivityController<PersonalResShareActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy(); // it leaves the upload queue's listeners, as when the user leaves
        Stub.forget();
        server.stop();
    }

    /**
     * Counts the diskItems records that are not folders, under the store's lock.
     */
    private int onDisk() {
        synchronized (server.store()) {
            int n = 0;
            for (JsonElement e : server.store().table("diskItems")) if (!e.getAsJsonObject().get("IsFolder").getAsBoolean()) n++;
            return n;
        }
    }

    /**
     * Builds a view for every adapter position, so rows scrolled out of sight are counted too, and
     * collects all their texts.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(Stub.texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    @Test
    public void finishedUploadsAreListedDeletedAndCleared() throws Exception {
        screen = Robolectric.buildActivity(PersonalResShareActivity.class).setup();
        PersonalResShareActivity disk = screen.get();
        Stub.await(() -> false, 1500); // the resource server's address comes in the background
        ArrayList<String> paths = new ArrayList<>();
        for (String name : new String[]{"周报.doc", "名单.txt"}) {
            File local = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            // Zero-filled files of 40000 and 13000 bytes.
            Files.write(local.toPath(), new byte[name.equals("周报.doc") ? 40000 : 13000]);
            paths.add(local.getPath());
        }
        shadowOf(disk).callOnActivityResult(10086, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("Path", paths).putExtra("ResType", 400));
        assertTrue(Stub.await(() -> onDisk() == 2, 15000));

        disk.findViewById(R.id.transList).performClick();
        PersonalTransmitActivity transfers = Robolectric.buildActivity(PersonalTransmitActivity.class,
                Stub.nextStarted(disk, 5000)).setup().get();
        View content = transfers.findViewById(android.R.id.content);
        // The header shows the space used: 40000 + 13000 = 53000 bytes, and 53000 / 1024 ≈ 51.76,
        // shown as 51.8K.
        assertTrue(Stub.await(() -> Stub.texts(content).toString().contains("51.8K"), 10000));
        ListView list = ((PullToRefreshListView) content.findViewById(R.id.pulllistview)).getRefreshableView();
        assertTrue(Stub.await(() -> rows(list).containsAll(java.util.Arrays.asList("上传完成", "周报.doc", "名单.txt")), 10000));

        View first = list.getChildAt(list.getHeaderViewsCount());
        // Either file may come first, so the first row's text decides which name is expected to
        // vanish.
        String gone = Stub.texts(first).contains("周报.doc") ? "周报.doc" : "名单.txt";
        first.findViewById(R.id.delete_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deleted name must be gone while some row remains for the clear step.
        assertTrue(Stub.await(() -> !rows(list).contains(gone) && rows(list).size() > 0, 5000));
        // The clear control is found on a view built for the first row after the headers.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.personal_upload_tvClear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(rows(list).toString(), Stub.await(() -> !rows(list).contains("上传完成"), 5000));
        assertEquals(2, onDisk()); // the list forgets the transfers, the disk keeps the files
    }
}
