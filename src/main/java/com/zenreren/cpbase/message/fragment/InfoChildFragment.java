/*
 * Shows one paged list of info records (memo, task or message, picked by the "infoType" argument)
 * and lets the user open, delete or install what an item points to. On each resume it shows the
 * rows cached in the local database for this tab, then reloads page 1 from the web API. Pull-down
 * reloads page 1 and pull-up asks for the next page. GetInfoListAsyncTask does the request, and
 * updateList merges the result into mDataList, rewrites the cache and preferences, and reports
 * counts to the host's OnInfoCountListener. Item clicks are routed by deal type to in-app screens
 * or other apps, and CheckVersionTask and DowoLoadTask query a web service before launching,
 * updating or downloading an APK. The request fields mPullAction and index are written when a
 * request starts and restored when it finishes, and mIsRefreshing keeps a second list request from
 * starting while one is in flight.
 */
package com.zenreren.cpbase.message.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.email.activities.EmailActivity;
import com.zenreren.cpbase.favorite.activities.FavoriteMainActivity;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.global.InfoGlobal;
import com.zenreren.cpbase.message.bean.Prm_DeleteInfoBean;
import com.zenreren.cpbase.message.bean.Prm_GetInfoListBean;
import com.zenreren.cpbase.message.bean.Rtn_DeleteInfo;
import com.zenreren.cpbase.message.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.message.entity.Msg;
import com.zenreren.cpbase.message.entity.Rtn_Info;
import com.zenreren.cpbase.notice.activities.NoticeActivity;
import com.zenreren.cpbase.notice.util.LongClickDialog;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.questionnaire.activities.NaireActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireDescribeActivity;
import com.zenreren.cpbase.study.service.StudyDownloadService;
import com.zenreren.cpbase.study.util.StudyUtil;
import com.zenreren.cpbase.utils.DateFormatUtil;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.EmptyLayout;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnListItemLongClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模块名称：   信息界面
 * 类说明：   各个消息子页面类
 */
public class InfoChildFragment extends BaseComFragment {

	private static ArrayList<Rtn_Info> infoForgetList = new ArrayList<Rtn_Info>();
	private static ArrayList<Rtn_Info> infotaskList = new ArrayList<Rtn_Info>();
	private static ArrayList<Rtn_Info> infomessageList = new ArrayList<Rtn_Info>();

	/**
	 * Inflated only once in onCreateView; later calls return this same view, so the setup steps
	 * run a single time per fragment instance.
	 */
	public View view;

	/**
	 * Page number of the list request: getInfoListByNet sets it, GetInfoListAsyncTask puts its own
	 * value back before updateList, and updateList reads it to tell "no more pages" (index > 1)
	 * from "tab is empty" (index 1).
	 */
	int index;
	/**
	 * First Msg of the latest list response; written on the background thread inside
	 * GetInfoListAsyncTask.doInBackground.
	 */
	Msg msgRootBean;
	String text;

	// 操作LinearLayout
	private LinearLayout mOperateLinearLayout = null;


	private Button mManagerButton = null;
	private Button mCreateButton = null;

	/**
	 * The layout's pull-to-refresh list; init wraps it in mPullSlideListView, which the rest of
	 * the class uses for refresh control and click listeners.
	 */
	private PullToRefreshListView mRefreshListView = null;
	private PullSlideListView mPullSlideListView = null;
	/**
	 * The adapter is built over the same mDataList instance, so any add, remove or clear on that
	 * list shows up after notifyDataSetChanged.
	 */
	private ListBaseAdapter mListAdapter = null;
	/**
	 * Rows on screen, in display order; created in init, so it is null until onCreateView has run
	 * once.
	 */
	private ArrayList<Rtn_Info> mDataList = null;

	// 当前页的索引
	private int mCurrentPageIndex = 0;
	// 操作（17加载更多，18刷新）
	private int mPullAction = 0;

	// 总数
	private int mTotalCount = 0;

	// 页面的索引
	private int mTabIndex = 0;

	// 获取的消息的类型
	private String mMsgTypes = null;
	// 判断是否正在刷新
	private boolean mIsRefreshing = false;

	/**
	 * True between onStop and onStart; while true, toast(int) shows nothing, so results that
	 * finish in the background do not pop messages over other screens.
	 */
	private boolean mIsActivityStop = false;

	/**
	 * Host callback for unread counts and the red dot; onAttach sets it from the host activity,
	 * and setOnInfoCountListener can replace it.
	 */
	private OnInfoCountListener mListener = null;
	/**
	 * Indexed by mTabIndex: 0 memo, 1 task, 2 message, which matches the tab mapping in init.
	 */
	public String[] nodataString = new String[] { "暂无备忘信息", "暂无任务信息", "暂无任何消息" };

	public String[] nomoreString = new String[] { "没有更多备忘了！", "没有更多任务了！", "没有更多消息了！" };

	/**
	 * Endpoint file name; getInfoListByNet appends it to the base URL and fixed path. init
	 * replaces it for types 1 and 2, and type 3 keeps this initial value.
	 */
	String url = "API_PsnI_GetMsgListForMobile.ashx";
	/**
	 * Pattern for getCurrentTime: four-digit year, month and day joined by slashes, then 24-hour
	 * time with seconds.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	// 三种数据的未读条数
	int mMemNum = 0;
	/**
	 * These counts come from the "MsgNum" preference as "mem,task,msg". A list response overwrites
	 * the current tab's count with the server's total, a delete lowers it by one, and updateList
	 * writes all three back.
	 */
	int mTaskNum = 0;
	int mMsgNum = 0;

	/**
	 * Result codes of the list task: 0x10 = 16, 0x11 = 17, 0x12 = 18, 0x13 = 19. success (17) and
	 * success_nodata (18) also act as pull actions: 17 loads the next page and 18 reloads page 1.
	 */
	private final int no_network = 0x10;
	private final int success = 0x11;
	private final int success_nodata = 0x12;
	private final int fail = 0x13;

	/**
	 * Empty-state layout from the base class; it shows NODATA or NETWORK_ERROR when there are no
	 * rows and is hidden once rows arrive.
	 */
	private EmptyLayout noButton;

	/**
	 * The host activity must implement OnInfoCountListener; otherwise attach fails with a
	 * ClassCastException that carries the host's description.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			mListener = (OnInfoCountListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentCallBack");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * findView must run before init, because init uses mOperateLinearLayout and noButton. init
	 * must run before registerListener, because init creates mPullSlideListView and sets
	 * mTabIndex, which registerListener reads.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.info_child_fragment, null);
			findView(view);
			initDb();
			init();
			registerListener();

		}
		return view;
	}



	@Override
	public void onResume() {
		// Reloads on every resume, so the list is current again after returning from a screen
		// opened by an item click.
		super.onResume();
		getData();

	}

	@Override
	public void onStart() {
		super.onStart();
		mIsActivityStop = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		mIsActivityStop = true;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the list that the adapter shares; the cached view is kept, so a later
		// onCreateView shows an empty list until the next getData.
		mDataList.clear();
	}

	private void findView(View view) {
		mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
		mOperateLinearLayout = (LinearLayout) view.findViewById(R.id.operateLinearLayout);
		mManagerButton = (Button) view.findViewById(R.id.managerButton);
		mCreateButton = (Button) view.findViewById(R.id.createButton);
		// Taken from the base class, not from this layout.
		noButton = getEmptyLayout();

	}

	/**
	 * Without arguments the type defaults to 1, which init maps to the message tab.
	 */
	public int getInfoType() {
		return (getArguments() != null ? getArguments().getInt("infoType") : 1);

	}

	private void init() {
		// Stores in the global the value EncryptUtil.reverseMD5 returns for the user ID;
		// deleteInfosByNet later sends it as SecCode.
		InfoGlobal.SAFE_CODE = EncryptUtil.reverseMD5(getUsetID());
		// Mapping: type 1 → tab 2 "msg", type 2 → tab 1 "task", type 3 → tab 0 "memo". Any other
		// type leaves mTabIndex 0, mMsgTypes null and the operate bar visible.
		if (getInfoType() == 1) {
			mTabIndex = 2;
			mMsgTypes = "msg";
			url = "API_PsnI_GetMsgListForMobile.ashx";
			mOperateLinearLayout.setVisibility(View.GONE);
		} else if (getInfoType() == 2) {
			mTabIndex = 1;
			mMsgTypes = "task";
			url = "API_PsnI_GetTaskListForMobile.ashx";
			mOperateLinearLayout.setVisibility(View.GONE);
		} else if (getInfoType() == 3) {
			mTabIndex = 0;
			mMsgTypes = "memo";
			mOperateLinearLayout.setVisibility(View.GONE);
		}

		mPullSlideListView = new PullSlideListView();
		mDataList = new ArrayList<Rtn_Info>();
		mListAdapter = new ListBaseAdapter(getActivity(), mDataList, R.layout.info_listview_item_child_fragment,
				R.layout.common_slide_content);
		// Attaches the adapter and an empty head view to the pull list; the two true flags go to
		// PullSlideListView unchanged.
		mPullSlideListView.setView(mRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);
		noButton.setMFHeight();
		mPullSlideListView.getListView().setDividerHeight(
				(int) getResources().getDimension(R.dimen.info_listview_dividerHeight_section_fragment));
		mPullSlideListView.getListView().setDivider(null);

	}

	/**
	 * Shows cached rows first, then refreshes. Any exception here, such as a malformed "MsgNum"
	 * value, falls back to the list's auto pull-refresh.
	 */
	private void getData() {
		try {
			String msgNumString = getPreferences("MsgNum");
			if (isNotEmpty(msgNumString)) {
				// Example: "3,0,12" gives mMemNum 3, mTaskNum 0 and mMsgNum 12. A value with fewer
				// than three parts throws, and the catch block handles it.
				String[] numsStrings = msgNumString.split(",");
				mMemNum = Integer.parseInt(numsStrings[0]);
				mTaskNum = Integer.parseInt(numsStrings[1]);
				mMsgNum = Integer.parseInt(numsStrings[2]);
			}

			 int MsgShowType  = getTab2TypeNum();

			 // Cached rows are tagged by MsgTabType, which getTab2TypeNum derives from the tab, so
			 // each tab reads only its own rows.
			 List<Rtn_Info> infoBeanList = dbUtils.findAll(Selector.from(Rtn_Info.class)
			 .where(WhereBuilder.b("MsgTabType", "=", MsgShowType)));

			 if (isNotEmpty(infoBeanList)) {
				 // Type 0 marks these rows as coming from the cache, so updateList does not save
				 // them again. The network reload of page 1 then replaces them.
				 updateList(success, infoBeanList, 0);
				 getInfoListByNet(success_nodata);
			 } else {
				 // With nothing cached, the list's own pull-refresh is started after the shared
				 // delay instead of a direct request.
				 mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
			 }
		} catch (Exception e) {
			e.printStackTrace();
			mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
			LogE(e.toString());
		}
	}

	/**
	 * Empties the tab both on screen and in the cache; the database delete runs on the executor,
	 * so it may finish after this method returns.
	 */
	public void clearList() {
		mDataList.clear();
		mListAdapter.notifyDataSetChanged();
		noButton.setErrorType(EmptyLayout.NODATA, nodataString[mTabIndex]);
		deleteDb();

	}

	/**
	 * Inverse of the mapping in init: tab 0 → 3, tab 1 → 2, tab 2 → 1, so MsgTabType always equals
	 * the fragment's infoType.
	 */
	private int getTab2TypeNum() {
		int MsgShowType = 3;
		if (mTabIndex == 1) {
			MsgShowType = 2;
		} else if (mTabIndex == 2) {
			MsgShowType = 1;
		}
		return MsgShowType;
	}

	private void refresh() {
		// Starts an auto pull-refresh only while the global flag for this tab is unset, then sets
		// that flag, so repeated calls do nothing until something resets the flag.
		if ((mTabIndex == 0 && !InfoGlobal.mIsGetNormalInfoData)
				|| (mTabIndex == 1 && !InfoGlobal.mIsGetTaskInfoData) || (mTabIndex == 2 && !InfoGlobal.mIsGetMemoInfoData)) {
			mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
			if (mTabIndex == 0) {
				InfoGlobal.mIsGetNormalInfoData = true;
			} else if (mTabIndex == 1) {
				InfoGlobal.mIsGetTaskInfoData = true;
			} else {
				InfoGlobal.mIsGetMemoInfoData = true;
			}
		}
	}

	private void registerListener() {
		mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());

		// The manage and create buttons get listeners only on tab 0; ViewClickListener returns for
		// every view id.
		if (mTabIndex == 0) {
			mManagerButton.setOnClickListener(new ViewClickListener());
			mCreateButton.setOnClickListener(new ViewClickListener());
		}

	}

	/**
	 * @描述 设置监听接口
	 * @param listener
	 */

	public void setOnInfoCountListener(OnInfoCountListener listener) {
		// Replaces the listener that onAttach took from the host activity.
		mListener = listener;
	}

	/**
	 * @描述 用新增和删除的信息更新列表
	 * @param newInfoList
	 * @param deleteInfoList
	 */

	public void updateDataByPolling(ArrayList<Rtn_Info> newInfoList, ArrayList<Rtn_DeleteInfo> deleteInfoList) {
		// New items go to the front in their given order: new [A, B] over [X, Y] gives [A, B, X,
		// Y]. Each is marked new so the adapter shows its dot.
		if (newInfoList != null && !newInfoList.isEmpty()) {
			int num = newInfoList.size();
			for (int i = 0; i < newInfoList.size(); i++) {
				Rtn_Info info = newInfoList.get(i);
				info.setNew(true);
				mDataList.add(i, info);

			}
			// The adapter is rebuilt and set on the list again, still over the same mDataList.
			mListAdapter = new ListBaseAdapter(getActivity(), mDataList, R.layout.info_listview_item_child_fragment,
					R.layout.common_slide_content);
			mPullSlideListView.setView(mRefreshListView, mListAdapter, true, true);
		}

		if (deleteInfoList != null && !deleteInfoList.isEmpty()) {
			int num = deleteInfoList.size();
			for (Rtn_DeleteInfo info : deleteInfoList) {
				for (Rtn_Info bean : mDataList) {
					// Removes the first row with a matching ID per deleted entry; the break leaves
					// the for-each loop right after the removal, so the iterator is never advanced
					// over the modified list.
					if (bean.getInfoID().equals(info.getInfoID())) {
						mDataList.remove(bean);
						break;
					}
				}
			}
		}
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void toast(int msgId) {
		// Uses the application context and shows nothing while the fragment is stopped.
		if (!mIsActivityStop) {
			ToastUtil.toast(getActivity().getApplicationContext(), msgId);
		}
	}

	public void getInfoListByNet(int action) {
		mPullAction = action;
		// Load-more asks for the page after the last loaded one; every other action asks for page
		// 1. Example: with mCurrentPageIndex 2, success requests page 3.
		if (action == success) {
			index = mCurrentPageIndex + 1;
		} else {
			index = 1;
		}

		// This local url shadows the field: it is the base URL plus the fixed path plus the
		// endpoint name init chose.
		String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Remind/Interface/ForMobile/" + this.url;
		Prm_GetInfoListBean httpParams = new Prm_GetInfoListBean(CurrentUser.UserID, mMsgTypes, index, CommonGlobal.EACH_PAGE_NUMBER);
		String httpMethod = "get";
		// The task's field initializers copy mPullAction and index here, on the calling thread,
		// before execute.
		GetInfoListAsyncTask dataAsyncTask = new GetInfoListAsyncTask();
		dataAsyncTask.execute(url, httpParams, httpMethod);
	}

	/**
	 * 删除信息，多个ID以"|"拼接
	 * 
	 * @param infoIDs
	 */
	private void deleteInfosByNet(String... infoIDs) {
		// Joins the IDs with "|": ("a", "b") gives "a|b" after the trailing separator is removed.
		// At least one ID is needed, because with none deleteCharAt(-1) throws
		// StringIndexOutOfBoundsException.
		StringBuilder stringBuilder = new StringBuilder();
		for (String info : infoIDs) {
			stringBuilder.append(info).append("|");
		}
		stringBuilder.deleteCharAt(stringBuilder.length() - 1);

		// Delete requests go to a fixed endpoint and carry the SAFE_CODE set in init.
		String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Remind/Interface/ForMobile/API_PsnI_DeleteMsgForMobile.ashx";
		Prm_DeleteInfoBean httpParams = new Prm_DeleteInfoBean(InfoGlobal.SAFE_CODE, CurrentUser.UserID,
				stringBuilder.toString());
		String httpMethod = "get";
		DeleteInfoAsyncTask dataAsyncTask = new DeleteInfoAsyncTask();
		dataAsyncTask.execute(url, httpParams, httpMethod);
	}

	/**
	 * Percent-decodes via Uri.decode; if decoding throws, the input comes back unchanged.
	 */
	public String getDecoderString(String url) {
		try {
			url = Uri.decode(url);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return url;
	}

	private void openAppByPackge(String packageName) {
		PackageManager packageManager = getActivity().getPackageManager();
		// getLaunchIntentForPackage returns null when the package has no launch entry; the result
		// is passed on as is.
		final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		startActivityNomal(intent);
	}

	/**
	 * True only when the package manager knows the name. A null or empty name, or
	 * NameNotFoundException, gives false. GET_UNINSTALLED_PACKAGES also counts packages removed
	 * with their data kept.
	 */
	public boolean hasPackage(String packageName) {
		boolean isAvailability = false;
		try {
			if (packageName != null && !"".equals(packageName)) {
				getActivity().getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				isAvailability = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return isAvailability;
	}

	/**
	 * 一个帮助方法,用来刷新列表数据
	 */
	private void refreshListData() {
		// Keeps pull-down from starting a second request while one is running; updateList clears
		// the flag when any result arrives.
		if (!mIsRefreshing) {
			mIsRefreshing = true;
			getInfoListByNet(success_nodata);
		}
	}

	public String getCurrentTime() {
		// Formats the current instant with the class's format pattern; updateList stores the
		// result as "getMessageTime".
		Calendar c = Calendar.getInstance(Locale.CHINA);
		String strTime = format.format(c.getTime());// 将特定格式的时间转换成字符串
		return strTime;

	}

	private void saveToDb(final List<Rtn_Info> infoList) {
		// Decided now, on the calling thread: a load-more appends to the cache, and a page-1
		// reload first deletes this tab's cached rows. After any sequence, the cache holds page 1
		// plus the pages loaded after it.
		final boolean append = mPullAction == success;
		// Runs on the base class's executor, off the UI thread; failures are printed and otherwise
		// ignored.
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					if (!append) {
						dbUtils.delete(Rtn_Info.class,WhereBuilder.b("MsgTabType", "=", getTab2TypeNum()));
					}
					dbUtils.saveAll(infoList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void deleteDb() {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Deletes only this tab's rows, selected by the same MsgTabType value used for
					// reads and saves.
					dbUtils.delete(Rtn_Info.class,
							WhereBuilder.b("MsgTabType", "=", getTab2TypeNum()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Applies a list result to the screen: type 0 means the rows came from the cache, and any
	 * other type means they came from the network. The pull indicator and mIsRefreshing are reset
	 * at the end for every result, including unknown codes.
	 */
	private void updateList(Integer result, List<Rtn_Info> infoList, int type) {
		// Without network, the error state appears only when no rows are shown; otherwise a toast
		// keeps the existing rows visible.
		if (result == no_network) {
			if (isNotEmpty(mDataList)) {
				toast(R.string.no_network);
			}else{
				noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		} else if (result == success_nodata || result == success) {
			// Rows read from the cache (type 0) are stored there already.
			if (type != 0) {
				saveToDb(infoList);
			}

			if (mListener != null) {
				// The red dot for this tab is hidden after every successful load, including cache
				// loads.
				mListener.hideRedDot(mTabIndex);
			}
			try {
				savePreferences("getMessageTime", getCurrentTime());
				savePreferences("pushed", false);
				// Same "mem,task,msg" format that getData parses.
				savePreferences("MsgNum", mMemNum + "," + mTaskNum + "," + mMsgNum);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// A page-1 reload drops the old rows and resets paging before the new rows are added.
			// This checks the pull action, not the result code.
			if (mPullAction == success_nodata) {
				mDataList.clear();
				mCurrentPageIndex = 1;
			}

			// 如果列表为空,则提示"暂无信息"
			if (result == success_nodata) {
				// An empty answer to a later page only shows "no more" and keeps the rows. An
				// empty page 1 shows the empty state and wipes this tab's cache. Example: page 3
				// coming back empty leaves pages 1 and 2 on screen.
				if (index > 1) {
					toast(R.string.message_no_more);
				} else {
					noButton.setErrorType(EmptyLayout.NODATA, nodataString[mTabIndex]);
					deleteDb();
				}
			} else {
				hideView(noButton);
				// A load-more advances the page counter, 1 → 2 after page 2 arrives. A reload
				// already set the counter to 1 above.
				if (mPullAction == success) {
					mCurrentPageIndex++;
				}
				mDataList.addAll(infoList);
			}
			mListAdapter.notifyDataSetChanged();

			mPullSlideListView.setLastUpdateTime();
			if (mListener != null) {
				// Type 0 is always passed here; the counts reflect the total the server just
				// returned for this tab.
				mListener.change(mTabIndex, 0, mMemNum, mTaskNum, mMsgNum);
			}
		} else if (result == fail) {
			// A failure shows the timeout error state only when nothing is on screen; otherwise a
			// toast keeps the rows visible.
			if (isEmpty(mDataList)) {
				noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
			} else {
				toast(R.string.refresh_fail);
			}
		}
		mPullSlideListView.onPullRefreshComplete();
		mIsRefreshing = false;
	}

	/**
	 * Opens the system installer for an APK. NEW_TASK is set because the context need not be an
	 * activity.
	 */
	private void openFile(Context context,File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
			String packageName = context.getPackageName();
			Uri apkUri = FileProvider.getUriForFile(context, packageName+".fileprovider",apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		}else {
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}

	/**
	 * 下载方法
	 * 
	 * @param url
	 * @param SysName
	 * @param appId
	 * @param version
	 * @throws Exception
	 */
	public void download(String url, String SysName, String appId, String version) throws Exception {
		// Hands the download to StudyDownloadService; the APK lands at the target path, the same
		// path the version and download tasks check before downloading again.
		toast(R.string.download_downloading);
		Intent nfintent = new Intent(getActivity(), StudyDownloadService.class);
		nfintent.putExtra("Flag", false);
		nfintent.putExtra("appID", appId);
		nfintent.putExtra("name", SysName);
		nfintent.putExtra("url", url);
		nfintent.putExtra("version", version);
		// Example: appId "x" and version "2" give STUDY_APP_APK + "x_2.apk".
		String target = Constant.STUDY_APP_APK + appId +"_"+ version + ".apk";
		nfintent.putExtra("target", target);
		// From Android O on, a service started from the background has to be started as a
		// foreground service.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
			getActivity().startForegroundService(nfintent);
		}else{
			getActivity().startService(nfintent);
		}
	}

	/**
	 * 从xml中获取想要获取的信息
	 * 
	 * @param str
	 * @param rename
	 * @return
	 */
	public String getValueFromXml(String str, String rename) {
		if (str == null)
			return "";
		String info = "";
		Pattern p = Pattern.compile("<" + rename + ">(.*?)</" + rename + ">");
		Matcher m = p.matcher(str);
		while (m.find()) {
			info = m.group(1);
		}
		return info;
	}

	/**
	 * Like getValueFromXml but keeps every match in document order: "<a>1</a><a>2</a>" gives ["1",
	 * "2"]. Null input gives null and no match gives an empty list.
	 */
	public ArrayList<String> getValuesFromXml(String str, String rename) {
		if (str == null)
			return null;

		Pattern p = Pattern.compile("<" + rename + ">(.*?)</" + rename + ">");
		Matcher m = p.matcher(str);
		ArrayList<String> valueList = new ArrayList<String>();
		while (m.find()) {
			valueList.add(m.group(1));
		}
		return valueList;
	}

	/**
	 * Collects each text between "string=" and the next ";". Example: "string=1; string=v2;
	 * string=u;" gives ["1", "v2", "u"]. CheckVersionTask reads these three positions.
	 */
	public ArrayList<String> getStringsFromXml(String str) {
		if (str == null)
			return null;
		Pattern p = Pattern.compile("string=(.*?);");
		Matcher m = p.matcher(str);
		ArrayList<String> valueList = new ArrayList<String>();
		while (m.find()) {
			valueList.add(m.group(1));
		}
		return valueList;
	}

	/**
	 * 从url中获取想要的信息"&parm="
	 * 
	 * @param str
	 * @param rename
	 * @return
	 */
	public String getValueFromUrl(String str, String rename) {
		if (str == null)
			return "";
		String info = "";
		try {
			str = str.toLowerCase(Locale.US);
			Pattern p = Pattern.compile("&" + rename + "=(.*?)&");
			Matcher m = p.matcher(str);
			while (m.find()) {
				info = m.group(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 从Json中获取重要信息 "/subjectid/"
	 * 
	 * @param str
	 * @param rename
	 * @return
	 */
	public String getValueFromJson(String str, String rename) {
		if (str == null)
			return "";
		String info = "";
		try {
			str = str.toLowerCase(Locale.US);
			Pattern p = Pattern.compile("\"subjectid\":\"(.*?)\",");
			Matcher m = p.matcher(str);
			while (m.find()) {
				info = m.group(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 启动APP，有Intent
	 * 
	 * @param packageName
	 * @param className
	 * @param intent
	 */
	private void startApp(String packageName, String className, Intent intent) {
		try {
			intent.setClassName(packageName, className);
			startActivityNomal(intent);
		} catch (Exception e1) {
			openAppByPackge(packageName);
			e1.printStackTrace();
		}
	}

	/**
	 * 弹窗确认后下载
	 */
	private void JumpToConfirm(final String url, final String SysName, final String appId, final String version) {
		// A second confirmation before downloading; the update dialogs call it when
		// NetworkStateUtil reports state 2.
		DeleteDialog.show(getActivity(), R.string.download_no_network, new DeleteDialog.OnDeleteListener() {
			@Override
			public void confirm() {
				try {
					download(url, SysName, appId, version);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
			}
		});
	}

	/**
	 * 整合类 检查APP更新
	 */
	private class CheckVersionTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Read on the UI thread in onPreExecute, so doInBackground already has the base address.
		 */
		private AddressOperater ao;
		private String baseAddress;
		LoadProgressDialog dialog;
		String appId;
		/**
		 * version starts as the installed version from params[2] and is replaced by the server's
		 * version when an update exists; url stays null unless an update is reported.
		 */
		String url;
		String version;
		String className;
		String packageName;
		String SysName = "";
		/**
		 * The explicit intent to launch when no update is found; it must be set with setIntent
		 * before execute.
		 */
		Intent intent;

		public void setIntent(Intent intent) {
			this.intent = intent;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ao = new AddressOperater(getActivity().getApplicationContext());
			baseAddress = ao.getBaseAddress();
			dialog = LoadProgressDialog.show(getActivity(), true);
		}

		/**
		 * 0:packageName，1:subjectID，2:appVersion，3:className
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			// Parameter order: 0 package name, 1 subject ID, 2 installed version, 3 activity class
			// name.
			packageName = params[0];
			version = params[2];
			className = params[3];

			boolean isHave = false;
			String[] paramNames = { "packageName", "subjectID", "appVersion" };
			// The first three parameters go to the version-check web method; the class name stays
			// local for the launch.
			String[] paramValues = { params[0], params[1], params[2] };
			String webUrl = baseAddress + "Base/WS/Service_BasicForMobile.asmx";
			Object object = null;
			try {
				object = WebServiceUtil.getWSDataWithObject("http://ws-service.example/",
						"WS_Base_CheckAndroidAppVersionByPackageName", paramNames, paramValues, webUrl, 10000);

			} catch (Exception e) {

				e.printStackTrace();
			}
			// A null result, including after an exception, counts as "no update", and
			// onPostExecute then launches the installed app.
			if (object == null) {
				isHave = false;
			} else {
				ArrayList<String> value = getStringsFromXml(object.toString());
				// An update needs at least three strings with "1" first. Example: ["1", "v2", "u"]
				// sets version "v2" and url "u" and returns true.
				if (isNotEmpty(value) && value.size() >= 3 && "1".equals(value.get(0))) {
					version = value.get(1);
					url = value.get(2);
					isHave = true;
				} else {
					isHave = false;
				}
			}
			return isHave;
		}

		@Override
		protected void onPostExecute(Boolean isAvaliabler) {
			super.onPostExecute(isAvaliabler);
			if (dialog != null) {
				dialog.dismiss();
			}
			// On an update: an APK already downloaded for that version is opened in the installer;
			// otherwise, with a non-empty url, the user is asked to download; without a url an
			// error toast is shown.
			if (isAvaliabler) {
				try {

					String target = Constant.STUDY_APP_APK + appId + "_" + version + ".apk";
					File file = new File(Constant.STUDY_APP_APK);
					if (!file.exists()) {
						// Creates the download directory so the later download has somewhere to
						// write.
						file.mkdirs();
					}
					File out = new File(target);
					if (out.exists()) {
						toast("检测到本地已下载该系统最新版本");
						openFile(getContext(),out);
					} else if (url != null && !"".equals(url)) {
						DeleteDialog.show(getActivity(), "对应系统有更新，是否立即下载？", new DeleteDialog.OnDeleteListener() {
							@Override
							public void confirm() {

								try {
									int netWorkStateNum = NetworkStateUtil.getNetworkState();
									// Network state 2 adds the extra confirmation of
									// JumpToConfirm; any other state downloads right away.
									if (netWorkStateNum == 2) {
										JumpToConfirm(url, SysName, appId, version);
									} else {
										download(url, SysName, appId, version);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void cancel() {
								
							}
						});
					} else {
						toast(R.string.info_download_error);
					}
				} catch (Exception e) {
					toast(R.string.download_fail);
				}
			} else {
				// No update reported, or the check failed: open the target activity with the
				// intent prepared by the click handler.
				startApp(packageName, className, intent);
			}
		}

	}

	/**
	 * 整合类 下载APP
	 */
	private class DowoLoadTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Same setup as CheckVersionTask, but this task looks up where to download a package that
		 * is not installed.
		 */
		private AddressOperater ao;
		private String baseAddress;
		LoadProgressDialog dialog;
		String appId;
		String url;
		String version;
		String SysName;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ao = new AddressOperater(getActivity().getApplicationContext());
			baseAddress = ao.getBaseAddress();
			dialog = LoadProgressDialog.show(getActivity(), true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Only params[0] is read: it is sent as packageName with an empty subjectID and also
			// becomes appId for the APK file name.
			appId = params[0];
			boolean isHave = false;
			String[] paramNames = { "packageName", "subjectID" };
			String[] paramValues = { params[0], "" };
			String webUrl = baseAddress + "Base/WS/Service_BasicForMobile.asmx";
			Object object = null;
			try {
				object = WebServiceUtil.getWSDataWithObject("http://ws-service.example/",
						"WS_Base_GetAndroidPackageInfoByPackageName", paramNames, paramValues, webUrl, 6000);
				System.out.println("获取object" + object);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any non-null response counts as found. Each tag missing from it gives "", and an
			// empty url then leads to the info_download_error toast.
			if (object == null) {
				isHave = false;
			} else {
				url = getValueFromXml(object.toString(), "AppPackageURL");
				SysName = getValueFromXml(object.toString(), "AppName");
				version = getValueFromXml(object.toString(), "AppPackageVersion");
				isHave = true;
			}
			return isHave;
		}

		@Override
		protected void onPostExecute(Boolean isAvaliabler) {
			super.onPostExecute(isAvaliabler);
			if (dialog != null) {
				dialog.dismiss();
			}
			if (isAvaliabler) {
				try {
					String target = Constant.STUDY_APP_APK + appId +"_"+ version + ".apk";
					File file = new File(Constant.STUDY_APP_APK);
					if (!file.exists()) {
						file.mkdirs();
					}
					File out = new File(target);
					// A matching APK already on disk is opened directly, with no download prompt.
					if (out.exists()) {
						openFile(getContext(),out);
					} else if (url != null && !"".equals(url)) {
						DeleteDialog.show(getActivity(), SysName +"尚未安装，是否立即下载？", new DeleteDialog.OnDeleteListener() {
							@Override
							public void confirm() {

								try {
									int netWorkStateNum = NetworkStateUtil.getNetworkState();
									if (netWorkStateNum == 2) {
										JumpToConfirm(url, SysName, appId, version);
									} else {
										download(url, SysName, appId, version);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void cancel() {
								
							}
						});
					} else {
						toast(R.string.info_download_error);
					}
				} catch (Exception e) {
					toast(R.string.download_fail);
				}
			} else {
				// A null lookup result shows download_fail.
				toast(R.string.download_fail);
			}
		}
	}

	/***************************************************
	 * 目的：列表项点击监听类 功能：按消息类型跳转
	 ***************************************************/
	private class ListItemClickListener implements OnListItemClickListener {
		/**
		 * Kept on this listener instance, which registerListener creates once, so sbujectID keeps
		 * a value set at the DowoLoadTask branch into later clicks.
		 */
		String msgDealType;
		String version;
		String sbujectID = "";

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Branches are tested in order and the first match wins, so deal types 203–206
			// carrying an android parameter fall through to the generic handling at the end.
			final Rtn_Info rtnInfo = mDataList.get(position);

			msgDealType = rtnInfo.getMsgDealType();

			// Records flagged by isForgetInfo open the description screen with the record's
			// content, whatever their deal type.
			if (rtnInfo.isForgetInfo()) {

				Intent intent = new Intent(getActivity(), NaireDescribeActivity.class);
				intent.putExtra("surveyDesc", rtnInfo.getMsgContent());
				intent.putExtra("title", 1);
				startActivity(intent);
			} else if ("203".equals(msgDealType) && TextUtils.isEmpty(rtnInfo.getAndroidParm())) {
				Intent intent = new Intent(getActivity(), NoticeActivity.class);
				startActivity(intent);
			} else if ((("204".equals(msgDealType) || "206".equals(msgDealType)) && TextUtils.isEmpty(rtnInfo.getAndroidParm()))) {
				Intent intent = new Intent(getActivity(), NaireActivity.class);
				startActivity(intent);
			} else if ("205".equals(msgDealType) && TextUtils.isEmpty(rtnInfo.getAndroidParm())) {
				Intent intent = new Intent(getActivity(), EmailActivity.class);
				startActivity(intent);
			} else if ("301".equals(msgDealType)) {
			} else if ((rtnInfo.getMsgContent().contains(">>") && ("405".equals(msgDealType) || "401".equals(msgDealType)))
					|| "404".equals(msgDealType)
					|| "712".equals(msgDealType)
					|| "713".equals(msgDealType)
					|| "714".equals(msgDealType)
					) {
				toast(R.string.info_to_pc);
			} else if (rtnInfo.getMsgContent().contains(">>") && ("101".equals(msgDealType) || (
					("102".equals(msgDealType) || "105".equals(msgDealType)) && CurrentUser.UserType != 2
											   ) 
					)) {
				String androidParm = rtnInfo.getAndroidParm();
				if (androidParm != null && androidParm.contains("%@%")) {
					String[] array = androidParm.split("%@%");
					String packageName = array[0];
					String className = array[1];
					// Format "package%@%class%@%data"; with two parts, data is null. Status "3" is
					// sent with every launch from this branch.
					String data = array.length > 2 ? array[2] : null;
					Intent intent = new Intent();
					if (hasPackage(packageName)) {
						intent.setClassName(packageName, className);
						intent.putExtra("Data", data);
						intent.putExtra("Status", "3");
						startActivity(intent);
					}
				}
			} else if ("330".equals(msgDealType)) {
				Intent intent = new Intent(getActivity(), FavoriteMainActivity.class);
				startActivity(intent);
			} else {
				// Generic routing through the android parameter. A value without "%@%" is
				// percent-decoded first, and if it still has none, an error toast is shown.
				String androidParm = rtnInfo.getAndroidParm();
				Log.i("laodaye", "onItemClick: androidParm = " + androidParm);
				if (isNotEmpty(androidParm)) {
					if (!androidParm.contains("%@%")) {
						androidParm = getDecoderString(androidParm);
					}
					String packageName, className, data;
					Intent intent = new Intent();
					if (!androidParm.contains("%@%")) {
						toast(R.string.info_jump_error1);
					} else {
						String[] array = androidParm.split("%@%");
						packageName = array[0];
						className = array[1];
						// data is the last part. With only two parts it equals the class name, so
						// the check below passes and no extras are added. Example: "p%@%c%@%d"
						// gives data "d" and adds the session extras.
						data = array[array.length - 1];
						if (!isEmpty(packageName) && !isEmpty(className) && !isEmpty(data)) {
							if (array.length > 2) {
								intent.putExtra("Data", data);
								intent.putExtra("Flag", true);
								intent.putExtra("Token", CurrentUser.Token);
								intent.putExtra("UserId", CurrentUser.UserID);
								intent.putExtra("Address", CommonGlobal.mWebBaseUrl);
								intent.putExtra("SchoolId", CurrentUser.SchoolID);
							}
							// The app's own package starts directly, with no version check.
							if ("com.zenreren.cpbase".equals(packageName)) {
								startApp(packageName, className, intent);
							} else if (hasPackage(packageName)) {
								CheckVersionTask chekcVersion = new CheckVersionTask();
								chekcVersion.setIntent(intent);
								// For an installed app, CheckVersionTask receives the version
								// StudyUtil.isAvilible returns and the current sbujectID, and
								// decides between updating and launching.
								String version = StudyUtil.isAvilible(getActivity(), packageName);
								chekcVersion.execute(new String[] { packageName, sbujectID, version, className });
							} else {
								// For a missing app with more than three parts, part 2 is taken as
								// the subject ID; otherwise the record's system ID is passed as
								// the second parameter.
								if (array.length > 3) {
									sbujectID = array[2];
									new DowoLoadTask().execute(new String[] { packageName, sbujectID,
											CurrentUser.UserType + "" });
								} else {
									new DowoLoadTask().execute(new String[] { packageName, rtnInfo.getSysID(),
											CurrentUser.UserType + "" });
								}
							}
						}
					}
				}
			}
		}
	}

	/***************************************************
	 * 目的：ListView适配器 功能：
	 ***************************************************/
	private class ListBaseAdapter extends SlideBaseAdapter<Rtn_Info> {

		/**
		 * Wraps mDataList with the item layout and the slide-out layout that holds the delete
		 * action.
		 */
		public ListBaseAdapter(Context context, ArrayList<Rtn_Info> data, int itemLayoutId, int slideLayoutId) {
			super(context, data, itemLayoutId, slideLayoutId);
		}

		@Override
		public void convert(SlideViewHolder holder, final Rtn_Info bean, int position) {

			TextView iconImageView = (TextView) holder.getView(R.id.iconImageView);
			TextView titleText = (TextView) holder.getView(R.id.titleText);
			TextView nameText = (TextView) holder.getView(R.id.nameText);
			TextView timeText = (TextView) holder.getView(R.id.timeText);
			TextView typeText = (TextView) holder.getView(R.id.TypeText);
			ImageView dotImageView = (ImageView) holder.getView(R.id.dotImageView);

			// Rows are recycled, so the dot is reset to INVISIBLE first and shown only for rows
			// marked new by updateDataByPolling.
			dotImageView.setVisibility(View.INVISIBLE);
			hideView(typeText);
			if (bean.isNew()) {
				dotImageView.setVisibility(View.VISIBLE);
			}

			String content = bean.getMsgContent();
			titleText.setText(content);
			nameText.setText(bean.getUserName());

			// Memo rows hide the time but keep its space; MsgShowType 6 is labelled "自建备忘", and
			// other types show the system name. Task rows show the expiry date, and message rows
			// show the formatted remind date.
			if (mTabIndex == 0) {
				hideViewHasSpace(timeText);
				if (bean.getMsgShowType() == 6) {
					typeText.setText("自建备忘");
				} else
					typeText.setText(bean.getSysName());
			} else {
				showView(timeText);
				if (mTabIndex == 1) {
					timeText.setText("截止日期:" + bean.getExpireDate());
				} else {
					timeText.setText(DateFormatUtil.getDate(bean.getRemindDate()));
				}
				typeText.setText(bean.getSysName());
			}

			// getItemImg also writes the category label into the same TextView that shows the icon
			// background.
			iconImageView.setBackgroundResource(getItemImg(bean, iconImageView));

			LinearLayout deleteLinearLayout = (LinearLayout) holder.getView(R.id.deleteLinearLayout);

			deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The memo confirmation text is the default, so tabs other than 2 use it.
					String msg = getString(R.string.message_confirm_delete_forget);
					if (mTabIndex == 0) {
						msg = getString(R.string.message_confirm_delete_forget);
					} else if (mTabIndex == 2) {
						msg = getString(R.string.message_confirm_delete_msg);
					}
					DeleteDialog.show(getActivity(), msg, new DeleteDialog.OnDeleteListener() {
						@Override
						public void confirm() {
							// Deletes this row's ID only; the row leaves the list after
							// DeleteInfoAsyncTask reports success.
							deleteInfosByNet(bean.getInfoID());
						}

						@Override
						public void cancel() {
							DeleteDialog.dismiss();
						}
					});
				}
			});

			if (mTabIndex == 1) {
				// Task rows cannot slide open, so they offer no delete action. Memo and message
				// rows can slide and also get the long-press delete menu.
				holder.getConvertView().setCanLeftSlide(false);
			} else {
				if (mTabIndex == 0) {
					titleText.setSingleLine(true);
					titleText.setEllipsize(TextUtils.TruncateAt.END);
				}
				holder.getConvertView().setCanLeftSlide(true);
				// Set again on every convert call; each call installs an equal listener that looks
				// up the row by position in mDataList.
				mPullSlideListView.setOnItemLongClickListener(new OnListItemLongClickListener() {
					@Override
					public void onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						final Rtn_Info bean = mDataList.get(position);
						LongClickDialog.show(getActivity(),1, new LongClickDialog.OnTextViewClickListener() {
							@Override
							public void confirm1() {
								// The first option of the long-press dialog deletes the row, and
								// the second does nothing.
								deleteInfosByNet(bean.getInfoID());
							}

							@Override
							public void confirm2() {

							}
						});
					}
				});
			}

		}

		/**
		 * 获取分类列表中的图标对应的图片，以及文字
		 * 
		 * @param bean
		 * @param iconText
		 * @return
		 */
		private int getItemImg(Rtn_Info bean, TextView iconText) {
			int imgID;
			// Picks the icon and label from the trimmed deal type; any code not listed falls to
			// the default icon with the "其他信息" label.
			switch (bean.getMsgDealType().trim()) {
				case "101":
				case "102":
				case "103":
				case "104":
				case "105":
				case "106":
				case "107":
				case "108":
				case "109":
				case "110":
				case "111":
				case "112":
				case "113":
				case "114":
					imgID = R.drawable.jiaowumsg;
					iconText.setText("教务信息");
					break;
				case "N01":
					imgID = R.drawable.fuwuqiguanli;
					iconText.setText("服务器管理");
					break;
				case "201":
					imgID = R.drawable.tongzhimsg;
					iconText.setText("通知信息");
					break;
				case "301":
					imgID = R.drawable.beiwangmsg;
					iconText.setText("备忘信息");
					break;
				case "401":
				case "402":
				case "403":
					imgID = R.drawable.hudongmsg;
					iconText.setText("互动信息");
					break;
				case "521":
				case "522":
				case "523":
				case "524":
					imgID = R.drawable.keqianyuxi;
					iconText.setText("课前预习");
					break;
				case "525":
				case "526":
				case "527":
				case "528":
					imgID = R.drawable.kehouzuoye;
					iconText.setText("课后作业");
					break;

				case "611":
					imgID = R.drawable.jiaoshituijian;
					iconText.setText("教师推荐");
					break;
				case "612":
					imgID = R.drawable.xueyoutuijian;
					iconText.setText("学友推荐");
					break;
				case "614":
				case "615":
					imgID = R.drawable.kewaijihua;
					iconText.setText("课外计划");
					break;
				case "701":
				case "702":
				case "703":
				case "704": 
				case "705": 
				case "706":
				case "707": 
				case "708": 
				case "709": 
				case "710": 
				case "711":
					imgID = R.drawable.kaowuxinxi;
					iconText.setText("考务信息");
					break;
				case "712":
				case "713": 
				case "714": 
					imgID = R.drawable.yuejuanguanli;
					iconText.setText("阅卷管理");
					break;
				case "801":
				case "802":
				case "803":
				case "804":
					imgID = R.drawable.xuexinandian;
					iconText.setText("学习难点");
					break;
				case "C01":
				case "C03":
				case "C05":
				case "C06":
				case "C08":
				case "C09":
					imgID = R.drawable.ziyuanguan;
					iconText.setText("资源馆");
					break;
				default:
					imgID = R.drawable.jiaowumsg;
					iconText.setText("其他信息");
					break;
			}
			return imgID;
		}

	}
	
	/***************************************************
	 * 目的：下拉刷新、上拉加载监听类 功能：
	 ***************************************************/
	private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down always asks for page 1, guarded by mIsRefreshing.
			refreshListData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up asks for another page only while the server's total exceeds the rows loaded.
			// Example: total 25 with 20 loaded loads the next page, and total 20 shows the "no
			// more" text and closes the indicator. Before any response, mTotalCount is 0.
			if (!mIsRefreshing) {
				mIsRefreshing = true;

				if (mTotalCount > mDataList.size()) {
					getInfoListByNet(success);
				} else {
					mPullSlideListView.onPullUpRefreshComplete();
					toast(nomoreString[mTabIndex]);
					mIsRefreshing = false;
				}

			}
		}

	}

	/***************************************************
	 * 目的：ViewClick监听类 功能：
	 ***************************************************/
	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The switch has only a default branch, so every click returns without action.
			switch (v.getId()) {
			default:
				return;
			}
		}
	}

	/***************************************************
	 * 目的：信息数量变化的回调接口 功能：
	 ***************************************************/
	public interface OnInfoCountListener {
		/**
		 * 
		 * @param tabIndex
		 *            类型
		 * @param type
		 * @param memNum
		 * @param taskNum
		 * @param msgNum
		 */
		void change(int tabIndex, int type, int memNum, int taskNum, int msgNum);
		
		/**
		 * Called by updateList after every successful load for the tab given.
		 */
		void hideRedDot(int tabIndex);
	}

	/***************************************************
	 * 目的：下载信息列表 功能：
	 ***************************************************/
	private class GetInfoListAsyncTask extends AsyncTask<Object, Void, Integer> {

		/**
		 * Written in doInBackground and read in onPostExecute.
		 */
		private List<Rtn_Info> infoList = null;
		/**
		 * Copied when the task is constructed, on the thread that called getInfoListByNet.
		 */
		private final int pullAction = mPullAction;
		private final int pageIndex = index;

		@Override
		protected Integer doInBackground(Object... params) {
			// 判断网络状态
			int state = NetworkStateUtil.getNetworkState();
			// Network state 0 returns no_network at once, with no request.
			if (state == 0) {
				return no_network;
			}

			String httpUrl = (String) params[0];
			Prm_GetInfoListBean httpParams = (Prm_GetInfoListBean) params[1];
			String httpMethod = (String) params[2];

			ArrayList<Msg> infoBeanList = null;
			// Only "get" sends a query map; any other method value posts the parameter bean as a
			// form.
			if ("get".equalsIgnoreCase(httpMethod)) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("UserID", httpParams.getUserID());
				hashMap.put("MsgTypes", httpParams.getMsgTypes());
				hashMap.put("PageIndex", "" + httpParams.getPageIndex());
				hashMap.put("PageSize", "" + httpParams.getPageSize());
				infoBeanList = WebApiUtil.doGet(httpUrl, hashMap, Msg.class, false);
			} else {
				infoBeanList = WebApiUtil.doPostByForm(httpUrl, httpParams,
						Msg.class);
			}

			// A missing or empty response, or a null first element, counts as fail.
			if (infoBeanList == null || infoBeanList.size() == 0) {
				return fail;
			} else {
				msgRootBean = infoBeanList.get(0);
				if (msgRootBean == null) {
					return fail;
				}
				infoList = msgRootBean.getInfoList();

				// The server's total drives pull-up paging and becomes the current tab's count. It
				// is written from the background thread.
				mTotalCount = msgRootBean.getTotalCount();
				if (mTabIndex == 0) {
					mMemNum = mTotalCount;
				} else if (mTabIndex == 1) {
					mTaskNum = mTotalCount;
				} else if (mTabIndex == 2) {
					mMsgNum = mTotalCount;
				}
				// An answer without rows returns success_nodata, which updateList treats as "no
				// more" or "empty" depending on the page.
				if (infoList == null || infoList.size() == 0) {
					return success_nodata;

				} else {

					return success;

				}
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A later request may have overwritten the action and page; this task's own go back in.
			mPullAction = pullAction;
			index = pageIndex;
			// Type 1 marks network rows, so updateList saves them to the cache.
			updateList(result, infoList, 1);
		}
	}

	/***************************************************
	 * 目的：删除信息列表 功能：
	 ***************************************************/
	private class DeleteInfoAsyncTask extends AsyncTask<Object, Void, Integer> {

		/**
		 * These shadow the fragment's constants with the same values, so the results below are
		 * compared against 16, 17 and 19.
		 */
		private final int no_network = 0x10;
		private final int success = 0x11;
		private final int fail = 0x13;

		private LoadProgressDialog dialog;
		private Rtn_DeleteResultBean resultBean = null;

		/**
		 * The "|"-joined ID string actually sent; onPostExecute splits it to remove the deleted
		 * rows.
		 */
		private String infoIDs = null;

		@Override
		protected void onPreExecute() {
			dialog = LoadProgressDialog.show(getActivity(), false);
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// 判断网络状态
			int state = NetworkStateUtil.getNetworkState();
			// Network state 0 skips the request and reports no_network.
			if (state == 0) {
				return no_network;
			}

			String httpUrl = (String) params[0];
			Prm_DeleteInfoBean httpParams = (Prm_DeleteInfoBean) params[1];
			String httpMethod = (String) params[2];

			infoIDs = httpParams.getInfoIDList();

			ArrayList<Rtn_DeleteResultBean> infoBeanList = null;
			if ("get".equalsIgnoreCase(httpMethod)) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("SecCode", httpParams.getSecCode());
				hashMap.put("UserID", httpParams.getUserID());
				hashMap.put("InfoID", httpParams.getInfoIDList());
				infoBeanList = WebApiUtil.doGet(httpUrl,
						hashMap, Rtn_DeleteResultBean.class, false);
			} else {
				infoBeanList = WebApiUtil.doPostByForm(
						httpUrl, httpParams, Rtn_DeleteResultBean.class);
			}

			// A missing or empty response becomes fail (19).
			if (infoBeanList == null || infoBeanList.size() == 0) {
				return fail;
			} else {
				resultBean = infoBeanList.get(0);
				// Server result 1 maps to success (17); any other server result is returned
				// unchanged, so 2, 3 and 4 reach onPostExecute as is.
				if (resultBean.getResult() == 1) {
					return success;
				} else {
					return resultBean.getResult();
				}
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The result is handled only when the progress dialog was created in onPreExecute.
			if (dialog != null) {
				dialog.dismiss();
				if (result == no_network) {
					toast(R.string.no_network);
				} else {
					// Both success and server result 4 count as deleted. Rows are matched against
					// each ID from the request.
					if (result == success || result == 4) {
						if (mTabIndex == 0) {
							toast(R.string.forget_delete_success);
						} else {
							toast(R.string.info_delete_success);
						}
						// "|" is regex alternation, so it is escaped; "a|b" splits into ["a",
						// "b"].
						String[] array = infoIDs.split("\\|");
						for (int i = 0; i < array.length; i++) {
							for (Rtn_Info bean : mDataList) {
								if (bean.getInfoID().equals(array[i])) {
									// The break stops the for-each right after the removal, so the
									// iterator never continues over the changed list.
									mDataList.remove(bean);
									break;
								}
							}
						}
						if (mTabIndex == 0) {
							// The count drops by one per response, which matches the single ID
							// that every caller in this class passes.
							mMemNum--;
						} else if (mTabIndex == 1) {
							mTaskNum--;
						} else if (mTabIndex == 2) {
							mMsgNum--;
						}
						if (mListener != null) {
							mListener.change(mTabIndex, 0, mMemNum, mTaskNum, mMsgNum);
						}
						if (isEmpty(mDataList)) {
							// When the last row is gone, the tab's empty text is shown.
							noButton.setErrorType(EmptyLayout.NODATA, nodataString[mTabIndex]);
						}

					} else if (result == 2) {
						// 删除信息失败 -- 当前用户无权限
						if (mTabIndex == 0) {
							toast(R.string.forget_delete_fail, R.string.request_error_premission);
						} else {
							toast(R.string.info_delete_fail, R.string.request_error_premission);
						}

					} else if (result == 3) {
						// 删除信息失败 -- 参数有误
						if (mTabIndex == 0) {
							toast(R.string.forget_delete_fail, R.string.request_error_value);
						} else {
							toast(R.string.info_delete_fail, R.string.request_error_value);
						}
					} else {
						if (mTabIndex == 0) {
							toast(R.string.forget_delete_fail);
						} else {
							toast(R.string.info_delete_fail);
						}

					}
					// Refreshes the list after every result except no_network, so removed rows
					// disappear.
					mListAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
