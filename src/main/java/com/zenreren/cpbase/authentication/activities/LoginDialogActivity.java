/*
 * Shows a login screen that checks the account and password locally, hashes the password and runs
 * the login in the background against the server address stored in FileManager. It then reacts to
 * the numeric result code the server sends back. After three failed attempts, counting both local
 * password-format failures and server codes 2 and 3, a verification-code row appears, and its code
 * must match before the next submission. A global-layout listener shrinks the scroll container
 * while the soft keyboard covers more than a quarter of the screen and scrolls the login button
 * into view. Leaving through back or the exit text records the exit and calls the TokenManager
 * exit callback unless login succeeded; success calls the login callback instead.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.StatusBarUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;
import com.zenreren.cpbase.authentication.view.VerifyCodeView;

/**
 * 登录对话框
 */
public class LoginDialogActivity extends BaseActivity implements View.OnClickListener {

    private EditText etAccount;
    private EditText etPassword;
    private EditText etVerifyCode;
    private TextView tvloginDialogTitle;
    private LinearLayout llQQ;
    private LinearLayout llWechat;
    private LinearLayout llWeibo;
    private LinearLayout llVerify;
    private LinearLayout llThird;
    private LinearLayout ll_serverset;
    private VerifyCodeView verifyView;
    private TextView btnLogin;
    private LinearLayout ll_pwdFindText;

    private FileManager fileManager;
    private String third;
    private ProDialog proDialog;

    private LoginOperate operate;

    /**
     * True when a stored account was prefilled and locked, in which case dealLoginEvent skips the
     * account emptiness and format checks.
     */
    private boolean isAccountExit = true;  //用于检验之前登录用户是否存在
    /**
     * Only ever incremented in this class, so once it reaches 3 the verification row stays visible
     * for the rest of the activity's life.
     */
    private int failCount;  //登录失败次数
    /**
     * Code currently drawn by verifyView. It is refreshed when the view is clicked, when the
     * failure threshold is reached and after a wrong entry, and is compared with user input
     * ignoring case.
     */
    private String verifyCode;

    /**
     * Set only on server result code 1; exit() reads it to decide whether the exit callback runs.
     */
    private boolean isLoginSuccess = false;
    private ScrollView sv_authentication_content;
    private TextView tv_authentication_exit;
    /**
     * Read from the "isShowExit" intent extra (default true) and used only to choose the exit
     * text's label.
     */
    private boolean isExit = true;
    /**
     * Reused by the layout listener to hold the window's visible frame; it is created in onCreate
     * before the listener is registered.
     */
    private Rect rect;
    /**
     * 上一次变化时的view高度值，用于比较
     */
    private int visibleHeightPrevious = 0;
    private boolean isSoftKeyBoardVisible = false;
    /**
     * Layout params of the scroll container; the layout listener rewrites their height to match
     * the visible area.
     */
    private ViewGroup.LayoutParams vlp;
    /**
     * Height in pixels of the verification row (65dp), added to the scroll offset once when that
     * row first appears.
     */
    private int ll_verifycode_hei = 0;
    /**
     * One-shot flag that the layout listener clears after adding the extra verification-row
     * scroll.
     */
    private boolean isShowVerifyCode = false;
    private ImageView mIvLoginIcon;
    private LinearLayout mLlLoginIconBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_authentication_login);
        ll_pwdFindText = (LinearLayout) findViewById(R.id.ll_pwdFindText);
        ll_serverset = (LinearLayout) findViewById(R.id.ll_serverset);
        // Server-settings and password-recovery rows are always hidden on this screen.
        ll_serverset.setVisibility(View.GONE);
        ll_pwdFindText.setVisibility(View.GONE);
        StatusBarUtil.setTransparentForWindow(this);
        // Must be read before init(), which uses it to pick the exit label.
        isExit = getIntent().getBooleanExtra("isShowExit", true);
        // init() looks up the views that the title logic, the keyboard listener and dealShow() all
        // use, so it has to run first.
        init();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String MainTitle = info.metaData.getString("MainPageTitle");
            tvloginDialogTitle = (TextView) findViewById(R.id.tv_authentication_MainPagetitle);
            if (!TextUtils.isEmpty(MainTitle)) {
                tvloginDialogTitle.setText(MainTitle);
                if (!TextUtils.isEmpty(MainTitle)) {
                    tvloginDialogTitle.setText(MainTitle);
                    // Only these two title values swap the logo image. The icon background is
                    // cleared only on API 16 and later, where View.setBackground exists.
                    if (MainTitle.equals("智能考试辅导")) {
                        mIvLoginIcon.setBackgroundResource(R.drawable.login_logo_back);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mLlLoginIconBg.setBackground(null);
                        }
                    } else if (MainTitle.equalsIgnoreCase("AI英语教学云平台")) {
                        mIvLoginIcon.setBackgroundResource(R.drawable.ic_ai_login);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mLlLoginIconBg.setBackground(null);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        rect = new Rect();
        // For example, at density 2.0 this gives 65 × 2.0 + 0.5 = 130 px.
        ll_verifycode_hei = dip2px(this, 65);
        // Both views come from init(); if either is null, no keyboard listener is registered.
        recomputeAndAutoScroll(sv_authentication_content, btnLogin);
        dealShow();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Registers a listener that runs on every global layout pass. It compares the usable height
     * with the previous value, resizes the container only when that height changed, then scrolls
     * the given view into sight when needed.
     */
    public void recomputeAndAutoScroll(final ScrollView rootView, final View scrollView) {
        if (rootView != null && scrollView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getWindowVisibleDisplayFrame(rect);
                    int visibleHeightNow = computeUsableHeight(rootView);
                    int[] location = new int[2];
                    if (visibleHeightNow != visibleHeightPrevious) {
                        int layoutHei = rootView.getRootView().getHeight();
                        // Keyboard test: the hidden part exceeds a quarter of the root height. For
                        // example, root 1920 and usable 1100 gives 820 > 480, so the keyboard
                        // counts as visible and the container height becomes 1100.
                        if ((layoutHei - visibleHeightNow) > layoutHei / 4) {
                            // keyboard is visible
                            isSoftKeyBoardVisible = true;
                            vlp.height = visibleHeightNow;
                        } else {
                            // keyboard is hidden
                            isSoftKeyBoardVisible = false;
                            vlp.height = layoutHei;
                        }
                        // Applies the new height; storing visibleHeightPrevious stops the next
                        // pass from resizing again while nothing changed.
                        rootView.requestLayout();
                        visibleHeightPrevious = visibleHeightNow;
                    }
                    scrollView.getLocationOnScreen(location);
                    // Scrolls while the keyboard is up, or when the button's top lies below the
                    // visible frame's bottom even with no keyboard.
                    if (isSoftKeyBoardVisible || location[1] > rect.bottom) {
                        if (isShowVerifyCode) {
                            // Offset = how far the button's top passes the visible bottom, plus
                            // button height, status-bar top and a 50 px margin. For example, 1300
                            // − 1100 + 120 + 60 + 50 = 430, plus the verification row height just
                            // once.
                            rootView.smoothScrollTo(0, location[1] - rect.bottom + scrollView.getHeight() + rect.top + 50 + ll_verifycode_hei);
                            isShowVerifyCode = false;
                        } else {
                            rootView.smoothScrollTo(0, location[1] - rect.bottom + scrollView.getHeight() + rect.top + 50);
                        }
                    }
                }
            });
            // Captured after registration; the listener only runs on later layout passes, by which
            // time vlp is set.
            vlp = rootView.getLayoutParams();
        }
    }

    /**
     * Returns the visible frame height, adding the status-bar height (the decor view frame's top)
     * on API 19 and later. For example, a frame from 60 to 1100 gives 1040 + 60 = 1100.
     */
    private int computeUsableHeight(View rootView) {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上
            return (r.bottom - r.top) + statusBarHeight; // 包括状态栏的高度
        } else {
            return (r.bottom - r.top);
        }
    }

    /**
     * 初始化控件信息，添加事件
     */
    private void init() {
        sv_authentication_content = (ScrollView) findViewById(R.id.sv_authentication_content);
        etAccount = (EditText) findViewById(R.id.userNameText);
        etPassword = (EditText) findViewById(R.id.passwordText);
        llVerify = (LinearLayout) findViewById(R.id.ll_authentication__dialog_Verify);
        verifyView = (VerifyCodeView) findViewById(R.id.verifyView__authentication);
        etVerifyCode = (EditText) findViewById(R.id.edtTxtVerifyCode);
        llThird = (LinearLayout) findViewById(R.id.ll_authentication_Third);
        llQQ = (LinearLayout) findViewById(R.id.llQQ);
        llWechat = (LinearLayout) findViewById(R.id.llWechat);
        llWeibo = (LinearLayout) findViewById(R.id.llWeibo);
        // The server and find-password texts are hidden on this screen as well.
        findViewById(R.id.serverText).setVisibility(View.GONE);
        findViewById(R.id.pwdFindText).setVisibility(View.GONE);

        verifyView.setOnClickListener(this);

        btnLogin = (TextView) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        // Tapping the background hides the keyboard through onClick.
        findViewById(R.id.linearlayout_authentication).setOnClickListener(this);
        tv_authentication_exit = (TextView) findViewById(R.id.tv_authentication_exit);
        tv_authentication_exit.setVisibility(View.VISIBLE);
        tv_authentication_exit.setOnClickListener(this);
        if (isExit) {
            tv_authentication_exit.setText(R.string.login_dialog_exit);
        } else {
            tv_authentication_exit.setText(R.string.cancel);
        }

        operate = new LoginOperate(this);
        mIvLoginIcon = (ImageView) findViewById(R.id.iv_login_icon);
        mLlLoginIconBg = (LinearLayout) findViewById(R.id.ll_login_icon_bg);
    }

    /**
     * 处理三方登录按钮显示
     */
    private void dealShow() {
        // A stored third-party platform name selects which social login button is shown.
        fileManager = FileManager.getInstence();
        third = fileManager.getLoginThird();
        // Recognised names reveal their button. Any other name hides the row, clears third and
        // treats the screen as having no stored account, so the user must type one and it is
        // checked.
        if (!TextUtils.isEmpty(third)) {
            llThird.setVisibility(View.VISIBLE);
            if (third.equals("QQ")) {
                llQQ.setVisibility(View.VISIBLE);
            } else if (third.equals("Wechat")) {
                llWechat.setVisibility(View.VISIBLE);
            } else if (third.equals("SinaWeibo")) {
                llWeibo.setVisibility(View.VISIBLE);
            } else {
                llThird.setVisibility(View.GONE);
                third = "";
                etAccount.setVisibility(View.VISIBLE);
                isAccountExit = false;
            }
        } else {
            // With no third-party platform, a stored account is prefilled and locked; otherwise
            // the typed account must pass validation.
            String account = fileManager.getAccount();
            if (!TextUtils.isEmpty(account)) {
                isAccountExit = true;
                etAccount.setText(fileManager.getAccount());
                etAccount.setEnabled(false);
            } else {
                isAccountExit = false;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Closes the progress dialog before the activity goes away so it does not outlive the
        // window.
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * 按钮点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Views are told apart by id because one listener serves the verify view, login button,
        // background and exit text.
        int id = v.getId();
        if (id == R.id.verifyView__authentication) {
            //验证码刷新点击，重新获取验证码
            verifyCode = verifyView.getVertifyCode();
        } else if (id == R.id.btnLogin) {
            //登录按钮点击事件
            dealLoginEvent();
        } else if (id == R.id.linearlayout_authentication) {
            //背景点击事件，隐藏键盘
            hideKeyboard();
        } else if (id == R.id.tv_authentication_exit) {
            exit();
        }
    }

    /**
     * writeExit and finish run on every exit; the exit callback runs only when no login succeeded.
     */
    private void exit() {
        fileManager.writeExit();
        finish();
        if (!isLoginSuccess) {
            if (TokenManager.getInstance().getExitBack() != null) {
                TokenManager.getInstance().getExitBack().exit();
            }
        }
    }

    /**
     * 验证账号密码，账号密码格式正确后进行登录操作
     */
    private void dealLoginEvent() {
        //获取账户名和密码
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        //如果没设置默认账号，判断账号的合法性
        if (!isAccountExit) {
            // Account checks apply only when no locked account was prefilled.
            if (TextUtils.isEmpty(account)) {
                toast(R.string.login_input_accountIsNull);
                return;
            } else {
                if (!StringUtil.checkUserAccount(account)) {
                    toast(R.string.login_input_account_pattern);
                    return;
                }
            }
        }
        //判断密码的合法性
        if (TextUtils.isEmpty(password)) {
            toast(R.string.login_input_passwordIsNull);
        } else {
            // A password in the wrong format counts as a failure, and the third one reveals the
            // verification row and generates a new code.
            if (!StringUtil.checkUserPwd(password)) {
                toast(R.string.login_fail_password_error);
                failCount++;
                if (failCount >= 3) {
                    llVerify.setVisibility(View.VISIBLE);
                    verifyCode = verifyView.getVertifyCode();
                    isShowVerifyCode = true;
                } else {
                    llVerify.setVisibility(View.GONE);
                    isShowVerifyCode = false;
                }
                return;
            } else if (TextUtils.isEmpty(fileManager.getAddress())) {
                //服务器地址未设置
                toast(R.string.serverset_server_not_set);
                return;
            } else {
                //使用md5对密码进行加密前做逆序处理
                password = EncryptUtil.reverseMD5(password);
                //进行登录操作
                if (llVerify.getVisibility() == View.VISIBLE) {
                    //是否显示了验证码
                    String inputCode = etVerifyCode.getText().toString().trim();
                    if (TextUtils.isEmpty(inputCode)) {
                        toast(R.string.login_verify_please_input);
                    } else if (verifyCode.equalsIgnoreCase(inputCode)) {
                        etVerifyCode.setText("");
                        if (proDialog == null) {
                            proDialog = ProDialog.show(this);
                        } else {
                            proDialog.show();
                        }
                        // The account and the hashed password become params[0] and params[1] of
                        // the task.
                        new LoginTask().execute(account, password);
                    } else {
                        verifyCode = verifyView.getVertifyCode();
                        etVerifyCode.setText("");
                        toast(R.string.login_verify_error);
                    }
                } else {
                    if (proDialog == null) {
                        proDialog = ProDialog.show(this);
                    } else {
                        proDialog.show();
                    }
                    new LoginTask().execute(account, password);
                }
            }
        }
    }


    /**
     * Runs loginReWrite off the main thread and handles its result string on the UI thread. The
     * result is read as "code:content".
     */
    private class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            System.out.println("===" + fileManager.getAddress() + "====" + params[0]);
            return operate.loginReWrite(fileManager.getAddress(), params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.cancel();
            }
            hideKeyboard();
            // The text before the first colon is the numeric code and the text after it is the
            // content. For example, "3:null" gives code 3 and content "null", which is left
            // undecoded.
            int resulttoint = Integer.valueOf(result.split(":")[0]);
            String content = result.split(":")[1];
            if (!content.equals("null")) {
                content = StringUtil.decode(content);
            }
            // Negative codes and 0 report configuration or network problems, and 1 is success.
            // Codes 2 and 3 also count toward the failure limit, and 5–8 append the decoded server
            // content to the failure message.
            switch (resulttoint) {
                case -3:
                    toast(R.string.serverset_server_not_set);
                    break;
                case -2:
                    toast(R.string.network_timeout);
                    break;
                case -1:
                    toast(R.string.network_no_network);
                    break;
                case 0://糟糕，网络故障。
                    toast(R.string.network_error_checkserver);
                    break;
                case 1:
                    //登陆成功
                    isLoginSuccess = true;
                    // The activity finishes before the login callback runs, and isLoginSuccess
                    // makes any later exit() skip the exit callback.
                    finish();
                    if (TokenManager.getInstance().getLoginBack() != null) {
                        TokenManager.getInstance().getLoginBack().loginSuccess();
                    }
                    break;
                case 2:
                    //没有此用户
                    toast(R.string.login_fail_noaccount);
                    failCount++;
                    break;
                case 3:
                    //密码错误
                    toast(R.string.login_fail_password_error);
                    failCount++;
                    break;
                case 4:
                    toast(R.string.login_fail_login_other_location);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    toast(getResources().getString(R.string.login_failed) + content);
                    break;
                default:
                    toast(R.string.login_failed);
                    break;
            }
            hideKeyboard();
            // The verification row is re-evaluated after every server response, so a
            // server-reported third failure shows it too.
            if (failCount >= 3) {
                llVerify.setVisibility(View.VISIBLE);
                verifyCode = verifyView.getVertifyCode();
                isShowVerifyCode = true;
            } else {
                llVerify.setVisibility(View.GONE);
                isShowVerifyCode = false;
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. For example, 65 dp at density 2.75 gives 178.75 + 0.5 =
        // 179.25, truncated to 179.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
