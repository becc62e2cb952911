/*
 * Relays an authorization request from a calling app to the right screen and relays the answer
 * back. It checks that the code and packagename extras are present, then starts either the login
 * screen or the authority screen depending on the current user state. When that screen replies, a
 * successful reply gets the base address and token added, and cancel and error replies get default
 * data and errorCode extras. The result code and intent then go back to this activity's own caller
 * before it finishes.
 */
package com.zenreren.cpbase.authentication.activities.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.utils.LogUtil;

/**应用授权认证代理*/
public class AgentActivity extends Activity{
	
	private final String TAG = AgentActivity.class.getSimpleName();

	/**
	 * Request codes tell which child screen answered; the result codes below use the same values
	 * as AuthorityActivity, whose replies arrive here.
	 */
	private final int REQUEST_CODE_TO_AUTHORITY = 0x10;
	private final int REQUEST_CODE_TO_ORIGINLOGIN = 0x20;
	private final int RESULT_CODE_OK = 0x03;
	private final int RESULT_CODE_CANCEL = 0x01;
	private final int RESULT_CODE_ERROR = 0x02;
	
	private String errorCode;
	private String datastr;
	
	private LoginOperate mOperate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if(intent == null){
			finish();
		}
		
		String code = intent.getStringExtra("code");
		String packagename = intent.getStringExtra("packagename");
		// Both extras are required; if either is empty the caller gets RESULT_CODE_ERROR with no
		// intent, and no errorCode extra is added.
		if(TextUtils.isEmpty(code)|TextUtils.isEmpty(packagename)){
			setResult(RESULT_CODE_ERROR);
			finish();
			return;
		}
				
		Intent startIntent = new Intent();
		
		startIntent.putExtra("code", code);
		startIntent.putExtra("packagename", packagename);
		mOperate = new LoginOperate(this);
		// Only 0 routes to login first; any other value is treated as a logged-in user and goes
		// straight to authorization.
		int flag = mOperate.getCurrentUserState();
		// 0: no logged-in user, login is needed first
		if(flag == 0){
			startIntent.setClass(this, OriginLoginActivity.class);
			startActivityForResult(startIntent, REQUEST_CODE_TO_ORIGINLOGIN);
		}else{
			startIntent.setClass(this, AuthorityActivity.class);
			startActivityForResult(startIntent, REQUEST_CODE_TO_AUTHORITY);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK reply is enriched; data is changed in place and that same intent is returned
		// below.
		if((requestCode==REQUEST_CODE_TO_AUTHORITY||requestCode==REQUEST_CODE_TO_ORIGINLOGIN)&&resultCode==RESULT_CODE_OK){
			if(data != null){
				errorCode = data.getStringExtra("errorCode");
				datastr = data.getStringExtra("data");
				AddressOperater ads = new AddressOperater(this);
				// Address and token are added only when non-empty, so an OK reply can reach the
				// caller without them.
				if(!TextUtils.isEmpty(ads.getBaseAddress())){
					data.putExtra("address",ads.getBaseAddress());
					Log.e("AgentActivity","address"+ads.getBaseAddress());
				}
				if(!TextUtils.isEmpty(CurrentUser.Token)){
					data.putExtra("token", CurrentUser.Token);
				}
				LogUtil.e(TAG, "来之授权界面errorCode="+errorCode+"dateStr="+datastr);
			} 
		}
		
		// A child can end with cancel or error and no intent, as AuthorityActivity does when its
		// extras are missing, so one is created to carry the defaults.
		if((resultCode==RESULT_CODE_CANCEL||resultCode==RESULT_CODE_ERROR)&&data==null){
			data = new Intent();
		}
		// These defaults overwrite any data or errorCode the child set; other extras, such as
		// AuthorityActivity's "result", stay in the intent.
		if(resultCode==RESULT_CODE_CANCEL){
			data.putExtra("data", "用户取消了授权");
			data.putExtra("errorCode", "110001");
		}
		if(resultCode==RESULT_CODE_ERROR){
			data.putExtra("data", "授权错误");
			data.putExtra("errorCode", "140000");
		}
		// Any other result code, such as 0 when a child finishes without setting one, is forwarded
		// with data as received, possibly null.
		setResult(resultCode, data);
		finish();
	}

}
