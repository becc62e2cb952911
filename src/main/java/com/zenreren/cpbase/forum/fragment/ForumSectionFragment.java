/*
 * Shows the forum boards the current user can follow, as a pull-to-refresh list with paging and a
 * follow/unfollow toggle on each row. On creation the boards cached in the local database are
 * shown first and page 1 is then fetched from the network. Pull-down reloads page 1, and pull-up
 * fetches the next page while the server total exceeds the loaded count.
 * GetForumBoardListAsyncTask returns a status code that updateList merges into mDataList,
 * rewriting the cache and clearing mIsRefreshing. CareBoardAsyncTask edits the matching board in
 * place and rewrites the cache; mIsCaring allows only one such request at a time.
 */
package com.zenreren.cpbase.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.ForumSectionDetailActivity;
import com.zenreren.cpbase.forum.bean.Prm_CareBoardBean;
import com.zenreren.cpbase.forum.bean.Prm_GetForumBoardListBean;
import com.zenreren.cpbase.forum.bean.Rtn_CareBoardResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_ForumBoard;
import com.zenreren.cpbase.forum.bean.Rtn_ForumBoardBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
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
import java.util.List;

public class ForumSectionFragment extends BaseComFragment {
	/**
	 * Boards read from the database in init; whether it is null decides between showing the cache
	 * and starting an automatic pull refresh.
	 */
	List<Rtn_ForumBoard> cacheList;
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullListView mPullListView = null;
	private ListBaseAdapter mListAdapter = null;
	private ArrayList<Rtn_ForumBoard> mDataList = null;
	/**
	 * Last page merged into the list: reset to 1 on a full reload and raised by one for each
	 * appended page.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Action the running list request was started with, stored by updateSectionListByNet and read
	 * by updateList once the task finishes.
	 */
	private int mPullAction = 0;
	/**
	 * Total board count reported by the server; pull-up fetches another page only while this
	 * exceeds mDataList.size().
	 */
	private int mTotalCount = 0;
	private boolean mIsCaring = false;
	/**
	 * Guards against overlapping list requests: callers set it before updateSectionListByNet, and
	 * updateList clears it.
	 */
	private boolean mIsRefreshing = false;
	/**
	 * While stopped, toasts are suppressed; after detach, both task callbacks skip all UI work.
	 */
	private boolean mIsActivityStop = false;
	private boolean mIsActivityDestroy = false;

	private EmptyLayout noButton;
	int pos = -1;

	/**
	 * Status codes from GetForumBoardListAsyncTask; success and success_nodata also serve as
	 * actions for updateSectionListByNet, meaning "append the next page" and "reload page 1".
	 */
	private final int no_network = 16;
	private final int success = 17;
	private final int success_nodata = 18;
	private final int fail = 19;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findView must run before init, which wraps mPullToRefreshListView, and registerListener
		// must run after init, which creates mPullListView.
		View view = inflater.inflate(R.layout.forum_tab_fragment, null);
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
		// Together with mIsActivityDestroy, this drops the loaded boards once the fragment leaves
		// its activity.
		if (mDataList != null) {
			mDataList.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume reloads page 1 unless a list request is running, so care changes made in the detail screen are picked up.
		if (!mIsRefreshing) {
			mIsRefreshing = true;
			updateSectionListByNet(success_nodata);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void findView(View view){
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		noButton = getEmptyLayout(1);
	}

	private void init() {
		initDb();
		mDataList = new ArrayList<Rtn_ForumBoard>();
		mPullListView = new PullListView();
		mListAdapter = new ListBaseAdapter(getActivity(), mDataList, R.layout.forum_listview_item_section_fragment);
		mPullListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);
		mPullListView.getListView().setDivider(null);
		// The cache is read synchronously, but it is applied in a posted runnable, so the list
		// widget is laid out first and onResume may already have started a request.
		try {
			cacheList = dbUtils.findAll(Rtn_ForumBoard.class);
			mPullToRefreshListView.post(new Runnable() {
				@Override
				public void run() {
					// Show cached boards first, then refresh from the network
					if (cacheList != null) {
						// Captured before updateList, because updateList clears mIsRefreshing. It
						// passes type 0 so the cache is not written back, and a network reload
						// starts only if none was running.
						boolean loading = mIsRefreshing;
						updateList(success, cacheList, 0);
						mIsRefreshing = true;
						if (!loading) {
							updateSectionListByNet(success_nodata);
						}
					}else {
						mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// If the database read throws, the widget's own automatic pull refresh takes over
			// loading.
			mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
		}

	}

	private void registerListener() {
		mPullListView.setOnItemClickListener(new ListItemClickListener());
		mPullListView.setOnRefreshListener(new ListPullRefreshListener());
	}

	@Override
	public void toast(int msgId) {
		// Falls through silently while the fragment is stopped.
		if (!mIsActivityStop) {
			ToastUtil.toast(getActivity().getApplicationContext(), msgId);
		}
	}

	public void updateSectionListByNet(int action) {
		mPullAction = action;
		// Example: after two pages have loaded, mCurrentPageIndex is 2, so a success action
		// requests page 3. Any other action requests page 1. The value stays in the field so
		// updateList can tell a later page from the first.
		index = 0;
		if (action == success) {
			index = mCurrentPageIndex + 1;
		} else {
			index = 1;
		}
		Prm_GetForumBoardListBean bean = new Prm_GetForumBoardListBean("getuserboardpagedata",
				CurrentUser.SchoolID,
				CurrentUser.UserID, CurrentUser.UserType,
				index, CommonGlobal.EACH_PAGE_NUMBER);
		String httpMethod = "get";
		GetForumBoardListAsyncTask task = new GetForumBoardListAsyncTask();
		// Arguments are passed as URL, bean and method, in the order doInBackground casts them.
		task.execute(ForumGlobal.BASE_URL + "API_Forum_GetUserBoardListForMobile.ashx", bean, httpMethod);
	}

	private void careBoardByNet(String boardID, int setFlag) {
		Prm_CareBoardBean bean = new Prm_CareBoardBean("careforumboard", CurrentUser.UserID, boardID, setFlag);
		String httpMethod = "get";
		CareBoardAsyncTask task = new CareBoardAsyncTask();
		task.execute(ForumGlobal.BASE_URL + "API_Forum_SetBoardFocusForMobile.ashx", bean, httpMethod);
	}

	private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				updateSectionListByNet(success_nodata);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				// Example: with mTotalCount 25 and 20 boards loaded, page 2 is fetched. With 25
				// loaded, the pull is closed here, and the flag is reset directly because
				// updateList will not run.
				if (mTotalCount > mDataList.size()) {
					updateSectionListByNet(success);
				} else {
					mPullListView.onPullUpRefreshComplete();
					toast("没有更多版块了！");
					mIsRefreshing = false;
				}
			}
		}

	}

	private class ListItemClickListener implements OnListItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or beyond the data size are ignored, so only real board rows open the
			// detail screen.
			if (position < mDataList.size()) {
				pos = position;
				final Rtn_ForumBoard data = mDataList.get(position);
				Intent intent = new Intent(getActivity(), ForumSectionDetailActivity.class);
				intent.putExtra("boardID", data.getBoardID());
				intent.putExtra("boardName", data.getBoardName());
				startActivity(intent);
			}
		}
	}

	private class ListBaseAdapter extends CommonBaseAdapter<Rtn_ForumBoard> {
		private int colorR1 = getResources().getColor(R.color.forum_listview_item_leftBarView_not_care);
		private int colorB2 = getResources().getColor(R.color.forum_listview_item_leftBarView_care);
		private int colorG3 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_g3);
		private int colorY4 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_y4);

		/**
		 * These drawables are resolved once, when the adapter is built.
		 */
		private BitmapDrawable careDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.forum_care);
		private BitmapDrawable notCareDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.forum_not_care);
		public ListBaseAdapter(Context context, ArrayList<Rtn_ForumBoard> dataList, int itemLayoutId) {
			super(context, dataList, itemLayoutId);
			// setCompoundDrawables draws using the bounds, so each drawable gets its intrinsic
			// size here.
			careDrawable.setBounds(0, 0, careDrawable.getIntrinsicWidth(), careDrawable.getIntrinsicHeight());
			notCareDrawable.setBounds(0, 0, notCareDrawable.getIntrinsicWidth(), notCareDrawable.getIntrinsicHeight());
		}

		@Override
		public void convert(ViewHolder holder, final Rtn_ForumBoard bean, int position) {
			View leftBarView = holder.getView(R.id.leftBarView);
			TextView sectionNameText = (TextView) holder.getView(R.id.sectionNameText);
			TextView describeText = (TextView) holder.getView(R.id.describeText);
			TextView personNameText = (TextView) holder.getView(R.id.personNameText);
			TextView todayCountText = (TextView) holder.getView(R.id.todayCountText);
			TextView totalCountText = (TextView) holder.getView(R.id.totalCountText);
			TextView replyCountText = (TextView) holder.getView(R.id.replyCountText);
			TextView view = (TextView) holder.getView(R.id.careText);
			TextView careLableText = (TextView) holder.getView(R.id.careLableText);
			LinearLayout careLayout = (LinearLayout) holder.getView(R.id.careLayout);
			
			sectionNameText.setText(bean.getBoardName());
			describeText.setText(bean.getBoardDescription());
			personNameText.setText("版主:" + bean.getMasterName());
			todayCountText.setText(getColoredString(getString(R.string.forum_today_topic_count), bean.getTodayTopicCount()));
			replyCountText.setText(getColoredString(getString(R.string.forum_total_reply_count), bean.getReplyCount()));
			totalCountText.setText(getColoredString(getString(R.string.forum_total_topic_count), bean.getTopicCount()));

			if (bean.isIsCare()) {
				leftBarView.setBackgroundResource(R.drawable.forum_item_care_left_shape);
				setTopRealImg(careLableText, R.drawable.forum_care);
				careLableText.setText("已关注（" + bean.getCareNum() + ")");
			} else {
				leftBarView.setBackgroundResource(R.drawable.forum_item_not_care_left_shape);
				setTopRealImg(careLableText, R.drawable.forum_not_care);
				careLableText.setText("关注（" + bean.getCareNum() + ")");
			}

			// A new listener is bound on each convert, capturing this row's bean. Flag 0 unfollows
			// a followed board and 1 follows an unfollowed one. A second tap while a request is
			// pending only shows a toast.
			careLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mIsCaring) {
						mIsCaring = true;
						if (bean.isIsCare()) {
							careBoardByNet(bean.getBoardID(), 0);
						} else {
							careBoardByNet(bean.getBoardID(), 1);
						}
					} else {
						toast(R.string.forum_is_doing_care);
					}
				}
			});
		}
	}

	private class GetForumBoardListAsyncTask extends AsyncTask<Object, Void, Integer> {
		/**
		 * Written in the background and read in onPostExecute; it stays null when the request
		 * fails or returns nothing.
		 */
		private ArrayList<Rtn_ForumBoard> boardList = null;

		@Override
		protected Integer doInBackground(Object... params) {
			String baseUrl;
			String httpMethod;
			int result = success_nodata;

			// A network state of 0 skips the request and reports no_network.
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
			} else {
				baseUrl = (String) params[0];
				Prm_GetForumBoardListBean paramBean = (Prm_GetForumBoardListBean) params[1];
				httpMethod = (String) params[2];

				ArrayList<Rtn_ForumBoardBean> forumBoardBeanList;
				// GET sends the bean's fields as a parameter map; any other method posts the bean
				// as a form.
				if ("get".equalsIgnoreCase(httpMethod)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("SchoolID", paramBean.getSchoolID());
					paramMap.put("UserID", paramBean.getUserID());
					paramMap.put("UserType", "" + paramBean.getUserType());
					paramMap.put("PageIndex", "" + paramBean.getPageIndex());
					paramMap.put("PageSize", "" + paramBean.getPageSize());
					forumBoardBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_ForumBoardBean.class);
				} else {
					forumBoardBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_ForumBoardBean.class);
				}

				// A null or empty response counts as fail. Otherwise the first element carries
				// both the total count and the page of boards.
				if (forumBoardBeanList == null || forumBoardBeanList.size() == 0) {
					result = fail;
				} else {
					result = success_nodata;
					// Any exception thrown here leaves result as success_nodata, since only a
					// non-empty page sets success.
					try {
						Rtn_ForumBoardBean bean = forumBoardBeanList.get(0);
						if (bean.getUserBoardTotalCount() != null) {
							// mTotalCount is written on the background thread and read by the
							// pull-up handler on the UI thread.
							mTotalCount = bean.getUserBoardTotalCount().getTotalCount();
						}

						boardList = bean.getUserBoardPageList();
						if (boardList == null || boardList.size() == 0) {
							result = success_nodata;
						} else {
							result = success;

						}
					} catch (Exception e) {

					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			updateList(result, boardList, 1);
		}
	}

	int index;

	/**
	 * type 1 marks a network result, which is saved to the cache. type 0 marks the cache load,
	 * which is not saved. After detach nothing runs, not even the flag reset at the end.
	 */
	private void updateList(Integer result, List<Rtn_ForumBoard> boardList, int type) {
		if (!mIsActivityDestroy) {
			if (result == no_network) {
				// With nothing on screen the error shows in the empty layout; otherwise a toast
				// leaves the current list visible.
				if (isEmpty(mDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
				} else {
					toast(R.string.no_network);
				}
			} else if (result == success_nodata || result == success) {
				// A reload clears the list even when the result has no boards, so an empty page 1
				// empties the list and shows the no-data layout.
				if (mPullAction == success_nodata) {
					mDataList.clear();
					mCurrentPageIndex = 1;
				}

				if (result == success_nodata) {
					// index above 1 means the empty result was for a later page, so only a toast
					// is shown.
					if (index > 1) {
						toast("没有更多版块了！");
					} else {
						noButton.setErrorType(EmptyLayout.NODATA, R.string.forum_no_section);
					}
				} else {
					noButton.setVisibility(View.GONE);
					// Only an append raises the page index; a reload has already set it to 1.
					if (mPullAction == success) {
						mCurrentPageIndex++;
					}

					for (Rtn_ForumBoard board : boardList) {
						mDataList.add(board);
					}
				}
				if (type == 1) {
					save2Cache(Rtn_ForumBoard.class, mDataList);
				}
				if (mTotalCount == mDataList.size()) {
				}
				mListAdapter.notifyDataSetChanged();
				mPullListView.setLastUpdateTime();
			} else if (result == fail) {
				if (isEmpty(mDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
				} else {
					toast(R.string.refresh_fail);
				}
			}
			// Runs for every result code, so the pull indicator always closes and new requests are
			// allowed again.
			mPullListView.onPullRefreshComplete();
			mIsRefreshing = false;
		}
	}

	private class CareBoardAsyncTask extends AsyncTask<Object, Void, Integer> {
		/**
		 * These codes shadow the outer ones. Here fail is 18, and 0 is the initial result, which
		 * falls into the generic failure branch.
		 */
		private final int no_network = 16;
		private final int success = 17;
		private final int fail = 18;
		private int setFlag = 0;
		private String boardID = null;

		@Override
		protected Integer doInBackground(Object... params) {
			String baseUrl;
			String httpMethod;
			int result = 0;

			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;

			} else {
				baseUrl = (String) params[0];
				Prm_CareBoardBean paramBean = (Prm_CareBoardBean) params[1];
				httpMethod = (String) params[2];

				// Kept in fields so onPostExecute knows which board to update and in which
				// direction.
				setFlag = paramBean.getSetFlag();
				boardID = paramBean.getBoardID();

				ArrayList<Rtn_CareBoardResultBean> careBoardResultBeanList;
				if ("get".equalsIgnoreCase(httpMethod)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("UserID", paramBean.getUserID());
					paramMap.put("BoardID", paramBean.getBoardID());
					paramMap.put("SetFlag", "" + paramBean.getSetFlag());
					careBoardResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_CareBoardResultBean.class);
				} else {
					careBoardResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_CareBoardResultBean.class);
				}

				if (careBoardResultBeanList == null || careBoardResultBeanList.size() == 0) {
					result = fail;
				} else {
					Rtn_CareBoardResultBean bean = careBoardResultBeanList.get(0);
					// Server result 1 counts as success. Any other value is passed
					// through unchanged to onPostExecute.
					if (bean.getResult() == 1) {
						result = success;
					} else {
						result = bean.getResult();
					}
				}

			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!mIsActivityDestroy) {
				if (result == no_network) {
					toast(R.string.no_network);
				} else if (result == success) {
					// Only the first board with a matching ID is updated, its follower count
					// changed by one, and the list redrawn and re-cached.
					for (Rtn_ForumBoard rtnBoard : mDataList) {
						if (rtnBoard.getBoardID().equals(boardID)) {
							if (setFlag == 1) {
								rtnBoard.setIsCare(true);
								toast(R.string.forum_care_section_success);
								rtnBoard.setCareNum(rtnBoard.getCareNum() + 1);
							} else {
								rtnBoard.setIsCare(false);
								toast(R.string.forum_cancel_care_section_success);
								rtnBoard.setCareNum(rtnBoard.getCareNum() - 1);
							}
							break;
						}
					}
					mListAdapter.notifyDataSetChanged();
					save2Cache(Rtn_ForumBoard.class, mDataList);
				} else if (result == 2) {
					if (setFlag == 1) {
						toast(R.string.forum_care_section_fail, R.string.forum_board_have_care);
					} else {
						toast(R.string.forum_cancel_care_section_fail, R.string.forum_board_have_cancel_care);
					}
				} else {
					if (setFlag == 1) {
						toast(R.string.forum_care_section_fail);
					} else {
						toast(R.string.forum_cancel_care_section_fail);
					}
				}
				// Cleared only while attached; after detach the flag stays set.
				mIsCaring = false;
			}
		}

		private void saveToDb() {
			try {
				// Replaces every cached board with the current list. A failure is printed and the
				// cache may be left partly written.
				dbUtils.deleteAll(Rtn_ForumBoard.class);
				dbUtils.saveAll(mDataList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public void setTopRealImg( TextView textView,int id){
		// Sizes the drawable by its minimum dimensions and sets it as the text view's top compound
		// drawable.
		BitmapDrawable drawable =  (BitmapDrawable)getResources().getDrawable(id);
		int i=(int)getResources().getDimension(R.dimen.extra_drawable_wh);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
	}

}
