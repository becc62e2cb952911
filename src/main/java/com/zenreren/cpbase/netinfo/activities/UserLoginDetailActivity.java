/*
 * Shows one user's login records for the date range and sort type sent by the search screen. init
 * reads the Intent extras, fills the header with name, ID, count and time span, builds the list,
 * then calls netGetUserLoginDetailInfo. That method sends the user ID, dates and sort type and
 * refills mDataList from the response. Pull gestures only end the refresh indicator, so data is
 * loaded once each time the activity is created.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.persondisk.adapter.UserLoginDetailAdapter;
import com.zenreren.cpbase.persondisk.bean.UserLoginDetailBean;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserLoginDetailActivity extends BaseActivity implements
		OnClickListener {
	private TextView nameAndID;
	private TextView loginCount;
	private TextView loginTimeSpan;
	private PullToRefreshListView mRefreshListView;// 下拉刷新listview控制对象
	private PullListView mPullListView = null;
	private UserLoginDetailAdapter mAdapter;
	private List<UserLoginDetailBean> mDataList;
	private EmptyLayout mEmptyLayout;

	private String mBaseUrl;
	private String mToken;
	private String startDate;
	private String endDate;
	private int sortType;
	/**
	 * Together with the three fields below, this comes from the search screen's row and only fills
	 * the header, apart from userID, which is also sent in the request.
	 */
	private String userID;
	private String userName;
	private String loginTime;
	private int loginSum;
	private NetUtils netUtils;

	private ProDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netinfo_user_login_detail_layout);
		findView();
		init();
		registeListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBaseUrl = CommonGlobal.mWebBaseUrl;
		mToken = CurrentUser.Token;
	}

	private void findView() {
		nameAndID = (TextView) findViewById(R.id.nameAndID);
		loginCount = (TextView) findViewById(R.id.loginCount);
		loginTimeSpan = (TextView) findViewById(R.id.loginTimeSpan);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
	}

	private void init() {
		setLeftEvent(this);
		setCenterTitle("用户上机详情");
		startDate = getIntent().getStringExtra("StartDate");
		endDate = getIntent().getStringExtra("EndDate");
		sortType = getIntent().getIntExtra("SortType", 0);
		userID = getIntent().getStringExtra("UserID");
		userName = getIntent().getStringExtra("UserName");
		loginTime = getIntent().getStringExtra("LoginTime");
		loginSum = getIntent().getIntExtra("LoginSum", 0);
		mBaseUrl = CommonGlobal.mWebBaseUrl;
		mToken = CurrentUser.Token;
		// For example, userName "A" and userID "7" display as "A(7)".
		nameAndID.setText(userName + "(" + userID + ")");
		// Shows the int as text, which is 0 when the extra is absent.
		loginCount.setText(loginSum + "");
		loginTimeSpan.setText(loginTime);
		mEmptyLayout = getEmptyLayout();
		mEmptyLayout
				.setEmptyLayoutBackgroudColor(R.color.collect_rootLinearLayout_bg_activity);
		mPullListView = new PullListView();
		mDataList = new ArrayList<UserLoginDetailBean>();
		mAdapter = new UserLoginDetailAdapter(this, mDataList);
		mPullListView.setView(mRefreshListView, null, getEmptyHeadView(),
				mAdapter, true, true);
		mPullListView.getListView().setDivider(null);
		netUtils = new NetUtils();
		// The request fires at the end of init, so the URL, token, netUtils and adapter must all
		// be set before this point.
		netGetUserLoginDetailInfo();
	}

	private void registeListener() {
		mPullListView.setOnRefreshListener(new ListPullRefreshListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivActionBarLeft:
			finish();
			break;
		default:
			break;
		}
	}

	// 获取用户上机信息
	private void netGetUserLoginDetailInfo() {
		// Created on the first load and reused afterwards.
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		}
		proDialog.show();
		String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
		// Read by position on the server: user ID, start date, end date, then sort type as a
		// string.
		String[] params = { userID, startDate, endDate, sortType + "" };
		RequestParams pm = netUtils.getParams("GetUserLoginDetailInfo", params,
				mToken);
		netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String string) {
				super.success(string);
				// Cancelled before parsing, so the dialog closes even when reading the response
				// throws.
				proDialog.cancel();
				// Any exception while reading the response clears the list and shows the empty
				// state.
				try {
					if (!TextUtils.isEmpty(string)) {
						// 请求成功
						JsonObject object = (JsonObject) netUtils
								.getResult(string);
						int error = object.get("error").getAsInt();
						// 0：成功
						if (error == 0) {
							JsonArray arr = object.get("data").getAsJsonArray();
							if (arr != null && arr.size() > 0) {
								mDataList.clear();
								for (int i = 0; i < arr.size(); i++) {
									mDataList.add(parseData(arr.get(i)
											.getAsJsonObject()));
								}
								mAdapter.notifyDataSetChanged();
							} else {
								mDataList.clear();
								mAdapter.notifyDataSetChanged();
								mEmptyLayout.setErrorType(
										3, "暂无用户上机信息");
							}
							return;
						} else if (error == 3) {
							checkToken(error);
							return;
						}
					}
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(EmptyLayout.NODATA, "暂无用户上机信息");
				} catch (Exception e) {
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(EmptyLayout.NODATA, "暂无用户上机信息");
				}
			}

			@Override
			public void fail(int error) {
				super.fail(error);
				proDialog.cancel();
				// No network and timeout show their own messages. Every other code clears the list
				// and goes through initData, which then shows the no-data message.
				switch (error) {
				case NetUtils.ERROR_NO_NETWORK:
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(
							1,
							R.string.network_no_network);
					if (proDialog != null)
						proDialog.cancel();
					break;
				case NetUtils.ERROR_TIMEOUT:
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(
							1,
							R.string.network_timeout);
					if (proDialog != null)
						proDialog.cancel();
					break;
				case NetUtils.ERROR_EXTRA:
					mDataList.clear();
					initData();
					break;
				default:
					mDataList.clear();
					initData();
					break;
				}
			}
		});
	}

	private UserLoginDetailBean parseData(JsonObject obj) {
		UserLoginDetailBean bean = new UserLoginDetailBean();
		// All four keys are required, and only timeSpan is percent-decoded. A missing key throws,
		// and the catch in success turns that into the empty state.
		bean.setIpAddress(obj.get("ipAddress").getAsString());
		bean.setLoginTime(obj.get("loginTime").getAsString());
		bean.setMachineType(obj.get("machineType").getAsInt());
		bean.setTimeSpan(Uri.decode(obj.get("timeSpan").getAsString()));
		return bean;
	}

	/**
	 * Unlike the search screen's version, this does not stop the refresh indicator. That is done
	 * separately by the pull listener.
	 */
	private void initData() {
		mAdapter.notifyDataSetChanged();
		if (mDataList.size() > 0) {
			mEmptyLayout.setVisibility(View.GONE);
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA, "暂无用户上机信息");
		}
	}

	private class ListPullRefreshListener implements
			OnPullRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down does not reload the records. It only ends the indicator.
			mPullListView.onPullRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPullListView.onPullRefreshComplete();
		}
	}
}
