/*
 * Drives the note tool through Robolectric activities against a StubServer started before each
 * test and stopped after it, with Stub.forget called at both ends. Most tests log in as a student,
 * open the list from the data base screen through notes(), then follow started intents into the
 * add, edit, search, subject and image screens, building each activity by hand. Server data is
 * read and changed through server.store() under its lock, and changes made before notes() are what
 * the first list load sees. Stub.await polls a condition until a timeout; a condition that is
 * always false turns it into a fixed pause.
 */
package com.mellevia.stu.notetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellevia.stu.notetool.activity.AddNoteActivity;
import com.mellevia.stu.notetool.activity.EditNoteActivity;
import com.mellevia.stu.notetool.activity.NoteActivity;
import com.mellevia.stu.notetool.activity.NoteSubjectActivity;
import com.mellevia.stu.notetool.activity.SearchNoteActivity;
import com.mellevia.stu.notetool.activity.ShowImageActivity;
import com.mellevia.stu.notetool.adapter.NoteAdapter;
import com.mellevia.stu.notetool.model.NoteBean;
import com.mellevia.stu.notetool.network.api.SafeApiManager;
import com.mellevia.stu.notetool.network.postbody.NoteInfoPostBody;
import com.mellevia.stu.notetool.network.response.ApiResponse;
import com.mellevia.stu.notetool.network.response.NoteResponse;
import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.TextViewUtils;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.basic.activities.DataBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import stubserver.StubServer;

/** The note tool of a student, opened from the data base screen's "my notes" row, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Server for the current test; its store holds the notes table and the uploaded files the
     * tests seed and check.
     */
    private StubServer server;

    /**
     * Each test starts its own server; Stub.forget runs here and again in tearDown.
     */
    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * Logs the account in on the server and brings a DataBaseActivity through its full start-up
     * lifecycle.
     */
    private DataBaseActivity dataBase(String account) throws Exception {
        Stub.login(server, account);
        return Robolectric.buildActivity(DataBaseActivity.class).setup().get();
    }

    /** "My notes" as a student taps it: the note server's address from the SOAP call, then the list. */
    private NoteActivity notes() throws Exception {
        // The student account; the first test shows that the teacher account tea001 never gets the
        // row.
        DataBaseActivity base = dataBase("stu001");
        View row = base.findViewById(com.zenreren.cpbase.R.id.noteBase);
        // The row becomes visible only after the account's data has come, so it is polled for up
        // to 8 seconds before the click.
        assertTrue(Stub.await(() -> row.getVisibility() == View.VISIBLE, 8000));
        row.performClick();
        // The click starts an activity instead of showing one, so the started intent is captured
        // and checked for NoteActivity.
        Intent intent = Stub.nextStarted(base, 8000);
        assertEquals(NoteActivity.class.getName(), intent.getComponent().getClassName());
        // The list is built from that same intent, keeping whatever extras the data base screen
        // put in it.
        NoteActivity list = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        // Waits for the first page of notes; the wait is not asserted, so a list that stays empty
        // still returns after 8 seconds.
        Stub.await(() -> !adapter(list).getNoteList().isEmpty(), 8000);
        return list;
    }

    private static NoteAdapter adapter(NoteActivity list) {
        // The RecyclerView's adapter holds the loaded NoteBeans, which is where the tests read
        // titles and contents.
        return (NoteAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static List<String> titles(NoteActivity list) {
        // Titles in adapter order, which the tests compare as a whole through toString, e.g.
        // "[古诗词, 函数的单调性]".
        List<String> out = new ArrayList<>();
        for (NoteBean bean : adapter(list).getNoteList()) {
            out.add(bean.getNoteTitle());
        }
        return out;
    }

    private static String toast() {
        // Text of the last toast the tool kept in TextViewUtils.toast; null when none has been
        // shown.
        return TextViewUtils.toast == null ? null
                : ((TextView) TextViewUtils.toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private JsonObject note(String title) {
        // The server reads and writes the store while it serves requests, so every access holds
        // its lock.
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("notes")) {
                if (e.getAsJsonObject().get("NoteTitle").getAsString().equals(title)) {
                    // First note whose NoteTitle equals the title; null when there is none, which
                    // the delete test relies on.
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static void confirm() {
        // Clicks the confirm button of the most recently shown dialog, as after a delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
    }

    private static String signed(NoteInfoPostBody body) throws Exception {
        // The call blocks until its first response, so it runs on a separate thread and get()
        // waits for the answer.
        ApiResponse<NoteResponse> answer = Executors.newSingleThreadExecutor()
                .submit(() -> SafeApiManager.getTestApi(3).getNoteList(body).blockingFirst()).get();
        // Error code and total count joined by a space, with "null" when the answer carries no
        // Result.
        return answer.ErrorCode + " " + (answer.Result == null ? null : answer.Result.TotalCount);
    }

    @Test
    public void myNotesListsTheStudentsNotesAndATeacherHasNoRow() throws Exception {
        // The seeded data gives the student exactly one note, both in the adapter and among the
        // row texts.
        NoteActivity list = notes();
        assertEquals("[函数的单调性]", titles(list).toString());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(Stub.texts(rows).contains("函数的单调性"));
        // Clears stub state before logging in again with the teacher account.
        Stub.forget();
        DataBaseActivity base = dataBase("tea001");
        // A condition that never holds makes this a 1.5 second pause, giving the screen time to
        // settle the row's visibility.
        Stub.await(() -> false, 1500);
        assertEquals(View.INVISIBLE, base.findViewById(com.zenreren.cpbase.R.id.noteBase).getVisibility());
    }

    @Test
    public void anEmptyNoteIsRefusedAndASavedOneListsFirst() throws Exception {
        synchronized (server.store()) {
            // Unmarking the seeded note as a key point lets the key-point filter below leave only
            // the new note.
            note("函数的单调性").addProperty("IsKeyPoint", 0);
        }
        NoteActivity list = notes();
        list.findViewById(R.id.ll_add_note).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();
        // Saving with no title or content is refused with a toast, and the add screen stays open.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("笔记内容不能为空！", toast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_note_title)).setText("三角函数");
        ((EditText) add.findViewById(R.id.et_note_content)).setText("sin²x+cos²x=1");
        // Marks the new note as a key point, which the server then stores as IsKeyPoint 1.
        add.findViewById(R.id.ll_key_point).performClick();
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(Stub.await(add::isFinishing, 8000));
        assertEquals(1, note("三角函数").get("IsKeyPoint").getAsInt());
        // After the save the list reloads with the seeded note plus the new one, the new note
        // first.
        assertTrue(Stub.await(() -> titles(list).size() == 2, 8000));
        assertEquals("三角函数", titles(list).get(0));

        list.findViewById(R.id.ll_star).performClick();       // key points only
        assertTrue(Stub.await(() -> titles(list).toString().equals("[三角函数]"), 8000));
    }

    /** A note saved under the subject picked on the add screen lists with that subject's name. */
    @Test
    public void aNoteListsWithTheNameOfTheSubjectPickedForIt() throws Exception {
        NoteActivity list = notes();
        list.findViewById(R.id.ll_add_note).performClick();
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_note_title)).setText("现在进行时");
        ((EditText) add.findViewById(R.id.et_note_content)).setText("be doing");
        // Each poll taps the field again and returns the latest popup's ListView, or null to keep
        // waiting.
        ListView subjects = Stub.await(() -> {               // the choice opens once the subjects have come
            add.findViewById(R.id.tv_note_subject).performClick();
            android.widget.PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return choice == null ? null : (ListView) choice.getContentView();
        }, 8000);
        for (int i = 0; i < subjects.getCount(); i++) {
            // Clicks the row whose item equals the subject's name.
            if ("英语".equals(subjects.getItemAtPosition(i))) {
                subjects.performItemClick(null, i, 0);
            }
        }
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(Stub.await(add::isFinishing, 8000));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Each row shows its subject name followed by " | "; the new note lists under the picked
        // subject while the seeded one keeps its own.
        assertTrue(Stub.await(() -> Stub.texts(rows).contains("英语 | 我的笔记"), 8000));
        assertTrue(Stub.texts(rows).contains("数学 | "));
    }

    @Test
    public void anEditedNoteIsSavedAndShownChanged() throws Exception {
        NoteActivity list = notes();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A tap on the first row's content opens that note for editing.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
        EditText content = edit.findViewById(R.id.et_note_content);
        // The edit screen fills the text only once the note has come from the server, so the test
        // waits for the seeded content before replacing it.
        assertTrue(Stub.await(() -> content.getText().toString().startsWith("增函数：x1<x2"), 8000));
        content.setText("减函数：x1<x2时f(x1)>f(x2)");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(Stub.await(edit::isFinishing, 8000));
        // The server copy holds the edited text with < and > written as &lt; and &gt;.
        assertTrue(note("函数的单调性").get("NoteContent").getAsString().contains("减函数：x1&lt;x2时f(x1)&gt;f(x2)"));
        // The list picks up the change without the test rebuilding it.
        assertTrue(Stub.await(() -> adapter(list).getNoteList().get(0).getNoteContent().contains("减函数"), 8000));
    }

    @Test
    public void aSearchFindsTheNoteAndOpensIt() throws Exception {
        NoteActivity list = notes();
        list.findViewById(R.id.fl_search).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        SearchNoteActivity search = Robolectric.buildActivity(SearchNoteActivity.class, intent).setup().get();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.ed_search)).setText("没有这个");
        // A search with no match: after a 1.5 second pause the results list is GONE.
        search.findViewById(R.id.tv_search).performClick();
        Stub.await(() -> false, 1500);
        assertEquals(View.GONE, rows.getVisibility());
        ((EditText) search.findViewById(R.id.ed_search)).setText("单调");
        search.findViewById(R.id.tv_search).performClick();
        // A match makes the results list visible, with the matching title among its rows.
        assertTrue(Stub.await(() -> rows.getVisibility() == View.VISIBLE, 8000));
        assertTrue(Stub.texts(rows).toString().contains("单调"));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), open.getComponent().getClassName());
        // The edit screen receives the whole NoteBean as a Serializable extra under "NoteBean".
        assertEquals("函数的单调性", ((NoteBean) open.getSerializableExtra("NoteBean")).getNoteTitle());
    }

    /** A search for part of a formula, bracket and all, lists the note that holds it. */
    @Test
    public void aSearchForPartOfAFormulaListsTheNote() throws Exception {
        NoteActivity list = notes();
        list.findViewById(R.id.fl_search).performClick();
        SearchNoteActivity search = Robolectric.buildActivity(SearchNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.ed_search)).setText("f(x1");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(Stub.await(() -> rows.getVisibility() == View.VISIBLE, 8000));
        assertTrue(Stub.texts(rows).contains("函数的单调性"));
    }

    @Test
    public void aDeletedNoteIsGoneFromTheListAndTheServer() throws Exception {
        NoteActivity list = notes();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The row's delete button asks first; confirm() answers the dialog.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        confirm();
        assertTrue(Stub.await(() -> adapter(list).getNoteList().isEmpty(), 8000));
        // With no notes left the empty view shows, and the note is gone from the server's table.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
        assertNull(note("函数的单调性"));
    }

    @Test
    public void theSubjectFilterShowsThatSubjectsNotesAndAllShowsEveryNote() throws Exception {
        synchronized (server.store()) {
            // A deep copy of the seeded note given another id, title and subject, so the student
            // has two notes in two subjects.
            JsonObject n = note("函数的单调性").deepCopy();
            n.addProperty("NoteID", "N2");
            n.addProperty("NoteTitle", "古诗词");
            n.addProperty("SubjectID", "Chinese");
            n.addProperty("SubjectName", "语文");
            server.store().table("notes").add(n);
        }
        NoteActivity list = notes();
        // The added note lists before the seeded one.
        assertEquals("[古诗词, 函数的单调性]", titles(list).toString());
        filter(list, "数学");
        assertTrue(Stub.await(() -> titles(list).toString().equals("[函数的单调性]"), 8000));
        // Choosing all again undoes the subject filter and both notes come back.
        filter(list, "全部");
        assertTrue(Stub.await(() -> titles(list).size() == 2, 8000));
    }

    /** The filter screen: a subject tapped, then "confirm". */
    private static void filter(NoteActivity list, String subject) {
        // Opens the subject screen through its started intent, waits for the subject's text, taps
        // it, then commits.
        list.findViewById(R.id.ll_filter).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        NoteSubjectActivity choose = Robolectric.buildActivity(NoteSubjectActivity.class, intent).setup().get();
        RecyclerView subjects = choose.findViewById(R.id.recyclerView);
        assertTrue(Stub.await(() -> Stub.texts(subjects).contains(subject), 8000));
        // Only laid-out children are searched, so the subject has to be on screen in that list.
        for (int i = 0; i < subjects.getChildCount(); i++) {
            if (Stub.texts(subjects.getChildAt(i)).contains(subject)) {
                subjects.getChildAt(i).findViewById(R.id.tv_subject).performClick();
            }
        }
        choose.findViewById(R.id.bt_commit).performClick();
        // Gives the subject screen up to 2 seconds to finish; the wait is not asserted, and the
        // callers check the list instead.
        Stub.await(choose::isFinishing, 2000);
    }

    /** Notes 笔记1 … 笔记11 beside the seeded ones, so the list has a second page. */
    private void elevenMoreNotes() {
        synchronized (server.store()) {
            // Eleven copies with ids P1 to P11 plus the seeded note make 12 notes: a first page of
            // 10 and a second of 2.
            for (int i = 1; i <= 11; i++) {
                JsonObject n = note("函数的单调性").deepCopy();
                n.addProperty("NoteID", "P" + i);
                n.addProperty("NoteTitle", "笔记" + i);
                server.store().table("notes").add(n);
            }
        }
    }

    @Test
    public void theListPagesByTenAndTheServerTakesOnlyRequestsSignedWithALiveToken() throws Exception {
        elevenMoreNotes();
        NoteActivity list = notes();
        // The first page holds 10 notes, with 笔记11 at the top.
        assertEquals(10, titles(list).size());
        assertEquals("笔记11", titles(list).get(0));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Scrolling far past the end reaches the bottom, which loads the second page: 10 + 2 = 12.
        rows.scrollBy(0, 100000);
        assertTrue(Stub.await(() -> titles(list).size() == 12, 8000));

        NoteInfoPostBody body = new NoteInfoPostBody();             // the list call, signed as the app signs it
        body.setUserID("stu001");
        body.setSysID("All");
        body.setSubjectID("All");
        body.setIsKeyPoint(-1);
        // A request signed with the current token is answered with code 0000 and a total of 12,
        // the seeded note plus the eleven copies.
        assertEquals("0000 12", signed(body));
        ConstrantManager.Token = "stale";                           // signed with a token the server does not know
        // The same request with an unknown token gets another code and no Result, hence "null".
        assertEquals("4003 null", signed(body));
    }

    /** A page that did not come while the note server was out of reach comes with the next scroll to the bottom. */
    @Test
    public void aPageThatFailedToComeLoadsOnTheNextScroll() throws Exception {
        elevenMoreNotes();
        NoteActivity list = notes();
        assertEquals(10, titles(list).size());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        String address = ConstrantManager.NOTE_URL;
        try {
            ConstrantManager.NOTE_URL = "http://127.0.0.1:1/";       // the note server out of reach for a moment
            // The scroll to the bottom asks for the second page while that address refuses
            // connections; after a 1.5 second pause the list still holds 10.
            rows.scrollBy(0, 100000);
            Stub.await(() -> false, 1500);
        } finally {
            // Restored in finally so the later steps reach the server even if the scroll throws.
            ConstrantManager.NOTE_URL = address;
        }
        assertEquals(10, titles(list).size());
        assertTrue(Stub.await(() -> {                                // the user scrolls to the bottom again
            // Each poll scrolls up a little and back to the bottom, giving the list a fresh
            // reach-the-end until the second page has come.
            rows.scrollBy(0, -300);
            rows.scrollBy(0, 100000);
            return titles(list).size() == 12;
        }, 8000));
        // Once all 12 notes are listed, the seeded note is among the row texts.
        assertTrue(Stub.texts(rows).contains("函数的单调性"));
    }

    /** A note opened again shows its picture in the text, not the loading placeholder. */
    @Test
    public void aNoteOpenedAgainShowsItsPicture() throws Exception {
        // The tool keeps its picture cache on external storage, so the storage is reported as
        // mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String a = Stub.address(server) + "NoteServer/Upload/a.png";
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8x8 PNG; its width of 8 is what tells the downloaded picture from any other drawable
        // in the span.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        synchronized (server.store()) {
            server.store().files.put("noteserver/upload/a.png", png.toByteArray());
            // The note's content becomes HTML whose img tag points at the stored picture.
            note("函数的单调性").addProperty("NoteContent", "<p>见图<img src=\"" + a + "\"/></p>");
        }
        NoteActivity list = notes();
        // Opened twice, so the picture is checked again when the note is opened another time.
        for (int i = 0; i < 2; i++) {
            ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.ll_content).performClick();
            EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            EditText content = edit.findViewById(R.id.et_note_content);
            Stub.await(() -> false, 1500);                        // the note as the server holds it has come
            assertTrue(Stub.await(() -> {
                // Exactly one image span whose bitmap is 8 pixels wide means the downloaded
                // picture is shown.
                com.mellevia.stu.notetool.View.MyImageSpan[] pictures = content.getText()
                        .getSpans(0, content.length(), com.mellevia.stu.notetool.View.MyImageSpan.class);
                return pictures.length == 1
                        && ((android.graphics.drawable.BitmapDrawable) pictures[0].getDrawable()).getBitmap().getWidth() == 8;
            }, 8000));
        }
    }

    /** The toolbar of my notes takes the theme kept in the tool's settings, else its own header picture. */
    @Test
    public void theToolbarTakesTheThemeKeptInTheSettings() throws Exception {
        // Keeps a mipmap id as the theme under "background" in the tool's "setting" preferences
        // before the list opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putInt("background", R.mipmap.notetool_empty).commit();
        NoteActivity list = notes();
        android.graphics.drawable.Drawable bar = list.findViewById(R.id.toolbar).getBackground();
        // The toolbar's bitmap must have been created from that same resource.
        assertEquals(R.mipmap.notetool_empty,
                shadowOf(((android.graphics.drawable.BitmapDrawable) bar).getBitmap()).getCreatedFromResId());
    }

    /** A tap on a picture of a note opens the viewer on that picture, with the note's others a swipe away; a tap closes it. */
    @Test
    public void aNotesPicturesOpenInTheViewerAtTheTappedOne() throws Exception {
        // a device's storage is mounted: the tool keeps its picture cache there
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String a = Stub.address(server) + "NoteServer/Upload/a.png";
        String b = Stub.address(server) + "NoteServer/Upload/b.png";
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        synchronized (server.store()) {
            server.store().files.put("noteserver/upload/a.png", png.toByteArray());
            server.store().files.put("noteserver/upload/b.png", png.toByteArray());
            note("函数的单调性").addProperty("NoteContent", "<p>见图<img src=\"" + a + "\"/>和<img src=\"" + b + "\"/></p>");
        }
        NoteActivity list = notes();
        ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.ll_content).performClick();
        EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText content = edit.findViewById(R.id.et_note_content);
        // The content's text holds each picture's URL, so b's address appears once the note has
        // loaded.
        assertTrue(Stub.await(() -> content.getText().toString().contains(b), 8000));
        // Putting the cursor at b's URL and clicking makes the edit screen open the viewer on that
        // picture.
        content.setSelection(content.getText().toString().indexOf(b));
        content.performClick();
        Intent look = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), look.getComponent().getClassName());
        // The viewer gets every picture of the note in order, a then b.
        assertEquals(java.util.Arrays.asList(a, b), look.getSerializableExtra("imageList"));

        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, look).setup().get();
        TextView index = viewer.findViewById(R.id.tv_index);
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.show_view_pager);
        // It opens on the tapped picture, the second of two, so the index reads 2/2 and the pager
        // is at item 1.
        assertEquals("2/2", index.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Paging to the first picture updates the index to 1/2.
        assertEquals("1/2", index.getText().toString());
        View page = pager.getChildAt(0);
        com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView picture = page.findViewById(R.id.view_image);
        assertTrue(Stub.await(picture::hasImage, 8000)); // the picture came from the server
        // A tap on the page closes the viewer.
        page.performClick();
        assertTrue(viewer.isFinishing());
    }
}
