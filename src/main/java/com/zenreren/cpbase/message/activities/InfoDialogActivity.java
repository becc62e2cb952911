/*
 * Shows a dialog-style screen that wakes the device and appears over the lock screen, and
 * registers itself in InfoGlobal along with a flag that is true only while it is resumed. A tap on
 * the normal, task or memo text checks the login state and opens DesktopActivity: directly when
 * the state is 1, or after a successful login dialog otherwise. All notifications are then
 * cancelled. onNewIntent replaces the intent and runs init again on the existing instance.
 */
package com.zenreren.cpbase.message.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.global.InfoGlobal;
import com.polling.util.NotificationUtil;

/**
 * 
 * 【对话框窗口】
 * 
 */

public class InfoDialogActivity extends Activity {

	/** 标题文本框 */
	private TextView mTitleText = null;

	/** 普通信息 */
	private TextView mNormalText = null;

	/** 任务 */
	private TextView mTaskText = null;

	/** 个人备忘 */
	private TextView mMemoText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 保持屏幕常亮，锁屏时显示并点亮屏幕
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.info_dialog_activity);

		findView();
		init();
		registerListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in init would still return the intent that first created
		// the activity.
		setIntent(intent);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		InfoGlobal.mIsInfoDialogActivityResume = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		InfoGlobal.mIsInfoDialogActivityResume = false;
	}

	/**
	 * 初始化资源
	 */
	private void findView() {
		mTitleText = (TextView) findViewById(R.id.titleText);
		mNormalText = (TextView) findViewById(R.id.normalText);
		mTaskText = (TextView) findViewById(R.id.taskText);
		mMemoText = (TextView) findViewById(R.id.memoText);

	}

	/**
	 * 初始化数据
	 */
	private void init() {
		Intent intent = getIntent();
		int normalSize = intent.getIntExtra("normalSize", 0);
		int taskSize = intent.getIntExtra("taskSize", 0);
		int memoSize = intent.getIntExtra("memoSize", 0);

		StringBuilder sbBuilder = new StringBuilder();

		// Publishes this instance through InfoGlobal on each create and each new intent.
		InfoGlobal.mInfoDialogActivity = this;
	}

	/**
	 * 注册相应的监听器
	 */
	private void registerListener() {
		mNormalText.setOnClickListener(new ViewClickListener());
		mTaskText.setOnClickListener(new ViewClickListener());
		mMemoText.setOnClickListener(new ViewClickListener());

	}

	/**
	 * View点击监听器
	 * 
	 */
	private class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.normalText:
				break;

			case R.id.taskText:
				break;

			case R.id.memoText:
				break;

			default:
				break;
			}

			// Every case in the switch just breaks, so all three texts follow the same path below.
			try {
				LoginOperate login = new LoginOperate(
						InfoDialogActivity.this);
				int state = login.getCurrentUserState();
				if (1 == state) {
					intent = new Intent(InfoDialogActivity.this,
							DesktopActivity.class);
					startActivity(intent);
				} else {
					// The login callback opens the desktop only after a successful login; the exit
					// callback does nothing.
					login.openLoginDialog(new LoginBack() {
						@Override
						public void loginSuccess() {
							Intent intent = new Intent(InfoDialogActivity.this,
									DesktopActivity.class);
							startActivity(intent);
						}
					}, false, false, new ExitBack() {
						@Override
						public void exit() {

						}
					});
				}

			} catch (Exception e) {
				// Login errors are printed and swallowed, so notifications are still cancelled.
				e.printStackTrace();
			}
			// Runs right after the login dialog opens, without waiting for its outcome.
			NotificationUtil.cancelAllNotifies(InfoDialogActivity.this
					.getApplicationContext());
		}

	}

}
