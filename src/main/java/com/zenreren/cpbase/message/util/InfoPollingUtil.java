/*
 * Starts or restarts the polling service for the logged-in user, splitting the day into six stages
 * by minutes since midnight. Static fields remember the user and stage the service was last
 * started for, so a repeated call does nothing unless either has changed. The first request waits
 * 10 seconds for a fresh start outside stage 0. It waits 60 seconds in stage 0 or on a
 * stage-change restart. The interval is 60 seconds in every case.
 */
package com.zenreren.cpbase.message.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.message.util.polloing.PollingUtil;
import com.polling.helper.PollingManagerHelper;

import java.util.Calendar;

public class InfoPollingUtil
{
	private static int mCurrentPollingStage = 0;

	private static String mCurrentUserID = null;

	private static final int POLLING_STAGE_0 = 0;
	private static final int POLLING_STAGE_1 = 1;
	private static final int POLLING_STAGE_2 = 2;
	private static final int POLLING_STAGE_3 = 3;
	private static final int POLLING_STAGE_4 = 4;
	private static final int POLLING_STAGE_5 = 5;
	
	public static void startPolling(Context mContext) {

		Bundle bundle = new Bundle();

		// 接口请求地址
		bundle.putString("baseUrl", CommonGlobal.mWebBaseUrl
				+ "PsnInfo/Remind/Interface/ForMobile/API_PsnI_GetNewMsgCountForMobile.ashx");

		// 提交方式
		bundle.putString("httpMethod", "get");
		
		// Passes the application context, which outlives any Activity handed in by the caller.
		InfoPollingUtil.startPolling(new InfoPollingManager(), mContext.getApplicationContext(),
				bundle);
	}

	/**
	 * 在开启服务之前需要进行相关初始化设置、参数判定
	 * 
	 * @param pollingManager
	 * @param mContext
	 * @param bundle
	 */
	public static void startPolling(PollingManagerHelper pollingManager,
			Context mContext, Bundle bundle) {
		Log.i("xxx"," startpolling");
		Calendar calendar = Calendar.getInstance();

		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Example: at 13:05 this is 785 minutes, which falls in [720, 840) and gives stage 2.
		long allTimeInMinute = hourOfDay * 60 + minute;

		// 轮询间隔
		int fluctuationTime = 60 * 1000;

		// 首次触发的延时
		int timeInterval = 60 * 1000;

		// 时间即将进入的阶段
		int stage = POLLING_STAGE_0;
		

		final int time7am30m = 7 * 60 + 30;
		final int time12noon = 12 * 60;
		final int time14pm = 14 * 60;
		final int time18pm = 18 * 60;
		final int time21pm30 = 21 * 60 + 30;
		final int time24pm = 24 * 60;

		if (allTimeInMinute < time7am30m) {
			long waitToMorning = 60000*(time7am30m-allTimeInMinute);
			stage = POLLING_STAGE_0;
		} else if (time7am30m <= allTimeInMinute && allTimeInMinute < time12noon) {
			stage = POLLING_STAGE_1;
		} else if (time12noon <= allTimeInMinute && allTimeInMinute < time14pm) {
			stage = POLLING_STAGE_2;
		} else if (time14pm <= allTimeInMinute && allTimeInMinute < time18pm) {
			stage = POLLING_STAGE_3;
		} else if (time18pm <= allTimeInMinute && allTimeInMinute < time21pm30) {
			stage = POLLING_STAGE_4;
		} else if (time21pm30 <= allTimeInMinute && allTimeInMinute < time24pm) {
			stage = POLLING_STAGE_5;
		}

		// 初始化、参数判定
		if (null == CurrentUser.Token || "".equals(CurrentUser.Token)) {
			return;
		}

		// 如果服务已经开启，不能直接响应，如果用户已经改变了，直接重置，
		// 如果时间进入了新的阶段，重新启动。
		if (PollingUtil.isStartPolling()) {
			// A running service for the same user restarts only on a stage change, and then with
			// the 60-second first delay, because the shortening below is skipped.
			if (CurrentUser.UserID.equals(mCurrentUserID)) {
				// 更改不同状态的时间轮询间隔
				if (mCurrentPollingStage != stage) {
					mCurrentPollingStage = stage;
					PollingUtil.start(pollingManager, mContext, bundle,
							timeInterval, fluctuationTime);
				}

				return;
			}
		}

		// 启动轮询服务，不在凌晨阶段时10秒后即发起首次请求
		if(stage != POLLING_STAGE_0){
			timeInterval = 10 * 1000;
		}
		
		// Recording user and stage lets later calls detect a change.
		mCurrentUserID = CurrentUser.UserID;
		mCurrentPollingStage = stage;
		PollingUtil.start(pollingManager, mContext, bundle, timeInterval,
				fluctuationTime);
	}


	/**
	 * 停止轮询
	 * 
	 * @param mContext
	 */
	public static void stopPolling(Context mContext) {
		PollingUtil.cancel(mContext);
	}

}
