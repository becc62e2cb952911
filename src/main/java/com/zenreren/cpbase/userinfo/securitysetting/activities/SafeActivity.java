/*
 * Shows the account security settings screen with rows for password, security questions and email,
 * and hides the last two for user types 0 and 6. On creation, and whenever a child screen returns
 * SAFE_RESULT_CODE_SUCCESS, getSecInfo fetches the security info over Retrofit using the shared
 * Personalset token. secInfoDataParse then fills in the password hint, the question list and the
 * masked email. The question list and email are kept in fields and passed to the child screens
 * that onClick launches. A token-expired reply sets a flag so the fetch is retried on the next
 * onResume.
 */
package com.zenreren.cpbase.userinfo.securitysetting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.securitysetting.bean.Que;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.AsBaseActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.base.CallBackManager;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.RetrofitServiceManager;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.WebApiUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 安全设置页面
 */
public class SafeActivity extends AsBaseActivity implements View.OnClickListener {
    private TextView tHint;
    /**
     * Request codes passed to startActivityForResult; onActivityResult looks only at the result
     * code, so these do not decide what happens on return.
     */
    private final int REQUEST_EMAIL = 0;
    private final int REQUEST_QUE = 1;
    private final int REQUEST_PWD = 2;
    private final int REQUEST_THIRD = 3;
    private TextView mEmailTextView;
    private String email;
    private ProDialog proDialog;
    /**
     * Result code a child screen sends back to make this screen reload its security info.
     */
    public static final int SAFE_RESULT_CODE_SUCCESS = 3;
    /**
     * Holds the server's PwdState; it stays -1 until the first successful parse, and 0 shows the
     * original-password hint.
     */
    private int pwdState = -1;
    /**
     * The same list object is passed to PwdQueActivity and is cleared and refilled on each parse
     * rather than replaced.
     */
    private ArrayList<Que> queList;
    //登录平台标记
    private boolean[] mLoginPlatform = new boolean[5];
    /**
     * Set when the server answers with error 3; onResume then fetches once more and clears it.
     */
    private boolean isTokenInvalid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_securitysetting_safe);
        init();
        for (int i = 0; i < mLoginPlatform.length; i++) {
            mLoginPlatform[i] = false;
        }

        // Must exist before getSecInfo runs, because the parser appends into it and onClick hands
        // it to PwdQueActivity.
        queList = new ArrayList<>();
        getSecInfo("");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(isTokenInvalid){
            getSecInfo("");
            isTokenInvalid = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        setLeftEvent(this);
        setCenterTitle(R.string.manager_safe_actionbar_title);
        findViewById(R.id.llPwd).setOnClickListener(this);
        LinearLayout llQue = (LinearLayout) findViewById(R.id.llQue);

        LinearLayout llEmail = (LinearLayout) findViewById(R.id.llEmail);
        // For these user types the rows are hidden and get no click listener, so onClick never
        // receives llQue or llEmail.
        if (Personalset.UserType == 0 || Personalset.UserType == 6)//此类用户不显示密保问题和邮箱
        {
            llQue.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);

        } else {
            llQue.setVisibility(View.VISIBLE);
            llEmail.setVisibility(View.VISIBLE);
            findViewById(R.id.llQue).setOnClickListener(this);
            findViewById(R.id.llEmail).setOnClickListener(this);
        }

        tHint = (TextView) findViewById(R.id.tHint);
        mEmailTextView = (TextView) findViewById(R.id.tvEmail);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llPwd) {
            //修改密码
            Intent pwdIntent = new Intent(this, PwdModifyActivity.class);
            // Forwards the inherited address, the same one getSecInfo builds Retrofit from, so the
            // child screen uses the same server.
            pwdIntent.putExtra("address", address);
            startActivityForResult(pwdIntent, REQUEST_PWD);

        } else if (id == R.id.llQue) {
            //验证问题
            Intent queIntent = new Intent(this, PwdQueActivity.class);
            queIntent.putParcelableArrayListExtra("queList", queList);
            queIntent.putExtra("address", address);
            startActivityForResult(queIntent, REQUEST_QUE);

        } else if (id == R.id.llEmail) {
            //邮箱
            Intent emailIntent = new Intent(this, EmailActivity.class);
            emailIntent.putExtra("email", email);
            emailIntent.putExtra("address", address);
            startActivityForResult(emailIntent, REQUEST_EMAIL);

        } else if (id == R.id.ivActionBarLeft) {
            finish();
        }
    }

    private void initData() {
        // An empty email leaves the text view as it was.
        if (!TextUtils.isEmpty(email)) {
            String str = getHideEmail(email);
            mEmailTextView.setText(str);
        }
    }


    /**
     * 邮箱隐藏处理
     */
    private String getHideEmail(String emailStr) {
        String[] arraystr;
        StringBuilder hideEmail = new StringBuilder("");
        if (!TextUtils.isEmpty(emailStr)) {
            arraystr = emailStr.split("@");
            if (arraystr.length >= 2) {
                if (arraystr[0].length() < 3) {
                    hideEmail.append(arraystr[0].substring(0, 1))
                            .append("****");

                } else {
                    hideEmail.append(arraystr[0].substring(0, 3))
                            .append("****");
                }
                hideEmail.append("@");
                hideEmail.append(arraystr[1]);
            }
        }
        return hideEmail.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns success triggers a full refetch, whatever its request
        // code.
        if (resultCode == SAFE_RESULT_CODE_SUCCESS) {
            getSecInfo("");
        }
    }

    /**
     * 显示进度框
     */
    private void showProcessDialog() {
        // The dialog is created on the first call and reused after that.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * 关闭进度框
     */
    private void dismissProcessDialog() {
        // Relies on showProcessDialog having run first; the only callers are getSecInfo's
        // callbacks, after the dialog was shown.
        if (proDialog.isShowing()) {
            proDialog.cancel();
        }
    }

    /**
     * description: 安全信息获取
     */
    private void getSecInfo(String desc) {
        showProcessDialog();
        // Every caller passes an empty desc, and the request is the "GetSecInfo" action with the
        // current token.
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
        UserinfoStringLoader loader = new UserinfoStringLoader(retrofit);
        loader.getUserSecInfo("GetSecInfo", Personalset.token, desc)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        secInfoDataParse(s);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast(R.string.manager_get_safeuserinfo_failed);
                    }
                });
    }


    /**
     * 安全信息解析
     */
    private void secInfoDataParse(String jsonstr) {
        if (!TextUtils.isEmpty(jsonstr)) {
            ZxGsonUtil zxg = new ZxGsonUtil();
            // The reply must unwrap to an object with an integer "error" and, on success, an
            // object "data".
            JsonElement je = WebApiUtil.getResult(jsonstr);
            JsonObject jo = je.getAsJsonObject();
            int error = jo.get("error").getAsInt();
            if (error == 0) {
                jo = jo.get("data").getAsJsonObject();
                //密码
                pwdState = jo.get("PwdState").getAsInt();
                if (pwdState == 0) {
                    tHint.setText(R.string.manager_safe_originalpassword);
                } else {
                    tHint.setText("");
                }

                //安全问题
                String str = jo.get("SecQue").toString();
                if (!"null".equalsIgnoreCase(str)) {
                    List<Que> queListTmp = zxg.jsonToList(str, Que.class);
                    // This holds whenever queListTmp is non-null, so an empty list from the server
                    // also empties queList.
                    if (queListTmp != null && queListTmp.size() > 0 || (queListTmp != null && queListTmp.size() == 0)) {
                        if (queList != null && queList.size() > 0) {
                            queList.clear();
                        }
                        queList.addAll(queListTmp);
                    }
                }

                //邮箱
                email = jo.get("SecEmail").getAsString();
                // Masks and shows the email that was just stored.
                initData();
            } else if (error == 3) {
                isTokenInvalid = true;
                // Code 3 means the token is invalid; the flag set above makes onResume retry after
                // the listener has reacted.
                CallBackManager.getInstance().invalid(error);
                toast(R.string.manager_token_invalid);
            } else {
                toast(R.string.manager_get_safeuserinfo_failed);
            }
        } else {
            // An empty reply is reported to the user as a network timeout.
            toast(R.string.network_timeout);
        }
    }


}
