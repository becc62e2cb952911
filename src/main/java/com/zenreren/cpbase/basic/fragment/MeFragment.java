/*
 * Shows the logged-in user's profile summary and routes taps on its rows to the related screens,
 * including logout after a confirmation. onCreate builds the address and image helpers.
 * onCreateView inflates the layout and injects the annotated views, and onViewCreated fills them
 * from the static CurrentUser fields. Logout casts the host to MainActivity, so this fragment must
 * live inside that activity.
 */
package com.zenreren.cpbase.basic.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.AboutActivity;
import com.zenreren.cpbase.basic.activities.ClearCacheActivity;
import com.zenreren.cpbase.basic.activities.DataBaseActivity;
import com.zenreren.cpbase.basic.activities.MainActivity;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.message.activities.InfoSettingActivity;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.news.activities.NewsListActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的界面
 *
 */

public class MeFragment extends BaseFragment {

    /**
     * Injected by ViewUtils.inject in onCreateView, so these views are null before that call.
     */
    @ViewInject(R.id.civHead)
    private CircularImageView civHead;
    // 姓名
    @ViewInject(R.id.tvName)
    private TextView tvName;
    // 班级
    @ViewInject(R.id.tvClass)
    private TextView tvClass;
    // 用户id
    @ViewInject(R.id.tvUserId)
    private TextView tvUserId;

    // 个人空间
    @ViewInject(R.id.rlPersonalDisk)
    private RelativeLayout rlResShare;
    // 我的收藏
    @ViewInject(R.id.rlCollect)
    private RelativeLayout rlCollect;
    // 我的班级圈
    @ViewInject(R.id.rlMyClass)
    private RelativeLayout rlMyClass;
    // 退出
    @ViewInject(R.id.tvLogout)
    private TextView tvLogout;
    /**
     * 地址处理
     */
    private AddressOperater addressOperater;
    // 退出对话框
    private AlertDialog mExitDialog;
    /**
     * 图片显示
     */
    private BitmapUtils bitmapUtils;
    private final int REQUEST_USERINFO = 101;

    /**
     * Builds the helpers before any view exists; the click handlers and image loading rely on
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressOperater = new AddressOperater(
                getActivity().getApplicationContext());
        bitmapUtils = ImageUtil.create(getActivity(),
                Constant.HEAD_PATH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_set_fragment, null);
        // Must run before onViewCreated, which writes to the injected views.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once when the view is created. Later changes to CurrentUser appear only through
        // updateHead, and only for the photo.
        tvName.setText(CurrentUser.UserName);
        tvUserId.setText(CurrentUser.UserID);
        tvClass.setText(CurrentUser.GradeName);
        tvLogout.setBackgroundResource(R.drawable.main_set_logout_backgroud);
        bitmapUtils.display(civHead, CurrentUser.PhotoPath,
                new ImageUtil.BaseBitmapCallBack());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The annotation binds every listed id to this method during injection, including ids that
     * have no field here.
     */
    @OnClick({R.id.llUserInfo, R.id.rlPersonalDisk, R.id.rlCollect,
            R.id.rlMyClass, R.id.rlSafe, R.id.rlMessage, R.id.rlClearCache,
            R.id.rlAbout, R.id.tvLogout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUserInfo:
                // 个人信息
                Personalset personset = new Personalset();
                // Passes the base address, the token and the user ID.
                personset.goToUserInfoActivity(getActivity(),
                        addressOperater.getBaseAddress(),
                        CurrentUser.Token, CurrentUser.UserID);
                break;
            case R.id.rlPersonalDisk:
                // 个人空间
                Intent shareIntent = new Intent(getActivity(), DataBaseActivity.class);
                startActivity(shareIntent);
                break;
            case R.id.rlCollect:
                // 我的收藏
                Intent collectIntent = new Intent(getActivity(), DataBaseActivity.class);
                startActivity(collectIntent);
                break;
            case R.id.rlMyClass:
                // 我的班级
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsListActivity.class);
                startActivity(intent);
                break;




            case R.id.rlSafe:
                // 安全
                Personalset personsetSaf = new Personalset();
                // Passes the user type here, where the user-info path passes the user ID.
                personsetSaf.goToSafeActivity(getActivity(), addressOperater.getBaseAddress(),
                        CurrentUser.Token, CurrentUser.UserType);

                break;
            case R.id.rlMessage:
                // 消息设置
                startActivityByClass(InfoSettingActivity.class);
                break;
            case R.id.rlClearCache:
                // 清除缓存
                Intent i = new Intent();
                i.setClass(getActivity(), ClearCacheActivity.class);
                startActivity(i);
                break;
            case R.id.rlAbout:
                // 关于
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tvLogout:
                // 退出
                showExitDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Reloads the photo from CurrentUser.PhotoPath, for use after the user's data has changed.
     */
    public void updateHead() {
        bitmapUtils.display(civHead, CurrentUser.PhotoPath,
                new ImageUtil.BaseBitmapCallBack());
    }

    public void updateHead(String photPath) {
        bitmapUtils.display(civHead, photPath, new ImageUtil.BaseBitmapCallBack());
    }

    /**
     * A new dialog is built on each call. The button listeners read the mExitDialog field, which
     * is assigned before show, so they act on the current dialog.
     */
    private void showExitDialog() {
        if (mExitDialog != null)
            mExitDialog = null;
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.creat_simple_dialog, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvDialogMsg);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tvSure);

        tvMsg.setText(R.string.set_logout_sure);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mExitDialog.cancel();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 退出程序
                exitApp();
                Personalset.finishAll();
                mExitDialog.cancel();
            }
        });
        mExitDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.real_hint).setView(view).create();
        mExitDialog.show();
    }

    /**
     * Maps the result of logOut to a message: -3 means no server is configured, -2 a timeout, -1 a
     * network error and 0 a failed logout. Only 1 opens the login screen, stops message polling,
     * marks the user invalid and finishes the host. Any other value does nothing.
     */
    private void exitApp() {
        MainActivity activity = (MainActivity) getActivity();
        LoginOperate operate = new LoginOperate(activity);
        int result = operate.logOut();
        switch (result) {
            case -3:
                toast("没有配置服务器！");
                break;
            case -2:
                toast(R.string.network_timeout);
                break;
            case -1:
                toast(R.string.network_error);
                break;
            case 0:
                toast("退出失败！");
                break;
            case 1:
                operate.goToLoginActivity(activity);
                //关闭信息轮询
                InfoPollingUtil.stopPolling(activity.getApplicationContext());
                activity.userInvalid();
                activity.finish();
                break;
        }
    }
}
