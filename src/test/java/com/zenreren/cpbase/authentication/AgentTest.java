/*
 * Drives AgentActivity as a calling app would: agent() starts it with a code and this app's
 * package name. During setup the agent starts a screen for a result: OriginLoginActivity when
 * nobody is logged in, AuthorityActivity for a logged-in user. Each test builds that screen from
 * the asked intent and works it. answer() then passes the screen's result back to the agent, whose
 * own result intent is what the calling app receives. setUp and tearDown reset the app's static
 * state and files through Stub, so the first test meets no saved server or user.
 */
package com.zenreren.cpbase.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.activities.sdk.AgentActivity;
import com.zenreren.cpbase.authentication.activities.sdk.AuthorityActivity;
import com.zenreren.cpbase.authentication.activities.sdk.OriginLoginActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Authorisation for another app: AgentActivity started with code and packagename, as that app starts it.
 * With no server set yet (no user at all) it goes through its own login and server dialog first. */
@RunWith(RobolectricTestRunner.class)
public class AgentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * The package name is this app's own; setup() runs the creation during which the agent starts
     * its next screen, which the tests then read as the next started activity.
     */
    private static AgentActivity agent(String code) {
        Intent call = new Intent(RuntimeEnvironment.getApplication(), AgentActivity.class)
                .putExtra("code", code).putExtra("packagename", RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(AgentActivity.class, call).setup().get();
    }

    /** Hands the screen's result back to the agent, as the system does; returns what the calling app gets. */
    private static Intent answer(AgentActivity agent, ShadowActivity.IntentForResult asked, Activity screen) {
        // receiveResult delivers the screen's result code and intent to the agent for the request
        // it made, after which the agent must have finished.
        shadowOf(agent).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(agent.isFinishing());
        return shadowOf(agent).getResultIntent();
    }

    @Test
    public void withoutAUserTheAgentsOwnLoginAuthorisesWithTheUsersDataAddressAndToken() {
        AgentActivity agent = agent("LGCloudPlatformAuthor");
        ShadowActivity.IntentForResult asked = shadowOf(agent).getNextStartedActivityForResult();
        assertEquals(OriginLoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        OriginLoginActivity login = Robolectric.buildActivity(OriginLoginActivity.class, asked.intent).setup().get();
        // With no server saved, the login screen opens the server-setting dialog, which the test
        // fills with the stub's loopback port.
        android.app.Dialog serverSet = ShadowDialog.getLatestDialog();
        ((EditText) serverSet.findViewById(R.id.ipText)).setText("127.0.0.1");
        ((EditText) serverSet.findViewById(R.id.portText)).setText(String.valueOf(server.port()));
        // Waits up to 5 s for the toast the confirm button brings and expects the serverset_right
        // text.
        assertEquals(login.getString(R.string.serverset_right), Stub.clickForToast(serverSet.findViewById(R.id.completeButton), 5000));
        ((EditText) login.findViewById(R.id.et_login_sdk_originlogin_accout)).setText("stu001");
        ((EditText) login.findViewById(R.id.et_login_sdk_originlogin_password)).setText("123456");
        login.findViewById(R.id.btn_login_sdk_originlogin_login).performClick();
        assertTrue(Stub.await(login::isFinishing, 10000));

        Intent back = answer(agent, asked, login);
        assertEquals("110000", back.getStringExtra("errorCode"));
        assertTrue(back.getStringExtra("data").contains("stu001"));
        assertEquals(Stub.address(server), back.getStringExtra("address"));
        assertEquals(CurrentUser.Token, back.getStringExtra("token"));
        assertFalse(CurrentUser.Token.isEmpty());
    }

    @Test
    public void aLoggedInUserAuthorisesOrCancelsAndAWrongCodeIsRefused() throws Exception {
        // Stub.login reads the server address from FileManager, so the address is written first;
        // with a user logged in, the agent goes straight to AuthorityActivity.
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        Stub.login("tea001", "123456");
        AgentActivity agent = agent("LGCloudPlatformAuthor");
        ShadowActivity.IntentForResult asked = shadowOf(agent).getNextStartedActivityForResult();
        assertEquals(AuthorityActivity.class.getName(), asked.intent.getComponent().getClassName());
        AuthorityActivity authority = Robolectric.buildActivity(AuthorityActivity.class, asked.intent).setup().get();
        authority.findViewById(R.id.tv_login_sdk_authority).performClick();
        assertTrue(Stub.await(authority::isFinishing, 10000));
        Intent back = answer(agent, asked, authority);
        assertEquals("110000", back.getStringExtra("errorCode"));
        assertTrue(back.getStringExtra("data").contains("tea001"));

        agent = agent("LGCloudPlatformAuthor");
        asked = shadowOf(agent).getNextStartedActivityForResult();
        authority = Robolectric.buildActivity(AuthorityActivity.class, asked.intent).setup().get();
        // Backing out of the authority screen gives "110001" instead of "110000".
        authority.onBackPressed();
        assertEquals("110001", answer(agent, asked, authority).getStringExtra("errorCode"));

        agent = agent("SomeOtherCode");
        asked = shadowOf(agent).getNextStartedActivityForResult();
        // With an unknown code the agent still asks for AuthorityActivity, which shows a toast
        // containing "140001" during setup.
        ActivityController<AuthorityActivity> wrong = Robolectric.buildActivity(AuthorityActivity.class, asked.intent).setup();
        assertTrue(Stub.toast(1000).contains("140001"));
        wrong.get().findViewById(R.id.tv_login_sdk_authority).performClick();
        // The wait's result is ignored; after up to 2 s the screen must still be open, because the
        // click does not authorise an unknown code.
        Stub.await(() -> wrong.get().isFinishing(), 2000);
        assertFalse(wrong.get().isFinishing());
    }
}
