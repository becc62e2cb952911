/*
 * Shows the user's favorites for one folder as a pull-to-refresh list, paged from a favorites web
 * service and sorted by update time or name. When the folder has no favorites, the same list shows
 * hot recommended resources instead. A floating button opens a dialog that lists hot resources,
 * where each one can be collected or un-collected, and batch mode lets several favorites be
 * cancelled at once. Tapping a valid item splits its Android link into parts, then either checks
 * the installed app's version through a SOAP service and launches it, or fetches package info and
 * offers a download through StudyDownloadService. mDataList, needShowHotResButton,
 * mCurrentPageIndex and appVersionResult are the shared state that ties these paths together.
 */
package com.zenreren.cpbase.favorite.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.favorite.adapter.FavoriteAdapter;
import com.zenreren.cpbase.favorite.bean.AppBean;
import com.zenreren.cpbase.favorite.bean.Bean;
import com.zenreren.cpbase.favorite.bean.Prm_GetResListBean;
import com.zenreren.cpbase.favorite.bean.RecommendBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;
import com.zenreren.cpbase.study.service.StudyDownloadService;
import com.zenreren.cpbase.study.util.StudyUtil;
import com.zenreren.cpbase.utils.FtpServerUtil;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FavoriteContentFragment extends BaseFragment {

	/**
	 * Pull-to-refresh widget from the layout; init hands it to mPullSlideListView, which drives
	 * refresh and item-click callbacks for it.
	 */
	private PullToRefreshListView mPullToRefreshListView = null;
	/**
	 * Built in init rather than found in the layout, so registeListener and onHiddenChanged depend
	 * on init having run first.
	 */
	private PullSlideListView mPullSlideListView = null;
	/**
	 * Constructed over the same mDataList instance that the network callbacks fill, so each change
	 * to the list is followed by notifyDataSetChanged.
	 */
	private FavoriteAdapter mAdapter;
	/**
	 * Rebuilt every time the hot-resource dialog opens, over the long-lived hotData list.
	 */
	private FavoriteAdapter hotAdapter;
	/**
	 * Holds Prm_GetResListBean.Rtn_ResBean items while the folder has favorites, and RecommendBean
	 * items when it is empty and recommendations are shown; the click, collect and delete handlers
	 * cast to one type or the other.
	 */
	private ArrayList<Bean> mDataList = null;
	/**
	 * Backs the hot dialog; a successful fetch clears and refills it, and positions passed to the
	 * collect and delete callbacks index into it.
	 */
	private ArrayList<Bean> hotData = null;
	/**
	 * Replaced by the adapter's selection when Delete is pressed; netDeleteListRes reads the
	 * resource IDs from it.
	 */
	private ArrayList<Bean> mSelectedList;

	/**
	 * The hot-dialog views stay null until showChatOperateMenu inflates the dialog, so initHotData
	 * and the hot-list failure path must only run after that.
	 */
	private ListView mHotListView;
    private ImageView mHotNoDataIV;
    private LinearLayout mHotNoDataLL;
    private TextView mHotNodataTV;
	
	/**
	 * Recreated on each showSortWindow call; SortMenuClickListener and the touch listener dismiss
	 * whichever instance is current.
	 */
	private PopupWindow sortWindow;
	private SlideFloatActionButton hotresButton;
	private TextView mBatchOperate,hotresText;
	
	private LinearLayout mBatchLL,mOperateLL;
	private ImageView mAllIV;
	private TextView mSort,mDelete,mAll,mCancle;

	/**
	 * One-based page number. A load-more request advances it before the request is sent and the
	 * failure path moves it back, so it always names the last page asked for.
	 */
	private int mCurrentPageIndex = 1;
	private EmptyLayout mEmptyLayout;
	private String mToken;
	private NetUtils netUtils;

	/**
	 * The empty string when no FolderID argument is given; it is the first parameter of the list
	 * and hot-resource requests.
	 */
	private String mFolderID = null;
	private String mBaseUrl;

	/**
	 * Column names and directions sent to the server as the fourth and fifth GetFileInfo
	 * parameters; the four int codes below select a pair of them.
	 */
	private final String UPDATE_TIME = "UpdateTime";
	private final String RES_NAME = "FileName";
	private final int UPDATE_TIME_UP = 1;
	private final int UPDATE_TIME_DOWN = 2;
	private final int RES_NAME_DOWN = 3;
	private final int RES_NAME_UP = 4;
	private final String ASC = "ASC";
	private final String DESC = "DESC";

	/**
	 * Defaults to newest update first; showSortWindow reads it to highlight an icon and
	 * netGetCollectList reads it to build the request.
	 */
	private int mCurrentSort = UPDATE_TIME_DOWN;

	/**
	 * Mirrors the select-all toggle. The icon click flips it, and the adapter's select callback
	 * and a successful batch delete overwrite it.
	 */
	private boolean isSeletedAll = false;
	
	/**
	 * One progress dialog shared by every request; it is created lazily and later shown again, and
	 * each network callback cancels it.
	 */
	private ProDialog proDialog;
	private AlertDialog contactDialog;
	/**
	 * Filled on CheckAppVersionThread's background thread and read on the main thread. Index 0 is
	 * compared with "0" to decide between launching and updating, and in the update path
	 * downloadApp takes index 1 as the version and index 2 as the URL.
	 */
	private List<String> appVersionResult;
	
	/**
	 * True when mDataList holds collected resources, false when it holds hot recommendations.
	 * initData uses it to pick which widgets are visible, and ResClickListener uses it to pick the
	 * bean type.
	 */
	private boolean needShowHotResButton = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent; the views are looked up in onViewCreated.
		View view = inflater.inflate(R.layout.collect_detail_activity, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The order matters: init hides mBatchLL and mOperateLL, so findView must run first;
		// registeListener attaches to mPullSlideListView and mAdapter, which init creates.
		findView(view);
		init();
		registeListener();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs on both hiding and showing. It re-reads the base URL and token in case they
		// changed, then requests a fresh pull refresh.
		super.onHiddenChanged(hidden);
		mBaseUrl = CommonGlobal.mWebBaseUrl;
		mToken = CurrentUser.Token;
		mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	}

	/**
	 * Wires every control. One ViewClickListener type serves all the toolbar views and branches on
	 * the view id.
	 */
	private void registeListener() {
		hotresButton.setOnClickListener(new GetHotResButtonClickListener());
		
		mSort.setOnClickListener(new ViewClickListener());
		mBatchOperate.setOnClickListener(new ViewClickListener());
		mDelete.setOnClickListener(new ViewClickListener());
		mAllIV.setOnClickListener(new ViewClickListener());
		mCancle.setOnClickListener(new ViewClickListener());
		mBatchLL.setOnClickListener(new ViewClickListener());
		mOperateLL.setOnClickListener(new ViewClickListener());
		
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
		mPullSlideListView.setOnItemClickListener(new ResClickListener());
		// Keeps the select-all label and icon in step when the adapter reports that items were
		// selected or deselected one by one.
		mAdapter.setOnSelectListener(new FavoriteAdapter.OnSelectListener() {
			
			@Override
			public void onSelected(int position, boolean isSelectedAll) {
				if (isSelectedAll) {
					isSeletedAll = true;
					mAll.setText("全不选");
					mAllIV.setImageResource(R.drawable.multi_file_item_selected_icon);
				} else {
					isSeletedAll = false;
					mAll.setText("全选");
					mAllIV.setImageResource(R.drawable.favorite_util_icon_not_selecte);
				}
			}
		});
		// A swipe-delete on a row first asks for confirmation through the position-based
		// showDeleteResDialog.
		mAdapter.setOnDeleteListener(new FavoriteAdapter.OnDeleteListener() {
			
			@Override
			public void onDelete(final int position) {
				showDeleteResDialog(position, R.string.favorite_delete_res_hint);
			}
		});
		
		// Collect on a main-list row casts to RecommendBean, so it fits the recommendation mode.
		// Only an IsCollected value parsing to 0 sends a request; any other number is ignored, and
		// a non-numeric value makes Integer.valueOf throw.
		mAdapter.setOnCollectListener(new FavoriteAdapter.OnCollectListener() {
			
			@Override
			public void onCollect(int position) {
				RecommendBean bean = (RecommendBean) mDataList.get(position);
				if(Integer.valueOf(bean.getIsCollected())==0){//未收藏时收藏资源
					String[] params = createCollectParams(bean);
					collectResByNet(params, false, position);
				}
			}
		});
	}
	
	/**
	 * Confirms, then cancels one favorite. The row is cast to Rtn_ResBean, so this overload serves
	 * the collected-resource mode, and position is captured when the dialog opens.
	 */
	private void showDeleteResDialog(final int position,int stringID) {
		WindowUtil.showSysAlertDialog(getActivity(), getString(stringID), new DialogInterface.OnClickListener() {//取消收藏资源
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				netDeleteRes((Prm_GetResListBean.Rtn_ResBean) mDataList.get(position));
			}
		});
	}
	
	private String[] createCollectParams(RecommendBean bean){
		// A positional array that netUtils.getParams turns into the DoCollectRes arguments, so the
		// field order is the order of the request's arguments.
		return new String[]{bean.getResID(), bean.getResName(), bean.getSubjectID(), bean.getResAbstract(),
				bean.getFolderType(), bean.getResLinkForWeb(), bean.getResLinkForAndroid(), bean.getResLinkForIos(),
				bean.getResRemark()};
	}

	/**
	 * Only the main-screen widgets are found here; the hot dialog's widgets are found in
	 * showChatOperateMenu when it is built.
	 */
	private void findView(View view) {
		hotresButton = (SlideFloatActionButton) view.findViewById(R.id.createActionButton);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pulllistview);
		mSort = (TextView) view.findViewById(R.id.sort);
		mBatchOperate = (TextView) view.findViewById(R.id.batchOperate);
		hotresText = (TextView) view.findViewById(R.id.hotresText);
		mDelete = (TextView) view.findViewById(R.id.delete);
		mAll = (TextView) view.findViewById(R.id.selectedAll);
		mAllIV = (ImageView) view.findViewById(R.id.selectedAllIV);
		mCancle = (TextView) view.findViewById(R.id.cancle);
		mBatchLL = (LinearLayout) view.findViewById(R.id.batchOperateLL);
		mOperateLL = (LinearLayout) view.findViewById(R.id.operateLL);
	}

	private void init() {
		mToken = CurrentUser.Token;
		mBaseUrl = CommonGlobal.mWebBaseUrl;
		// getString returns null when the key is absent; the next check turns null or empty into
		// "" so request parameters never carry null.
		mFolderID = getArguments().getString("FolderID");
		if(mFolderID==null||TextUtils.isEmpty(mFolderID)){
			mFolderID = "";
		}
		mBatchLL.setVisibility(View.GONE);
		mOperateLL.setVisibility(View.GONE);
		netUtils = new NetUtils();
		appVersionResult = new ArrayList<>();
		mEmptyLayout = getEmptyLayout();
		// Both heights come from the same dimension, so the empty layout subtracts twice that
		// value. For example, a 48 px dimension gives 96 px.
		int infoSwitchHeight = getResources().getDimensionPixelSize(
				R.dimen.info_switch_w_setting_activity);
		int switchHeight = getResources().getDimensionPixelSize(
				R.dimen.info_switch_w_setting_activity);
		mEmptyLayout.setShouldSubHeight(infoSwitchHeight + switchHeight);// 屏蔽顶部空白
		mDataList = new ArrayList<Bean>();
		hotData = new ArrayList<Bean>();
		mSelectedList = new ArrayList<Bean>();
		mPullSlideListView = new PullSlideListView();
		// The adapter shares mDataList and is passed the folder ID and two row layouts, so rows
		// render with the delete-with-move layout available.
		mAdapter = new FavoriteAdapter(getActivity(), mDataList,
				R.layout.favorite_activity_listview_item,
				R.layout.favorite_delete_res_with_move, mFolderID);
		mPullSlideListView.setView(mPullToRefreshListView,
				null, getEmptyHeadView(), mAdapter, true, true);
		mPullSlideListView.getListView().setDivider(null);
		// Asks for an automatic pull refresh after the shared delay; ListPullRefreshListener,
		// registered in registeListener, answers it by loading page 1.
		mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	}
	
	private class GetHotResButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Each press builds a new dialog, so the hot list is fetched again every time.
			showChatOperateMenu();
		}
	}
	
	/**
	 * Shows the progress dialog, inflates the hot-resource dialog with a fresh adapter and starts
	 * the hot fetch, whose callback cancels the progress dialog and fills the list.
	 */
	private void showChatOperateMenu(){
		if (proDialog == null)
			proDialog = ProDialog.show(getActivity());
		proDialog.show();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.favorite_hotres_layout, null);
		contactDialog = new AlertDialog.Builder(getActivity()).setView(view)
				.create();
		contactDialog.getWindow().setGravity(Gravity.CENTER);
		mHotListView = (ListView) view.findViewById(R.id.hotresListView);
		mHotNoDataLL = (LinearLayout) view.findViewById(R.id.hotNoData);
	    mHotNoDataIV = (ImageView) view.findViewById(R.id.hotNodataIV);
	    mHotNodataTV = (TextView) view.findViewById(R.id.tvhotNoData);
		hotAdapter = new FavoriteAdapter(getActivity(), hotData,
				R.layout.favorite_activity_listview_item,
				R.layout.favorite_delete_res_with_move, mFolderID);
		
		mHotListView.setAdapter(hotAdapter);
		hotAdapter.setOnCollectListener(new CollectHotRes());
		mHotListView.setOnItemClickListener(new HotResClickListener());
		// isFromHot is true here, so a successful fetch replaces hotData and calls initHotData
		// instead of touching the main list.
		netGetHotResList(true);
		// The size is set after show so it replaces the dialog's default window size. On a
		// 1080×1920 screen, for example, it becomes 972×1344.
		contactDialog.show();
		WindowManager.LayoutParams layoutParams = contactDialog.getWindow()
				.getAttributes();
		// "window" is the value of Context.WINDOW_SERVICE, so this returns the WindowManager whose
		// display metrics set the dialog's size.
		WindowManager wm = (WindowManager) getActivity().getSystemService("window");
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		layoutParams.width = (int) (outMetrics.widthPixels * 0.9f);
		layoutParams.height = (int) (outMetrics.heightPixels * 0.7f);
		contactDialog.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Opens the app behind a hot resource. The position is checked against hotData first, and any
	 * exception inside is turned into a toast.
	 */
	private class HotResClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position < hotData.size()) {
				try {
					RecommendBean bean = (RecommendBean) hotData.get(position);
					// Only resources whose IsValidity is exactly "1" can be opened; any other
					// value shows the resource-deleted message.
					if (!TextUtils.isEmpty(bean.getIsValidity())
							&& "1".equals(bean.getIsValidity())) {
						String resLinkForAndroid = bean
								.getResLinkForAndroid();
						String spitString = "%@%";
						// When the "%@%" separator does not appear literally, the link is
						// URL-decoded first so that an encoded link can still split into its
						// parts.
						if (!resLinkForAndroid.contains(spitString)) {
							resLinkForAndroid = Uri.decode(resLinkForAndroid);
						}
						String[] linkArray = resLinkForAndroid
								.split(spitString);
						// With three parts, for example "pkg%@%pkg.MainActivity%@%payload", the
						// parts are package, activity and data. With four parts, the activity is
						// still part 1 but the data passed to the launch is part 3.
						if (linkArray.length == 3) {
							String versionName = StudyUtil.isAvilible(
									getActivity(), linkArray[0]);
							// isAvilible returns a version name for the package; a non-empty name
							// takes the version-check path, and an empty one takes the
							// package-info and download path.
							if (!TextUtils.isEmpty(versionName)) {
								try {
									if (TextUtils.isEmpty(linkArray[0])
											|| TextUtils.isEmpty(linkArray[1])) {
										toast(R.string.favorite_interface_params_fail_system_error);
										return;
									}
									if (proDialog == null) {
										// The progress dialog is only created when the network
										// state is not 0; CheckAppVersionThread reports state 0 as
										// message 101 without making any request.
										if (FtpServerUtil.getNetworkState() != 0) {
											proDialog = ProDialog
													.show(getActivity());
										}
									} else {
										proDialog.show();
									}
									AppBean appBean = new AppBean();
									appBean.setName("该应用");
									appBean.setPackageName(linkArray[0]);
									appBean.setVersion(versionName);
									// The version check runs on its own thread; its handler
									// cancels the progress dialog and then launches the app or
									// offers an update.
									new CheckAppVersionThread(appBean,
											linkArray[0], versionName,
											linkArray[1], linkArray[2]).start();
								} catch (Exception e) {
									toast(R.string.favorite_app_cannot_open);
								}
							} else {
								// GetAppInfo reads only its first argument, the package name, to
								// look up download information.
								new GetAppInfo().execute(linkArray[0],
										linkArray[2]);
							}
						} else if (linkArray.length == 4){
							String versionName = StudyUtil.isAvilible(
									getActivity(), linkArray[0]);
							if (!TextUtils.isEmpty(versionName)) {
								try {
									if (TextUtils.isEmpty(linkArray[0])
											|| TextUtils.isEmpty(linkArray[1])) {
										toast(R.string.favorite_interface_params_fail_system_error);
										return;
									}
									if (proDialog == null) {
										if (FtpServerUtil.getNetworkState() != 0) {
											proDialog = ProDialog
													.show(getActivity());
										}
									} else {
										proDialog.show();
									}
									AppBean appBean = new AppBean();
									appBean.setName("该应用");
									appBean.setPackageName(linkArray[0]);
									appBean.setVersion(versionName);
									new CheckAppVersionThread(appBean,
											linkArray[0], versionName,
											linkArray[1], linkArray[3]).start();
								} catch (Exception e) {
									toast(R.string.favorite_app_cannot_open);
								}
							} else {
								new GetAppInfo().execute(linkArray[0],
										linkArray[2]);
							}
						} else {
							toast(R.string.favorite_interface_params_fail);
						}
					} else {
						toast(R.string.favorite_interface_res_has_delete);
					}
				} catch (Exception e) {
					toast("收藏资料异常，无法打开");
				} 
			}
		}
	}
	
	/**
	 * Toggles a hot resource. When IsCollected parses to 0 the resource is collected without a
	 * progress dialog, since isFromHot is true; otherwise the user is asked to confirm cancelling.
	 */
	private class CollectHotRes implements FavoriteAdapter.OnCollectListener{
		@Override
		public void onCollect(int position) {
			RecommendBean bean = (RecommendBean) hotData.get(position);
			if(Integer.valueOf(bean.getIsCollected())==0){//已经收藏了则提示是否取消收藏，否则是收藏资源
				String[] params = createCollectParams(bean);
				collectResByNet(params, true, position);
			}else{
				showDeleteResDialog(bean, false, position, R.string.favorite_delete_res_hint);
			}
		}
	}
	
	/**
	 * Overload for recommendation beans. needProdialog controls whether a progress dialog is
	 * shown, and position is the index in hotData to update after success.
	 */
	private void showDeleteResDialog(final RecommendBean bean, final boolean needProdialog,final int position,int msgID) {
		WindowUtil.showSysAlertDialog(getActivity(), getString(msgID), new DialogInterface.OnClickListener() {//取消收藏资源
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				netDeleteRes(bean, needProdialog, position);
			}
		});
	}
	
	/**
	 * Opens a full-screen sort popup that highlights the current sort and reloads page 1 when an
	 * arrow is chosen.
	 */
	private void showSortWindow(View view) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View mMenuView = inflater.inflate(R.layout.favorite_sort_window_layout,
				null);
		sortWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout layout = (LinearLayout) mMenuView
				.findViewById(R.id.alert_layout);

		ImageView uptimeUpIV = (ImageView) mMenuView.findViewById(R.id.iv_uptime_sort_up);
		ImageView uptimeDownIV = (ImageView) mMenuView
				.findViewById(R.id.iv_uptime_sort_down);
		ImageView nameUpIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_up);
		ImageView nameDownIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_down);
		
		// Exactly one arrow gets the selected image; an unknown code highlights update-time
		// descending, which is the same fallback netGetCollectList uses.
		switch (mCurrentSort) {
		case UPDATE_TIME_UP:
			uptimeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
			break;
		case UPDATE_TIME_DOWN:
			uptimeDownIV.setImageResource(R.drawable.sort_down_select);
			break;
		case RES_NAME_DOWN:
			nameDownIV.setImageResource(R.drawable.sort_down_select);
			break;
		case RES_NAME_UP:
			nameUpIV.setImageResource(R.drawable.resshare_sort_up_select);
			break;
		default:
			uptimeDownIV.setImageResource(R.drawable.sort_down_select);
			break;
		}



		SortMenuClickListener listener = new SortMenuClickListener();
		sortWindow.setFocusable(true);
		sortWindow.setOutsideTouchable(true);
		// A background drawable together with focusable and outside-touchable lets the popup close
		// on outside touches and on Back.
		sortWindow.setBackgroundDrawable(new ColorDrawable());
		layout.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.in_from_down));
		sortWindow.setAnimationStyle(R.style.PopupDownAnimation);
		int height = getResources().getDimensionPixelSize(R.dimen.favorite_sort_window_height);
		// The negative offset lifts the popup above its anchor by the anchor's height plus the
		// window height. For example, a 40 px anchor and a 200 px window give a y offset of -240.
		showAsDropDown(sortWindow, view, 0, -(view.getHeight()+height));

		uptimeUpIV.setOnClickListener(listener);
		uptimeDownIV.setOnClickListener(listener);
		nameUpIV.setOnClickListener(listener);
		nameDownIV.setOnClickListener(listener);
		// 控件的单击事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch-up anywhere on the popup's background dismisses it, and returning true
				// consumes every touch. The arrow clicks still work because their own listeners
				// handle them first.
				if (event.getAction() == MotionEvent.ACTION_UP) {// 单击消失popopwindow
					sortWindow.dismiss();
				}
				return true;
			}
		});


	}

	/**
	 * Brings the screen in line with needShowHotResButton and mDataList after a load, leaves batch
	 * mode, and ends the pull-refresh animation.
	 */
	private void initData() {
		if (needShowHotResButton) {
			if (hotresButton != null) {
				hotresButton.setVisibility(View.VISIBLE);
			} 
			hotresText.setVisibility(View.GONE);
		} else {
			// In recommendation mode an open hot dialog is cancelled and the floating button
			// hidden, and hotresText appears only when there are recommendations to label.
			if (hotresButton != null) {
				if(contactDialog!=null&&contactDialog.isShowing()){
					contactDialog.cancel();
				}
				hotresButton.setVisibility(View.GONE);
			}
			if (mDataList.size()>0) {
				hotresText.setVisibility(View.VISIBLE);
			} else {
				hotresText.setVisibility(View.GONE);
			}
		}
		
		mAdapter.setBatchState(false);
		
		// The operate bar appears only when there are favorites; an empty list shows the
		// no-favorites empty state instead.
		if (mDataList.size() > 0) {
			mBatchLL.setVisibility(View.GONE);
			if (needShowHotResButton) {
				mOperateLL.setVisibility(View.VISIBLE);
			} else {
				mOperateLL.setVisibility(View.GONE);
			}
			mEmptyLayout.setVisibility(View.GONE);
		} else {
			mBatchLL.setVisibility(View.GONE);
			mOperateLL.setVisibility(View.GONE);
			mEmptyLayout.setErrorType(EmptyLayout.NODATA,
					R.string.favorite_has_no_favorite);
		}

		mPullSlideListView.setLastUpdateTime();
		mPullSlideListView.onPullRefreshComplete();
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Needs the views from showChatOperateMenu, so it must only run after the hot dialog has been
	 * built.
	 */
	private void initHotData(){
		if (hotData.size() > 0) {
			mHotNoDataLL.setVisibility(View.GONE);
		} else {
			mHotNoDataLL.setVisibility(View.VISIBLE);
	        mHotNoDataIV.setImageResource(R.drawable.global_nodata_image);
	        mHotNodataTV.setText(R.string.favorite_have_no_hot_res);
		}
		hotAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fetches hot resources for the dialog. On error 0 it clears hotData and rebuilds it from the
	 * data array; other error codes keep the old contents and go to checkToken.
	 */
	private void netGetHotResList(final boolean isFromHot) {
		String rel_address = "SysMgr/Favorite/Api/Service_Favorite.ashx" + File.separator;
		String[] params = new String[] {mFolderID};
		RequestParams pm = netUtils.getParams("GetHotRes", params, mToken);
		netUtils.get(mBaseUrl + rel_address, pm,
				getActivity(), false, new NetUtils.SimpleNetCallBack() {

					@Override
					public void success(String string) {
						super.success(string);
						// Cancels the progress dialog that showChatOperateMenu showed before
						// starting this request.
						if (proDialog != null) {
							proDialog.cancel();
						}

						if (!TextUtils.isEmpty(string) && string != null) {
							try {
								JsonObject obj = netUtils
										.getResult(string).getAsJsonObject();
								int err = obj.get("error").getAsInt();
								if (err == 0) {
									hotData.clear();
									JsonArray data = obj.get("data")
											.getAsJsonArray();
									if (data != null && data.size() > 0) {
										for (int i = 0; i < data.size(); i++) {
											hotData.add(parseRecommendBean(data.get(i)
													.getAsJsonObject()));
										}
									}
								} else {
									checkToken(err);
								}
							} catch (Exception e) {
								// A missing field or a response of the wrong shape makes the
								// parsing throw and ends here; initHotData still runs, so the
								// dialog shows whatever hotData holds.
								toast(R.string.operate_result_4);
							}
						}
						initHotData();
					}

					@Override
					public void fail(int code) {
						super.fail(code);
						if (proDialog != null) {
							proDialog.cancel();
						}
						hotData.clear();
						// Code 100 shows the no-network message and 101 the timeout message, and
						// both hide the list; any other code shows a generic system-exception
						// message.
						if (code == 100) {
							mHotNoDataLL.setVisibility(View.VISIBLE);
							mHotNoDataIV.setImageResource(R.drawable.nonetwork_image_view);
							mHotNodataTV.setText(R.string.no_network);
							mHotListView.setVisibility(View.GONE);
						} else if (code == 101){
							mHotNoDataLL.setVisibility(View.VISIBLE);
							mHotNoDataIV.setImageResource(R.drawable.nonetwork_image_view);
							mHotNodataTV.setText(R.string.resultquery_network_timeout);
							mHotListView.setVisibility(View.GONE);
						} else {
							mHotNoDataLL.setVisibility(View.VISIBLE);
							mHotNoDataIV.setImageResource(R.drawable.global_nodata_image);
							mHotNodataTV.setText(R.string.personal_resshare_creat_folder_system_exception);
						}
						hotAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Fills the main list with recommendations when the folder has no favorites. It appends
	 * without clearing, relying on netGetCollectList, its only caller shown, to call it only when
	 * mDataList is empty.
	 */
	private void netGetHotResList() {
		String rel_address = "SysMgr/Favorite/Api/Service_Favorite.ashx" + File.separator;
		String[] params = new String[] {mFolderID};
		RequestParams pm = netUtils.getParams("GetHotRes", params, mToken);
		netUtils.get(mBaseUrl + rel_address, pm,
				getActivity(), false, new NetUtils.SimpleNetCallBack() {

					@Override
					public void success(String string) {
						super.success(string);
						if (!TextUtils.isEmpty(string) && string != null) {
							try {
								JsonObject obj = netUtils
										.getResult(string).getAsJsonObject();
								int err = obj.get("error").getAsInt();
								if (err == 0) {
									JsonArray data = obj.get("data")
											.getAsJsonArray();
									if (data != null && data.size() > 0) {
										for (int i = 0; i < data.size(); i++) {
											mDataList.add(parseRecommendBean(data.get(i)
													.getAsJsonObject()));
										}
									}
								} else {
									checkToken(err);
								}
							} catch (Exception e) {
								toast(R.string.operate_result_4);
							}
						}
						// By this point needShowHotResButton is false, so initData shows
						// hotresText, hides the floating button and closes any open hot dialog.
						initData();
					}

					@Override
					public void fail(int code) {
						super.fail(code);
						// Network-failure handling matches netGetCollectList: code 100 or 101
						// clears the list and shows a network error, and any other code shows a
						// no-data state.
						if (code == 100) {
							mDataList.clear();
							mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
									R.string.no_network);
							mPullSlideListView.onPullRefreshComplete();
							mAdapter.notifyDataSetChanged();
						} else if(code == 101){
							mDataList.clear();
							mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
									R.string.network_timeout);
							mPullSlideListView.onPullRefreshComplete();
							mAdapter.notifyDataSetChanged();
						} else {
							mEmptyLayout.setErrorType(EmptyLayout.NODATA,
									R.string.operate_result_4);
						}
						mPullSlideListView.setLastUpdateTime();
						mPullSlideListView.onPullRefreshComplete();
						mAdapter.notifyDataSetChanged();
					}
				});
	}
	
	/**
	 * Loads one page of favorites. PULL_ACTION_TO_LOAD asks for the next page; any other action,
	 * including the 0 and -1 that other callers pass, reloads page 1.
	 */
	private void netGetCollectList(final int action) {
		int requestIndex = 1;
		// 17 表示上拉加载下一页
		if (action == CommonGlobal.PULL_ACTION_TO_LOAD) {
			// For example, on page 3 a pull-up sends page 4; if it fails, the fail callback moves
			// mCurrentPageIndex back to 3.
			requestIndex = mCurrentPageIndex + 1;
			mCurrentPageIndex = requestIndex;
		}
		
		 // A page-1 load empties the list and redraws it at once, so old rows are never mixed with
		 // the new first page.
		 if (requestIndex == 1) {
			 mDataList.clear();
			 mAdapter.notifyDataSetChanged();
			 mCurrentPageIndex = 1;
		 }
		String rel_address = "SysMgr/Favorite/Api/Service_Favorite.ashx" + File.separator;
		String sortString1 = "";
		String sortString2 = "";
		switch (mCurrentSort) {
		case UPDATE_TIME_UP:
			sortString1 = UPDATE_TIME;
			sortString2 = ASC;
			break;
		case UPDATE_TIME_DOWN:
			sortString1 = UPDATE_TIME;
			sortString2 = DESC;
			break;
		case RES_NAME_DOWN:
			sortString1 = RES_NAME;
			sortString2 = DESC;
			break;
		case RES_NAME_UP:
			sortString1 = RES_NAME;
			sortString2 = ASC;
			break;

		default:
			sortString1 = UPDATE_TIME;
			sortString2 = DESC;
			break;

		}
		// GetFileInfo parameters in order: folder, page number, page size, sort column, sort
		// direction.
		String[] params = new String[] {mFolderID,mCurrentPageIndex+"",CommonGlobal.EACH_PAGE_NUMBER+"",sortString1,sortString2};
		RequestParams pm = netUtils.getParams("GetFileInfo", params, mToken);
		// thisActivity is used as the context here, while the other requests pass getActivity().
		netUtils.get(mBaseUrl + rel_address, pm,
				thisActivity, false, new NetUtils.SimpleNetCallBack() {

					@Override
					public void success(String string) {
						super.success(string);
						if (!TextUtils.isEmpty(string)) {
							try {
								JsonObject obj = netUtils
										.getResult(string).getAsJsonObject();
								int err = obj.get("error").getAsInt();
								if (err == 0) {
									JsonObject dataObj = obj.get("data").getAsJsonObject();
									JsonArray ResList = dataObj.get("ResList")
											.getAsJsonArray();
									if (ResList != null && ResList.size() > 0) {
										for (int i = 0; i < ResList.size(); i++) {
											mDataList.add(parseResBeanData(ResList.get(i)
													.getAsJsonObject()));
										}
										// Any non-empty page means the folder has favorites, so
										// the screen stays in favorites mode.
										needShowHotResButton = true;
									} else {
										// An empty page with an empty list means the folder has no
										// favorites. The fragment switches to recommendations and
										// returns, because netGetHotResList's own callback calls
										// initData.
										if (mDataList.size() <= 0) {
											needShowHotResButton = false;
											netGetHotResList();
											return;
										} else {
											// An empty page after earlier pages means there is
											// nothing more to load; the list is kept as it is.
											toast(R.string.nomore_favorite);
											needShowHotResButton = true;
										}
									}
								} else {
									needShowHotResButton = true;
									checkToken(err);
								}
							} catch (Exception e) {
								needShowHotResButton = true;
								toast(R.string.operate_result_4);
							}
						}
						initData();
					}

					@Override
					public void fail(int code) {
						super.fail(code);
						// Any failure keeps favorites mode, so the floating button stays available
						// for reaching hot resources.
						needShowHotResButton = true; 
						if (action == CommonGlobal.PULL_ACTION_TO_LOAD) {
							mCurrentPageIndex--;
						}
						if (code == 100) {
							mDataList.clear();
							mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
									R.string.no_network);
							mPullSlideListView.onPullRefreshComplete();
							mAdapter.notifyDataSetChanged();
						} else if(code == 101){
							mDataList.clear();
							mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
									R.string.network_timeout);
							mPullSlideListView.onPullRefreshComplete();
							mAdapter.notifyDataSetChanged();
						} else {
							mEmptyLayout.setErrorType(EmptyLayout.NODATA,
									R.string.operate_result_4);
						}
						mPullSlideListView.setLastUpdateTime();
						mPullSlideListView.onPullRefreshComplete();
						mAdapter.notifyDataSetChanged();
					}
				});
	}
	
	/**
	 * Builds a collected-resource row. Gson's get returns null for an absent key, so a missing
	 * field throws inside the caller's try and the whole page shows a parse-error toast.
	 */
	private Prm_GetResListBean.Rtn_ResBean parseResBeanData(JsonObject data){
		Prm_GetResListBean.Rtn_ResBean bean = new Prm_GetResListBean.Rtn_ResBean();
		// ResID and IsValidity are used as sent, while the text fields are URL-decoded; IsValidity
		// must equal "1" for a tap to open the resource.
		bean.setResID(data.get("ResID").getAsString());
		bean.setResName(Uri.decode(data.get("ResName").getAsString()));
		bean.setResAbstract(Uri.decode(data.get("ResAbstract").getAsString()));
		bean.setCollectTime(Uri.decode(data.get("CollectTime").getAsString()));
		bean.setResLinkForAndroid(Uri.decode(data.get("ResLinkForAndroid").getAsString()));
		bean.setResLinkForIos(Uri.decode(data.get("ResLinkForIos").getAsString()));
		bean.setResRemark(Uri.decode(data.get("ResRemark").getAsString()));
		bean.setIsValidity(data.get("IsValidity").getAsString());
		// Name and Time take the same decoded ResName and CollectTime values as the specific
		// fields.
		bean.setName(Uri.decode(data.get("ResName").getAsString()));
		bean.setFavoriteType("Res");//设置类型为资源类型
		bean.setTime(Uri.decode(data.get("CollectTime").getAsString()));
		return bean;
	}
	/**
	 * Builds a recommendation row. IsCollected is kept as the raw string so the collect handlers
	 * can parse it with Integer.valueOf, and FolderType is kept as sent because netDeleteRes sends
	 * it back.
	 */
	private RecommendBean parseRecommendBean(JsonObject data){
		RecommendBean bean = new RecommendBean();
		bean.setResID(data.get("ResID").getAsString());
		bean.setResName(Uri.decode(data.get("ResName").getAsString()));
		bean.setResAbstract(Uri.decode(data.get("ResAbstract").getAsString()));
		bean.setSubjectID(Uri.decode(data.get("SubjectID").getAsString()));
		bean.setFolderType(data.get("FolderType").getAsString());
		bean.setResLinkForWeb(Uri.decode(data.get("ResLinkForWeb").getAsString()));
		bean.setResLinkForAndroid(Uri.decode(data.get("ResLinkForAndroid").getAsString()));
		bean.setResLinkForIos(Uri.decode(data.get("ResLinkForIos").getAsString()));
		bean.setIsCollected(data.get("IsCollected").getAsString());
		bean.setIsValidity(data.get("IsValidity").getAsString());
		bean.setName(Uri.decode(data.get("ResName").getAsString()));
		bean.setFavoriteType("Recommend");//设置类型为推荐类型
		return bean;
	}

	/**
	 * Collects one resource through DoCollectRes. A progress dialog is shown only for main-list
	 * requests, because collects from the hot dialog pass isFromHot as true.
	 */
	private void collectResByNet(String[] params, final boolean isFromHot, final int position) {
		if (!isFromHot) {
			if (proDialog == null) {
				proDialog = ProDialog.show(thisActivity);
			} else {
				proDialog.show();
			}
		}
		String rel_address = "SysMgr/Favorite/Api/Service_Favorite.ashx";
		RequestParams pm = netUtils.getParams("DoCollectRes", params, mToken);
		netUtils.get(mBaseUrl + rel_address, pm, getActivity(), false,
			new NetUtils.SimpleNetCallBack() {

				@Override
				public void success(String string) {
					super.success(string);
					if (proDialog != null) {
						proDialog.cancel();
					}
					if (!TextUtils.isEmpty(string) && string != null) {
						try {
							JsonObject obj = netUtils.getResult(string)
									.getAsJsonObject();
							int err = obj.get("error").getAsInt();
							// On error 0 the outcome is the "result" field of the first element of
							// data; an empty array or a missing field throws and is caught below.
							if (err == 0) {
								String keyString = obj.get("data")
										.getAsJsonArray().get(0)
										.getAsJsonObject().get("result")
										.getAsString();
								int key = Integer.valueOf(keyString);
								switch (key) {
								case 1: // result 为1表示收藏成功
									// The collected mark is applied only while the hot dialog is
									// open, since position then indexes hotData; the main list is
									// always reloaded from page 1.
									if(contactDialog!=null&&contactDialog.isShowing()){
										((RecommendBean)hotData.get(position)).setIsCollected("1");
										hotAdapter.notifyDataSetChanged();
									}
									toast(R.string.favorite_collect_res_hint);
									mDataList.clear();
									netGetCollectList(-1);
									break;

								default:
									toast(getString(R.string.expert_toast_collect_fail)+getString(R.string.operate_result_4));
									break;
								}
								// Returning here skips the generic failure toast below, which is
								// therefore reached only for an empty body, a non-zero error code
								// or a parse exception.
								return;
							} else {
								checkToken(err);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					toast(getString(R.string.expert_toast_collect_fail)+getString(R.string.operate_result_4));
				}

				@Override
				public void fail(int code) {
					super.fail(code);
					if (proDialog != null) {
						proDialog.cancel();
					}
					// Each failure toast joins the collect-failed text with a reason: no network
					// for code 100, timeout for 101, and a generic system message otherwise.
					if (code == 100) {
						toast(getString(R.string.expert_toast_collect_fail)+ getString(R.string.personal_resshare_no_network));
					} else if(code == 101){
						toast(getString(R.string.expert_toast_collect_fail)+ getString(R.string.resultquery_network_timeout));
					} else {
						toast(getString(R.string.expert_toast_collect_fail)+getString(R.string.operate_result_4));
					}
				}
			});
	}

	/**
	 * Cancels all selected favorites in one CancelCollectedRes request. Each selected item is cast
	 * to Rtn_ResBean, so this serves the collected-resource mode.
	 */
	private void netDeleteListRes() {
		String url = "SysMgr/Favorite/Api/Service_Favorite.ashx";
		StringBuilder resIDBuilder = new StringBuilder();
		for (int i = 0; i < mSelectedList.size(); i++) {
			Prm_GetResListBean.Rtn_ResBean bean = (Prm_GetResListBean.Rtn_ResBean) mSelectedList.get(i);
			resIDBuilder.append(bean.getResID()+",");
		}
		String resID = "";
		try {
			// Removes the trailing comma. For example, IDs 12 and 15 build "12,15," and send
			// "12,15"; no selection sends "".
			resID =resIDBuilder.length()==0?"":resIDBuilder.substring(0, resIDBuilder.length()-1);
		} catch (Exception e) {
		}
		String[] params = new String[] {resID,mFolderID};
		RequestParams pm = netUtils.getParams("CancelCollectedRes", params, mToken);
		netUtils.get(mBaseUrl + url, pm, getActivity(),
				new NetUtils.SimpleNetCallBack() {// 删除资源

					@Override
					public void success(String string) {
						super.success(string);
						if (proDialog != null) {
							proDialog.cancel();
						}
						try {
							if (TextUtils.isEmpty(string)) {
								toast("系统异常");
								return;
							}
							JsonObject obj = netUtils.getResult(string)
									.getAsJsonObject();
							int err = obj.get("error").getAsInt();
							if (err == 0) {
								int key = obj.get("data").getAsJsonArray()
										.get(0).getAsJsonObject()
										.get("result").getAsInt();
								// On success page 1 is reloaded and select-all is reset, so no
								// stale selection carries over to the new rows.
								if (1 == key) {
									toast("取消收藏成功！");
									netGetCollectList(0);
									isSeletedAll = false;
									mAdapter.setIsSelectedAll(false);
									mAll.setText("全选");
									mAllIV.setImageResource(R.drawable.favorite_util_icon_not_selecte);
								} else {
									toast("取消收藏失败！");
								}
								return;
							} else {
								checkToken(err);
							}
						} catch (Exception e) {
						}
						toast("系统异常");
					}

					@Override
					public void fail(int code) {
						super.fail(code);
						if (proDialog != null) {
							proDialog.cancel();
						}
					}
				});
	}

	/**
	 * Cancels a recommendation's favorite, sending its own FolderType rather than mFolderID as the
	 * second parameter.
	 */
	private void netDeleteRes(final RecommendBean bean, final boolean needProdialog,final int position) {
		if (needProdialog) {
			if (proDialog == null) {
				proDialog = ProDialog.show(getActivity());
			} else {
				proDialog.show();
			}
		}
		String url = "SysMgr/Favorite/Api/Service_Favorite.ashx";

		String[] params = new String[] {bean.getResID(),bean.getFolderType()};
		RequestParams pm = netUtils.getParams("CancelCollectedRes", params, mToken);
		netUtils.get(mBaseUrl + url, pm, getActivity(),
				new NetUtils.SimpleNetCallBack() {

					@Override
					public void success(String string) {
						super.success(string);
						if (proDialog != null) {
							proDialog.cancel();
						}
						try {
							if (!TextUtils.isEmpty(string)) {
								JsonObject obj = netUtils.getResult(string)
										.getAsJsonObject();
								int err = obj.get("error").getAsInt();
								if (err == 0) {
									int key = obj.get("data").getAsJsonArray()
											.get(0).getAsJsonObject()
											.get("result").getAsInt();
									// On success the hotData row at position is marked uncollected
									// and the list reloads; the early return skips initData,
									// because the reload's callback calls it.
									if (1 == key) {
										toast(R.string.favorite_delete_res_success_hint);
										((RecommendBean)hotData.get(position)).setIsCollected("0");
										hotAdapter.notifyDataSetChanged();
										netGetCollectList(-1);
										return;
									} else {
										toast("取消收藏失败！");
									}
								} else {
									checkToken(err);
								}
							} else {
								toast("系统异常");
							}
						} catch (Exception e) {
							toast("系统异常");
						}
						// Reached on any non-success, so the screen is brought back in line even
						// though the list did not change.
						initData();
					}

					@Override
					public void fail(int code) {
						super.fail(code);
						if (proDialog != null) {
							proDialog.cancel();
						}
					}
				});
	}

	/**
	 * Cancels one collected resource and updates the list in place rather than reloading it.
	 */
	private void netDeleteRes(final Prm_GetResListBean.Rtn_ResBean bean) {
		if (proDialog == null) {
			proDialog = ProDialog.show(getActivity());
		} else {
			proDialog.show();
		}
		String url = "SysMgr/Favorite/Api/Service_Favorite.ashx";

		String[] params = new String[] {bean.getResID(),mFolderID};
		RequestParams pm = netUtils.getParams("CancelCollectedRes", params, mToken);
		netUtils.get(mBaseUrl + url, pm, getActivity(),
				new NetUtils.SimpleNetCallBack() {// 取消收藏

					@Override
					public void success(String string) {
						super.success(string);
						if (proDialog != null) {
							proDialog.cancel();
						}
						try {
							if (!TextUtils.isEmpty(string)) {
								JsonObject obj = netUtils.getResult(string)
										.getAsJsonObject();
								int err = obj.get("error").getAsInt();
								if (err == 0) {
									int key = obj.get("data").getAsJsonArray()
											.get(0).getAsJsonObject()
											.get("result").getAsInt();
									if (1 == key) {
										toast("取消收藏成功");
										// The bean is removed from the fragment's list by equality
										// and the adapter is told to drop it too. If the list
										// becomes empty, a pull refresh runs, which can switch the
										// screen to recommendations.
										mDataList.remove(bean);
										mAdapter.deleteRes(bean);
										if(mDataList.size()==0){
											mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
											return;
										}
									} else {
										toast("取消收藏失败！");
									}
								} else {
									checkToken(err);
								}
							} else {
								toast("系统异常");
							}
						} catch (Exception e) {
							toast("系统异常");
						}
						initData();
					}

					@Override
					public void fail(int code) {
						super.fail(code);
						if (proDialog != null) {
							proDialog.cancel();
						}
					}
				});
	}

	/**
	 * Handles the toolbar: sort popup, entering and leaving batch mode, select-all, and batch
	 * delete.
	 */
	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sort:
				showSortWindow(v);
				break;
			case R.id.batchOperate:
				// Batch mode is entered only when there are rows to select; with an empty list
				// both bars stay hidden.
				if (mDataList.size() > 0) {
					mAdapter.setBatchState(true);
					mBatchLL.setVisibility(View.VISIBLE);
					mOperateLL.setVisibility(View.GONE);
				} else {
					mAdapter.setBatchState(false);
					mBatchLL.setVisibility(View.GONE);
					mOperateLL.setVisibility(View.GONE);
				}
				break;
			case R.id.selectedAllIV:
				// Flipping the flag drives the adapter's select-all, and the label switches
				// between select-all and select-none to match.
				isSeletedAll = !isSeletedAll;
				if (isSeletedAll) {
					mAdapter.setIsSelectedAll(true);
					mAll.setText("全不选");
					mAllIV.setImageResource(R.drawable.multi_file_item_selected_icon);
				} else {
					mAdapter.setIsSelectedAll(false);
					mAdapter.notifyDataSetChanged();
					mAll.setText("全选");
					mAllIV.setImageResource(R.drawable.favorite_util_icon_not_selecte);
				}
				break;
			case R.id.delete:
				// The adapter's selection replaces mSelectedList; only a null selection shows the
				// nothing-selected toast and skips the request.
				mSelectedList = (ArrayList<Bean>) mAdapter.getSelectedList();
				if (mSelectedList != null) {
					netDeleteListRes();
				} else {
					toast("没有选中任何选项");
				}
				break;
			case R.id.cancle:
				try {
					isSeletedAll = false;
					mAll.setText("全选");
					mAllIV.setImageResource(R.drawable.favorite_util_icon_not_selecte);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cancel leaves batch mode and shows the operate bar again, but does not clear the
				// adapter's select-all state.
				mAdapter.setBatchState(false);
				mBatchLL.setVisibility(View.GONE);
				mOperateLL.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Pull-down reloads page 1 and pull-up fetches the next page; both go through
	 * netGetCollectList.
	 */
	private class ListPullRefreshListener implements
			OnPullRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			netGetCollectList(CommonGlobal.PULL_ACTION_TO_REFRESH);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			netGetCollectList(CommonGlobal.PULL_ACTION_TO_LOAD);
		}
	}

	/**
	 * Stores the chosen sort in mCurrentSort, which netGetCollectList reads to build the request,
	 * then reloads page 1 and closes the popup.
	 */
	private class SortMenuClickListener implements View.OnClickListener {
		String sortType ;
		String sortClass ;

		@Override
		public void onClick(View v) {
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

			default:
				break;
			}

			// Action 0 is not PULL_ACTION_TO_LOAD, so the list is cleared and page 1 is requested
			// with the new sort.
			netGetCollectList(0);
			sortWindow.dismiss();
		}

	}

	/**
	 * Opens the app behind a main-list row. needShowHotResButton decides whether the row is a
	 * Rtn_ResBean or a RecommendBean, and after that each branch follows the same link handling as
	 * HotResClickListener.
	 */
	private class ResClickListener implements OnListItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is checked against mDataList first; rows beyond it are ignored, and any
			// exception becomes the cannot-open toast.
			if (position < mDataList.size()) {
				try {
					if (needShowHotResButton) {
						Prm_GetResListBean.Rtn_ResBean bean = (Prm_GetResListBean.Rtn_ResBean) mDataList.get(position);
						if (!TextUtils.isEmpty(bean.getIsValidity())
								&& "1".equals(bean.getIsValidity())) {
							String resLinkForAndroid = bean
									.getResLinkForAndroid();
							String spitString = "%@%";
							if (!resLinkForAndroid.contains(spitString)) {
								resLinkForAndroid = Uri.decode(resLinkForAndroid);
							}
							String[] linkArray = resLinkForAndroid
									.split(spitString);
							if (linkArray.length == 3) {
								String versionName = StudyUtil.isAvilible(
										getActivity(), linkArray[0]);
								if (!TextUtils.isEmpty(versionName)) {
									try {
										if (TextUtils.isEmpty(linkArray[0])
												|| TextUtils.isEmpty(linkArray[1])) {
											toast(R.string.favorite_interface_params_fail_system_error);
											return;
										}
										if (proDialog == null) {
											if (FtpServerUtil.getNetworkState() != 0) {
												proDialog = ProDialog
														.show(getActivity());
											}
										} else {
											proDialog.show();
										}
										AppBean appBean = new AppBean();
										appBean.setName("该应用");
										appBean.setPackageName(linkArray[0]);
										appBean.setVersion(versionName);
										new CheckAppVersionThread(appBean,
												linkArray[0], versionName,
												linkArray[1], linkArray[2]).start();
									} catch (Exception e) {
										toast(R.string.favorite_app_cannot_open);
									}
								} else {
									new GetAppInfo().execute(linkArray[0],
											linkArray[2]);
								}
							} else if (linkArray.length == 4){
								String versionName = StudyUtil.isAvilible(
										getActivity(), linkArray[0]);
								if (!TextUtils.isEmpty(versionName)) {
									try {
										if (TextUtils.isEmpty(linkArray[0])
												|| TextUtils.isEmpty(linkArray[1])) {
											toast(R.string.favorite_interface_params_fail_system_error);
											return;
										}
										if (proDialog == null) {
											if (FtpServerUtil.getNetworkState() != 0) {
												proDialog = ProDialog
														.show(getActivity());
											}
										} else {
											proDialog.show();
										}
										AppBean appBean = new AppBean();
										appBean.setName("该应用");
										appBean.setPackageName(linkArray[0]);
										appBean.setVersion(versionName);
										new CheckAppVersionThread(appBean,
												linkArray[0], versionName,
												linkArray[1], linkArray[3]).start();
									} catch (Exception e) {
										toast(R.string.favorite_app_cannot_open);
									}
								} else {
									new GetAppInfo().execute(linkArray[0],
											linkArray[2]);
								}
							} else {
								toast(R.string.favorite_interface_params_fail);
							}
						} else {
							toast(R.string.favorite_interface_res_has_delete);
						}
					} else {
						// In recommendation mode the same validity check, link split and
						// launch-or-download choice apply, reading the RecommendBean fields.
						RecommendBean bean = (RecommendBean) mDataList.get(position);
						if (!TextUtils.isEmpty(bean.getIsValidity())
								&& "1".equals(bean.getIsValidity())) {
							String resLinkForAndroid = bean
									.getResLinkForAndroid();
							String spitString = "%@%";
							if (!resLinkForAndroid.contains(spitString)) {
								resLinkForAndroid = Uri.decode(resLinkForAndroid);
							}
							String[] linkArray = resLinkForAndroid
									.split(spitString);
							if (linkArray.length == 3) {
								String versionName = StudyUtil.isAvilible(
										getActivity(), linkArray[0]);
								if (!TextUtils.isEmpty(versionName)) {
									try {
										if (TextUtils.isEmpty(linkArray[0])
												|| TextUtils.isEmpty(linkArray[1])) {
											toast(R.string.favorite_interface_params_fail_system_error);
											return;
										}
										if (proDialog == null) {
											if (FtpServerUtil.getNetworkState() != 0) {
												proDialog = ProDialog
														.show(getActivity());
											}
										} else {
											proDialog.show();
										}
										AppBean appBean = new AppBean();
										appBean.setName("该应用");
										appBean.setPackageName(linkArray[0]);
										appBean.setVersion(versionName);
										new CheckAppVersionThread(appBean,
												linkArray[0], versionName,
												linkArray[1], linkArray[2]).start();
									} catch (Exception e) {
										toast(R.string.favorite_app_cannot_open);
									}
								} else {
									new GetAppInfo().execute(linkArray[0],
											linkArray[2]);
								}
							} else if (linkArray.length == 4){
								String versionName = StudyUtil.isAvilible(
										getActivity(), linkArray[0]);
								if (!TextUtils.isEmpty(versionName)) {
									try {
										if (TextUtils.isEmpty(linkArray[0])
												|| TextUtils.isEmpty(linkArray[1])) {
											toast(R.string.favorite_interface_params_fail_system_error);
											return;
										}
										if (proDialog == null) {
											if (FtpServerUtil.getNetworkState() != 0) {
												proDialog = ProDialog
														.show(getActivity());
											}
										} else {
											proDialog.show();
										}
										AppBean appBean = new AppBean();
										appBean.setName("该应用");
										appBean.setPackageName(linkArray[0]);
										appBean.setVersion(versionName);
										new CheckAppVersionThread(appBean,
												linkArray[0], versionName,
												linkArray[1], linkArray[3]).start();
									} catch (Exception e) {
										toast(R.string.favorite_app_cannot_open);
									}
								} else {
									new GetAppInfo().execute(linkArray[0],
											linkArray[2]);
								}
							} else {
								toast(R.string.favorite_interface_params_fail);
							}
						} else {
							toast(R.string.favorite_interface_res_has_delete);
						}
					}
				} catch (Exception e) {
					toast("收藏资料异常，无法打开");
				}
			}
		}

	}

	/**
	 * Checks an installed app's version on a background thread, then launches it or offers an
	 * update on the main thread through its handler.
	 */
	private class CheckAppVersionThread extends Thread {

		private AppBean app;
		/**
		 * packageName and activityName build the ComponentName to launch, data is passed as the
		 * "Data" extra, and app supplies the name for the update dialog.
		 */
		private String appVersion, packageName, activityName, data;

		public CheckAppVersionThread(AppBean app, String packageName,
				String appVersion, String activityName, String data) {
			this.app = app;
			this.packageName = packageName;
			this.appVersion = appVersion;
			this.activityName = activityName;
			this.data = data;
		}

		@Override
		public void run() {
			Object obj = null;
			Message msg = new Message();
			// Network state 0 skips the request and reports message 101; the handler turns that
			// into a no-network toast.
			if (FtpServerUtil.getNetworkState() == 0) {
				msg.what = 101;
			} else {
				String[] paramNames = new String[] { "packageName",
						"appVersion" };
				String[] paramValues = new String[] { packageName, appVersion };
				String serviceURL = mBaseUrl
						+ "Base/WS/Service_BasicForMobile.asmx";
				// Synchronous SOAP call to the version-check service; a null result means the call
				// failed and becomes message 102.
				obj = WebServiceUtil.getWSDataWithObject(
						"http://LGCPWS_Basic.org/",
						"WS_Base_CheckAndroidAppVersionByPackageName",
						paramNames, paramValues, serviceURL,
						6000);
				if (obj == null) {
					msg.what = 102;
				} else {
					try {
						SoapObject object = (SoapObject) obj;
						obj = object
								.getProperty("WS_Base_CheckAndroidAppVersionByPackageNameResult");
						SoapObject result = (SoapObject) obj;
						int count = result.getPropertyCount();
						// The shared list is cleared and refilled with each property of the result
						// as a string; a result with no properties leaves msg.what at 0, which the
						// handler ignores after cancelling the progress dialog.
						appVersionResult.clear();
						for (int i = 0; i < count; i++) {
							appVersionResult
									.add(String.valueOf(result.getProperty(i)));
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

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The reply can arrive after the fragment has been detached; stopping here avoids
				// calling getActivity() or showing toasts without a host.
				if (!isAdded()) {
					return;
				}
				if (proDialog != null)
					proDialog.cancel();
				switch (msg.what) {
				case 100:
					// A first value of "0" launches the app; any other value offers an update,
					// whose download reads the version and URL at indexes 1 and 2.
					if ("0".equals(appVersionResult.get(0))) {
						try {
							LoginOperate login = new LoginOperate(
									getActivity());
							int loginState = login.getCurrentUserState();
							// Login state 1 launches at once. Any other state pauses info polling
							// and opens the login dialog, which restarts polling and launches the
							// app on success, or finishes the activity on exit.
							if (1 == loginState) {
								try {
									ComponentName cn = new ComponentName(
											packageName, activityName);
									Intent intent = new Intent();
									intent.putExtra("Data", data);
									intent.putExtra("Flag", true);
									intent.setComponent(cn);
									startActivity(intent);
								} catch (Exception e) {
									toast(R.string.favorite_app_cannot_open);
								}
							} else {
								InfoPollingUtil.stopPolling(getActivity());
								login.openLoginDialog(new LoginBack() {

									@Override
									public void loginSuccess() {
										try {
											InfoPollingUtil
													.startPolling(getActivity());
											ComponentName cn = new ComponentName(
													packageName, activityName);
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
										getActivity().finish();
									}
								});
							}
						} catch (Exception e) {
						}

					} else {
						showUpdateDialog(app, R.string.study_have_update,
								"upDate");
					}
					break;
				case 101:
					toast(R.string.network_no_network);
					break;
				case 102:
					toast(R.string.study_tosat_get_data_fail);
					break;

				default:
					break;
				}
			};
		};
	}

	/**
	 * Looks up download information for an app that is not installed, using only the package name
	 * with an empty subject ID, and offers the download on success.
	 */
	private class GetAppInfo extends AsyncTask<String, Void, Boolean> {

		private AppBean bean;

		@Override
		protected Boolean doInBackground(String... params) {
			Object obj = null;
			String[] paramNames = new String[] { "packageName", "subjectID" };
			String[] paramValues = new String[] { params[0], "" };
			String serviceURL = mBaseUrl
					+ "Base/WS/Service_BasicForMobile.asmx";
			obj = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/",
					"WS_Base_GetAndroidPackageInfoByPackageName", paramNames,
					paramValues, serviceURL,
					6000);
			if (obj == null) {
				return false;
			} else {
				StudyUtil util = new StudyUtil();
				try {
					SoapObject object = (SoapObject) obj;
					obj = object
							.getProperty("WS_Base_GetAndroidPackageInfoByPackageNameResult");
					// StudyUtil parses the result's string form into an AppBean; a null bean or
					// any exception reports failure.
					bean = util.xmlParseFavoriteData(obj.toString());
					if (bean != null) {
						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					return false;
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The task can finish after the fragment has been detached, so the UI is touched only
			// while it is still added.
			if (!isAdded()) {
				return;
			}
			if (result) {
				showUpdateDialog(bean, R.string.study_is_download, "normal");
			} else {
				toast(R.string.data_exception);
			}
		}
	}

	/**
	 * Confirms a download with the app's name followed by the given message. type is "upDate" for
	 * version updates and "normal" for new installs, and it chooses where downloadApp reads the
	 * URL and version.
	 */
	private void showUpdateDialog(final AppBean bean, int stringID,
			final String type) {
		String name = bean.getName();
		String message = name + getString(stringID);
		WindowUtil.showSysAlertDialog(getActivity(), message,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int state = FtpServerUtil.getNetworkState();
						// 1 表示当前为 WiFi 网络
						if (1 == state) {
							downloadApp(bean, type);
						} else {
							// Off WiFi the user must confirm a second time before the download
							// starts.
							showNotWifiDialog(bean, type);
						}
						dialog.cancel();
					}
				});
	}

	private void showNotWifiDialog(final AppBean app, final String type) {
		WindowUtil.showSysAlertDialog(getActivity(),
				getString(R.string.personal_resshare_not_wifi_state_hint),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApp(app, type);
					}
				});
	}

	/**
	 * Starts StudyDownloadService for one APK. An update takes its URL and version from
	 * appVersionResult; a new install takes them from the bean.
	 */
	private void downloadApp(AppBean app, String type) {
		Intent intent = new Intent(getActivity(), StudyDownloadService.class);
		intent.putExtra("Flag", true);
		intent.putExtra("name", app.getName());
		if ("upDate".equals(type)) {
			intent.putExtra("url", appVersionResult.get(2));
			intent.putExtra("version", appVersionResult.get(1));
		} else {
			intent.putExtra("url", app.getUrl());
			intent.putExtra("version", app.getVersion());
		}
		String appName = app.getName();
		// The target is the shared APK folder plus the app name's last path segment and ".apk".
		// For example, a name of "tools\\Reader" gives a target ending in "Reader.apk".
		String target = Constant.STUDY_APP_APK + apkFileName(appName) + ".apk";
		intent.putExtra("target", target);
		// From Android 8 a background app cannot start a plain service, so the service is started
		// in the foreground there and with startService on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getActivity().startForegroundService(intent);
		} else {
			getActivity().startService(intent);
		}
	}

	private static String apkFileName(String appName) {
		if (appName == null) {
			return null;
		}
		// Backslashes become slashes so that File.getName drops every directory part. For example,
		// "a\\b/Name" gives "Name", and a null name gives null, which the caller's concatenation
		// turns into "null".
		return new File(appName.replace('\\', '/')).getName();
	}
}
