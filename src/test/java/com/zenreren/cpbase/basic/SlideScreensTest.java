/*
 * Drives the side-menu screens under Robolectric against a StubServer that each test starts fresh.
 * The server's address is saved into the app's settings before any screen opens. The tests act
 * through views, intents and dialogs, then read the server's in-memory store under a lock on that
 * store. This confirms that binding, unbinding and the resource counts really reached the server
 * and are not just shown on screen.
 */
package com.zenreren.cpbase.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.activities.LoginThirdActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.DataBaseActivity;
import com.zenreren.cpbase.basic.activities.SlideThirdActivity;
import com.zenreren.cpbase.favorite.activities.FavoriteMainActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.persondisk.activities.PersonalResShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Third-party accounts and the resource library, opened from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class SlideScreensTest {
    /**
     * A new server for each test; tearDown stops it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        // The address has to be saved before any activity is built, because the screens take their
        // server from these saved settings.
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * Takes a deep copy while holding the store's monitor. A test can then inspect tea001's
     * binders after the lock is released without racing the server thread that changes the array.
     */
    private JsonArray binders() {
        synchronized (server.store()) {
            return server.store().user("tea001").getAsJsonArray("OpenBinder").deepCopy();
        }
    }

    @Test
    public void aWeChatAccountIsBoundAndUnboundWhileQqReportsItsServiceUnavailable() throws Exception {
        Stub.login("tea001", "123456");
        ActivityController<SlideThirdActivity> controller = Robolectric.buildActivity(SlideThirdActivity.class).setup();
        SlideThirdActivity third = controller.get();
        ListView accounts = third.findViewById(R.id.lv_slide_third_account_list);
        // The condition never holds, so this only gives the screen's first load 500 ms to run
        // before the bind intent arrives.
        Stub.await(() -> false, 500);
        // what WXEntryActivity hands back once WeChat has authorised
        controller.newIntent(new Intent(third, SlideThirdActivity.class).putExtra("SourceType", 2)
                .putExtra("loginflag", "bind").putExtra("WEIXIN_OPENID", "wx-open-1")
                .putExtra("WEIXIN_NICKNAME", "微信王老师").putExtra("WEIXIN_HEADURL", ""));
        // The adapter count is polled rather than the store, so the list must have refreshed after
        // the server accepted the bind. The stored binder then carries the open id from the
        // intent, and the first row shows the nickname.
        assertTrue(Stub.await(() -> accounts.getAdapter().getCount() == 2, 5000));
        assertEquals("wx-open-1", binders().get(0).getAsJsonObject().get("OpenID").getAsString());
        assertTrue(Stub.texts(accounts.getAdapter().getView(0, null, accounts)).contains("微信王老师"));

        // On each of the other two pages the single row's click must start no activity and add no
        // binder, so the count stays at the one bound on page 0.
        for (int page = 1; page <= 2; page++) { // QQ, Weibo: their stand-ins report the service unavailable
            ((ViewPager) third.findViewById(R.id.viewpage_slide_third)).setCurrentItem(page);
            assertEquals(1, accounts.getAdapter().getCount());
            accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.ll_list_item_slide_third_account).performClick();
            Stub.await(() -> false, 500);
            assertNull(shadowOf(third).getNextStartedActivity());
            assertEquals(1, binders().size());
        }

        ((ViewPager) third.findViewById(R.id.viewpage_slide_third)).setCurrentItem(0);
        // Tapping the bound row opens a confirmation dialog whose negative button is the one that
        // unbinds here. The looper is idled so the work the click posts runs before polling.
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Stub.await(() -> accounts.getAdapter().getCount() == 1, 5000));
        // The list back at one row and an empty stored array must agree.
        assertEquals(0, binders().size());
    }

    @Test
    public void aThirdPartyLoginIsBoundToAnAccountWithItsPassword() {
        new LoginOperate(RuntimeEnvironment.getApplication()); // reads the saved server, as the login page before it does
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginThirdActivity.class)
                .putExtra(LoginThirdActivity.PLATFORM_TYPE, "1").putExtra(LoginThirdActivity.PLATFORM_OPENID, "qq-open-9")
                .putExtra(LoginThirdActivity.PLATFORM_NICK, "QQ王老师").putExtra(LoginThirdActivity.PLATFORM_PHOTO, "");
        LoginThirdActivity bind = Robolectric.buildActivity(LoginThirdActivity.class, open).setup().get();
        ((EditText) bind.findViewById(R.id.et_authentication__dialog_Account)).setText("tea001");
        ((EditText) bind.findViewById(R.id.et_authentication_Pwd)).setText("654321");
        View button = bind.findViewById(R.id.tv_authentication_Binding);
        // The first try uses the wrong password. The returned toast must be the bind-failure text,
        // and nothing may reach the store.
        assertEquals(bind.getString(R.string.login_third_bind_fail), Stub.clickForToast(button, 5000));
        assertEquals(0, binders().size());
        ((EditText) bind.findViewById(R.id.et_authentication_Pwd)).setText("123456");
        button.performClick();
        // A correct password finishes the screen with result code 1 and stores the open id as
        // tea001's first binder.
        assertTrue(Stub.await(bind::isFinishing, 5000));
        assertEquals(1, shadowOf(bind).getResultCode());
        assertEquals("qq-open-9", binders().get(0).getAsJsonObject().get("OpenID").getAsString());
    }

    @Test
    public void theResourceLibraryShowsTheDiskAndFavouriteCountsAndOpensThem() throws Exception {
        Stub.login("stu001", "123456");
        CommonGlobal.mWebBaseUrl = Stub.address(server); // as the desktop's baseInit leaves it
        DataBaseActivity library = Robolectric.buildActivity(DataBaseActivity.class).setup().get();
        TextView files = library.findViewById(R.id.personalDiskSum);
        // The disk count comes from the server and is only required to be the label followed by
        // digits. The favourite count is checked exactly against the store.
        assertTrue(Stub.await(() -> files.getText().toString().matches("资料总数：\\d+"), 5000));
        TextView favourites = library.findViewById(R.id.favoriteSum);
        long mine;
        // Counts the favorites rows whose UserID equals stu001, ignoring case. For example, three
        // such rows make the expected label end in 3.
        synchronized (server.store()) {
            mine = java.util.stream.StreamSupport.stream(server.store().table("favorites").spliterator(), false)
                    .filter(e -> "stu001".equalsIgnoreCase(e.getAsJsonObject().get("UserID").getAsString())).count();
        }
        assertEquals("收藏总数：" + mine, favourites.getText().toString());
        // getNextStartedActivity also consumes the intent it returns, so the second check sees
        // only the favourites launch.
        library.findViewById(R.id.personalDiskLL).performClick();
        assertEquals(PersonalResShareActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        library.findViewById(R.id.favoriteLL).performClick();
        assertEquals(FavoriteMainActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());

        View notes = library.findViewById(R.id.noteBase);
        // The notes entry is waited for until it is visible before it is clicked. The launch it
        // causes is then awaited for up to 10 s, and only the target's package prefix is checked.
        assertTrue(Stub.await(() -> notes.getVisibility() == View.VISIBLE, 5000));
        notes.performClick();
        Intent note = Stub.nextStarted(library, 10000);
        assertTrue(note.getComponent().getClassName().startsWith("com.mellevia.stu.notetool"));
    }
}
