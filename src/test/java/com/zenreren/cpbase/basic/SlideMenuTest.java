/*
 * Tests the side menu opened from the desktop avatar and the settings screens it leads to. Each
 * menu row must start its screen, and logout must return a visitor desktop. The server-setting
 * screen must reject an unchanged address and save a changed one. The identity screen must list
 * one row per power in the stub store, and clearing the cache must delete the files and zero the
 * sizes.
 */
package com.zenreren.cpbase.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.ClearCacheActivity;
import com.zenreren.cpbase.basic.activities.DataBaseActivity;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.basic.activities.SlideIdentityAuthorityActivity;
import com.zenreren.cpbase.basic.activities.SlideMenuActivity;
import com.zenreren.cpbase.basic.activities.SlideServerSetActivity;
import com.zenreren.cpbase.basic.activities.SlideThirdActivity;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.userinfo.securitysetting.activities.SafeActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

/** The side menu (desktop avatar) and the settings screens it opens that live in basic. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {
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
     * Presses the latest support AlertDialog's positive button, then idles the main looper so work
     * the button posted runs before the caller's checks.
     */
    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theAvatarOpensTheMenuWhoseRowsOpenTheirScreensAndLogoutLeavesAVisitor() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        Intent normal = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class)
                .putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_NORMAL);
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, normal).setup().get();
        desktop.findViewById(R.id.civ_actionbar_headimg).performClick();
        // The desktop may start other activities for result before the menu, so those intents are
        // skipped until the SlideMenuActivity one turns up.
        ShadowActivity.IntentForResult opened = Stub.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(desktop).getNextStartedActivityForResult();
            while (next != null && !next.intent.getComponent().getClassName().equals(SlideMenuActivity.class.getName())) {
                next = shadowOf(desktop).getNextStartedActivityForResult();
            }
            return next;
        }, 5000);
        // The menu is started with request code 6.
        assertEquals(6, opened.requestCode);
        SlideMenuActivity menu = Robolectric.buildActivity(SlideMenuActivity.class, opened.intent).setup().get();
        assertTrue(((TextView) menu.findViewById(R.id.tv_slide_menu_name)).getText().toString().startsWith("张三"));

        // rows and screens are parallel arrays: the row at each index must start the screen at the
        // same index, so both keep the same order and length.
        int[] rows = {R.id.tv_slide_menu_userinfo, R.id.tv_slide_menu_safe, R.id.tv_slide_menu_third,
                R.id.tv_slide_menu_identity, R.id.tv_slide_menu_database, R.id.tv_slide_menu_server, R.id.tv_slide_menu_cache};
        Class<?>[] screens = {UserInfoActivity.class, SafeActivity.class, SlideThirdActivity.class,
                SlideIdentityAuthorityActivity.class, DataBaseActivity.class, SlideServerSetActivity.class, ClearCacheActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            // A row starts its screen synchronously, so the next intent is read without waiting.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        menu.findViewById(R.id.tv_slide_menu_logout).performClick();
        confirm();
        Intent out = Stub.nextStarted(menu, 5000);
        assertEquals(DesktopActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(Constant.ACCESS_PATTERN_VISITOR, out.getIntExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, -1));
        // 1 is the logged-in state seen in LoginTest; after logout the state must be something
        // else.
        assertNotEquals(1, new LoginOperate(menu).getCurrentUserState());
    }

    @Test
    public void changingTheServerChecksTheAddressThenOpensTheVisitorDesktop() throws Exception {
        // The login result isn't checked in this test.
        Stub.login("stu001", "123456");
        SlideServerSetActivity set = Robolectric.buildActivity(SlideServerSetActivity.class).setup().get();
        // The screen fills the port in from the saved address.
        assertEquals(String.valueOf(server.port()), ((EditText) set.findViewById(R.id.et_slide_serverset_port)).getText().toString());
        set.findViewById(R.id.btn_slide_serverset_confirm).performClick();
        // Confirming the filled-in values unchanged gives the not-changed toast.
        assertEquals(set.getString(R.string.slide_serverset_serverNotChange), Stub.toast(3000));

        ((EditText) set.findViewById(R.id.et_slide_serverset_ip)).setText("localhost");
        set.findViewById(R.id.btn_slide_serverset_confirm).performClick();
        Intent desktop = Stub.nextStarted(set, 10000);
        assertEquals(DesktopActivity.class.getName(), desktop.getComponent().getClassName());
        assertEquals(Constant.ACCESS_PATTERN_VISITOR, desktop.getIntExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, -1));
        assertTrue(desktop.getBooleanExtra("resetServer", false));
        assertEquals("http://localhost:" + server.port() + "/", new AddressOperater(set).getBaseAddress());
        assertEquals(4, new LoginOperate(set).getCurrentUserState());
    }

    @Test
    public void identityPermissionsListTheUsersPowers() throws Exception {
        Stub.login("tea001", "123456");
        SlideIdentityAuthorityActivity screen = Robolectric.buildActivity(SlideIdentityAuthorityActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_signupmanager);
        // The expected row count comes from the store's powers table, so it follows whatever the
        // stub holds.
        int powers = server.store().table("powers").size();
        assertTrue(Stub.await(() -> list.getAdapter().getCount() == powers, 5000));
        assertTrue(Stub.texts(list).contains("发布通知")); // the rows are drawn: the title bar leaves the list room
        // Building the first row straight from the adapter checks its output apart from the list's
        // layout.
        List<String> first = Stub.texts(list.getAdapter().getView(0, null, list));
        assertTrue(first.toString(), first.contains("发布通知"));
    }

    @Test
    public void clearingTheCacheEmptiesTheDownloadFoldersAndTheSizesDrop() throws Exception {
        Stub.login("stu001", "123456");
        // One 4096-byte file goes in each cache folder; the download size then reads 4096 / 1024 =
        // 4.00K.
        File extra = new File(Constant.EXTRA_PATH, "a.bin");
        File temp = new File(Constant.TEMP_PATH, "b.bin");
        for (File f : new File[]{extra, temp}) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[4096]);
            }
        }
        ClearCacheActivity screen = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        TextView download = screen.findViewById(R.id.tvDownloadCache);
        TextView all = screen.findViewById(R.id.tvAllCache);
        Stub.await(() -> download.getText().length() > 0, 5000);
        assertEquals("4.00K", download.getText().toString());
        // The total covers more than the download folders, so before clearing it only has to be
        // non-zero.
        assertNotEquals("0.00K", all.getText().toString());
        screen.findViewById(R.id.rlAllCache).performClick();
        // confirm idles the main looper, so the files are gone and both sizes read 0.00K without
        // any wait.
        confirm();
        assertFalse(extra.exists());
        assertFalse(temp.exists());
        assertEquals("0.00K", download.getText().toString());
        assertEquals("0.00K", all.getText().toString());
    }
}
