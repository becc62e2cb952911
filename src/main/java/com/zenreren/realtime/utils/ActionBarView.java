/*
 * Replaces an activity's support action bar with a custom layout inflated from a layout ID, hiding
 * the home icon and the activity title so only that layout shows. It can then look up child views
 * inside the custom layout and read the theme's action bar height in pixels. createActionBar must
 * run first, because the other two methods use the activity and view it stores.
 */
package com.zenreren.realtime.utils;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class ActionBarView {
	private AppCompatActivity mActivity = null;
	private View mView = null;
	private int mActionBarHeight = 0;
	
	/**
	 * @method name:createActionBar 
	 * @param actionBarLayoutId actionbar布局id
	 */
	public void createActionBar(final AppCompatActivity activity, final int actionBarLayoutId) {
		mActivity = activity;

		// 初始化ActionBar
		final ActionBar actionBar = mActivity.getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);//设置是否显示Activity名称

		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		mView = LayoutInflater.from(mActivity).inflate(actionBarLayoutId, null);
		actionBar.setCustomView(mView, params);
		actionBar.setDisplayShowCustomEnabled(true);
	}
	
	/**
	 * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
	 * where the result is assigned, not here.
	 */
	public <T extends View> T getView(final int id) {
		View v = mView.findViewById(id);
		return (T) v;
	}
	
	/**
	 * 返回 Actionbar 的高度   
	 * @return
	 */
	public int getActionBarHeight(){
		TypedValue tv = new TypedValue();
		// If the theme does not resolve actionBarSize, the last computed height is returned, or 0
		// if none was ever computed.
		if ( mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize,tv,true)) {
			mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,mActivity.getResources().getDisplayMetrics());
		}

		return mActionBarHeight;
	}

}
