/*
 * Exercises logging in from a visitor desktop, both through the full login page opened by the
 * avatar and through the dialog opened by LoginOperate, plus the login page's server-setting
 * dialog. The helper open takes the next intent the previous screen started, checks its target
 * class and builds that activity from it, so each flow moves screen by screen. After a login the
 * tests read CurrentUser's statics and LoginOperate's user state, where 1 is what a successful
 * login leaves.
 */
package com.zenreren.cpbase.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.global.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Login from the visitor desktop: the full login page (avatar) and the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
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
     * Visitor mode is the starting point for every login test here.
     */
    private DesktopActivity visitorDesktop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class)
                .putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_VISITOR);
        return Robolectric.buildActivity(DesktopActivity.class, intent).setup().get();
    }

    /**
     * Fails if the next started activity has the wrong class; building from that intent keeps its
     * extras, such as flagBack.
     */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = Stub.nextStarted(from, 3000);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Both login screens use these same view IDs, so submit serves LoginActivity and
     * LoginDialogActivity alike.
     */
    private void submit(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.userNameText)).setText(account);
        ((EditText) login.findViewById(R.id.passwordText)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void theAvatarOpensTheLoginPageAndTheDesktopTurnsNormal() {
        DesktopActivity desktop = visitorDesktop();
        desktop.findViewById(R.id.civ_actionbar_headimg).performClick();
        LoginActivity login = open(desktop, LoginActivity.class);
        // The page opened from the avatar carries flagBack set to true.
        assertTrue(login.getIntent().getBooleanExtra("flagBack", false));
        submit(login, "stu001", "123456");
        // The wait's result isn't asserted; the checks below fail if the login did not complete.
        Stub.await(login::isFinishing, 10000);
        assertEquals("张三", CurrentUser.UserName);
        assertTrue(CurrentUser.PhotoPath.endsWith("stu001.png"));
        // The desktop that opened the page updates in place: the login tip is hidden and the
        // bottom bar shown.
        assertEquals(View.GONE, desktop.findViewById(R.id.tv_desktop_head_login_tip).getVisibility());
        assertEquals(View.VISIBLE, desktop.findViewById(R.id.ll_desktop_bottom_container).getVisibility());
        assertEquals(1, new LoginOperate(desktop).getCurrentUserState());
    }

    @Test
    public void aWrongPasswordShowsTheLoginError() {
        DesktopActivity desktop = visitorDesktop();
        desktop.findViewById(R.id.civ_actionbar_headimg).performClick();
        LoginActivity login = open(desktop, LoginActivity.class);
        submit(login, "stu001", "654321");
        String error = login.getString(R.string.login_fail_password_error);
        assertTrue(Stub.await(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A rejected password keeps the page open and leaves the token empty.
        assertEquals(false, login.isFinishing());
        assertEquals("", CurrentUser.Token);
    }

    @Test
    public void theLoginDialogLogsInTheSameWay() {
        DesktopActivity desktop = visitorDesktop();
        // A one-element array lets the lambda set a flag the test can read once the dialog's login
        // calls back.
        boolean[] back = {false};
        new LoginOperate(desktop).openLoginDialog(() -> back[0] = true, false);
        LoginDialogActivity dialog = open(desktop, LoginDialogActivity.class);
        submit(dialog, "tea001", "123456");
        assertTrue(Stub.await(() -> back[0], 10000));
        assertEquals("王老师", CurrentUser.UserName);
        assertEquals(1, new LoginOperate(desktop).getCurrentUserState());
    }

    @Test
    public void theServerSettingOfTheLoginPageKeepsTheSavedVirtualDirectory() throws Exception {
        // The saved address ends with a virtual directory, which the dialog must show as "school"
        // without slashes.
        String saved = Stub.address(server) + "school/";
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(saved);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.serverText).performClick();
        android.app.Dialog serverSet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("school", ((EditText) serverSet.findViewById(R.id.virtualtext)).getText().toString());
        // Confirming without edits gives the not-changed toast, and the saved address stays as it
        // was, directory included.
        assertEquals(login.getString(R.string.serverset_serverNotChange),
                Stub.clickForToast(serverSet.findViewById(R.id.completeButton), 5000));
        assertEquals(saved, new AddressOperater(login).getBaseAddress());
    }
}
