/*
 * Shows the current user's followed forum boards in a pull-to-refresh list and lets the user
 * unfollow a board from any row. The list is filled first from a local database cache and then
 * from a paged web API. init either shows the cached Rtn_CareBoard rows and reloads page one, or
 * starts an automatic pull refresh. Both that reload and the pull listener go through
 * updateBoardListByNet, whose AsyncTask hands a status code to updateList on the UI thread.
 * updateList and the unfollow task both edit the shared mDataList, which the adapter renders, and
 * write it back to the cache. mIsRefreshing and mIsCancelCare allow one request of each kind at a
 * time, and the stop/destroy flags suppress toasts and late UI updates.
 */
package com.zenreren.cpbase.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.ForumSectionDetailActivity;
import com.zenreren.cpbase.forum.bean.Prm_CareBoardBean;
import com.zenreren.cpbase.forum.bean.Prm_GetCareBoardListBean;
import com.zenreren.cpbase.forum.bean.Rtn_CareBoard;
import com.zenreren.cpbase.forum.bean.Rtn_CareBoardBean;
import com.zenreren.cpbase.forum.bean.Rtn_CareBoardResultBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.adapter.CommonBaseAdapter;
import com.alvoria.adapter.ViewHolder;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 版块-我关注的版块
 */
public class ForumMyCareFragment extends BaseComFragment{
	
	/**
	 * Status codes shared by GetCareBoardListAsyncTask and updateList; success and success_nodata
	 * also serve as the pull action, where success means load the next page and success_nodata
	 * means reload from page one.
	 */
	private final int no_network = 16;
	private final int success = 17;
	private final int success_nodata = 18;
	private final int fail = 19;
	
	/**
	 * Assigned only in initActionBar.
	 */
	private ImageView mBackImageView = null;
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullListView mPullListView = null;
	private EmptyLayout noButton ;
	private ListBaseAdapter mListAdapter = null;
	private ArrayList<Rtn_CareBoard> mDataList = null;
	
	/**
	 * Number of server pages held in mDataList: reset to 1 on a reload or network error, and
	 * incremented each time a next-page load returns rows.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Action passed to the latest updateBoardListByNet call; updateList reads it to decide whether
	 * to clear the list before adding rows.
	 */
	private int mPullAction = 0;
	/**
	 * Total followed boards reported by the server, written on the background thread; pull-up only
	 * requests more while this exceeds mDataList.size().
	 */
	private int mTotalCount = 0;
	
	/** 是否正在刷新，true表示正在刷新，不能再刷新 */
	private boolean mIsRefreshing = false;
	
	/** 是否正在取消关注，true表示正在取消关注，不能再取消 */
	private boolean mIsCancelCare= false;
	
	/** 管理Activity是否调用了onStop方法，true为调用了onStop方法 */
	private boolean mIsActivityStop = false; 
	
	/** 管理Activity是否调用了onDestroy方法，true为调用了onDestroy方法 */
	private boolean mIsActivityDestroy = false; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.forum_my_care_activity, null);
		// Order matters: init wraps the list view found here, and registerListener needs the
		// mPullListView created by init.
		findView(root);
		init();
		registerListener();
		return root;
	}
	@Override
	public void onStart() {
		super.onStart();
		mIsActivityStop = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// While stopped, toast() shows nothing.
		mIsActivityStop = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets updateList and the unfollow task's onPostExecute skip UI work when their AsyncTask
		// finishes after destruction.
		mIsActivityDestroy = true;
		if(mDataList != null){
			mDataList.clear();
		}
	}
	
	public ForumMyCareFragment() {
		super();
	}
	
	public void findView(View root) {
		mPullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.pullToRefreshListView);
		// The empty/error layout whose state updateList and the unfollow task switch between
		// network error, no data and hidden.
		noButton=getEmptyLayout(1);
	}
	
	public void init() {
		// Must run before dbUtils.findAll below.
		initDb();
		
		mDataList = new ArrayList<Rtn_CareBoard>();
		mPullListView = new PullListView();
		// The adapter gets the same mDataList instance, so edits followed by notifyDataSetChanged
		// appear in the list.
		mListAdapter = new ListBaseAdapter(getActivity(), mDataList, R.layout.forum_listview_item_section_fragment);
		mPullListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);
		mPullListView.getListView().setDividerHeight(
				(int)getResources().getDimension(R.dimen.forum_listview_dividerHeight_section_fragment));
		mPullListView.getListView().setDivider(null);
		try {
			final List<Rtn_CareBoard> cacheList = dbUtils.findAll(Rtn_CareBoard.class);
			// Posted to the view, so the list update and any refresh run in a later UI-thread
			// message, after onCreateView returns.
			mPullToRefreshListView.post(new Runnable() {
				
				@Override
				public void run() {
					// With a cache, its rows are shown as a success result with type 0, so they
					// are not written back. Because mPullAction is still 0, they are appended
					// without clearing and the page count is unchanged. Page one is then reloaded
					// from the network with success_nodata, which clears these rows when it
					// returns.
					if (cacheList != null) {
						updateList(success, cacheList, 0);
						updateBoardListByNet(success_nodata);
					} else {
						// Without a cache, start the list's pull-down refresh after the shared
						// delay.
						mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// If reading the cache throws, fall back to refreshing from the network.
			mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
		}
	}
	
	public void registerListener() {
		mPullListView.setOnItemClickListener(new ListItemClickListener());
		mPullListView.setOnRefreshListener(new ListPullRefreshListener());
	}
	

	/**
	 * 界面未停止时才显示提示
	 */
	@Override
	public void toast(int msgId){
		if(!mIsActivityStop){
			ToastUtil.toast(getActivity().getApplicationContext(), msgId);
		}
	}
	
	
	/**
	 * 设置ActionBar
	 */
	private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar((AppCompatActivity)getActivity(), R.layout.common_actionbar);
		
		mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
		TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
		TextView barOperateText = (TextView) actionBarView.getView(R.id.operateText);
		
		titleText.setText(R.string.forum_actionbar_myCareSection);
		// INVISIBLE keeps the operate text's space in the bar.
		barOperateText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 联网获取版块列表
	 */
	public void updateBoardListByNet(int action) {
		this.mPullAction = action;
		// Example: with mCurrentPageIndex 2, a success action requests page 3; any other action
		// requests page 1.
		if (action == success) {
			index = mCurrentPageIndex + 1;
		} else {
			index = 1;
		}
		Prm_GetCareBoardListBean paramBean = 	
				new Prm_GetCareBoardListBean("getmycareboardlist", CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);
		String httpMethod = "get";
		GetCareBoardListAsyncTask getCareBoardListAsyncTask = new GetCareBoardListAsyncTask();
		// Argument order must match the casts in doInBackground: URL, parameter bean, HTTP method.
		getCareBoardListAsyncTask.execute(ForumGlobal.BASE_URL + 
				"API_Forum_GetMyFocusBoardListForMobile.ashx",
				paramBean, httpMethod);
	}

	/**
	 * Last page number requested; updateList reads it to tell an empty next page from an empty
	 * first page.
	 */
	int index;


	/**
	 * 当前用户取消关注版块
	 * 
	 * @param boardID 关注的版块的ID
	 */
	private void cancelCareBoardByNet(String boardID) {
		Prm_CareBoardBean paramBean = 
				new Prm_CareBoardBean("careforumboard", CurrentUser.UserID, boardID, 0);
		String httpMethod = "post";
		CancelCareBoardAsyncTask cancelCareBoardAsyncTask = new CancelCareBoardAsyncTask();
		cancelCareBoardAsyncTask.execute(ForumGlobal.BASE_URL + "API_Forum_SetBoardFocusForMobile.ashx",
				paramBean, httpMethod);
	}
	
	/**
	 * 将List更新到UI界面
	 * 
	 * @param result 获取结果
	 * @param boardList 版块列表
	 * @param type 为1时表示数据来自网络，需要写入缓存
	 */
	private void updateList(Integer result, List<Rtn_CareBoard> boardList,int type) {
		// Activity已经destroy了，就不需要再更新了
		if (mIsActivityDestroy) {
			// This early return also skips onPullRefreshComplete and the reset of mIsRefreshing.
			return;
		}
		
		if(result == no_network){
			// No network clears every row, including cached ones, and shows the network error
			// layout.
			mDataList.clear();
			mCurrentPageIndex = 1;
			mListAdapter.notifyDataSetChanged();
			noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
		}else if((result == success_nodata )||( result == success)){
			if (mPullAction == success_nodata) {
				// A reload drops the old rows before the new page; a next-page load appends.
				mDataList.clear();
				mCurrentPageIndex = 1;
			}
			if (result!=success) {
				// Example: an empty page 3 toasts that there are no more boards, while an empty
				// page 1 shows the no-data layout over the now-cleared list.
				if (index > 1) {
					toast("没有更多版块了！");
				}else {
					noButton.setErrorType(EmptyLayout.NODATA, R.string.forum_no_section);
				}
			}else {
				noButton.setVisibility(View.GONE);
				// Only next-page loads advance the counter, since a reload has already set it to
				// 1.
				if (mPullAction == success) {
					mCurrentPageIndex++;
				}
				for(Rtn_CareBoard item : boardList){
					mDataList.add(item);
				}
			}
			if (type==1) {
				// Network results replace the cache with the whole list, so an empty reload also
				// empties the cache.
				save2Cache(Rtn_CareBoard.class,mDataList);
			}
			if (mTotalCount == mDataList.size()) {
			}
			mListAdapter.notifyDataSetChanged();
			mPullListView.setLastUpdateTime();
		}else if(result == fail){
			// A failure keeps existing rows; the full error layout appears only when there is
			// nothing to show.
			if (isEmpty(mDataList)) {
				noButton.setErrorType(EmptyLayout.NETWORK_ERROR,R.string.network_timeout);
			}else {
				toast(R.string.refresh_fail);
			}
		}
			// Runs for every result, so the pull indicator stops and the next refresh is allowed.
			mPullListView.onPullRefreshComplete();
			mIsRefreshing = false;
	}
	
	/**
	 * 保存到数据库(缓存)
	 */
	private void saveToDb() {
		// Replaces the cached rows with mDataList by deleting all, then saving; errors are only
		// printed.
		try {
			dbUtils.deleteAll(Rtn_CareBoard.class);
			dbUtils.saveAll(mDataList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	}
	
	private class ListItemClickListener implements OnListItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or beyond mDataList.size() are ignored.
			if (position < mDataList.size()) {
				Rtn_CareBoard data = mDataList.get(position);
				Intent intent = new Intent(getActivity(),
						ForumSectionDetailActivity.class);
				intent.putExtra("boardID", data.getBoardID());
				intent.putExtra("boardName", data.getBoardName());
				startActivity(intent);
			}
		}
		
	}

	
	/**
	 * 下拉刷新与上拉加载更多的实现类
	 */
	private class  ListPullRefreshListener implements OnPullRefreshListener<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Blocks overlapping loads; updateList clears the flag when the result arrives.
			if (!mIsRefreshing) {// 不处于刷新状态
				mIsRefreshing = true;
				updateBoardListByNet(success_nodata);
			} 
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {// 不处于刷新状态
				mIsRefreshing = true;
				// Example: total 25 with 20 rows held requests the next page; with 25 held, the
				// pull completes with a toast and no request.
				if (mTotalCount > mDataList.size()) {
					updateBoardListByNet(success);
				} else {
					mPullListView.onPullUpRefreshComplete();
					toast("没有更多版块了！");
					mIsRefreshing = false;
				}
			}
		}
		
	}
	
	/**
	 * Every row is drawn in the followed style, since the list only holds followed boards.
	 */
	private class ListBaseAdapter extends CommonBaseAdapter<Rtn_CareBoard> {
		
		private int colorR1;
		private int colorB2;
		private int colorG3;
		private int colorY4;
		
		{
			// Colors are resolved once per adapter rather than per row; colorB2 is the background
			// of each row's unfollow text.
			colorR1 = getResources().getColor(R.color.forum_listview_item_leftBarView_not_care);
			colorB2 = getResources().getColor(R.color.forum_listview_item_leftBarView_care);
			colorG3 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_g3);
			colorY4 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_y4);
		}

		public ListBaseAdapter(Context context, ArrayList<Rtn_CareBoard> dataList, int layoutId) {
			super(context, dataList, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, final Rtn_CareBoard bean, int position) {
			View leftBarView = holder.getView(R.id.leftBarView);
			TextView sectionNameText = (TextView) holder.getView(R.id.sectionNameText);
			TextView describeText = (TextView) holder.getView(R.id.describeText);
			TextView personNameText = (TextView) holder.getView(R.id.personNameText);
			TextView todayCountText = (TextView) holder.getView(R.id.todayCountText);
			TextView totalCountText = (TextView) holder.getView(R.id.totalCountText);
			TextView replyCountText = (TextView) holder.getView(R.id.replyCountText);
			TextView cancelCareText = (TextView) holder.getView(R.id.careText);
			TextView careLableText = (TextView) holder.getView(R.id.careLableText);
			LinearLayout cancelCareLayout = (LinearLayout) holder.getView(R.id.careLayout);
			
			leftBarView.setBackgroundResource(R.drawable.forum_item_care_left_shape);
			
			sectionNameText.setText(bean.getBoardName());
			careLableText.setText("已关注");
			describeText.setText(bean.getBoardDescription());

			personNameText.setText("版主:" + bean.getMasterName());

			todayCountText.setText(getColoredString(getString(R.string.forum_today_topic_count), bean.getTodayTopicCount()));
			replyCountText.setText(getColoredString(getString(R.string.forum_total_reply_count), bean.getReplyCount()));
			totalCountText.setText(getColoredString(getString(R.string.forum_total_topic_count), bean.getTopicCount()));

			setRightRealImg(cancelCareText, R.drawable.forum_care);
			cancelCareText.setBackgroundColor(colorB2);
			
			// Each bind sets a new listener capturing this row's bean, so a recycled row unfollows
			// the board it now shows.
			cancelCareLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap while another unfollow is running only shows a message.
					if(!mIsCancelCare){
						mIsCancelCare = true;
						cancelCareBoardByNet(bean.getBoardID());
					}else{
						toast(R.string.forum_is_doing_cancel_care);
					}					
				}
			});
		}


	}

	
	/** 获取版块列表的异步任务类 */
	private class GetCareBoardListAsyncTask extends AsyncTask<Object, Void, Integer> {

		/**
		 * Filled in doInBackground and passed to updateList in onPostExecute.
		 */
		private ArrayList<Rtn_CareBoard> boardList = null;
		
		@Override
		protected Integer doInBackground(Object... params) {		
			// 结果值为16表示当前没有网络
			// 结果值为17表示获取列表成功
			// 结果值为18表示当前返回的数据集合为空
			// 结果值为19表示当前网络服务存在异常
			int result = fail;
			
			// 当前没有网络不需要联网获取数据
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
				return result;
			}
			
			String baseUrl = (String) params[0];
			Prm_GetCareBoardListBean paramBean = (Prm_GetCareBoardListBean) params[1];			
			String httpMethod = (String) params[2];
			
			ArrayList<Rtn_CareBoardBean> careBoardBeanList = null;
			// updateBoardListByNet always passes "get", so the query carries UserID, PageIndex and
			// PageSize; the other branch posts the bean as a form.
			if ("get".equalsIgnoreCase(httpMethod)) {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("UserID", paramBean.getUserID());
				paramMap.put("PageIndex", paramBean.getPageIndex()+"");
				paramMap.put("PageSize", paramBean.getPageSize()+"");
				careBoardBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_CareBoardBean.class);
			}
			else {
				careBoardBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_CareBoardBean.class);
			}
			
			if (careBoardBeanList != null && careBoardBeanList.size() != 0) {
				// Only the first element of the response is read.
				Rtn_CareBoardBean careBoardBean = careBoardBeanList.get(0);
				if(careBoardBean.getMyCareBoardCount() != null){
					// The total is updated from any non-empty response, even when its board list
					// is empty.
					mTotalCount = careBoardBean.getMyCareBoardCount().getTotalCount();
				}
				
				boardList = careBoardBean.getMyCareBoardList();
				// A non-empty board list gives success, a null or empty one gives success_nodata,
				// and a null or empty response gives fail.
				if (boardList != null && boardList.size() != 0) {
					result = success;
					return result;
				}else{
					// 当前用户没有关注版块时，返回的数据集合为空，所以会走到这一步
					result = success_nodata;
					return result;
				}
			}else{//获取版块列表时返回的数据集合为空
				result = fail;
				return result;
			}
		}
			
		@Override
		protected void onPostExecute(Integer result) {
			// Type 1 marks the rows as network data, so updateList writes them to the cache.
			updateList(result, boardList, 1);
		}
			
	}

	/** 用户取消关注版块的异步任务类 */
	private class CancelCareBoardAsyncTask extends AsyncTask<Object, Void, Integer> {
		
		// 结果值为16表示当前没有网络
		// 结果值为17表示取消关注版块成功
		// 结果值为18表示取消关注版块失败
		// 结果值为3表示开始取消关注时，这个版块已经是取消了的
		private final int no_network = 16;
		/**
		 * These constants hide the outer fields of the same names inside this task; here 18 means
		 * failure, not an empty list.
		 */
		private final int success = 17;
		private final int fail = 18;
		
		/**
		 * Kept so onPostExecute can find and remove the matching row.
		 */
		private String boardID = null;
		
		@Override
		protected Integer doInBackground(Object... params) {		
			int result = fail;
			
			//当前没有网络不需要联网获取数据
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
				return result;
			}
			
			String baseUrl = (String) params[0];
			Prm_CareBoardBean  paramBean = (Prm_CareBoardBean) params[1];		
			String httpMethod = (String) params[2];
			
			this.boardID = paramBean.getBoardID();
			ArrayList<Rtn_CareBoardResultBean> careBoardResultBeanList = null;
			if ("get".equalsIgnoreCase(httpMethod)) {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("UserID", paramBean.getUserID());
				paramMap.put("BoardID", paramBean.getBoardID());
				paramMap.put("SetFlag", paramBean.getSetFlag() + "");
				careBoardResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_CareBoardResultBean.class);
			}
			else {
				careBoardResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_CareBoardResultBean.class);
			}
			
			if (careBoardResultBeanList != null && careBoardResultBeanList.size() != 0) {
				Rtn_CareBoardResultBean careBoardResultBean = careBoardResultBeanList.get(0);
				
				// Server results 1 and 3 both map to success; any other server code is returned
				// unchanged as the task result.
				if (careBoardResultBean.getResult() == 1 || careBoardResultBean.getResult() == 3) {
					result = success;
				}
				else {
					result = careBoardResultBean.getResult();
				}
			}
			else {//取消关注某个版块时返回的数据集合为空
				result = fail;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (mIsActivityDestroy) {
				return;
			}
			
			if (result == no_network) {
				toast(R.string.no_network);
			}
			else if (result == success) {
				toast(R.string.forum_cancel_care_section_success);
				// Removes only the first row whose board ID matches, then refreshes the list and
				// rewrites the cache.
				Iterator<Rtn_CareBoard> iter = mDataList.iterator();
				while (iter.hasNext()) {
					Rtn_CareBoard bean = iter.next();
					if (bean.getBoardID().equals(boardID)) {
						iter.remove();
						break;
					}
				}
				// Removing the last followed board shows the no-data layout.
				if (isEmpty(mDataList)) {
					noButton.setErrorType(EmptyLayout.NODATA, R.string.forum_no_section);
				}
				mListAdapter.notifyDataSetChanged();
				save2Cache(Rtn_CareBoard.class, mDataList);
			}
			else if (result == 3) {
				toast(R.string.forum_cancel_care_section_fail, R.string.forum_board_have_cancel_care);
			}
			else {
				toast(R.string.forum_cancel_care_section_fail);
			}
			
			// Cleared for every result so another unfollow can start; the destroyed path returns
			// before this line.
			mIsCancelCare = false;
		}
	}
	
}
