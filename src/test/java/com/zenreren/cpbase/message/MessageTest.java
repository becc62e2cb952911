/*
 * Exercises stu001's message centre against the stub server. It covers the message list with its
 * count, deleting one or all messages, and where a tap leads according to a message's deal type.
 * It also covers memos being created, edited and deleted, the do-not-disturb and per-type push
 * switches saved on the user row, and the polling service that posts notification 1001. Helpers
 * add server messages by copying message 700, count table rows under the store lock, open the list
 * once an expected text shows, and tap a row by its text. Every test logs in on a freshly started
 * server and clears stored state afterwards.
 */
package com.zenreren.cpbase.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.message.activities.InfoCreatePersonalActivity;
import com.zenreren.cpbase.message.activities.InfoForgetActivity;
import com.zenreren.cpbase.message.activities.InfoListActivity;
import com.zenreren.cpbase.message.activities.InfoSettingActivity;
import com.zenreren.cpbase.message.activities.InfoSettingChildActivity;
import com.zenreren.cpbase.message.bean.Rtn_DeleteInfo;
import com.zenreren.cpbase.message.fragment.InfoChildFragment;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.message.util.polloing.PollingService;
import com.zenreren.cpbase.questionnaire.activities.NaireDescribeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import stubserver.Store;
import stubserver.StubServer;

/** stu001's message centre: messages with counts, delete, where a tap leads; memos; push settings kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * Clones reminds row 700 so that every field the list reads is filled, then overrides the id,
     * deal type, content and launch parameter. RemindDate is set to Store.now(), so the copy is
     * already due when listed.
     */
    private void remind(String id, String dealType, String content, String androidParam) {
        synchronized (server.store()) {
            // deepCopy leaves row 700 itself unchanged while the copy is edited.
            JsonObject o = server.store().find("reminds", "InfoID", "700").deepCopy();
            o.addProperty("InfoID", id);
            o.addProperty("MsgDealType", dealType);
            o.addProperty("MsgContent", content);
            o.addProperty("AndroidParam", androidParam);
            o.addProperty("RemindDate", Store.now());
            server.store().table("reminds").add(o);
        }
    }

    private int rows(String table) {
        synchronized (server.store()) {
            // Counted under the same lock the other store accesses in these tests take.
            return server.store().table(table).size();
        }
    }

    /** The module opened from the desktop (its AccessParam class, no extras). */
    private InfoListActivity messages(String shown) {
        Intent intent = new Intent().setClassName("com.zenreren.cpbase", InfoListActivity.class.getName());
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class, intent).setup().get();
        // Waits until the screen shows the expected text, such as "消息(2)", which also proves the
        // list has come back from the server.
        assertTrue(Stub.await(() -> Stub.texts(activity.getWindow().getDecorView()).contains(shown), 10000));
        return activity;
    }


    private static ListView list(Activity activity, int id) {
        // The id names a pull-to-refresh wrapper, and the rows live in its inner ListView.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Taps the row showing the text, also one scrolled out of sight. */
    private static void tap(ListView list, String text) {
        // Rows are built from the adapter rather than read from visible children, so a row
        // scrolled off screen is still found. performItemClick then hands that row and its
        // position to the list's item listener.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && Stub.texts(row).contains(text)) {
                list.performItemClick(row, i, 0);
                return;
            }
        }
        // Fails the test, using the text that was not found as the message.
        throw new AssertionError(text);
    }

    /**
     * Presses the positive button of the newest dialog, which is the confirmation that each delete
     * or clear asks for.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theListCountsInTheTitleATapOpensTheNoticeAndDeleteReachesTheServer() {
        // With message 700 already on the server this makes two, hence the wait for "消息(2)".
        remind("701", "205", "李老师给你发了邮件", "");
        InfoListActivity activity = messages("消息(2)");
        ListView list = list(activity, R.id.refreshListView);
        assertTrue(Stub.texts(list).contains("王老师发布了通知：家长会通知"));

        tap(list, "王老师发布了通知：家长会通知"); // AndroidParam of this app: its class with Data and Flag
        // nextStarted is given 3000 ms to report the intent that the tap started.
        Intent notice = Stub.nextStarted(activity, 3000);
        assertEquals("com.zenreren.cpbase.notice.activities.NoticeActivity", notice.getComponent().getClassName());
        assertEquals("500", notice.getStringExtra("Data"));
        assertTrue(notice.getBooleanExtra("Flag", false));

        Stub.row(list, "李老师给你发了邮件").findViewById(R.id.deleteLinearLayout).performClick();
        confirm();
        // Checked on the server first, where reminds drops from two rows to one, and only then in
        // the list.
        assertTrue(Stub.await(() -> rows("reminds") == 1, 10000));
        assertTrue(Stub.await(() -> !Stub.texts(list).contains("李老师给你发了邮件"), 5000));

        activity.findViewById(R.id.clear).performClick(); // clear all
        // The toast count is taken before confirming, so the wait below passes only on a toast
        // raised by the clear itself.
        int toasts = ShadowToast.shownToastCount();
        confirm();
        assertTrue(Stub.await(() -> ShadowToast.shownToastCount() > toasts, 10000));
        assertEquals("消息清空成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("reminds"));
        // After the clear the screen still shows "消息" even though no message is left.
        assertTrue(Stub.texts(activity.getWindow().getDecorView()).contains("消息"));
    }

    @Test
    public void aTapRoutesByTheDealType() {
        // These four plus message 700 give "消息(5)". Deal types 205 and 330 must open the email and
        // favourites screens. 404 must toast that it can only be viewed on a computer. 999, with
        // parameter "abc", must toast that the message cannot be opened.
        remind("702", "205", "新邮件", "");
        remind("703", "330", "新收藏", "");
        remind("704", "404", "成绩已发布", "");
        remind("705", "999", "无参数", "abc");
        InfoListActivity activity = messages("消息(5)");
        ListView list = list(activity, R.id.refreshListView);
        tap(list, "新邮件");
        assertEquals("com.zenreren.cpbase.email.activities.EmailActivity",
                Stub.nextStarted(activity, 3000).getComponent().getClassName());
        tap(list, "新收藏");
        assertEquals("com.zenreren.cpbase.favorite.activities.FavoriteMainActivity",
                Stub.nextStarted(activity, 3000).getComponent().getClassName());
        tap(list, "成绩已发布");
        assertEquals("请到电脑端查看", ShadowToast.getTextOfLatestToast());
        tap(list, "无参数");
        assertEquals("无法打开该消息", ShadowToast.getTextOfLatestToast());
        InfoChildFragment child = (InfoChildFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        int rows = list.getAdapter().getCount();
        // Hands the fragment a poll result that reports message 703 deleted. Its row must leave
        // the adapter without a reload.
        child.updateDataByPolling(null, new ArrayList<>(Arrays.asList(new Rtn_DeleteInfo("703", 0)))); // a poll's deleted message
        assertEquals(rows - 1, list.getAdapter().getCount());
    }

    @Test
    public void aMemoWithAPastRemindDateIsRefusedThenMadeEditedAndDeleted() {
        // Built without extras, the screen creates a new memo. The edit below uses the intent that
        // the memo list starts instead.
        InfoCreatePersonalActivity create = Robolectric.buildActivity(InfoCreatePersonalActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.contentText)).setText("带上体育服");
        ((CheckBox) create.findViewById(R.id.showRemind)).setChecked(true);
        TextView time = create.findViewById(R.id.timeText);
        time.setText("2020-01-01 08:00"); // what the date dialog writes
        View done = create.findViewById(R.id.operateText);
        // A remind time in the past is refused with a toast, and no memo row is stored.
        assertEquals("定时发送时间不能早于当前时间", Stub.clickForToast(done, 3000));
        assertEquals(0, rows("memos"));
        // 86400000 ms is one day, so the time becomes tomorrow in the same minute format the
        // screen writes.
        time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L)));
        assertEquals("创建成功", Stub.clickForToast(done, 10000));
        assertEquals(1, rows("memos"));

        InfoForgetActivity memos = Robolectric.buildActivity(InfoForgetActivity.class).setup().get();
        ListView list = list(memos, R.id.refreshListView);
        // The memo list loads from the server, so the row is awaited before its edit button is
        // pressed.
        assertTrue(Stub.await(() -> Stub.row(list, "带上体育服") != null, 10000));
        Stub.row(list, "带上体育服").findViewById(R.id.tv_edit).performClick();
        Intent edit = Stub.nextStarted(memos, 3000);
        // Robolectric only records started intents, so the captured edit intent is built into a
        // new editor by hand.
        InfoCreatePersonalActivity editor = Robolectric.buildActivity(InfoCreatePersonalActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.contentText)).setText("带上体育服和水杯");
        assertEquals("修改成功", Stub.clickForToast(editor.findViewById(R.id.operateText), 10000));
        synchronized (server.store()) {
            // Row 0 of memos must now carry the edited content.
            assertEquals("带上体育服和水杯", server.store().table("memos").get(0).getAsJsonObject()
                    .get("MemorandumContent").getAsString());
        }

        Stub.row(list, "带上体育服").findViewById(R.id.tv_del).performClick();
        confirm();
        // The delete goes through the confirm dialog and is judged by the server's memos table
        // being empty.
        assertTrue(Stub.await(() -> rows("memos") == 0, 10000));

        android.support.v4.app.Fragment page = new android.support.v4.app.Fragment(); // into the caller's own container
        memos.addFragment(android.R.id.content, page);
        // Runs the pending commit now, so the fragment's id can be read right after.
        memos.getSupportFragmentManager().executePendingTransactions();
        assertEquals(android.R.id.content, page.getId());
    }

    @Test
    public void aMemosReminderIsListedFromItsTimeOnAndATapShowsTheMemo() {
        InfoCreatePersonalActivity create = Robolectric.buildActivity(InfoCreatePersonalActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.contentText)).setText("带上水杯");
        ((CheckBox) create.findViewById(R.id.showRemind)).setChecked(true);
        // Tomorrow, to the minute. The server is expected to store it with ":00" seconds added, as
        // asserted below.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L));
        ((TextView) create.findViewById(R.id.timeText)).setText(time);
        assertEquals("创建成功", Stub.clickForToast(create.findViewById(R.id.operateText), 10000));
        // Before its time the memo's reminder is left out, so the list counts only message 700.
        assertFalse(Stub.texts(list(messages("消息(1)"), R.id.refreshListView)).contains("带上水杯"));
        synchronized (server.store()) {
            JsonObject reminder = server.store().find("reminds", "MsgContent", "带上水杯");
            assertEquals(time + ":00", reminder.get("RemindDate").getAsString());
            reminder.addProperty("RemindDate", Store.now()); // its time has come
        }
        // Now that it is due, the memo's reminder joins the list and the count rises to two.
        InfoListActivity activity = messages("消息(2)");
        tap(list(activity, R.id.refreshListView), "带上水杯");
        Intent intent = Stub.nextStarted(activity, 3000);
        // The memo opens in NaireDescribeActivity, which must show the memo-detail heading
        // together with the memo text.
        NaireDescribeActivity memo = Robolectric.buildActivity(NaireDescribeActivity.class, intent).setup().get();
        assertTrue(Stub.texts(memo.getWindow().getDecorView()).containsAll(Arrays.asList("备忘详情", "带上水杯")));
    }

    @Test
    public void doNotDisturbAndAPushSwitchAreSavedOnTheServer() {
        InfoSettingActivity settings = Robolectric.buildActivity(InfoSettingActivity.class).setup().get();
        ListView groups = list(settings, R.id.refreshListView1);
        assertTrue(Stub.await(() -> Stub.row(groups, "通知公告") != null, 10000));
        // The do-not-disturb switch must be saved as IsUndisturbed 1 on stu001's row.
        // String.valueOf turns a missing value into "null" instead of throwing.
        settings.findViewById(R.id.tottleSetting).performClick();
        assertTrue(Stub.await(() -> {
            synchronized (server.store()) {
                return String.valueOf(server.store().find("users", "UserID", "stu001").get("IsUndisturbed")).equals("1");
            }
        }, 10000));

        // Tapping a group's title opens its per-type settings, and the intent it starts is
        // captured here.
        Stub.row(groups, "通知公告").findViewById(R.id.setting_title).performClick();
        Intent intent = Stub.nextStarted(settings, 3000);
        InfoSettingChildActivity child = Robolectric.buildActivity(InfoSettingChildActivity.class, intent).setup().get();
        ListView types = list(child, R.id.pullToRefreshListView);
        assertTrue(Stub.await(() -> Stub.row(types, "新通知") != null, 3000));
        // Toggling the "新通知" type must put its code 220 into the user's UnPush value.
        Stub.row(types, "新通知").findViewById(R.id.setting_child_switch).performClick();
        assertTrue(Stub.await(() -> {
            synchronized (server.store()) {
                return String.valueOf(server.store().find("users", "UserID", "stu001").get("UnPush")).contains("220");
            }
        }, 10000));
        // The settings screen must stay open while the child screen is used.
        assertFalse(settings.isFinishing());
    }

    /** The poll the desktop starts: every 60 s, the first after 10 s from 07:30 on (60 s before); a newer message
     *  with the app in the background posts notification 1001, except 23:00-07:00 when do-not-disturb is on; a poll
     *  with nothing newer posts none. */
    @Test
    public void pollingNotifiesANewerMessageOutsideTheQuietHours() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        InfoPollingUtil.startPolling(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm scheduled by startPolling is expected to repeat every 60000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar now = Calendar.getInstance();
        // Minutes since midnight. For example, 08:15 gives 8*60+15 = 495.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        assertEquals(60000, alarm.getIntervalMs());
        // Before 07:30, which is minute 450, the first poll is 60000 ms away; from then on it is
        // 10000 ms away. The 3000 ms of slack covers the time spent since scheduling.
        assertEquals(minute < 450 ? 60000 : 10000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 3000);

        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.android.launcher", "Home"); // the app is in the background
        // The only task listed has the launcher on top, so the app is treated as being in the
        // background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        synchronized (server.store()) {
            // Do-not-disturb is on for the first poll, so whether that poll notifies depends on
            // the hour.
            server.store().find("users", "UserID", "stu001").addProperty("IsUndisturbed", 1);
        }
        // The alarm's saved intent is replayed straight into PollingService. Each poll then runs
        // at once, within handleIntent, instead of waiting for the alarm.
        Intent poll = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildIntentService(PollingService.class, poll).create().handleIntent();
        // Quiet hours run from minute 1380 (23:00) up to but not including minute 420 (07:00). For
        // example, 22:59 is 1379 and still notifies, while 06:59 is 419 and does not.
        boolean quiet = minute >= 23 * 60 || minute < 7 * 60;
        assertEquals(!quiet, shadowOf(notes).getNotification(1001) != null);
        // Cleared so that later checks see only what later polls post.
        notes.cancelAll();
        synchronized (server.store()) {
            server.store().find("users", "UserID", "stu001").addProperty("IsUndisturbed", 0);
        }
        Thread.sleep(1100); // a second later, nothing new
        // Nothing is newer than the previous poll, so no notification is expected.
        Robolectric.buildIntentService(PollingService.class, poll).create().handleIntent();
        assertNull(shadowOf(notes).getNotification(1001));
        // Dated now, this message is newer than the last poll. With do-not-disturb off it must be
        // notified whatever the hour.
        remind("701", "205", "李老师给你发了邮件", "");
        Robolectric.buildIntentService(PollingService.class, poll).create().handleIntent();
        assertNotNull(shadowOf(notes).getNotification(1001));
    }

    /** Another app in front: from Android 5 on the task list shows only the app's own task, left behind; the poll
     *  still posts notification 1001. */
    @Test
    public void pollingNotifiesWhileAnotherAppIsInFront() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        InfoPollingUtil.startPolling(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Takes the poll intent from the scheduled alarm, the same way the first test does.
        Intent poll = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        // The only task is the app's own, with its desktop on top, as left behind when another app
        // is in front. The process importance below marks the app as not in the foreground.
        own.topActivity = new ComponentName(app.getPackageName(), DesktopActivity.class.getName());
        shadowOf(manager).setTasks(Arrays.asList(own));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE; // only the poll runs
        shadowOf(manager).setProcesses(Arrays.asList(process));
        synchronized (server.store()) {
            // Do-not-disturb is off, so the hour cannot hold the notification back.
            server.store().find("users", "UserID", "stu001").addProperty("IsUndisturbed", 0);
        }
        Robolectric.buildIntentService(PollingService.class, poll).create().handleIntent();
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001));
    }
}
