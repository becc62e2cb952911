/*
 * Exercises stu001's mail screens against a stub server; mails are planted through the server's
 * send endpoint as tea002. Helpers open an inbox row into EmailDetailActivity, drive the detail's
 * popup menu and read inbox rows straight from the server's tables under the store lock;
 * EmailMailTest reuses inboxRow. Tests that go from the list to the detail pause and stop the
 * list's controller while the detail is in use and restart it afterwards, so the list goes through
 * the lifecycle of being covered and uncovered.
 */
package com.zenreren.cpbase.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.email.view.EmailTextArea;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.email.activities.EmailActivity;
import com.zenreren.cpbase.email.activities.EmailCreateActivity;
import com.zenreren.cpbase.email.activities.EmailDetailActivity;
import com.zenreren.cpbase.notice.activities.NoticeSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import stubserver.StubServer;

/** stu001's inbox: the detail's more menu replies to a mail and marks it important; the inbox filters. */
@RunWith(RobolectricTestRunner.class)
public class EmailReplyTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.login(server, "stu001");
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /** tea002 sends a mail to stu001 through the server's own send call. */
    static void mailFromTea002(StubServer server, String title) throws Exception {
        // Sends with IsSended=true to stu001 only. The title is URL-encoded here, while the body
        // is passed already encoded.
        URL url = new URL(Stub.address(server) + "PsnInfo/Email/Interface/API_Email_SendEmailForMobile.ashx?UserID=tea002"
                + "&ObjIDList=stu001&IsSended=true&EmailContent=%E6%AD%A3%E6%96%87&EmailTitle=" + URLEncoder.encode(title, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /** The user's inbox row of the mail with this title on the server, or null. */
    static JsonObject inboxRow(StubServer server, String user, String title) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("mailInbox")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject m = server.store().find("mails", "EmailID", in.get("EmailID").getAsString());
                if (user.equals(in.get("UserID").getAsString()) && title.equals(m.get("EmailTitle").getAsString())) {
                    return in;
                }
            }
        }
        return null;
    }

    /**
     * The pull-to-refresh wrapper holds the real ListView, so row lookups go through
     * getRefreshableView.
     */
    private static ListView inbox(EmailActivity mail) {
        return ((PullToRefreshListView) mail.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    /** Opens the inbox row that shows the title, as a tap does, and waits for the detail's body. */
    static EmailDetailActivity open(EmailActivity mail, String title) {
        ListView list = inbox(mail);
        assertTrue(Stub.await(() -> Stub.texts(list).contains(title), 10000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Stub.texts(list.getChildAt(i)).contains(title)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                break;
            }
        }
        Intent open = Stub.nextStarted(mail, 2000);
        EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, open).setup().get();
        assertTrue(Stub.await(() -> Stub.texts(detail.getWindow().getDecorView()).toString().contains("正文"), 10000));
        return detail;
    }

    /** Taps the detail's more button and then the entry of its menu. */
    static void menu(EmailDetailActivity detail, int entry) {
        // On the detail, searchImage is the more button. The menu is the newest popup the
        // application has shown, and it must be showing before an entry is tapped.
        detail.findViewById(R.id.searchImage).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
    }

    @Test
    public void aReplyFromTheDetailsMenuReachesTheSenderAndTheRowShowsReplied() throws Exception {
        mailFromTea002(server, "作业问题");
        ActivityController<EmailActivity> controller = Robolectric.buildActivity(EmailActivity.class).setup();
        EmailActivity mail = controller.get();
        EmailDetailActivity detail = open(mail, "作业问题");
        controller.pause().stop(); // the detail and the compose screen cover the list
        menu(detail, R.id.email_reply);
        Intent next = Stub.nextStarted(detail, 2000);
        EmailCreateActivity create = Robolectric.buildActivity(EmailCreateActivity.class, next).setup().get();
        // The reply screen comes prefilled with 回复： before the original title, and with the
        // original sender as its only recipient key.
        assertEquals("回复：作业问题", ((EditText) create.findViewById(R.id.emailTitleText)).getText().toString());
        assertEquals("[tea002]", Arrays.toString(((EmailTextArea) create.findViewById(R.id.chooseObjText)).getOutKeys()));

        ((EditText) create.findViewById(R.id.emailContentText)).setText("已经会了");
        create.findViewById(R.id.sendButton).performClick();
        // The toast is checked by polling, so the check does not depend on when the send's answer
        // arrives.
        assertTrue(Stub.await(() -> create.getString(R.string.email_send_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNotNull(inboxRow(server, "tea002", "回复：作业问题"));
        // After a reply, the original inbox row's IsReaded must become 2; in EmailMailTest,
        // reading alone gives 1.
        assertTrue(Stub.await(() -> inboxRow(server, "stu001", "作业问题").get("IsReaded").getAsInt() == 2, 10000));
        controller.restart().start().resume(); // back on the list
        ListView list = inbox(mail);
        // Only the first view with the replied-icon id is looked up, which here is the row of the
        // only mail in the inbox.
        assertTrue(Stub.await(() -> list.findViewById(R.id.iv_receive_tab_fragment_have_reply).isShown(), 5000));
    }

    @Test
    public void theDetailsMenuMarksAndUnmarksImportantAndTheInboxFiltersUnreadAndImportant() throws Exception {
        mailFromTea002(server, "读过的");
        mailFromTea002(server, "没读的");
        ActivityController<EmailActivity> controller = Robolectric.buildActivity(EmailActivity.class).setup();
        EmailActivity mail = controller.get();
        // Opening 読過的 marks it read while 没读的 stays unread, which the unread filter below relies
        // on.
        EmailDetailActivity detail = open(mail, "读过的");
        controller.pause().stop();
        // The mark is made in the detail while the list is stopped, and the server flag is awaited
        // before the list resumes.
        menu(detail, R.id.email_import);
        assertTrue(Stub.await(() -> inboxRow(server, "stu001", "读过的").get("IsImportant").getAsBoolean(), 10000));
        controller.restart().start().resume();

        // On the list screen, searchImage in the action bar opens the filter menu rather than the
        // detail's menu; a fresh popup is fetched each time it is opened.
        mail.findViewById(R.id.tab_actionbar).findViewById(R.id.searchImage).performClick(); // the filter menu
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.notice_unread).performClick();
        ListView list = inbox(mail);
        assertTrue(Stub.await(() -> !Stub.texts(list).contains("读过的"), 10000));
        assertTrue(Stub.texts(list).contains("没读的"));
        mail.findViewById(R.id.tab_actionbar).findViewById(R.id.searchImage).performClick();
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.email_important).performClick();
        // The important filter must show 读过的, the only marked mail, and hide 没读的.
        assertTrue(Stub.await(() -> Stub.texts(list).contains("读过的") && !Stub.texts(list).contains("没读的"), 10000));

        // The detail stays alive through the whole test, so its menu can be used again after the
        // list was filtered; the same entry now clears the flag.
        menu(detail, R.id.email_import); // once more: no longer important
        assertTrue(Stub.await(() -> !inboxRow(server, "stu001", "读过的").get("IsImportant").getAsBoolean(), 10000));
    }

    @Test
    public void theSearchFromTheInboxListsOnlyTheMailsWithTheKey() throws Exception {
        mailFromTea002(server, "数学作业");
        mailFromTea002(server, "语文作业");
        EmailActivity mail = Robolectric.buildActivity(EmailActivity.class).setup().get();
        mail.findViewById(R.id.searchLinearLayout).performClick();
        NoticeSearchActivity search = Robolectric.buildActivity(NoticeSearchActivity.class, Stub.nextStarted(mail, 2000)).setup().get();
        ((EditText) search.findViewById(R.id.searchEditText)).setText("数学");
        search.findViewById(R.id.searchText).performClick();
        // listShowing is given the title and a time limit; the assertions need only that the list
        // it returns holds 数学作业 and not 语文作业.
        ListView found = Stub.listShowing(search, "数学作业", 10000);
        assertNotNull(found);
        assertFalse(Stub.texts(found).contains("语文作业"));
    }
}
