/*
 * Final step of password recovery: it reads a new password and its confirmation, checks them, and
 * sends a ResetPwd request. onClick runs its checks in order (new password empty, confirmation
 * empty, pattern, match) and MD5-hashes the new password before calling resetPwd. resetPwd adds
 * the account, the device IP, and the question and answer stored in the host FindPwdActivity, each
 * passed through EncryptUtil.EncryptCode. On success the activity ends through finishByRequest;
 * otherwise a failure toast is shown.
 */
package com.zenreren.cpbase.authentication.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.activities.FindPwdActivity;
import com.zenreren.cpbase.authentication.base.BaseTask;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：找回密码-重置密码页面
 */

public class FindNewpwdFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreate; it supplies the account and the stored question and answer,
     * plus the dialog, toast and finish helpers.
     */
    private FindPwdActivity activity;
    private EditText etNewPwd;
    private EditText etConfirmPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FindPwdActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authentication_find_newpwd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etNewPwd = (EditText) view.findViewById(R.id.etNewPwd);
        etConfirmPwd = (EditText) view.findViewById(R.id.etConfirmPwd);

        view.findViewById(R.id.btnFinish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String newPwd = etNewPwd.getText().toString().trim();
        String confrimPwd = etConfirmPwd.getText().toString().trim();
        // Checking stops at the first problem, so only one toast appears; only the new password is
        // checked against the pattern, and the confirmation must equal it exactly.
        if(TextUtils.isEmpty(newPwd)){
            activity.toast(R.string.login_find_newpwd_hint0);
        }else if (TextUtils.isEmpty(confrimPwd)){
            activity.toast(R.string.login_find_newpwd_hint1);
        }else {
            if (!StringUtil.checkPassword(newPwd)){
                activity.toast(R.string.login_input_password_pattern);
            }else if (newPwd.equals(confrimPwd)){
                // The password is hashed here, so resetPwd and the request only get the MD5 value.
                newPwd = EncryptUtil.MD5(newPwd);
                resetPwd(newPwd);
            } else{
                activity.toast(R.string.login_input_password_not_equals);
            }
        }
    }

    //重置密码
    private void resetPwd(String newPwd) {
        activity.showDialog();
        LoginNetUtil netUtil = new LoginNetUtil();
        String address = FileManager.getInstence().getAddress();
        // The question and the answer are each encoded with the same key string and then joined
        // with a comma into one parameter.
        String que = EncryptUtil.EncryptCode("UserMgr_Login", activity.getQue());
        String ans = EncryptUtil.EncryptCode("UserMgr_Login", activity.getAnswer());
        String entrypt = que + "," + ans;
        // changeParams gets the values in this order: account, hashed password, device IP, encoded
        // question-answer pair.
        String[] params = new String[]{activity.getAccount(), newPwd, netUtil.getIPAddress(), entrypt};
        String param = netUtil.changeParams("ResetPwd", params);
        String url = address + "UserMgr/Login/API/Login.ashx" + param;
        new BaseTask(netUtil, activity, url) {
            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                // Closes the progress dialog that resetPwd opened, once the request finishes.
                activity.closeDialog();
            }

            @Override
            public void onSuccess(JSONObject result) {
                int error = -1;
                try {
                    error = result.getInt("error");
                    if (0 == error) {
                        String reply = result.getJSONObject("data").getString("result");
                        // Success needs error 0 and data.result equal to "true" in any case; every
                        // other reply, including a malformed one, ends in the failure toast.
                        if ("true".equalsIgnoreCase(reply)){
                            activity.toast(R.string.login_find_resetpwd_success);
                            activity.finishByRequest();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("FindNewpwFragment", e.getCause() + e.getMessage());
                }
                activity.toast(R.string.login_find_resetpwd_failed);
            }
        }.execute();
    }
}
