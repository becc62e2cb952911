/*
 * Lets the user write a memo of up to 200 characters with an optional reminder time, and submits
 * it to the web API as an insert, or as an update when an "infoID" extra was passed in. onCreate
 * looks up the views, pre-fills them from the intent and wires the listeners. The action bar's
 * "完成" handler checks the input and calls addPersonalInfoByNet, which rejects reminder times in
 * the past before SetAddPersonal starts AddPersonalInfoAsyncTask. mIsClickButton blocks a second
 * submit: it is set when a submit starts and cleared on failed input or in onPostExecute.
 * IsAddRemindMsg, which the checkbox toggles, is used both to check the input and as a form
 * parameter.
 */
package com.zenreren.cpbase.message.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.InfoGlobal;
import com.zenreren.cpbase.message.bean.Prm_AddPersonalInfoBean;
import com.zenreren.cpbase.message.bean.Rtn_AddPersonalResultBean;
import com.zenreren.cpbase.message.util.DateTimeDialog;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.ActionBarView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *【新建个人的信息界面】
 *
 */

public class InfoCreatePersonalActivity extends BaseComActivity {

	/** 限制输入的最大长度 */
	private static final int MAX_INPUT_LENGTH = 200;

	/** 返回按钮 */
	private ImageView mBackImageView = null;
	/** 内容文本框 */
	private EditText mContentText = null;
	/** 当前字数文本框 */
	private TextView mCurrentNumText = null;
	/** 时间文本框 */
	private TextView mTimeText = null;
	/** 时间图片视图 */
	private ImageView mTimeImageView = null;
	/** 确定按钮 */
	private Button mConfirmButton = null;
	/** 是否提醒 */
	private CheckBox showRemind;
	/** 提醒日期 */
	private LinearLayout timeLayout;
	/** 信息ID */
	private String mInfoID = null;
	/** 是否已经点击按钮 */
	private boolean mIsClickButton = false;

	/** 窗口是否处于Stop状态 */
	private boolean mIsActivityStop = false;

	/** 窗口是否已被销毁 */
	private boolean mIsActivityDestroy = false;
	/**
	 * 是否需要提醒 0不需要（默认）1需要
	 */
	int IsAddRemindMsg = 0;
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_create_personal_activity);

		// Order matters: init fills the views that findView looks up, and its initActionBar
		// assigns mBackImageView and titleText, which registerListener then uses.
		findView();
		init();
		registerListener();

		// The safe code is derived from the current user ID once per screen and kept in the shared
		// InfoGlobal, so SetAddPersonal can later put it into the request bean.
		InfoGlobal.SAFE_CODE = EncryptUtil.reverseMD5(CurrentUser.UserID);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsActivityStop = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// While stopped, the toast override drops messages so no toasts appear for a screen the
		// user cannot see.
		mIsActivityStop = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked in onPostExecute so a request that finishes after the screen is gone does not
		// show toasts or call finish.
		mIsActivityDestroy = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resyncs the counter with the current text, for example 12 characters shows "12/200".
		if (mCurrentNumText != null && mContentText != null) {
			String s = mContentText.getText() == null ? "" : mContentText
					.getText().toString();
			mCurrentNumText.setText(s.length() + "/" + MAX_INPUT_LENGTH);
		}
	}

	/**
	 * 初始化资源
	 */
	private void findView() {
		mContentText = (EditText) findViewById(R.id.contentText);
		mCurrentNumText = (TextView) findViewById(R.id.currentNumText);
		mTimeText = (TextView) findViewById(R.id.timeText);
		mTimeImageView = (ImageView) findViewById(R.id.timeImageView);
		mConfirmButton = (Button) findViewById(R.id.confirmButton);
		showRemind= (CheckBox) findViewById(R.id.showRemind);
		timeLayout= (LinearLayout) findViewById(R.id.timeLayout);
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		initActionBar();
		Intent intent = getIntent();

		// 获取信息ID
		mInfoID = intent.getStringExtra("infoID");

		// 获取内容和时间
		String content = intent.getStringExtra("msgContent");
		String time = intent.getStringExtra("remindDate");
		// The checkbox is set here, before registerListener attaches its listener, so the listener
		// does not fire; the time row and the flag therefore have to be set by hand.
		if(isNotEmpty(time)) {
			showRemind.setChecked(true);
			showView(timeLayout);
			IsAddRemindMsg=1;
		}
		// A non-null ID means edit mode, and only then are the content and time copied in.
		// Otherwise the ID becomes "", so SetAddPersonal picks the insert endpoint and
		// onPostExecute uses the create messages.
		if (mInfoID != null) {
			mContentText.setText(content);
			mTimeText.setText(time);
			titleText.setText("编辑备忘");
		} else {
			mInfoID = "";
			titleText.setText("新建备忘");
		}

		// 设置输入文本的长度
		InputFilter[] filters = { new InputFilter.LengthFilter(MAX_INPUT_LENGTH) };
		// The filter limits typing to the same 200 that the counter shows as its denominator.
		mContentText.setFilters(filters);

	}

	/**
	 * 注册相应的监听器
	 */
	private void registerListener() {
		mBackImageView.setOnClickListener(new ViewClickListener());
		mTimeImageView.setOnClickListener(new ViewClickListener());
		mContentText.addTextChangedListener(new TextChangedListener());
		mTimeText.setOnClickListener(new ViewClickListener());
		showRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Showing or hiding the time row also sets the flag that sends IsAddRemindMsg as
				// "1" or "0".
				if(isChecked){
					showView(timeLayout);
					IsAddRemindMsg=1;
				}else{
					hideView(timeLayout);
					IsAddRemindMsg=0;
				}
			}
		});
	}



	@Override
	public void toast(int msgID) {
		if (!mIsActivityStop) {
			ToastUtil.toast(getApplicationContext(), msgID);
		}
	}

	// 初始化ActionBar
	private void initActionBar() {
		ActionBarView view = new ActionBarView();
		view.createActionBar(this, R.layout.common_actionbar);

		mBackImageView = (ImageView) view.getView(R.id.backImageView);
		titleText = (TextView) view.getView(R.id.titleText);
		TextView barOperateText = (TextView) view.getView(R.id.operateText);
		titleText.setText("新建备忘");
		barOperateText.setText("完成");

		// 设置事件
		barOperateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is set before the checks, so each return path that ends the attempt has
				// to clear it again; otherwise later taps would only show "creating".
				if (!mIsClickButton) {
					mIsClickButton = true;
					String content = mContentText.getText().toString().trim();
					String time = mTimeText.getText().toString();
					if ("".equals(content)) {
						toast(R.string.info_please_complete_input);
						mIsClickButton = false;
						return;
					}
					// A reminder time is required only while the reminder box is checked.
					if(IsAddRemindMsg==1) {
						if(isEmpty(time)) {
							toast("请选择提醒时间");
							mIsClickButton = false;
							return;
						}
					}
					addPersonalInfoByNet(content, time);
				} else {
					toast(R.string.info_is_creating);
				}
			}
		});
	}

	// 通过网络添加个人信息
	private void addPersonalInfoByNet(final String content, final String time) {
		//判断如果有时间 并且提醒时间小于现在的时间则提示
		if (!isEmpty(time)&&IsAddRemindMsg!=0){
			// ":00" adds seconds to the picker text. The result is parsed as epoch seconds; if
			// getTime returns null, CurrentTime stays 0, which is never in the future, so the
			// submit is rejected.
			String newTime = getTime(time + ":00");
			int CurrentTime = 0;
			if (newTime != null) {
				CurrentTime = Integer.valueOf(newTime);
			}
			// Milliseconds are divided by 1000 to match the seconds value; a time equal to now
			// also counts as too early.
			if (CurrentTime <= System.currentTimeMillis() / 1000) {
				toast(R.string.notice_sendTimeError_create_activity);
				mIsClickButton = false;
				return;
			}
			// Both branches submit; the past-time check runs only when a reminder is on and a time
			// is set.
			SetAddPersonal(content, time);
		}else {
			SetAddPersonal(content, time);
		}
	}

	private void SetAddPersonal(String content, String time) {
		// Api 接口路径
		String apiPath = CommonGlobal.mWebBaseUrl
				+ "PsnInfo/Remind/Interface/ForMobile/API_PsnI_InsertMemorandumForMobile.ashx";
		// A non-empty ID switches from the insert endpoint to the update endpoint.
		if (!isEmpty(mInfoID)){
			apiPath = CommonGlobal.mWebBaseUrl
					+ "PsnInfo/Remind/Interface/ForMobile/API_PsnI_UpdateMemorandumForMobile.ashx";
		}
		// 获取参数（安全码[SafeCode]、用户ID[UserID]、信息ID[InfoID]、内容[MsgContent]、时间[RemindDate]）
		String httpMethod = "post";
		Prm_AddPersonalInfoBean paramBean = new Prm_AddPersonalInfoBean(InfoGlobal.SAFE_CODE,CurrentUser.UserID, mInfoID,getEncoderString(content), time);
		AddPersonalInfoAsyncTask task = new AddPersonalInfoAsyncTask();
		// The argument order must match the casts in doInBackground: index 0 is the path, 1 the
		// bean, 2 the HTTP method.
		task.execute(apiPath, paramBean, httpMethod);
	}

	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		// The message differs for create and edit; confirming closes the screen without saving.
		WindowUtil.showSysAlertDialog(this,TextUtils.isEmpty(mInfoID)
				? getString(R.string.str_create_memo_tip)
				: getString(R.string.str_edit_memo_tip),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
	}

	/**
	 * 添加个人信息 异步任务
	 * <p>
	 * 参数 1、URL 2、参数Bean 3、HTTP方法（POST/GET）
	 * <p>
	 * Rtn_AddPersonalResultBean<br>
	 * 参数 1、添加结果（1成功、3原信息ID不存在）
	 */
	private class AddPersonalInfoAsyncTask extends
			AsyncTask<Object, Void, Integer> {

		/** 网络异常 */
		private final int no_network = 16;

		 /** 成功 */
		 private final int success = 17;

		/** 失败 */
		private final int fail = 19;
		/** 网络超时 */
		private final int TimeOut = 20;

		/** 添加个人信息返回的异步任务 */
		private Rtn_AddPersonalResultBean resultBean = null;

		@Override
		protected Integer doInBackground(Object... param) {

			int result = 0;

			// 0 表示无网络
			int intNetworkState = NetworkStateUtil.getNetworkState();
			// A network state of 0 skips the request and reports no_network.
			if (intNetworkState == 0) {
				result = no_network;
			} else {
				// 获取参数
				String apiPath = (String) param[0];
				Prm_AddPersonalInfoBean bean = (Prm_AddPersonalInfoBean) param[1];
				String httpMethod = (String) param[2];

				// 调用Web服务
				HashMap<String, String> mapParam = new HashMap<String, String>();
				// Reads the activity's flag as it is when the task runs, as "0" or "1".
				mapParam.put("IsAddRemindMsg", IsAddRemindMsg+"");
				mapParam.put("UserID", bean.getUserID());
				mapParam.put("MemorandumID", bean.getInfoID());
				mapParam.put("MemorandumContent",
						bean.getMsgContent());
				mapParam.put("RemindDate", bean.getRemindDate());

				ArrayList<Rtn_AddPersonalResultBean> list = null;
				// Only "get", in any case, uses doGet; any other value, such as the "post" from
				// SetAddPersonal, posts form data.
				if ("get".equalsIgnoreCase(httpMethod)) {
					list = WebApiUtil.doGet(apiPath, mapParam,
							Rtn_AddPersonalResultBean.class, false);
				} else {
					list = WebApiUtil.doPostByForm(apiPath, mapParam,
							Rtn_AddPersonalResultBean.class);
				}

				// No data counts as failure; otherwise only the first element's result is used.
				if (list == null || list.size() == 0) {
					result = fail;
				} else {
					resultBean = list.get(0);
					switch (resultBean.getResult()) {
					case 1:
						result = success;
						break;

					default:
						// Server values other than 1 are passed through unchanged, so
						// onPostExecute can handle 3 and 4 itself.
						result = resultBean.getResult();
						break;
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// When the screen is destroyed, no result is shown and the click flag is not cleared.
			if (!mIsActivityDestroy) {
				//结果
				if (result == no_network) {
					toast(R.string.no_network);
				} else if (result == success) {
					if (mInfoID != null && !"".equals(mInfoID)) {
						toast(R.string.info_modify_success);
					} else {
						toast(R.string.info_create_success);
					}
					// The screen closes only on success; each other outcome leaves it open and
					// clears the flag so the user can try again.
					finish();
				} else if (result == 3) {
					if (mInfoID != null && !"".equals(mInfoID)) {
						toast("修改失败！该备忘已不存在");
					} else {
						toast(R.string.info_create_fail);
					}
				} else if (result == 4) {
					toast(R.string.notice_sendTimeError_create_activity);
				} else if (mInfoID != null && !"".equals(mInfoID)) {
					toast(R.string.info_modify_fail);
				} else {
					toast(R.string.info_create_fail);
				}
				mIsClickButton = false;
			}

		}
	}

	/**
	 * TextView的内容改变监听器
	 */
	private class TextChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs on each edit, so with the length filter the counter goes from "0/200" up to
			// "200/200".
			mCurrentNumText.setText(s.length() + "/" + MAX_INPUT_LENGTH);
		}

	}

	/**
	 * View点击监听器
	 *
	 */
	private class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.backImageView: {
					// With non-blank content the user is asked to confirm before leaving; blank
					// content closes the screen at once.
					String contentText = mContentText.getText().toString().trim();
					if(isNotEmpty(contentText)) {
						showExitDialog();
					} else {
						InfoCreatePersonalActivity.this.finish();
					}
					break;
				}

				case R.id.timeImageView:
				case R.id.timeText: {
					// The picker's confirm callback is the only place that writes the time text
					// after init.
					DateTimeDialog.showDateTimePickerDialog(InfoCreatePersonalActivity.this, new DateTimeDialog.OnDateTimeListener() {
						@Override
						public void confirm(String dateTime) {
							mTimeText.setText(dateTime);
						}
					});
					break;
				}
				case R.id.confirmButton: {
					if (!mIsClickButton) {
						mIsClickButton = true;
						String content = mContentText.getText().toString().trim();
						String time = mTimeText.getText().toString();

						if (!"".equals(content) && !"".equals(time)) {
							addPersonalInfoByNet(content, time);
						} else {
							toast(R.string.info_please_complete_input);
							mIsClickButton = false;
						}
					} else {
						toast(R.string.info_is_creating);
					}
					break;
				}
				default:
					break;
			}
		}

	}

	/**
	 * 监听Back按键
	 */
	@Override
	public void onBackPressed() {
		// Same rule as the back icon: non-blank content leads to the confirm dialog instead of a
		// direct exit.
		String contentText = mContentText.getText().toString().trim();
		if(isNotEmpty(contentText)) {
			showExitDialog();
		} else {
			super.onBackPressed();
			this.finish();
		}
	}

}
