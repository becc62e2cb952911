/*
 * Shows the paged list of answer texts for one questionnaire item, chosen by the "id" and "idType"
 * extras. Pull-down and pull-up gestures go through ListPullRefreshListener into updateListByNet,
 * which builds the request and runs GetAnswerDetailListAsyncTask. Its background step fetches one
 * page, and its UI step merges that page into mDataList and refreshes ListBaseAdapter.
 * mIsRefreshing lets only one request run at a time, while mPullAction, mCurrentPageIndex and
 * mTotalCount carry paging state from the request to its result. The lifecycle flags keep late
 * results and toasts from touching a stopped or destroyed screen.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.questionnaire.bean.Prm_GetAnswerDetailBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_AnswerDetail;
import com.zenreren.cpbase.questionnaire.bean.Rtn_AnswerDetailBean;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.adapter.CommonBaseAdapter;
import com.alvoria.adapter.ViewHolder;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问卷作答详情
 */
public class NaireAnswerDetailActivity extends BaseComActivity{
	private ImageView mBackImageView = null;
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullListView mPullListView = null;
	//数据
	private ListBaseAdapter mListAdapter = null;
	/**
	 * Answer texts shown in the list. The adapter holds this same list, so it is changed in place
	 * and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<String> mDataList = null;
	private String mID = null;
	private int mIDType = 0;
	/**
	 * Number of the last page merged into mDataList. A load-more request asks for this number plus
	 * one.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Set before a request starts and cleared in onPostExecute, or when no more pages remain. A
	 * second gesture during a request is ignored.
	 */
	private boolean mIsRefreshing = false;
	//17表示往下面加载更多，18表示下拉刷新
	private int mPullAction = 0;
	/**
	 * Total reported by the server and written on the background thread. It is compared with
	 * mDataList.size() to decide whether more pages exist.
	 */
	private int mTotalCount = 0; // 总条数
	
	private boolean mIsActivityStop = false;
	/**
	 * Set in onDestroy so that a task finishing afterward leaves the views, the adapter and
	 * mIsRefreshing alone.
	 */
	private boolean mIsActivityDestroy = false;
	private EmptyLayout noButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naire_answer_detail_activity);
		// The order matters: init needs the list view found here, and registerListener needs
		// mBackImageView, which initActionBar sets inside init.
		findView();
		init();
		registerListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsActivityStop = false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		mIsActivityStop = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsActivityDestroy = true;
		// The flag set above makes a pending task's onPostExecute skip its merge, so the cleared
		// list stays empty.
		mDataList.clear();
	}

	private void findView() {
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView);
		noButton = getEmptyLayout();
	}

	private void init() {
		Intent intent = getIntent();
		mID = intent.getStringExtra("id");
		// A missing idType falls back to 1. Both values are sent with every page request.
		mIDType = intent.getIntExtra("idType", 1);
		initActionBar();
		mDataList = new ArrayList<String>();
		mPullListView = new PullSlideListView();
		// The adapter renders mDataList directly, so rows appear only after the list changes and
		// the adapter is notified.
		mListAdapter = new ListBaseAdapter(this, mDataList, R.layout.naire_listview_item_answer_detail_activity);
		mPullListView.setView(mPullToRefreshListView, 
							  null, 
							  getEmptyHeadView(), 
							  mListAdapter, 
							  true, 
							  true);
		// Starts an automatic pull-down refresh after CommonGlobal.AUTO_PULL_REFRESH_DELAY, so the
		// first page loads without a gesture.
		mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	}

	private void registerListener() {
		mBackImageView.setOnClickListener(new ViewClickListener());
		mPullListView.setOnRefreshListener(new ListPullRefreshListener());
	}


	@Override
	public void toast(int id) {
		// Toasts are dropped between onStop and onStart, so results that arrive while the screen
		// is hidden stay silent.
		if (!mIsActivityStop) {
			ToastUtil.toast(getApplicationContext(), id);
		}
	}
	//////////Listener相关//////////
	private class ListBaseAdapter extends CommonBaseAdapter<String> {
		public ListBaseAdapter(Context context, ArrayList<String> list,
				int layoutID) {
			super(context, list, layoutID);
		}
		@Override
		public void convert(ViewHolder holder, String item, int position) {
			TextView numText = holder.getView(R.id.numText);
			TextView contentText = holder.getView(R.id.contentText);
			// Rows are labelled from 1, so position 0 shows 作答1.
			numText.setText("作答"+(position+1));
			contentText.setText(item);
		}
	}
	private class ListPullRefreshListener implements OnPullRefreshListener<ListView>{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				updateListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
			}
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				// Loads only while the server total is larger than what is held. For example, a
				// total of 25 with 20 rows loads the next page, while a total of 20 with 20 rows
				// just ends the pull and frees mIsRefreshing.
				if (mTotalCount > mDataList.size()) {
					updateListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
				} else {
					mPullListView.onPullUpRefreshComplete();
					mIsRefreshing = false;
				}
			}
		}
	}
	
	private class ViewClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.backImageView:
					finish();
					break;
			}
		}
	}
	
	private void initActionBar(){
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar(this, R.layout.common_actionbar);
		mBackImageView = (ImageView)(actionBarView.getView(R.id.backImageView));
		TextView titleText = (TextView)actionBarView.getView(R.id.titleText);
		TextView operateText = (TextView)actionBarView.getView(R.id.operateText);
		
		titleText.setText("作答详情");
		operateText.setVisibility(View.INVISIBLE);
	}
	



	//////////网络相关//////////
	@SuppressWarnings("unchecked")
	private class GetAnswerDetailListAsyncTask extends AsyncTask<Object, Void, Integer> {
		private final int no_network = 16;
		private final int success = 17;
		private final int success_nodata = 18;
		private final int fail = 19;
		private ArrayList<Rtn_AnswerDetail> naireList = null;
		@Override
		protected Integer doInBackground(Object... params) {
			int result;
			// A network state of 0 skips the request and reports no_network.
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
			} else {
				String url = (String)params[0];
				Prm_GetAnswerDetailBean prm = (Prm_GetAnswerDetailBean)params[1];
				String method = (String)params[2];
				ArrayList<Rtn_AnswerDetailBean> dataList = null;
				// Only "get" sends the four fields as query parameters. Any other method posts the
				// bean as a form.
				if ("get".equalsIgnoreCase(method)) { 
					HashMap<String, String> map2 = new HashMap<String, String>();
					map2.put("ID", prm.getID());
					map2.put("IDType", prm.getIDType()+"");
					map2.put("PageIndex", prm.getPageIndex()+"");
					map2.put("PageSize", prm.getPageSize()+"");
					dataList =
							WebApiUtil.doGet(url, map2, Rtn_AnswerDetailBean.class);
				} else {
					dataList =
							WebApiUtil.doPostByForm(url, prm, Rtn_AnswerDetailBean.class);
				}
				
				// The first element carries both the server total and this page's rows. An empty
				// or null response counts as fail and leaves mTotalCount unchanged.
				if (dataList != null && dataList.size() != 0) {
					Rtn_AnswerDetailBean rtn = dataList.get(0);
					mTotalCount = rtn.getTotalCount();
					naireList = rtn.getContentList();
					
					// A response with no rows still updates mTotalCount but is reported as
					// success_nodata.
					if (naireList != null && naireList.size() != 0) {
						result = success;
					} else {
						result = success_nodata;
					}
				} else {
					result = fail;
				}
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// After destroy the whole UI step is skipped, including the reset of mIsRefreshing.
			if(!mIsActivityDestroy){
				if (result == no_network) {
					// If rows are already shown, a toast reports the problem and keeps them
					// visible. If nothing is shown, the empty layout shows the network error
					// instead.
					if(isNotEmpty(mDataList)){
						toast(R.string.no_network);
					}else{
						noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
					}
				} else if (result == success_nodata || result == success) {
					// mPullAction is compared with the task's own codes. The field comment gives
					// 18 as pull-down refresh, so on a match the old rows are dropped and paging
					// restarts at page 1 before the new page is appended.
					if (mPullAction == success_nodata) {
						mDataList.clear();
						mCurrentPageIndex = 1;
					}
					if(result == success_nodata){
						if(mDataList.isEmpty()){
							noButton.setErrorType(EmptyLayout.NODATA,"暂无作答详情数据");
						}
					}else{
						// Rows arrived, so the empty layout is hidden. When mPullAction equals 17,
						// the load-more code in the field comment, the page counter advances, for
						// example from 1 to 2 once page 2 is merged.
						noButton.setVisibility(View.GONE);
						//请求下一页pagIndex计数+1
						if(mPullAction == success){
							mCurrentPageIndex++;
						}
						// Only each item's result content is kept, and it is appended after the
						// existing rows.
						for (Rtn_AnswerDetail item : naireList){
							mDataList.add(item.getResultContent());
						}
					}
					if (mTotalCount == mDataList.size()) {
					}
					mListAdapter.notifyDataSetChanged();
					mPullListView.setLastUpdateTime();
				}  else if (result == fail) {
					toast(R.string.refresh_fail);
				}
				// Runs for every result code, including fail and no_network, so the pull indicator
				// stops and the next gesture can start a request.
				mPullListView.onPullRefreshComplete();
				mIsRefreshing = false;
			}
		}
	}

	private void updateListByNet(int action) {
		mPullAction = action;
		// A refresh requests page 1. A load asks for the page after mCurrentPageIndex, for example
		// page 3 when 2 pages are held.
		int currPageIndex = 1;
		if(action == CommonGlobal.PULL_ACTION_TO_LOAD){
			currPageIndex = mCurrentPageIndex + 1;
		}
		String url = CommonGlobal.mWebBaseUrl+"PsnInfo/Questionnaire/Interface/API_Qtn_GetRpdResultContentsForMobile.ashx";
		// Each request asks for CommonGlobal.EACH_PAGE_NUMBER rows of the chosen page.
		Prm_GetAnswerDetailBean prm = new Prm_GetAnswerDetailBean(mID, mIDType, currPageIndex, CommonGlobal.EACH_PAGE_NUMBER);
		String method = "get";
		GetAnswerDetailListAsyncTask task = new GetAnswerDetailListAsyncTask();
		// doInBackground reads the parameters by position as url, bean, method, so this order must
		// be kept.
		task.execute(url, prm, method);
	}
}
