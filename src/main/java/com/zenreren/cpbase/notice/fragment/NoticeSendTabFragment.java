/*
 * Shows the current user's sent notices in a pull-to-refresh list with slide-out row buttons, and
 * lets the user delete or repeal them. On start, rows cached through dbUtils are shown first, then
 * page 1 is quietly reloaded from the web API; in search mode the cache is skipped and the search
 * key is sent instead. Pull-down reloads from page 1, and pull-up appends the next page while
 * mTotalCount exceeds the loaded rows. Delete and repeal each run in their own AsyncTask, and on
 * success they call dropSentNotices, which also handles IDs reported back by the detail and search
 * screens. All tasks funnel into updateList, which reads mPullAction, mCurrentPageIndex and index
 * as set by updateSendListByNet.
 */
package com.zenreren.cpbase.notice.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.message.bean.Rtn_Result;
import com.zenreren.cpbase.notice.activities.NoticeActivity;
import com.zenreren.cpbase.notice.activities.NoticeDetailActivity;
import com.zenreren.cpbase.notice.bean.Prm_DeleteNoticeBean;
import com.zenreren.cpbase.notice.bean.Prm_GetSendNoticeListBean;
import com.zenreren.cpbase.notice.bean.Prm_RepealNoticeBean;
import com.zenreren.cpbase.notice.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.notice.bean.Rtn_SendNotice;
import com.zenreren.cpbase.notice.bean.Rtn_SendNoticeBean;
import com.zenreren.cpbase.notice.util.LongClickDialog;
import com.zenreren.cpbase.notice.util.StringUtil;
import com.zenreren.cpbase.utils.DateFormatUtil;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnListItemLongClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on members used here without a definition (dbUtils, initDb, save2Cache, getEmptyLayout,
 * showView, isEmpty, LogI, toast with two ids); being unqualified, they come from BaseComFragment.
 */
public class NoticeSendTabFragment extends BaseComFragment {
	private NoticeActivity activity;
	private LinearLayout mSearchLinearLayout;
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullSlideListView mPullSlideListView = null;
	/**
	 * The adapter holds this same list instance, so every add, remove or clear below is followed
	 * by notifyDataSetChanged.
	 */
	private ListBaseAdapter mListAdapter = null;
	private ArrayList<Rtn_SendNotice> mSendDataList = null;

	/**
	 * The last page merged into the list: set to 1 on a full reload and raised by one after each
	 * appended page.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * The kind of the latest list request, reusing the result codes: success means append the next
	 * page, success_nodata means reload from page 1.
	 */
	private int mPullAction = 0;
	/**
	 * The server's total of sent notices, overwritten by each list response and lowered by one per
	 * dropSentNotices call.
	 */
	private int mTotalCount = 0;
	EmptyLayout noButton;

	List<Rtn_SendNotice> cacheList;

	// 当前请求的页码
	int index;

	/**
	 * Sent as SecCode with delete and repeal requests; derived once in init from
	 * NoticeGlobal.SYS_ID.
	 */
	private String mSafeCode = null;
	/**
	 * Set when a pull starts and cleared in updateList, so overlapping pulls are ignored.
	 */
	private boolean mIsRefreshing = false;

	private boolean mIsActivityStop = false;
	/**
	 * Once set in onDetach, results of tasks still running are discarded in their onPostExecute.
	 */
	private boolean mIsActivityDestroy = false;

	/**
	 * Result codes of the three tasks; delete and repeal can also return the server's own result
	 * number unchanged.
	 */
	private final int no_network = 16;
	private final int success = 17;
	private final int success_nodata = 18;
	private final int fail = 19;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order below matters: init needs the views found here, and registerListener needs the
		// mPullSlideListView that init creates.
		View view = inflater.inflate(R.layout.notice_tab_fragment, null);
		findView(view);
		init();
		registerListener();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes the tab label each time this tab becomes visible again.
		if (!hidden) {
			showTotalCount();
		}
	}

	/** The tab's "已发通知 • n" label. If the cast in init failed, activity is null and the catch absorbs it. */
	private void showTotalCount() {
		try {
			activity.radioButton3
					.setText(Html
							.fromHtml("已发通知<font color='#C6C6C6' size='8'> • "
									+ mTotalCount + "</font>"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.LogI(requestCode + " " + resultCode);
		// Both the detail screen and the search screen report removed notices as a "|"-separated
		// "noticeIDs" extra.
		if ((requestCode == NoticeGlobal.REQUEST_CODE_SEND_TAB && resultCode == NoticeGlobal.RESULT_CODE_DETAIL)
				|| (requestCode == NoticeGlobal.REQUEST_CODE_SEARCH && resultCode == NoticeGlobal.RESULT_CODE_SEARCH)) {
			if (data != null) {
				dropSentNotices(data.getStringExtra("noticeIDs"));
				mListAdapter.notifyDataSetChanged();
			}

		}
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
	public void onDetach() {
		super.onDetach();
		mIsActivityDestroy = true;
		// Clears the rows the adapter shows.
		mSendDataList.clear();
	}

	private void findView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListView);
		noButton = getEmptyLayout(1);
		mSearchLinearLayout = (LinearLayout) view
				.findViewById(R.id.searchLinearLayout);
	}

	private void init() {
		// Must run before dbUtils.findAll below.
		initDb();
		try {
			// A host that is not a NoticeActivity throws here; the exception is caught and
			// activity stays null.
			activity = (NoticeActivity) getActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSafeCode = EncryptUtil.reverseMD5(NoticeGlobal.SYS_ID);
		mSendDataList = new ArrayList<Rtn_SendNotice>();
		mPullSlideListView = new PullSlideListView();
		// The last constructor argument is accepted by ListBaseAdapter but not passed on to its
		// superclass.
		mListAdapter = new ListBaseAdapter(getActivity(), mSendDataList,
				R.layout.notice_listview_item_send_tab_fragment,
				R.layout.common_slide_content,
				getResources().getDimensionPixelOffset(
						R.dimen.slide_content_width2));
		mPullSlideListView.setView(mPullToRefreshListView, null,
				getEmptyHeadView(), mListAdapter, true, true);
		mPullSlideListView.getListView().setDivider(null);

		try {
			// Search results are never read from the cache, so a pull refresh starts at once.
			if (isSearch()) {
				mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
			} else {
				// If findAll returns null, the runnable falls back to a pull refresh instead.
				cacheList = dbUtils.findAll(Rtn_SendNotice.class);
				// Posted so that the list view is laid out before rows are added.
				mPullToRefreshListView.post(new Runnable() {

					@Override
					public void run() {
						if (cacheList != null) {
							// mPullAction is still 0 at this point, so updateList neither clears
							// the list nor moves the page index. updateSendListByNet then reloads
							// page 1 from the network and replaces these cached rows.
							updateList(success, cacheList, 0);
							updateSendListByNet(success_nodata);
						} else {
							mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
						}

					}
				});
			}
		} catch (Exception e1) {
			// On a cache read error, falls back to a pull refresh.
			mPullSlideListView.doPullRrefreshing(success_nodata);
		}
	}

	/**
	 * Search mode is only on when the arguments carry "openType" equal to 1.
	 */
	boolean isSearch() {
		if (getArguments() != null && getArguments().containsKey("openType")
				&& getArguments().getInt("openType") == 1)
			return true;
		else
			return false;
	}

	public List<Rtn_SendNotice> getCacheList() {
		return cacheList;
	}

	public void setCacheList(List<Rtn_SendNotice> cacheList) {
		this.cacheList = cacheList;
	}

	private void registerListener() {
		mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
		mPullSlideListView
				.setOnItemLongClickListener(new OnListItemLongClickListener() {

					@Override
					public void onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						// The long-click position indexes mSendDataList directly.
						final Rtn_SendNotice bean = mSendDataList
								.get(position);
						// Dialog type 1 offers two actions: confirm1 deletes the notice and
						// confirm2 repeals it.
						LongClickDialog.show(getActivity(), 1,
								new LongClickDialog.OnTextViewClickListener() {

									@Override
									public void confirm1() {
										deleteNoticesByNet(bean
												.getNoticeID());
									}

									@Override
									public void confirm2() {
										CxNoticesByNet(bean.getNoticeID());
									}

								});
					}
				});
	}

	public void refreshList() {
		// Shows the pull-down animation, whose listener then reloads page 1; refreshListLigtly
		// reloads page 1 without the animation.
		mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	}

	public void refreshListLigtly() {
		updateSendListByNet(success_nodata);
	}

	public void toast(int msgId) {
		if (!mIsActivityStop) {
			ToastUtil.toast(this.getActivity().getApplicationContext(), msgId);
		}
	}

	/**
	 * The action is stored so that updateList knows whether to append to the list or replace it.
	 */
	private void updateSendListByNet(int action) {
		mPullAction = action;
		index = 0;
		// Pull-up asks for the page after the current one, for example page 3 when
		// mCurrentPageIndex is 2; any other action asks for page 1.
		if (action == success) {
			index = mCurrentPageIndex + 1;
		} else
			index = 1;

		String url = CommonGlobal.mWebBaseUrl
				+ "PsnInfo/Notice/Interface/API_Notice_GetPublishedListForMobile.ashx";
		Prm_GetSendNoticeListBean prm = new Prm_GetSendNoticeListBean(
				CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);
		String method = "get";
		GetSendNoticeListAsyncTask task = new GetSendNoticeListAsyncTask();
		// doInBackground casts params by position, so the order must stay url, bean, method.
		task.execute(url, prm, method);

	}

	private class GetSendNoticeListAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		private ArrayList<Rtn_SendNotice> noticeList = null;

		@Override
		protected Integer doInBackground(Object... params) {
			// A network state of 0 is treated as offline and no request is made.
			if (NetworkStateUtil.getNetworkState() == 0) {
				return no_network;
			}
			String url = (String) params[0];
			Prm_GetSendNoticeListBean prmBean = (Prm_GetSendNoticeListBean) params[1];
			String method = (String) params[2];
			ArrayList<Rtn_SendNoticeBean> result = null;

			if ("get".equalsIgnoreCase(method)) {
				HashMap<String, String> tmpMap = new HashMap<String, String>();
				tmpMap.put("UserID", prmBean.getUserID());
				tmpMap.put("PageIndex", "" + prmBean.getIndexPage());
				tmpMap.put("PageSize", "" + prmBean.getPageSize());
				tmpMap.put("Key", "");
				try {
					// The search key replaces the empty Key only in search mode. If the arguments
					// are null, the exception is swallowed and Key stays empty.
					if (getArguments().getInt("openType") == 1) {
						tmpMap.put("Key", getArguments()
								.getString("searchKey"));
					}
				} catch (Exception e) {
				}

				result = WebApiUtil.doGet(url, tmpMap, Rtn_SendNoticeBean.class);
			} else {
				result = WebApiUtil.doPostByForm(url, prmBean,
						Rtn_SendNoticeBean.class);
			}

			// A null or empty response means fail. A response that cannot be read, or one with no
			// rows, means success_nodata.
			if (result != null && result.size() != 0) {
				try {
					Rtn_SendNoticeBean list = result.get(0);
					// Written on the background thread and shown by showTotalCount in
					// onPostExecute.
					mTotalCount = list.getTotalCount();
					noticeList = list.getPublishedList();
				} catch (Exception e) {
					return success_nodata;
				}
				if (noticeList == null || noticeList.size() == 0) {
					return success_nodata;
				} else {
					return success;
				}
			} else {
				return fail;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			showTotalCount();
			// The only difference between the two modes is the type handed on to save2Cache: 1 in
			// the normal tab, 0 in search.
			if (!isSearch()) {
				updateList(result, noticeList, 1);
			} else {
				updateList(result, noticeList, 0);
			}
		}

	}

	private void deleteNoticesByNet(String... noticeIDs) {
		// Joins the IDs with "|" and drops the trailing separator: "a","b" becomes "a|b". With no
		// IDs the builder is empty and deleteCharAt(-1) throws, so callers pass at least one ID.
		StringBuilder builder = new StringBuilder();
		for (String str : noticeIDs) {
			builder.append(str).append("|");
		}
		builder.deleteCharAt(builder.length() - 1);
		String url = CommonGlobal.mWebBaseUrl
				+ "PsnInfo/Notice/Interface/API_Notice_DeleteNoticeForMobile.ashx";
		Prm_DeleteNoticeBean prm = new Prm_DeleteNoticeBean(mSafeCode, NoticeGlobal.SYS_ID,
				CurrentUser.UserID, NoticeGlobal.DELETE_TYPE_SEND, builder.toString());
		// "post" sends the bean through doPostByForm; the "get" branch in the task is not used for
		// deletes.
		String method = "post";
		DeleteNoticeAsyncTask task = new DeleteNoticeAsyncTask();
		task.execute(url, prm, method);
	}

	/**
	 * After a delete or a repeal, here or on the detail screen: the sent count drops by one, the
	 * rows of the "|"-separated IDs leave the list, and the list is cached again.
	 */
	private void dropSentNotices(String noticeIDs) {
		// The count drops by one per call, however many IDs it carries. The label is only
		// rewritten while the count is still non-negative.
		mTotalCount--;
		if (mTotalCount >= 0)
			showTotalCount();
		// Escaped because split takes a regular expression, in which a bare "|" means alternation.
		String[] array = noticeIDs.split("\\|");
		for (String id : array) {
			for (Rtn_SendNotice bean : mSendDataList) {
				if (id.equals(bean.getNoticeID())) {
					// The loop breaks right after the removal, so the for-each iterator is never
					// advanced past a modified list. Each ID removes only its first matching row.
					mSendDataList.remove(bean);
					break;
				}
			}
		}
		// Rewrites the cache from the remaining rows and shows the empty layout if none are left.
		saveToDb();
	}

	private class DeleteNoticeAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		private Rtn_DeleteResultBean resultBean = null;
		private String noticeIDs = null;

		@Override
		protected Integer doInBackground(Object... params) {
			if (NetworkStateUtil.getNetworkState() == 0) {
				return no_network;
			}
			String url = (String) params[0];
			Prm_DeleteNoticeBean prmBean = (Prm_DeleteNoticeBean) params[1];
			String method = (String) params[2];
			ArrayList<Rtn_DeleteResultBean> result = null;
			// The IDs are kept in this task's field so that onPostExecute knows which rows to
			// remove after a successful delete.
			noticeIDs = prmBean.getNoticeIDs();

			if ("get".equalsIgnoreCase(method)) {
				HashMap<String, String> tmpMap = new HashMap<String, String>();
				tmpMap.put("SecCode", prmBean.getSecCode());
				tmpMap.put("SysID", prmBean.getSysID());
				tmpMap.put("UserID", prmBean.getUserID());
				tmpMap.put("DeleteType", "" + prmBean.getDeleteType());
				tmpMap.put("NoticeIDs", prmBean.getNoticeIDs());
				result = WebApiUtil.doGet(url, tmpMap,
						Rtn_DeleteResultBean.class);
			} else {
				result = WebApiUtil.doPostByForm(url, prmBean,
						Rtn_DeleteResultBean.class);
			}

			if (result != null && result.size() != 0) {
				resultBean = result.get(0);
				// Server results 1 and 6 both count as a successful delete. Any other number is
				// passed to onPostExecute unchanged.
				if (resultBean.getResult() == 1 || resultBean.getResult() == 6) {
					return success;
				} else {
					return resultBean.getResult();
				}
			} else {
				return fail;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!mIsActivityDestroy) {
				if (result == no_network) {
					toast(R.string.no_network);
				} else {
					if (result == success) {
						toast(R.string.notice_delete_success);
						dropSentNotices(noticeIDs);
					} else if (result.intValue() == 2) {
						toast(R.string.notice_delete_fail,
								R.string.request_error_premission);
					} else if (result.intValue() == 3) {
						toast(R.string.notice_delete_fail,
								R.string.request_error_value);
					} else {
						toast(R.string.notice_delete_fail);
					}
					// Runs on every non-network outcome, including failures, where it only redraws
					// the same rows.
					mListAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	private void saveToDb() {
		save2Cache(Rtn_SendNotice.class, mSendDataList);
		// Shows the empty layout once the last row is gone.
		if (mSendDataList == null || mSendDataList.isEmpty()) {
			showView(noButton);
		}
	}

	private void updateList(Integer result, List<Rtn_SendNotice> noticeList,
			int type) {
		if (!mIsActivityDestroy) {
			// Without a network, an empty list shows the error layout, while a filled list keeps
			// its rows and only shows a toast.
			if (result == no_network) {
				if (isEmpty(mSendDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
				} else {
					toast(R.string.no_network);
				}
			} else if (result == success_nodata || result == success) {
				// A reload starts over: existing rows are dropped before the new page 1 rows are
				// added.
				if (mPullAction == success_nodata) {
					mSendDataList.clear();
					mCurrentPageIndex = 1;
				}
				// Receives only the fetched page together with the mode type. On success_nodata,
				// noticeList may be null.
				save2Cache(Rtn_SendNotice.class, noticeList, type);
				if (result == success_nodata) {
					if (isSearch()) {
						toast(R.string.notice_search_no_data);
					} else {
						// An empty answer for a page after the first means the end of the list was
						// reached; an empty page 1 shows the "no sent notices" layout.
						if (index > 1) {
							toast(R.string.notice_no_more);
						} else {
							noButton.setErrorType(EmptyLayout.NODATA,
									R.string.notice_no_send);
						}
					}

				} else {
					noButton.setVisibility(View.GONE);

					if (mPullAction == success) {
						// For example, after a reload sets the index to 1, a pull-up requests page
						// 2, and on success the index becomes 2.
						mCurrentPageIndex++;
					}
					for (Rtn_SendNotice bean : noticeList) {
						// Each creation time is reformatted by DateFormatUtil before the row is
						// added.
						bean.setCreateTime(DateFormatUtil.format(bean
								.getCreateTime()));
						mSendDataList.add(bean);
					}
				}
				mListAdapter.notifyDataSetChanged();
				mPullSlideListView.setLastUpdateTime();
			} else if (result == fail) {
				if (isEmpty(mSendDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR,
							R.string.network_timeout);
				} else {
					toast(R.string.refresh_fail);
				}
			}
			// Reached for every result, so the pull indicator stops and the guard clears even
			// after a failure, as long as the fragment is not detached.
			mPullSlideListView.onPullRefreshComplete();
			mIsRefreshing = false;
		}
	}

	private class ListPullRefreshListener implements
			OnPullRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				updateSendListByNet(success_nodata);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				// More pages are requested only while the server total exceeds the loaded rows.
				// For example, with a total of 25 and 20 rows loaded, page 3 is requested; with
				// all 25 loaded, a "no more" toast is shown instead.
				if (mTotalCount > mSendDataList.size()) {
					updateSendListByNet(success);
				} else {
					mPullSlideListView.onPullUpRefreshComplete();
					toast(R.string.notice_no_more);
					// No request runs on this path, so the guard is cleared here rather than in
					// updateList.
					mIsRefreshing = false;
				}
			}
		}

	}

	private class ListItemClickListener implements OnListItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Rtn_SendNotice bean = mSendDataList.get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("resultCode", NoticeGlobal.RESULT_CODE_DETAIL);
			bundle.putString("noticeTitle", bean.getNoticeTitle());
			bundle.putString("createTime", bean.getCreateTime());
			bundle.putString("noticeID", bean.getNoticeID());
			bundle.putString("receiverName", bean.getReceiverName());
			Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
			intent.putExtras(bundle);
			// The detail screen can report removed IDs back through onActivityResult with
			// RESULT_CODE_DETAIL.
			startActivityForResult(intent, NoticeGlobal.REQUEST_CODE_SEND_TAB);
		}
	}

	/**
	 * Picks the color by position modulo 3: for example, position 4 gives index 1, "#4CAEF0". The
	 * radii array rounds only the top-left and bottom-left corners, by 6 pixels.
	 */
	public GradientDrawable getColorBg(int pos) {
		String[] colors = { "#31AF7B", "#4CAEF0", "#DD933C" };
		int roundRadius = 6; // 圆角半径
		int fillColor = Color.parseColor(colors[pos % colors.length]);// 内部填充颜色
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		// 设置图形的四个角的弧度， topLeft， topRight， bottomRight， bottomLeft
		gd.setCornerRadii(new float[] { roundRadius, roundRadius, 0, 0, 0, 0,
				roundRadius, roundRadius });
		return gd;

	}

	/**
	 * Binds each row and its slide-out buttons: "cxText" repeals the notice and "delText" deletes
	 * it, each only after a confirmation dialog.
	 */
	private class ListBaseAdapter extends SlideBaseAdapter<Rtn_SendNotice> {
		public ListBaseAdapter(Context context, ArrayList<Rtn_SendNotice> list,
				int resItem, int resSlideContent, int contentWidth) {
			super(context, list, resItem, resSlideContent);
		}

		@Override
		public void convert(SlideViewHolder holder, final Rtn_SendNotice bean,
				int position) {
			View leftBarView = holder.getView(R.id.leftBarView);
			TextView publisherText = (TextView) holder
					.getView(R.id.publisherText);
			TextView timeText = (TextView) holder.getView(R.id.timeText);
			TextView noticeTitleText = (TextView) holder
					.getView(R.id.noticeTitleText);
			TextView noticeSummaryText = (TextView) holder
					.getView(R.id.noticeSummaryText);

			ImageView view1 = (ImageView) holder.getView(R.id.noticeExtra);
			// View.setBackground exists only from API 16, so older devices keep the layout's own
			// bar background.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				leftBarView.setBackground(getColorBg(position));
			}

			// The publisher field shows the notice's receiver name.
			publisherText.setText(bean.getReceiverName());
			timeText.setText(bean.getCreateTime());
			noticeTitleText.setText(bean.getNoticeTitle());

			String content = bean.getNoticeSummaryText();
			noticeSummaryText.setText(StringUtil.getFormateSubTitle(content));

			TextView deleteLinearLayout = holder.getView(R.id.delText);
			TextView cxLinearLayout = holder.getView(R.id.cxText);
			cxLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					DeleteDialog.show(1, getActivity(),
							new DeleteDialog.OnDeleteListener() {
								@Override
								public void confirm() {
									CxNoticesByNet(bean.getNoticeID());
								}

								@Override
								public void cancel() {
									DeleteDialog.dismiss();
								}
							});
				}
			});

			deleteLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					DeleteDialog.show(getActivity(),
							R.string.notice_confirm_delete,
							new DeleteDialog.OnDeleteListener() {
								@Override
								public void confirm() {
									deleteNoticesByNet(bean.getNoticeID());
								}

								@Override
								public void cancel() {
									DeleteDialog.dismiss();
								}
							});
				}
			});

		}
	}

	/**
	 * Joins the IDs the same way as deleteNoticesByNet and has the same need for at least one ID.
	 * The repeal request goes to the SetIsPublished endpoint with the flag true.
	 */
	private void CxNoticesByNet(String... noticeIDs) {
		StringBuilder builder = new StringBuilder();
		for (String str : noticeIDs) {
			builder.append(str).append("|");
		}
		builder.deleteCharAt(builder.length() - 1);
		String url = CommonGlobal.mWebBaseUrl
				+ "PsnInfo/Notice/Interface/API_Notice_SetIsPublished.ashx";
		Prm_RepealNoticeBean prm = new Prm_RepealNoticeBean(mSafeCode, NoticeGlobal.SYS_ID,
				CurrentUser.UserID, builder.toString(), true);
		String method = "get";
		CxNoticeAsyncTask task = new CxNoticeAsyncTask();
		task.execute(url, prm, method);
	}

	private class CxNoticeAsyncTask extends AsyncTask<Object, Void, Integer> {
		private Rtn_Result resultBean = null;
		private String noticeIDs = null;

		@Override
		protected Integer doInBackground(Object... params) {
			if (NetworkStateUtil.getNetworkState() == 0) {
				return no_network;
			}
			String url = (String) params[0];
			Prm_RepealNoticeBean prmBean = (Prm_RepealNoticeBean) params[1];
			String method = (String) params[2];
			ArrayList<Rtn_Result> result = null;
			// Kept in this task's own field. onPostExecute removes the rows named here.
			noticeIDs = prmBean.getNoticeID();
			if ("get".equalsIgnoreCase(method)) {
				HashMap<String, String> tmpMap = new HashMap<String, String>();
				tmpMap.put("SecCode", prmBean.getSecCode());
				tmpMap.put("SysID", prmBean.getSysID());
				tmpMap.put("UserID", prmBean.getUserID());
				tmpMap.put("NoticeID", prmBean.getNoticeID());
				// The boolean is sent as its text, "true" or "false".
				tmpMap.put("IsPublished", prmBean.isIsPublished() + "");
				result = WebApiUtil.doGet(url, tmpMap, Rtn_Result.class);
			} else {
				result = WebApiUtil.doPostByForm(url, prmBean,
						Rtn_Result.class);
			}

			if (result != null && result.size() != 0) {
				resultBean = result.get(0);
				// Only server result 1 counts as success. The number 6 gets its own failure toast
				// in onPostExecute.
				if (resultBean.getResult() == 1) {
					return success;
				} else {
					return resultBean.getResult();
				}
			} else {
				return fail;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A successful repeal drops the rows through the same path as a delete, so the count
			// and the cache are updated together.
			if (!mIsActivityDestroy) {
				if (result == no_network) {
					toast(R.string.no_network);
				} else {
					if (result == success) {
						toast(R.string.repeal_success);
						dropSentNotices(noticeIDs);
					} else if (result == 6) {
						toast(R.string.repeal_fail_repeal);
					} else {
						toast(R.string.repeal_fail);
					}
					mListAdapter.notifyDataSetChanged();
				}
			}
		}

	}
}
