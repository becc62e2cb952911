/*
 * Covers how a session ends: logout from the side menu, the TokenService keep-alive reacting to a
 * token the stub server dropped, and a logout broadcast from another app. setUp logs the account
 * in through Stub, so every case starts with a live token and a saved address. The keep-alive
 * tests set which task the ActivityManager shadow reports, drop the server's tokens, then create
 * the service and see what the desktop starts. The service is destroyed in a finally block, so its
 * checks stop even when an assertion fails.
 */
package com.zenreren.cpbase.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.service.TokenService;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.basic.activities.SlideMenuActivity;
import com.zenreren.cpbase.global.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.StubServer;

/** Logout, the token keep-alive and the cross-app login broadcast. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    private StubServer server;
    /**
     * Robolectric's application, used both to build intents and to reach the system services the
     * tests set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        new AddressOperater(app).writeAddress(Stub.address(server));
        assertEquals("1:null", Stub.login("stu001", "123456"));
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * A desktop in normal mode, the activity the token tests expect the login dialog to be started
     * from.
     */
    private DesktopActivity normalDesktop() {
        Intent intent = new Intent(app, DesktopActivity.class)
                .putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_NORMAL);
        return Robolectric.buildActivity(DesktopActivity.class, intent).setup().get();
    }

    @Test
    public void logoutFromTheSideMenuReturnsToTheVisitorDesktop() {
        SlideMenuActivity menu = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
        menu.findViewById(R.id.tv_slide_menu_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Stub.nextStarted(menu, 3000);
        assertEquals(DesktopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constant.ACCESS_PATTERN_VISITOR, next.getIntExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, -1));
        // The local user is cleared at once, but the server learns of the logout asynchronously,
        // so its online flag is polled.
        assertEquals("", CurrentUser.UserID);
        assertTrue(Stub.await(() -> !server.store().online("stu001"), 5000));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsOpensTheLoginDialog() {
        DesktopActivity desktop = normalDesktop();
        // Here the desktop is reported as the top task, and the dropped token leads to the login
        // dialog; the next test reports no task and expects no dialog.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = desktop.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        server.dropTokens();
        ServiceController<TokenService> service = Robolectric.buildService(TokenService.class).create();
        try {
            Intent next = Stub.nextStarted(desktop, 10000);
            assertEquals(LoginDialogActivity.class.getName(), next.getComponent().getClassName());
            // The default of false makes this check fail unless the dialog was started with
            // isShowExit set.
            assertTrue(next.getBooleanExtra("isShowExit", false));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void aTokenDroppedWhileTheAppHasNoTaskIsLeftForTheNextCheck() {
        DesktopActivity desktop = normalDesktop();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList()); // the app is in the background
        server.dropTokens();
        // The static time changes when a check answers; its value before the service starts is the
        // baseline for the wait.
        long before = TokenService.time;
        ServiceController<TokenService> service = Robolectric.buildService(TokenService.class).create();
        try {
            assertTrue(Stub.await(() -> TokenService.time != before, 10000)); // the first check has answered
            // A condition that is never true makes await simply use up its limit, giving posted
            // work time to run before the checks.
            Stub.await(() -> false, 500); // and its result has reached the main thread
            assertEquals(null, shadowOf(desktop).getNextStartedActivity());
            // With no task nothing is started and isCheck stays true, leaving the token for the
            // next check.
            assertTrue(TokenService.isCheck);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void aLogoutBroadcastFromAnotherAppClearsTheUser() {
        DesktopActivity desktop = normalDesktop();
        // The broadcast names another package as its sender; the asserts then require the desktop
        // to finish, the token to be empty and checking to stop.
        app.sendBroadcast(new Intent("com.zenreren.broadcast.cpbase")
                .putExtra("flagAction", "loginOut").putExtra("flagPackage", "com.example.other"));
        assertTrue(Stub.await(desktop::isFinishing, 3000));
        assertEquals("", CurrentUser.Token);
        assertFalse(TokenService.isCheck);
    }
}
