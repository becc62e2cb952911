/*
 * Lets the user look up login records by a search text, using a date range and sort type taken
 * from the launching Intent, and shows the results in a pull-to-refresh list. The search button,
 * the keyboard search action, a tap on the empty layout and a pull-down all lead to
 * netGetUserLoginLogs. That method sends the query and fills mDataList, the list the adapter draws
 * from. Tapping a row opens UserLoginDetailActivity for that user with the same dates and sort
 * type. The base URL and token are read again in onResume, so later requests use the current
 * values.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.adapter.SearchUserLoginAdapter;
import com.zenreren.cpbase.netinfo.bean.SearchUserLoginBean;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for both the title-bar left button (registered through setLeftEvent) and the
 * search button.
 */
public class SearchUserLoginInfoActivity extends BaseActivity implements
		OnClickListener {
	private EditText editText;
	private TextView search;
	private PullToRefreshListView mRefreshListView;
	private PullListView mPullListView = null;
	private EmptyLayout mEmptyLayout;
	/**
	 * Backs mAdapter and is only cleared and refilled in place, so the adapter sees every change
	 * once notifyDataSetChanged is called.
	 */
	private List<SearchUserLoginBean> mDataList;
	private SearchUserLoginAdapter mAdapter;

	private String mBaseUrl;
	private String mToken;
	/**
	 * Together with endDate and sortType, this is read once from the Intent and passed unchanged
	 * to every request and to the detail screen.
	 */
	private String startDate;
	private String endDate;
	private int sortType;
	private NetUtils netUtils;

	/**
	 * Created by the first request that wants a dialog, then reused by later ones.
	 */
	private ProDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netinfo_search_user_login_layout);
		// Views must be found before init wires mRefreshListView into the list, and listeners are
		// registered last because they need mPullListView and mEmptyLayout from init.
		findView();
		init();
		registeListener();
	}

	private void findView() {
		editText = (EditText) findViewById(R.id.searchEdit);
		search = (TextView) findViewById(R.id.search);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
	}

	private void init() {
		setLeftEvent(this);
		setCenterTitle("按用户查询上机信息");
		startDate = getIntent().getStringExtra("StartDate");
		endDate = getIntent().getStringExtra("EndDate");
		// Falls back to 0 when the launcher sent no SortType.
		sortType = getIntent().getIntExtra("SortType", 0);
		mBaseUrl = CommonGlobal.mWebBaseUrl;
		mToken = CurrentUser.Token;
		mEmptyLayout = getEmptyLayout();
		mEmptyLayout
				.setEmptyLayoutBackgroudColor(R.color.white);
		mPullListView = new PullListView();
		mDataList = new ArrayList<SearchUserLoginBean>();
		mAdapter = new SearchUserLoginAdapter(this, mDataList);
		mPullListView.setView(mRefreshListView, null, getEmptyHeadView(),
				mAdapter, true, true);
		mPullListView.getListView().setDivider(null);
		netUtils = new NetUtils();
	}

	private void registeListener() {
		search.setOnClickListener(this);
		// Tapping the empty or error layout retries the search with the current text, but only
		// when that text is not blank after trimming.
		mEmptyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = editText.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					netGetUserLoginLogs(content, true);
				}
			}
		});
		editText.setOnEditorActionListener(new EditEditorActionListener());
		editText.addTextChangedListener(new EditTextChangeListener());
		mPullListView.setOnRefreshListener(new ListPullRefreshListener());
		mPullListView.setOnItemClickListener(new ItemClickListener());
	}

	// 隐藏键盘事件
	private void dismissKeyBoard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBaseUrl = CommonGlobal.mWebBaseUrl;
		mToken = CurrentUser.Token;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivActionBarLeft:
			finish();
			break;
		case R.id.search:
			// 搜索用户上机信息
			String content = editText.getText().toString().trim();
			// Whitespace-only input trims to empty and sends no request, but the keyboard is
			// dismissed either way.
			if (!TextUtils.isEmpty(content) && !"".equals(content)) {
				netGetUserLoginLogs(content, true);
			}
			dismissKeyBoard();
			break;
		default:
			break;
		}
	}

	private void netGetUserLoginLogs(String searchContent, boolean needProdialog) {
		// Pull-down refresh passes false because the list already shows its own refresh indicator.
		if (needProdialog) {
			if (proDialog == null) {
				proDialog = ProDialog.show(this);
			}
			proDialog.show();
		}
		String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
		// The server reads these by position: school ID, search text, start date, end date, then
		// sort type as a string (for example sortType 2 is sent as "2").
		String[] params = { CurrentUser.SchoolID, searchContent, startDate,
				endDate, sortType + "" };
		RequestParams pm = netUtils.getParams("GetUserLoginLogs", params,
				mToken);
		netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String string) {
				super.success(string);
				if (proDialog != null)
					proDialog.cancel();
				// The refresh indicator is stopped before the response is examined, so it ends on
				// every success path.
				mPullListView.onPullRefreshComplete();
				// Error 0 with rows replaces the list, and error 0 with no rows clears it and
				// shows the no-data message. Error 3 goes to checkToken and leaves the list
				// untouched. An empty body or any other error code falls through to the clear and
				// no-data block below.
				if (!TextUtils.isEmpty(string)) {
					// 请求成功
					JsonObject object = (JsonObject) netUtils.getResult(string);
					int error = object.get("error").getAsInt();
					// 0：成功
					if (error == 0) {
						JsonArray arr = object.get("data").getAsJsonArray();
						if (arr != null && arr.size() > 0) {
							// Clearing first makes a new search replace the old results instead of
							// appending to them.
							mDataList.clear();
							for (int i = 0; i < arr.size(); i++) {
								mDataList.add(parseUserLoginData(arr.get(i)
										.getAsJsonObject()));
							}
							mAdapter.notifyDataSetChanged();
							mEmptyLayout.setVisibility(View.GONE);
						} else {
							mDataList.clear();
							mAdapter.notifyDataSetChanged();
							mEmptyLayout.setErrorType(EmptyLayout.NODATA,
									"未搜索到相关信息");
						}
						return;
					} else if (error == 3) {
						checkToken(error);
						return;
					}
				}
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				mEmptyLayout.setErrorType(EmptyLayout.NODATA, "未搜索到相关信息");
			}

			@Override
			public void fail(int error) {
				super.fail(error);
				mPullListView.onPullRefreshComplete();
				// No network and timeout each show a network error with their own message.
				// ERROR_EXTRA and every other code clear the list and let initData show the
				// no-data message. The dialog is cancelled in each branch.
				switch (error) {
				case NetUtils.ERROR_NO_NETWORK:
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
							R.string.network_no_network);
					if (proDialog != null)
						proDialog.cancel();
					break;
				case NetUtils.ERROR_TIMEOUT:
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
							R.string.network_timeout);
					if (proDialog != null)
						proDialog.cancel();
					break;
				case NetUtils.ERROR_EXTRA:
					mDataList.clear();
					initData();
					if (proDialog != null)
						proDialog.cancel();
					break;
				default:
					mDataList.clear();
					initData();
					if (proDialog != null)
						proDialog.cancel();
					break;
				}
			}
		});
	}

	/**
	 * Every caller here clears mDataList first, so in practice this ends in the no-data message
	 * after refreshing the adapter and stopping the refresh indicator.
	 */
	private void initData() {
		mPullListView.onPullRefreshComplete();
		mAdapter.notifyDataSetChanged();
		if (mDataList.size() > 0) {
			mEmptyLayout.setVisibility(View.GONE);
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA, "未搜索到相关信息");
		}
	}

	private SearchUserLoginBean parseUserLoginData(JsonObject obj) {
		SearchUserLoginBean bean = new SearchUserLoginBean();
		// The name is percent-decoded before it is stored. All four keys must be present, because
		// a missing member makes get return null and the following call throw.
		bean.setUserName(Uri.decode((obj.get("userName").getAsString())));
		bean.setUserID(obj.get("userID").getAsString());
		bean.setLoginCount(obj.get("loginCount").getAsInt());
		bean.setLoginTimeSpan(obj.get("loginTimeSpan").getAsString());
		return bean;
	}

	@Override
	public void startActivity(Intent intent) {
		// This override covers every start from this activity, including row clicks. A null intent
		// is ignored, and an unresolvable one is swallowed, so no slide transition runs.
		if (intent != null) {
			try {
				super.startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	private class ListPullRefreshListener implements
			OnPullRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String content = editText.getText().toString().trim();
			// With no search text, a pull-down empties the list and shows the empty state without
			// sending a request.
			if (TextUtils.isEmpty(content)) {
				// 查询条件为空
				mDataList.clear();
				initData();
			} else {
				netGetUserLoginLogs(content, false);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// There is no paging, so a pull-up only ends the indicator.
			mPullListView.onPullRefreshComplete();
		}
	}

	private class EditEditorActionListener implements
			TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView textView, int actionId,
				KeyEvent keyEvent) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// 搜索用户
				String content = editText.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					netGetUserLoginLogs(content, true);
				}
				dismissKeyBoard();
			}
			// Returns true for every action, so the editor event counts as handled even when it is
			// not a search.
			return true;
		}
	}

	private class EditTextChangeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Any edit hides the empty or error layout. The list is emptied only when the text
			// becomes exactly empty, so leftover spaces keep the old results.
			mEmptyLayout.setVisibility(View.GONE);
			String content = arg0.toString();
			if ("".equals(content)) {
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	}

	private class ItemClickListener implements OnListItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
			// The click position is used directly as the index into mDataList.
			SearchUserLoginBean bean = mDataList.get(i);
			Intent intent = new Intent();
			intent.setClass(SearchUserLoginInfoActivity.this,
					UserLoginDetailActivity.class);
			// Passing the row's name, count and time span lets the detail screen fill its header
			// without a separate query.
			intent.putExtra("StartDate", startDate);
			intent.putExtra("EndDate", endDate);
			intent.putExtra("SortType", sortType);
			intent.putExtra("UserID", bean.getUserID());
			intent.putExtra("UserName", bean.getUserName());
			intent.putExtra("LoginTime", bean.getLoginTimeSpan());
			intent.putExtra("LoginSum", bean.getLoginCount());
			startActivity(intent);
		}
	}
}
