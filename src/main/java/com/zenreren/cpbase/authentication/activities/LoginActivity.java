/*
 * Login screen. It checks the account and password, adds a verification-code step after repeated
 * failures, runs the login call on a background task, and maps the numeric result either to a
 * toast or to a success callback. A second path lets the user enter a server IP, port and virtual
 * directory; it tests the built address in the background and saves it through AddressOperater and
 * FileManager only if the test passes. Login uses the address held by FileManager, so a server
 * must be set before login is allowed. Leaving without success notifies TokenManager's ExitBack,
 * and success notifies LoginBack.
 */
package com.zenreren.cpbase.authentication.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;
import com.zenreren.cpbase.authentication.view.VerifyCodeView;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 登录页（LoginOperate.goToLoginActivity 打开）：账号密码登录，可设置服务器、找回密码。
 * <p>启动参数 flagBack 为 true 时显示左侧返回键。登录成功回调 TokenManager 的 LoginBack；
 * 未登录就离开时回调 ExitBack。连续失败3次后需要输入验证码。</p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Timeout passed to addressCheck when a new server address is tested; LoginOperate decides how
     * it is applied.
     */
    private static final int SERVER_TIME_OUT = 6000;

    private EditText etAccount;
    private EditText etPassword;
    private EditText etVerifyCode;
    private LinearLayout llVerify;
    private VerifyCodeView verifyView;
    private ProDialog proDialog;
    private LoginOperate operate;
    private FileManager fileManager;
    private AddressOperater addressOperater;

    /**
     * Only results 2 and 3 raise this count, and nothing ever resets it. Once it reaches 3, the
     * verification row stays shown for the rest of this screen's life.
     */
    private int failCount;
    /**
     * The code currently expected from the user. It is read again from verifyView when the view is
     * tapped, when an entered code does not match, and after a failed login once the row is shown.
     */
    private String verifyCode;
    /**
     * Set only on result 1, before finish(), so exit() does not report an exit once login has
     * succeeded.
     */
    private boolean isLoginSuccess = false;

    private AlertDialog serverDialog;
    private EditText etIp;
    private EditText etPort;
    private EditText etVirtual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_login);
        setCenterTitle(R.string.login_login);
        // When flagBack is true, the back view is wired to this activity's click handler;
        // otherwise it is hidden, and the system back key still leaves through onBackPressed.
        boolean flagBack = getIntent().getBooleanExtra("flagBack", false);
        if (flagBack) {
            setLeftEvent(this);
        } else {
            toolbar.findViewById(R.id.iv_authentication_Left).setVisibility(View.GONE);
        }
        init();
    }

    private void init() {
        operate = new LoginOperate(this);
        addressOperater = new AddressOperater(this);
        fileManager = FileManager.getInstence();
        // Loads stored data when FileManager reports read state 0, so the saved account can fill
        // the account field below.
        if (fileManager.getReadState() == 0) {
            fileManager.read();
        }
        etAccount = (EditText) findViewById(R.id.userNameText);
        etPassword = (EditText) findViewById(R.id.passwordText);
        etVerifyCode = (EditText) findViewById(R.id.edtTxtVerifyCode);
        llVerify = (LinearLayout) findViewById(R.id.ll_authentication__dialog_Verify);
        verifyView = (VerifyCodeView) findViewById(R.id.verifyView__authentication);
        verifyView.setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.serverText).setOnClickListener(this);
        findViewById(R.id.pwdFindText).setOnClickListener(this);
        findViewById(R.id.linearlayout_authentication).setOnClickListener(this);
        // These rows are set visible or gone here whatever the layout declares. Server setup and
        // password recovery are shown; the Third row and the exit text are hidden.
        findViewById(R.id.ll_serverset).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_pwdFindText).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_authentication_Third).setVisibility(View.GONE);
        findViewById(R.id.tv_authentication_exit).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(fileManager.getAccount())) {
            etAccount.setText(fileManager.getAccount());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLogin) {
            dealLoginEvent();
        } else if (id == R.id.verifyView__authentication) {
            // Tapping the code view calls getVertifyCode again and stores the returned value as
            // the expected code.
            verifyCode = verifyView.getVertifyCode();
        } else if (id == R.id.serverText) {
            showServerSetDialog();
        } else if (id == R.id.pwdFindText) {
            startActivity(new Intent(this, FindPwdActivity.class));
        } else if (id == R.id.iv_authentication_Left) {
            exit();
        } else if (id == R.id.linearlayout_authentication) {
            // Tapping the outer layout hides the keyboard.
            hideKeyboard();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onDestroy() {
        if (proDialog != null) {
            proDialog.cancel();
        }
        if (serverDialog != null) {
            serverDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 未登录离开
     */
    private void exit() {
        // Finishes first. The exit is then reported only when login never succeeded and an
        // ExitBack is registered.
        finish();
        if (!isLoginSuccess && TokenManager.getInstance().getExitBack() != null) {
            TokenManager.getInstance().getExitBack().exit();
        }
    }

    /**
     * 校验账号、密码（及验证码）后登录
     */
    private void dealLoginEvent() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The checks run in order and stop at the first failure, each with its own toast: empty
        // account, account pattern, empty password, password pattern, then no server address.
        if (TextUtils.isEmpty(account)) {
            toast(R.string.login_input_accountIsNull);
        } else if (!StringUtil.checkUserAccount(account)) {
            toast(R.string.login_input_account_pattern);
        } else if (TextUtils.isEmpty(password)) {
            toast(R.string.login_input_passwordIsNull);
        } else if (!StringUtil.checkUserPwd(password)) {
            toast(R.string.login_input_password_pattern);
        } else if (TextUtils.isEmpty(fileManager.getAddress())) {
            toast(R.string.serverset_server_not_set);
        } else {
            // The code row is visible only after three failed logins. An empty entry only warns. A
            // wrong entry, compared ignoring case, draws a new code, clears the field and aborts,
            // so each try must match the latest code. A correct entry is cleared before the
            // request is sent.
            if (llVerify.getVisibility() == View.VISIBLE) {
                String inputCode = etVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    toast(R.string.login_verify_please_input);
                    return;
                } else if (verifyCode == null || !verifyCode.equalsIgnoreCase(inputCode)) {
                    verifyCode = verifyView.getVertifyCode();
                    etVerifyCode.setText("");
                    toast(R.string.login_verify_error);
                    return;
                }
                etVerifyCode.setText("");
            }
            showProDialog();
            // The trimmed password is passed through EncryptUtil.reverseMD5 before the task
            // starts; the account and that value become params[0] and params[1].
            new LoginTask().execute(account, EncryptUtil.reverseMD5(password));
        }
    }

    private void showProDialog() {
        // Created once and then shown again, so login and server checks share one progress dialog.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void cancelProDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.cancel();
        }
    }

    private class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. The address is read when the task runs, so a server saved
            // just before applies to this request.
            return operate.loginReWrite(fileManager.getAddress(), params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            cancelProDialog();
            hideKeyboard();
            // The result is split as "code:content". For example, "3:null" gives code 3 and the
            // content is left as is; any content other than "null" goes through StringUtil.decode.
            int resultInt = Integer.valueOf(result.split(":")[0]);
            String content = result.split(":")[1];
            if (!content.equals("null")) {
                content = StringUtil.decode(content);
            }
            // Negative codes and 0 stand for network or server problems and never count toward
            // failCount; only 2 and 3 raise it. Codes 5 to 8 append the decoded content to the
            // generic failure text.
            switch (resultInt) {
                case -3:
                    toast(R.string.serverset_server_not_set);
                    break;
                case -2:
                    toast(R.string.network_timeout);
                    break;
                case -1:
                    toast(R.string.network_no_network);
                    break;
                case 0:
                    toast(R.string.network_error_checkserver);
                    break;
                case 1:
                    // Flags success before finish() so the exit path does not fire, then returns
                    // early to skip the verification-row update below.
                    isLoginSuccess = true;
                    finish();
                    if (TokenManager.getInstance().getLoginBack() != null) {
                        TokenManager.getInstance().getLoginBack().loginSuccess();
                    }
                    return;
                case 2:
                    toast(R.string.login_fail_noaccount);
                    failCount++;
                    break;
                case 3:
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
            // Example: after the third wrong password failCount is 3, so the row appears and a new
            // code is drawn. Before that, the row is kept hidden.
            if (failCount >= 3) {
                llVerify.setVisibility(View.VISIBLE);
                verifyCode = verifyView.getVertifyCode();
            } else {
                llVerify.setVisibility(View.GONE);
            }
        }
    }

    // ---------------- 服务器设置 ----------------

    private void showServerSetDialog() {
        // The dialog and its views are built once and reused. Each opening fills the fields again
        // from the saved address.
        if (serverDialog == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_authentication_server, null);
            etIp = (EditText) contentView.findViewById(R.id.ipText);
            etPort = (EditText) contentView.findViewById(R.id.portText);
            etVirtual = (EditText) contentView.findViewById(R.id.virtualtext);
            TextView btnCancel = (TextView) contentView.findViewById(R.id.cancleButton);
            TextView btnComplete = (TextView) contentView.findViewById(R.id.completeButton);
            btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealServerSet();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serverDialog.dismiss();
                }
            });
            serverDialog = new AlertDialog.Builder(this).setView(contentView).create();
        }
        String preAddress = addressOperater.getBaseAddress();
        if (!TextUtils.isEmpty(preAddress)) {
            try {
                String[] ads = preAddress.split("/")[2].split(":");
                etIp.setText(ads[0]);
                etPort.setText(ads.length > 1 ? ads[1] : "80");
                etVirtual.setText(AddressOperater.getVirtualDir(preAddress));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        serverDialog.show();
    }

    private void dealServerSet() {
        String ip = etIp.getText().toString().trim();
        String port = etPort.getText().toString().trim();
        String virtual = etVirtual.getText().toString().trim();
        // An empty port defaults to 80 before it is validated.
        if (TextUtils.isEmpty(port)) {
            port = "80";
        }
        if (TextUtils.isEmpty(ip)) {
            toast(R.string.serverset_IPIsNull);
        } else if (!Pattern.matches("^\\d{1,5}$", port) || Integer.valueOf(port) > 65535) {
            toast(R.string.serverset_portType_error);
        } else {
            if (!TextUtils.isEmpty(virtual)) {
                virtual += "/";
            }
            final String newAddress = "http://" + ip + ":" + port + "/" + virtual;
            // An unchanged address is not tested again; the dialog simply closes.
            if (newAddress.equals(addressOperater.getBaseAddress())) {
                toast(R.string.serverset_serverNotChange);
                serverDialog.dismiss();
                return;
            }
            showProDialog();
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    return operate.addressCheck(newAddress, SERVER_TIME_OUT);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    cancelProDialog();
                    // Only result 1 saves. The address file is written first, then FileManager is
                    // updated, then the dialog closes. If the write fails, FileManager keeps its
                    // old address and the dialog stays open with a toast. Any other result,
                    // including 0, is reported as a failed server check.
                    switch (result) {
                        case -2:
                            toast(R.string.network_timeout);
                            break;
                        case -1:
                            toast(R.string.network_no_network);
                            break;
                        case 1:
                            try {
                                addressOperater.writeAddress(newAddress);
                                fileManager.setAddress(newAddress);
                                toast(R.string.serverset_right);
                                serverDialog.dismiss();
                            } catch (PackageManager.NameNotFoundException e) {
                                toast(R.string.serverset_write_fail);
                            } catch (IOException e) {
                                toast(R.string.serverset_write_fail);
                            }
                            break;
                        default:
                            toast(R.string.serverset_fail);
                            break;
                    }
                }
            }.execute();
        }
    }
}
