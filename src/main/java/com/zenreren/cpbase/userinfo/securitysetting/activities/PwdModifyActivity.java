/*
 * Screen for changing the login password. The three inputs are checked in order for emptiness,
 * pattern and confirmation match. The old and new passwords are then MD5-hashed, joined with the
 * device IP into a parameter string, and sent as UpdatePwd with the shared Personalset.token. A
 * progress dialog shows until the reply arrives. The reply's error code and result code then pick
 * the message shown, and only result 1 finishes the screen with
 * SafeActivity.SAFE_RESULT_CODE_SUCCESS.
 */
package com.zenreren.cpbase.userinfo.securitysetting.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.AsBaseActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.base.CallBackManager;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.RetrofitServiceManager;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.EncryptUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.StringUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.WebApiUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.ProDialog;

import io.reactivex.functions.Consumer;

import retrofit2.Retrofit;

public class PwdModifyActivity extends AsBaseActivity implements View.OnClickListener
{
	private EditText		mOldEditText;
	private EditText		mNewEditText;
	private EditText		mAffirmEditText;
	
	
	// 进度对话框
 	private ProDialog		proDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_securitysetting_pwd);
		init();
	}
	
	
	@Override
	protected void onDestroy()
	{
		if(null != proDialog)
		{
			if(proDialog.isShowing())
			{
				proDialog.cancel();
			}
		}
		super.onDestroy();
	}



	private void init()
	{
		setCenterTitle(R.string.manager_safe_pwd);
		
		setLeftEvent(this);
		mOldEditText = (EditText) findViewById(R.id.pwdOld);
		mNewEditText = (EditText) findViewById(R.id.pwdNew);
		mAffirmEditText = (EditText) findViewById(R.id.pwdAffaim);
		
		// The root layout is clickable so that tapping outside a field hides the keyboard.
		this.findViewById(R.id.tvFinish).setOnClickListener(this);
		this.findViewById(R.id.linearlayout).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
	    int id = v.getId();
	    if (id == R.id.tvFinish) {
	        dealPwdEvent();
	    } else if (id == R.id.linearlayout) {
	        hideKeyboard();
	    } else if (id == R.id.ivActionBarLeft) {
	        // The back arrow finishes without a result code, unlike a successful change.
	        this.finish();
	    }
	}


	private void dealPwdEvent()
	{
		// Input is trimmed, so leading and trailing spaces are never part of the password sent.
		String pwdLast = mOldEditText.getText().toString().trim();
		String pwdNew = mNewEditText.getText().toString().trim();
		String pwdAgain = mAffirmEditText.getText().toString().trim();

		// Only the first failing check is reported. The confirmation is compared last, and is
		// never pattern-checked itself, because it must equal pwdNew.
		if (TextUtils.isEmpty(pwdLast))
		{
			toast(R.string.manager_safe_pwd_toast_originpwd_null);
		} else if (TextUtils.isEmpty(pwdNew))
		{
			toast(R.string.manager_safe_pwd_toast_newpwd_null);
		} else if (TextUtils.isEmpty(pwdAgain))
		{
			toast(R.string.manager_safe_pwd_toast_confirmpwd_null);
		} else if (!StringUtil.checkPassword(pwdLast))
        {
            toast(R.string.login_input_password_oldpwd_notpattern);
        }else if (!StringUtil.checkPassword(pwdNew))
        {
            toast(R.string.login_input_password_newpwd_notpattern);
        }
		else if (pwdNew.equals(pwdAgain))
		{
			String s = address + "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx";
			
			String preAddress = WebApiUtil.getIPAddress();
			// A null IP becomes "" so the parameter array holds no null entry.
			if(preAddress==null)
			{
				preAddress = "";
			}

			// The server gets MD5 digests of both passwords, not the plain text, followed by the
			// client IP.
			String []params = new String[]{EncryptUtil.MD5(pwdLast), EncryptUtil.MD5(pwdNew),preAddress};
			String strparms = NetParamsUtils.getRequestPm(params);
			
			modifyPwd(strparms);
		} else
		{
			toast(R.string.manager_safe_pwd_toast_notequals);
		}
	}
	
	
	
	private void showProcessDialog()
	{
		if(null == proDialog)
		{
			// Created once, then reused by calling show() on later submits.
			proDialog = ProDialog.show(this);
		}
		else
		{
			proDialog.show();
		}
	}
	private void dismissProcessDialog()
	{
		if (proDialog.isShowing())
		{
			proDialog.cancel();
		}
	}
	
	
	/**
	 * 解析修改密码结果
	 */
	private void modifyPwdDataParse(String str)
	{
		if (!TextUtils.isEmpty(str))
        {
            // The error code is checked first. data.result is read only when the error is 0.
            JsonObject jo = WebApiUtil.getResult(str).getAsJsonObject();

            int error = jo.get("error").getAsInt();

            if (error == 0)
            {
            	int result = jo.get("data").getAsJsonObject().get("result").getAsInt();

				// -1：原密码错误；0：失败；1：成功；2：新旧密码相同
				if(result == -1)
            	{
            		toast(R.string.manager_safe_pwd_toast_pwderror);
            	}
            	else if (result == 0)
            	{
            		toast(R.string.manager_safe_pwd_toast_fail);
				}
            	else if (result == 1)
            	{
					toast(R.string.manager_safe_pwd_toast_success);
					// Only a successful change reports the success code back to the caller.
					setResult(SafeActivity.SAFE_RESULT_CODE_SUCCESS);
					finish();
				}
				else if(result == 2)
				{
					toast(R.string.manager_pwd_failed_old_new_same);
				}
            	else{
            		toast(R.string.manager_safe_pwd_toast_fail);
				}
            }
            else if(error == 3)
			{
				// Error 3 means the token was rejected. CallBackManager's listener receives the
				// code.
				toast(R.string.manager_token_invalid);
				CallBackManager.getInstance().invalid(error);
			}
			else{
				toast(R.string.manager_safe_pwd_toast_fail);
			}
        }
		else
		{
			// An empty reply shows the generic failure message, not a timeout message.
			toast(R.string.manager_safe_pwd_toast_fail);
		}
		
	}


	private void modifyPwd(String param) {
		showProcessDialog();

		Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
		UserinfoStringLoader userinfoStringLoader = new UserinfoStringLoader(retrofit);
		// The request is sent to the inherited address field. The success handler parses before
		// dismissing the dialog.
		userinfoStringLoader.updatePwd("UpdatePwd", Personalset.token, param).subscribe(new Consumer<String>() {
			@Override
			public void accept(String str) throws Exception {
				modifyPwdDataParse(str);
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable e) throws Exception {
				// A failed request closes the dialog and shows the generic failure message.
				dismissProcessDialog();
				toast(R.string.manager_safe_pwd_toast_fail);
			}
		});
	}
}
