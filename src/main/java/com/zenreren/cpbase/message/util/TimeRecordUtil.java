/*
 * Reads and writes polling records in the "Polling" preference file: a time period, a notified
 * flag, the newest message time, the last notified message time and a red-dot string. Every key
 * except the time period ends with CurrentUser.UserID as read when the instance is built. Each
 * user therefore gets separate values, and an instance kept across a user change still uses the
 * old keys. With a null context, getters return their defaults and setters do nothing. Each setter
 * saves synchronously with commit.
 */
package com.zenreren.cpbase.message.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenreren.cpbase.authentication.base.CurrentUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeRecordUtil {
	private String PREFERENCES_NAME = "Polling";
	private String KEY_TIME = "time";
	private String KEY_STATE = "notified" + CurrentUser.UserID;
	private String KEY_MSGTIME = "msgtime" + CurrentUser.UserID;
	private String KEY_SENDMSGTIME = "sendmsgtime" + CurrentUser.UserID;
	private String KEY_SHOWTYPE = "showtype" + CurrentUser.UserID;
	private SharedPreferences mPreferences;

	public TimeRecordUtil(Context context) {
		if (context != null) {
			mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		}
	}

	public void setTime(String time) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_TIME, time);
			editor.commit();
		}
	}

	/**
	 * Returns null when nothing has been stored.
	 */
	public String getTime() {
		return mPreferences == null ? "" : mPreferences.getString(KEY_TIME,
				null);
	}

	/**
	 * 这个是标识 是否允许 消息通知
	 */
	public void setNotfied(boolean isAllow) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(KEY_STATE, isAllow);
			editor.commit();
		}
	}

	public boolean isNotified() {
		return mPreferences == null ? false : mPreferences.getBoolean(
				KEY_STATE, false);
	}

	/**
	 * 这个是标识 最新的更新时间
	 */
	public void setLatestTime(String latestTime) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_MSGTIME, latestTime);
			editor.commit();
		}
	}

	public String getLatestTime() {
		// The fallback uses the same "yyyy-MM-dd HH:mm:ss" pattern that getTimeToInt parses, so a
		// first poll with any later message time counts as new.
		return mPreferences == null ? "2017-01-01 00:00:00" : mPreferences.getString(
				KEY_MSGTIME, "2017-01-01 00:00:00");
	}

	/**
	 * 记录上一次通知的消息时间，用于判断是否发了相同的通知
	 */
	public void setSendLatestTime(String latestTime) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_SENDMSGTIME, latestTime);
			editor.commit();
		}
	}

	public String getSendLatestTime() {
		return mPreferences == null ? "2017-01-01 00:00:00" : mPreferences.getString(
				KEY_SENDMSGTIME, "2017-01-01 00:00:00");
	}

	/**
	 * 是否能够发送通知
	 * 需要判断最新的时间是否和之前发送过的时间相同：
	 * 		相同：则是重复，不会发送相同通知
	 * 		不同：则是新通知
	 */
	public boolean isCanSendNotify(){
		Log.i("xxx",getLatestTime()+" "+getSendLatestTime()+" "+compareTime(getLatestTime(), getSendLatestTime()));
		// The comparison is on the text, so one instant written with "/" in one value and "-" in
		// the other counts as different. The logged compareTime result does not affect the return.
		return !getLatestTime().equals(getSendLatestTime());
	}


	/**
	 * Returns the negative, zero or positive result of Calendar.compareTo, or -99 when either
	 * string fails to parse.
	 */
	public int compareTime(String time1, String time2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(time1));
			c2.setTime(df.parse(time2));
		} catch (Exception e) {
			e.printStackTrace();
			return -99;
		}
		return c1.compareTo(c2);
	}


	/**
	 * 默认值 0000 代表红色小圆点都不展示
	 */
	public String getRedDotTab(){
		// Defaults to "0000" when nothing is stored or there is no context.
		return mPreferences == null ? "0000" : mPreferences.getString(
				KEY_SHOWTYPE, "0000");
	}

	public void setRedDotTab(String showType){
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(KEY_SHOWTYPE, showType);
			editor.commit();
		}
	}
}
