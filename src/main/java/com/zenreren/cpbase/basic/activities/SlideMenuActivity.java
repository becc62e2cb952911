/*
 * Side menu for the signed-in user: onCreate fills name, school and avatar from the static
 * CurrentUser fields and sends taps on nine rows, plus the toolbar's left button, to onClick. Rows
 * open user info or security through Personalset with the base server address and token, or start
 * other settings screens directly; logout asks for confirmation first. A new avatar path from the
 * user-info screen updates CurrentUser and photoPath, which back returns with RESULT_OK for both
 * the left button and the system back key.
 */
package com.zenreren.cpbase.basic.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.view.CircularImageView;
import com.zenreren.realtime.utils.ChatManager;

import java.util.Calendar;

/**
 * 侧边菜单（桌面上点击已登录用户的头像打开，请求码6）：显示当前用户，进入个人信息、安全中心、第三方账号、
 * 身份权限、资料库、服务器设置、清除缓存，以及退出登录。头像更换后返回 photopath。
 */
public class SlideMenuActivity extends BaseActivity implements View.OnClickListener {

    private CircularImageView civHead;
    /**
     * Avatar path returned by the user-info screen during this visit; null until then, and back
     * adds it to the result only when non-empty.
     */
    private String photoPath;
    private LoginOperate mOperate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_menu);
        setCenterTitle(R.string.slide_menu_title);
        setLeftEvent(this);
        mOperate = new LoginOperate(this);
        civHead = (CircularImageView) findViewById(R.id.civ_slide_menu_head);
        ((TextView) findViewById(R.id.tv_slide_menu_name)).setText(
                TextUtils.isEmpty(CurrentUser.ShortName) || CurrentUser.ShortName.equals(CurrentUser.UserName)
                        ? CurrentUser.UserName : CurrentUser.UserName + "（" + CurrentUser.ShortName + "）");
        ((TextView) findViewById(R.id.tv_slide_menu_school)).setText(
                (CurrentUser.SchoolName == null ? "" : CurrentUser.SchoolName)
                        + (TextUtils.isEmpty(CurrentUser.GroupName) ? "" : " " + CurrentUser.GroupName));
        loadHead(CurrentUser.PhotoPath);
        // The user header row and the user-info row open the same screen.
        int[] rows = {R.id.ll_slide_menu_user, R.id.tv_slide_menu_userinfo, R.id.tv_slide_menu_safe,
                R.id.tv_slide_menu_third, R.id.tv_slide_menu_identity, R.id.tv_slide_menu_database,
                R.id.tv_slide_menu_server, R.id.tv_slide_menu_cache, R.id.tv_slide_menu_logout};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void loadHead(String path) {
        if (!TextUtils.isEmpty(path)) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.me_set_default_icon);
            options.error(R.drawable.me_set_default_icon);
            // The current time in milliseconds is appended directly to the path, with no
            // separator, so each load uses a new URL and Glide cannot serve an old cached avatar;
            // loading and errors show the default icon, and an empty path loads nothing.
            Glide.with(this).load(path + "" + Calendar.getInstance().getTimeInMillis()).apply(options).into(civHead);
        }
    }

    @Override
    public void onClick(View v) {
        // The server address is read on every click, even for rows that do not use it.
        String address = new AddressOperater(this).getBaseAddress();
        int id = v.getId();
        if (id == R.id.ivActionBarLeft) {
            back();
        } else if (id == R.id.ll_slide_menu_user || id == R.id.tv_slide_menu_userinfo) {
            new Personalset().goToUserInfoActivity(this, address, CurrentUser.Token, CurrentUser.UserID);
        } else if (id == R.id.tv_slide_menu_safe) {
            new Personalset().goToSafeActivity(this, address, CurrentUser.Token, CurrentUser.UserType);
        } else if (id == R.id.tv_slide_menu_third) {
            startActivity(new Intent(this, SlideThirdActivity.class));
        } else if (id == R.id.tv_slide_menu_identity) {
            startActivity(new Intent(this, SlideIdentityAuthorityActivity.class));
        } else if (id == R.id.tv_slide_menu_database) {
            startActivity(new Intent(this, DataBaseActivity.class));
        } else if (id == R.id.tv_slide_menu_server) {
            startActivity(new Intent(this, SlideServerSetActivity.class));
        } else if (id == R.id.tv_slide_menu_cache) {
            startActivity(new Intent(this, ClearCacheActivity.class));
        } else if (id == R.id.tv_slide_menu_logout) {
            // Logout runs only from the positive button; cancel just dismisses the dialog.
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.real_hint)
                    .setMessage(R.string.set_logout_sure)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            logout();
                        }
                    })
                    .show();
        }
    }

    /**
     * 退出登录后回到访客模式的桌面
     */
    private void logout() {
        // -3 shows the server-not-set message, every other value except 1 shows a network error,
        // and only 1 goes on to the teardown.
        int result = mOperate.logOut();
        if (result == -3) {
            toast(R.string.serverset_server_not_set);
        } else if (result != 1) {
            toast(R.string.network_error);
        } else {
            // Polling and chat stop before Personalset's screens close; the desktop is then opened
            // with the visitor access pattern and resetServer set to true, and this screen
            // finishes.
            InfoPollingUtil.stopPolling(getApplicationContext());
            ChatManager.getInstance().destory();
            Personalset.finishAll();
            Intent intent = new Intent(this, DesktopActivity.class);
            intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_VISITOR);
            intent.putExtra("resetServer", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty photopath from the user-info request counts; coming back without data
        // changes nothing.
        if (requestCode == Personalset.REQUEST_USERINFO && data != null
                && !TextUtils.isEmpty(data.getStringExtra("photopath"))) {
            photoPath = data.getStringExtra("photopath");
            CurrentUser.PhotoPath = photoPath;
            loadHead(photoPath);
        }
    }

    private void back() {
        Intent data = new Intent();
        if (!TextUtils.isEmpty(photoPath)) {
            data.putExtra("photopath", photoPath);
        }
        // RESULT_OK is set even if the avatar did not change; the caller sees photopath only when
        // it did.
        setResult(RESULT_OK, data);
        finish();
        // Placed after finish so the exit animates with these transitions.
        overridePendingTransition(R.anim.pull_draw_from_left_to_right_in, R.anim.pull_draw_from_left_to_right_out);
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the toolbar's left button, so the avatar result is
        // not lost.
        back();
    }
}
