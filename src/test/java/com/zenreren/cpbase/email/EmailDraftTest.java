/*
 * Exercises tea001's drafts and sent mail against a StubServer. It drives the compose and list
 * screens through their views and checks the outcome in the server's store. Teardown clears the
 * recipient tree kept in the static ChooseObjGlobal field, so it does not carry into the next
 * test. call sends HTTP requests straight to the mail handlers to seed mail or mark it read as
 * another client would. mail and inInbox read the mails and mailInbox tables under the store lock.
 * Class picking and opening a received mail come from EmailMailTest and EmailReplyTest.
 */
package com.zenreren.cpbase.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.email.view.EmailTextArea;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.email.activities.EmailActivity;
import com.zenreren.cpbase.email.activities.EmailCreateActivity;
import com.zenreren.cpbase.email.activities.EmailDetailActivity;
import com.zenreren.cpbase.global.ChooseObjGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import stubserver.StubServer;

/** tea001's drafts and sent mail: save a draft by hand and by the timer and send it later; recall and delete rows. */
@RunWith(RobolectricTestRunner.class)
public class EmailDraftTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.login(server, "tea001");
    }

    @After
    public void tearDown() throws Exception {
        ChooseObjGlobal.mRootNodeList = null;
        Stub.forget();
        server.stop();
    }

    /** A call of the mail server as another client makes it. */
    private void call(String api, String query) throws Exception {
        // api fills in the middle of the handler name: "SendEmailForMobile" names the
        // API_Email_SendEmailForMobile.ashx handler. The query must already be URL-encoded by the
        // caller.
        HttpURLConnection connection = (HttpURLConnection) new URL(Stub.address(server)
                + "PsnInfo/Email/Interface/API_Email_" + api + ".ashx?" + query).openConnection();
        // Only status 200 is accepted. The body is not read, and the stream is closed at once.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /**
     * sended selects between a sent mail (true) and a draft (false). The new EmailID is then
     * looked up by title, so titles must be unique within a test.
     */
    private String send(String title, String to, boolean sended) throws Exception {
        call("SendEmailForMobile", "UserID=tea001&EmailContent=x&IsSended=" + sended + "&ObjIDList=" + to
                + "&EmailTitle=" + URLEncoder.encode(title, "UTF-8"));
        return mail(title).get("EmailID").getAsString();
    }

    /**
     * Returns the mails row with this title, or null when there is none. Tests poll for non-null
     * to see a save land and for null to see a draft removed.
     */
    private JsonObject mail(String title) {
        synchronized (server.store()) {
            return server.store().find("mails", "EmailTitle", title);
        }
    }

    /**
     * Scans every inbox row for one whose user and mail id both match as strings.
     */
    private boolean inInbox(String user, String id) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("mailInbox")) {
                JsonObject in = e.getAsJsonObject();
                if (in.get("UserID").getAsString().equals(user) && in.get("EmailID").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Presses the positive button of the latest dialog, so it must follow the click that opened
     * the dialog meant.
     */
    private static void sure() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Clicks the list's create button, builds the compose screen from the intent the list started,
     * and fills only the title.
     */
    private static EmailCreateActivity compose(EmailActivity mail, String title) {
        mail.findViewById(R.id.createActionButton).performClick();
        EmailCreateActivity create = Robolectric.buildActivity(EmailCreateActivity.class, Stub.nextStarted(mail, 2000)).setup().get();
        ((EditText) create.findViewById(R.id.emailTitleText)).setText(title);
        return create;
    }

    @Test
    public void draftsKeptByTheLeftButtonAndTheBackDialogAreOpenedFromTheDraftsTabAndSent() throws Exception {
        EmailActivity mail = Robolectric.buildActivity(EmailActivity.class).setup().get();
        EmailCreateActivity create = compose(mail, "草稿一");
        EmailMailTest.pickTheClass(create);
        create.findViewById(R.id.operateLeftText).performClick(); // 暂存
        // The hand-kept draft closes the screen and is stored with IsSended false.
        assertEquals(create.getString(R.string.email_save_success), Stub.toast(10000));
        assertTrue(create.isFinishing());
        assertFalse(mail("草稿一").get("IsSended").getAsBoolean());

        create = compose(mail, "草稿二");
        // The back key on a titled, unsent mail asks whether to keep it. Its positive button saves
        // the draft, which is polled for because the save ends after the click.
        create.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(create.getString(R.string.email_dialog_exit), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        sure();
        assertTrue(Stub.await(() -> mail("草稿二") != null, 10000));
        assertFalse(mail("草稿二").get("IsSended").getAsBoolean());
        create = compose(mail, ""); // a body without a title, no draft wanted: the screen is left
        ((EditText) create.findViewById(R.id.emailContentText)).setText("只有正文");
        create.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button leaves the screen without storing anything.
        assertTrue(Stub.await(create::isFinishing, 3000));

        // tab_mid shows the drafts. Reopening the first draft must load its stored recipients into
        // the address field, which the wait on getOutKeys covers, before the title is checked and
        // the mail is sent.
        mail.findViewById(R.id.tab_mid).performClick();
        ListView drafts = Stub.listShowing(mail, "草稿一", 10000);
        assertTrue(Stub.texts(drafts).contains("草稿二"));
        View one = Stub.row(drafts, "草稿一");
        drafts.performItemClick(one, drafts.getPositionForView(one), 0);
        EmailCreateActivity draft = Robolectric.buildActivity(EmailCreateActivity.class, Stub.nextStarted(mail, 2000)).setup().get();
        EmailTextArea to = draft.findViewById(R.id.chooseObjText);
        assertTrue(Stub.await(() -> to.getOutKeys().length > 0, 10000));
        assertEquals("草稿一", ((EditText) draft.findViewById(R.id.emailTitleText)).getText().toString());
        ((EditText) draft.findViewById(R.id.emailContentText)).setText("补完正文");
        draft.findViewById(R.id.sendButton).performClick();
        assertTrue(Stub.await(() -> draft.getString(R.string.email_send_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Sending flips the same row's IsSended rather than adding a new mail, and it delivers the
        // mail to stu002, brought in by the class pick.
        assertTrue(mail("草稿一").get("IsSended").getAsBoolean());
        assertTrue(inInbox("stu002", mail("草稿一").get("EmailID").getAsString()));
    }

    @Test
    public void aClassPickedForADraftJoinsTheDraftsRecipientAndTheMailReachesBoth() throws Exception {
        // Seeds a draft whose only recipient is tea002. It then opens the draft with the extras
        // the drafts tab passes: refreshCode 114, the mail id and the title.
        call("SendEmailForMobile", "UserID=tea001&EmailContent=x&IsSended=false&ObjIDList=tea002&ObjNameList="
                + URLEncoder.encode("李老师", "UTF-8") + "&EmailTitle=" + URLEncoder.encode("教研安排", "UTF-8"));
        String id = mail("教研安排").get("EmailID").getAsString();
        // the drafts tab opens a draft like this
        EmailCreateActivity draft = Robolectric.buildActivity(EmailCreateActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EmailCreateActivity.class)
                        .putExtra("refreshCode", 114).putExtra("emailID", id).putExtra("emailTitle", "教研安排")).setup().get();
        EmailTextArea to = draft.findViewById(R.id.chooseObjText);
        // Exactly one key once the stored recipient has loaded.
        assertTrue(Stub.await(() -> to.getOutKeys().length == 1, 10000));

        EmailMailTest.pickTheClass(draft);
        // Picking the class must keep tea002 rather than replace it. The assertion message prints
        // the keys if it fails.
        assertTrue(java.util.Arrays.toString(to.getOutKeys()), java.util.Arrays.asList(to.getOutKeys()).contains("tea002"));

        draft.findViewById(R.id.sendButton).performClick();
        assertTrue(Stub.await(() -> draft.getString(R.string.email_send_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(inInbox("stu002", id));
        assertTrue(inInbox("tea002", id));
    }

    @Test
    public void theTimedSaveKeepsAReplyAsADraftAtOnceLeavingItOpenAndTheSendSendsThatDraft() throws Exception {
        // The content value is already percent-encoded and goes into the query as it stands.
        call("SendEmailForMobile", "UserID=stu002&EmailContent=%E6%AD%A3%E6%96%87&IsSended=true&ObjIDList=tea001&EmailTitle="
                + URLEncoder.encode("请假", "UTF-8"));
        EmailActivity mail = Robolectric.buildActivity(EmailActivity.class).setup().get();
        EmailDetailActivity detail = EmailReplyTest.open(mail, "请假");
        EmailReplyTest.menu(detail, R.id.email_reply);
        EmailCreateActivity create = Robolectric.buildActivity(EmailCreateActivity.class, Stub.nextStarted(detail, 2000)).setup().get();
        // Result code 116 appears with no tap, from the timed save. The reply's draft row then
        // exists unsent, and the screen stays open.
        assertTrue(Stub.await(() -> shadowOf(create).getResultCode() == 116, 10000)); // saved with no tap
        String draft = mail("回复：请假").get("EmailID").getAsString();
        assertFalse(mail("回复：请假").get("IsSended").getAsBoolean());
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.emailContentText)).setText("准了");
        create.findViewById(R.id.sendButton).performClick();
        assertTrue(Stub.await(create::isFinishing, 10000));
        assertTrue(mail("回复：请假").get("IsSended").getAsBoolean());
        assertTrue(inInbox("stu002", draft)); // the kept draft itself went out
    }

    @Test
    public void sentRowsRecallWithTheCountsAndDeleteForTheSenderOnlyAndDraftRowsDelete() throws Exception {
        // Reading through the detail handler marks stu001's copy as read, so of the two copies
        // only stu002's can be recalled.
        String party = send("周末活动", "stu001,stu002", true);
        call("GetReceivedDetailForMobile", "UserID=stu001&EmailID=" + party); // stu001 has read it
        String old = send("旧通知", "stu002", true);
        // A draft with no recipients.
        send("旧草稿", "", false);

        EmailActivity mail = Robolectric.buildActivity(EmailActivity.class).setup().get();
        mail.findViewById(R.id.tab_right).performClick();
        ListView sent = Stub.listShowing(mail, "周末活动", 10000);
        // cxText is the recall action on a sent row, and sure confirms the question it asks.
        Stub.row(sent, "周末活动").findViewById(R.id.cxText).performClick();
        sure();
        assertEquals("有1封邮件撤回成功！有1封邮件因已读或删除，撤回失败！",
                Stub.await(() -> {
                    String shown = String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
                    // Returning null keeps the wait going while stu002 still holds the mail or the
                    // latest dialog is still the question. Once both have changed, the shown text
                    // is returned: it must report one copy recalled and one refused.
                    return inInbox("stu002", party) || shown.contains("要撤回") ? null : shown; // the answer, not the question
                }, 10000));
        assertTrue(inInbox("stu001", party));
        sure();
        // After the result dialog is confirmed, the recalled row leaves the sent list.
        assertTrue(Stub.await(() -> Stub.row(sent, "周末活动") == null, 5000));

        Stub.row(sent, "旧通知").findViewById(R.id.delText).performClick();
        sure();
        assertTrue(Stub.await(() -> Stub.row(sent, "旧通知") == null, 10000));
        assertTrue(mail("旧通知").get("DeletedBySender").getAsBoolean());
        assertTrue(inInbox("stu002", old)); // DeleteType 2: the receiver keeps it

        mail.findViewById(R.id.tab_mid).performClick();
        ListView drafts = Stub.listShowing(mail, "旧草稿", 10000);
        Stub.row(drafts, "旧草稿").findViewById(R.id.deleteLinearLayout).performClick();
        sure();
        // A draft deleted from the drafts tab removes the mails row itself, while the
        // sender-deleted 旧通知 row must survive.
        assertTrue(Stub.await(() -> mail("旧草稿") == null, 10000)); // DeleteType 1: gone
        assertNotNull(mail("旧通知"));
        assertTrue(Stub.await(() -> Stub.row(drafts, "旧草稿") == null, 5000));
    }
}
