/*
 * Drives password recovery end to end against a stub server. The login page's find-password link
 * starts FindPwdActivity, and the account step loads the security question. Wrong answers are
 * rejected with a toast until a hint dialog appears, and the right answer opens the new-password
 * step. The closing logins through Stub prove the old password fails and the new one works.
 */
package com.zenreren.cpbase.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.activities.FindPwdActivity;
import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Find password from the login page: account → security question → answer → new password. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Stub.forget runs before this test server's address is saved, and again in tearDown, so
        // each test begins and ends from the same state.
        server = Stub.start();
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * Types into one field and presses Next; the step's answer arrives asynchronously, so callers
     * wait for the next view or toast afterwards.
     */
    private static void next(FindPwdActivity find, int field, String text) {
        ((EditText) find.findViewById(field)).setText(text);
        find.findViewById(R.id.btnNext).performClick();
    }

    /**
     * True only when a latest alert dialog exists and its message ends with the answer-fail hint;
     * a missing dialog or message yields false instead of throwing.
     */
    private static boolean hintShown(FindPwdActivity find) {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message != null && message.toString().endsWith(find.getString(R.string.answer_fail_hint));
    }

    @Test
    public void wrongAnswersCountThenTheRightOneResetsThePassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.pwdFindText).performClick();
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        next(find, R.id.et_authentication__dialog_Account, "stu001");
        TextView que = Stub.await(() -> (TextView) find.findViewById(R.id.tvQue), 5000);
        assertEquals("我的小学名称？", que.getText().toString());

        // Three wrong answers each give the error toast with no hint dialog; the fourth wrong
        // answer is the one that brings up the hint.
        for (int i = 0; i < 3; i++) {
            ((EditText) find.findViewById(R.id.etAnswer)).setText("第二小学");
            assertEquals(find.getString(R.string.login_find_answer_error), Stub.clickForToast(find.findViewById(R.id.btnNext), 5000));
        }
        assertFalse(hintShown(find));
        next(find, R.id.etAnswer, "第二小学");
        assertTrue(Stub.await(() -> hintShown(find), 5000));

        next(find, R.id.etAnswer, "第一小学");
        EditText pwd = Stub.await(() -> (EditText) find.findViewById(R.id.etNewPwd), 5000);
        pwd.setText("abc12345");
        ((EditText) find.findViewById(R.id.etConfirmPwd)).setText("abc12345");
        find.findViewById(R.id.btnFinish).performClick();
        assertTrue(Stub.await(find::isFinishing, 5000));
        assertEquals(find.getString(R.string.login_find_resetpwd_success), ShadowToast.getTextOfLatestToast());
        // A successful login result starts with "1:", as the "1:null" checks show, so the old
        // password must now give something else.
        assertFalse(Stub.login("stu001", "123456").startsWith("1:"));
        // State is cleared and the address saved again before the new password is tried, so this
        // login starts as setUp left things.
        Stub.forget();
        new AddressOperater(find).writeAddress(Stub.address(server));
        assertEquals("1:null", Stub.login("stu001", "abc12345"));
    }
}
