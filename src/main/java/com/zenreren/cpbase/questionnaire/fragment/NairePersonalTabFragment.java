/*
 * Shows the current user's personal questionnaires in a pull-to-refresh list, filled first from a
 * local database cache and then from paged web requests. init builds the adapter over mDataList
 * and either starts an automatic pull refresh (search mode or no cache) or shows cached rows and
 * starts a page-1 reload. The pull listeners and RefreshListView call updatePersonalListByNet,
 * whose AsyncTask fetches one page and hands a result code to updateList on the UI thread.
 * mPullAction tells updateList whether to replace the list or append a page, and mIsRefreshing
 * blocks a second request until updateList clears it. The host activity must implement
 * NoticeTempTabFragment.FragmentCallBack, which is told whether any questionnaire is shown.
 */
package com.zenreren.cpbase.questionnaire.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.notice.fragment.NoticeTempTabFragment;
import com.zenreren.cpbase.questionnaire.activities.NaireQtnDetailActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireSendSurveyActivity;
import com.zenreren.cpbase.questionnaire.bean.Prm_GetPersonalQtnListBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_PersonalQtn;
import com.zenreren.cpbase.questionnaire.bean.Rtn_PersonalQtnBean;
import com.zenreren.cpbase.utils.DateFormatUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NairePersonalTabFragment extends BaseComFragment{
	
	
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullSlideListView mPullSlideListView = null;
	EmptyLayout noButton;
	private ListBaseAdapter mListAdapter = null;
	private ArrayList<Rtn_PersonalQtn> mDataList = null;
	private int mCurrentPageIndex = 0; //因为下拉刷新或上拉加载而重新请求的页数(默认为第0页)
	/**
	 * Holds success_nodata for a reload from page 1 or success for loading the page after
	 * mCurrentPageIndex; updateList reads it to decide whether to clear the list and whether to
	 * advance the page counter.
	 */
	private int mPullAction = 0; //下拉刷新或上拉加载操作
	/**
	 * Written by the background task from the first response bean; pull-up loads another page only
	 * while this exceeds the number of rows held.
	 */
	private int mTotalCount = 0; //总个数
	
	
	/**
	 * Read from the host intent and forwarded to every screen this fragment opens; for
	 * CREATE_ACCESS_VALUE_HIS the chosen object ID and type are forwarded too.
	 */
	private int mCreateAccessValueType = 0;
    private String mChooseObjTypeStr = null;
    private String mChooseObjIDStr = null;
    
    /**
     * True from the moment a request starts until updateList finishes handling its result, so
     * overlapping pulls are ignored.
     */
    private boolean mIsRefreshing = false;
    /**
     * Set between onStop and onStart so toasts are suppressed while the screen is not visible.
     */
    private boolean mIsActivityStop = false;
    /**
     * Set in onDetach; updateList drops any result that arrives after this.
     */
    private boolean mIsActivityDestroy = false;
    
    /**
     * Result codes returned by the task; success and success_nodata also serve as the two pull
     * actions stored in mPullAction.
     */
    private final int no_network = 16;
    private final int success = 17;
	private final int success_nodata = 18;
	private final int fail = 19;
	/**
	 * Position whose send button was last tapped; the adapter colours that row's title and
	 * unchecks the box on all others.
	 */
	private int CheckedPos =-1;
	private LinearLayout mSearchLinearLayout;
	/**
	 * Last row tapped through the list's item click; ActivityStart reuses it to open the
	 * send-survey screen.
	 */
	Rtn_PersonalQtn rtnQtn=null;
	NoticeTempTabFragment.FragmentCallBack fragmentCallBack;
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the callback; any other host fails here with a
			// ClassCastException naming the activity.
			fragmentCallBack = (NoticeTempTabFragment.FragmentCallBack) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentCallBack");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.naire_tab_fragment, null);

		findView(view);
		
		init();
		
		registerListener();
		
		return view;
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
		mIsActivityDestroy = true;
		// Empties the list that the adapter also holds.
		mDataList.clear();
	}
	
	private void findView(View view){
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		noButton = getEmptyLayout(1);
		noButton.setShouldSubHeight(getResources().getDimensionPixelSize(R.dimen.tab_naire_height));
		mSearchLinearLayout = (LinearLayout) view.findViewById(R.id.searchLinearLayout);
	}
	

	private void init(){
		// Sets up dbUtils, which the cache read below needs.
		initDb();
		//获取传值
		Intent intent = getActivity().getIntent();
		if(intent != null){
			mCreateAccessValueType = intent.getIntExtra("createAccessKey", NaireGlobal.CREATE_ACCESS_VALUE_MY);
			mChooseObjTypeStr = intent.getStringExtra("chooseObjType");
			mChooseObjIDStr = intent.getStringExtra("chooseObjID");
		}else{
			// Without an intent the fragment treats the list as the user's own questionnaires and
			// has no chosen object.
			mCreateAccessValueType = NaireGlobal.CREATE_ACCESS_VALUE_MY;
		}
		
		
		mDataList = new ArrayList<Rtn_PersonalQtn>();
		mPullSlideListView = new PullSlideListView();
		// The adapter wraps mDataList itself, so every later change to mDataList appears after
		// notifyDataSetChanged.
		mListAdapter = new ListBaseAdapter(getActivity(), mDataList, 
				R.layout.naire_listview_item_personal_tab_fragment, R.layout.common_slide_content);
		
		mPullSlideListView.setView(mPullToRefreshListView, null,getEmptyHeadView(), mListAdapter, true, true);
		try{
			// Search mode skips the cache and always asks the server, because cached rows are not
			// search results.
			if(isSearch () ){
				mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
			}else{
				List<Rtn_PersonalQtn> cacheList = dbUtils.findAll(Rtn_PersonalQtn.class);
				// An empty but non-null cache also takes this branch; cached rows are shown with
				// type 0 so the cache is not rewritten, and since mPullAction is still 0 they are
				// appended without touching the page counter.
				if(cacheList!=null){
					updateList(success, cacheList, 0);
					// Set after updateList, which clears the flag, so that the page-1 reload below
					// is the only request running; its result clears the cached rows and shows
					// fresh ones.
					mIsRefreshing = true;
					updatePersonalListByNet(success_nodata);
				}else{
					mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
		}

		mPullSlideListView.getListView().setDivider(null);
	}
	

	private void registerListener(){		
		mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
	}
	
	@Override
	public void toast(int msgId) {
		// Toasts only while the fragment is between onStart and onStop.
		if(!mIsActivityStop){
			ToastUtil.toast(getActivity().getApplicationContext(), msgId);
		}
	}
	
	//问卷点击事件
	private class ListItemClickListener implements OnListItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stored in rtnQtn as well as opened, so ActivityStart can later act on the same row.
			rtnQtn = mDataList.get(position);
			
			//弹出该问卷详情
			startQtnDetailActivity(rtnQtn);
			
		}
		
	}
	
	//拉动式刷新和加载事件
	private class ListPullRefreshListener implements OnPullRefreshListener<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(!mIsRefreshing){
				mIsRefreshing = true;
				updatePersonalListByNet(success_nodata);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(!mIsRefreshing){
				mIsRefreshing = true;
				// More rows exist on the server only if its total count is larger than the rows
				// held; otherwise the pull is closed at once with a no-more message and the flag
				// cleared.
				if(mTotalCount > mDataList.size()){
					updatePersonalListByNet(success);
				}else{
					mPullSlideListView.onPullUpRefreshComplete();
					toast(R.string.naire_no_more);
					mIsRefreshing = false;
				}
			}
		}
		
	}

	private void updatePersonalListByNet(int action){
		mPullAction = action;
		// A reload always asks for page 1; a next-page load asks for one past the last page held,
		// e.g. after pages 1 and 2 mCurrentPageIndex is 2 and page 3 is requested.
		int index = 1;
		if(action == success){
			index = mCurrentPageIndex + 1;
		}
		String baseUrl = CommonGlobal.mWebBaseUrl + 
				"PsnInfo/Questionnaire/Interface/API_Qtn_GetPersonalQtnListForMobile.ashx";
		Prm_GetPersonalQtnListBean bean = 
				new Prm_GetPersonalQtnListBean(CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);
		// Always get here, so the task takes its query-parameter branch.
		String httpMethod = "get";
		
		GetPersonalQtnListAsyncTask task = new GetPersonalQtnListAsyncTask();
		task.execute(baseUrl, bean, httpMethod);
	
	}
	
	/**
	 * 获取个人问卷列表
	 */
	private class GetPersonalQtnListAsyncTask extends AsyncTask<Object, Void, Integer>{

		/**
		 * Filled in doInBackground and read in onPostExecute on the UI thread.
		 */
		private ArrayList<Rtn_PersonalQtn> naireList = null;
		
		@Override
		protected Integer doInBackground(Object... params) {
			int result = 0;
			// A network state of 0 yields no_network without any request.
			if(NetworkStateUtil.getNetworkState() != 0){
				String baseUrl = (String)params[0];
				Prm_GetPersonalQtnListBean paramBean = (Prm_GetPersonalQtnListBean) params[1];
				String httpMethod = (String)params[2];
				ArrayList<Rtn_PersonalQtnBean> personalQtnBeanList = null;
				if("get".equalsIgnoreCase(httpMethod)){
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("UserID", paramBean.getUserID());
					paramMap.put("PageIndex", paramBean.getPageIndex()+"");
					paramMap.put("PageSize", paramBean.getPageSize()+"");
					// Key defaults to empty and is replaced by the search key only in search mode;
					// if reading the arguments throws, the exception is ignored and Key stays
					// empty.
					paramMap.put("Key", "");
					try{
						if(getArguments().getInt("openType")==1){
							paramMap.put("Key",getArguments().getString("searchKey"));
						}
					}catch (Exception e){

					}
					personalQtnBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_PersonalQtnBean.class);
				}else{
					personalQtnBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_PersonalQtnBean.class);
				}
				// A null response maps to fail; an empty response or an empty list inside the
				// first bean maps to success_nodata; otherwise success with naireList set.
				if(personalQtnBeanList == null){
					result = fail;
				}else{
					if(personalQtnBeanList.isEmpty()){
						result = success_nodata;
					}else{
						Rtn_PersonalQtnBean bean = personalQtnBeanList.get(0);
						// Updated from the first bean even when its list turns out empty.
						mTotalCount = bean.getTotalCount();
						naireList = bean.getPersonalQtnList();
						if(naireList == null || naireList.isEmpty()){
							result = success_nodata;
						}else{
							result = success;
						}
					}
				}
			}else{
				result = no_network;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Type 1 marks these rows as coming from the network, so updateList rewrites the cache
			// with them.
			updateList(result,naireList,1);
		}
	}
	
	
	/**
	 * Public entry for a reload from page 1, ignored while another request is running.
	 */
	public void RefreshListView(){
		if(!mIsRefreshing){
			mIsRefreshing = true;
			updatePersonalListByNet(success_nodata);
		}
	}
	
	/**
	 * Acts on the row last tapped in the list; with none tapped yet it only shows a prompt to
	 * choose a survey.
	 */
	public void ActivityStart(){
		if(rtnQtn!=null){
			//启动发起调查/预览问卷界面
			startSendSurveyActivity(rtnQtn);
		}else{
			toast(R.string.naire_choose_survey);
		}
	}
	
	//发起调查
	private void startSendSurveyActivity(Rtn_PersonalQtn rtnQtn){
		Intent intent = new Intent(getActivity(), NaireSendSurveyActivity.class);
		startActivityByIntent(rtnQtn,intent);
	}
	
	//预览问卷
	//开启 问卷详查信息界面
	private void startQtnDetailActivity(Rtn_PersonalQtn rtnQtn){
		Intent intent = new Intent(getActivity(), NaireQtnDetailActivity.class);
		// Tells the detail screen that it shows one of the user's own questionnaires.
		intent.putExtra("IsQuestionnairePersonal", true);
		startActivityByIntent(rtnQtn,intent);
	}
	
	private void startActivityByIntent(Rtn_PersonalQtn rtnQtn,Intent intent){
		// Receiver details are copied only when both name and ID are in the host intent; groupType
		// falls back to 0.
		if(getActivity().getIntent().hasExtra("receiverName") &&
				getActivity().getIntent().hasExtra("receiverID")){
			String receiverName = getActivity().getIntent().getStringExtra("receiverName");
			String receiverID = getActivity().getIntent().getStringExtra("receiverID");
			int groupType = getActivity().getIntent().getIntExtra("groupType", 0);
			intent.putExtra("groupType", groupType);
			intent.putExtra("receiverName", receiverName);
			intent.putExtra("receiverID", receiverID);
		}
		intent.putExtra("qtnID", rtnQtn.getQtnID());
		intent.putExtra("qtnName", rtnQtn.getQtnName());
		intent.putExtra("createAccessKey", mCreateAccessValueType);
		if(mCreateAccessValueType == NaireGlobal.CREATE_ACCESS_VALUE_HIS){
			intent.putExtra("chooseObjID", mChooseObjIDStr);
			intent.putExtra("chooseObjType", mChooseObjTypeStr);
		}
		startActivity(intent);
	}
	
	
	/**
	 * 填充列表, 显示提示界面
	 * @param result 填充状态
	 * @param naireList 新的数据列表
	 * @param type 填充类型 0表示缓存加载, 1表示网络加载
	 */
	private void updateList(Integer result,List<Rtn_PersonalQtn> naireList,int type){
		// Every result code below ends by closing the pull animation and clearing mIsRefreshing,
		// so the next pull can start.
		if(!mIsActivityDestroy){
			if(result == no_network){
				// Items already on screen stay, and the page counter keeps the last page held.
				if(isEmpty(mDataList)){
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
					noButton.setVisibility(View.VISIBLE);
				}else{
					toast(R.string.refresh_fail);
				}
			}
			else if(result == success_nodata || result == success){
				// A reload clears the list and resets the page counter even when the server
				// returned no rows, so an empty reload empties the screen.
				if(mPullAction == success_nodata){
					mDataList.clear();
					mCurrentPageIndex = 1;
				}
				// The Rtn_PersonalQtn table is wiped and refilled with just this response's rows,
				// so after a page-2 load the cache holds only page 2; failures are printed and the
				// list update continues.
				if(type==1){//缓存
					try {
						dbUtils.deleteAll(Rtn_PersonalQtn.class);
						dbUtils.saveAll(naireList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The no-data view appears only when the list is really empty; an empty next page
				// leaves the existing rows as they are.
				if(result == success_nodata && isEmpty(mDataList)){
					noButton.setVisibility(View.VISIBLE);
					noButton.setErrorType(EmptyLayout.NODATA,R.string.naire_no_share);
					hasNaire = false;
					if (fragmentCallBack!=null){
						fragmentCallBack.numCallback(hasNaire);
					}
				}else if(result == success){
					hasNaire = true;
					if (fragmentCallBack!=null){
						fragmentCallBack.numCallback(hasNaire);
					}
					noButton.setVisibility(View.GONE);
					if(mPullAction == success){
						// Only next-page loads advance the counter; a reload already set it to 1,
						// e.g. reload gives 1, then a successful pull-up gives 2.
						mCurrentPageIndex++;
					}
					for (Rtn_PersonalQtn bean : naireList) {
						// Server times containing "T" are reformatted before display; cached rows
						// were stored already formatted and skip this.
						if (bean.getCreateTime().contains("T")){
							bean.setCreateTime(DateFormatUtil.complexFormat(bean.getCreateTime()));
						}
						mDataList.add(bean);
					}
				}
				if(mTotalCount == mDataList.size()){
				}
				mListAdapter.notifyDataSetChanged();
				mPullSlideListView.setLastUpdateTime();
			}
			else if(result == fail){
				// With rows on screen a failed request only shows a toast and keeps them;
				// otherwise the empty layout shows a timeout error.
				if(isEmpty(mDataList)){
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR,R.string.network_timeout);
				}else{
					toast(R.string.refresh_fail);
				}
			}
			mPullSlideListView.onPullRefreshComplete();
			mIsRefreshing = false;
		}
	}
	
	//自定义个人问卷列表适配器
	private class ListBaseAdapter extends SlideBaseAdapter<Rtn_PersonalQtn>{
		
		/**
		 * Four bar colours read once and cycled through by row position.
		 */
		private int colorR1 = 0;
		private int colorB2 = 0;
		private int colorG3 = 0;
		private int colorY4 = 0;
		
		public ListBaseAdapter(Context context, ArrayList<Rtn_PersonalQtn> dataList,
				int itemLayoutId, int slideLayoutId) {
			super(context, dataList, itemLayoutId,slideLayoutId);
			colorR1 =  getResources().getColor(R.color.common_listview_item_leftBarView_bg_r1);
			colorB2 =  getResources().getColor(R.color.common_listview_item_leftBarView_bg_b2);
			colorG3 =  getResources().getColor(R.color.common_listview_item_leftBarView_bg_g3);
			colorY4 =  getResources().getColor(R.color.common_listview_item_leftBarView_bg_y4);
		}

		@Override
		public void convert(SlideViewHolder holder, final Rtn_PersonalQtn bean, final int position) {
			// Rows in this list cannot be slid open to the left.
			holder.getConvertView().setCanLeftSlide(false);
			View leftBarView = holder.getView(R.id.leftBarView);
			TextView titleText = holder.getView(R.id.titleText);
			TextView timeText = holder.getView(R.id.timeText);
			TextView sendButton = holder.getView(R.id.sendButton);
			final CheckBox leftCheckBox = holder.getView(R.id.leftCheckBox);
			LinearLayout view = holder.getView(R.id.contentLinearLayout);
			TextView numText = holder.getView(R.id.numText);
			TextView useButton = holder.getView(R.id.use);
			if (position!=CheckedPos){
				leftCheckBox.setChecked(false);
				titleText.setTextColor(getActivity().getResources().getColor(R.color.naire_titleText_font_listview_item_personal_tab_fragment));
			}else {
				titleText.setTextColor(getActivity().getResources().getColor(R.color.color_48DF7D));
			}
			final int pos = position;
			// Colour is chosen by position modulo 4, e.g. position 5 gives 1 and the blue colour,
			// so the pattern repeats every four rows.
			if(position%4 == 0){
				leftBarView.setBackgroundColor(colorR1);
			}else if(position%4 == 1){
				leftBarView.setBackgroundColor(colorB2);
			}else if(position%4 == 2){
				leftBarView.setBackgroundColor(colorG3);
			}else if(position%4 == 3){
				leftBarView.setBackgroundColor(colorY4);
			}
			titleText.setText(bean.getQtnName());
			numText.setText(getColoredString("题量:",bean.getQtnNum()));
			// Shows the edit time only when an update time exists and differs from the create
			// time; otherwise the create time is shown.
			if(isNotEmpty(bean.getUpdateTime()) &&
					!bean.getCreateTime().equals(bean.getUpdateTime())){
				timeText.setText(getColoredString("编辑时间:",bean.getUpdateTime()));
			}else{
				timeText.setText(getColoredString("更新时间:",bean.getCreateTime()));
			}
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks this row for the title highlight before opening its detail screen; it
					// does not change rtnQtn.
					CheckedPos = pos;
					startQtnDetailActivity(bean);
				}
			});
			useButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hands the chosen questionnaire to EventBus subscribers, closes the host
					// activity, then opens the send-survey screen.
					EventBus.getDefault().post(bean);
					getActivity().finish();
					startActivityByClass(NaireSendSurveyActivity.class);
				}
			});
			
		}
		
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Re-reports whether questionnaires exist each time the fragment becomes visible again.
		if (fragmentCallBack!=null && !hidden){
			fragmentCallBack.numCallback(hasNaire);
		}
	}

	/**
	 * Starts true and is updated by updateList each time a result with or without rows arrives.
	 */
	boolean hasNaire=true;

	/**
	 * True only when arguments exist and carry openType 1.
	 */
	boolean isSearch(){
		return getArguments()!=null&&getArguments().containsKey("openType")&&getArguments().getInt("openType")==1;
	}
}
