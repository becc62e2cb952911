/*
 * Supplies the callbacks a polling helper calls for new-message checks: a per-poll network
 * request, the notification content and the intent opened on tapping it. Each poll in
 * requestNetworkData reads the URL and method from the bundle that updatePolling builds. It then
 * sends the user ID, broadcasts the first result over the event bus and stores that result's
 * newest message time through TimeRecordUtil. A bundle with the result comes back only when that
 * time is newer than the stored one, quiet hours do not apply and the app is not in front; every
 * other path returns null.
 */
package com.zenreren.cpbase.message.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.basic.bean.EventMessage;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.EventbusCode;
import com.zenreren.cpbase.global.InfoGlobal;
import com.zenreren.cpbase.message.activities.InfoDialogActivity;
import com.zenreren.cpbase.message.bean.Prm_PollInfoBean;
import com.zenreren.cpbase.message.bean.Rtn_PollingBean;
import com.zenreren.cpbase.utils.EventBusUtils;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.polling.bean.SimpleNotifyBean;
import com.polling.helper.PollingManagerHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 消息轮询管理类
 * 
 */
public class InfoPollingManager extends PollingManagerHelper {

	private static final long serialVersionUID = 1L;

	private int mode = Context.MODE_PRIVATE;

	private static InfoPollingManager infoPollingManager;

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards;
	 * updatePolling itself passes a fresh instance instead.
	 */
	public static InfoPollingManager getInstanse() {
		if (infoPollingManager ==null) {
			infoPollingManager = new InfoPollingManager();
		}
		return infoPollingManager;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public Bundle requestNetworkData(Context context, Bundle oldBundle) {

		TimeRecordUtil timeRecordUtil = new TimeRecordUtil(context);
		Log.i("xxx","taken:"+(null != CurrentUser.Token && !"".equals(CurrentUser.Token)));
		// Without a non-empty token and base URL, no request is made and the poll yields null.
		if (null != CurrentUser.Token && !"".equals(CurrentUser.Token)
				&& null != CommonGlobal.mWebBaseUrl
				&& !"".equals(CommonGlobal.mWebBaseUrl)) {

			// 接口请求地址
			String baseUrl = oldBundle.getString("baseUrl");

			// 提交方式
			String httpMethod = oldBundle.getString("httpMethod");

			// 组合参数
			InfoGlobal.mLastTimePeriod = timeRecordUtil.getTime();
			// Only the user ID from this bean goes into the request.
			Prm_PollInfoBean paramBean = new Prm_PollInfoBean(
					CurrentUser.UserID, InfoGlobal.mLastTimePeriod);

			ArrayList<Rtn_PollingBean> stat = null;

			// 获取网络连接状态
			int networkState = NetworkStateUtil.getNetworkState();
			// A network state of 0 from NetworkStateUtil ends the poll before any request.
			if (networkState == 0) {
				return null;
			} else {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				Calendar curDate = Calendar.getInstance(Locale.CHINA);
				String ctime = formatter.format(curDate.getTime());

				SharedPreferences preferences;
				try {
					preferences = context.getSharedPreferences("lancooyun",
							mode);
					preferences.getString("getMessageTime", ctime);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Only a "get" method, in any letter case, sends a request. For any other value,
				// or when the request throws, stat stays null, and the read below fails into the
				// catch, which returns null.
				if ("get".equalsIgnoreCase(httpMethod)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("UserID", paramBean.getUserID());
					try {
						stat = WebApiUtil.doGet(baseUrl, paramMap,
								Rtn_PollingBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					// An empty list also throws here and ends in the catch, returning null.
					if (null == stat.get(0)) {
						return null;
					} else {
						// The event is posted before the quiet-hours and foreground checks, so
						// subscribers see every successful result even when no notification
						// follows.
						EventBusUtils.post(
								new EventMessage<Rtn_PollingBean>(EventbusCode.ON_INFO_POLLING_MANAGER_MESSAGE_REFRESH, stat
										.get(0)));

						String maxTimeCH = stat.get(0).getMaxTime();
						// Both times become epoch milliseconds; a string that fails to parse
						// counts as 0.
						long maxTime = getTimeToInt(maxTimeCH);
						long oldTime = getTimeToInt(timeRecordUtil
								.getLatestTime());
						// 设置最新一条消息时间
						timeRecordUtil.setLatestTime(maxTimeCH);
						// 免打扰时 23:00-7:00 之间不通知
						if (stat.get(0).getIsUndisturbed() == 1 && isCurrentInTimeScope(23,0,7,0)){
							// Quiet hours apply only when the server flag equals 1 and the clock
							// lies between 23:00 and 07:00, both ends included.
							return null;
						}
						// The newest time was saved before the quiet-hours return above. A message
						// first seen at 23:30 is therefore no longer newer than the stored time at
						// later polls and is never notified.
						if (maxTime > oldTime) {
							if (!isRunningForeground(context)) {
								Bundle bundle = new Bundle();
								// The result is stored under the key "value".
								bundle.putSerializable("value", stat.get(0));
								return bundle;
							}
						}
					}
				} catch (Exception e) {
					return null;
				}
				return null;
			}
		} else {
			return null;
		}
	}

	private boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// True when the top task of the list belongs to this app's package and a foreground process
		// carries it; the list may hold only this app's own tasks, even when another app is in front.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty() || !context.getPackageName().equals(tasks.get(0).topActivity.getPackageName())) { return false; }
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) { return false; }
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || info.pkgList == null) { continue; }
			for (String pkg : info.pkgList) {
				if (context.getPackageName().equals(pkg)) { return true; }
			}
		}
		return false; }


	/**
	 * Turns every "/" into "-" before parsing "yyyy-MM-dd HH:mm:ss", so both separators work. A
	 * parse failure prints the message and returns 0, which ranks older than any real time.
	 */
	public static long getTimeToInt(String user_time) {
		user_time = user_time.replace("/", "-");
		SimpleDateFormat sdf = null;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		long time = 0;
		try {
			d = sdf.parse(user_time);
			time = d.getTime();

		} catch (ParseException e) {
			System.out.println("获取错误详情：" + e.getMessage());
		}
		return time;
	}

	/**
	 * Tells whether the current clock time lies within a daily window, both ends included; start
	 * and end are placed on today's date.
	 */
	public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
		boolean result = false;
		final long aDayInMillis = 1000 * 60 * 60 * 24;
		final long currentTimeMillis = System.currentTimeMillis();

		Time now = new Time();
		now.set(currentTimeMillis);

		Time startTime = new Time();
		startTime.set(currentTimeMillis);
		startTime.hour = beginHour;
		startTime.minute = beginMin;

		Time endTime = new Time();
		endTime.set(currentTimeMillis);
		endTime.hour = endHour;
		endTime.minute = endMin;

		// A start not before the end means the window crosses midnight. For 23:00–07:00, the start
		// moves to 23:00 yesterday, so 06:00 passes the first test. 23:30 fails that test but
		// passes the second, which compares against 23:00 today; 12:00 passes neither.
		if (!startTime.before(endTime)) {
			//跨天的特殊情况（比如10:00-5:00）
			startTime.set(startTime.toMillis(true) - aDayInMillis);
			result = !now.before(startTime) && !now.after(endTime); //startTime <= now <= endTime
			Time startTimeInThisDay = new Time();
			startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
			if (!now.before(startTimeInThisDay)) {
				result = true;
			}
		} else {
			//普通情况(比如3:00-14:00)
			result = !now.before(startTime) && !now.after(endTime); //startTime <= now <= endTime
		}
		return result;
	}

	@Override
	public boolean handleScreenOn(Context context, Bundle newBundle) {
		return false;
	}

	@Override
	public boolean handleWakeUpAndUnlock(Context context, Bundle newBundle) {
		return false;
	}

	@Override
	public Intent targetActivityByClickNotify(Context context, Bundle newBundle) {
		// NEW_TASK is needed to start an activity from a non-activity context, and SINGLE_TOP
		// reuses DesktopActivity when it is already on top; the bundle travels as extras.
		Intent intent = new Intent(context, DesktopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtras(newBundle);
		return intent;
	}

	@Override
	public SimpleNotifyBean getSimpleNotifyBean(Resources resources,
			Bundle newBundle) {
		// Text and icons are fixed and the bundle is not read; the large icon is decoded on every
		// call.
		Bitmap largeIcon = BitmapFactory.decodeResource(resources,
				R.drawable.cloud);
		SimpleNotifyBean bean = new SimpleNotifyBean(R.drawable.cloud,
				"有新消息哦！", "有新消息哦！", "点击查看", largeIcon);

		return bean;
	}

	@Override
	public void clickedNotification(Context context) {
		closeDialogActivity();
	}

	@Override
	public void updatePolling(Context context) {
		// Same guard as requestNetworkData: without a token and base URL, polling is not started.
		if (null == CurrentUser.Token || "".equals(CurrentUser.Token)
				|| null == CommonGlobal.mWebBaseUrl
				|| "".equals(CommonGlobal.mWebBaseUrl)) {
			return;
		}

		// The keys "baseUrl" and "httpMethod" must match what requestNetworkData reads from its
		// bundle.
		Bundle bundle = new Bundle();

		// 接口请求地址
		bundle.putString("baseUrl", CommonGlobal.mWebBaseUrl
				+ "PsnInfo/Remind/Interface/ForMobile/API_PsnI_GetNewMsgCountForMobile.ashx");

		// 提交方式
		bundle.putString("httpMethod", "get");

		InfoPollingUtil.startPolling(new InfoPollingManager(), context, bundle);

	}

	private void startDialogActivity(Context context, Bundle newBundle) {
		Intent intent = new Intent(context, InfoDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("normalSize", newBundle.getInt("normalSize"));
		intent.putExtra("taskSize", newBundle.getInt("taskSize"));
		intent.putExtra("memoSize", newBundle.getInt("memoSize"));

		context.startActivity(intent);
	}

	private void closeDialogActivity() {
		if (null != InfoGlobal.mInfoDialogActivity) {
			InfoGlobal.mInfoDialogActivity.finish();
			InfoGlobal.mInfoDialogActivity = null;
		}
	}

	private void startMainActivity(final Context context, final Bundle newBundle) {
		try {

			LoginOperate login = new LoginOperate(context);

			// State 1 counts as logged in. Any other state opens the login dialog and launches
			// only after a successful login; exiting that dialog does nothing.
			int state = login.getCurrentUserState();
			// 用户处在登录状态
			if (1 == state) {

				startMainActivityDirectly(context, newBundle);
			} else {

				login.openLoginDialog(new LoginBack() {
					@Override
					public void loginSuccess() {
						startMainActivityDirectly(context, newBundle);
					}
				}, false,false, new ExitBack() {
					@Override
					public void exit() {
					}
				});
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void startMainActivityDirectly(Context context, Bundle newBundle) {

		// 将是否允许通知设置为false
		new TimeRecordUtil(context).setNotfied(false);

		// The current user's notified flag is cleared before DesktopActivity starts with the
		// bundle as extras.
		Intent intent = new Intent(context, DesktopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(newBundle);

		context.startActivity(intent);
	}

	@Override
	public void afterSendNotification(Context context) {

	}
}
