/*
 * Replaces the stock action bar with an inflated custom layout and offers helpers for its left
 * icon and center title, short toasts and hiding the soft keyboard. onCreate measures the theme's
 * action bar height before calling initActionBar, which uses it to size the left icon.
 * setLeftEvent and setCenterTitle look views up in that custom view, so they work only after
 * initActionBar has run.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpbase.R;

public class BaseActivity extends Activity {

	private int mActionBarHeight;
	private InputMethodManager mInputManager;// 软键盘管理类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TypedValue tv = new TypedValue();
		// When the theme defines no actionBarSize the height stays 0, which later skips resizing
		// the left icon.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		initActionBar(R.layout.chooseobj_actionbar);
	}

	/**
	 * Inflates resource as the whole bar, centered and filling it, and turns on only custom-view
	 * display, so the default title and home icon are not shown.
	 */
	public void initActionBar(int resource) {
		ActionBar actionBar = getActionBar();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		actionBar.setCustomView(LayoutInflater.from(this).inflate(resource, null), lp);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ImageView ivActionBarLeft = (ImageView) actionBar.getCustomView().findViewById(R.id.ivActionBarLeft);
		// Heights of 10 pixels or less, including the unresolved 0, leave the width alone; with a
		// 48-pixel bar the icon becomes 48 wide, square with the bar.
		if (ivActionBarLeft != null && mActionBarHeight > 10) {// 使得左上角布局是正方形
			RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) ivActionBarLeft.getLayoutParams();
			leftParams.width = mActionBarHeight;
		}
	}

	public void setLeftEvent(OnClickListener listener) {
		// Shows the left icon as well as attaching the listener.
		View ivActionBarLeft = getActionBar().getCustomView().findViewById(R.id.ivActionBarLeft);
		ivActionBarLeft.setVisibility(View.VISIBLE);
		ivActionBarLeft.setOnClickListener(listener);
	}

	public void setCenterTitle(int resId) {
		TextView tvActionBarCenter = (TextView) getActionBar().getCustomView().findViewById(R.id.tvActionBarCenter);
		tvActionBarCenter.setText(resId);
	}

	public void setCenterTitle(String str) {
		TextView tvActionBarCenter = (TextView) getActionBar().getCustomView().findViewById(R.id.tvActionBarCenter);
		tvActionBarCenter.setText(str);
	}

	public void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void toast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 收起软键盘
	 */
	public void hideKeyboard() {
		// The input service is fetched on first use and reused after that.
		if (mInputManager == null) {
			mInputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		}
		// Hiding needs a window token from the focused view, so nothing happens when no view has
		// focus or the window starts with the keyboard hidden.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
