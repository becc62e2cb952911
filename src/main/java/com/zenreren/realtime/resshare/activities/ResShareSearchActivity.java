/*
 * Searches a group's shared resources on the server and lists the hits in a pull list, with
 * sorting, opening of local copies, downloading, and per-item menu actions. init reads the group
 * and permission extras and builds the database helper and the adapter over the shared mDatas
 * list. It reloads cached download states from the local database, using the ResIDs listed in the
 * "subKey" preference, and resolves the HTTP base that download URLs need. A search from the
 * button, the IME search key or a sort change calls getResData. getResData rebuilds mDatas from
 * the JSON reply, carries over cached states, marks files already on disk with a matching size as
 * state 3, and rewrites the database cache. A long press opens a master or member menu whose
 * actions go through netForbidenData or operateRes. download drives an adapter ViewHolder's
 * progress bar and persists the bean's state.
 */
package com.zenreren.realtime.resshare.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.resshare.adapter.ResShareSearchAdapter;
import com.zenreren.realtime.resshare.bean.ResBean;
import com.zenreren.realtime.resshare.bean.ResultBean;
import com.zenreren.realtime.utils.AddressUtil;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.OpenFileUtil;
import com.zenreren.realtime.utils.WebApiUtil;
import com.zenreren.realtime.utils.WindowUtil;
import com.zenreren.cpbase.view.EmptyLayout;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnListItemLongClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 搜索数据
 */
public class ResShareSearchActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * 基本路径
	 */
	private String baseUrl = null;
	/**
	 * Session token from ChatManager. It is re-read in onResume together with baseUrl and passed
	 * to every server request.
	 */
	private String token = null;
	/**
	 * 上一次搜索的内容
	 */
	private String lastSearchContent;
	/**
	 * toolbar控件
	 */
	private EditText etSearch;
	/**
	 * Toolbar action view; clicking it reads etSearch and runs a search when the text is
	 * non-empty.
	 */
	private TextView tvOperate;
	/**
	 * 现在的页面控件
	 */
	private PullToRefreshListView mRefreshListView;
	/**
	 * Wrapper created in init that binds mRefreshListView to the adapter; all list listeners are
	 * registered through it.
	 */
	private PullListView mPullListView = null;
	/**
	 * Clicking it opens the sort popup anchored on this view.
	 */
	private TextView sort;
	/**
	 * 搜索结果资源集合
	 */
	private ArrayList<ResBean> mDatas;
	/**
	 * 资源分享网络请求
	 */
	private NetUtils netUtils;
	/**
	 * 适配器
	 */
	private ResShareSearchAdapter adapter;
	/**
	 * 排序窗口
	 */
	private PopupWindow sortWindow;
	/**
	 * 群ID和群类型
	 */
	private String mGroupID, mGroupType;
	/**
	 * 空白页面（网络异常）
	 */
	private EmptyLayout mEmptyLayout;
	/**
	 * 常量
	 */
	private final String UPDATE_TIME = "UploadTime";
	/**
	 * Field names sent as the sortClass request parameter; ASC and DESC below are sent as the
	 * sortType that follows it.
	 */
	private final String RES_NAME = "ResName";
	private final String RES_SIZE = "ResSize";
	private final String ASC = "ASC";
	private final String DESC = "DESC";
	/**
	 * The six codes mCurrentSort takes. getResData maps each one to a field and direction pair,
	 * and showSortWindow highlights the matching arrow. Every *_UP code maps to ASC.
	 */
	private final int UPDATE_TIME_UP = 1;
	private final int UPDATE_TIME_DOWN = 2;
	private final int RES_NAME_DOWN = 3;
	private final int RES_NAME_UP = 4;
	private final int RES_SIZE_DOWN = 5;
	private final int RES_SIZE_UP = 6;
	/**
	 * 当前排序
	 */
	private int mCurrentSort = UPDATE_TIME_UP;
	/**
	 * 进度条
	 */
	private ProDialog mProDialog;
	/**
	 * 权限
	 */
	private String Power = null;
	/**
	 * 数据库缓存
	 */
	private DbUtils dbUtils;
	/**
	 * Activity-private preferences holding "subKey", a comma-terminated list of cached ResIDs such
	 * as "a,b,", which readers trim before splitting.
	 */
	private SharedPreferences preferences;
	/**
	 * 资源ID与资源的缓存map
	 */
	private HashMap<String, ResBean> subMap;
	/**
	 * 数据库中的用户的资源列表
	 */
	private List<ResBean> mDBDatas;
	/**
	 * Copied from the intent into every bean that parseJsonObject builds.
	 */
	private String UseState;
	/**
	 * HTTP base used by createDownloadUrlParmas. It comes from ChatManager or from the
	 * NetGetHttpResPath thread, and download refuses to start while it is null or empty.
	 */
	private String mHttpPath;
	/**
	 * Report dialog built by showReportDialog; its cancel and confirm buttons close it through
	 * this field.
	 */
	private AlertDialog mJBDialog;
	/**
	 * true表示拥有最高权限，否则拥有普通权限
	 */
	private boolean isMaster = false;
	/**
	 * Shown by initData only when mDatas has entries.
	 */
	private LinearLayout buttonLL;

	/**
	 * The order matters: findView must run before init, which uses buttonLL and mRefreshListView.
	 * initToolBar must run before init, which reads etSearch from the toolbar. registListener runs
	 * last because it needs the mPullListView that init creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resshare_search_layout);
		initToolBar(R.layout.realtime_search_action_layout);
		findView();
		init();
		registListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that requests use the current session's address and token.
		baseUrl = ChatManager.getInstance().getAddress();
		token = ChatManager.getInstance().getToken();
	}

	private void findView() {
		// 现在的页面控件
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.personalpulllistview);
		buttonLL = (LinearLayout) findViewById(R.id.buttonLL);
		sort = (TextView) findViewById(R.id.sort);
	}

	/**
	 * 初始化操作
	 */
	private void init() {

		// toolbar
		setLeftEvent(this);

		// Group and permission data come only from the launching intent; a Power of "1" or "2"
		// makes this user a master below.
		mGroupID = this.getIntent().getStringExtra("crowdID");
		mGroupType = this.getIntent().getStringExtra("GroupType");
		Power = this.getIntent().getStringExtra("Power");
		UseState = this.getIntent().getStringExtra("UseState");

		baseUrl = ChatManager.getInstance().getAddress();
		token = ChatManager.getInstance().getToken();

		preferences = this.getPreferences(MODE_PRIVATE);

		mDatas = new ArrayList<ResBean>();
		mDBDatas = new ArrayList<ResBean>();
		subMap = new HashMap<String, ResBean>();

		// Opens the database named by ChatManager; it backs the state cache and is shared with the
		// adapter.
		dbUtils = DbUtils.create(this, ChatManager.getInstance().getDbName());

		etSearch = (EditText) toolbar.findViewById(R.id.etSearch);
		tvOperate = (TextView) toolbar.findViewById(R.id.tvOperate);

		mEmptyLayout = getEmptyLayout();

		tvOperate.setOnClickListener(this);
		etSearch.setOnEditorActionListener(new EditEditorActionListener());
		etSearch.addTextChangedListener(new TextChangeListener());

		mPullListView = new PullListView();

		netUtils = new NetUtils();
		// Hidden until initData finds results.
		buttonLL.setVisibility(View.GONE);
		if ("1".equals(Power) || "2".equals(Power)) {
			isMaster = true;
		}

		adapter = new ResShareSearchAdapter(ResShareSearchActivity.this,
				mDatas, dbUtils);
		
		// The adapter holds the same mDatas list, so every change to mDatas appears once
		// notifyDataSetChanged runs.
		mPullListView.setView(mRefreshListView, null, getEmptyHeadView(), adapter, true,
				true);
		mPullListView.getListView().setDivider(null);

		// A database failure is only printed; subMap then keeps whatever rows were loaded before
		// the error.
		try {
			dbGetRes();
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Rebuilds mDBDatas in the order stored in "subKey". A non-empty subMap implies the key is
		// non-empty, so trimming the trailing comma is valid: "a,b," becomes "a,b" and then
		// ["a","b"]. An id with no row adds a null entry, which getResData skips through its null
		// check.
		if (subMap != null && !subMap.isEmpty()) {
			String key = preferences.getString("subKey", "");
			String keys[] = key.substring(0, key.length() - 1).split(",");
			for (int i = 0; i < keys.length; i++) {
				mDBDatas.add(subMap.get(keys[i]));
			}
		}

		// Without a cached HTTP address, a background thread fetches it, and mHttpPath stays null
		// until that thread finishes.
		if (TextUtils.isEmpty(ChatManager.getInstance().getHttpAddress())) {
			new NetGetHttpResPath().start();
		} else {
			mHttpPath = ChatManager.getInstance().getHttpAddress();
		}
	}

	@Override
	public void onClick(View v) {
		// A search runs only for non-empty text and also hides the keyboard. ivActionBarLeft
		// closes the screen, and sort opens the popup.
		int id = v.getId();
		if (id == R.id.tvOperate) {
			lastSearchContent = etSearch.getText().toString();
			if (!TextUtils.isEmpty(lastSearchContent)
					&& !"".equals(lastSearchContent)) {
				getResData(lastSearchContent);
				dismissKeyBoard();
			}
		} else if (id == R.id.ivActionBarLeft) {
			finish();
		} else if (id == R.id.sort) {
			showSortWindow(v);
		}
	}

	/**
	 * 显示排序窗口
	 */
	private void showSortWindow(View latest) {
		// Builds a new full-screen popup on every call; sortWindow always refers to the latest
		// one.
		LayoutInflater inflater = getLayoutInflater();
		View mMenuView = inflater.inflate(R.layout.resshare_sort_layout, null);
		sortWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		LinearLayout alert_layout = (LinearLayout) mMenuView.findViewById(R.id.alert_layout);
		ImageView timeUpIV = (ImageView) mMenuView.findViewById(R.id.iv_uptime_sort_up);
		ImageView timeDownIV = (ImageView) mMenuView.findViewById(R.id.iv_uptime_sort_down);
		ImageView nameUpIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_up);
		ImageView nameDownIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_down);
		ImageView sizeUpIV = (ImageView) mMenuView.findViewById(R.id.iv_size_sort_up);
		ImageView sizeDownIV = (ImageView) mMenuView.findViewById(R.id.iv_size_sort_down);
		
		// Only the arrow for the current sort gets a selected drawable; the others keep their
		// layout images.
		switch (mCurrentSort) {
		case UPDATE_TIME_UP:
			timeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
			break;
		case UPDATE_TIME_DOWN:
			timeDownIV.setImageResource(R.drawable.ressharesort_down_select);
			break;
		case RES_NAME_DOWN:
			nameDownIV.setImageResource(R.drawable.ressharesort_down_select);
			break;
		case RES_NAME_UP:
			nameUpIV.setImageResource(R.drawable.resshare_sort_up_select);
			break;
		case RES_SIZE_DOWN:
			sizeDownIV.setImageResource(R.drawable.ressharesort_down_select);
			break;
		case RES_SIZE_UP:
			sizeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
			break;
		default:
			timeDownIV.setImageResource(R.drawable.resshare_sort_up_select);
			break;
		}
		SortMenuClickListener listener = new SortMenuClickListener();
		sortWindow.setFocusable(true);
		sortWindow.setOutsideTouchable(true);
		// The background drawable is set together with focusable and outside-touchable, so touches
		// outside the content can dismiss the window.
		sortWindow.setBackgroundDrawable(new ColorDrawable());
		alert_layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.resshare_sort));
		sortWindow.setAnimationStyle(R.style.PopupDownAnimation);
		int height = getResources().getDimensionPixelSize(R.dimen.resshare_sort_window_height);
		// The y offset lifts the drop-down by the anchor height plus the configured window height.
		// For example, a 48px anchor with a 300px window gives -348.
		showAsDropDown(sortWindow, latest, 0, -(latest.getHeight() + height));
		timeUpIV.setOnClickListener(listener);
		timeDownIV.setOnClickListener(listener);
		nameUpIV.setOnClickListener(listener);
		nameDownIV.setOnClickListener(listener);
		sizeUpIV.setOnClickListener(listener);
		sizeDownIV.setOnClickListener(listener);
		// Releasing a touch anywhere on the menu view that the arrows do not consume dismisses the
		// popup; returning true consumes every touch.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sortWindow.dismiss();
				}
				return true;
			}
		});
	}

	/** * 注册一些点击事件 */
	private void registListener() {
		sort.setOnClickListener(this);
		// 加载更多数据
		mPullListView.setOnRefreshListener(new PullRefreshListener());
		mPullListView.setOnItemLongClickListener(new LongClickItemListener());
		mPullListView.setOnItemClickListener(new OnListItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int position, long arg3) {
				// Positions at or past the end of mDatas are ignored.
				if (position < mDatas.size()) {
					// State 3 is the value set after a completed download or a size-matched local
					// file. Any other state only shows a toast that the resource is not
					// downloaded.
					if (3 != mDatas.get(position)
							.getState()) {
						toast(mDatas.get(position).getResName()
								+ getString(R.string.share_res_dont_download));
					} else {
						// Opens the file only when its name resolves inside the share folder and
						// the file exists.
						String path = resolveLocalPath(mDatas.get(position)
								.getResName());
						File file = path == null ? null : new File(path);
						if (file != null && file.exists()) {
							OpenFileUtil.openFile(ResShareSearchActivity.this,
									path);
						}
					}
				}

			}
		});
	}

	/**
	 * 资源的本地路径
	 */
	public String getLocalpath() {
		// Base folder that resource names are appended to directly, with no separator added.
		return ChatManager.RES_SHARE_PATH;
	}

	/**
	 * 资源在本地路径下的完整路径，不在本地路径内时返回null
	 */
	private String resolveLocalPath(String resName) {
		// Both paths are made canonical before comparing, so a name such as "../x.txt" resolves
		// outside the base and returns null. Adding the separator to the prefix stops a sibling
		// folder like "share2" from matching a base named "share". An IOException also returns
		// null.
		String base = getLocalpath();
		String path = base + resName;
		try {
			String baseDir = new File(base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = baseDir.endsWith(File.separator) ? baseDir
					: baseDir + File.separator;
			if (target.startsWith(prefix)) {
				return path;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 长按事件--管理员的menudialog
	 */
	private void showMasterMenuDialog(final ResBean bean) {
		// 加载布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.resshare_menu_master_layout, null);
		// DownloadType "0" shows only unForbiden, and any other value shows only forbiden. Both
		// options call netForbidenData, which flips the type.
		AlertDialog contactDialog = new AlertDialog.Builder(this).setView(view)
				.create();
		contactDialog.getWindow().setGravity(Gravity.BOTTOM);
		PicDialogListener picClick = new PicDialogListener(contactDialog, bean);
		if ("0".equals(bean.getDownloadType())) {
			view.findViewById(R.id.unForbiden).setVisibility(View.VISIBLE);
			view.findViewById(R.id.forbiden).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.forbiden).setVisibility(View.VISIBLE);
			view.findViewById(R.id.unForbiden).setVisibility(View.GONE);
		}

		view.findViewById(R.id.forbiden).setOnClickListener(picClick);
		view.findViewById(R.id.unForbiden).setOnClickListener(picClick);
		view.findViewById(R.id.delete).setOnClickListener(picClick);
		view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
		contactDialog.show();
	}

	/**
	 * 长按事件--成员和老师的menudialog
	 */
	private void showMemberMenuDialog(final ResBean bean) {
		// 加载布局
		View view = LayoutInflater.from(this).inflate(
				R.layout.resshare_menu_member_layout, null);
		AlertDialog contactDialog = new AlertDialog.Builder(this).setView(view)
				.create();
		contactDialog.getWindow().setGravity(Gravity.BOTTOM);
		PicDialogListener picClick = new PicDialogListener(contactDialog, bean);
		// For another user's resource, delete is hidden and impeach appears only if the item is
		// not already reported. For the user's own resource, delete appears and impeach is hidden.
		if (!bean.getUserID().equals(ChatManager.getInstance().getUserID())) {
			view.findViewById(R.id.delete).setVisibility(View.GONE);
			if ("1".equals(bean.getIsReported())) {
				view.findViewById(R.id.impeach).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.impeach).setVisibility(View.VISIBLE);
			}

		} else {
			view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
			view.findViewById(R.id.impeach).setVisibility(View.GONE);
		}

		view.findViewById(R.id.impeach).setOnClickListener(picClick);
		view.findViewById(R.id.delete).setOnClickListener(picClick);
		view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
		contactDialog.show();
	}

	/**
	 * Runs once from init when ChatManager has no HTTP address. Until it has set mHttpPath,
	 * download reports that the path could not be fetched.
	 */
	private class NetGetHttpResPath extends Thread {

		@Override
		public void run() {
			super.run();
			mHttpPath = AddressUtil.getHttpServerPath();
		}
	}

	/**
	 * 从数据库中获取
	 */
	private void dbGetRes() throws DbException {
		// Loads the first ResBean row for each id in "subKey"; ids with no row are skipped, so
		// subMap can end up smaller than the key list.
		String key = preferences.getString("subKey", "");
		if (!TextUtils.isEmpty(key)) {
			String keys[] = key.substring(0, key.length() - 1).split(",");
			for (int i = 0; i < keys.length; i++) {
				ResBean bean = dbUtils.findFirst(Selector.from(ResBean.class)
						.where("ResID", "=", keys[i]));
				if (bean != null) {
					subMap.put(keys[i], bean);
				}
			}
		}
	}

	/**
	 * 获取资源分享数据网络请求
	 */
	private void getResData(String searchContent) {
		// Reuses one progress dialog across requests.
		if (mProDialog == null) {
			mProDialog = ProDialog.show(this);
		} else {
			mProDialog.show();
		}
		String sortClass, sortType;
		// Turns mCurrentSort into request fields. For example, RES_NAME_DOWN sends ResName and
		// DESC; the default branch sends UploadTime and DESC.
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
		case RES_SIZE_DOWN:
			sortClass = RES_SIZE;
			sortType = DESC;
			break;
		case RES_SIZE_UP:
			sortClass = RES_SIZE;
			sortType = ASC;
			break;
		default:
			sortClass = UPDATE_TIME;
			sortType = DESC;
			break;
		}
		String url = baseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx"
				+ File.separator;
		// Positional arguments for GetResInfo: the group id, the group type, the search text and
		// the sort pair go in fixed slots, and the other values are passed as they stand.
		String[] params = { mGroupID, mGroupType, "0", searchContent, "1",
				"199999", sortClass, sortType };
		RequestParams pm = netUtils.getParams("GetResInfo",
				params, token);
		netUtils.get(url, pm, this, false,
				new NetUtils.SimpleNetCallBack() {
					@Override
					public void success(String string) {
						super.success(string);
						// The dialog and the refresh animation end first, whatever the reply
						// holds.
						if (mProDialog != null && mProDialog.isShowing()) {
							mProDialog.cancel();
						}
						mPullListView
								.onPullRefreshComplete();
						if (!TextUtils.isEmpty(string)) {
							try {
								JsonObject resultObj = (JsonObject) netUtils
										.getResult(string);
								// Only error 0 is parsed; any other code goes to onTokenExpiry.
								int error = resultObj.get("error").getAsInt();
								if (error == 0) {
									// mDatas is cleared before parsing, and beans are added only
									// after the whole list has parsed. A parse exception therefore
									// leaves the list empty, and initData shows the no-result
									// state.
									mDatas.clear();
									JsonObject object = resultObj
											.get("data").getAsJsonObject();
									// The server's power value is stored before parsing so that
									// parseJsonObject copies it into each bean. isMaster keeps the
									// value computed in init.
									Power = object.get("power").getAsString();
									JsonArray arr = object.get("List")
											.getAsJsonArray();
									if (arr != null && arr.size() > 0) {
										List<ResBean> getList = new ArrayList<ResBean>();
										for (int i = 0; i < arr.size(); i++) {
											JsonObject obj = arr.get(i)
													.getAsJsonObject();
											getList.add(parseJsonObject(obj));
										}
										// subMap is replaced with this result set. Each bean takes
										// the cached state of the mDBDatas entry with the same
										// ResID.
										subMap.clear();
										for (int i = 0; i < getList.size(); i++) {
											ResBean bean = getList.get(i);
											for (int j = 0; j < mDBDatas
													.size(); j++) {
												if (mDBDatas.get(j) != null
														&& bean.getResID()
																.equals(mDBDatas
																		.get(j)
																		.getResID())) {
													bean.setState(mDBDatas.get(
															j).getState());
												}
											}
											mDatas.add(bean);
											subMap.put(bean.getResID(), bean);
										}

										// A local file whose byte length equals ResSize sets state
										// 3; for example, ResSize "2048" with a 2048-byte file. A
										// ResSize that is not a number throws, which resets the
										// state to 0 and deletes the file. A size mismatch keeps
										// the carried-over state.
										for (int i = 0; i < mDatas.size(); i++) {
											String localPath = resolveLocalPath(mDatas
													.get(i).getResName());
											File file = localPath == null ? null
													: new File(localPath);
											if (file != null && file.exists()) {
												try {
													if (file.length() == Long
															.valueOf(mDatas.get(
																	i)
																	.getResSize())) {
														mDatas.get(i).setState(3);
													}
												} catch (Exception e) {
													mDatas.get(i).setState(0);
													file.delete();
												}
											}
										}

									} else {
										// When the reply list is empty, subMap keeps its earlier
										// entries, and dbSaveRes below writes them again.
										if (mDatas.size() > 0) {
											toast(R.string.share_toast_no_more_res);
										}
									}

									// dbSaveRes replaces the whole ResBean table and the "subKey"
									// list with the current subMap.
									if (subMap != null
											|| !subMap.isEmpty()) {
										try {
											dbSaveRes();
										} catch (DbException e) {
											e.printStackTrace();
										}
									}

								} else {
									ChatManager.getInstance()
											.onTokenExpiry(error);
								}
							} catch (Exception e) {
								toast(R.string.real_sys_error);
							}
						}
						// Runs for every success callback, including an empty body, non-zero error
						// codes and parse failures.
						initData();
					}

					@Override
					public void fail(int error) {
						super.fail(error);
						if (mProDialog != null && mProDialog.isShowing()) {
							mProDialog.cancel();
						}
						mPullListView
								.onPullRefreshComplete();
						// No network and timeout both clear the list and set error type 2. Any
						// other code shows a toast, clears the list and lets initData show the
						// no-data state.
						switch (error) {
						case NetUtils.ERROR_NO_NETWORK:
							mDatas.clear();
							adapter.notifyDataSetChanged();
							mEmptyLayout
									.setErrorType(2);// 无网络
							break;
						case NetUtils.ERROR_TIMEOUT:
							mDatas.clear();
							adapter.notifyDataSetChanged();
							mEmptyLayout
									.setErrorType(2);
							break;
						default:
							toast(R.string.real_sys_error);
							mDatas.clear();
							initData();
							break;
						}
					}
				});
	}

	/**
	 * Text fields are URI-decoded. A missing required field makes get return null and throws, and
	 * getResData's catch handles that. Only UserID is optional and defaults to "".
	 */
	private ResBean parseJsonObject(JsonObject obj) {
		ResBean bean = new ResBean();
		bean.setResID(obj.get("ResID").getAsString());
		bean.setResName(Uri.decode(obj.get("ResName").getAsString()));
		bean.setResSize(obj.get("ResSize").getAsString());
		bean.setUserName(Uri.decode(obj.get("UserName").getAsString()));
		bean.setUrl(Uri.decode(obj.get("Url").getAsString()));
		bean.setUploadTime(Uri.decode(obj.get("UploadTime").getAsString()));
		bean.setResType(obj.get("ResType").getAsString());
		bean.setPower(Power);
		bean.setUseState(UseState);
		bean.setProsecuteCount(obj.get("ProsecuteCount").getAsString());
		bean.setDownloadType(obj.get("DownloadType").getAsString());
		bean.setDownloadCount(obj.get("DownloadCount").getAsString());
		bean.setIsReported(obj.get("IsReported").getAsString());
		try {
			bean.setUserID(obj.get("UserID").getAsString());
		} catch (Exception e) {
			bean.setUserID("");
		}

		return bean;
	}

	/**
	 * Toggles between the result list with buttonLL and the empty layout, and refreshes the
	 * adapter in both cases.
	 */
	private void initData() {
		if (mDatas.size() > 0) {
			buttonLL.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			buttonLL.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK,
					R.string.share_has_no_search_res);
		}
	}

	
	/**
	 * 缓存资源状态到数据库
	 * @throws DbException
	 */
	private void dbSaveRes() throws DbException {
		// Deletes every ResBean row, then saves each subMap value. The key is built as "id1,id2,"
		// in HashMap order, and an empty map stores "", which dbGetRes skips.
		dbUtils.deleteAll(ResBean.class);
		String key = "";
		Set<Map.Entry<String, ResBean>> set = subMap.entrySet();
		for (Map.Entry<String, ResBean> entry : set) {
			key += entry.getKey() + ",";
			dbUtils.save(entry.getValue());
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("subKey", key);
		editor.commit();
	}

	/**
	 * 网络请求禁止下载
	 * 
	 * @param bean
	 */
	private void netForbidenData(final ResBean bean) {
		// The same ForbidResDown call serves both forbid and unforbid. On status 1 the local
		// DownloadType flips between "0" and "1", so the master menu offers the opposite option
		// next time.
		if (mProDialog == null) {
			mProDialog = ProDialog.show(this);
		} else {
			mProDialog.show();
		}
		String url = baseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx";
		String[] params = { bean.getResID() };
		RequestParams pm = netUtils.getParams("ForbidResDown",
				params, token);
		netUtils.get(url, pm, this, false,
				new NetUtils.SimpleNetCallBack() {
					@Override
					public void success(String string) {
						super.success(string);
						if (mProDialog != null && mProDialog.isShowing()) {
							mProDialog.cancel();
						}
						try {
							JsonObject resultObj = netUtils
									.getResult(string).getAsJsonObject();
							int s = resultObj.get("status").getAsInt();
							if (s == 1) {
								toast(R.string.resshare_operate_success);
								if ("0".equals(bean.getDownloadType())) {
									bean.setDownloadType("1");
								} else {
									bean.setDownloadType("0");
								}
								adapter.notifyDataSetChanged();
							} else {
								toast(R.string.resshare_operate_fail);
							}
						} catch (Exception e) {
							toast(R.string.resshare_operate_fail);
						}
					}

					@Override
					public void fail(int error) {
						super.fail(error);
						if (mProDialog != null && mProDialog.isShowing()) {
							mProDialog.cancel();
						}
						if (error == NetUtils.ERROR_NO_NETWORK) {
							toast(R.string.real_network_no_network);
						} else if (error == NetUtils.ERROR_TIMEOUT) {
							toast(R.string.real_network_timeout);
						} else {
							toast(R.string.resshare_operate_fail);
						}
					}
				});
	}

	/**
	 * Shows a system confirmation; only the positive button sends the delete through operateRes.
	 */
	private void createDeleteDialog(int msgID, final ResBean bean) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				operateRes(getString(R.string.share_operate_delete), bean,
						null, null);
			}
		};

		WindowUtil
				.showSysAlertDialog(this, getString(msgID), listener);
	}

	/**
	 * The pressed row is read straight from mDatas, and the menu depends on isMaster as set in
	 * init.
	 */
	private class LongClickItemListener implements OnListItemLongClickListener {
		@Override
		public void onItemLongClick(AdapterView<?> adapterView, View view,
				int i, long l) {
			ResBean bean = mDatas.get(i);
			if (isMaster) {
				showMasterMenuDialog(bean);
			} else {
				showMemberMenuDialog(bean);
			}
		}
	}

	/**
	 * 操作资源
	 * 
	 * @param type
	 *            类型
	 * @param bean
	 *            资源
	 * @param proType
	 *            举报类型ID
	 */
	public void operateRes(String type, final ResBean bean, String proType,
			String content) {
		// type is compared with localized labels, and any label other than report or download
		// falls through to DeleteRes. Report params are joined with "|"; resID "r1", proType "1,3"
		// and a null content give "r1|1,3|null".
		String resID = bean.getResID();
		String url;
		if (getString(R.string.share_operate_jubao).equals(type)) {
			url = baseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx?"
					+ "token=" + token + "&method=ProsecuteRes&params=" + resID
					+ "|" + proType + "|" + content;
		} else if (getString(R.string.share_operate_download).equals(type)) {
			url = baseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx?"
					+ "token=" + token + "&method=UpdateDownCount&params="
					+ resID;
		} else {
			url = baseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx?"
					+ "token=" + token + "&method=DeleteRes&params=" + resID;
		}

		OperateResAsyncTask task = new OperateResAsyncTask();
		task.execute(url, bean, type);
	}

	private class OperateResAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		/**
		 * Result codes. doInBackground returns 0 when the server result is not "1", and
		 * onPostExecute acts on neither code.
		 */
		private final int no_network = 0x10;
		private final int success = 0x11;
		private final int fail = 0x13;
		private List<ResultBean> resultBeanList = new ArrayList<ResultBean>();
		private ResBean bean = new ResBean();
		private String type = null;
		private int error;

		@Override
		protected Integer doInBackground(Object... params) {
			// A net state of 0 is treated as offline before any request is made.
			if (NetUtils.getNetState(ResShareSearchActivity.this) == 0) {
				return no_network;
			} else {
				String baseUrl = (String) params[0];
				bean = (ResBean) params[1];
				type = (String) params[2];
				resultBeanList = WebApiUtil.doGet(baseUrl, ResultBean.class);
				if (resultBeanList == null || resultBeanList.size() == 0) {
					return fail;
				} else {
					// Only the first ResultBean and its first Result are read; error comes from
					// that same first entry.
					ArrayList<ResultBean.Result> resultBean = resultBeanList.iterator()
							.next().getData();
					error = Integer.valueOf(resultBeanList.iterator().next()
							.getError());
					if ("1".equals(resultBean.iterator().next().getResult())) {
						return success;
					}
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == no_network) {
				toast(R.string.real_network_no_network);
			} else {
				// Error 3 goes to onTokenExpiry before the result is checked. On the offline path,
				// error keeps its default of 0.
				if (error == 3) {
					ChatManager.getInstance().onTokenExpiry(error);
				} else {
					if (result == success) {
						// A successful delete removes the bean from mDatas and refreshes the view.
						// A successful download count update changes nothing here.
						if (getString(R.string.share_operate_delete).equals(type)) {
							mDatas.remove(bean);
							toast(bean.getResName()
									+ getString(R.string.share_operate_delete_success));
							initData();
						}
						// A successful report re-runs the last search so that the reported flag
						// and the menu reflect the server.
						if (getString(R.string.share_operate_jubao).equals(type)) {
							toast(bean.getResName()
									+ getString(R.string.share_operate_jubao_success));
							if (!TextUtils.isEmpty(lastSearchContent)) {
								getResData(lastSearchContent);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 资源操作菜单的点击监听
	 */
	private class PicDialogListener implements OnClickListener {
		/**
		 * Every click, including cancel, dismisses the menu after the action starts.
		 */
		private AlertDialog diaialog;
		private ResBean bean;

		public PicDialogListener(AlertDialog picDialog, ResBean bean) {
			diaialog = picDialog;
			this.bean = bean;
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.forbiden) {// 禁止下载
				netForbidenData(bean);
			} else if (id == R.id.unForbiden) {// 取消禁止下载
				netForbidenData(bean);
			} else if (id == R.id.delete) {
				createDeleteDialog(R.string.share_operate_sure_delete_res, bean);
			} else if (id == R.id.impeach) {// 举报
				showReportDialog(bean);
			}
			diaialog.dismiss();
		}

	}

	/** 下拉刷新监听事件 **/
	private class PullRefreshListener implements
			OnPullRefreshListener<ListView> {
		/**
		 * Both directions only end the refresh animation; no data is reloaded.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 在下拉刷新时执行的操作
			mPullListView
					.onPullRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 在上拉拉加载更多时执行的操作
			mPullListView
					.onPullRefreshComplete();
		}
	}

	/**
	 * 搜索框键盘搜索监听事件
	 */
	private class EditEditorActionListener implements
			TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView textView, int actionId,
				KeyEvent keyEvent) {
			// Searches only on the IME search action. Empty text returns false, and every other
			// case returns true to consume the event.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				lastSearchContent = etSearch.getText().toString();
				if (TextUtils.isEmpty(lastSearchContent)) {
					return false;
				}
				getResData(lastSearchContent);
			}
			return true;
		}
	}

	/**
	 * edtext内容改变监听
	 */
	private class TextChangeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any edit hides the empty layout, and clearing the text empties the list.
			mEmptyLayout.setVisibility(View.GONE);
			if ("".equals(s.toString())) {
				mDatas.clear();
				initData();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 排序菜单点击监听
	 */
	private class SortMenuClickListener implements OnClickListener {
		String sortClass;
		String sortType;

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.iv_uptime_sort_up) {
				sortType = ASC;
				sortClass = UPDATE_TIME;
				mCurrentSort = UPDATE_TIME_UP;
			} else if (id == R.id.iv_uptime_sort_down) {
				sortType = DESC;
				sortClass = UPDATE_TIME;
				mCurrentSort = UPDATE_TIME_DOWN;
			} else if (id == R.id.iv_name_sort_up) {
				sortType = ASC;
				sortClass = RES_NAME;
				mCurrentSort = RES_NAME_UP;
			} else if (id == R.id.iv_name_sort_down) {
				sortType = DESC;
				sortClass = RES_NAME;
				mCurrentSort = RES_NAME_DOWN;
			} else if (id == R.id.iv_size_sort_up) {
				sortType = ASC;
				sortClass = RES_SIZE;
				mCurrentSort = RES_SIZE_UP;
			} else if (id == R.id.iv_size_sort_down) {
				sortType = DESC;
				sortClass = RES_SIZE;
				mCurrentSort = RES_SIZE_DOWN;
			}
			// Re-queries with the new order only after a search has run; the sort choice is kept
			// for the next search either way.
			if (!TextUtils.isEmpty(lastSearchContent)) {
				getResData(lastSearchContent);
			}
			sortWindow.dismiss();
		}
	}

	/**
	 * 显示举报dialog
	 */
	private void showReportDialog(final ResBean bean) {
		// A new dialog is built on each call and replaces the previous reference.
		if (mJBDialog != null) {
			mJBDialog = null;
		}
		// 加载布局
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.share_report_layout, null);
		final ArrayList<CheckBox> list = new ArrayList<CheckBox>();
		CheckBox check1 = (CheckBox) contentView.findViewById(R.id.check_box_1);
		list.add(check1);
		CheckBox check2 = (CheckBox) contentView.findViewById(R.id.check_box_2);
		list.add(check2);
		CheckBox check3 = (CheckBox) contentView.findViewById(R.id.check_box_3);
		list.add(check3);
		CheckBox check4 = (CheckBox) contentView.findViewById(R.id.check_box_4);
		list.add(check4);
		CheckBox check5 = (CheckBox) contentView.findViewById(R.id.check_box_5);
		list.add(check5);
		final CheckBox check6 = (CheckBox) contentView
				.findViewById(R.id.check_box_6);
		list.add(check6);
		final EditText rpotET = (EditText) contentView
				.findViewById(R.id.edit_repott);
		TextView cancel = (TextView) contentView.findViewById(R.id.tvCancel);
		TextView sure = (TextView) contentView.findViewById(R.id.tvSure);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mJBDialog.cancel();
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					// Boxes at indexes 0 to 4 send their index plus one, and index 5 (the value of
					// RES_SIZE_DOWN) sends "9". For example, boxes 1, 3 and 6 checked give
					// "1,3,9,", trimmed to "1,3,9".
					if (RES_SIZE_DOWN == i) {
						if (list.get(i).isChecked()) {
							sb.append("9" + ",");
						}
					} else {
						if (list.get(i).isChecked()) {
							sb.append(i + 1 + ",");
						}
					}
				}
				// 去掉末尾的逗号，未勾选任何项时为空
				String key = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
				String reportString = null;
				// Custom text is sent only when the sixth box is checked and the encoded text is
				// non-empty; otherwise content stays null.
				if (check6.isChecked()
						&& !Uri.encode(rpotET.getText().toString()).isEmpty()) {
					reportString = Uri.encode(rpotET.getText().toString());
				}
				operateRes(getString(R.string.share_operate_jubao), bean, key,
						reportString);
				mJBDialog.cancel();
			}
		});
		// The sixth box shows or hides the text field, and dismissKeyBoard toggles the soft input
		// in both cases.
		check6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					rpotET.setVisibility(View.VISIBLE);
					rpotET.requestFocus();
					dismissKeyBoard();
				} else {
					rpotET.setVisibility(View.GONE);
					dismissKeyBoard();
				}
			}
		});

		mJBDialog = new AlertDialog.Builder(this).setView(contentView).create();
		mJBDialog.show();
	}

	/**
	 * 切换软键盘的显示状态
	 */
	private void dismissKeyBoard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Works in this order: network check, local path check, then mHttpPath check. Each early exit
	 * restores the button and hides the progress bar. A missing mHttpPath also resets the state to
	 * 0 in the database.
	 */
	public void download(final ResBean bean, final ResShareSearchAdapter.ViewHolder holder) {
		if (NetUtils.getNetState(this) == 0) {
			toast(R.string.real_network_no_network);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);

			String path = resolveLocalPath(bean.getResName());
			if (path == null) {
				toast(R.string.real_sys_error);
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.downloadBtn.setVisibility(View.VISIBLE);
				return;
			}
			if (mHttpPath == null || TextUtils.isEmpty(mHttpPath)) {
				toast(R.string.share_toast_get_httppath_fail);
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.downloadBtn.setVisibility(View.VISIBLE);
				bean.setState(0);
				try {
					dbUtils.update(bean, WhereBuilder.b("ResID", "=",
							bean.getResID()));
				} catch (DbException e) {
					e.printStackTrace();
					
				}
				return;
			}

			// The server path and file name go into the URL, and the file is written to the
			// resolved local path.
			String url = createDownloadUrlParmas(bean.getUrl(),
					bean.getResName());
			HttpUtils utils = new HttpUtils();
			HttpHandler<File> handler = utils.download(url, path, true, false,
					new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> info) {
							holder.progressBar.setVisibility(View.INVISIBLE);
							holder.downloadBtn.setVisibility(View.INVISIBLE);
							bean.setState(3);
							try {
								dbUtils.update(bean, WhereBuilder.b("ResID",
										"=", bean.getResID()));
							} catch (DbException e) {
								e.printStackTrace();
								
							}
						}

						@Override
						public void onFailure(HttpException e, String str) {
							// A failure whose message equals that exact text, with the file
							// present, counts as finished. Any other failure shows a no-network
							// toast, shows the button again and persists state 0.
							String path = resolveLocalPath(bean.getResName());
							File file = path == null ? null : new File(path);
							if (file != null && file.exists()
									&& "maybe the file has downloaded completely"
											.equals(str)) {
								holder.progressBar
										.setVisibility(View.INVISIBLE);
								holder.downloadBtn
										.setVisibility(View.INVISIBLE);
								bean.setState(3);
								try {
									dbUtils.update(bean, WhereBuilder.b(
											"ResID", "=", bean.getResID()));
								} catch (DbException e1) {
									e1.printStackTrace();
									
								}
							} else {
								toast(R.string.real_network_no_network);
								holder.progressBar
										.setVisibility(View.INVISIBLE);
								holder.downloadBtn.setVisibility(View.VISIBLE);
								bean.setState(0);
								try {
									dbUtils.update(bean, WhereBuilder.b(
											"ResID", "=", bean.getResID()));
								} catch (DbException e1) {
									e1.printStackTrace();
									
								}
							}

						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// Progress uses the larger of the stored length and current, so the
							// bar never moves back. A total of -1 falls back to ResSize. Values
							// are scaled to fit int: a 3 GiB total gives count 2 and proMax 3072,
							// and 1.5 GiB done gives 1536, or 50%.
							long length = bean.getCurrentLength();
							long fileSize = total == -1 ? Long.valueOf(bean
									.getResSize()) : total;
							int count = longToIntCount(fileSize);
							if (current < length) {
								int proMax = longToInt(fileSize, count);
								int proCurrent = longToInt(length, count);
								holder.progressBar
										.setProgress((int) (100 * division(
												proCurrent, proMax)));
							} else {
								bean.setCurrentLength(current);
								int proMax = longToInt(fileSize, count);
								int proCurrent = longToInt(current, count);
								holder.progressBar
										.setProgress((int) (100 * division(
												proCurrent, proMax)));
								
							}
						}

					});
			// The handler is stored on the bean and the bean is written back by ResID.
			bean.setHandler(handler);
			try {
				dbUtils.update(bean,
						WhereBuilder.b("ResID", "=", bean.getResID()));
				ResBean bean1 = dbUtils.findFirst(Selector.from(ResBean.class)
						.where("ResID", "=", bean.getResID()));
			} catch (DbException e1) {
				e1.printStackTrace();
				
			}
		}
	}

	/**
	 * 传入的long数值超过多少k需要转化的int*1024的幂次方
	 * 
	 * @param size
	 * @return
	 */
	private int longToIntCount(long size) {
		// Returns 2 above 1 GiB, 1 above 1 MiB and 0 otherwise; for example, 5 MiB gives 1.
		return size > 1024 * 1024 * 1024 ? 2 : (size > 1024 * 1024 ? 1 : 0);
	}

	/**
	 * @param size
	 *            传入的值
	 * @param count
	 *            幂次方
	 * @return
	 */
	private int longToInt(long size, int count) {
		// Divides by 1024 count times; for example, 5,242,880 with count 1 gives 5120.
		for (int i = 0; i < count; i++) {
			size /= 1024;
		}
		return (int) size;
	}

	/**
	 * Builds mHttpPath + "WebUploadHandler.ashx" with a fixed method and disk name. filePath and
	 * fileName are joined with "|" and URI-encoded as a single params value.
	 */
	private String createDownloadUrlParmas(String filePath, String fileName) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("%s%s", mHttpPath, "WebUploadHandler.ashx"));
		sb.append("?method=");
		sb.append("downLoadFile");
		sb.append("&");
		sb.append("diskName=");
		sb.append("ResShare");
		sb.append("&");
		sb.append("params=");
		sb.append(Uri.encode(filePath + "|" + fileName));
		return sb.toString();
	}

	/**
	 * Returns 0 for a zero denominator, such as a zero file size, instead of dividing.
	 */
	private double division(double fenzi, double fenmu) {
		return fenmu != 0 ? fenzi / fenmu : 0;
	}
}
