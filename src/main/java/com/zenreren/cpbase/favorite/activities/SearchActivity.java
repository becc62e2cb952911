/*
 * Runs a keyword search over the user's favorited resources and lets the user sort them, open them
 * or remove them from favorites. The search button, the keyboard search action, the empty-layout
 * retry, the sort popup and onRestart all lead to updateCollectListByNet. That method sends a
 * "Query" request and refills mDataList, the list shared with FavoriteSearchAdapter; deletions
 * remove rows from the same list in place. Tapping a result splits its Android link into package,
 * activity and payload. An installed app has its version checked on a worker thread before launch;
 * for an app that is not installed, package info is fetched and a download through
 * StudyDownloadService is offered.
 */
package com.zenreren.cpbase.favorite.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.favorite.adapter.FavoriteAdapter;
import com.zenreren.cpbase.favorite.adapter.FavoriteSearchAdapter;
import com.zenreren.cpbase.favorite.bean.AppBean;
import com.zenreren.cpbase.favorite.bean.Bean;
import com.zenreren.cpbase.favorite.bean.ResBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.study.service.StudyDownloadService;
import com.zenreren.cpbase.study.util.StudyUtil;
import com.zenreren.cpbase.utils.FtpServerUtil;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.NetUtils.SimpleNetCallBack;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class SearchActivity extends BaseActivity implements OnClickListener {
	private PopupWindow sortWindow;

	private PullToRefreshListView mPullToRefreshListView;
	private PullSlideListView mPullSlideListView = null;

	private FavoriteSearchAdapter mAdapter;
	/**
	 * Backing list owned by this activity and given to FavoriteSearchAdapter at construction, so
	 * every clear, addAll or remove here must be followed by notifyDataSetChanged for the rows to
	 * redraw.
	 */
	private ArrayList<Bean> mDataList;

	private NetUtils netUtils;
	/**
	 * Shared by the search and the app-version check. It is created lazily, and only when the
	 * network state is nonzero, so it can stay null; every cancel site checks for null and
	 * isShowing first.
	 */
	private ProDialog proDialog;

	private EmptyLayout mEmptyLayout;
	private LinearLayout mOperateLL;

	private EditText mEditView;
	private TextView mSort;

	private AutoBgImageView mBackImageView;

	private String mBaseUrl;
	private String mToken;

	private boolean mIsRefreshing = false;

	/**
	 * Set in onDestroy and read by the version-check handler and GetAppInfo.onPostExecute, whose
	 * results can arrive after the screen is gone; both return without touching the UI when it is
	 * true.
	 */
	private boolean mIsActivityDestroy = false;

	/**
	 * Filled by CheckAppVersionThread from the version service reply. Index 0 decides between
	 * launching and offering an update, and downloadApp reads index 1 as the version and index 2
	 * as the URL.
	 */
	private List<String> appVersionResult;

	/**
	 * Column names sent to the server as the sort field; they pair with ASC or DESC as the sort
	 * direction.
	 */
	private final String UPDATE_TIME = "CollectTime";
	private final String RES_NAME = "ResName";

	/**
	 * Sort codes kept in mCurrentSort. Each code maps to one column and direction in
	 * updateCollectListByNet and to one highlighted arrow in showSortWindow.
	 */
	private final int UPDATE_TIME_UP = 1;
	private final int UPDATE_TIME_DOWN = 2;
	private final int RES_NAME_DOWN = 3;
	private final int RES_NAME_UP = 4;

	private final String ASC = "ASC";
	private final String DESC = "DESC";
	/**
	 * Starts at UPDATE_TIME_UP, so the first query orders by collect time ascending until the user
	 * picks another sort.
	 */
	private int mCurrentSort = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_search_activity_layout);
		initToolBar(R.layout.hinata_moduls_search_actionbar_layout);
		findView();
		init();
		registerListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		// Re-reads the base URL and token, which may have changed while another screen was in
		// front, then repeats the search with whatever text is still in the box.
		super.onRestart();
		mBaseUrl = CommonGlobal.mWebBaseUrl;
		mToken = CurrentUser.Token;
		updateCollectListByNet();
		dismissKeyBoard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsActivityDestroy = true;
	}

	private void findView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);

		mOperateLL = (LinearLayout) findViewById(R.id.operateLL);
		mSort = (TextView) findViewById(R.id.sort);

		// The shared layout has batch-operation controls that this search screen never shows.
		findViewById(R.id.batchOperateLL).setVisibility(View.GONE);
		findViewById(R.id.batchOperate).setVisibility(View.GONE);
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		mBaseUrl = CommonGlobal.mWebBaseUrl;
		mToken = CurrentUser.Token;
		// The sort bar stays hidden until a search returns at least one row.
		mOperateLL.setVisibility(View.GONE);
		mPullSlideListView = new PullSlideListView();
		mDataList = new ArrayList<Bean>();
		netUtils = new NetUtils();
		initActionBar();
		appVersionResult = new ArrayList<String>();

		mEmptyLayout = getEmptyLayout();
		mAdapter = new FavoriteSearchAdapter(this, mDataList, R.layout.favorite_activity_listview_item, R.layout.favorite_delete_res_with_move);
		mEmptyLayout.setEmptyLayoutBackgroudColor(R.color.collect_rootLinearLayout_bg_activity);
		// Binds the adapter to the pull-to-refresh list; the separator lines are then removed from
		// its inner ListView.
		mPullSlideListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mAdapter, true, true);
		mPullSlideListView.getListView().setDivider(null);
	}

	private void initActionBar() {
		// The back arrow, search box and search button belong to the custom toolbar inflated by
		// initToolBar, so onCreate must call initToolBar before init for these lookups to succeed.
		AutoBgImageView mBackImageView = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft);
		mEditView = (EditText) toolbar.findViewById(R.id.etSearch);
		TextView mSearchTextView = (TextView) toolbar.findViewById(R.id.tvOperate);
		mBackImageView.setOnClickListener(this);
		mSearchTextView.setOnClickListener(this);
	}

	private void registerListener() {
		mSort.setOnClickListener(this);
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
		mPullSlideListView.setOnItemClickListener(new ResClickListener());
		mEditView.setOnEditorActionListener(new EditEditorActionListener());
		// Tapping the empty or error layout retries the same query.
		mEmptyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateCollectListByNet();
			}
		});
		mEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit hides a previous empty or error state and shows the list again.
				mEmptyLayout.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				// Clearing the box wipes the results and hides the sort bar without sending a
				// request.
				if("".equals(s.toString())){
					mDataList.clear();
					mAdapter.notifyDataSetChanged();

					mOperateLL.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		mAdapter.setOnDeleteListener(new FavoriteAdapter.OnDeleteListener()
        {
            @Override
            public void onDelete(int position)
            {
				// Position indexes mDataList directly. The cast holds because parseJson only
				// creates ResBean items.
				ResBean bean = (ResBean) mDataList.get(position);
				createDeleteResDialog(R.string.favorite_delete_res_hint, bean, position);
            }
        });
	}

	private void createDeleteResDialog(int msgID, final ResBean bean, final int position) {
		// Nothing is sent until the user confirms. The resource and folder IDs go to the server
		// with method "CancelCollectedRes", and position is kept so the matching row can be
		// removed on success.
		WindowUtil.showSysAlertDialog(this, getString(msgID), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteCollectByNet(bean.getResID(), bean.getFolderID(), "CancelCollectedRes", position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivActionBarLeft:
			finish();
			break;
		case R.id.sort:
			showSortWindow(v);
			break;
		case R.id.tvOperate:
			// Old rows are cleared first, so they are not shown while the new request is in
			// flight.
			mDataList.clear();
			mAdapter.notifyDataSetChanged();
			updateCollectListByNet();
			dismissKeyBoard();
			break;
		default:
			break;
		}
	}

	private void showSortWindow(View parent) {
		// A fresh popup is inflated on every tap, so its arrow icons always start from the layout
		// defaults before the current choice is highlighted.
		View mMenuView = getLayoutInflater().inflate(R.layout.favorite_sort_window_layout, null);
		sortWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.alert_layout);
		ImageView timeUpIV = (ImageView) mMenuView.findViewById(R.id.iv_uptime_sort_up);
		ImageView timeDownIV = (ImageView) mMenuView.findViewById(R.id.iv_uptime_sort_down);
		ImageView nameUpIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_up);
		ImageView nameDownIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_down);

		// Marks the arrow for the current sort; any other code falls back to highlighting the
		// time-descending arrow.
		switch (mCurrentSort) {
		case UPDATE_TIME_UP:
			timeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
			break;
		case UPDATE_TIME_DOWN:
			timeDownIV.setImageResource(R.drawable.sort_down_select);
			break;
		case RES_NAME_DOWN:
			nameDownIV.setImageResource(R.drawable.sort_down_select);
			break;
		case RES_NAME_UP:
			nameUpIV.setImageResource(R.drawable.resshare_sort_up_select);
			break;
		default:
			timeDownIV.setImageResource(R.drawable.sort_down_select);
			break;
		}

		SortMenuClickListener listener = new SortMenuClickListener();
		sortWindow.setFocusable(true);
		sortWindow.setOutsideTouchable(true);
		// The popup is given a background drawable so that, together with setOutsideTouchable, a
		// touch outside the popup dismisses it.
		sortWindow.setBackgroundDrawable(new ColorDrawable());
		layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down));
		sortWindow.setAnimationStyle(R.style.PopupDownAnimation);
		// Opens the window above the anchor instead of below it: for a 48 px anchor and a 300 px
		// window the y offset is -(48 + 300) = -348.
		int height = getResources().getDimensionPixelSize(R.dimen.favorite_sort_window_height);
		showAsDropDown(sortWindow, parent, 0, -(parent.getHeight() + height));
		timeUpIV.setOnClickListener(listener);
		timeDownIV.setOnClickListener(listener);
		nameUpIV.setOnClickListener(listener);
		nameDownIV.setOnClickListener(listener);

		// A release anywhere on the menu's root view that the arrow icons do not handle closes the
		// popup; returning true consumes every touch on the root.
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sortWindow.dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * 设置排序方式的点击事件的监听
	 */
	private class SortMenuClickListener implements OnClickListener {
		String sortType;
		String sortClass;

		@Override
		public void onClick(View v) {
			// Only the four arrow icons use this listener. Each click stores its code in
			// mCurrentSort, and updateCollectListByNet rebuilds column and direction from that
			// code, so the request matches the stored choice. The popup is closed after the query
			// is started.
			switch (v.getId()) {
			case R.id.iv_uptime_sort_up:
				sortType = ASC;
				sortClass = UPDATE_TIME;
				mCurrentSort = UPDATE_TIME_UP;
				break;
			case R.id.iv_uptime_sort_down:
				sortType = DESC;
				sortClass = UPDATE_TIME;
				mCurrentSort = UPDATE_TIME_DOWN;
				break;
			case R.id.iv_name_sort_up:
				sortType = ASC;
				sortClass = RES_NAME;
				mCurrentSort = RES_NAME_UP;
				break;
			case R.id.iv_name_sort_down:
				sortType = DESC;
				sortClass = RES_NAME;
				mCurrentSort = RES_NAME_DOWN;
				break;
			}
			updateCollectListByNet();
			sortWindow.dismiss();
		}

	}

	private void dismissKeyBoard() {
		// Hides the soft keyboard through the search box's window token, after a search or on
		// return to this screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
	}

	private void updateCollectListByNet() {
		String searchContent = mEditView.getText().toString();
		// Shows the progress dialog for this request, creating it on first use only if the network
		// state is nonzero.
		if (proDialog == null) {
			if (FtpServerUtil.getNetworkState() != 0) {
				proDialog = ProDialog.show(this);
			}
		} else {
			proDialog.show();
		}
		String url = mBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";
		String sortClass = UPDATE_TIME;
		String sortType = ASC;
		// Turns the stored sort code into request values; for example, code 3 gives column
		// "ResName" and direction "DESC". Any code outside 1 to 4 falls back to name descending.
		switch (mCurrentSort) {
		case UPDATE_TIME_UP:
			sortClass = UPDATE_TIME;
			sortType = ASC;
			break;
		case UPDATE_TIME_DOWN:
			sortClass = UPDATE_TIME;
			sortType = DESC;
			break;
		case RES_NAME_DOWN:
			sortClass = RES_NAME;
			sortType = DESC;
			break;
		case RES_NAME_UP:
			sortClass = RES_NAME;
			sortType = ASC;
			break;
		default:
			sortClass = RES_NAME;
			sortType = DESC;
			break;
		}
		String[] params = { searchContent, sortClass, sortType };
		// The search text, column and direction travel in that order with method "Query" and the
		// current token.
		RequestParams pm = netUtils.getParams("Query", params, mToken);
		netUtils.get(url, pm, this, false, new SimpleNetCallBack() {
			@Override
			public void success(String response) {
				super.success(response);
				if (proDialog != null&&proDialog.isShowing()) {
					proDialog.cancel();
				}
				// Whatever parseJson returns replaces the list. An empty result, which parseJson
				// also gives for unparsable JSON, shows the no-result layout instead of rows.
				ArrayList<Bean> collectBeanList = parseJson(response);
				mDataList.clear();
				if (collectBeanList != null && collectBeanList.size() > 0) {
					mDataList.addAll(collectBeanList);
					mAdapter.notifyDataSetChanged();

					mOperateLL.setVisibility(View.VISIBLE);
				} else {
					mOperateLL.setVisibility(View.GONE);

					mEmptyLayout.setErrorType(EmptyLayout.NO_SEARCH_RESULT, R.string.personal_resshare_search_no_data);
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void fail(int error) {
				super.fail(error);
				if (proDialog != null&&proDialog.isShowing()) {
					proDialog.cancel();
				}
				// Code 100 is shown as no network and 101 as a timeout; every other failure is
				// shown as an empty search. All three clear the list and hide the sort bar.
				switch (error) {
				case 100:
					mDataList.clear();
					mOperateLL.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_no_network);
					break;
				case 101:
					mDataList.clear();
					mOperateLL.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
					break;
				default:
					mDataList.clear();
					mOperateLL.setVisibility(View.GONE);
					mEmptyLayout.setErrorType(EmptyLayout.NO_SEARCH_RESULT, R.string.personal_resshare_search_no_data);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}

		});
	}

	private ArrayList<Bean> parseJson(String json) {
		// Expects an object whose "data" member holds a "ResList" array, and builds one ResBean
		// per element.
		ArrayList<Bean> result = new ArrayList<Bean>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray resArray = object.getJSONObject("data").getJSONArray("ResList");
			for (int i = 0; i < resArray.length(); i++) {
				// Any missing key throws JSONException. The loop then stops, and the beans parsed
				// before that element are still returned.
				JSONObject opt = (JSONObject) resArray.opt(i);
				ResBean bean = new ResBean();
				bean.setResID(opt.getString("ResID"));

				// Name, abstract and collect time arrive URI-encoded and are decoded; the links,
				// remark and IDs are stored as received.
				String name = Uri.decode(opt.getString("ResName"));
				bean.setResName(name);
				bean.setName(name);

				String resAbstract = Uri.decode(opt.getString("ResAbstract"));
				bean.setResAbstract(resAbstract);

				String time = Uri.decode(opt.getString("CollectTime"));
				bean.setTime(time);
				bean.setCollectTime(time);

				bean.setResLinkForAndroid(opt.getString("ResLinkForAndroid"));
				bean.setResLinkForIos(opt.getString("ResLinkForIos"));
				bean.setResRemark(opt.getString("ResRemark"));
				bean.setFolderID(opt.getString("FolderID"));
				bean.setSysID(opt.getString("SysID"));
				// Every parsed item is marked with favorite type "Res".
				bean.setFavoriteType("Res");
				bean.setIsValidity(opt.getString("IsValidity"));
				result.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void deleteCollectByNet(String id, String folderID, final String method, final int position) {
		// Sends the given service method with the resource ID and folder ID to the same endpoint
		// used for search. Only a confirmed result code 1 removes the row at position; every other
		// outcome leaves the list as it was, apart from the network failures handled in fail.
		String baseUrl = mBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";
		RequestParams pm = netUtils.getParams(method, new String[] { id, folderID }, mToken);
		netUtils.get(baseUrl, pm, this, false, new SimpleNetCallBack() {
			@Override
			public void success(String response) {
				super.success(response);
				if (!TextUtils.isEmpty(response)) {
					try {
						// A reply with a nonzero "error" field is passed to checkToken instead of
						// being read further.
						JsonElement result = netUtils.getResult(response);
						JsonObject action = result.getAsJsonObject();
						int error = action.get("error").getAsInt();
						if (error == 0) {
							JsonArray dataArry = action.get("data").getAsJsonArray();
							// The outcome code is the "result" string of the first element of
							// "data". For example, "1" becomes key 1 and removes the row.
							String keyString = dataArry.get(0).getAsJsonObject().get("result").getAsString();
							int key = Integer.valueOf(keyString);
							switch (key) {
								case 1:
									mDataList.remove(position);
									toast(R.string.expert_toast_collect_cancel_success);
									break;
								case 2:
									// Codes 2, 3 and 4 and any other value keep the row and show
									// the failure text followed by a reason string.
									toast(getString(R.string.set_no_favorite)+getString(R.string.operate_result_2));
									break;
								case 3:
									toast(getString(R.string.set_no_favorite)+getString(R.string.operate_result_3));
									break;
								case 4:
									toast(getString(R.string.set_no_favorite)+getString(R.string.operate_result_5));
									break;
								default:
									toast(getString(R.string.set_no_favorite)+getString(R.string.operate_result_4));
									break;
							}
						} else {
							checkToken(error);
						}
					} catch(Exception e) {
						toast(R.string.set_no_favorite);
					}
				}
				// After the last row is removed, the no-favorites layout replaces the empty list.
				if (mDataList.size() == 0) {
					mOperateLL.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();

					mEmptyLayout.setErrorType(EmptyLayout.NODATA, R.string.favorite_has_no_favorite);
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void fail(int error) {
				super.fail(error);
				// A lost network (100) or timeout (101) clears the whole list and shows an error
				// layout; other failures keep the rows and only toast.
				if (error == 100) {
					mDataList.clear();
					mOperateLL.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();

					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				} else if (error == 101) {
					mDataList.clear();
					mOperateLL.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();

					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.resultquery_network_timeout);
				} else {
					toast(R.string.set_no_favorite);
					if (mDataList.size() == 0) {
						mDataList.clear();
						mOperateLL.setVisibility(View.GONE);
						mAdapter.notifyDataSetChanged();

						mEmptyLayout.setErrorType(EmptyLayout.NODATA, R.string.favorite_has_no_favorite);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 获取appversion更新接口，检查app版本更新（弹出更新对话框）
	 */
	private class CheckAppVersionThread extends Thread {
		/**
		 * Launch target taken from the tapped link: package and activity name build the
		 * ComponentName, and data is passed as the "Data" extra.
		 */
		private AppBean app;
		private String packageName;
		private String appVersion;
		private String activityName;
		private String data;

		CheckAppVersionThread(AppBean app, String packageName, String appVersion, String activityName, String data) {
			this.app = app;
			this.packageName = packageName;
			this.appVersion = appVersion;
			this.activityName = activityName;
			this.data = data;
		}

		@Override
		public void run() {
			// Runs off the UI thread. No network gives message 101, and a null reply or a reply
			// that cannot be read gives 102. A reply with properties gives 100; an empty reply
			// leaves what at 0, so the handler only dismisses the progress dialog.
			Message msg = new Message();
			if (FtpServerUtil.getNetworkState() == 0) {
				msg.what = 101;
			} else {
				String[] paramNames = { "packageName", "appVersion" };
				String[] paramValues = { packageName, appVersion };
				String serviceUrl = mBaseUrl + "Base/WS/Service_BasicForMobile.asmx";
				Object object = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/", "WS_Base_CheckAndroidAppVersionByPackageName", paramNames,
						paramValues, serviceUrl, 6000);
				if (object == null) {
					msg.what = 102;
				} else {
					try {
						SoapObject rootElement = (SoapObject) object;
						object = rootElement.getProperty("WS_Base_CheckAndroidAppVersionByPackageNameResult");
						SoapObject getXmlString = (SoapObject) object;
						int count = getXmlString.getPropertyCount();

						// The shared list is cleared and refilled on this worker thread, then read
						// by the handler only after sendMessage.
						appVersionResult.clear();
						for (int i = 0; i < count; i++) {
							appVersionResult.add(String.valueOf(getXmlString.getProperty(i)));
						}
						if (appVersionResult.size() != 0) {
							msg.what = 100;
						}
					} catch (Exception e) {
						msg.what = 102;
					}
				}
			}
			handler.sendMessage(msg);
		}

		/**
		 * Created as a field while the thread object is being constructed in onItemClick, so it
		 * binds to the UI thread's looper and handleMessage can touch views.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mIsActivityDestroy) {
					return;
				}
				if (proDialog != null&&proDialog.isShowing()) {
					proDialog.cancel();
				}
				switch (msg.what) {
				case 100:
					// What 100 is only sent when the list is non-empty, so index 0 exists. Value
					// "0" launches the app; any other value offers an update.
					if ("0".equals(appVersionResult.get(0))) {
						try {
							LoginOperate login = new LoginOperate(SearchActivity.this);
							// User state 1 launches the target at once. Otherwise polling stops
							// and the login dialog opens; a successful login restarts polling and
							// launches the target, and exiting the dialog closes this screen.
							int state = login.getCurrentUserState();
							if (1==state) {
								try {
									ComponentName cn = new ComponentName(packageName, activityName);
									Intent intent = new Intent();
									intent.putExtra("Data", data);
									intent.putExtra("Flag", true);
									intent.setComponent(cn);
									startActivity(intent);
								} catch (Exception e) {
									toast(R.string.favorite_app_cannot_open);
								}
							} else {
								InfoPollingUtil.stopPolling(SearchActivity.this);
								login.openLoginDialog(new LoginBack() {
									@Override
									public void loginSuccess() {
										try {
											InfoPollingUtil.startPolling(SearchActivity.this);
											ComponentName cn = new ComponentName(packageName, activityName);
											Intent intent = new Intent();
											intent.putExtra("Data", data);
											intent.putExtra("Flag", true);
											intent.setComponent(cn);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
											toast(R.string.favorite_app_cannot_open);
										}
									}
								}, false, true, new ExitBack() {
									@Override
									public void exit() {
										finish();
									}
								});
							}
						} catch (Exception e) {
						}
					} else {
						// The prompt text is the AppBean name, "该应用" here, followed by the update
						// string.
						showUpdateDialog(app, R.string.study_have_update, "upDate");
					}
					break;

				case 101:
					toast(R.string.network_no_network);
					break;
				case 102:
					toast(R.string.study_tosat_get_data_fail);
					break;
				}
			}
		};
	}

	private void showUpdateDialog(final AppBean bean, int stringID, final String type) {
		// Asks once before downloading. Network state 1 starts the download right away; any other
		// state shows a second confirmation first.
		WindowUtil.showSysAlertDialog(this, bean.getName() + getString(stringID), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int netState = FtpServerUtil.getNetworkState();
				if (1 == netState) {
					downloadApp(bean, type);
				} else {
					showNotWifiDialog(bean, type);
				}
			}
		});
	}

	private void showNotWifiDialog(final AppBean app, final String type) {
		WindowUtil.showSysAlertDialog(this, getString(R.string.personal_resshare_not_wifi_state_hint), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadApp(app, type);
			}
		});
	}

	private void downloadApp(AppBean app, String type) {
		// The download service gets the app name and a target path of Constant.STUDY_APP_APK plus
		// the name plus ".apk"; for the name "该应用" the file is "该应用.apk".
		Intent intent = new Intent(this, StudyDownloadService.class);
		intent.putExtra("Flag", true);
		intent.putExtra("name", app.getName());
		// "upDate" takes version and URL from the version service reply; any other type takes them
		// from the AppBean.
		if ("upDate".equals(type)) {
			intent.putExtra("url", appVersionResult.get(2));
			intent.putExtra("version", appVersionResult.get(1));
		} else {
			intent.putExtra("url", app.getUrl());
			intent.putExtra("version", app.getVersion());
		}

		String target = Constant.STUDY_APP_APK + app.getName() + ".apk";
		intent.putExtra("target", target);
		startService(intent);
	}

	/**
	 * Fetches package info for an app that is not installed and, on success, offers its download.
	 * Only params[0], the package name, is sent.
	 */
	private class GetAppInfo extends AsyncTask<String, Void, Boolean> {
		private AppBean bean;

		@Override
		protected Boolean doInBackground(String... params) {
			String[] paramNames = { "packageName" };
			String[] paramValues = { params[0] };
			String serviceUrl = mBaseUrl + "Base/WS/Service_BasicForMobile.asmx";
			Object object = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/", "WS_Base_GetAndroidPackageInfoByPackageName", paramNames, paramValues,
					serviceUrl, 6000);
			if (object == null) {
				return false;
			} else {
				StudyUtil util = new StudyUtil();
				SoapObject rootElement = (SoapObject) object;
				object = rootElement.getProperty("WS_Base_GetAndroidPackageInfoByPackageNameResult");
				try {
					// A null parse result is treated like a failed request, and onPostExecute then
					// shows the data-exception toast.
					bean = util.xmlParseFavoriteData(object.toString());
					if (bean != null) {
						return true;
					} else {
						return false;
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Nothing is shown if the activity was destroyed while the request ran.
			if (!mIsActivityDestroy) {
				if (result) {
					showUpdateDialog(bean, R.string.study_is_download, "normal");
				} else {
					toast(R.string.data_exception);
				}
			}
		}

	}

	@Override
	public void startActivity(Intent intent) {
		if (null != intent) {
			try {
				super.startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * Both pull gestures finish at once without reloading, so the list changes only through
	 * explicit searches.
	 */
	private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPullSlideListView.onPullDownRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPullSlideListView.onPullUpRefreshComplete();
		}
	}

	private class ResClickListener implements OnListItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
			// Positions at or past the list size are ignored.
			if (rawPosition < mDataList.size()) {
				ResBean bean = (ResBean) mDataList.get(rawPosition);
				// Only an IsValidity of "1" can be opened; any other value reports that the
				// resource was deleted.
				if ("1".equals(bean.getIsValidity())) {
					String resLinkForAndroid = bean.getResLinkForAndroid();
					String spitString = "%@%";
					// A link without the "%@%" separator is assumed to be URI-encoded and is
					// decoded before splitting.
					if (!resLinkForAndroid.contains(spitString)) {
						resLinkForAndroid = Uri.decode(resLinkForAndroid);
					}
					String[] linkArray = resLinkForAndroid.split(spitString);
					// Three parts are read as package, activity and data; for example,
					// "pkg%@%Act%@%x" splits into "pkg", "Act" and "x".
					if (linkArray.length == 3) {
						// A non-empty result is treated as the installed app's version name; an
						// empty one sends the package to GetAppInfo instead.
						String versionName = StudyUtil.isAvilible(SearchActivity.this, linkArray[0]);
						if (!TextUtils.isEmpty(versionName)) {
							try {
								// Package and activity are both needed to build the ComponentName,
								// so an empty one stops here.
								if (TextUtils.isEmpty(linkArray[0]) || TextUtils.isEmpty(linkArray[1])) {
									toast(R.string.favorite_interface_params_fail_system_error);
								} else {
									if (proDialog == null) {
										if (FtpServerUtil.getNetworkState() != 0) {
											proDialog = ProDialog.show(SearchActivity.this);
										}
									} else {
										proDialog.show();
									}
									AppBean appBean = new AppBean();
									// This name is only used in the update prompt and the
									// downloaded file name.
									appBean.setName("该应用");
									appBean.setPackageName(linkArray[0]);
									appBean.setVersion(versionName);
									new CheckAppVersionThread(appBean, linkArray[0], versionName, linkArray[1], linkArray[2]).start();
								}
							} catch (Exception e) {
								toast(R.string.favorite_app_cannot_open);
							}
						} else {
							new GetAppInfo().execute(new String[] { linkArray[0], linkArray[2] });
						}
					} else if (linkArray.length == 4) {
						// With four parts the launch data comes from the fourth part, while
						// GetAppInfo still gets the third.
						String versionName = StudyUtil.isAvilible(SearchActivity.this, linkArray[0]);
						if (!TextUtils.isEmpty(versionName)) {

							try {
								if (TextUtils.isEmpty(linkArray[0]) || TextUtils.isEmpty(linkArray[1])) {
									toast(R.string.favorite_interface_params_fail_system_error);
								} else {
									if (proDialog == null) {
										if (FtpServerUtil.getNetworkState() != 0) {
											proDialog = ProDialog.show(SearchActivity.this);
										}
									} else {
										proDialog.show();
									}
									AppBean appBean = new AppBean();
									appBean.setName("该应用");
									appBean.setPackageName(linkArray[0]);
									appBean.setVersion(versionName);
									new CheckAppVersionThread(appBean, linkArray[0], versionName, linkArray[1], linkArray[3]).start();
								}
							} catch (Exception e) {
								toast(R.string.favorite_app_cannot_open);
							}
						} else {
							new GetAppInfo().execute(new String[] { linkArray[0], linkArray[2] });
						}
					} else {
						// Links that split into any other number of parts cannot be opened.
						toast(R.string.favorite_interface_params_fail);
					}
				} else {
					toast(R.string.favorite_interface_res_has_delete);
				}
			}
		}
	}

	private class EditEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
			// Only the keyboard search action runs a query, but true is returned for every action,
			// so none reaches default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				updateCollectListByNet();
				dismissKeyBoard();
			}
			return true;
		}
	}
}
