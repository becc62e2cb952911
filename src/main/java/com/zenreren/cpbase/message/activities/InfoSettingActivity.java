/*
 * Notification settings screen with a do-not-disturb switch and a list of message groups, each of
 * which opens a child settings screen. The switch state is cached in an int preference keyed by
 * user ID (1 on, 0 off, default 1). That cached value is shown at startup and then replaced by the
 * server's value when SettingListAsyncTask returns. Flipping the switch runs SettingAsyncTask,
 * which updates the preference and the list's enabled state only after the server accepts; on
 * failure the switch is reset from the preference. openView and closeView tie the list's enabled
 * state to the switch.
 */
package com.zenreren.cpbase.message.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.InfoGlobal;
import com.zenreren.cpbase.message.bean.Rtn_InfoSettingRootBean;
import com.zenreren.cpbase.message.bean.Rtn_Result;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.ShSwitchView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alvoria.adapter.CommonBaseAdapter;
import com.alvoria.adapter.ViewHolder;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoSettingActivity extends BaseComActivity {
	private ListBaseAdapter mListAdapter = null;
	@ViewInject(R.id.tottleSetting)
	private ShSwitchView tottleSetting;
	@ViewInject(R.id.refreshListView1)
	private PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.setting_text)
	LinearLayout setting_text;
	private PullListView mPullListView;
	private ArrayList<Rtn_InfoSettingRootBean.GroupListBean> mDataList = null;
	int status;
	/**
	 * Built when the activity object is created, so it uses whatever CurrentUser.UserID holds at
	 * that moment, giving one key per user.
	 */
	String saveKey = CurrentUser.UserID + "infostatsus";
	int pos1 = -1;
	int pos2 = -1;
	/**
	 * Shared with SettingListAsyncTask, which creates it before the request and dismisses it
	 * afterwards.
	 */
	private LoadProgressDialog dialog = null;
	boolean isOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info_setting_activity);
		ViewUtils.inject(this);

		initActionBar();
		initView();
		regListener();

		// Sets the global InfoGlobal.SAFE_CODE from the user ID each time this screen is created.
		InfoGlobal.SAFE_CODE = EncryptUtil.reverseMD5(getUsetID());
	}


	private void regListener() {
		tottleSetting.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				// A new task is created for each change because an AsyncTask instance can be
				// executed only once.
				new SettingAsyncTask().execute(isOn);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any request code is accepted here as long as resultCode is 1; a non-null "data2" list
		// replaces the mDataList field.
		if (resultCode == 1 && intent != null) {
			ArrayList<Rtn_InfoSettingRootBean.GroupListBean> data2 = (ArrayList<Rtn_InfoSettingRootBean.GroupListBean>) intent.getSerializableExtra("data2");
			if (data2 != null) {
				mDataList = data2;
			}
			LogE("wetreg");
		}

	}

	public boolean isLocalOpen() {
		// An unset preference counts as on, which matches the default used in initView.
		return getIntPreferences(saveKey, 1) == 1;
	}

	private void initView() {
		mDataList = new ArrayList<>();
		this.mPullListView = new PullListView();
		mListAdapter = new ListBaseAdapter(this, mDataList, R.layout.info_setting_listview_item);
		mPullListView.setView(mPullToRefreshListView, mListAdapter, false, false);

		mPullListView.getListView().setDivider(null);

		// The cached value gives the switch an immediate state; the list request started below may
		// overwrite it with the server's value.
		if (getIntPreferences(saveKey, 1) == 1) {
			tottleSetting.setOn(true);
			openView();
		} else {
			tottleSetting.setOn(false);
			closeView();
		}

		new SettingListAsyncTask().execute();
	}

	// 初始化标题
	private void initActionBar() {
		// 完全自定义一个actionbar view
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar(this, R.layout.common_actionbar);// actionbar
		ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
		TextView titleText = (TextView) actionBarView.getView(R.id.titleText);

		TextView mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);
		hideViewHasSpace(mBarOperateText);
		titleText.setText(R.string.info_title);


		// 返回事件
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void setRightImg(TextView textView, int id) {
		BitmapDrawable postImg = (BitmapDrawable) getResources().getDrawable(id);// 图片
		int postImgSize = (int) getResources().getDimension(R.dimen.extra_drawable_wh);// 图片大小
		// setCompoundDrawables draws nothing without bounds; here they are set to the drawable's
		// minimum size.
		postImg.setBounds(0, 0, postImg.getMinimumWidth(), postImg.getMinimumHeight());
		textView.setCompoundDrawables(null, null, postImg, null);
	}


	/**
	 * The list is enabled only while do-not-disturb is on; the adapter is refreshed so the rows
	 * redraw for the new state.
	 */
	private void openView() {
		mPullListView.getListView().setEnabled(true);

		isOpen = true;
		mPullListView.notifyDataSetChanged();
	}

	private void closeView() {
		mPullListView.getListView().setEnabled(false);

		isOpen = false;
		mPullListView.notifyDataSetChanged();
	}

	// //////内部类

	public class OnTextClickListener implements View.OnClickListener {
		int pos;
		String nameString;

		public OnTextClickListener(int pos, String nameString) {
			this.pos = pos;
			this.nameString = nameString;
		}

		@Override
		public void onClick(View view) {
			// The group is looked up at click time, using the position captured when the row was
			// bound.
			ArrayList<Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean> list = mDataList.get(pos).getChildren();
			Intent intent = new Intent(InfoSettingActivity.this, InfoSettingChildActivity.class);
			intent.putExtra("list", list);
			intent.putExtra("data", mDataList);
			intent.putExtra("position", pos);
			intent.putExtra("name", nameString);
			// Request code 2 is not checked in onActivityResult, which reacts to resultCode 1
			// instead.
			startActivityForResult(intent, 2);

		}
	}

	// ///////////////获取设置列表请求
	private class SettingListAsyncTask extends AsyncTask<Object, Void, Integer> {
		Rtn_InfoSettingRootBean bean;
		/**
		 * These status codes are local to the task; the no-network code is returned without
		 * sending any request.
		 */
		private final int no_network = 16;
		private final int success = 17;
		private final int fail = 18;

		@Override
		protected void onPreExecute() {
			// 显示加载对话框
			dialog = LoadProgressDialog.show(InfoSettingActivity.this, false);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Integer doInBackground(Object... params) {
			// A network state of 0 means there is no connection, so the request is skipped.
			if (NetworkStateUtil.getNetworkState() == 0) {
				return no_network;
			} else {
				String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Remind/Interface/ForMobile/API_PsnI_GetMsgSettingForMobile.ashx";
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("UserID", CurrentUser.UserID);
				paramMap.put("UserType", CurrentUser.UserType + "");
				paramMap.put("UserClass", CurrentUser.UserClass + "");
				Class<Rtn_InfoSettingRootBean> cls = Rtn_InfoSettingRootBean.class;

				// 获取所有的数据
				ArrayList<Rtn_InfoSettingRootBean> resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, cls, false);

				// Only the first returned bean is used; a null or empty response, or a missing
				// group list, counts as failure.
				if (resultBeanList != null && !resultBeanList.isEmpty()) {
					bean = resultBeanList.get(0);
					if (bean.getGroupList() != null) {
						return success;
					} else {
						return fail;
					}
				} else {
					return fail;
				}

			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Any exception while dismissing is caught and printed, so the result below is still
			// handled.
			try {
				// 取消加载对话框
				if (dialog != null) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result == no_network) {
				toast(R.string.no_network);
			} else if (result == success) { // 成功，显示免打扰状态和设置列表
				showView(setting_text);
				// The server's flag overrides the cached one: 1 turns the switch on and stores 1,
				// and any other value stores 0 and disables the list.
				if (bean.getIsUndisturbed() == 1) {
					tottleSetting.setOn(true);
					saveIntPreferences(saveKey, 1);
					openView();
				} else {
					tottleSetting.setOn(false);
					saveIntPreferences(saveKey, 0);
					closeView();
				}
				// The contents are replaced inside the same list object the adapter was built
				// with, so notifyDataSetChanged shows the new groups.
				mDataList.clear();
				mDataList.addAll(bean.getGroupList());
				mListAdapter.notifyDataSetChanged();

			} else {
				toast("获取列表失败！");
			}

		}
	}

	// ///////////////免打扰设置请求
	private class SettingAsyncTask extends AsyncTask<Object, Void, Integer> {
		private final int no_network = 16;
		private final int success = 17;
		private final int fail = 18;
		boolean isOn;

		@SuppressWarnings("unchecked")
		@Override
		protected Integer doInBackground(Object... params) {
			if (NetworkStateUtil.getNetworkState() == 0) {
				return no_network;
			} else {
				String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Remind/Interface/ForMobile/API_PsnI_SetUndisturbedForMobile.ashx";
				// params[0] is the Boolean switch state. isOn belongs to this task and is read in
				// onPostExecute.
				isOn = (Boolean) params[0];
				if (isOn) {
					// status is an activity field; the request sends it as Flag, 1 for on and 0
					// for off.
					status = 1;
				} else {
					status = 0;
				}

				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("UserID", CurrentUser.UserID);
				paramMap.put("Flag", status + "");
				Class<Rtn_Result> cls = Rtn_Result.class;

				// 获取所有的数据
				ArrayList<Rtn_Result> resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, cls, false);

				if (resultBeanList != null && !resultBeanList.isEmpty()) {

					Rtn_Result bean = resultBeanList.get(0);
					// Result codes 1, 3 and 4 all count as accepted; any other code counts as
					// failure.
					if (bean.getResult() == 1 || bean.getResult() == 3 || bean.getResult() == 4) {
						return success;
					} else {
						return fail;
					}
				} else {
					return fail;
				}

			}
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (result == no_network) { // 无网路、加载失败
				toast(R.string.no_network);
				// On failure the switch is reset from the last stored value, so the screen shows
				// the state last confirmed by the server.
				if (getIntPreferences(saveKey) == 0)
					tottleSetting.setOn(false);
				else
					tottleSetting.setOn(true);

			} else if (result == success) { // 成功

				// The preference is written only after the server accepts, which keeps it in step
				// with the server.
				if (isOn) {
					saveIntPreferences(saveKey, 1);
					openView();
				} else {
					saveIntPreferences(saveKey, 0);
					closeView();
				}

			} else { // 加载失败、未知错误
				toast("免打扰设置失败！");
				if (getIntPreferences(saveKey) == 0)
					tottleSetting.setOn(false);
				else
					tottleSetting.setOn(true);
			}

		}
	}

	// ///////列表adapter
	private class ListBaseAdapter extends CommonBaseAdapter<Rtn_InfoSettingRootBean.GroupListBean> {

		public ListBaseAdapter(Context context, ArrayList<Rtn_InfoSettingRootBean.GroupListBean> dataList, int itemLayoutId) {
			super(context, dataList, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder holder, final Rtn_InfoSettingRootBean.GroupListBean bean, int position) {
			final int pos = position;
			// Each row shows its group's name, and tapping the name opens that group's child
			// settings for this row position.
			final TextView title = (TextView) holder.getView(R.id.setting_title);
			ListView listView = (ListView) holder.getView(R.id.refreshListView2);
			title.setText(bean.getMsgGroupName());
			ArrayList<Rtn_InfoSettingRootBean.GroupListBean.ChildrenBean> list = new ArrayList<>();
			title.setOnClickListener(new OnTextClickListener(pos, bean.getMsgGroupName()));
		}
	}
}
