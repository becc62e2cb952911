/*
 * Runs the chat module's screens under Robolectric as stu001 against a stub server:
 * recent-conversation upkeep, group-invitation notices, contact groups, leaving and dissolving
 * friend groups, the class group's file disk (chunked upload, download, forbid, report, filter,
 * sort, statistics), the file picker, video capture and voice messages. setUp logs in, builds
 * RealTime from the current user, empties the chat databases, starts ChatService and waits until
 * the server sees stu001 online. chatHome keeps the home controller in home, and next builds each
 * following screen from the last started intent, stopping home the first time it is left, tracked
 * by away. Server state is read under the store's lock or over plain HTTP.
 */
package com.zenreren.realtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.realtime.basic.activities.RealTimeActivity;
import com.zenreren.realtime.commumication.contact.activities.ContactSetActivity;
import com.zenreren.realtime.commumication.crowd.activities.CrowdDetailsActivity;
import com.zenreren.realtime.commumication.crowd.activities.MemberListActivity;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.conver.activities.CrowdConverActivity;
import com.zenreren.realtime.resshare.activities.OpenResShareActivity;
import com.zenreren.realtime.resshare.activities.ResShareActivity;
import com.zenreren.realtime.resshare.activities.ResShareDetailActivity;
import com.zenreren.realtime.resshare.activities.ResShareSearchActivity;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.ChatService;
import com.zenreren.realtime.utils.RealTime;
import com.zenreren.realtime.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Scanner;

import stubserver.StubServer;

/** The chat jobs beside ChatTest's: conversation and notice upkeep, contacts, group details and group files, as stu001 (张三). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")                               // a tall phone: every row of the short lists is on screen
public class ChatMoreTest {
    private StubServer server;
    /**
     * A bare activity standing in for the launcher; it starts the chat service and the chat home.
     */
    private Activity desktop;
    private RealTime realTime;
    private ServiceController<ChatService> service;
    /**
     * Kept so tests can pause, resume or restart the chat home as if returning to it.
     */
    private ActivityController<RealTimeActivity> home;
    /**
     * True once next has paused and stopped home; tests that restart home set it back to false so
     * the next departure stops it again.
     */
    private boolean away;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
        Constant.ProductType = 2;                             // the licence call's answer that shows the chat icon
        desktop = Robolectric.buildActivity(Activity.class).setup().get();
        RealTime.registerDB();
        // Takes the fields Stub.login has just set in CurrentUser, so it must run after the login.
        realTime = new RealTime(Stub.address(server), CurrentUser.Token, CurrentUser.UserID, CurrentUser.UserName,
                CurrentUser.PhotoPath, CurrentUser.UserType, null, null);
        // a new install: the chat databases (static in DbUtils) hold no rows cached by earlier tests' screens
        DbUtils.create(desktop, ChatManager.getInstance().getDbName()).close();
        DbUtils.create(desktop).close();
        realTime.startChatService(desktop);
        // The start call only queues the service intent; the test takes it and runs create and
        // startCommand by hand.
        service = Robolectric.buildService(ChatService.class, shadowOf(desktop).getNextStartedService()).create().startCommand(0, 1);
        // Waits up to 10 s until the server counts stu001 online, so no test begins before the
        // chat connection exists.
        assertTrue(Stub.await(() -> server.chatOnline("stu001"), 10000));
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        realTime.destory();
        ChatManager.finishAll();
        Stub.forget();
        server.stop();
    }

    private RealTimeActivity chatHome() {
        // The started intent is built with setup, and its controller is kept in home.
        realTime.goToRealActivity(desktop);
        home = Robolectric.buildActivity(RealTimeActivity.class, shadowOf(desktop).getNextStartedActivity()).setup();
        return home.get();
    }

    /**
     * Waits up to 8 s for the next start from from. Example: the first next(home, ...) pauses and
     * stops home and sets away; after home.restart().resume() a test must clear away, or the next
     * departure leaves home resumed. The started class must equal type, or the test fails.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Stub.nextStarted(from, 8000);
        if (from == home.get() && !away) {
            away = true;
            home.pause().stop();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView pullList(Activity a) {
        // The pull-to-refresh wrapper holds the ListView that carries the rows.
        return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
    }

    /**
     * Searches only attached children, that is the rows on screen, which is why the class config
     * asks for a tall screen; joined texts are matched as a substring, so "张三" also matches "张三(
     * stu001 )".
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Stub.texts(list.getChildAt(i)).toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View await(ListView list, String text) {
        // The searched text is the failure message; the row is looked up again because the list
        // may have been redrawn.
        assertTrue(text, Stub.await(() -> row(list, text) != null, 8000));
        return row(list, text);
    }

    /** Clicks the view and returns the next toast. */
    private static String click(View view) {
        return Stub.clickForToast(view, 8000);
    }

    /** "OK" on the dialog that the last click raised. */
    private static void confirm() {
        ok().performClick();
    }

    /**
     * Dialogs come either as framework or as support AlertDialogs; any other kind fails the cast.
     */
    private static View ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** A finger held on the row showing the text; then the bottom sheet's entry. */
    private static void longPress(ListView list, String text, int entry) {
        View row = await(list, text);
        // The position is the first visible position plus the row's child index: with first
        // visible 3 and the row as child 2, position 5 is passed.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    private static void tap(ListView list, String text) {
        View row = await(list, text);
        list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
        // A condition that is never true simply idles for 300 ms, letting the click's work run.
        Stub.await(() -> false, 300);
    }

    /**
     * Any status other than 200 fails; the \A delimiter reads the whole body, and an empty body
     * gives "".
     */
    private String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Stub.address(server) + path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /**
     * Returns the first row of the table whose two fields match case-insensitively, or null; rows
     * lacking either field are skipped.
     */
    private JsonObject stored(String table, String key, String value, String key2, String value2) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table(table)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(key) && value.equalsIgnoreCase(o.get(key).getAsString()) && o.has(key2) && value2.equalsIgnoreCase(o.get(key2).getAsString())) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Li Si's (stu002) message to stu001 as the server keeps it (ChatTest sends such ones through the socket). */
    private void liSays(String text) {
        // Builds a chat message as the server stores it: names and content escaped with
        // StringUtil.escape, content a one-part array of type 1 carrying the text, and readBy
        // empty so it counts as unread. The fixed msgID repeats on every call.
        JsonObject m = new JsonObject();
        m.addProperty("msgID", "900");
        m.addProperty("kind", "single");
        m.addProperty("fromID", "stu002");
        m.addProperty("fromName", StringUtil.escape("李四"));
        m.addProperty("fromFace", "");
        m.addProperty("toID", "stu001");
        m.addProperty("content", StringUtil.escape("[{\"type\":1,\"value\":\"" + text + "\"}]"));
        m.addProperty("sendTime", "2026-12-13 08:00:00");
        m.add("readBy", new com.google.gson.JsonArray());
        synchronized (server.store()) {
            server.store().table("chatMsgs").add(m);
        }
    }

    @Test
    public void aConversationIsStuckUnstuckClearedAndDeleted() throws Exception {
        // Adds stu002's conversation to the list beside the teacher's.
        liSays("在吗");
        RealTimeActivity home = chatHome();
        ListView list = pullList(home);
        View teacher = await(list, "王老师");
        assertEquals("置顶成功！", click(teacher.findViewById(R.id.toTop)));
        // Sticking is stored as stick 1 on stu001's recent row for tea001, and unsticking sets it
        // back to 0.
        assertEquals(1, stored("chatRecent", "userID", "stu001", "chatObjectID", "tea001").get("stick").getAsInt());
        // The same button's label switches once the list redraws, so the second click waits for
        // it.
        assertTrue(Stub.await(() -> Stub.texts(row(list, "王老师")).contains("取消置顶"), 8000));
        assertEquals("取消置顶成功！", click(row(list, "王老师").findViewById(R.id.toTop)));
        assertEquals(0, stored("chatRecent", "userID", "stu001", "chatObjectID", "tea001").get("stick").getAsInt());

        Stub.await(() -> Stub.texts(row(list, "王老师")).contains("置顶"), 8000);
        // The row's more button opens a sheet whose clear entry asks for confirmation.
        row(list, "王老师").findViewById(R.id.moreOperate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clearChatlog).performClick();
        assertEquals("清空聊天记录成功", clickOk());
        assertTrue(Stub.await(() -> row(list, "王老师") == null, 8000));
        // After clearing, the conversation leaves the list and the server answers the log request
        // with status -2.
        assertTrue(get("chatlog/getSingleChatLog?fromID=stu001&toID=tea001&userID=stu001").contains("\"status\":-2"));

        // Clicking the row's holder deletes the whole conversation after confirmation; the unread
        // summary then omits stu002.
        await(list, "李四").findViewById(R.id.holder).performClick();
        assertEquals("聊天记录删除成功", clickOk());
        assertTrue(Stub.await(() -> !Stub.texts(home.getWindow().getDecorView()).contains("李四"), 8000));
        assertFalse(get("recentchats/getUnreadMsgCountAndLastContent?userID=stu001").contains("stu002"));
    }

    @Test
    public void aStuckConversationListsFirstAndAClearedOneStaysGoneOnTheNextLoad() throws Exception {
        liSays("在吗");
        RealTimeActivity home = chatHome();
        ListView list = pullList(home);
        View teacher = await(list, "王老师");
        // stu002's seeded message is newer, so that row is laid out above the teacher's.
        assertTrue(list.indexOfChild(await(list, "李四")) < list.indexOfChild(teacher));    // the newest first
        assertEquals("置顶成功！", click(teacher.findViewById(R.id.toTop)));
        assertTrue(Stub.await(() -> list.indexOfChild(row(list, "王老师")) < list.indexOfChild(row(list, "李四")), 8000));

        row(list, "王老师").findViewById(R.id.moreOperate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clearChatlog).performClick();
        assertEquals("清空聊天记录成功", clickOk());
        this.home.pause().resume();                            // back on the list: it loads again
        // The reload's loading dialog is taken right after resume; its closing marks the load as
        // done.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Stub.await(() -> !loading.isShowing(), 8000));
        // The cleared conversation stays out after the reload while the other remains.
        assertNull(row(list, "王老师"));
        assertTrue(row(list, "李四") != null);
    }

    private static String clickOk() {
        return click(ok());
    }

    /**
     * tea001 creates a friend group targeting stu001, which gives stu001 an invitation notice.
     */
    private void invite(String group) throws Exception {
        get("friendgroup/insertFriendGroupInfo?userID=tea001&groupName=" + URLEncoder.encode(group, "UTF-8")
                + "&groupDsc=&groupFace=&targetIDs=stu001");
    }

    /**
     * Counts the system notices addressed to user.
     */
    private int notices(String user) {
        int n = 0;
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("chatSysMsgs")) {
                n += user.equals(e.getAsJsonObject().get("userID").getAsString()) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void invitationsAreRefusedOrIgnoredAndTheNoticesDeletedAndCleared() throws Exception {
        invite("数学竞赛");
        invite("英语角");
        invite("物理组");
        RealTimeActivity home = chatHome();
        // The notices row of the home list opens the group-notice screen.
        tap(pullList(home), "群通知");
        CrowdConverActivity screen = next(home, CrowdConverActivity.class);
        ListView rows = pullList(screen);
        // Refusing keeps stu001 out of both Members and Invited, and tells the teacher with one
        // notice.
        assertEquals("您已拒绝加入该群", click(await(rows, "数学竞赛").findViewById(R.id.tvRefuse)));
        assertTrue(Stub.await(() -> Stub.texts(row(rows, "数学竞赛")).contains(screen.getString(R.string.real_conver_crowd_refused)), 8000));
        synchronized (server.store()) {
            JsonObject g = server.store().find("chatGroups", "GroupName", "数学竞赛");
            assertFalse(g.get("Members").toString().contains("stu001"));
            assertFalse(g.get("Invited").toString().contains("stu001"));
        }
        assertEquals(1, notices("tea001"));                   // the teacher hears of the refusal
        assertEquals("您已忽略该条消息", click(await(rows, "英语角").findViewById(R.id.tvIgnore)));
        assertTrue(Stub.await(() -> Stub.texts(row(rows, "英语角")).contains(screen.getString(R.string.real_conver_crowd_ignored)), 8000));
        assertEquals(1, notices("tea001"));                   // ignoring tells nobody

        // Deleting the refused notice takes stu001's notices from 3 to 2 and removes its row.
        row(rows, "数学竞赛").findViewById(R.id.holder).performClick();
        assertTrue(Stub.await(() -> notices("stu001") == 2 && row(rows, "数学竞赛") == null, 8000));
        // The action bar's right entry, once confirmed, clears every notice; the screen finishes
        // with result code 110.
        screen.findViewById(R.id.tvActionBarRight).performClick();
        confirm();
        assertTrue(Stub.await(screen::isFinishing, 8000));
        assertEquals(110, shadowOf(screen).getResultCode());
        assertEquals(0, notices("stu001"));
    }

    /**
     * Fails with a NullPointerException if no such contact row exists.
     */
    private String contactGroup(String owner, String friend) {
        return stored("contacts", "OwnerID", owner, "UserID", friend).get("GroupID").getAsString();
    }

    /** The group picker's row of a name, tapped. */
    private static String pick(Activity picker, String name) {
        // Waits up to 8 s for the name among the attached rows, then clicks its item layout and
        // returns the toast; null only if the row disappears in between.
        android.support.v7.widget.RecyclerView rows = picker.findViewById(R.id.contactRV);
        assertTrue(Stub.await(() -> Stub.texts(rows).contains(name), 8000));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Stub.texts(rows.getChildAt(i)).contains(name)) {
                return click(rows.getChildAt(i).findViewById(R.id.itemLinearLayout));
            }
        }
        return null;
    }

    @Test
    public void aPersonOfAConversationIsAddedToANewContactGroup() throws Exception {
        RealTimeActivity home = chatHome();
        await(pullList(home), "王老师").findViewById(R.id.moreOperate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addFriend).performClick();
        // The more sheet's add entry opens the group picker, whose action-bar button creates a new
        // group through a name dialog.
        ContactSetActivity picker = next(home, ContactSetActivity.class);
        picker.findViewById(R.id.ivActionBarRight).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editName)).setText("老师们");
        confirm();
        assertEquals(home.getString(R.string.real_contacts_toast_add_success), pick(picker, "老师们"));
        // Picking the new group adds the contact and closes the picker at once.
        assertTrue(picker.isFinishing());
        assertEquals(stored("contactGroups", "OwnerID", "stu001", "GroupName", "老师们").get("GroupID").getAsString(),
                contactGroup("stu001", "tea001"));
    }

    @Test
    public void aContactIsMovedToAnotherGroupAndDeleted() throws Exception {
        RealTimeActivity home = chatHome();
        home.findViewById(R.id.rlContact).performClick();
        // Waits up to 8 s for a list showing the default friend group.
        ListView contacts = Stub.listShowing(home, "我的好友", 8000);
        // The long press on the group header offers adding a group; the new name is typed into its
        // dialog.
        longPress(contacts, "我的好友", R.id.LLAddGroup);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editName)).setText("同学");
        confirm();
        await(contacts, "同学");
        String classmates = stored("contactGroups", "OwnerID", "stu001", "GroupName", "同学").get("GroupID").getAsString();

        // A first group with children shows that the list has reloaded after the group was added.
        assertTrue(Stub.await(() -> ((android.widget.ExpandableListView) contacts).getExpandableListAdapter().getChildrenCount(0) > 0, 8000));   // reloaded
        longPress(contacts, "李四", R.id.LLMove);
        // Built straight from the start rather than through next, so home stays resumed here.
        Activity picker = Robolectric.buildActivity(ContactSetActivity.class, Stub.nextStarted(home, 8000)).setup().get();
        assertEquals(home.getString(R.string.real_contacts_toast_move_success), pick(picker, "同学"));
        // The contact's row now carries the new group's id.
        assertEquals(classmates, contactGroup("stu001", "stu002"));

        this.home.pause().resume();                            // back on the contacts: they reload
        // The moved contact no longer appears under the expanded first group.
        assertTrue(Stub.await(() -> !Stub.texts(contacts).contains("李四"), 8000));
        // Expands the new group so its member is on screen for the long press.
        tap(contacts, "同学");
        longPress(contacts, "李四", R.id.LLDeleteContact);
        assertEquals(home.getString(R.string.real_contacts_toast_delete_success), clickOk());
        // Deleting removes stu001's contact row for stu002.
        assertNull(stored("contacts", "OwnerID", "stu001", "UserID", "stu002"));
    }

    /** A member's own row in a group's member list, from the group tab's row of the group. */
    private MemberListActivity members(ListView groups, String group) {
        tap(groups, group);
        CrowdDetailsActivity details = details();
        // The member list waits for the group details, which details has already loaded.
        details.findViewById(R.id.rlMembers).performClick();
        return next(details, MemberListActivity.class);
    }

    /** The group's details, opened from the group tab, once they have come (the spinner stops: its member list waits for them). */
    private CrowdDetailsActivity details() {
        // Taking home.get() as the source means the first call stops home through next.
        CrowdDetailsActivity details = next(home.get(), CrowdDetailsActivity.class);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(Stub.await(() -> !spinner.isShowing(), 8000));
        return details;
    }

    @Test
    public void aMemberLeavesAFriendGroupAndItsCreatorDissolvesHis() throws Exception {
        get("friendgroup/insertFriendGroupInfo?userID=tea001&groupName=" + URLEncoder.encode("数学竞赛", "UTF-8") + "&groupDsc=&groupFace=&targetIDs=stu001");
        String maths = server.store().find("chatGroups", "GroupName", "数学竞赛").get("GroupID").getAsString();
        get("friendgroup/replyFriendGroupInvite?userID=stu001&groupID=" + maths + "&result=1&msgID=");
        get("friendgroup/insertFriendGroupInfo?userID=stu001&groupName=" + URLEncoder.encode("自习小组", "UTF-8") + "&groupDsc=&groupFace=&targetIDs=");
        RealTimeActivity home = chatHome();
        home.findViewById(R.id.rlGroup).performClick();
        ListView groups = Stub.listShowing(home, "学友群", 8000);
        // Expands the friend-group section so its groups are on screen.
        tap(groups, "学友群");
        MemberListActivity list = members(groups, "数学竞赛");
        // Member rows show the name followed by the id in brackets.
        await(pullList(list), "王老师( tea001 )");
        await(pullList(list), "张三( stu001 )");
        // Leaving a group one joined takes stu001 out of its members once confirmed, and the
        // member list finishes.
        longPress(pullList(list), "张三", R.id.LLExitCrowd);
        confirm();
        assertTrue(Stub.await(list::isFinishing, 8000));
        synchronized (server.store()) {
            assertFalse(server.store().find("chatGroups", "GroupID", maths).get("Members").toString().contains("stu001"));
        }
        assertEquals(2, notices("tea001"));                    // the creator hears of the joining and the leaving

        this.home.restart().resume();                          // back on the group tab, which reloads
        // home was restarted, so the next departure must stop it again.
        away = false;
        assertTrue(Stub.await(() -> !Stub.texts(groups).contains("数学竞赛"), 8000));
        MemberListActivity mine = members(groups, "自习小组");
        // On its own group the creator's entry dissolves it: the group record is gone.
        longPress(pullList(mine), "张三", R.id.LLExitGroup);
        confirm();
        assertTrue(Stub.await(mine::isFinishing, 8000));
        assertNull(server.store().find("chatGroups", "GroupName", "自习小组"));
    }

    @Test
    public void aFileSentToTheClassGoesUpInChunksToItsDiskAndComesDownWhole() throws Exception {
        RealTimeActivity home = chatHome();
        home.findViewById(R.id.rlGroup).performClick();
        ListView groups = Stub.listShowing(home, "班级群", 8000);
        tap(groups, "班级群");
        tap(groups, "高一(1)班");
        CrowdDetailsActivity details = details();
        details.findViewById(R.id.tvSendMsg).performClick();
        LgChatActivity chat = next(details, LgChatActivity.class);
        ChatTest.loaded(chat);
        // 3 × 20480 + 7 = 61447 bytes; seed 2 gives the same bytes every run.
        byte[] bytes = new byte[3 * 20 * 1024 + 7];            // several chunks of 20 KB
        new Random(2).nextBytes(bytes);
        File doc = new File(chat.getExternalCacheDir(), "作业.txt");
        Files.write(doc.toPath(), bytes);
        chat.findViewById(R.id.addView).performClick();
        ((ViewGroup) chat.findViewById(R.id.addLayout)).getChildAt(1).performClick();   // "file"
        Intent pick = Stub.await(() -> shadowOf(chat).getNextStartedActivityForResult(), 5000).intent;
        // Answers the picker with one path and ResType 400, as the picker would.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("Path", new ArrayList<>(Collections.singletonList(doc.getPath()))).putExtra("ResType", 400));
        // The upload is done once the class group C0101 has a resource row for the file, awaited
        // for up to 15 s.
        assertTrue(Stub.await(() -> stored("groupRes", "GroupID", "C0101", "ResName", "作业.txt") != null, 15000));

        // The only further start from the chat screen is the picker just answered.
        assertEquals(pick, shadowOf(chat).getNextStartedActivity());   // the picker, answered above
        details.findViewById(R.id.ivShareRes).performClick();
        OpenResShareActivity open = next(details, OpenResShareActivity.class);   // the class's disk is not open yet
        open.findViewById(R.id.resshare_open).performClick();
        ResShareActivity disk = next(open, ResShareActivity.class);
        ListView files = Stub.listShowing(disk, "作业.txt", 8000);
        View download = row(files, "作业.txt").findViewById(R.id.downloadIcon);
        // The file may be downloaded, so its download icon is visible.
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The download lands in the share folder; the test waits until the length matches and then
        // compares every byte.
        File got = new File(ChatManager.RES_SHARE_PATH, "作业.txt");
        assertTrue(Stub.await(() -> got.length() == bytes.length, 15000));
        assertArrayEquals(bytes, Files.readAllBytes(got.toPath()));

        // Deleting through the long-press menu removes the server's resource row.
        longPress(files, "作业.txt", R.id.delete);
        confirm();
        assertTrue(Stub.await(() -> stored("groupRes", "GroupID", "C0101", "ResName", "作业.txt") == null, 8000));
    }

    /** The row's long-press menu entry, clicked; returns the toast that follows. */
    private static String menu(ListView list, String text, int entry) {
        View row = await(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
        return click(ShadowDialog.getLatestDialog().findViewById(entry));
    }

    /** The class group's files, from the group tab (opened, the class groups unfolded, the first time). */
    private ResShareActivity classDisk(boolean first) {
        if (first) {
            // Later calls run after home.restart, when the group tab and the class section are
            // still open.
            home.get().findViewById(R.id.rlGroup).performClick();
        }
        ListView groups = Stub.listShowing(home.get(), "班级群", 8000);
        if (first) {
            tap(groups, "班级群");
        }
        tap(groups, "高一(1)班");
        CrowdDetailsActivity details = details();
        details.findViewById(R.id.ivShareRes).performClick();
        return next(details, ResShareActivity.class);
    }

    @Test
    public void theClassMonitorForbidsDownloadingTheTeachersFileAndAMemberReportsIt() throws Exception {
        JsonObject res = new JsonObject();
        // Seeds a downloadable resource R900 in C0101 and marks the disk as opened, so the files
        // open directly.
        for (String[] f : new String[][] {{"ResID", "R900"}, {"GroupID", "C0101"}, {"UserID", "tea001"}, {"ResName", "提纲.doc"},
                {"ResSize", "2048"}, {"Url", "files/提纲.doc"}, {"UploadTime", "2026-12-13 08:00:00"}, {"ResType", "1"}, {"DownloadType", "1"}}) {
            res.addProperty(f[0], f[1]);
        }
        synchronized (server.store()) {
            server.store().table("groupRes").add(res);
            server.store().find("chatGroups", "GroupID", "C0101").addProperty("DiskOpened", true);
        }
        chatHome();
        ResShareActivity disk = classDisk(true);                   // stu001 is the class's admin (Power 2)
        ListView files = Stub.listShowing(disk, "提纲.doc", 8000);
        // Forbidding stores DownloadType "0".
        assertEquals("操作成功", menu(files, "提纲.doc", R.id.forbiden));
        assertEquals("0", stored("groupRes", "ResID", "R900", "GroupID", "C0101").get("DownloadType").getAsString());

        synchronized (server.store()) {
            server.store().find("chatGroups", "GroupID", "C0101").remove("Admins");   // now a plain member (Power 3)
        }
        // Home is restarted so the group tab reloads with the new power; away is cleared for next.
        home.restart().resume();
        away = false;
        ResShareActivity again = classDisk(false);
        ListView list = Stub.listShowing(again, "提纲.doc", 8000);
        // For a member the forbidden icon shows and the download icon is hidden.
        assertEquals(View.VISIBLE, row(list, "提纲.doc").findViewById(R.id.forbidenIcon).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "提纲.doc").findViewById(R.id.downloadIcon).getVisibility());
        longPress(list, "提纲.doc", R.id.impeach);
        Dialog report = ShadowDialog.getLatestDialog();
        // Ticks two reasons and types a note; the stored reason is the ticked codes, a bar and the
        // text, as checked below.
        report.findViewById(R.id.check_box_2).performClick();
        report.findViewById(R.id.check_box_6).performClick();
        ((EditText) report.findViewById(R.id.edit_repott)).setText("广告 链接");
        assertEquals("提纲.doc" + again.getString(R.string.share_operate_jubao_success), click(report.findViewById(R.id.tvSure)));
        JsonObject kept = stored("groupRes", "ResID", "R900", "GroupID", "C0101");
        // Reports holds the reporter's id.
        assertEquals("[\"stu001\"]", kept.get("Reports").toString());
        assertEquals("[\"2,9|广告 链接\"]", kept.get("ReportReasons").toString());
        Dialog reload = ShadowDialog.getLatestDialog();       // the list comes again, now with the report
        assertTrue(Stub.await(() -> !reload.isShowing(), 8000));
        // A second report by the same user is refused with a toast.
        assertEquals("您已举报过该资料，不能重复举报！", menu(list, "提纲.doc", R.id.afterimpeach));
    }

    @Test
    public void aDocumentInTheStorageRootIsCountedOnceByTheFilePicker() throws Exception {
        // A temporary folder becomes external storage, holding one 2048-byte document at its top.
        File root = Files.createTempDirectory("sdcard").toFile();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        Files.write(new File(root, "提纲.pdf").toPath(), new byte[2048]);
        Activity picker = Robolectric.buildActivity(com.zenreren.realtime.chat.activities.SelectMultiFileFragmentActivity.class,
                new Intent().putExtra("MaxChoice", 9)).setup().get();
        picker.findViewById(R.id.rlDoc).performClick();
        // The document category shows a row for the top folder whose texts are exactly its name
        // and the count of one.
        assertEquals(java.util.Arrays.asList("root", "（1）"), Stub.texts(await(Stub.listShowing(picker, "root", 8000), "root")));
    }

    @Test
    public void aVideoIsRecordedOnceWhenCameraAndMicrophoneAreAllowed() throws Exception {
        // Both permissions are granted first, so the capture starts without a permission request.
        shadowOf(desktop.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity videos = Robolectric.buildActivity(com.zenreren.realtime.chat.activities.MultiFileDetailActivity.class,
                new Intent().putExtra("WhichFile", 200).putExtra("MaxChoice", 9)).setup().get();
        videos.findViewById(R.id.takeMoviesTV).performClick();
        // Capture is started exactly once: nothing else is queued afterwards.
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(videos).getNextStartedActivity().getAction());
        assertNull(shadowOf(videos).getNextStartedActivity());
    }

    @Test
    public void aSortKeepsTheChosenKindOfFiles() throws Exception {
        // Two resources differing only in ResType and name, so a filter by kind can be seen.
        for (String[] f : new String[][] {{"R901", "提纲.doc", "1"}, {"R902", "课堂.mp4", "2"}}) {
            JsonObject res = new JsonObject();
            for (String[] p : new String[][] {{"ResID", f[0]}, {"GroupID", "C0101"}, {"UserID", "tea001"}, {"ResName", f[1]},
                    {"ResSize", "2048"}, {"Url", "files/" + f[1]}, {"UploadTime", "2026-12-13 08:00:00"}, {"ResType", f[2]}, {"DownloadType", "1"}}) {
                res.addProperty(p[0], p[1]);
            }
            synchronized (server.store()) {
                server.store().table("groupRes").add(res);
            }
        }
        synchronized (server.store()) {
            server.store().find("chatGroups", "GroupID", "C0101").addProperty("DiskOpened", true);
        }
        chatHome();
        ResShareActivity disk = classDisk(true);
        ListView files = Stub.listShowing(disk, "课堂.mp4", 8000);
        disk.findViewById(R.id.titleLinearLayout).performClick();
        // The title opens a popup whose video entry filters the list; the document row disappears.
        shadowOf(disk.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.LLMovies).performClick();
        assertTrue(Stub.await(() -> row(files, "提纲.doc") == null, 8000));
        disk.findViewById(R.id.sort).performClick();
        // Sorting by name reloads the list; after the loading dialog closes the filter must still
        // hide the document.
        shadowOf(disk.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_name_sort_up).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Stub.await(() -> !loading.isShowing(), 8000));
        assertNull(row(files, "提纲.doc"));
        assertTrue(row(files, "课堂.mp4") != null);
    }

    /** The teacher's file, listed without a size (shown as 0B); a file of that name lands in the share folder after the list came. */
    private void sizelessFileDownloadsAgain(Activity screen, int count) throws Exception {
        ListView list = Stub.listShowing(screen, "提纲.doc", 8000);
        // Written after the list has loaded, so the screen still holds the sizeless entry.
        File file = new File(ChatManager.RES_SHARE_PATH, "提纲.doc");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[10]);
        try {
            row(list, "提纲.doc").findViewById(R.id.downloadIcon).performClick();
            // The server's DownloadCount must reach count: 1 after the first call, 2 after the
            // second.
            assertTrue(Stub.await(() -> stored("groupRes", "ResID", "R904", "GroupID", "C0101").toString().contains("\"DownloadCount\":" + count), 8000));
        } finally {
            // Deleted even on failure so the next call starts with the same folder state.
            file.delete();
        }
    }

    @Test
    public void aFileWithoutASizeIsDownloadedFromTheListAndFromTheSearch() throws Exception {
        // Seeds R904 without ResSize, so the list shows it as 0B.
        JsonObject res = new JsonObject();
        for (String[] f : new String[][] {{"ResID", "R904"}, {"GroupID", "C0101"}, {"UserID", "tea001"}, {"ResName", "提纲.doc"},
                {"Url", "files/提纲.doc"}, {"UploadTime", "2026-12-13 08:00:00"}, {"ResType", "1"}, {"DownloadType", "1"}}) {
            res.addProperty(f[0], f[1]);
        }
        synchronized (server.store()) {
            server.store().table("groupRes").add(res);
            server.store().find("chatGroups", "GroupID", "C0101").addProperty("DiskOpened", true);
        }
        chatHome();
        ResShareActivity disk = classDisk(true);
        sizelessFileDownloadsAgain(disk, 1);
        // Called directly with a null view, as the screen's click handler.
        disk.search(null);
        ResShareSearchActivity search = next(disk, ResShareSearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("提纲");
        // Runs the search for the typed text; the result list gets the same download check.
        search.findViewById(R.id.tvOperate).performClick();
        sizelessFileDownloadsAgain(search, 2);
    }

    @Test
    public void aMemberLeavesAFriendGroupFromTheGroupTabAndClosesTheScreenAtOnce() throws Exception {
        get("friendgroup/insertFriendGroupInfo?userID=tea001&groupName=" + URLEncoder.encode("数学竞赛", "UTF-8") + "&groupDsc=&groupFace=&targetIDs=stu001");
        String maths = server.store().find("chatGroups", "GroupName", "数学竞赛").get("GroupID").getAsString();
        get("friendgroup/replyFriendGroupInvite?userID=stu001&groupID=" + maths + "&result=1&msgID=");
        RealTimeActivity home = chatHome();
        home.findViewById(R.id.rlGroup).performClick();
        ListView groups = Stub.listShowing(home, "学友群", 8000);
        tap(groups, "学友群");
        longPress(groups, "数学竞赛", R.id.LLExitCrowd);
        synchronized (server.store()) {                        // the server answers once the screen is gone
            // The server needs the store's lock to answer, so holding it here delays the reply
            // until home is destroyed.
            confirm();
            Stub.await(() -> false, 0);                        // the tap sends the request
            this.home.pause().stop().destroy();
        }
        // Once the lock is released the server completes the leaving; stu001 leaves the members
        // within 8 s.
        assertTrue(Stub.await(() -> {
            synchronized (server.store()) {
                return !server.store().find("chatGroups", "GroupID", maths).get("Members").toString().contains("stu001");
            }
        }, 8000));
        Stub.await(() -> false, 500);                          // the reply reaches the closed screen
    }

    @Test
    public void theDiskStatisticsKeepOneCapacityHeaderOnAReturn() throws Exception {
        synchronized (server.store()) {
            server.store().find("chatGroups", "GroupID", "C0101").addProperty("DiskOpened", true);
        }
        chatHome();
        ResShareActivity disk = classDisk(true);
        disk.findViewById(R.id.statistics).performClick();
        // Built through a controller so its lifecycle can be taken through a return.
        ActivityController<ResShareDetailActivity> stats = Robolectric.buildActivity(ResShareDetailActivity.class, Stub.nextStarted(disk, 8000)).setup();
        ListView rows = stats.get().findViewById(R.id.lvShareDetail);
        assertTrue(Stub.await(() -> rows.getAdapter() != null, 8000));
        stats.pause().stop().restart().start().resume();       // back from another screen: the figures come again
        assertTrue(Stub.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 8000));
        // Gives any second load half a second to finish before the headers are counted.
        Stub.await(() -> false, 500);
        assertEquals(1, rows.getHeaderViewsCount());
        // Exactly one capacity header, showing 0B used of 200.0M.
        assertEquals("0B/200.0M", ((android.widget.TextView) stats.get().findViewById(R.id.tvSDCapacity)).getText().toString());
    }

    /** The microphone: once the recorder stops, the sound is in the file it was told to write (Robolectric's recorder writes none). */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        /**
         * 30 × 1024 + 5 = 30725 bytes, refilled with seed 4 on each stop, so the content is the
         * same every time.
         */
        static final byte[] SOUND = new byte[30 * 1024 + 5];
        /**
         * The last output path the recorder was given; stop writes there.
         */
        private String path;

        @Implementation
        @Override
        protected void setOutputFile(String path) {
            // The parent shadow keeps its own record of the output file.
            super.setOutputFile(path);
            this.path = path;
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            new Random(4).nextBytes(SOUND);
            try {
                Files.write(new File(path).toPath(), SOUND);
            } catch (java.io.IOException e) {
                // A write failure surfaces in the test as an AssertionError.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(shadows = Mic.class)
    public void aVoiceMessageHeldTwoSecondsGoesUpInChunksToTheTeacher() throws Exception {
        RealTimeActivity home = chatHome();
        tap(pullList(home), "王老师");
        LgChatActivity chat = next(home, LgChatActivity.class);
        ChatTest.loaded(chat);
        // Granted after the chat screen has loaded, before the voice button is used.
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Switches the input to voice, which shows the hold-to-record button.
        chat.findViewById(R.id.voiceIV).performClick();
        View button = chat.findViewById(R.id.recorder_button);
        assertTrue(Stub.await(() -> button.getVisibility() == View.VISIBLE, 5000));
        // Press and release are sent at the same point of the button, so the release does not
        // count as moving away.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Stub.await(() -> false, 2200);                         // held for two seconds (the button reads the wall clock)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // The message record appears once the upload has finished, awaited for up to 15 s.
        assertTrue(Stub.await(() -> stored("chatMsgs", "fromID", "stu001", "toID", "tea001") != null, 15000));
        String value = StringUtil.unescape(stored("chatMsgs", "fromID", "stu001", "toID", "tea001").get("content").getAsString());
        // Type 6 marks the voice part, and its value names an .amr file.
        assertTrue(value, value.contains("\"type\":6") && value.contains(".amr,"));
        // The offset 9 is the length of "value":" including both quotes.
        String[] voice = value.substring(value.indexOf("\"value\":\"") + 9).split(",");   // path, name, size, seconds, ...
        // The size field must equal the 30725 bytes the recorder wrote.
        assertEquals(String.valueOf(Mic.SOUND.length), voice[2]);
        // The chat list shows the seconds followed by a double quote.
        assertTrue(voice[3], Stub.texts(chat.findViewById(R.id.list)).contains(voice[3] + "\""));
        synchronized (server.store()) {
            // The server keeps the attachment under chat/attach/ plus the lower-cased path, and
            // its bytes must equal the recorded sound.
            assertArrayEquals(value, Mic.SOUND, server.store().files.get(("chat/attach/" + voice[0]).toLowerCase()));
        }
    }
}
