/*
 * Application entry point. It stores a static app context when created, keeps a settable server
 * base address, and tracks open activities in a list so that all of them can be finished at once.
 */
package com.zenreren.cpbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存全局上下文、服务器基础地址，并维护已打开的 Activity 列表（用于整体退出）。
 */
public class YunApplication extends Application {

	/**
	 * 调试日志开关
	 */
	public static boolean IsDubeg = false;

	/**
	 * Set in onCreate, so getAppContext returns null until the application has been created.
	 */
	private static Context mContext;

	private String baseAddress;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
	}

	public static Context getAppContext() {
		return mContext;
	}

	public void setBaseAddress(String baseAddress) {
		this.baseAddress = baseAddress;
	}

	public String getBaseAddress() {
		return baseAddress;
	}

	/**
	 * A null activity is skipped and a second add of the same activity is ignored, so each
	 * activity appears at most once.
	 */
	public void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 结束所有已打开的 Activity
	 */
	public void removeALLActivity() {
		// Loops over a copy, so removeActivity calls made while activities finish cannot change
		// the list being iterated.
		List<Activity> list = new LinkedList<Activity>(activityList);
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
