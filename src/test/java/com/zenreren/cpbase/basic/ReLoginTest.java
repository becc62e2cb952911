/*
 * Simulates a fresh app start after an earlier session: the in-memory file state is cleared,
 * WelcomeActivity is launched, and the access mode in the desktop intent it starts shows what
 * re-login decided. A saved account with a live server gives normal mode; with the server stopped
 * it gives offline while the user ID survives. With no account it gives visitor, and a token the
 * server forgot makes tokenCheck return 0 and the next start visitor.
 */
package com.zenreren.cpbase.basic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.basic.activities.WelcomeActivity;
import com.zenreren.cpbase.global.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import stubserver.StubServer;

/** The next start with a saved server: re-login, TokenCheck, and the user state deciding the desktop's mode. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginTest {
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

    /** Starts the launcher as a new process would (only the files remain) opens the desktop it starts, and returns its access mode. */
    private int nextStart() {
        // Only the memory copy is cleared; files written by the earlier login stay, as after a
        // process restart.
        FileManager.getInstence().clearMemory();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = Stub.nextStarted(welcome, 10000);
        assertEquals(DesktopActivity.class.getName(), next.getComponent().getClassName());
        // The desktop is built so its start-up runs, but only the intent's mode is returned.
        Robolectric.buildActivity(DesktopActivity.class, next).setup();
        return next.getIntExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, -1);
    }

    @Test
    public void theSavedAccountLogsInAgainAndTheDesktopIsNormal() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        assertEquals(Constant.ACCESS_PATTERN_NORMAL, nextStart());
        assertEquals("张三", CurrentUser.UserName);
    }

    @Test
    public void withTheServerDownTheDesktopIsOffline() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        // With the server stopped the re-login cannot reach it; tearDown calls stop a second time.
        server.stop();
        assertEquals(Constant.ACCESS_PATTERN_OFFLINE, nextStart());
        assertEquals("stu001", CurrentUser.UserID);
    }

    @Test
    public void withoutAnAccountTheDesktopIsForVisitors() {
        assertEquals(Constant.ACCESS_PATTERN_VISITOR, nextStart());
    }

    @Test
    public void aTokenTheServerForgotLogsOutToVisitor() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        server.dropTokens();
        LoginOperate operate = new LoginOperate(RuntimeEnvironment.getApplication());
        String address = FileManager.getInstence().getAddress();
        // tokenCheck is called off the main thread and get() waits for its result; 0 is what the
        // forgotten token gives.
        assertEquals(0, (int) Executors.newSingleThreadExecutor().submit(() -> operate.tokenCheck(address)).get());
        assertEquals(Constant.ACCESS_PATTERN_VISITOR, nextStart());
        assertEquals("", CurrentUser.UserID);
    }
}
