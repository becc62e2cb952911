/*
 * Robolectric tests that run the network-statistics screens against a stub server. Before each
 * test the stub server starts, its address is saved both in the app's stored address and in the
 * global base URL, and the admin account logs in. One test checks that without version information
 * the statistics tile starts nothing. The other adds rows to the server's login log, follows the
 * tile into the per-computer screen and reads the pie chart's counts per user type.
 */
package com.zenreren.cpbase.netinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.netinfo.activities.NetinfoMainActivity;
import com.zenreren.cpbase.netinfo.activities.OperatePCActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Network statistics against stubs/server: the licence check, the tiles, logins per user type from the login log. */
@RunWith(RobolectricTestRunner.class)
public class NetinfoTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // Stub.forget runs again in tearDown, so it brackets every test.
        Stub.forget();
        // Both places the app can take its server address from point at this stub, so any request
        // path reaches it.
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        CommonGlobal.mWebBaseUrl = Stub.address(server);
        // The test depends on the login call returning exactly this string.
        assertEquals("1:null", Stub.login("admin", "admin123"));
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    @Test
    public void withoutALicenceNoStatisticOpens() {
        NetinfoMainActivity main = Robolectric.buildActivity(NetinfoMainActivity.class).setup().get();
        // Waiting for the version-info failure toast means the tile is tapped only after the app
        // has processed the licence answer.
        assertTrue(Stub.await(() -> "未获取到版本信息！请重新登录后再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        main.findViewById(R.id.userComputer).performClick();
        // Null means the tap started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Clones the first seeded login-log row, overwrites the account, id, user type, time and
     * success flag, and appends the clone. The lock on the store keeps the stub server from
     * reading the table halfway through the change.
     */
    private void logged(String user, int type, boolean success) {
        synchronized (server.store()) {
            // deepCopy keeps the seeded row itself unchanged.
            JsonObject log = server.store().table("loginLogs").get(0).getAsJsonObject().deepCopy();
            log.addProperty("Account", user);
            log.addProperty("UserID", user);
            log.addProperty("UserType", type);
            log.addProperty("LoginTime", "2026-12-10 10:00:00");
            log.addProperty("Success", success);
            server.store().table("loginLogs").add(log);
        }
    }

    @Test
    public void theLoginsPerUserTypeComeFromTheServersLog() {
        logged("tea002", 1, true); // the seed holds one teacher's and one student's login, the set-up admin's
        logged("tea002", 1, true);
        logged("stu002", 2, false); // a failed login counts nowhere
        // This static global is set before the activity is built, so the screen's start-up already
        // sees a licensed product type.
        Constant.ProductType = 1; // as the licence call leaves it for a licensed school
        NetinfoMainActivity main = Robolectric.buildActivity(NetinfoMainActivity.class).setup().get();
        View tile = main.findViewById(R.id.userComputer);
        assertTrue(Stub.await(() -> Stub.texts(main.findViewById(android.R.id.content)).contains("模块访问信息"), 5000));
        // The private environmentType field holds -1 until the system config arrives. The tile is
        // tapped only after that, so it acts on the loaded config.
        assertTrue(Stub.await(() -> (int) org.robolectric.util.ReflectionHelpers.getField(main, "environmentType") != -1, 10000)); // the sys config came
        tile.performClick();
        Intent intent = Stub.nextStarted(main, 5000);
        assertEquals(OperatePCActivity.class.getName(), intent.getComponent().getClassName());
        OperatePCActivity pc = Robolectric.buildActivity(OperatePCActivity.class, intent).setup().get();
        assertTrue(Stub.await(() -> pc.findViewById(R.id.pieChart) != null
                && ((PieChart) pc.findViewById(R.id.pieChart)).getData() != null, 10000)); // its fragment comes in first
        PieChart pie = pc.findViewById(R.id.pieChart);
        List<String> shares = new ArrayList<>();
        // Reads every chart entry in order as label=value, so a single string comparison checks
        // both order and counts.
        for (int i = 0; i < pie.getData().getDataSet().getEntryCount(); i++) { PieEntry e = pie.getData().getDataSet().getEntryForIndex(i); shares.add(e.getLabel() + "=" + e.getValue()); }
        // Admin 1 comes from the set-up login. Teachers are 3: one seeded login plus the two added
        // above. Students are 1: only the seeded one, because the failed stu002 login adds
        // nothing.
        assertEquals("[管理员=1.0, 教师=3.0, 学生=1.0]", shares.toString());
    }
}
