/*
 * Binds a third-party platform identity, whose type, openId, nick and photo arrive as intent
 * extras, to an existing account. The activity finishes at once when the type or openId is
 * missing. The account and password are validated, the password is MD5-hashed, and an "OpenBind"
 * request URL is built on the stored server address and run through BaseTask. Only error 0 with
 * data.result "true" returns result code 1 carrying FLAG_RESULT true, the openId and the platform
 * type. The back action also returns code 1 but with FLAG_RESULT false, so callers must read the
 * flag.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方登陆绑定
 */
public class LoginThirdActivity extends BaseActivity {

    /**
     * These keys name both the incoming extras and the extras of the returned result intent.
     */
    public static final String FLAG_RESULT = "flagResult";
    public static final String PLATFORM_TYPE = "platType";
    public static final String PLATFORM_OPENID = "openId";
    public static final String PLATFORM_NICK = "nick";
    public static final String PLATFORM_PHOTO = "photo";

    private EditText etAccount;
    private EditText etPwd;

    private LoginNetUtil netUtil;

    private String platType;
    private String openId;
    private String nick;
    private String photo;

    private ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_third);
        init();
        netUtil = new LoginNetUtil();
        platType = getIntent().getStringExtra(PLATFORM_TYPE);
        openId = getIntent().getStringExtra(PLATFORM_OPENID);
        nick = getIntent().getStringExtra(PLATFORM_NICK);
        photo = getIntent().getStringExtra(PLATFORM_PHOTO);
        // finish() does not stop onCreate; the method still completes before the activity closes.
        if (TextUtils.isEmpty(platType)
                || TextUtils.isEmpty(openId)) {
            finish();
        }
    }

    private void init() {
        setCenterTitle(R.string.login_third_bind);
        // Returns result code 1 with FLAG_RESULT false, the same code a successful bind uses.
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(FLAG_RESULT, false);
                setResult(1, data);
                finish();
            }
        });
        etAccount = (EditText) findViewById(R.id.et_authentication__dialog_Account);
        etPwd = (EditText) findViewById(R.id.et_authentication_Pwd);

        findViewById(R.id.tv_authentication_Binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBinding();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void onBinding() {
        String account = etAccount.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        boolean flag = true;

        // Only the first failing check is reported. The password is then hashed with plain
        // EncryptUtil.MD5, not the reverseMD5 the login dialog uses.
        if (!StringUtil.checkUserAccount(account)) {
            flag = false;
            toast(R.string.login_input_account_pattern);
        } else if (!StringUtil.checkUserPwd(pwd)) {
            flag = false;
            toast(R.string.login_input_password_pattern);
        }
        if (flag) {
            pwd = EncryptUtil.MD5(pwd);
            bindThird(account, pwd);
        }
    }

    /**
     * 绑定账户
     *
     * @param account 账号
     * @param pwd 密码
     */
    private void bindThird(String account, String pwd) {
        // Binding is refused with a message when no server address is stored.
        final String address = FileManager.getInstence().getAddress();
        if (TextUtils.isEmpty(address)) {
            toast(R.string.serverset_server_not_set);
        } else {
            if (proDialog == null) {
                proDialog = ProDialog.show(this);
            } else {
                proDialog.show();
            }
            // The parameters go to changeParams in this fixed order: account, hashed password,
            // platform type, openId, nick, photo.
            String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("OpenBind",
                    new String[]{account, pwd, platType, openId, nick, photo});

            // Collects the URL, error code and result flag as text while the request proceeds.
            final StringBuilder sb = new StringBuilder();
            sb.append("url:" + url);
            sb.append("\n");

            new BaseTask(netUtil, this, url) {

                @Override
                protected void onPostExecute(JSONObject result) {
                    super.onPostExecute(result);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                }

                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        int error = result.getInt("error");
                        sb.append("error:" + error);
                        sb.append("\n");
                        if (error == 0) {
                            String flag = result.getJSONObject("data").getString("result");
                            sb.append("flag:" + flag);
                            sb.append("\n");
                            if ("true".equals(flag)) {
                                Intent intent = new Intent();
                                intent.putExtra(FLAG_RESULT, true);
                                intent.putExtra(PLATFORM_OPENID, openId);
                                intent.putExtra(PLATFORM_TYPE, platType);
                                setResult(1, intent);
                                finish();
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("login", e.getMessage() + e.getCause());
                    }
                    toast(R.string.login_third_bind_fail);
                }
            }.execute();
        }
    }

    /**
     * Writes str to logcpbase.txt in external storage, creating the file if absent. FileWriter
     * without append replaces earlier content, and any exception is only printed.
     */
    public void stringTxt(Context context, String str) {
        FileWriter fw = null;
        try {
            // 文件不存在时先创建
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "logcpbase.txt";
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            fw = new FileWriter(file);
            // 将内容显示在txt文件中
            fw.flush();
            fw.write(str);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
