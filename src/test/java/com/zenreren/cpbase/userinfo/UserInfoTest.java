/*
 * Drives the profile screens under Robolectric against a fresh local stub server, logged in as
 * stu001: editing a field of one's own profile, replacing the head picture, the field-validation
 * helpers, the raw head-upload call, and viewing another user's profile. setUp starts the server,
 * writes its address where the app reads it and logs in, and tearDown stops it. myProfile and
 * clickRow open the profile list and return the activity-for-result intent of a row, from which
 * each test builds the next screen. Assertions read the server's record of stu001 through stored,
 * which holds the store's lock.
 */
package com.zenreren.cpbase.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.SlideMenuActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.OperateActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.OtherUserInfoActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.UserInfoActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.adapter.InfoAdapter;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.RetrofitServiceManager;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.StringUtil;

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
import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

/** My profile from the side menu (a field, the head), another user's profile, and the field rules. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * Started anew for each test; its store is what the assertions compare the screens against.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        // The app's screens reach this test's server only through the address written here, so
        // this must precede building any activity.
        new AddressOperater(RuntimeEnvironment.getApplication()).writeAddress(Stub.address(server));
        // The later screens and the upload call use the current user's token, so login has to
        // succeed before they are built.
        assertEquals("1:null", Stub.login("stu001", "123456"));
        // FileProvider keeps the first test's storage root for the whole JVM; each Robolectric test has its own
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /**
     * Locks the store because server threads write it; getAsString fails if stu001's record lacks
     * the field.
     */
    private String stored(String field) {
        synchronized (server.store()) {
            return server.store().user("stu001").get(field).getAsString();
        }
    }

    /**
     * Clicks the side menu's profile entry, checks the start was for REQUEST_USERINFO, builds the
     * profile screen from that intent, and waits up to 5 s for more than one row, meaning the
     * profile answer has arrived.
     */
    private UserInfoActivity myProfile() {
        SlideMenuActivity menu = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
        menu.findViewById(R.id.tv_slide_menu_userinfo).performClick();
        ShadowActivity.IntentForResult next = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Personalset.REQUEST_USERINFO, next.requestCode);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next.intent).setup().get();
        ListView list = info.findViewById(R.id.lv_userinfo_userinfosetting);
        assertTrue(Stub.await(() -> list.getAdapter().getCount() > 1, 5000));
        return info;
    }

    /**
     * Rows are matched by their description's string resource id, so int equality is enough; null
     * items are skipped. The clicked view is freshly made by the adapter, and the started intent
     * is returned; a label with no row fails with its text.
     */
    private static ShadowActivity.IntentForResult clickRow(UserInfoActivity info, int label) {
        ListView list = info.findViewById(R.id.lv_userinfo_userinfosetting);
        InfoAdapter adapter = (InfoAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && adapter.getItem(i).getDesc() == label) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return shadowOf(info).getNextStartedActivityForResult();
            }
        }
        throw new AssertionError("no row " + info.getString(label));
    }

    @Test
    public void aFieldIsCheckedThenSavedWithSetUserInfo() {
        UserInfoActivity info = myProfile();
        ShadowActivity.IntentForResult edit = clickRow(info, R.string.manager_person_telephone);
        OperateActivity operate = Robolectric.buildActivity(OperateActivity.class, edit.intent).setup().get();
        EditText text = operate.findViewById(R.id.editText);
        // The editor opens holding the number already stored.
        assertEquals("13900000001", text.getText().toString());
        // Seven digits fail the telephone rule: a toast appears and the server keeps the old
        // value.
        text.setText("1390000");
        operate.findViewById(R.id.tvFinish).performClick();
        assertEquals(operate.getString(R.string.manager_person_toast_telephone), Stub.toast(1000));
        assertEquals("13900000001", stored("Telephone"));

        // A valid number is saved, the editor finishes, and the short name stays as it was.
        text.setText("13812345678");
        operate.findViewById(R.id.tvFinish).performClick();
        assertTrue(Stub.await(operate::isFinishing, 5000));
        assertEquals("13812345678", stored("Telephone"));
        assertEquals("小张", stored("ShortName"));
        // Hands the editor's result back to the profile as Android would on return, so its list
        // can show the new number.
        shadowOf(info).receiveResult(edit.intent, shadowOf(operate).getResultCode(), shadowOf(operate).getResultIntent());
        ListView list = info.findViewById(R.id.lv_userinfo_userinfosetting);
        boolean shown = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown |= Stub.texts(list.getAdapter().getView(i, null, list)).contains("13812345678");
        }
        assertTrue(shown);
    }

    @Test
    public void theFieldRules() {
        // checkShortName returns 0 for an accepted name and 1 when a space is present.
        assertEquals(0, StringUtil.checkShortName("小张_01"));
        assertEquals(1, StringUtil.checkShortName("a b"));
        // An empty telephone passes, unlike an empty email; a leading 2 and a ten-digit number
        // both fail.
        assertTrue(StringUtil.checkTelephone("010-12345678") && StringUtil.checkTelephone(""));
        assertFalse(StringUtil.checkTelephone("23812345678") || StringUtil.checkTelephone("1381234567"));
        assertFalse(StringUtil.checkEmail("") || StringUtil.checkEmail("stu001@school"));
        // QQ numbers with a leading zero or only four digits fail; a WeiXin id may not begin with
        // a digit.
        assertFalse(StringUtil.checkQQ("01234") || StringUtil.checkQQ("1234"));
        assertTrue(StringUtil.checkWeiXin("wx_user1") && !StringUtil.checkWeiXin("1abcdef"));
        assertTrue(StringUtil.checkSina("微博用户") && !StringUtil.checkRenren("a b"));
        assertFalse(StringUtil.checkSecQue("   ") || StringUtil.checkSecQue("a|b"));
    }

    @Test
    public void aNewHeadIsPickedCroppedUploadedAndSaved() throws Exception {
        UserInfoActivity info = myProfile();
        String before = stored("PhotoPath");
        clickRow(info, R.string.manager_person_head);
        // The head row raises a dialog whose gallery entry starts ACTION_PICK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPicChoose).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop request is started after the pick's result is handled, so it is awaited for up
        // to 3 s.
        ShadowActivity.IntentForResult crop = Stub.await(() -> shadowOf(info).getNextStartedActivityForResult(), 3000);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The test plays the cropper: it writes to the EXTRA_OUTPUT path, making the parent
        // folders first.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        // Ten fixed bytes; the download below must return exactly this many.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(jpeg);
        }
        // An OK from the crop starts the upload; success is awaited for up to 10 s through the
        // toast and the changed PhotoPath.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(info.getString(R.string.manager_safe_que_update_headimg_success), Stub.toast(10000));
        assertNotEquals(before, stored("PhotoPath"));

        // Leaving the profile returns photopath as the server address plus the stored relative
        // path.
        info.onBackPressed();
        String photo = shadowOf(info).getResultIntent().getStringExtra("photopath");
        assertEquals(Stub.address(server) + stored("PhotoPath"), photo);
        // One read into a 64-byte buffer must yield exactly the ten bytes written.
        try (InputStream in = new URL(photo).openStream()) {
            byte[] got = new byte[64];
            assertEquals(jpeg.length, in.read(got));
        }
    }

    /** The head upload's form call, posted to the upload address of the photo folder, gets the handler's answer. */
    @Test
    public void theHeadUploadFormCallReachesTheUploadAddress() {
        // A one-slot array lets the callbacks record either the answer or the error text.
        String[] got = new String[1];
        new UserinfoStringLoader(RetrofitServiceManager.getRetrofit(Stub.address(server)))
                .uploadHeadImge(Stub.address(server) + "UserMgr/Photo/Upload.ashx", CurrentUser.Token, "jpg", "/9j/2Q==", "")
                .subscribe(s -> got[0] = s, e -> got[0] = e.toString());
        // Stub.await hands back the value once it is set; the message is that value, so a failure
        // shows what came back.
        assertTrue(got[0], Stub.await(() -> got[0], 5000).contains("\"Status\""));
    }

    @Test
    public void anotherUsersProfileShowsTheirNameAndId() {
        Activity host = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
        // Starts the other user's profile from host with the address, token and user id; the test
        // builds it from the queued intent.
        new Personalset().goToOtherInfoActivity(host, Stub.address(server), CurrentUser.Token, "tea001");
        Intent next = shadowOf(host).getNextStartedActivity();
        OtherUserInfoActivity other = Robolectric.buildActivity(OtherUserInfoActivity.class, next).setup().get();
        TextView name = other.findViewById(R.id.tv_accountset_otheruserinfo_name);
        // The name arrives from the server, so it is polled for up to 5 s.
        assertTrue(Stub.await(() -> "王老师".equals(name.getText().toString()), 5000));
        assertEquals("tea001", ((TextView) other.findViewById(R.id.tv_accountset_otheruserinfoID)).getText().toString());
    }
}
