/*
 * Exercises the security centre under Robolectric with a new stub server for each test. setUp logs
 * stu001 in, follows the side menu's security entry and waits for SafeActivity's hint, so every
 * test starts from a loaded security page. open clicks a row on that page and builds the screen it
 * started for a result. The tests then fill fields, click, and compare toasts and result codes
 * with stu001's stored record. Reads of the store hold its lock, and questions copies the JSON so
 * that later server edits do not change what is compared.
 */
package com.zenreren.cpbase.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.basic.activities.SlideMenuActivity;
import com.zenreren.cpbase.userinfo.securitysetting.activities.EmailActivity;
import com.zenreren.cpbase.userinfo.securitysetting.activities.PwdModifyActivity;
import com.zenreren.cpbase.userinfo.securitysetting.activities.PwdQueActivity;
import com.zenreren.cpbase.userinfo.securitysetting.activities.SafeActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.base.CallBackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The security centre from the side menu: password, security questions, security e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private StubServer server;
    /**
     * The loaded security page that every test opens its screens from.
     */
    private SafeActivity safe;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        // stu001 logs in with the password the store starts with; the password test later changes
        // it on the server.
        assertEquals("1:null", Stub.login("stu001", "123456"));
        SlideMenuActivity menu = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
        menu.findViewById(R.id.tv_slide_menu_safe).performClick();
        // The menu starts SafeActivity with a plain intent, which is rebuilt here from the intent
        // it sent.
        safe = Robolectric.buildActivity(SafeActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView hint = safe.findViewById(R.id.tHint);
        // A non-empty hint shows the page's request has been answered before any row is clicked.
        assertTrue(Stub.await(() -> hint.getText().length() > 0, 5000));
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        // Stopped so the next test starts its own server.
        server.stop();
    }

    private <T extends android.app.Activity> T open(int row, Class<T> type) {
        safe.findViewById(row).performClick();
        // Security rows start their screens for a result, so the for-result queue is read; a wrong
        // row fails at the class-name check.
        ShadowActivity.IntentForResult next = shadowOf(safe).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    private static void fill(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private JsonArray questions() {
        synchronized (server.store()) {
            // deepCopy takes a snapshot, so later server edits to the same array cannot change a
            // value already read.
            return server.store().user("stu001").getAsJsonArray("SecQA").deepCopy();
        }
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheNewOneLogsIn() throws Exception {
        PwdModifyActivity pwd = open(R.id.llPwd, PwdModifyActivity.class);
        fill(pwd, R.id.pwdOld, "111111");
        fill(pwd, R.id.pwdNew, "abc12345");
        fill(pwd, R.id.pwdAffaim, "abc12345");
        // The wrong old password brings the password-error toast and leaves the screen open, so
        // the same screen is reused with the right one.
        assertEquals(pwd.getString(R.string.manager_safe_pwd_toast_pwderror), Stub.clickForToast(pwd.findViewById(R.id.tvFinish), 5000));
        fill(pwd, R.id.pwdOld, "123456");
        pwd.findViewById(R.id.tvFinish).performClick();
        assertTrue(Stub.await(pwd::isFinishing, 5000));
        // A successful change closes the screen with SafeActivity's success code.
        assertEquals(SafeActivity.SAFE_RESULT_CODE_SUCCESS, shadowOf(pwd).getResultCode());

        Stub.forget();
        // The address is written again after Stub.forget, as setUp does, before logging in afresh.
        new AddressOperater(pwd).writeAddress(Stub.address(server));
        // The old password is now refused: the code before the colon is 3.
        assertEquals(3, Integer.parseInt(Stub.login("stu001", "123456").split(":")[0]));
        assertEquals("1:null", Stub.login("stu001", "abc12345"));
    }

    @Test
    public void aPasswordChangeThatNeverReachesTheServerIsReportedFailed() {
        PwdModifyActivity pwd = open(R.id.llPwd, PwdModifyActivity.class);
        fill(pwd, R.id.pwdOld, "123456");
        fill(pwd, R.id.pwdNew, "abc12345");
        fill(pwd, R.id.pwdAffaim, "abc12345");
        // The server is stopped after the fields are filled, so only the save request fails and
        // the failure toast is expected.
        server.stop();
        pwd.findViewById(R.id.tvFinish).performClick();
        assertTrue(Stub.await(() -> ShadowToast.showedToast(pwd.getString(R.string.manager_safe_pwd_toast_fail)), 5000));
    }

    @Test
    public void anExpiredSessionOnTheSecurityPageIsReportedOnce() {
        CallBackManager manager = CallBackManager.getInstance();
        // The singleton's listener is saved by reflection and restored in finally, so the counting
        // listener does not carry over into other tests that use CallBackManager.
        Object before = ReflectionHelpers.getField(manager, "listener");
        int[] calls = {0};
        manager.setTokenInvalidListener(code -> calls[0]++);
        try {
            // Dropping the server's tokens makes the page's next request come back as an expired
            // session.
            server.dropTokens();
            SafeActivity again = Robolectric.buildActivity(SafeActivity.class, safe.getIntent()).setup().get();
            assertTrue(Stub.await(() -> ShadowToast.showedToast(again.getString(R.string.manager_token_invalid)), 5000));
            // The expired session must reach the listener exactly once, even though the page also
            // shows its toast.
            assertEquals(1, calls[0]);
        } finally {
            ReflectionHelpers.setField(manager, "listener", before);
        }
    }

    @Test
    public void securityQuestionsAreAddedModifiedAndDeleted() {
        PwdQueActivity que = open(R.id.llQue, PwdQueActivity.class);
        LinearLayout rows = que.findViewById(R.id.llQueList);
        // stu001 starts with one question in the store.
        assertEquals(1, rows.getChildCount());
        assertEquals("我的小学名称？", ((TextView) rows.getChildAt(0).findViewById(R.id.tvQueCon)).getText().toString());

        que.findViewById(R.id.tvQueAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.ivChoice).performClick();
        // The picker is a second dialog. The wait returns it only once some dialog other than the
        // add dialog is the latest.
        Dialog picker = Stub.await(() -> ShadowDialog.getLatestDialog() != add ? ShadowDialog.getLatestDialog() : null, 5000);
        // Confirming the picker's default choice fills the first field with the question stu001
        // already has.
        picker.findViewById(R.id.tvSure).performClick();
        assertEquals("我的小学名称？", ((EditText) add.findViewById(R.id.etFirst)).getText().toString());
        fill(add, R.id.etSecond, "北京");
        // A question already held is refused with this toast, and the dialog stays open for the
        // next attempt.
        assertEquals("密保问题重复", Stub.clickForToast(add.findViewById(R.id.tvSure), 5000));
        fill(add, R.id.etFirst, "我的中学名称？");
        assertEquals(que.getString(R.string.manager_safe_que_toast_add_success), Stub.clickForToast(add.findViewById(R.id.tvSure), 5000));
        assertEquals(2, rows.getChildCount());
        assertEquals("我的中学名称？", questions().get(1).getAsJsonObject().get("Que").getAsString());
        assertEquals("北京", questions().get(1).getAsJsonObject().get("Answer").getAsString());

        // In the modify dialog the first field takes the answer and the second the question, the
        // reverse of the add dialog, as the stored values show.
        rows.getChildAt(0).findViewById(R.id.tvQueModify).performClick();
        Dialog modify = ShadowDialog.getLatestDialog();
        fill(modify, R.id.etFirst, "第二小学");
        fill(modify, R.id.etSecond, "我的班主任是谁？");
        assertEquals(que.getString(R.string.manager_safe_que_toast_modify_success), Stub.clickForToast(modify.findViewById(R.id.tvSure), 5000));
        JsonObject first = questions().get(0).getAsJsonObject();
        assertEquals("我的班主任是谁？", first.get("Que").getAsString());
        assertEquals("第二小学", first.get("Answer").getAsString());

        // Deleting asks for the question's answer. The second row is the one just added, whose
        // answer is 北京.
        rows.getChildAt(1).findViewById(R.id.tvQueDelete).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        fill(delete, R.id.etFirst, "北京");
        assertEquals(que.getString(R.string.manager_safe_que_toast_delete_success), Stub.clickForToast(delete.findViewById(R.id.tvSure), 5000));
        assertEquals(1, rows.getChildCount());
        assertEquals(1, questions().size());
        // Going back reports success to the security page after the changes.
        que.onBackPressed();
        assertEquals(SafeActivity.SAFE_RESULT_CODE_SUCCESS, shadowOf(que).getResultCode());
    }

    @Test
    public void aSecurityEmailIsCheckedThenBound() {
        EmailActivity email = open(R.id.llEmail, EmailActivity.class);
        TextView finish = email.findViewById(R.id.tvFinish);
        // With no e-mail bound yet, the finish label offers binding.
        assertEquals(email.getString(R.string.manager_safe_email_bindemail), finish.getText().toString());
        finish.performClick();
        fill(email, R.id.etOldEmail, "stu001@school");
        // stu001@school is refused with the format toast; the next address is accepted and stored
        // as SecEmail.
        assertEquals(email.getString(R.string.manager_safe_email_toast_type), Stub.clickForToast(finish, 1000));
        fill(email, R.id.etOldEmail, "stu001@mail.test");
        assertEquals(email.getString(R.string.manager_safe_email_toast_success), Stub.clickForToast(finish, 5000));
        synchronized (server.store()) {
            assertEquals("stu001@mail.test", server.store().user("stu001").get("SecEmail").getAsString());
        }
    }
}
