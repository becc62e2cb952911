/*
 * Shows the signed-in user's forum topics from one forum endpoint in a pull-to-refresh list, first
 * from the local database cache and then from the network. Each fetch runs in
 * GetPublishTopicListAsyncTask, whose result code goes to updateList together with the pull action
 * and page index the request was started with. updateList then replaces or extends mDataList,
 * writes it back to the cache and refreshes the adapter. Lifecycle flags stop late results from
 * touching a destroyed view and stop toasts while the fragment is stopped. Returning from the
 * detail screen either refreshes the list, removes the opened row or updates its reply count.
 */
package com.zenreren.cpbase.forum.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.ForumCardDetailActivity;
import com.zenreren.cpbase.forum.activities.ForumCreateCardActivity;
import com.zenreren.cpbase.forum.activities.ForumSearchCardActivity;
import com.zenreren.cpbase.forum.adapter.ForumPublishListAdapter;
import com.zenreren.cpbase.forum.bean.Prm_GetPublishTopicListBean;
import com.zenreren.cpbase.forum.bean.Rtn_PublishTopic;
import com.zenreren.cpbase.forum.bean.Rtn_PublishTopicBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumMyCollectFragment extends BaseComFragment {

	private EmptyLayout noButton;
	private ImageView mBackImageView = null;
	private TextView mBarOperateText = null;
	
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullListView mPullListView = null;
	private ForumPublishListAdapter mListAdapter = null;
	/**
	 * Shared by reference with mListAdapter, so it is changed in place and never reassigned; the
	 * adapter only sees changes after notifyDataSetChanged.
	 */
	private ArrayList<Rtn_PublishTopic> mDataList = null; //原始列表数据
	
	//页号索引，从1开始，实际上下一页请求页号为mCurrentPageIndex + 1
	private int mCurrentPageIndex = 0;
	//0：初始状态，17：上拉加载更多，18：下拉更新
	private int mPullAction = 0;
	//本次请求的页号
	int index;
	//话题总数
	private int mTotalCount = 0;
	
	/**
	 * Set by the pull listeners and cleared by updateList, so a second pull is ignored while a
	 * request is still running.
	 */
	private boolean mIsRefreshing = false;
	
	//判断页面的生命周期，是未启动还是已销毁等
	private boolean mIsActivityStop = false;
	private boolean mIsActivityDestroy = false;
	//获得点击的位置position
	int pos = -1;
	/**
	 * These four values serve both as task result codes and as pull actions: success (17) means
	 * load the next page, success_nodata (18) means reload from page 1.
	 */
	private final int no_network = 16;
	private final int success = 17;
	private final int success_nodata = 18;
	private final int fail = 19;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_my_publish_activity,null);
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
	public void onDestroy() {
		super.onDestroy();
		
		// Checked by updateList, so a task that finishes after destruction no longer touches the
		// views.
		mIsActivityDestroy = true;
		if(mDataList != null) {
			mDataList.clear();
		}
	}

	public void findView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		noButton = getEmptyLayout(1);
		view.findViewById(R.id.searchLinearLayout).setOnClickListener(new ViewClickListener());
	}

	public void init() {
		// Must run before the findAll below, which reads through dbUtils.
		initDb();

		mDataList = new ArrayList<Rtn_PublishTopic>();
		mPullListView = new PullListView();
		mListAdapter = new ForumPublishListAdapter(getActivity(), mDataList, R.layout.forum_listview_item_section_detail_activity);
		
		// The adapter is built over the same mDataList instance that updateList later fills.
		mPullListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);
		mPullListView.getListView().setDivider(null);
		//更新本地
		try{
			// A non-null cache is shown at once without being written again (type 0), and a page-1
			// reload follows; a null cache starts an automatic pull refresh instead.
			List<Rtn_PublishTopic> cacheList = dbUtils.findAll(Rtn_PublishTopic.class);
			if(cacheList != null) {
				updateList(success, cacheList, 0);
				updateTopicListByNet(success_nodata);
			}
			else {
				mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void registerListener() {
		mPullListView.setOnItemClickListener(new ListItemClickListener());
		mPullListView.setOnRefreshListener(new ListPullRefreshListener());
	}

	@Override
	public void toast(int msgId) {
		// Toasts are suppressed between onStop and onStart.
		if(!mIsActivityStop) {
			ToastUtil.toast(getActivity().getApplicationContext(), msgId);
		}
	}

	private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar((AppCompatActivity) getActivity() ,R.layout.common_actionbar);
		mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
		TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
		mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);
		titleText.setText(R.string.forum_actionbar_myPublish);
		mBarOperateText.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogI(requestCode+" publish "+resultCode);

		// The result code alone picks the action, and several checks may apply. The delete and
		// reply branches need pos, which was set when the row was opened.
		if (resultCode==ForumGlobal.RESULT_CODE_CREATE_CARD){
			mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
		}
		if (resultCode==ForumGlobal.RESULT_CODE_DELETE_CARD&&pos!=-1){
			mDataList.remove(pos);
			mListAdapter.notifyDataSetChanged();
			saveToDb();
		}
		if (resultCode==ForumGlobal.RESULT_CODE_REPLY_CARD&&pos!=-1){
			Rtn_PublishTopic topic=mDataList.get(pos);
			if (intent!=null){
				// If the extra "size" is absent, the default is the current reply count, so the
				// row stays unchanged.
				int size=intent.getIntExtra("size",topic.getReplyCount());
				topic.setReplyCount(size);
			}
			mDataList.set(pos,topic);
			mListAdapter.notifyDataSetChanged();

		}
	}

	private   void  saveToDb(){
		try {
			// The whole table is cleared and rewritten, so the cache mirrors mDataList after a
			// delete.
			dbUtils.deleteAll(Rtn_PublishTopic.class);
			dbUtils.saveAll(mDataList);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新话题列表
	 * @param action 0：初始状态，17：上拉加载更多，18：下拉更新
	 */
	public void updateTopicListByNet(int action) {
		mPullAction = action;
		// Example: with mCurrentPageIndex at 2, action 17 requests page 3. Any other action
		// requests page 1.
		index=0;
		if(action == success) {
			index = mCurrentPageIndex + 1;
		}
		else {
			index = 1;
		}
		
		//获取收藏的话题列表
		Prm_GetPublishTopicListBean paramBean = new Prm_GetPublishTopicListBean("getmypublishtopic", CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);//收藏
		String httpMethod = "get";
		// The task copies mPullAction and index when it is built, here, after both are set for
		// this request.
		GetPublishTopicListAsyncTask task = new GetPublishTopicListAsyncTask();
		task.execute(ForumGlobal.BASE_URL + "API_Forum_GetMyCollectTopicListForMobile.ashx", paramBean, httpMethod);
	}
	
	/**
	 * 更新界面数据列表
	 * @param result 请求结果（16~19）
	 * @param topicList 获取到的话题
	 * @param type 1：网络数据，需写入缓存；0：本地缓存
	 */
	private void updateList(Integer result, List<Rtn_PublishTopic> topicList,int type) {
		// After onDestroy nothing runs, not even the refresh-complete call or the mIsRefreshing
		// reset.
		if(!mIsActivityDestroy) {
			if(result.intValue() == no_network) {
				if(isEmpty(mDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
				}
				else {
					toast(R.string.no_network);
				}
			}
			else if(result.intValue() == success_nodata || result.intValue() == success){
				// On a page-1 reload the old rows are dropped, whatever the result. This holds
				// even when the reply has no topics, so that case leaves an empty list with the
				// no-data layout.
				if(mPullAction == success_nodata) {
					mDataList.clear();
					mCurrentPageIndex = 1;
				}
				if(result.intValue() == success_nodata) {
					// Empty pages past the first only give a toast; an empty first page shows the
					// no-data layout.
					if(index > 1) {
						toast(R.string.forum_no_more);
					}
					else {
						noButton.setErrorType(EmptyLayout.NODATA, R.string.forum_no_item);
					}
				}
				else {
					noButton.setVisibility(View.GONE);
					// Only a load-more raises the page count. A reload stays at 1. Example: page 2
					// shown, pull up loads page 3 and the count becomes 3.
					if(mPullAction == success) {
						mCurrentPageIndex++;
					}
					for (Rtn_PublishTopic topic:topicList){
						mDataList.add(topic);
					}
				}
				// Only network results are written to the cache, and the full list is written, not
				// just the new page.
				if (type==1){
					save2Cache(Rtn_PublishTopic.class,mDataList);
				}
				if(mTotalCount == mDataList.size()) {
				}
				mListAdapter.notifyDataSetChanged();
				mPullListView.setLastUpdateTime();//显示最后更新时间
			}
			else {
				if(result.intValue() == fail) {
					// A failure with rows on screen keeps them and only gives a toast; with no
					// rows it shows the timeout layout.
					if(isEmpty(mDataList)) {
						noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
					}
					else {
						toast(R.string.refresh_fail);
					}
				}
			}
			mPullListView.onPullRefreshComplete();
			mIsRefreshing = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list reloads page 1 each time the fragment comes back into
		// view.
		updateTopicListByNet(success_nodata);
	}
	/**
	 * 获取收藏的话题
	 */
	private class GetPublishTopicListAsyncTask extends AsyncTask<Object,Void,Integer> {

		private ArrayList<Rtn_PublishTopic> topicList = null;
		// The pull action and page index this request was started with.
		private final int mTaskAction = mPullAction;
		private final int mTaskIndex = index;

		@Override
		protected Integer doInBackground(Object... params) {
			// A network state of 0 ends the request before any HTTP call.
			if(NetworkStateUtil.getNetworkState() == 0) {
				return no_network;
			}
			String baseUrl = (String) params[0];
			Prm_GetPublishTopicListBean paramBean = (Prm_GetPublishTopicListBean) params[1];
			String httpMethod = (String) params[2];
			
			ArrayList<Rtn_PublishTopicBean> publishTopicBeanList = null;
			// The shown caller always passes "get", which sends the bean's four values as query
			// parameters.
			if("get".equalsIgnoreCase(httpMethod)) { //如果是Get请求
				HashMap<String,String> paramMap = new HashMap<String,String>();
				paramMap.put("Method", paramBean.getMethod());
				paramMap.put("UserID", paramBean.getUserID());
				paramMap.put("PageIndex", "" + paramBean.getPageIndex());
				paramMap.put("PageSize", "" + paramBean.getPageSize());
				publishTopicBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_PublishTopicBean.class);
			}
			else {
				publishTopicBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_PublishTopicBean.class);
			}
			// Only the first bean is read. A null or empty reply counts as fail, while an
			// exception or an empty topic list counts as success_nodata.
			if (publishTopicBeanList!=null&& publishTopicBeanList.size()!=0) {
				Rtn_PublishTopicBean bean = publishTopicBeanList.get(0);
				try {

					if(bean.getTopicTotalCountModel() != null) {
						// mTotalCount keeps its old value when the reply has no count model;
						// onPullUpToRefresh compares against it.
						mTotalCount = bean.getTopicTotalCountModel().getTotalCount();
					}
					topicList = bean.getMyCollectTopicList();
				} catch (Exception e) {
					return success_nodata;
				}
				if (topicList == null || topicList.size() == 0) {
					return success_nodata;
				}
				return success;
			}
			else {
				return fail;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread, so the restored fields and updateList see no race with the
			// pull listeners.
			mPullAction = mTaskAction;
			index = mTaskIndex;
			updateList(result, topicList,1);
		}
	}
	
	/**
	 * 内容列表点击事件
	 */
	private class ListItemClickListener implements OnListItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows at or past the end of mDataList are ignored, so pos always points into the data
			// list.
			if(position < mDataList.size()) {
				// Remembered for onActivityResult, which removes or updates this row when the
				// detail screen returns.
				pos =position;
				Rtn_PublishTopic rtnTopic = mDataList.get(position);
				Intent intent = new Intent(getActivity(), ForumCardDetailActivity.class);
				intent.putExtra("topicID", rtnTopic.getTopicID());
				intent.putExtra("topicType", rtnTopic.getTopicType());
				intent.putExtra("topicTitle", rtnTopic.getTopicTitle());
				intent.putExtra("topicCreatorID", CurrentUser.UserID);
				intent.putExtra("isForbidReply", rtnTopic.isIsForbidReply());

				// Started for a result so that delete, reply and create codes come back to
				// onActivityResult.
				startActivityForResult(intent,ForumGlobal.REQUEST_CODE_DELETE_TOPIC);
			}
		}
	}
	
	/**
	 * 内容列表下拉、上拉动作响应
	 */
	private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			if(!mIsRefreshing) {
				mIsRefreshing = true;
	            updateTopicListByNet(success_nodata);
			}
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			if(!mIsRefreshing) {
				mIsRefreshing = true;
				// Example: total 25 with 20 loaded asks for the next page. With 25 of 25 loaded
				// the pull ends at once with a toast, and the flag is cleared here because
				// updateList never runs.
				if(mTotalCount > mDataList.size()) {
					updateTopicListByNet(success);
				}
				else {
					mPullListView.onPullUpRefreshComplete();
					toast(R.string.forum_no_more);
					mIsRefreshing = false;
				}
			}
		}

	}
	
	private class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			// The search row is the only view given this listener in findView.
			case R.id.operateText:
				intent = new Intent(getActivity(), ForumCreateCardActivity.class);
				startActivity(intent);
				break;
			case R.id.searchLinearLayout:
				intent = new Intent(getActivity(), ForumSearchCardActivity.class);
				// searchType 1 is passed to the search screen as is.
				intent.putExtra("searchType", 1);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
