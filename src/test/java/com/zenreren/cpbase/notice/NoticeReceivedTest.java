/*
 * Robolectric tests for received notices and the sender's read-status screens, all against a stub
 * server. setUp stores an attachment's bytes in the server's files and seeds notice 9101 with that
 * attachment, plus an unread inbox row for stu001. The tests download and open the attachment,
 * search, delete from the inbox, check readers and reminders for notice 500, and play media
 * embedded in a notice. They check results on screen and in the server's tables, always reading
 * the tables under the store's lock.
 */
package com.zenreren.cpbase.notice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.notice.activities.NoticeActivity;
import com.zenreren.cpbase.notice.activities.NoticeDetailActivity;
import com.zenreren.cpbase.notice.activities.NoticeDetailChildActivity;
import com.zenreren.cpbase.notice.activities.NoticeReadStatusActivity;
import com.zenreren.cpbase.notice.activities.NoticeSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import org.videolan.vlc.gui.audio.AudioManager;
import org.videolan.vlc.gui.audio.AudioViewSimple;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/** Notices on the receiving side (a seeded notice with an attachment to stu001), and the sender's read details. */
@RunWith(RobolectricTestRunner.class)
public class NoticeReceivedTest {
    /**
     * The attachment's content. Its byte length, not its character count, goes into the seeded
     * AttachmentSize.
     */
    private static final byte[] PLAN = "周一升旗，周三大扫除".getBytes(java.nio.charset.StandardCharsets.UTF_8);
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        synchronized (server.store()) {
            server.store().files.put("notice/attachment/202612/plan.txt", PLAN);
            // Gson's JsonParser accepts this unquoted-key, single-quoted form.
            server.store().table("notices").add(new JsonParser().parse("{NoticeID:'9101',PublisherID:'tea001',PublisherName:'王老师',"
                    + "PublisherIdentity:'1',NoticeTitle:'本周安排',NoticeContent:'<p>见附件</p>',ObjIDList:'stu001',ObjUniqIDList:'stu001',"
                    + "ObjTypeList:'0',ObjNameList:'张三',IsPublished:true,PublishTime:'2026-12-11 09:00:00',CreateTime:'2026-12-11 08:50:00',"
                    + "UpdateTime:'2026-12-11 09:00:00',Extra:[{AttachmentUrl:'/Notice/Attachment/202612/plan.txt',AttachmentName:'计划.txt',"
                    + "AttachmentSize:'" + PLAN.length + "'}],Receivers:['stu001']}"));
            server.store().table("noticeInbox").add(new JsonParser().parse("{NoticeID:'9101',UserID:'stu001',IsReaded:false}"));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * An inbox row counts only if it exists and carries no Deleted flag set to true, so both a
     * removed row and a flagged one count as deleted.
     */
    private boolean inInbox(String noticeId, String user) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("noticeInbox")) {
                JsonObject in = e.getAsJsonObject();
                if (noticeId.equals(in.get("NoticeID").getAsString()) && user.equals(in.get("UserID").getAsString())
                        && !(in.has("Deleted") && in.get("Deleted").getAsBoolean())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anAttachmentIsDownloadedWithTheServersBytesThenOpened() throws Exception {
        // the download folder is fixed when the app's Constant loads: keep the device's storage there, as on a device
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.ROOT).getParentFile().toPath());
        Stub.login(server, "stu001");
        // The notice id goes in the "Data" extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("Data", "9101"); // as the message centre opens it
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        GridView grid = detail.findViewById(R.id.attachmentGridView);
        // Exactly one attachment cell is expected for the single seeded Extra entry.
        assertTrue(Stub.await(() -> grid.getChildCount() == 1, 10000));
        assertTrue(Stub.texts(grid).contains("计划.txt"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(Stub.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功"), 10000));
        // The rest of the success toast after its fixed prefix is the saved file's path.
        String path = ShadowToast.getTextOfLatestToast().toString().substring("下载成功！文件保存在".length());
        // The saved file must match the server's bytes exactly.
        assertArrayEquals(PLAN, Files.readAllBytes(Paths.get(path)));

        grid.performItemClick(grid.getChildAt(0), 0, 0); // downloaded: now it opens
        Intent view = Stub.nextStarted(detail, 2000);
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The .txt attachment opens as a view intent with the plain-text type.
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void aSearchFindsOnlyMatchingReceivedNotices() throws Exception {
        Stub.login(server, "stu001");
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        notices.findViewById(R.id.searchLinearLayout).performClick();
        Intent next = Stub.nextStarted(notices, 2000);
        assertEquals(NoticeSearchActivity.class.getName(), next.getComponent().getClassName());
        NoticeSearchActivity search = Robolectric.buildActivity(NoticeSearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.searchEditText)).setText("安排");
        // searchText is the button that runs the search, and searchEditText holds the query.
        search.findViewById(R.id.searchText).performClick();
        ListView list = Stub.listShowing(search, "本周安排", 10000);
        assertNotNull(list);
        // The other notice stu001 has, notice 500, must not match this query.
        assertFalse(Stub.texts(list).contains("家长会通知"));
    }

    @Test
    public void aReceivedNoticeIsDeletedFromTheInbox() throws Exception {
        Stub.login(server, "stu001");
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = Stub.listShowing(notices, "本周安排", 10000);
        assertNotNull(list);
        Stub.row(list, "本周安排").findViewById(R.id.deleteLinearLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Stub.await(() -> Stub.row(list, "本周安排") == null, 10000));
        assertTrue(Stub.texts(list).contains("家长会通知"));
        // 9101 leaves stu001's inbox while notice 500 stays, so only the chosen notice was
        // deleted.
        assertFalse(inInbox("9101", "stu001"));
        assertTrue(inInbox("500", "stu001"));
    }

    @Test
    public void aGroupShowsItsReadersAndNonReadersAndOnlyTheUnreadAreReminded() throws Exception {
        // Every inbox row of notice 500 gets IsReaded true for stu001 and false for anyone else.
        synchronized (server.store()) { // notice 500 went to 高一(1)班学生: stu001 read it, stu002 not
            for (JsonElement e : server.store().table("noticeInbox")) {
                JsonObject in = e.getAsJsonObject();
                if ("500".equals(in.get("NoticeID").getAsString())) {
                    in.addProperty("IsReaded", "stu001".equals(in.get("UserID").getAsString()));
                }
            }
        }
        Stub.login(server, "tea001");
        Intent status = new Intent(RuntimeEnvironment.getApplication(), NoticeReadStatusActivity.class).putExtra("noticeID", "500");
        NoticeReadStatusActivity read = Robolectric.buildActivity(NoticeReadStatusActivity.class, status).setup().get();
        ExpandableListView groups = read.findViewById(R.id.elv_notice_read_status_activity);
        // The group rows arrive asynchronously, and the first one is the group that notice 500
        // went to.
        assertTrue(Stub.await(() -> groups.getChildCount() > 0, 10000));
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        Intent next = Stub.nextStarted(read, 2000);
        assertEquals(NoticeDetailChildActivity.class.getName(), next.getComponent().getClassName());
        NoticeDetailChildActivity child = Robolectric.buildActivity(NoticeDetailChildActivity.class, next).setup().get();
        View people = child.findViewById(R.id.rv_notice_detail_child_activity);
        // The screen first lists the readers, so only stu001's name shows and not stu002's.
        assertTrue(Stub.await(() -> Stub.texts(people).contains("张三"), 10000));
        assertFalse(Stub.texts(people).contains("李四"));
        // Switching to the unread tab should swap the list to stu002 only.
        child.findViewById(R.id.rb_notice_detail_child_activity_unread).performClick();
        assertTrue(Stub.await(() -> Stub.texts(people).contains("李四") && !Stub.texts(people).contains("张三"), 10000));

        // The remind button is on the read-status screen, not on the child screen.
        read.findViewById(R.id.operateText).performClick(); // remind the unread
        assertTrue(Stub.await(() -> {
            synchronized (server.store()) {
                return server.store().find("reminds", "MsgContent", "请阅读通知：家长会通知") != null;
            }
        }, 10000));
        // Every remind with this text must be addressed to stu002. The wait above made sure at
        // least one exists.
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("reminds")) {
                JsonObject m = e.getAsJsonObject();
                if ("请阅读通知：家长会通知".equals(m.get("MsgContent").getAsString())) {
                    assertEquals("stu002", m.get("UserID").getAsString());
                }
            }
        }
    }

    /** Audio and video in a notice's text (the publisher's <3$url> and <4$url> items) show in the detail; the audio plays and pauses, the video starts preparing. */
    @Test
    public void aNoticesAudioPlaysAndItsVideoStartsInTheDetail() throws Exception {
        // The media URLs are on the stub server, and only these exact strings are registered with
        // the shadow player below.
        String audio = Stub.address(server) + "Notice/Media/202612/talk.mp3";
        String video = Stub.address(server) + "Notice/Media/202612/class.mp4";
        // ShadowMediaPlayer needs media info for a data source before it can prepare it. These
        // entries give 60000 ms and 90000 ms durations with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(90000, 0));
        synchronized (server.store()) {
            JsonObject notice = new JsonParser().parse("{NoticeID:'9102',PublisherID:'tea001',PublisherName:'王老师',PublisherIdentity:'1',"
                    + "NoticeTitle:'听力材料',ObjIDList:'stu001',ObjUniqIDList:'stu001',ObjTypeList:'0',ObjNameList:'张三',IsPublished:true,"
                    + "PublishTime:'2026-12-12 09:00:00',CreateTime:'2026-12-12 09:00:00',UpdateTime:'2026-12-12 09:00:00',Extra:[],"
                    + "Receivers:['stu001']}").getAsJsonObject();
            // The content is built here to join in the URLs. Per the test's doc, <3$url> marks
            // audio and <4$url> marks video.
            notice.addProperty("NoticeContent", "请听录音<><3$" + audio + "><><4$" + video + ">");
            server.store().table("notices").add(notice);
            server.store().table("noticeInbox").add(new JsonParser().parse("{NoticeID:'9102',UserID:'stu001',IsReaded:false}"));
        }
        Stub.login(server, "stu001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("Data", "9102");
        // The controller is kept so the screen can go through pause, stop and destroy at the end.
        org.robolectric.android.controller.ActivityController<NoticeDetailActivity> controller =
                Robolectric.buildActivity(NoticeDetailActivity.class, open).setup();
        View root = controller.get().getWindow().getDecorView();
        AudioViewSimple sound = Stub.await(() -> find(root, AudioViewSimple.class), 10000);
        assertNotNull(sound);
        assertTrue(Stub.texts(root).contains("请听录音"));
        sound.findViewById(com.zx.vlclib17.R.id.ivPlay).performClick();
        // The audio player comes from AudioManager's shared instance, so the test watches the same
        // player the view starts.
        MediaPlayer player = AudioManager.getInstance().getMediaPlayer();
        assertTrue(Stub.await(player::isPlaying, 5000));
        assertEquals(audio, AudioManager.getInstance().getCurrentPath());
        // The same play icon toggles, and a second tap pauses the player.
        sound.findViewById(com.zx.vlclib17.R.id.ivPlay).performClick(); // tapped again: pauses
        assertFalse(player.isPlaying());

        JCVideoPlayer film = find(root, JCVideoPlayer.class);
        assertEquals(video, film.url);
        film.startButton.performClick();
        // A tap on start moves the video player into the preparing state with the registered URL.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, film.currentState);
        controller.pause().stop().destroy(); // the shared players are released, as on leaving the screen
    }

    /**
     * Depth-first search for the first view of the given type that isShown, which means it and all
     * its ancestors are visible. A hidden match is skipped and its children are searched instead,
     * and null is returned if nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
