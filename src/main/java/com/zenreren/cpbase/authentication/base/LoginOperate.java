/*
 * Signs a user in and out against a remote "UserMgr/Login/API/Login.ashx" endpoint and its locker
 * endpoints, and keeps the signed-in user in the static CurrentUser fields and the FileManager
 * singleton. The constructor resolves the cache file name and base address from manifest
 * meta-data. Each request method builds a URL from a base address, a method name and encoded
 * parameters, calls netUtil.get with a 2000 ms limit, and maps the JSON "error"/"data" envelope to
 * numeric status codes. A successful login stores the token, and then getUserInfo fills
 * CurrentUser, writes the cache, starts TokenService and broadcasts "loginSuccess". The relogin
 * methods read the cached credentials and choose the account or third-party path, and the ReWrite
 * variants return "status:token" strings instead of ints.
 */
package com.zenreren.cpbase.authentication.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.activities.LoginDialogActivity;
import com.zenreren.cpbase.authentication.service.TokenService;
import com.zenreren.cpbase.authentication.utils.EncryptUtil;
import com.zenreren.cpbase.authentication.utils.Installation;
import com.zenreren.cpbase.authentication.utils.LogUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.StringUtil;

import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录模块的核心功能集合，如登录，登出等
 * 
 */
public class LoginOperate {

	/**
	 * Tag used only by the log call in getSysType when the sysType meta-data is too short.
	 */
	private final String TAG = "LoginOperate";
	//http返回的结果判断数据
	private final String RESULT_ERRPR = "error";
	/**
	 * Key of the payload object, which is read only when the "error" field is 0; a nonzero "error"
	 * is handled without looking at it.
	 */
	private final String RESULT_DATA = "data";
	//超时时间，为2000ms
	private final int TIME_OUT = 2000;

	/**
	 * Used for network state, package meta-data, broadcasts and services; openLoginDialog casts it
	 * to Activity, so that path needs an Activity context.
	 */
	public Context context;
	
	/**
	 * Shared by every request method, including the AsyncTask bodies, which run it on background
	 * threads.
	 */
	private LoginNetUtil netUtil;

	//登录框系统类型，要重写配置文件中读
	private StringBuilder sysType = new StringBuilder();

	//广播flag：FLAG_RECEIVER_INCLUDE_BACKGROUND
	private final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 16777216;

	//当前登录操作的广播action
	private String BROAD_CAST_ACTION = "com.zenreren.broadcast.";


	/**
	 * 
	 * @param context 上下文
	 */
	public LoginOperate(Context context){
		// Runs before the meta-data lookup below because both the PackageManager calls and
		// getSysType read this field.
		this.context = context;
		netUtil = new LoginNetUtil();
		//读取AndroidManifest中的文件名信息
		String fileName = FileManager.getInstence().getFileName();
		//若文件名为空读取文件名
		if (TextUtils.isEmpty(fileName)){
			// The meta-data lookup happens only while FileManager has no file name; once one
			// instance stores it, later instances skip straight to building the action and
			// address.
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				// The "authenFlag" value becomes the cache file name and the suffix of the
				// broadcast action.
				fileName = appInfo.metaData.getString("authenFlag");
				if (TextUtils.isEmpty(fileName)){
					// An empty tag aborts construction, so no instance exists without this
					// configuration.
					throw new NullPointerException("Not configuration the meta tag which name is authenFlag in AndroidManifest.xml");
				}else{
					//引入缓存文件存储信息的校正配置
					FileManager.getInstence().setFileName(fileName);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package is reported with the same exception and message as a missing
				// tag, so callers see one failure type.
				throw new NullPointerException("Not configuration the meta tag which name is authenFlag in AndroidManifest.xml");
			}

			//读取系统网站标识
			if(TextUtils.isEmpty(sysType)){
				// sysType is loaded here only on the first-construction path; when the file name
				// was already cached, each request method loads it lazily before use.
				getSysType();
			}
		}
		//设置广播action
		BROAD_CAST_ACTION = BROAD_CAST_ACTION + fileName;
		//重写校正baseaddress值
		AddressOperater addressOperater = new AddressOperater(fileName);
		// The base address is recomputed from the file name and stored on every construction,
		// overwriting whatever FileManager held before.
		FileManager.getInstence().setAddress(addressOperater.getBaseAddress());
	}

	/**
	 * 	获取操作的广播Action
	 *
	 * @return
	 */
	public String getAction(){
		// Receivers must register for exactly this string, the "com.zenreren.broadcast." prefix
		// followed by the authenFlag file name.
		return BROAD_CAST_ACTION;
	}

	/**用户登录功能，需要在异步线程调用，最大时限2s<br/>
	 * <b>返回值int有几个固定值，具体如下</p>
	 * <p>-2：登录超时 </p>
	 * <p>0：登录失败(包括用户名密码为空或错误等服务器返回的非正确情况)
	 * <p>1：登录成功<br/>
	 * <p>2：已有用户登录<br/>
	 * <p>3：已输入过用户名或密码，无法登录<br/>
	 * <p>4：帐号不存在<br/>
	 * <p>5：密码错误<br/>
	 * <p>6：密码已锁定<br/>
	 * <p>7：帐号被锁定<br/>
	 * <p>8：帐号没有访问权限<br/>
	 * <p>-1：网络异常(无法连接到网络，或IP获取失败)<br/>
	 * <p>100以上：用户已经登录，错误数字减100为锁定的具体原因，与上注释对应</p>
	 * 
	 * @param address 教研模块基础地址
	 * @param account 登录用户的账号
	 * @param password 登录用户的账号密码
	 * @return 返回登录状态值
	 * 
	 */
	public int login(String address, String account, String password){
		// Stays 0 only when no earlier branch assigns it; each exit path below sets its own code.
		int result = 0;
		// A network state of 0 is treated as offline and reported as -1 without any request.
		if(netUtil.getNetworkState(context) == 0){
			result =  -1;
		}else{
			// A missing IP is reported with the same -1 as no network, since the IP is a required
			// login parameter.
			String ip = netUtil.getIPAddress();
			if(ip == null){
				result = -1;
			}else{
				// Lazily loads the site type when this instance was built after the file name was
				// already cached.
				if(TextUtils.isEmpty(sysType)){
					getSysType();
				}
				FileManager fileManager = FileManager.getInstence();
				//判断是否有用户已经登录
				if((!"".equals(CurrentUser.Token))){
					int yetLogin = getUserInfo(address);
					if(yetLogin == 1){
						result = yetLogin;
						return result;
					}
				}
				String guid = Installation.id(); 
				String platform = "Android" + Build.VERSION.RELEASE;
				// Parameter order is fixed: account, password, site type, the literal "3", IP,
				// installation id and platform, passed to changeParams under method "Login".
				String[] params = {account, password, sysType.toString(), "3", ip, guid, platform};
				// The base address must end with a separator, because the endpoint path is
				// appended directly.
				String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("Login", params);
				// Preset to -2 so the timeout catch below can return it unchanged.
				result = -2;
				JSONObject json;
				try {
					json = netUtil.get(url, TIME_OUT); 
					// A null response counts as a plain failure (0), not as a timeout.
					if(json == null){
						result = 0;
						return result;
					}
				} catch (SocketTimeoutException e) {
					return result;
				}
				// Reset to 0 so any parsing exception below reports a failed login.
				result = 0;
				try {
					int error = json.getInt(RESULT_ERRPR);
					if( error == 0){
						JSONObject dataJs = json.getJSONObject(RESULT_DATA);
						// Server codes other than 1, such as 4 for a missing account or 5 for a
						// wrong password, are returned as they are.
						result = dataJs.getInt("result");
						if(result == 1){
							// The token must be stored before getUserInfo, because that call sends
							// CurrentUser.Token in its URL.
							CurrentUser.Token = dataJs.getString("token");
							fileManager.setAccount(account);
							fileManager.setPassword(password);
							// Clearing the third-party type marks this as an account login, which
							// the relogin methods use to pick the account path next time.
							fileManager.setLoginThird("");
							fileManager.setSetInfo("");
							// The final code comes from getUserInfo, so a credential success can
							// still end as 0, -1, -2 or 100 plus a lock state.
							result = getUserInfo(address);
						}
					}else{
						// A nonzero envelope error is passed through as the result.
						result = error;
					}
				} catch (Exception e1) {
					// Covers missing keys or wrong types in the response.
					result = 0;
				}
			}
		}
		return result;
	}



	/**
	 * loginReWrite
	 *
	 * 功能同login，增加了token返回
	 *
	 * <b>返回值String 由两个部分组成，以冒号分隔</p>
	 * <p>-2：登录超时 </p>
	 * <p>0：登录失败(包括用户名密码为空或错误等服务器返回的非正确情况)
	 * <p>1：登录成功<br/>
	 * <p>2：已有用户登录<br/>
	 * <p>3：已输入过用户名或密码，无法登录<br/>
	 * <p>4：帐号不存在<br/>
	 * <p>5：密码错误<br/>
	 * <p>6：密码已锁定<br/>
	 * <p>7：帐号被锁定<br/>
	 * <p>8：帐号没有访问权限<br/>
	 * <p>-1：网络异常(无法连接到网络，或IP获取失败)<br/>
	 * <p>100以上：用户已经登录，错误数字减100为锁定的具体原因，与上注释对应</p>
	 * <p>状态值为5、6、7、8时冒号后为返回的token，其余情况为"null"</p>
	 *
	 * @param address 教研模块基础地址
	 * @param account 登录用户的账号
	 * @param password 登录用户的账号密码
	 * @return 返回登录状态值
	 *
	 */
	public String loginReWrite(String address, String account, String password){
		// This default is what the offline and missing-IP branches return, since those branches
		// leave it untouched.
		String result = "-1:null";
		if(netUtil.getNetworkState(context) == 0){
		}else{
			// The IP comes from getIp(context), whereas login uses getIPAddress().
			String ip = netUtil.getIp(context);
			if(ip == null){
			}else{
				if(TextUtils.isEmpty(sysType)){
					getSysType();
				}
				FileManager fileManager = FileManager.getInstence();
				//判断是否有用户已经登录
				if((!"".equals(CurrentUser.Token))){
					int yetLogin = getUserInfo(address);
					if(yetLogin == 1){
						// An already valid session is reported as "1:null" without sending the
						// credentials.
						result = yetLogin+":null";
						return result;
					}
				}
				String guid = Installation.id();
				String platform = "Android" + Build.VERSION.RELEASE;
				String[] params = {account, password, sysType.toString(), "3", ip, guid, platform};
				String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("Login", params);
				// Preset so a timeout returns "-2:null".
				result = "-2:null";
				JSONObject json;
				try {
					json = netUtil.get(url, TIME_OUT);
					if(json == null){
						result = "0:null";
						return result;
					}
				} catch (SocketTimeoutException e) {
					return result;
				}
				// Stays in place if parsing throws before any assignment below, so a malformed
				// response yields "0:null".
				result = "0:null";
				try {
					int error = json.getInt(RESULT_ERRPR);
					if( error == 0){
						JSONObject dataJs = json.getJSONObject(RESULT_DATA);
						int mresult = dataJs.getInt("result");
						if(mresult == 1){
							CurrentUser.Token = dataJs.getString("token");
							fileManager.setAccount(account);
							fileManager.setPassword(password);
							fileManager.setLoginThird("");
							fileManager.setSetInfo("");
							int yetLogin = getUserInfo(address);
							result = yetLogin+":null";
						}else if((mresult==5)|(mresult==6)|(mresult==7)|(mresult==8)) {
							String token = dataJs.getString("token");
							result = mresult+":"+token;
						}else{
							result =  mresult+":null";
						}
					}else{
						// Nonzero envelope errors become "error:null".
						result =  error+":null";
					}
				} catch (Exception e1) {
				}
			}
		}
		// Caught exceptions leave the last assigned value, which is "0:null" unless a branch above
		// had already finished.
		return result;
	}

	/**
	 *  获取用户信息，此接口一般由登录流程调用
	 *
	 *  @param address 地址
	 *  @return 返回状态
	 *  	<p>1：成功</p>
	 *  	<p>0：该用户没有登录</p>
	 *  	<p>-1：网络异常</p>
	 *  	<p>-2：请求超时</p>
	 *  	<p>100以上：用户被锁定，减100为锁定状态值</p>
	 */
	public int getUserInfo(String address){
		// Starts at 1 so a user without a lock keeps the success value when no branch overrides
		// it.
		int userHas = 1;
		if(netUtil.getNetworkState(context) == 0){
			userHas =  -1;
		}else{
			if(TextUtils.isEmpty(sysType)){
				getSysType();
			}
			// Method "GetUserInfo" with the site type as its single parameter; the current token
			// is appended raw after the encoded parameters.
			String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("GetUserInfo", new String[] { sysType.toString()} ) + "&token=" + CurrentUser.Token;
			Log.i("laotianye", "getUserInfo: address = " + address);
			JSONObject json;
			try {
				json = netUtil.get(url, TIME_OUT); 
				// A null response reports 0, the same as the server saying the user is not logged
				// in.
				if(json == null){
					userHas =  0;
					return userHas;
				}
			} catch (SocketTimeoutException e) {
				// A timeout reports -2 and leaves CurrentUser untouched.
				userHas =  -2;
				return userHas;
			}
			try {
				int error = json.getInt(RESULT_ERRPR);
				if( error == 0){
					JSONObject dataJs = json.getJSONObject(RESULT_DATA);
					// Lock state 1 means unlocked; a missing, undecodable or non-numeric
					// LockerState falls back to 1 in the catch below.
					int lockState = 1;
					try {
						lockState = Integer.valueOf(StringUtil.decode(dataJs.getString("LockerState")));
					} catch (Exception e) {
						Log.i("laotianye", "getUserInfo: 异常了 = " + e.toString());
						lockState = 1;
					}
					Log.i("laotianye", "getUserInfo: key = " + lockState);
					// Only an unlocked user gets CurrentUser filled and the service started; any
					// other lock state is folded into the return code instead.
					if(lockState == 1){
						// Every field below is required: a missing key throws a JSONException that
						// returns 0, and fields assigned before the failure keep their new values.
						CurrentUser.UserID = StringUtil.decode(dataJs.getString("UserID"));
						CurrentUser.UserName = StringUtil.decode(dataJs.getString("UserName"));
						CurrentUser.Gender = StringUtil.decode(dataJs.getString("Gender"));
						CurrentUser.GradeID = StringUtil.decode(dataJs.getString("GradeID"));
						CurrentUser.GradeName = StringUtil.decode(dataJs.getString("GradeName"));
						CurrentUser.GroupID = StringUtil.decode(dataJs.getString("GroupID"));
						CurrentUser.GroupName = StringUtil.decode(dataJs.getString("GroupName"));
						CurrentUser.SubjectIDs = StringUtil.decode(dataJs.getString("SubjectIDs"));
						CurrentUser.SubjectNames = StringUtil.decode(dataJs.getString("SubjectNames"));
						// These two are read as plain ints without StringUtil.decode.
						CurrentUser.UserType = dataJs.getInt("UserType");
						CurrentUser.UserClass = dataJs.getInt("UserClass");
						CurrentUser.PhotoPath = StringUtil.decode(dataJs.getString("PhotoPath"));
						CurrentUser.PreLoginTime = StringUtil.decode(dataJs.getString("PreLoginTime"));
						CurrentUser.PreLoginIP = StringUtil.decode(dataJs.getString("PreLoginIP"));
						CurrentUser.ShortName = StringUtil.decode(dataJs.getString("ShortName"));
						CurrentUser.Sign = StringUtil.decode(dataJs.getString("Sign"));
						CurrentUser.SchoolID = StringUtil.decode(dataJs.getString("SchoolID"));
						CurrentUser.UpdateTime = StringUtil.decode(dataJs.getString("UpdateTime"));
						CurrentUser.LoginInfo = StringUtil.decode(dataJs.getString("LoginInfo"));
						//部分信息可能不存在，此时将其置为空串
						try {
							// SchoolName, GlobalGrade and StudyLevel are optional and become empty
							// strings when absent, so an older server response still completes the
							// login.
							CurrentUser.SchoolName = StringUtil.decode(dataJs.getString("SchoolName"));
						} catch (JSONException e) {
							LogUtil.e("未获取到ShoolName信息，将其置为空串");
							CurrentUser.SchoolName = "";
						}
						try {
							CurrentUser.GlobalGrade = StringUtil.decode(dataJs.getString("GlobalGrade"));
						} catch (JSONException e) {
							LogUtil.e("未获取到GlobalGrade信息，将其置为空串");
							CurrentUser.GlobalGrade = "";
						}
						try {
							CurrentUser.StudyLevel = StringUtil.decode(dataJs.getString("StudyLevel"));
						} catch (JSONException e) {
							LogUtil.e("StudyLevel，将其置为空串");
							CurrentUser.StudyLevel = "";
						}
						// The cache is written before the service starts and the broadcast goes
						// out, and TokenService.isCheck is set back to true, undoing the relogin
						// methods that clear it.
						FileManager.getInstence().write();
						startService();
						TokenService.isCheck = true;
						sendBroadCast("loginSuccess");
					}else{
						// A locked user returns 100 plus the lock state, for example a LockerState
						// of 7 gives 107.
						userHas =  lockState+100;
					}
				}else{
					// A nonzero envelope error means the token is not logged in, so it returns 0
					// regardless of the error value.
					userHas =  0;
				}
			} catch (JSONException e) {
				// Returns immediately so the catch path never falls through to the default 1.
				userHas =  0;
				return userHas;
			}
		}
		return userHas;
	}

	/**
	 *  获取应用站点标识
	 */
	private void getSysType(){
		/**
		 * 从AndroidManifest中文件获取应用的系统网站标识集合
		 */
		ApplicationInfo appInfo = null;
		try {
			// When the package lookup fails, the stack trace is printed, appInfo stays null and
			// sysType is left unchanged.
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(appInfo != null){
			// The manifest value must carry a seven-character prefix that is stripped below.
			String flag = appInfo.metaData.getString("sysType");
			if(TextUtils.isEmpty(flag)){
				// A missing or empty sysType tag aborts with this exception.
				throw new NullPointerException("Not configuration the meta tag which name is sysType in AndroidManifest.xml");
			}else{
				if (!TextUtils.isEmpty(flag)) {
					try {
						// Cleared first so a reload replaces the value instead of appending to it.
						if(sysType.length() != 0){
							sysType.delete(0, sysType.length());
						}
						// Keeps everything from index 7 onward, for example a 10-character value
						// leaves its last 3 characters; a value of exactly 7 characters leaves an
						// empty site type, and a shorter one throws.
						sysType.append(flag.substring(7, flag.length()));
					}catch (IndexOutOfBoundsException e){
						Log.e(TAG, e.getMessage()+e.getCause());
						// Rethrown with a configuration message so the failure names the manifest
						// tag.
						throw new IndexOutOfBoundsException("Not configuration the meta tag which name is sysType in AndroidManifest.xml corrent,check you config!!!");
					}
					LogUtil.e("flag="+flag+"sysType="+sysType);
				}
			}
		}
	}
	
	/**
	 * 地址检测功能，可外部调用，可以同步或异步方式调用<br/>
	 * 
	 * <b>返回值int及状态描述</p>
	 * <p>1：地址有效 </p>
	 * <p>0：地址无效，具体验证失败原因为服务器返回正常，但异常状态，一般为500或其他<br>
	 * 	       错误，不包括由于域名不存在或连接超时</p>
	 * <p>-2：无法连接到服务，原因包括：域名不存在、IP错误、端口错误、连接超时<br/>
	 * <p>-1：网络异常</p>
	 * <b>建议：原则上作为连接检测应该在1秒内得到返回，此接口建议时限不要弄太大，最高时限5s，并进行异常捕获</p>
	 * @param url 教研模块基础地址
	 * @param timeOut 连接超时时间
	 * @return 返回用户状态值
	 */
	public int addressCheck(String url, int timeOut){
		// Holds 0 only for a null response once the request completes.
		int reuslt = 0;
		if(netUtil.getNetworkState(context) == 0){
			reuslt =  -1;
		}else{
			// Preset so a connection timeout returns -2.
			reuslt =  -2;
			JSONObject json;
			try {
				// Requests the bare endpoint with no method or parameters; any parsable JSON
				// counts as a valid address and a null result as an invalid one.
				json = netUtil.get(url + "UserMgr/Login/API/Login.ashx", timeOut); 
				if(json == null){
					reuslt =  0;
				}else{
					reuslt =  1;
				}
			} catch (SocketTimeoutException e) {
				// Returns the preset -2.
				return reuslt;
			}
		}
		return reuslt;
	}
	
	/**
	 * 教研token有效性验证<br/>
	 * <b>返回值int及状态描述</p>
	 * <p>1：有效 </p>
	 * <p>0：失效</p>
	 * <p>-2：请求超时</p>
	 * <p>-1：网络异常</p>
	 * <b>建议：原则上作为token检测应该在1秒内得到返回，此处建议时限不要弄太大，最高时限5s，并进行异常捕获</p>
	 *
	 * @param address 基础地址
	 * @return 用户状态
	 */
	public synchronized int tokenCheck(String address){
		// synchronized so concurrent checks on one instance do not interleave their reads and
		// writes of the shared state.
		int result = 0 ;
		if(netUtil.getNetworkState(context) == 0){
			result =  -1;
		}else{
			if(TextUtils.isEmpty(sysType)){
				getSysType();
			}
			// Method "TokenCheck" with the site type, sending the token currently held in
			// CurrentUser.
			String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("TokenCheck", new String[] { sysType.toString() }) + "&token="+ CurrentUser.Token;
			// Preset so a timeout returns -2.
			result =  -2;
			JSONObject json;
			try {
				json = netUtil.get(url, TIME_OUT); 
			} catch (SocketTimeoutException e) {
				return result;
			}
			// A null response or a nonzero envelope error leaves this 0, reported as an invalid
			// token.
			result =  0;
			if(json != null){
				try {
					int error = json.getInt(RESULT_ERRPR);
					if( error == 0){
						JSONObject dataJs = json.getJSONObject(RESULT_DATA);
						String temp = dataJs.getString("result");
						// The check time is recorded whenever the server answers with error 0,
						// whether or not the token is valid.
						TokenService.time = new Date().getTime();
						// The server's result is compared as text, ignoring case.
						if("true".equalsIgnoreCase(temp)){
							// A valid token with the check service not running restarts the
							// service.
							if(!TokenService.isStart){
								LogUtil.e("LoginOperate", "令牌检测有效但检测服务未启动，启动服务 ");
								startService();
							}
							result = 1;
 						}else{
							// An invalid token clears the stored password and writes the cache, so
							// the account relogin paths then find an empty password and return -4.
							FileManager fileManager = FileManager.getInstence();
 							//访问失败，去除应用的登录密码
							fileManager.setPassword("");
							fileManager.write();
						}
					}
				} catch (JSONException e) {
					// A malformed response is reported like a timeout.
					return -2;
				}
			}
		}
		return result;
	}

	/**
	 * 教研token有效性验证（异步线程调用）
	 *
	 * @param address 地址
	 * @param listener 监听器
	 */
	public void checkToken(final String address, final String token, final TokenStatusListener listener){
		// Offline is reported synchronously, on the calling thread, before any task is created.
		if(netUtil.getNetworkState(context) == 0){
			listener.tokenStatus(-1);
			return;
		}
		if(TextUtils.isEmpty(sysType)){
			getSysType();
		}
		// Unlike tokenCheck, this checks the token passed in rather than CurrentUser.Token.
		final String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("TokenCheck", new String[] { sysType.toString() }) + "&token="+ token;

		AsyncTask<Void, Integer, JSONObject> task = null;
		try {
			// The request runs in doInBackground, and the status is delivered from onPostExecute
			// on the main thread.
			task = new AsyncTask<Void, Integer, JSONObject>(){
				@Override
				protected JSONObject doInBackground(Void... params) {
					JSONObject json = null; 
					try {
						// A timeout is only logged, so the null result reaches onPostExecute and
						// is reported as -2.
						json = netUtil.get(url, TIME_OUT);
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
					}
					return json;
				}

				@Override
				protected void onPostExecute(JSONObject result) {
					super.onPostExecute(result);
					if(result != null){
						try {
							int error = result.getInt(RESULT_ERRPR);
							if( error == 0){
								JSONObject dataJs = result.getJSONObject(RESULT_DATA);
								String temp = dataJs.getString("result");
								// Stamped before the validity branch, as in tokenCheck.
								TokenService.time = new Date().getTime();
								if("true".equalsIgnoreCase(temp)){
									if(!TokenService.isStart){
										LogUtil.e("LoginOperate", "令牌检测有效但检测服务未启动，启动服务 ");
										startService();
									}
									listener.tokenStatus(1);
								}else{
									FileManager fileManager = FileManager.getInstence();
									//访问失败，去除应用的登录密码
									fileManager.setPassword("");
									fileManager.write();
									// The stored password is cleared before the listener hears 0.
									listener.tokenStatus(0);
								}
							}else{
								listener.tokenStatus(0);
							}
						} catch (JSONException e) {
							// A parsing failure is reported as -2.
							listener.tokenStatus(-2);
						}
					}else{
						listener.tokenStatus(-2);
					}
				}
			};
			// Blocks the caller for up to 2000 ms; when the caller is the main thread,
			// onPostExecute is queued behind it and runs only after this method returns.
			task.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);//以毫秒为单位
		} catch (Exception ex) {
			// On a timeout or other failure while the task is unfinished, the task is cancelled
			// and -2 is reported; a cancelled AsyncTask skips onPostExecute, so the listener is
			// not given a second status.
			if(task == null || task.getStatus() != AsyncTask.Status.FINISHED){
				if(task != null){
					task.cancel(true);
				}
				listener.tokenStatus(-2);
			}
		}
	}
	
	/**
	 * 查询指定用户是否在线<br/>
	 * 
	 * <b>返回值String及状态描述</p>
	 * <p>1：在线 </p>
	 * <p>0：不在线</p>
	 * <p>-2：请求超时</p>
	 * <b>建议：原则上作为用户在不在线的检测应该在500ms内得到返回，此处建议时限不要弄太大，最高时限2s，并进行异常捕获</p>
	 * 
	 * @param address 基础地址
	 * @param ids 查询的用户id
	 * @return 用户状态信息集合数组
	 */
	public String isOnLine(String address, String ids){
		// null is returned for a null response or a nonzero envelope error; only a timeout gives
		// "-2".
		String result = null;
		// The ids are inserted into the query as given and the current token is appended, without
		// changeParams encoding.
		String url = address + "UserMgr/Login/API/Login.ashx?method=IsOnline&params="+ids+"&datatype=json&token="+CurrentUser.Token;
		JSONObject json;
		try {
			json = netUtil.get(url, TIME_OUT); 
			if(json == null){
				return result;
			}
		} catch (SocketTimeoutException e) {
			// A timeout returns the string "-2", matching the documented codes.
			return "-2";
		}
		try {
			int error = json.getInt(RESULT_ERRPR);
			if( error == 0){
				JSONObject dataJs = json.getJSONObject(RESULT_DATA);
				// The server's result string is returned as is, with no mapping.
				result = dataJs.getString("result");
			}
		} catch (JSONException e) {
		}
		return result;
	}
	
	/**
	 * 登录exit的网络接口<br/>
	 * @param address 基础地址
	 * @param token 退出登录的用户token值
	 * @return 返回退出的用户状态值
	 * 
	 */
	public int exit(String address, String token){
		// Stays 0 for a null response, a nonzero envelope error or a result other than "true".
		int result = 0 ;
		if(netUtil.getNetworkState(context) == 0){
			result =  -1;
		}else{
			// Method "Logout" always sends the single parameter "-1" together with the given
			// token.
			String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.changeParams("Logout", new String[]{"-1"}) + "&token="+ token;
			// Preset so a timeout returns -2.
			result =  -2;
			JSONObject json;
			try {
				json = netUtil.get(url, TIME_OUT); 
			} catch (SocketTimeoutException e) {
				return result;
			}
			result =  0;
			if(json != null){
				try {
					int error = json.getInt(RESULT_ERRPR);
					if( error == 0){
						JSONObject dataJs = json.getJSONObject(RESULT_DATA);
						String temp = dataJs.getString("result");
						if("true".equalsIgnoreCase(temp)){
							// Only a textual "true", ignoring case, counts as a successful logout.
							result = 1;
						}
					}
				} catch (JSONException e) {
					// A parsing failure returns the 0 set above.
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * 发送登录退出完成的广播
	 * @param flag 广播标识符
	 */
	@SuppressLint("WrongConstant")
	public void sendBroadCast(String flag){
		// Receivers match on the per-configuration action and can tell the sending app from the
		// "flagPackage" extra.
		Intent intent = new Intent();
		intent.setAction(BROAD_CAST_ACTION);
		intent.putExtra("flagAction", flag);
		intent.putExtra("flagPackage", context.getPackageName());

		// The extra flag is added only above API 25 (N_MR1); older versions send the intent
		// unchanged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
			//在广播中添加flag FLAG_RECEIVER_INCLUDE_BACKGROUND
			intent.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND);
			Log.d("flag", "android-sendBroad");
		}

		// Sent on every call with the caller's flag, for example "loginSuccess" from getUserInfo
		// and "loginOut" from logOut.
		context.sendBroadcast(intent);
	}
	
	/**
	 * 第三方登录
	 * @param address 地址
	 * @param openId openId标识
	 * @param openType 类型
	 * @param setInfo 基本信息
	 * @return 返回状态值，见loging方法中的返回值的描述
	 */
	public int loginThird(String address, String openId, String openType, String setInfo){
		// Unlike login, a nonzero envelope error or a JSON failure leaves this at 0 instead of the
		// error value.
		int result = 0;
		if(netUtil.getNetworkState(context) == 0){
			result =  -1;
		}else{
			// As in login, a missing IP is reported as -1.
			String ip = netUtil.getIPAddress();
			if(ip == null){
				result = -1;
			}else{
				if(TextUtils.isEmpty(sysType)){
					getSysType();
				}
				FileManager fileManager = FileManager.getInstence();
				// An already valid session returns 1 without a new third-party login.
				if((!"".equals(CurrentUser.Token))){
					int yetLogin = getUserInfo(address);
					if(yetLogin == 1){
						result = yetLogin;
						return result;
					}
				}
				// Parameter order: open id, open type, setInfo, site type, the literal "3", IP
				// (read again), installation id and platform.
				String[] params = {openId, openType, setInfo, sysType.toString(), "3", netUtil.getIPAddress(),  Installation.id(), "Android" + Build.VERSION.RELEASE};
				String data = netUtil.changeParams("OpenLogin", params);
				String url = address + "UserMgr/Login/API/Login.ashx"  + data;
				try {
					// Uses the get overload without an explicit time limit, so the wait depends on
					// LoginNetUtil rather than TIME_OUT.
					JSONObject json = netUtil.get(url);
					if( json != null){
						int error = json.getInt(RESULT_ERRPR);
						if(error == 0){
							JSONObject dataJs = json.getJSONObject(RESULT_DATA);
							int yetLogin = dataJs.getInt("result");
							if(yetLogin == 1){
								// As in login, the token must be set before getUserInfo reads it.
								CurrentUser.Token = dataJs.getString("token");
								// Storing a non-empty type is what makes the relogin methods take
								// the third-party path.
								fileManager.setLoginThird(openType);
								fileManager.setSetInfo(setInfo);
								// The final code is getUserInfo's, for example 101 for lock state
								// 1 is impossible but 103 is returned for lock state 3.
								result = getUserInfo(address);
							}else{
								// Server codes other than 1 are returned as they are.
								result = yetLogin;
							}
						}
					}
				} catch (SocketTimeoutException e) {
					// A timeout overrides any earlier value with -2.
					result =  -2;
				} catch (JSONException e) {
				}
			}
		}
		return result;
	}

	/**
	 * loginThirdReWrite
	 * 功能同loginThird,增加了token返回
	 *
	 * <b>返回值String 由两个部分组成，以冒号分隔</p>
	 * <p>-2：登录超时 </p>
	 * <p>0：登录失败(包括用户名密码为空或错误等服务器返回的非正确情况)
	 * <p>1：登录成功<br/>
	 * <p>2：已有用户登录<br/>
	 * <p>3：已输入过用户名或密码，无法登录<br/>
	 * <p>4：帐号不存在<br/>
	 * <p>5：密码错误<br/>
	 * <p>6：密码已锁定<br/>
	 * <p>7：帐号被锁定<br/>
	 * <p>8：帐号没有访问权限<br/>
	 * <p>-1：网络异常(无法连接到网络，或IP获取失败)<br/>
	 * <p>100以上：用户已经登录，错误数字减100为锁定的具体原因，与上注释对应</p>
	 * <p>状态值为5、6、7时冒号后为返回的token，其余情况为"null"</p>
	 *
	 * @param address 教研同步地址
	 * @return
	 */
	public String loginThirdReWrite(String address, String openId, String openType, String setInfo) {
		// This default is what the offline and missing-IP branches return, since those branches
		// are empty.
		String result = "-1:null";
		if (netUtil.getNetworkState(context) == 0) {
		} else {
			String ip = netUtil.getIPAddress();
			if (ip == null) {
			} else {
				if (TextUtils.isEmpty(sysType)) {
					getSysType();
				}
				FileManager fileManager = FileManager.getInstence();
				if ((!"".equals(CurrentUser.Token))) {
					int yetLogin = getUserInfo(address);
					if (yetLogin == 1) {
						result = yetLogin + ":null";
						return result;
					}
				}
				String[] params = {openId, openType, setInfo, sysType.toString(), "3", netUtil.getIPAddress(), Installation.id(), "Android" + Build.VERSION.RELEASE};
				String data = netUtil.changeParams("OpenLogin", params);
				String url = address + "UserMgr/Login/API/Login.ashx" + data;
				// Stays in place for a null response, a nonzero envelope error or a parsing
				// failure.
				result = "0:null";
				try {
					JSONObject json = netUtil.get(url);
					if (json != null) {
						int error = json.getInt(RESULT_ERRPR);
						if (error == 0) {
							JSONObject dataJs = json.getJSONObject(RESULT_DATA);
							int yetLogin = dataJs.getInt("result");
							if (yetLogin == 1) {
								CurrentUser.Token = dataJs.getString("token");
								fileManager.setLoginThird(openType);
								fileManager.setSetInfo(setInfo);
								// Only the status from getUserInfo is returned; the token stays in
								// CurrentUser.
								result = getUserInfo(address) + ":null";
							} else if((yetLogin==5)|(yetLogin==6)|(yetLogin==7)) {
								String token = dataJs.getString("token");
								result = yetLogin + ":" + token;
							} else{
								result = yetLogin+":null";
							}
						}
					}
				} catch (SocketTimeoutException e) {
					// A timeout is reported as "-2:null".
					result = "-2:null";
				} catch (JSONException e) {
				}
			}
		}
		return result;
	}
	
	/**
	 * 第三方登录验证，适用有第三方登录后，再次进入应用或token失效时，待网络可用的情况下重新进行登录
	 * @param address 地址
	 * @return 返回状态
	 */
	private int reLoginThird(String address){
		// The open id, type and setInfo saved by a prior third-party login are replayed from the
		// cache.
		FileManager fileManager = FileManager.getInstence();
		String setInfo = fileManager.getSetInfo();
		String type = fileManager.getLoginThird();
		String openId = fileManager.getOpenId();
		int result;
		//判断是否有用户已经登录
		if((!TextUtils.isEmpty(CurrentUser.Token))){
			int yetLogin = getUserInfo(address);
			if(yetLogin == 1){
				result = yetLogin;
				return result;
			}
		}
		// Otherwise a full third-party login runs, which repeats the same token check before
		// sending.
		result = loginThird(address, openId, type, setInfo); 
		return result;
	}

	/**
	 * 第三方登录验证，适用有第三方登录后，再次进入应用或token失效时，待网络可用的情况下重新进行登录
	 * 功能同reLoginThird
	 * @param address 地址
	 * @return 返回状态 (见loginThirdReWrite方法)
	 */
	private String reLoginThirdReWrite(String address) {
		// Same replay as reLoginThird, but produces "status:token" strings.
		FileManager fileManager = FileManager.getInstence();
		String setInfo = fileManager.getSetInfo();
		String type = fileManager.getLoginThird();
		String openId = fileManager.getOpenId();
		String result;
		//判断是否有用户已经登录
		if ((!TextUtils.isEmpty(CurrentUser.Token))) {
			int yetLogin = getUserInfo(address);
			if (yetLogin == 1) {
				result = yetLogin + ":null";
				return result;
			}
		}
		// The string is returned unchanged, including a token for codes 5 to 7.
		result = loginThirdReWrite(address, openId, type, setInfo);
		return result;
	}
	
	/**
	 * 在当前线程重新登录
	 * <b>返回值int含义见login方法和loginThird方法中对返回值的描述</b>
	 * 
	 * @return 返回状态
	 */
	public int reLoginNoBlock(){
		// -3 stands for no usable cached address or cache data.
		int result = -3;
		// Turns off TokenService checking; only a later successful getUserInfo sets it back to
		// true.
		TokenService.isCheck = false;
		FileManager fileManager = FileManager.getInstence();
		// A read result of 1 means the cache loaded, -1 maps to -3, and any other value maps to 0.
		int flag = fileManager.read();
		if(flag == 1){
			String address = fileManager.getAddress();
			// An empty cached address cannot be used for any request, so it returns -3.
			if(TextUtils.isEmpty(address)){
				result = -3;
			}else{
				//判断是否为第三方登录
				String thirdFlag = fileManager.getLoginThird();
				// A non-empty third-party type selects the third-party relogin path.
				if(!TextUtils.isEmpty(thirdFlag)){
					result = reLoginThird(address);
					// A -3 from the third-party path is reported as 5; every other code passes
					// through.
					if(result == -3){
						result = 5;
					}
				}else{
					//否则采用账号密码登录
					String account = fileManager.getAccount();
					String password = fileManager.getPassword();
					if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
						// -4 means the cache holds no account or no password, for example after
						// tokenCheck cleared the password.
						result = -4;
					}else{
						result = login(address, account, password);
					}
				}
			}
		}else if(flag == -1){
			result = -3;
		}else{
			result = 0;
		}
		return result;
	}
	
	/**
	 * 在当前线程重新登录
	 * <b>返回值String及含义参考loginReWrite方法和loginThirdReWrite方法</b>
	 *
	 * @return 返回状态
	 */
	public String reLoginNoBlockReWrite(){
		String result = "-3:null";
		TokenService.isCheck = false;
		FileManager fileManager = FileManager.getInstence();
		int flag = fileManager.read();
		if(flag == 1){
			String address = fileManager.getAddress();
			if(TextUtils.isEmpty(address)){
				result = "-3:null";
			}else{
				//判断是否为第三方登录
				String thirdFlag = fileManager.getLoginThird();
				if(!TextUtils.isEmpty(thirdFlag)){
					String temp = reLoginThirdReWrite(address);
					// Splits the "status:token" string and parses only the status, for example
					// "-3:null" becomes "5:null" and "7:abc" is kept whole.
					int result_int = Integer.valueOf(temp.split(":")[0]);
					if(result_int == -3){
						result = "5:"+temp.split(":")[1];
					}else{
						result = temp;
					}
				}else{
					//否则采用账号密码登录
					String account = fileManager.getAccount();
					String password = fileManager.getPassword();
					if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
						// Missing cached credentials give "-4:null" without any request.
						result = "-4:null";
					}else{
						// The account path returns loginReWrite's string unchanged.
						result = loginReWrite(address, account, password);
					}
				}
			}
		}else if(flag == -1){
			result = "-3:null";
		}else{
			result = "0:null";
		}
		return result;
	}

	/**
	 * 异步线程重新登录
	 * <b>返回值int含义见login方法和loginThird方法中对返回值的描述</b>
	 * 
	 * @return 返回状态值
	 */
	public int reLogin(){
		//将正在运行的token线程停止
		TokenService.isCheck = false;
		// Returned as 0 when the task does not finish within 2000 ms or throws, since the catch
		// below leaves it untouched.
		int result = 0;
		try {
			// The whole relogin runs on a background task, and the caller waits up to 2000 ms; a
			// login whose request uses its full 2000 ms plus a getUserInfo call cannot finish in
			// that wait, so 0 is returned while the task, which is not cancelled, keeps running.
			result = new AsyncTask<String, Void, Integer>(){
				@Override
				protected Integer doInBackground(String... params) {
					int result;
					FileManager fileManager = FileManager.getInstence();
					int flag = fileManager.read();
					if(flag == 1){
						String address = fileManager.getAddress();
						if(TextUtils.isEmpty(address)){
							return Integer.valueOf(-3);
						}
						//判断是否为第三方登录
						String thirdFlag = fileManager.getLoginThird();
						if(!TextUtils.isEmpty(thirdFlag)){
							// Third-party relogin; -3 becomes 5 as in reLoginNoBlock.
							result = reLoginThird(address);
							if(result == -3){
								return Integer.valueOf(5);
							}else{
								return Integer.valueOf(result);
							}
						}else{
							//否则采用账号密码登录
							String account = fileManager.getAccount();
							String password = fileManager.getPassword();
							if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
								return Integer.valueOf(-4);
							}else{
								// Account relogin returns login's code directly.
								return Integer.valueOf(login(address, account, password));
							}
						}
					}else if(flag == -1){
						return Integer.valueOf(-3);
					}else{
						return Integer.valueOf(0);
					}
				}
			}.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);//以毫秒为单位
		} catch (Exception ex) {
		}
		return result;
	}
	
	/**
	 * 异步线程重新登录
	 * <b>返回值String及含义参考loginReWrite方法和loginThirdReWrite方法</b>
	 *
	 * @return 返回状态值
	 */
	public String reLoginReWrite(){
		//将正在运行的token线程停止
		TokenService.isCheck = false;
		// Returned when the wait times out or fails.
		String result = "0:null";
		try {
			result = new AsyncTask<String, Void, String>(){
				@Override
				protected String doInBackground(String... params) {
					FileManager fileManager = FileManager.getInstence();
					int flag = fileManager.read();
					if(flag == 1){
						String address = fileManager.getAddress();
						if(TextUtils.isEmpty(address)){
							return "-3:null";
						}
						//判断是否为第三方登录
						String thirdFlag = fileManager.getLoginThird();
						if(!TextUtils.isEmpty(thirdFlag)){
							String temp = reLoginThirdReWrite(address);
							// Only the status part of the third-party string is parsed here.
							int result_int = Integer.valueOf(temp.split(":")[0]);
							if(result_int == -3){
								return "5:"+temp.split(":")[1];
							}else{
								// Only the status is kept, so a token after the colon from codes 5
								// to 7 is not passed on, unlike reLoginNoBlockReWrite.
								return result_int+":null";
							}
						}else{
							//否则采用账号密码登录
							String account = fileManager.getAccount();
							String password = fileManager.getPassword();
							if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
								return "-4:null";
							}else{
								// The account path returns loginReWrite's full string, token
								// included.
								return loginReWrite(address, account, password);
							}
						}
					}else if(flag == -1){
						return "-3:null";
					}else{
						return "0:null";
					}
				}
			}.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);//以毫秒为单位
		} catch (Exception ex) {
		}
		return result;
	}
	
	/**
	 * 得到当前用户的状态
	 * 
	 * <b>返回值int及状态描述</p>
	 * <p>1：用户信息存在且与网络联通 </p>
	 * <p>0：用户信息不存在</p>
	 * <p>2：用户信息存在但网络错误</p>
	 * <p>3：网络错误</p>
	 * <p>4：token为空</p>
	 * <pre>建议：原则上应该在500ms内得到返回，最大建议为2s，建议进行异常捕获</pre>
	 * @return 返回状态值
	 */
	public int getCurrentUserState(){
		// Replaced by the task's result or, on a timeout or failure, by the catch below.
		int state = 0;
		try {
			state = new AsyncTask<Void, Void, Integer>(){
				@Override
				protected Integer doInBackground(Void... params) {
					int result;
					FileManager fileManager = FileManager.getInstence();
					//从内存中获取访问地址
					String address = fileManager.getAddress();
					//先检测基本访问地址，若空则加载缓存数据
					if(TextUtils.isEmpty(address)){
						// The cache is read at most once here, and only when the read state is 0;
						// a previous read that left the address empty is not retried.
						int readState = fileManager.getReadState();
						if(readState == 0){
							fileManager.read();
							address = fileManager.getAddress();
						}
					}
					//访问地址若仍然为空则直接返回
					if(TextUtils.isEmpty(address)){
						// With no address the state is 3 when offline and 0 otherwise, meaning no
						// user data.
						return Integer.valueOf(netUtil.getNetworkState(context) == 0 ? 3 : 0);
					}
					//访问地址不为空，判断token
					if(!TextUtils.isEmpty(CurrentUser.Token)){
						// A held token is validated against the server through tokenCheck, which
						// may also restart the check service.
						int checkResult = tokenCheck(address);
						if(checkResult == 0){
							// An invalid token gives 3 when offline and 0 otherwise.
							return Integer.valueOf(netUtil.getNetworkState(context) == 0 ? 3 : 0);
						}else if(checkResult == 1){
							return Integer.valueOf(1);
						}else{
							// tokenCheck's -1 or -2 mean the user data exists but the network
							// failed, state 2.
							result = 2;
						}
					}else{
						// An address with no token gives 4.
						result = 4;
					}
					return Integer.valueOf(result);
				}
			}.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
		} catch (Exception ex) {
			// A timeout or exception is mapped to 3 when offline and 0 otherwise, never to 2.
			state = netUtil.getNetworkState(context) == 0 ? 3 : 0;
		}
		return state;
	}
	
	/**
	 * 得到指定用户的状态
	 * 
	 * <b>返回值String</p>
	 * <p>"1"；"0"：用户在不在线 </p>
	 * <p>"-1"：网络异常</p>
	 * <p>"-2"：请求超时</p>
	 * <p>"-3"：未获取到访问地址</p>
	 * <pre>建议：原则上应该在500ms内得到返回，最大建议为2s，建议进行异常捕获</pre>
	 * @param ids 查询者的id
	 * @return 返回用户状态值
	 */
	public String getUserState(final String ids){
		// Returned when the 2000 ms wait times out or fails.
		String state = "-2";
		try {
			state = new AsyncTask<Void, Void, String>(){
				@Override
				protected String doInBackground(Void... params) {
					if(netUtil.getNetworkState(context) == 0){
						return "-1";
					}else{
						FileManager fileManager = FileManager.getInstence();
						//从内存中获取访问地址
						String address = fileManager.getAddress();
						if(TextUtils.isEmpty(address)){
							return "-3";
						}else{
							// May return null, which is passed through for a null response or a
							// nonzero error.
							return isOnLine(address, ids);
						}
					}
				}
			}.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
		} catch (Exception ex) {
		}
		return state;
	}
	
	/**
	 * 带有弹出式无边框登录框的状态监测(主线程调用)
	 * @param loginBack 登录返回监听
	 * @param isAccountEdit 帐号框是否可以编辑
	 * @param isShowExit 是否显示退出
	 * @param exitBack  退出监听
	 */
	public void openLoginDialog(LoginBack loginBack, boolean isAccountEdit,
			boolean isShowExit, ExitBack exitBack) {
		//val状态值解释，0--用户信息不存在,1--用户信息存在且与网络联通,2--用户信息存在但网络错误,3--网络错误
		int val = getCurrentUserState();
		// The user state decides whether the dialog appears; 1 means the session is valid and
		// nothing is shown.
		Log.e("alexalex", "当前用户状态值为:"+val+"注0—用户信息不存在，1—用户信息存在且与网络联通，2—用户信息存在但网络错误");
		// States 0, 2, 3 and 4 all lead toward the dialog.
		if (val != 1) {
			// -5 marks that no relogin was attempted, so the dialog is shown.
			int result = -5;
			if(val==2){
				// Only state 2, a held token whose check failed on the network, tries a silent
				// relogin first.
				result = reLogin();
			}
			// The callbacks are registered for every state other than 1, even when the silent
			// relogin succeeds and no dialog opens.
			TokenManager.getInstance().setLoginBack(loginBack);
			TokenManager.getInstance().setExitBack(exitBack);
			// Any relogin code other than 1, including a timed-out 0, opens the dialog.
			if(result != 1){
				Intent intent = new Intent();
				intent.putExtra("isShowExit", isShowExit);
				// The dialog receives only isShowExit; the context must be an Activity for the
				// cast on the next line.
				intent.setClass(context, LoginDialogActivity.class);
				((Activity)context).startActivity(intent);
			}
		}
	}
	
	/**
	 * 带有弹出式无边框登录框的状态监测(主线程调用)
	 * @param loginBack 登录返回监听
	 * @param isAccountEdit 帐号框是否可以编辑
	 */
	public void openLoginDialog(LoginBack loginBack, boolean isAccountEdit) {
		// Defaults to no exit button and no exit callback.
		openLoginDialog(loginBack, isAccountEdit, false, null);
	}
	
	/**
	 * 用户退出，使其他程序中的用户状态失效
	 * 
	 * <b>返回值int</p>
	 * <p>-3：系统网站基本地址没有读取到</p>
	 * <p>0：取出失败</p>
	 * <p>1：清除成功</p>
	 * <p>注：其结果应以1返回为准</p>
	 * 
	 */
	public int logOut(){
		// Stays 0 when writeExit fails, so no broadcast is sent and the service keeps running.
		int state = 0;
		FileManager fileManager = FileManager.getInstence();
		// final so the logout thread below can read it.
		final String address = fileManager.getAddress();
		if(TextUtils.isEmpty(address)){
			//从内存中未获取到访问地址
			state =  -3;
		}else{
			//清除回调监听
			TokenManager.getInstance().setExitBack(null);
			TokenManager.getInstance().setLoginBack(null);
			//清除设备监听
			TokenManager.getInstance().setInfoListener(null);
			// The token is captured before the local logout so the background request still has
			// it.
			final String token = CurrentUser.Token;
			// The server logout runs on its own thread and its result is ignored; the local logout
			// below does not wait for it.
			new Thread() {

				public void run() {
					exit(address, token);
				}
			}.start();
			// Only a successful cache write broadcasts "loginOut", disables checking and stops the
			// service.
			boolean flag = fileManager.writeExit();
			if(flag){
				sendBroadCast("loginOut");
				TokenService.isCheck = false;
				stopService();
				state =  1;
			}
		}
		return state;
	}
	
	/**
	 * 检测当前用户的设备锁定状态
	 * 
	 * <b>返回值int:服务器锁定状态值，参考服务器接口</b>
	 * @param flag 标识符，0为UserID，非0为deviceid
	 */
	public int checkLockerState(int flag){
		// -100 is returned when flag is 0 and there is no UserID, when the response is null, or
		// when the envelope error is nonzero.
		int state = -100;
		String pointID;
		if(flag == 0){
			if(TextUtils.isEmpty(CurrentUser.UserID)){
				return state;
			}
			// flag 0 locks on the user id; any other value uses the installation id.
			pointID = CurrentUser.UserID;
		}else{
			pointID = Installation.id();
		}
		if(TextUtils.isEmpty(sysType)){
			getSysType();
		}
		FileManager fileManager = FileManager.getInstence();
		String address = fileManager.getAddress();
		// Parameters are the site type and point id joined by "|", and the SecCode is
		// EncryptUtil.reverseMD5 of the same two values joined without a separator.
		String pas = sysType + "|" + pointID;
		String enc = EncryptUtil.reverseMD5(sysType + pointID);
		// Uses the cached base address with the "SetNewLockPoint" method of the locker endpoint.
		String url = address + "LockerMgr/API/Service_LockerMgr.ashx?method=SetNewLockPoint&params="+ pas +"&SecCode="+enc;
		JSONObject json;
		try {
			json = netUtil.get(url, TIME_OUT); 
			if(json == null){
				return state;
			}
		} catch (SocketTimeoutException e) {
			// A timeout returns -2, which differs from the -100 used for other failures.
			return -2;
		}
		try {
			int error = json.getInt(RESULT_ERRPR);
			if( error == 0){
				JSONObject dataJs = json.getJSONObject(RESULT_DATA);
				// This endpoint returns its value under "Result" with a capital R.
				state = dataJs.getInt("Result");
			}
		} catch (Exception e1) {
		}
		return state;
	}

	
	/**
	 * 定时刷新锁存值
	 * @param flag 标识符，0为UserID，非0为deviceid
	 */
	public int refreshLockPoint(int flag){
		// Same id selection and -100/-2 rules as checkLockerState.
		int state = -100;
		String pointID;
		if(flag == 0){
			if(TextUtils.isEmpty(CurrentUser.UserID)){
				return state;
			}
			pointID = CurrentUser.UserID;
		}else{
			pointID = Installation.id();
		}
		if(TextUtils.isEmpty(sysType)){
			getSysType();
		}
		FileManager fileManager = FileManager.getInstence();
		String address = fileManager.getAddress();
		String pas = sysType + "|" + pointID;
		String enc = EncryptUtil.reverseMD5(sysType + pointID);
		// Same URL shape as checkLockerState, with method "RefreshLockPoint".
		String url = address + "LockerMgr/API/Service_LockerMgr.ashx?method=RefreshLockPoint&params="+ pas +"&SecCode="+enc;
		JSONObject json;
		try {
			json = netUtil.get(url, TIME_OUT); 
			if(json == null){
				return state;
			}
		} catch (SocketTimeoutException e) {
			return -2;
		}
		try {
			int error = json.getInt(RESULT_ERRPR);
			// The envelope error itself is the result, so 0 means the refresh succeeded.
			state = error;
		} catch (Exception e1) {
		}
		return state;
	}

	
	/**
	 * 释放服务器中的锁存值
	 *
	 * <b>返回值int:服务器锁定状态值，参考服务器接口</b>
	 * @param flag 标识符，0为UserID，非0为deviceid
	 */
	public int freeLockPoint(int flag){
		// Same id selection and -100/-2 rules as checkLockerState.
		int state = -100;
		String pointID;
		if(flag == 0){
			if(TextUtils.isEmpty(CurrentUser.UserID)){
				return state;
			}
			pointID = CurrentUser.UserID;
		}else{
			pointID = Installation.id();
		}
		if(TextUtils.isEmpty(sysType)){
			getSysType();
		}
		FileManager fileManager = FileManager.getInstence();
		String address = fileManager.getAddress();
		String pas = sysType + "|" + pointID;
		String enc = EncryptUtil.reverseMD5(sysType + pointID);
		// Same URL shape as checkLockerState, with method "FreeLockPoint".
		String url = address + "LockerMgr/API/Service_LockerMgr.ashx?method=FreeLockPoint&params="+ pas +"&SecCode="+enc;
		JSONObject json;
		try {
			json = netUtil.get(url, TIME_OUT);
			if(json == null){
				return state;
			}
		} catch (SocketTimeoutException e) {
			return -2;
		}
		try {
			int error = json.getInt(RESULT_ERRPR);
			// As in refreshLockPoint, the envelope error is returned and 0 means success.
			state = error;
		} catch (Exception e1) {
		}
		return state;
	}


	/**
	 * 启动token检测的服务
	 */
	public void startService(){
		// Called after a successful getUserInfo and when a valid token is found while the service
		// is not running.
		Intent intent = new Intent(context, TokenService.class);
		context.startService(intent);
	}

	/**
	 * 停止token检测的服务
	 */
	public void stopService(){
		// Called from logOut after a successful cache write.
		Intent intent = new Intent(context, TokenService.class);
		context.stopService(intent);
	}
	
	/**
	 * 进入登录页面
	 * @param cx 接口所在的activity上下文
	 */
	public void goToLoginActivity(Context cx){
		// Opens the login screen without registering any callbacks.
		Intent intent = new Intent(cx, LoginActivity.class);
		cx.startActivity(intent);
	}
	
	/**
	 * 进入登录页面，带有回调，不显示左侧的返回键
	 * @param cx 接口所在的activity上下文
	 * @param back 登录成功回调监听
	 * @param exitBack 登录失败回调监听
	 */
	public void goToLoginActivity(Context cx, LoginBack back, ExitBack exitBack){
		// Defaults to hiding the back button.
		goToLoginActivity(cx, back, exitBack, false);
	}
	
	/**
	 * 进入登录页面，带有回调
	 * @param cx 接口所在的activity上下文
	 * @param back 登录成功回调监听
	 * @param exitBack 登录失败回调监听
	 * @param flag 是否显示左侧的返回键(true为显示)
	 */
	public void goToLoginActivity(Context cx, LoginBack back, ExitBack exitBack, boolean flag){
		Intent intent = new Intent(cx, LoginActivity.class);
		// Callbacks are registered in TokenManager before the screen starts, since they are not
		// passed in the intent.
		TokenManager.getInstance().setLoginBack(back);
		TokenManager.getInstance().setExitBack(exitBack);
		// The back-button flag is passed to LoginActivity as the "flagBack" extra.
		intent.putExtra("flagBack", flag);
		cx.startActivity(intent);
	}

	/**
	 * 专门用来请求token状态的监听器
	 */
	public interface TokenStatusListener {
		/**
		 * <p>1：有效 </p>
		 * <p>0：失效</p>
		 * <p>-2：请求超时</p>
		 * <p>-1：网络异常</p>
		 * @param status 此处的返回状态值
		 */
		void tokenStatus(int status);
	}
}
