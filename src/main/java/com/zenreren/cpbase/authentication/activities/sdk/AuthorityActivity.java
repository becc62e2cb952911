/*
 * Shows the consent screen for an app asking for the user's identity. The screen shows the app's
 * icon and name from the package manager, and the current user's name, id and photo. Tapping
 * authorize checks the code again through AuthorityUtil, then fetches user info from the base
 * address with the stored token on a background task and returns it as RESULT_CODE_OK. Switching
 * account logs out and starts OriginLoginActivity, whose result is passed on unchanged. The back
 * button and the system back key both return RESULT_CODE_CANCEL with a cancel-info extra.
 */
package com.zenreren.cpbase.authentication.activities.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.utils.AuthorityUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.ToastUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**应用授权认证界面*/
public class AuthorityActivity extends Activity implements View.OnClickListener{

	private ImageView iv_login_sdk_appicon;
	private ImageView iv_login_sdk_head;
	private TextView tv_login_sdk_appname;
	private TextView tv_login_sdk_authority;
	private TextView tv_login_sdk_username;
	private String code;
	private String packagename;
	private AuthorityUtil mAuthorityUtil;
	
	/**
	 * Same result code values as AgentActivity, which reads this screen's reply.
	 */
	private final int REQUEST_CODE_TO_AUTHORITY_TO_ORIGINLOGIN = 0x11;
	private final int RESULT_CODE_OK = 0x03;
	private final int RESULT_CODE_CANCEL = 0x01;
	private final int RESULT_CODE_ERROR = 0x02;
	
	/**
	 * 6000 ms timeout for the user-info request, separate from the 3000 ms connect timeout used
	 * for the photo download.
	 */
	private final int TIME_OUT = 6*1000;

	private LoginNetUtil netUtil;
	
	/**
	 * Sent as the single parameter of the GetUserInfo call.
	 */
	private String sysType = "000";
	
	private Context context;
	
	private LoginOperate mOperate;
	
	/**
	 * Created on the first authorize tap and shown again on later taps.
	 */
	private ProDialog proDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_sdk_authority);
		
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		packagename = intent.getStringExtra("packagename");
		// Returning before init means no views are bound and no listeners are set.
		if(TextUtils.isEmpty(code)||TextUtils.isEmpty(packagename)){
			setResult(RESULT_CODE_ERROR);
			finish();
			return;
		}
		// init reads the packagename field, so it must follow the lines above; it also creates
		// mAuthorityUtil, which the check below needs.
		init();
		mOperate = new LoginOperate(this);
		context = this;
		netUtil = new LoginNetUtil();
		// A failed check only shows a toast; the screen stays open and the authorize button checks
		// again.
		if(!mAuthorityUtil.checkCode(code)){
			showVerifyFailedToast();
		}
	}

	private void init() {
		iv_login_sdk_appicon = (ImageView) findViewById(R.id.iv_login_sdk_appicon);
		iv_login_sdk_head = (ImageView) findViewById(R.id.iv_login_sdk_head);
		tv_login_sdk_appname = (TextView) findViewById(R.id.tv_login_sdk_appname);
		tv_login_sdk_authority = (TextView) findViewById(R.id.tv_login_sdk_authority);
		tv_login_sdk_username = (TextView) findViewById(R.id.tv_login_sdk_username);
		
		// The label is set only when both values are non-empty; name "A" and id "7" give "A( 7)".
		if(!TextUtils.isEmpty(CurrentUser.UserName)&&!TextUtils.isEmpty(CurrentUser.UserID)){
			tv_login_sdk_username.setText(CurrentUser.UserName+"( "+CurrentUser.UserID+")");
		}
		getIconAndName(packagename);
		registerListener();
		mAuthorityUtil = AuthorityUtil.getInstance(this);
		initHeadView();
	}
	
	private void registerListener() {
		tv_login_sdk_authority.setOnClickListener(this);
		findViewById(R.id.tv_login_sdk_authority_swithchaccout).setOnClickListener(this);
		findViewById(R.id.tv_login_sdk_authority_back).setOnClickListener(this);
	}
	
	private void initHeadView() {
		// Downloads the user's photo off the main thread; any failure yields null and the layout's
		// default head image stays.
		new AsyncTask<String,Void,Bitmap>(){

			@Override
			protected Bitmap doInBackground(String... params) {
				try {
					// A null or malformed PhotoPath throws MalformedURLException, which is
					// swallowed and ends in null.
					URL url = new URL(params[0]);
					if(url != null){
						HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
						try {
							httpURLConnection.setConnectTimeout(3000);
							httpURLConnection.setRequestMethod("GET");
							httpURLConnection.setDoInput(true);
							// Only a 200 body is decoded; decodeStream returns null for data it
							// cannot decode, and that case is handled the same way as a failure.
							if(httpURLConnection.getResponseCode() == 200){
								InputStream inputStream = httpURLConnection.getInputStream();
								try {
									return BitmapFactory.decodeStream(inputStream);
								} finally {
									inputStream.close();
								}
							}
						} finally {
							httpURLConnection.disconnect();
						}
					}
				} catch (MalformedURLException e1) {
				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				if(result != null){
					iv_login_sdk_head.setImageBitmap(result);
				}
			}
		}.execute(CurrentUser.PhotoPath);
	}

	/**获取代理应用的图标和名称*/
	private void getIconAndName(String packageName) {
		PackageManager pm = this.getPackageManager();
		try {
			// If the package is not installed, the icon and name keep their layout defaults.
			ApplicationInfo ai = pm.getApplicationInfo(packagename, 0);
			Drawable icon = ai.loadIcon(pm);//请求授权的应用程序图标
			String appname = ai.loadLabel(pm).toString();
			
			iv_login_sdk_appicon.setImageDrawable(icon);
			tv_login_sdk_appname.setText(appname);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_login_sdk_authority){
			verifyEvent();
		}
		if(v.getId()==R.id.tv_login_sdk_authority_swithchaccout){
			// Only a logOut result of 1 starts login, passing the same code and packagename so the
			// new account can answer the same request.
			if(mOperate.logOut()==1){
				Intent intent = new Intent();
				intent.putExtra("code", code);
				intent.putExtra("packagename", packagename);
				intent.setClass(v.getContext(), OriginLoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE_TO_AUTHORITY_TO_ORIGINLOGIN);
			}else{
				ToastUtil.show(getApplicationContext(), "切换帐号失败，请重试。", Toast.LENGTH_SHORT);
			}
		}
		if(v.getId()==R.id.tv_login_sdk_authority_back){
			exit();
		}
	}
	
	/**检查验证码并完成获取用户信息并返回*/
	private void verifyEvent() {
		if(!mAuthorityUtil.checkCode(code)){
			showVerifyFailedToast();
		}else{
			new AsyncTask<String, Void, String>(){

				// Set only on a socket timeout, so onPostExecute can tell a timeout, which shows a
				// toast, from other failures, which only close the dialog.
				private boolean timedOut;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if(proDialog==null){
						proDialog = ProDialog.show(AuthorityActivity.this);
					}else{
						proDialog.show();
					}
				}
				
				@Override
				protected String doInBackground(String... params) {
					String address = params[0];
					if(!TextUtils.isEmpty(address)){
						if(netUtil.getNetworkState(context)==0){
						}
						String userInfoUrl = address+
								"UserMgr/Login/API/Login.ashx"+
								netUtil.changeParams("GetUserInfo",new String[]{sysType})+
								"&token="+CurrentUser.Token;
						JSONObject resultObject = null;
						try {
							resultObject = netUtil.get(userInfoUrl,TIME_OUT);
						} catch (SocketTimeoutException e) {
							timedOut = true;
						}
						if(resultObject!=null){
							try {
								// Only "error" equal to 0 returns the "data" object as JSON text;
								// a null response, another error value or a missing key returns
								// null.
								int result = resultObject.getInt("error");
								if(result==0){
									JSONObject userObject = resultObject.getJSONObject("data");
									return userObject.toString();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					return null;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if(proDialog.isShowing()){
						proDialog.cancel();
					}
					if(!TextUtils.isEmpty(result)){
						// AgentActivity adds the base address and token to this intent before it
						// reaches the calling app.
						Intent data = mAuthorityUtil.generateIntent("110000", result);
						setResult(RESULT_CODE_OK, data);//数据通过intent返回
						finish();
					}else if(timedOut){
						ToastUtil.show(getApplicationContext(), "网络连接超时，请重试。", Toast.LENGTH_SHORT);
					}
				}
			}.execute(new AddressOperater(this).getBaseAddress());
		}
	}
	
	private void showVerifyFailedToast() {
		ToastUtil.show(getApplicationContext(), "错误码140001，请联系开发者升级!!!", Toast.LENGTH_LONG);
	}

	/**用户指定取消授权*/
	private void exit() {
		// AgentActivity later adds data and errorCode to this intent next to the "result" extra.
		String cancelInfo = mAuthorityUtil.generateCancelInfo();
		Intent data = new Intent();
		data.putExtra("result", cancelInfo);
		setResult(RESULT_CODE_CANCEL,data);//数据通过intent返回
		finish();
	}
	/**用户返回*/
	@Override
	public void onBackPressed() {
		exit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the login screen returns, including OK, is passed up; AgentActivity sees it
		// under its authority request code.
		if(requestCode==REQUEST_CODE_TO_AUTHORITY_TO_ORIGINLOGIN){
			setResult(resultCode, data);
			finish();
		}
	}
}
