/*
 * Tests the desktop's licence (lock) call and the module grid behind it. The stub server refuses
 * the lock, so a normally built desktop ends with ProductType 0 and no modules. The other tests
 * set ProductType to 2 themselves and call the private getModuleEntranceData through reflection to
 * load the list a passed check would. Module 1101 is bought in setUp and some tests buy more
 * before logging in; taps on grid items check which screen opens, or that none does, for bought,
 * unbought, expired and visitor cases.
 */
package com.zenreren.cpbase.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.basic.bean.App;
import com.zenreren.cpbase.forum.activities.ForumCreateSectionActivity;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.message.activities.InfoForgetActivity;
import com.zenreren.cpbase.notice.activities.NoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The desktop's licence call, then (behind it) the module list and opening a module. */
@RunWith(RobolectricTestRunner.class)
public class DesktopLicenceTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        // Only bought modules open a screen; 1101 is bought for every test, while 1102 stays
        // unbought.
        server.markBought("1101");
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /** The desktop once its licence call has answered (ProductType is taken from the lock info). */
    private DesktopActivity desktop(int pattern) {
        // -1 means no answer yet, and the licence reply overwrites it, which is what the wait
        // detects. ProductType is static, so without this reset an earlier test's value would end
        // the wait at once.
        Constant.ProductType = -1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesktopActivity.class)
                .putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, pattern);
        DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, intent).setup().get();
        // The wait's result is not checked, so a desktop whose call never answers is still
        // returned and the test's own asserts report it.
        Stub.await(() -> Constant.ProductType != -1, 5000);
        return desktop;
    }

    /** Begins behind the licence check: ProductType as a passed check leaves it, then the call that follows it. */
    private GridView modules(DesktopActivity desktop, boolean normal) {
        // 2 is the value taken as a passed check; the method is private, so reflection passes the
        // boolean that picks the normal (true) or visitor (false) list.
        Constant.ProductType = 2;
        ReflectionHelpers.callInstanceMethod(desktop, "getModuleEntranceData", ClassParameter.from(boolean.class, normal));
        GridView grid = desktop.findViewById(R.id.gridview_desktop);
        // The adapter fills once the module call answers; if it stays empty, the grid is returned
        // anyway after the wait.
        Stub.await(() -> grid.getAdapter().getCount() > 0, 5000);
        return grid;
    }

    private static List<String> ids(GridView grid) {
        List<String> out = new ArrayList<>();
        // IDs are collected in adapter order, so an ID's index is also its grid position, which
        // tap relies on.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.add(((App) grid.getAdapter().getItem(i)).getModuleID());
        }
        return out;
    }

    private static void tap(GridView grid, String id) {
        // The item's adapter index serves as both the click position and the row ID.
        int i = ids(grid).indexOf(id);
        grid.performItemClick(grid, i, i);
    }

    @Test
    public void theRefusedLockLeavesTheDesktopWithoutModules() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        DesktopActivity desktop = desktop(Constant.ACCESS_PATTERN_NORMAL);
        // A refused lock stores 0 in memory and in the productType preferences; reading -1 there
        // would mean the preference was never written.
        assertEquals(0, Constant.ProductType);
        assertEquals(0, desktop.getSharedPreferences("productType", Context.MODE_PRIVATE).getInt("productType", -1));
        GridView grid = desktop.findViewById(R.id.gridview_desktop);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, ((LinearLayout) desktop.findViewById(R.id.ll_desktop_bottom_container)).getChildCount());
    }

    @Test
    public void behindTheLockTheDesktopListsModulesAndOpensABoughtOne() throws Exception {
        assertEquals("1:null", Stub.login("stu001", "123456"));
        DesktopActivity desktop = desktop(Constant.ACCESS_PATTERN_NORMAL);
        GridView grid = modules(desktop, true);
        assertTrue(ids(grid).contains("1101"));
        // Behind the lock the bottom container holds two children, where the refused case left it
        // empty.
        assertEquals(2, ((LinearLayout) desktop.findViewById(R.id.ll_desktop_bottom_container)).getChildCount());
        // Tapping the unbought 1102 must start nothing.
        tap(grid, "1102");
        assertNull(shadowOf(desktop).getNextStartedActivity());
        tap(grid, "1101");
        Intent next = Stub.nextStarted(desktop, 3000);
        assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());
        ((App) grid.getAdapter().getItem(ids(grid).indexOf("1101"))).setModuleStatus("2");
        tap(grid, "1101");
        assertEquals("已过试用期，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(desktop).getNextStartedActivity());
    }

    @Test
    public void theMemoAndTheBoardApplicationAreModulesTheDesktopOpens() throws Exception {
        server.markBought("1114");
        server.markBought("1115");
        assertEquals("1:null", Stub.login("stu001", "123456"));
        DesktopActivity desktop = desktop(Constant.ACCESS_PATTERN_NORMAL);
        GridView grid = modules(desktop, true);
        tap(grid, "1114");
        assertEquals(InfoForgetActivity.class.getName(), Stub.nextStarted(desktop, 3000).getComponent().getClassName());
        tap(grid, "1115");
        assertEquals(ForumCreateSectionActivity.class.getName(), Stub.nextStarted(desktop, 3000).getComponent().getClassName());
    }

    @Test
    public void aVisitorSeesTheVisitorListAndATapAsksForLogin() {
        // No login happens here, so the desktop is in visitor mode and the list is requested with
        // false.
        DesktopActivity desktop = desktop(Constant.ACCESS_PATTERN_VISITOR);
        GridView grid = modules(desktop, false);
        // The visitor list holds three modules, and a tap asks for login instead of opening one.
        assertEquals(3, grid.getAdapter().getCount());
        tap(grid, "1101");
        Intent next = Stub.nextStarted(desktop, 3000);
        assertEquals(LoginDialogActivity.class.getName(), next.getComponent().getClassName());
    }
}
