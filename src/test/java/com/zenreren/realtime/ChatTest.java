/*
 * Robolectric tests that drive the chat module end to end against a local stub server, acting both
 * as the logged-in user stu001 through the app's screens and as stu002 through a second socket
 * client. setUp starts the server, logs stu001 in, builds RealTime from CurrentUser, runs the
 * ChatService that RealTime asks for, and waits until the server lists stu001 online before
 * bringing the peer online. Tests act through the helpers chatHome, next, tap and send, then check
 * three places: the shown views, the pushes the peer recorded, and the server store's tables,
 * which are always read or changed while holding the store's lock. tearDown undoes setUp with the
 * server stopped last.
 */
package com.zenreren.realtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.DbUtils;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.realtime.basic.activities.RealTimeActivity;
import com.zenreren.realtime.chat.activities.BaseLgChatActivity;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.chat.utils.MediaManager;
import com.zenreren.realtime.commumication.crowd.activities.AddCrowdActivity;
import com.zenreren.realtime.commumication.crowd.activities.CreateInviteActivity;
import com.zenreren.realtime.commumication.activities.SearchContactActivity;
import com.zenreren.realtime.conver.activities.CrowdConverActivity;
import com.zenreren.realtime.commumication.crowd.activities.CrowdDetailsActivity;
import com.zenreren.realtime.commumication.contact.fragment.ContactsFragment;
import com.zenreren.realtime.commumication.crowd.fragment.CrowdFragment;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.ChatService;
import com.zenreren.realtime.utils.RealTime;
import com.zenreren.realtime.utils.SocketClient;
import com.zenreren.realtime.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;
import stubserver.StubServer;

/** Chat of stu001 (张三) with stu002 (李四, a second socket client) through stubs/server, from the desktop's chat icon. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * A fresh stub server per test; its store() holds the chatMsgs and chatGroups tables and the
     * files map, and every access here synchronizes on that store object.
     */
    private StubServer server;
    private Activity desktop;
    private RealTime realTime;
    /**
     * Kept so tearDown can destroy the service that setUp created by hand.
     */
    private ServiceController<ChatService> service;
    /**
     * The second user, stu002, connected only after stu001 is online so pushes between the two can
     * flow from the first test step.
     */
    private Peer li;
    /**
     * Set only by chatHome; next() calls home.get() without a null check, so a test must open the
     * chat home before calling next.
     */
    private ActivityController<RealTimeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        // Must run before the RealTime constructor below, which reads the token, id, name, photo
        // path and user type from CurrentUser.
        Stub.login(server, "stu001");
        Constant.ProductType = 2;                             // the licence call's answer that shows the chat icon
        // The bare Activity is the context that starts the chat service and the chat home; its
        // shadow records those intents so they can be replayed.
        desktop = Robolectric.buildActivity(Activity.class).setup().get();
        RealTime.registerDB();                                // what the desktop does after the login
        realTime = new RealTime(Stub.address(server), CurrentUser.Token, CurrentUser.UserID, CurrentUser.UserName,
                CurrentUser.PhotoPath, CurrentUser.UserType, null, null);
        // a new install: the chat databases (static in DbUtils) hold no rows cached by earlier tests' screens
        DbUtils.create(desktop, ChatManager.getInstance().getDbName()).close();
        DbUtils.create(desktop).close();
        // Robolectric only records a started service, so the recorded intent is taken from the
        // shadow and the service is created and given a start command (flags 0, start id 1)
        // explicitly.
        realTime.startChatService(desktop);
        service = Robolectric.buildService(ChatService.class, shadowOf(desktop).getNextStartedService()).create().startCommand(0, 1);
        // Waits until the server counts stu001 as online, so messages sent later have a connected
        // receiver.
        assertTrue(Stub.await(() -> server.chatOnline("stu001"), 10000));
        li = new Peer("stu002");
    }

    @After
    public void tearDown() throws Exception {
        // The peer socket and the service are shut before the server, which is stopped last after
        // everything talking to it is gone.
        li.socket.disconnect();
        service.destroy();
        realTime.destory();
        // The static managers outlive each test instance, so open chat screens and media are reset
        // here to keep tests independent.
        ChatManager.finishAll();
        MediaManager.release();
        Stub.forget();
        server.stop();
    }

    /** Another user's chat client (the io.socket client the app uses), online as that user. */
    private final class Peer implements IOCallback {
        final List<JsonObject> got = new CopyOnWriteArrayList<>();
        final SocketIO socket;
        final String user;

        Peer(String user) throws Exception {
            this.user = user;
            // Connects to the stub server with this object as the callback, then announces itself
            // with an online event carrying its userID and connType 5.
            socket = new SocketIO(Stub.address(server), this);
            JsonObject online = new JsonObject();
            online.addProperty("userID", user);
            online.addProperty("connType", 5);
            socket.emit("online", online);
            // The constructor returns only once the server lists the user as online, failing the
            // test after 5 seconds otherwise.
            assertTrue(Stub.await(() -> server.chatOnline(user), 5000));
        }

        void say(String event, String to, String text) {
            // Wraps plain text as a one-element content array of type 1, e.g. "好的" becomes
            // [{"type":1,"value":"好的"}]; the text goes between the quotes unaltered, so callers
            // pass text without quotes or backslashes.
            sayContent(event, to, "[{\"type\":1,\"value\":\"" + text + "\"}]");
        }

        void sayContent(String event, String to, String content) {
            JsonObject m = new JsonObject();
            m.addProperty("fromID", user);
            // Name and content are escaped with the app's StringUtil, and message() unescapes
            // content before matching, so both sides agree on the stored form.
            m.addProperty("fromName", StringUtil.escape("李四"));
            m.addProperty("fromFace", "");
            // saySingle addresses the receiver by toID; any other event, here sayGroup, uses
            // groupID instead.
            m.addProperty(event.equals("saySingle") ? "toID" : "groupID", to);
            m.addProperty("groupType", "2");
            m.addProperty("content", StringUtil.escape(content));
            socket.emit(event, m);
        }

        /**
         * Returns the earliest recorded push whose dataType matches, or null if none has arrived
         * yet, so callers poll it inside Stub.await.
         */
        JsonObject received(int dataType) {
            for (JsonObject o : got) {
                if (o.get("dataType").getAsInt() == dataType) {
                    return o;
                }
            }
            return null;
        }

        public void on(String event, IOAcknowledge ack, Object... args) {
            // Only the first argument is kept and the event name is dropped, so received can tell
            // pushes apart only by their dataType field.
            got.add(new JsonParser().parse(args[0].toString()).getAsJsonObject());
        }

        /**
         * The remaining callbacks stay empty because the tests only inspect pushes delivered
         * through on.
         */
        public void onMessage(org.json.JSONObject json, IOAcknowledge ack) {
        }

        public void onMessage(String data, IOAcknowledge ack) {
        }

        public void onError(SocketIOException e) {
        }

        public void onDisconnect() {
        }

        public void onConnect() {
        }
    }

    /** The desktop's chat icon: RealTime.goToRealActivity, then the screen it starts. */
    private RealTimeActivity chatHome() {
        // RealTime starts the chat home through the desktop; its recorded intent is rebuilt
        // through the full create-to-resume lifecycle, and the controller is kept in home for
        // next() and recreate.
        realTime.goToRealActivity(desktop);
        Intent intent = shadowOf(desktop).getNextStartedActivity();
        home = Robolectric.buildActivity(RealTimeActivity.class, intent).setup();
        return home.get();
    }

    /** The conversation row of a name, or null. */
    private static View conversation(Activity home, String name) {
        // Only rows currently laid out are searched via getChildAt, so the result is null until
        // the list has rendered, which is why callers wrap it in Stub.await.
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tvConverName);
            // The title must equal the name exactly; rows without a tvConverName view are skipped.
            if (title != null && name.equals(title.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen that the given one starts; the chat home goes to the background then, as under a real screen. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next intent the given screen started, allowing up to 8 seconds; when that
        // screen is the chat home it is paused and stopped, while other screens are left resumed.
        Intent intent = Stub.nextStarted(from, 8000);
        if (from == home.get()) {
            home.pause().stop();
        }
        // Fails fast if the screen started something other than the expected class, before the
        // activity is built from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void send(LgChatActivity chat, String text) {
        // Waits for the history first because a history that arrives after typing replaces the
        // shown lines, which could wipe the sent line.
        loaded(chat);
        ((EditText) chat.findViewById(R.id.contentText)).setText(text);
        chat.findViewById(R.id.sendTV).performClick();
    }

    /** The chat's history has come (as a person types after the spinner stops: a later history replaces the shown lines). */
    static void loaded(LgChatActivity chat) {
        // The chat counts as loaded once its SwipeRefreshLayout stops refreshing, allowing up to 8
        // seconds.
        assertTrue(Stub.await(() -> !((SwipeRefreshLayout) chat.findViewById(R.id.chat_swipe_layout)).isRefreshing(), 8000));
    }

    /**
     * Calls a server action over plain HTTP, as another user's client would; any status other than
     * 200 fails the test, and the body is closed unread.
     */
    private void get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Stub.address(server) + path).openConnection();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private boolean storedMessage(String from, String to, String text) {
        return message(from, to, text) != null;
    }

    /** The server's record of a message (read by: "readBy"), or null. */
    private JsonObject message(String from, String to, String text) {
        // The store is locked while iterating chatMsgs so no concurrent change happens during the
        // scan.
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("chatMsgs")) {
                JsonObject m = e.getAsJsonObject();
                // A record matches on sender, on toID or else groupID, and on unescaped content
                // containing the text; containment means "在吗" also matches a stored "还在吗", so
                // tests look for the first one before the second is sent.
                if (from.equals(m.get("fromID").getAsString()) && to.equals(m.has("toID") ? m.get("toID").getAsString()
                        : m.get("groupID").getAsString()) && StringUtil.unescape(m.get("content").getAsString()).contains(text)) {
                    return m;
                }
            }
        }
        return null;
    }

    @Test
    public void theConversationListShowsUnreadCountsAndLastMessagesLive() throws Exception {
        // The first message is stored before the chat home opens, so its row and unread count of 1
        // come from the loaded conversation list rather than a live push.
        li.say("saySingle", "stu001", "在吗");
        assertTrue(Stub.await(() -> storedMessage("stu002", "stu001", "在吗"), 5000));
        RealTimeActivity home = chatHome();
        assertTrue(Stub.await(() -> conversation(home, "李四") != null, 8000));
        assertEquals("1", text(conversation(home, "李四"), R.id.tvMsgNum));
        assertEquals("在吗", text(conversation(home, "李四"), R.id.tvMsg));
        // The teacher's conversation comes from the stub server's existing data, showing that
        // other conversations load alongside the new one.
        assertEquals("明天记得交作业", text(conversation(home, "王老师"), R.id.tvMsg));

        // Sent while the screen is open, so the unread count reaching 2 and the new last line
        // prove the row updates live without reopening.
        li.say("saySingle", "stu001", "还在吗");
        assertTrue(Stub.await(() -> "2".equals(text(conversation(home, "李四"), R.id.tvMsgNum)), 8000));
        assertEquals("还在吗", text(conversation(home, "李四"), R.id.tvMsg));
    }

    @Test
    public void theChatHomeTurnedShowsItsConversationsOnce() {
        chatHome();
        // After recreation each text must appear exactly once, so a second tab bar or a doubled
        // conversation list fails the count.
        home.recreate();                                      // the phone turned: the screen is made again from its saved state
        View root = home.get().getWindow().getDecorView();
        assertTrue(Stub.await(() -> Stub.texts(root).contains("王老师"), 8000));
        for (String text : new String[] {home.get().getString(R.string.realtime_lbl_rlConver), "王老师"}) {   // one tab bar, one list
            assertEquals(text, 1, Stub.texts(root).stream().filter(text::equals).count());
        }
    }

    @Test
    public void aOneToOneMessageReachesTheOtherUserAndTheReplyShowsLive() throws Exception {
        LgChatActivity chat = chatWithLi();
        ListView messages = chat.findViewById(R.id.list);
        assertTrue(Stub.await(() -> Stub.texts(messages).contains("在吗"), 8000));
        // Opening the chat must make the server add stu001 to the message's readBy field.
        assertTrue(Stub.await(() -> message("stu002", "stu001", "在吗").get("readBy").toString().contains("stu001"), 5000));

        send(chat, "你好，我在");
        // A one-to-one send reaches the peer as a push with dataType 331, checked for sender and
        // content and also stored by the server.
        assertTrue(Stub.await(() -> li.received(331) != null, 8000));
        JsonObject got = li.received(331);
        assertEquals("stu001", got.get("fromID").getAsString());
        assertTrue(StringUtil.unescape(got.get("content").getAsString()).contains("你好，我在"));
        assertTrue(storedMessage("stu001", "stu002", "你好，我在"));

        // The peer's reply must appear in the open chat without reloading it.
        li.say("saySingle", "stu001", "好的");
        assertTrue(Stub.await(() -> Stub.texts(messages).contains("好的"), 8000));
        ChatManager.finishAll();                              // what the desktop does when the user logs out
        assertTrue(chat.isFinishing());
    }

    /** Li Si's "在吗" on the conversation list, tapped. */
    private LgChatActivity chatWithLi() {
        // The peer's message goes out before the chat home opens, so the home shows a conversation
        // row for stu002 that can be tapped.
        li.say("saySingle", "stu001", "在吗");
        RealTimeActivity home = chatHome();
        assertTrue(Stub.await(() -> conversation(home, "李四") != null, 8000));
        tap(((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView(), "李四");
        LgChatActivity chat = next(home, LgChatActivity.class);
        loaded(chat);
        ListView messages = chat.findViewById(R.id.list);
        assertTrue(Stub.await(() -> Stub.row(messages, "在吗") != null, 8000)); // the history has come: a later line is not wiped by it
        return chat;
    }

    @Test
    public void aSentMessageOfTextAPictureAndMoreTextShowsAllOfIt() throws Exception {
        // Seeds an earlier message from stu001 with three content parts (text, a picture at the
        // stub server's p.png, text), with an empty readBy array.
        JsonObject m = new JsonObject();                      // stu001's earlier message to 李四, as the server keeps it
        for (String[] f : new String[][] {{"msgID", "901"}, {"kind", "single"}, {"fromID", "stu001"}, {"fromName", StringUtil.escape("张三")},
                {"fromFace", ""}, {"toID", "stu002"}, {"sendTime", "2026-12-13 08:00:00"}, {"content", StringUtil.escape(
                "[{\"type\":1,\"value\":\"先看这张\"},{\"type\":2,\"value\":\"" + Stub.address(server) + "p.png\"},{\"type\":1,\"value\":\"好看吗\"}]")}}) {
            m.addProperty(f[0], f[1]);
        }
        m.add("readBy", new com.google.gson.JsonArray());
        synchronized (server.store()) {
            // Added under the store lock before the chat opens, so it arrives as part of the
            // history rather than as a push.
            server.store().table("chatMsgs").add(m);
        }
        ListView messages = chatWithLi().findViewById(R.id.list);
        // Both text parts must render even though a picture sits between them.
        assertTrue(Stub.await(() -> Stub.texts(messages).containsAll(Arrays.asList("先看这张", "好看吗")), 8000));
    }

    @Test
    public void aVoiceMessageIsFetchedWhenTappedAndPlayed() throws Exception {
        // 3000 bytes from a fixed seed, so the same content is placed on the server on every run
        // and can be compared after download.
        byte[] voice = new byte[3000];
        new Random(3).nextBytes(voice);
        synchronized (server.store()) {
            server.store().files.put("chat/attach/stu002/v1.amr", voice);       // what 李四's recording left on the chat disk
        }
        // The local path where the app keeps voice files; the download is expected to land here.
        String local = ChatManager.CHAT_VOICE_PATH + "v1.amr";
        // Registers a 3000 ms duration with no preparation delay for that path, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Collects every MediaPlayer created from here on, letting the test find the one the tap
        // creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        LgChatActivity chat = chatWithLi();
        // A type 6 voice part; its row is found by the label 3", and the file is only fetched once
        // that label is tapped.
        li.sayContent("saySingle", "stu001", "[{\"type\":6,\"value\":\"stu002/v1.amr,v1.amr,3000,3,/sdcard/v1.amr,t\"}]");
        ListView messages = chat.findViewById(R.id.list);
        assertTrue(Stub.await(() -> Stub.row(messages, "3\"") != null, 8000));
        Stub.row(messages, "3\"").findViewById(R.id.id_recoder_lenght).performClick();
        assertTrue(Stub.await(() -> !players.isEmpty() && players.get(0).isPlaying(), 8000));
        // The downloaded file must match the server bytes exactly, and the player's data source
        // must be that local path.
        assertArrayEquals(voice, Files.readAllBytes(new File(local).toPath()));
        assertEquals(DataSource.toDataSource(local), shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void aPictureGoesUpInChunksAndTheOtherUserGetsItsAddress() throws Exception {
        LgChatActivity chat = chatWithLi();
        // The source picture is written to the chat's external cache dir and later handed back as
        // the pick result.
        File picture = new File(chat.getExternalCacheDir(), "p.png");
        int[] noise = new int[400 * 300];                       // a noisy picture stays large when the app shrinks it
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            // Each pixel is fully opaque with random RGB, which keeps the PNG large after the app
            // shrinks it.
            noise[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(noise, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The add button opens a panel whose first child is the picture action; it must start an
        // ACTION_PICK activity for result.
        chat.findViewById(R.id.addView).performClick();
        ((ViewGroup) chat.findViewById(R.id.addLayout)).getChildAt(0).performClick();   // "picture"
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the file Uri as a successful pick result, which starts the upload.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // A longer 15 second limit because the picture is uploaded in several chunks before the
        // peer is told.
        assertTrue(Stub.await(() -> li.received(331) != null, 15000));
        String content = StringUtil.unescape(li.received(331).get("content").getAsString());
        assertTrue(content, content.contains("\"type\":2") && content.contains("Chat/Attach/stu001/"));
        String file = content.substring(content.indexOf("Chat/Attach/")).replaceAll("[\"\\\\].*", "");
        // The bytes the app actually sent are read from PHOTOPATH under the file's last path
        // segment.
        byte[] sent = Files.readAllBytes(new File(BaseLgChatActivity.PHOTOPATH, file.substring(file.lastIndexOf('/') + 1)).toPath());
        assertTrue(sent.length > 2 * 20 * 1024);                // sent in several chunks of 20 KB
        synchronized (server.store()) {
            // The server keeps files under lower-case keys, so the path is lower-cased before
            // comparing the stored bytes with those sent.
            assertTrue(Arrays.equals(sent, server.store().files.get(file.toLowerCase())));
        }
    }

    @Test
    public void aGroupMessageReachesTheMembersAndRemovalClosesTheGroupChat() throws Exception {
        RealTimeActivity home = chatHome();
        // Switches to the groups tab, then expands the class-group header and taps the class group
        // to reach its details screen.
        home.findViewById(R.id.rlGroup).performClick();
        ExpandableListView groups = tab(home, CrowdFragment.class);
        tap(groups, "班级群");
        tap(groups, "高一(1)班");
        CrowdDetailsActivity details = next(home, CrowdDetailsActivity.class);
        details.findViewById(R.id.tvSendMsg).performClick();
        LgChatActivity chat = next(details, LgChatActivity.class);
        send(chat, "大家好");
        // A group send reaches the peer as a push with dataType 332 carrying groupID C0101.
        assertTrue(Stub.await(() -> li.received(332) != null, 8000));
        assertEquals("C0101", li.received(332).get("groupID").getAsString());
        assertTrue(storedMessage("stu001", "C0101", "大家好"));
        // The peer answers in the group through sayGroup, and the reply must show in the open
        // chat.
        li.say("sayGroup", "C0101", "收到");
        ListView messages = chat.findViewById(R.id.list);
        assertTrue(Stub.await(() -> Stub.texts(messages).contains("收到"), 8000));

        get("friendgroup/kickGroupMember?groupID=C0101&creatorID=tea001&targetIDs=stu001");
        // Removing stu001 from the group on the server, acting as the teacher tea001, must close
        // the open group chat.
        assertTrue(Stub.await(chat::isFinishing, 8000));
    }

    @Test
    public void anInvitationAgreedToInTheGroupNoticesMakesAMember() throws Exception {
        get("friendgroup/insertFriendGroupInfo?userID=tea001&groupName=" + URLEncoder.encode("数学竞赛", "UTF-8")
                + "&groupDsc=&groupFace=&targetIDs=stu001");
        RealTimeActivity home = chatHome();
        // The teacher's new group with stu001 as target makes a group-notice conversation appear
        // on the chat home with the invitation text.
        assertTrue(Stub.await(() -> conversation(home, "群通知") != null, 8000));
        assertEquals("王老师邀请你加入群数学竞赛", text(conversation(home, "群通知"), R.id.tvMsg));
        tap(((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView(), "群通知");
        CrowdConverActivity notices = next(home, CrowdConverActivity.class);
        ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.listview)).getRefreshableView();
        // A one-element array lets the polling lambda keep the last visible agree button it finds.
        View[] agree = new View[1];
        assertTrue(Stub.await(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View button = rows.getChildAt(i).findViewById(R.id.tvAgree);
                agree[0] = button != null && button.getVisibility() == View.VISIBLE ? button : agree[0];
            }
            return agree[0] != null;
        }, 8000));
        agree[0].performClick();
        assertTrue(Stub.await(() -> {
            synchronized (server.store()) {
                // Agreeing must add stu001 to the group's Members on the server, and the row must
                // then show the agreed label.
                return server.store().find("chatGroups", "GroupName", "数学竞赛").get("Members").toString().contains("stu001");
            }
        }, 8000));
        assertTrue(Stub.await(() -> Stub.texts(rows).contains(notices.getString(R.string.real_conver_crowd_agreed)), 8000));
    }

    @Test
    public void contactsAndGroupsLoad() {
        RealTimeActivity home = chatHome();
        home.findViewById(R.id.rlContact).performClick();
        ExpandableListView contacts = tab(home, ContactsFragment.class);
        // The contacts tab shows its one friend group with count (1) as soon as the list has rows;
        // the friend's name needs a wait.
        assertTrue(Stub.texts(contacts).containsAll(Arrays.asList("我的好友", "（1）")));
        assertTrue(Stub.await(() -> Stub.texts(contacts).contains("李四"), 8000));   // the only group opens by itself
        home.findViewById(R.id.rlGroup).performClick();
        ExpandableListView groups = tab(home, CrowdFragment.class);
        // Group headers and their counts are checked in order: the class groups with one entry,
        // the friend groups with none.
        assertEquals(Arrays.asList("班级群", "（1）", "学友群", "（0）"), Stub.texts(groups));
        tap(groups, "班级群");
        assertTrue(Stub.await(() -> Stub.texts(groups).contains("高一(1)班"), 8000));
    }

    @Test
    public void aNewGroupIsCreatedAndADuplicateNameRefused() {
        RealTimeActivity home = chatHome();
        home.findViewById(R.id.rlGroup).performClick();
        ExpandableListView groups = tab(home, CrowdFragment.class);
        AddCrowdActivity add = addGroup(home, groups);
        add.findViewById(R.id.tvOver).performClick();
        // The toast is checked right after the click, so an empty name is refused locally before
        // any request.
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        EditText name = add.findViewById(R.id.crowdName);
        name.setText("数学_小组");
        // A name with an underscore is refused with a toast as it is typed, and the field is
        // cleared.
        assertEquals("群名称只能包含中文、字母、数字和括号", ShadowToast.getTextOfLatestToast());
        assertEquals("", name.getText().toString());
        name.setText("数学兴趣小组");
        ((EditText) add.findViewById(R.id.crowdInfo)).setText("一起做题");
        add.findViewById(R.id.tvOver).performClick();
        // A valid name and description finish the screen; the server record must carry stu001 as
        // creator and the description.
        assertTrue(Stub.await(add::isFinishing, 8000));
        synchronized (server.store()) {
            JsonObject g = server.store().find("chatGroups", "GroupName", "数学兴趣小组");
            assertEquals("stu001", g.get("CreatorID").getAsString());
            assertEquals("一起做题", g.get("GroupDesc").getAsString());
        }

        AddCrowdActivity again = addGroup(home, groups);
        ((EditText) again.findViewById(R.id.crowdName)).setText("数学兴趣小组");
        // Clearing earlier toasts lets Stub.toast wait for the one the duplicate name produces.
        ShadowToast.reset();
        again.findViewById(R.id.tvOver).performClick();
        assertEquals("新建学友群失败！群名称重复", Stub.toast(8000));
        // A refused duplicate leaves the create screen open.
        assertFalse(again.isFinishing());
    }

    /** The list of a tab of the chat home (each tab is its own fragment). */
    private static ExpandableListView tab(Activity home, Class<?> fragment) {
        // A one-element array lets the polling lambda hand back the list it finds.
        ExpandableListView[] list = new ExpandableListView[1];
        Stub.await(() -> {
            for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
                if (fragment.isInstance(f) && f.getView() != null) {
                    // The contacts fragment keeps its list under expandLVFriendList; every other
                    // fragment uses the listview id.
                    list[0] = f.getView().findViewById(fragment == ContactsFragment.class ? R.id.expandLVFriendList : R.id.listview);
                }
            }
            // Ready only once the fragment has a view and its list has at least one row; the
            // await's result is ignored, so a list still empty after 8 seconds is returned as
            // found, or null if no view appeared.
            return list[0] != null && list[0].getChildCount() > 0;
        }, 8000);
        return list[0];
    }

    /** Taps the row of a list showing the text, as a finger does. */
    private static void tap(ListView list, String text) {
        View row = null;
        Stub.await(() -> Stub.row(list, text) != null, 8000);
        row = Stub.row(list, text);
        // Clicks by adapter position, first visible position plus the row's child index, as the
        // list itself does for a touch; on an ExpandableListView this toggles a group header.
        list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
        // The condition is never true, so the call runs to its 300 ms limit, giving the click's
        // expansion or started screen time to take effect.
        Stub.await(() -> false, 300);
    }


    /** The "+" on the friend groups' header. */
    private AddCrowdActivity addGroup(Activity home, ExpandableListView groups) {
        // The add button sits inside the friend-groups header row, so the row is found by that
        // header text first.
        Stub.row(groups, "学友群").findViewById(R.id.addGroup).performClick();
        return next(home, AddCrowdActivity.class);
    }

    @Test
    public void pushesAreParsedByTheirDataType() throws Exception {
        // Every LgMessage the chat manager hands to listeners is collected, in arrival order.
        List<LgMessage> heard = new CopyOnWriteArrayList<>();
        ChatManager.getInstance().addMsgListener(heard::add);
        li.say("saySingle", "stu001", "一对一");
        li.say("sayGroup", "C0101", "群里");
        assertTrue(Stub.await(() -> heard.size() == 2, 8000));
        get("friendgroup/kickGroupMember?groupID=C0101&creatorID=tea001&targetIDs=stu001");
        // The removal from the group is a third push, heard after the two chat messages.
        assertTrue(Stub.await(() -> heard.size() == 3, 8000));
        assertEquals(LgMessage.OperateType.CHAT, heard.get(0).operateType);
        assertEquals(LgMessage.ChatType.SINGLE, heard.get(0).chatType);
        assertEquals("stu002", heard.get(0).getSenderId());
        // The content reaches listeners unescaped, in the same form the peer built it.
        assertEquals("[{\"type\":1,\"value\":\"一对一\"}]", heard.get(0).getContent());
        assertEquals(LgMessage.ChatType.GROUP, heard.get(1).chatType);
        assertEquals("C0101", heard.get(1).getReceiverId());
        assertEquals(LgMessage.OperateType.GROUP, heard.get(2).operateType);
        // The removal push is parsed as a group operation whose sender is the group id.
        assertEquals("243", heard.get(2).getMsgId());
        assertEquals("C0101", heard.get(2).getSenderId());
    }

    @Test
    public void aPushWithoutDataIsPassedOver() throws Exception {
        // Reads the client's private callback by reflection so a push can be delivered directly.
        Field callback = SocketClient.class.getDeclaredField("ioCallback"); // what the socket calls for a push
        callback.setAccessible(true);
        ((IOCallback) callback.get(ChatManager.getInstance().getClient())).on("message", null);
    }

    @Test
    public void theContactSearchMarksNoStrangerAsAdded() {
        RealTimeActivity home = chatHome();
        home.findViewById(R.id.searchLinearLayout).performClick();
        SearchContactActivity search = next(home, SearchContactActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("tea");
        // Searching "tea" must list the teacher, whose row must not carry the added label.
        search.findViewById(R.id.tvOperate).performClick();
        ListView list = search.findViewById(R.id.listview);
        assertTrue(Stub.await(() -> Stub.row(list, "王老师") != null, 8000));
        assertFalse(Stub.texts(Stub.row(list, "王老师")).contains(search.getString(R.string.realtime_lbl_tvAdded)));
    }

    @Test
    public void aNewGroupsInviteesArePickedFromAContactGroup() {
        RealTimeActivity home = chatHome();
        home.findViewById(R.id.rlGroup).performClick();
        AddCrowdActivity add = addGroup(home, tab(home, CrowdFragment.class));
        ((EditText) add.findViewById(R.id.crowdName)).setText("课外小组");
        // The next step opens the invitee picker for the named group instead of creating it at
        // once.
        add.findViewById(R.id.tvNextStep).performClick();
        CreateInviteActivity invite = next(add, CreateInviteActivity.class);
        ExpandableListView groups = invite.findViewById(R.id.listview);
        tap(groups, "我的好友");
        assertTrue(Stub.await(() -> Stub.row(groups, "李四") != null, 8000));
        // Selecting one contact through its item view must set the counter text to one selected.
        Stub.row(groups, "李四").findViewById(R.id.itemView).performClick();
        assertEquals("查看已选（1）", text(invite.getWindow().getDecorView(), R.id.tvSelected));
    }
}
