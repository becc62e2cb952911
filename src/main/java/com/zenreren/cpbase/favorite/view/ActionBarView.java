/*
 * Replaces a support ActionBar's title and home icon with a view inflated from a layout id, keeps
 * that view so callers can look up its children, and reads the theme's action bar height.
 * createActionBar must run first, because both getters use the activity and view it stores.
 */
package com.zenreren.cpbase.favorite.view;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class ActionBarView
{		
	private AppCompatActivity mActivity = null;
	private View mView = null;
	private int mActionBarHeight = 0;

	// 用自定义布局替换ActionBar的默认内容
	public void createActionBar(AppCompatActivity activity, int actionBarLayoutId)
	{
		this.mActivity = activity;
		// 拿到ActionBar
		ActionBar actionBar = mActivity.getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		// 创建ActionBar的布局参数
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, //ActionBar宽度
				ActionBar.LayoutParams.MATCH_PARENT, //ActionBar高度
				Gravity.CENTER); //内容的对齐方式

		// 获取ActionBar布局
		mView = LayoutInflater.from(mActivity).inflate(actionBarLayoutId, null);
		// 把布局设置到ActionBar
		actionBar.setCustomView(mView, params);
		// 显示自定义布局
		actionBar.setDisplayShowCustomEnabled(true); 

	}
	
	/**
	 * Resolves the theme's actionBarSize attribute to pixels with the current display metrics. If
	 * the attribute does not resolve, the last stored value is returned, which starts at 0.
	 */
	public int getActionBarHeight()
	{			
		TypedValue tv = new TypedValue();   
		if (mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {         
			mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mActivity.getResources().getDisplayMetrics());     
		}
		
		return mActionBarHeight;
	}

	/**
	 * The cast is unchecked, so asking for the wrong T throws ClassCastException at the caller's
	 * assignment, not here.
	 */
	public <T extends View> T getView(int viewId)
	{
		View v = mView.findViewById(viewId);
		return (T) v;
	}
}
