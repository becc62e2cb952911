/*
 * Lets another app sign a user in and get that user's info back. The caller starts the activity
 * with "code" and "packagename" extras, and if either is missing the activity returns the error
 * result at once. The user enters an account and password, which are checked, passed through
 * EncryptUtil.reverseMD5 and sent to the stored server address in a background task. A success
 * code starts a second background request for user info, whose JSON comes back to the caller with
 * the OK result. A dialog lets the user set the server's IP, port and virtual path, which is
 * verified over the network before it is saved; both back paths return the cancel result.
 */
package com.zenreren.cpbase.authentication.activities.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.utils.AuthorityUtil;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.LogUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;
import com.zenreren.cpbase.authentication.utils.ToastUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OriginLoginActivity extends Activity implements View.OnClickListener {
	private final String TAG = "OriginLoginActivity";
	/*
	 * 服务器超时时间(单位ms)
	 */
	private final int TIME_OUT = 6000;
	/**
	 * The only parameter passed with the GetUserInfo request.
	 */
	private String sysType = "000";
	/**
	 * 1.请求码(请求外部验证权限)
	 */
	private String code;
	/*
	 * 2.调用方包名
	 */
	private String packagename;
	private EditText et_login_sdk_originlogin_accout;
	private EditText et_login_sdk_originlogin_password;
	private AddressOperater adsOperater;
	/**
	 * Read state of the FileManager singleton; zero makes checkServer and each background task
	 * call mFileManager.read() before using the stored address.
	 */
	private int readFlag;
	private AsyncTask<Void, Void, String> mTaskLogin;
	private AsyncTask<Void, Void, Integer> mTaskVerify;
	private LoginOperate mOperate;
	private EditText mEdtIp;
	private EditText mEdtPort;
	private EditText mEdtVirtual;
	private AlertDialog mAlertDialogServerSet;
	/**
	 * Address the dialog was filled from; a new address equal to it is not verified again, and it
	 * is replaced after a successful save.
	 */
	private String preAddress;
	private AuthorityUtil mAuthorityUtil;
	private FileManager mFileManager;
	private ProDialog proDialog;

	private Context context;
	private LoginNetUtil netUtil;
	/**
	 * Result codes for the caller: 3 with user data, 1 with cancel info, 2 when the launch extras
	 * are missing.
	 */
	private final int RESULT_CODE_OK = 3;
	private final int RESULT_CODE_CANCEL = 1;
	private final int RESULT_CODE_ERROR = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_sdk_login);

		// 接收调用的的参数
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		packagename = intent.getStringExtra("packagename");

		// The result is set before finish so the caller gets the error code; returning early skips
		// init, so no listeners or helpers exist.
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(packagename)) {
			setResult(RESULT_CODE_ERROR);
			finish();
			return;
		}

		init();

		mOperate = new LoginOperate(this);
		netUtil = new LoginNetUtil();
		context = this;

		adsOperater = new AddressOperater(this);

		// With no stored address, the server dialog opens as soon as the screen starts.
		checkServer();
	}

	private void init() {
		et_login_sdk_originlogin_accout = (EditText) findViewById(R.id.et_login_sdk_originlogin_accout);
		et_login_sdk_originlogin_password = (EditText) findViewById(R.id.et_login_sdk_originlogin_password);
		findViewById(R.id.btn_login_sdk_originlogin_login).setOnClickListener(this);
		findViewById(R.id.tv_login_sdk_originlogin_back).setOnClickListener(this);
		mAuthorityUtil = AuthorityUtil.getInstance(this);
	}

	private void checkServer() {
		mFileManager = FileManager.getInstence();
		readFlag = mFileManager.getReadState();
		if (mFileManager.getReadState() == 0) {
			readFlag = mFileManager.read();
		}
		if (TextUtils.isEmpty(mFileManager.getAddress())) {
			showServerSetDialog();
		}
	}

	private void dealLoginEvent() {
		// The caller's code is checked before any input, so an invalid code blocks login whatever
		// was typed.
		if (!mAuthorityUtil.checkCode(code)) {
			toast("错误码140001，请联系开发者升级!!!");
			return;
		}
		String account = et_login_sdk_originlogin_accout.getText().toString()
				.trim();
		String password = et_login_sdk_originlogin_password.getText()
				.toString().trim();
		// Checks run in order and the first failure shows its one toast; the server address is
		// checked last.
		if (TextUtils.isEmpty(account)) {
			toast(R.string.login_input_accountIsNull);
		} else if (TextUtils.isEmpty(password)) {
			toast(R.string.login_input_passwordIsNull);
		} else if (!StringUtil.checkUserAccount(account)) {
			toast(R.string.login_input_account_pattern);
		} else if (!StringUtil.checkUserPwd(password)) {
			toast(R.string.login_input_password_pattern);
		} else if (TextUtils.isEmpty(mFileManager.getAddress())) {
			toast(R.string.serverset_server_not_set);
		} else {
			// Only the transformed password is sent; the typed text goes no further.
			password = EncryptUtil.reverseMD5(password);
			loginFromNet(account, password);
		}
	}

	private void loginFromNet(final String account, final String password) {
		// One progress dialog is created lazily and reused by every task.
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		} else {
			proDialog.show();
		}
		mTaskLogin = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				if (readFlag == 0) {
					readFlag = mFileManager.read();
				}
				String address = mFileManager.getAddress();
				// Builds a missing address in the same "code:content" form that loginReWrite
				// returns, so onPostExecute handles both alike.
				return TextUtils.isEmpty(address) ? "-3:null" : mOperate
						.loginReWrite(address, account, password);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (proDialog != null) {
					proDialog.cancel();
				}
				// Splits the reply on colons: "3:null" gives code 3 and content "null", which
				// skips decoding and shows the password-error toast.
				int resulttoint = Integer.valueOf(result.split(":")[0]);
				String content = result.split(":")[1];
				// "null" marks no message; any other content is decoded and shown as is for codes
				// 5 to 7.
				if (!content.equals("null")) {
					content = StringUtil.decode(content);
				}
				switch (resulttoint) {
				case -3:
					toast(R.string.serverset_server_not_set);
					break;
				case -2:
					toast(R.string.network_timeout);
					break;
				case 0:
					toast(R.string.network_error_checkserver);
					break;
				case -1:
					toast(R.string.network_no_network);
					break;
				case 2:
					toast(R.string.login_fail_noaccount);
					break;
				case 3:
					toast(R.string.login_fail_password_error);
					break;
				case 4:
					toast(R.string.login_fail_login_other_location);
					break;
				case 5:
					toast(content);
					break;
				case 6:
					toast(content);
					break;
				case 7:
					toast(content);
					break;
				// Only code 1 goes on; the activity finishes from the user-info step, not here.
				case 1:
					// 获取用户信息
					generateUserinfo();
					break;
				default:
					break;
				}
			}
		};
		mTaskLogin.execute();
	}

	private void showServerSetDialog() {
		// Built once and reused, so a later show keeps what was typed before.
		if (mAlertDialogServerSet == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.dialog_authentication_server, null);
			mEdtIp = (EditText) contentView.findViewById(R.id.ipText);
			mEdtPort = (EditText) contentView.findViewById(R.id.portText);
			mEdtVirtual = (EditText) contentView.findViewById(R.id.virtualtext);
			TextView btnCancel = (TextView) contentView
					.findViewById(R.id.cancleButton);
			TextView btncomplete = (TextView) contentView
					.findViewById(R.id.completeButton);
			preAddress = adsOperater.getBaseAddress();
			if (!TextUtils.isEmpty(preAddress)) {
				String[] ads = preAddress.split("/")[2].split(":");
				mEdtIp.setText(ads[0]);
				mEdtPort.setText(ads[1]);
			}
			btncomplete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes whether or not validation passes; the toasts still appear.
					dealVerifyEvent();
					mAlertDialogServerSet.dismiss();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertDialogServerSet.dismiss();
				}
			});
			mAlertDialogServerSet = new AlertDialog.Builder(this).setView(
					contentView).create();
		}
		mAlertDialogServerSet.show();
	}

	private void dealVerifyEvent() {
		String ip = mEdtIp.getText().toString().trim();
		String port = mEdtPort.getText().toString().trim();
		String virtual = mEdtVirtual.getText().toString().trim();
		if (TextUtils.isEmpty(ip)) {
			toast(R.string.serverset_IPIsNull);
		} else if (TextUtils.isEmpty(port)) {
			toast(R.string.serverset_portIsNull);
		} else if (!checkIpPort(port)) {
			toast(R.string.serverset_portType_error);
		} else {
			if (!TextUtils
					.isEmpty(virtual)) {
				virtual += "/";
			}
			String newAddress = "http://" + ip + ":" + port + "/" + virtual;
			if (newAddress.equals(preAddress)) {
				toast(R.string.serverset_serverNotChange);
			} else {
				verifyFromNet(newAddress);
			}
		}
	}

	private void verifyFromNet(final String address) {
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		} else {
			proDialog.show();
		}
		// Cancels any earlier verification so only the latest address gets a result.
		if (mTaskVerify != null) {
			mTaskVerify.cancel(true);
		}
		mTaskVerify = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				return mOperate.addressCheck(address, TIME_OUT);
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (proDialog != null) {
					proDialog.cancel();
				}
				// addressCheck results: -2 timeout, -1 no network, 0 rejected, 1 accepted.
				switch (result) {
				case -2:
					toast(R.string.network_timeout);
					break;
				case -1:
					toast(R.string.network_no_network);
					break;
				case 0:
					toast(R.string.serverset_fail);
					break;
				case 1:
					toast(R.string.serverset_right);
					try {
						// The address is saved through AddressOperater and also set on the
						// FileManager singleton, so the next login uses it without reading again.
						adsOperater.writeAddress(address);
						FileManager.getInstence().setAddress(address);
						preAddress = address;
						LogUtil.e(
								TAG,
								"执行writeaddress操作后服务器地址为="
										+ adsOperater.getBaseAddress());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						toast(R.string.serverset_write_fail);
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
		mTaskVerify.execute();
	}

	// 端口号格式校验
	private boolean checkIpPort(String ipPort) {
		// Accepts 0 to 65535: up to 59999, then 60000-64999, 65000-65499, 65500-65529,
		// 65530-65535. Pattern.matches needs the whole string, so "65536" fails; leading zeros
		// such as "0080" match.
		String regEx = "([1-5]?\\d{1,4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";
		return Pattern.matches(regEx, ipPort);
	}

	@Override
	public void onClick(View v) {
		// Two separate id checks; each view runs its own action.
		if (v.getId() == R.id.btn_login_sdk_originlogin_login) {
			dealLoginEvent();
		}
		if (v.getId() == R.id.tv_login_sdk_originlogin_back) {
			exit();
		}
	}

	private void toast(int resid) {
		ToastUtil.show(getApplicationContext(), resid, Toast.LENGTH_SHORT);
	}

	private void toast(String res) {
		ToastUtil.show(getApplicationContext(), res, Toast.LENGTH_SHORT);
	}

	private void generateUserinfo() {
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			// Set in the background step when the GET times out; read in onPostExecute to choose
			// the timeout toast.
			private boolean timedOut;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (proDialog == null) {
					proDialog = ProDialog.show(OriginLoginActivity.this);
				} else {
					proDialog.show();
				}
			}

			@Override
			protected String doInBackground(String... params) {
				String userInfo = null;
				if (readFlag == 0) {
					readFlag = mFileManager.read();
				}
				String address = mFileManager.getAddress();
				if (TextUtils.isEmpty(address) || TextUtils.isEmpty(address)) {
				} else {
					boolean networkstate = (netUtil.getNetworkState(context) == 0) ? true
							: false;

					// The URL is the stored address, which ends in "/", then the API path, the
					// changeParams query and the token in CurrentUser.Token.
					String userInfoUrl = address
							+ "UserMgr/Login/API/Login.ashx"
							+ netUtil.changeParams("GetUserInfo",
									new String[] { sysType })
							+ "&token=" + CurrentUser.Token;
					JSONObject resultObject = null;
					try {
						resultObject = netUtil.get(userInfoUrl, TIME_OUT);
					} catch (SocketTimeoutException e) {
						timedOut = true;
					}
					// Only "error" equal to 0 yields user info, the "data" object as a string; a
					// null reply, another error value or bad JSON leaves it null.
					if (resultObject != null) {
						try {
							int result = resultObject.getInt("error");
							if (result == 0) {
								JSONObject userObject = resultObject
										.getJSONObject("data");
								userInfo = userObject.toString();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				return userInfo;

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (proDialog.isShowing()) {
					proDialog.cancel();
				}
				// On success the intent from generateIntent goes back with the OK code; an empty
				// result without a timeout shows nothing and leaves the screen open.
				if (!TextUtils.isEmpty(result)) {
					Intent data = mAuthorityUtil.generateIntent("110000", result);
					setResult(RESULT_CODE_OK, data);
					finish();
				} else if (timedOut) {
					toast(R.string.network_timeout);
				}
			}

		};
		task.execute();
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		String cancelInfo = mAuthorityUtil.generateCancelInfo();
		Intent data = new Intent();
		// The caller reads the cancel info from the "result" extra.
		data.putExtra("result", cancelInfo);
		setResult(RESULT_CODE_CANCEL, data);
		finish();
	}

}
