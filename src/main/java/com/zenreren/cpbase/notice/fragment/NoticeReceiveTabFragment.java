/*
 * Shows the current user's received notices as a pull-to-refresh list that can be searched, paged,
 * opened and deleted. init shows cached rows from the local database and then reloads page 1 from
 * the web API, or goes straight to an automatic pull-refresh. GetReceiveNoticeListAsyncTask
 * fetches a page in the background, and its onPostExecute hands the result to updateList, which
 * mutates mReceiveDataList, the list the adapter draws. Pull down reloads page 1 and replaces the
 * list; pull up appends the next page while mTotalCount exceeds the loaded size. onActivityResult
 * and DeleteNoticeAsyncTask remove or mark entries and then rewrite the cache through saveToDb.
 */
package com.zenreren.cpbase.notice.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.zenreren.cpbase.notice.activities.NoticeDetailActivity;
import com.zenreren.cpbase.notice.bean.Prm_DeleteNoticeBean;
import com.zenreren.cpbase.notice.bean.Prm_GetReceiveNoticeListBean;
import com.zenreren.cpbase.notice.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.notice.bean.Rtn_ReceiveNotice;
import com.zenreren.cpbase.notice.bean.Rtn_ReceiveNoticeBean;
import com.zenreren.cpbase.notice.util.StringUtil;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;
import com.zenreren.cpbase.utils.DateFormatUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.DeleteDialog;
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

/**
 * 选项卡内容[收件箱]
 * 
 */
public class NoticeReceiveTabFragment extends BaseComFragment {
	/**
	 * Page number sent by the latest list request; updateList reads it to tell an empty inbox
	 * (page 1) from the end of the paging (page > 1).
	 */
	int index;
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullSlideListView mPullSlideListView = null;
	private ListBaseAdapter mListAdapter = null;
	private ArrayList<Rtn_ReceiveNotice> mReceiveDataList = null;
	/**
	 * Last page merged into the list: set to 1 by a reload and raised by one after each load-more
	 * that returns rows.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Kind of list request in flight, reusing the result codes: success appends the next page,
	 * success_nodata reloads page 1.
	 */
	private int mPullAction = 0;
	/**
	 * Server-side total from the latest list response, written on the worker thread; pull up
	 * compares it with the list size, and each successful delete subtracts one.
	 */
	private int mTotalCount = 0;
	/**
	 * Set by the pull listener before a request and cleared in updateList, so that overlapping
	 * pulls are ignored.
	 */
	private boolean mIsRefreshing = false;
	private boolean mIsActivityStop = false;
	private boolean mIsActivityDestroy = false;
	private LinearLayout mSearchLinearLayout;

	/**
	 * Sent as the ListType request parameter; when it is 1, an item returned from the detail
	 * screen with result 514 is removed from the list.
	 */
	public int mListType = 0;
	/**
	 * Position of the last tapped item, or -1 before any tap; onActivityResult uses it to update
	 * that entry.
	 */
	int pos = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notice_tab_fragment, null);
		// findView must run before init, because init hands mPullToRefreshListView to the
		// PullSlideListView. registerListener runs last, because mPullSlideListView only exists
		// after init.
		findView(view);
		init();
		registerListener();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 320 marks the last tapped item read, whatever the result code.
		if (requestCode == 320) {
			if (pos != -1) {
				if (isNotEmpty(mReceiveDataList)) {
					mReceiveDataList.get(pos).setIsReaded(true);
					mListAdapter.notifyDataSetChanged();
				}
			}
		}
		if (requestCode == NoticeGlobal.REQUEST_CODE_RECEIVE_TAB && resultCode == 514) {
			if (pos != -1) {
				if (isNotEmpty(mReceiveDataList)) {
					mReceiveDataList.get(pos).setIsReaded(true);
					if (mListType == 1) {
						mReceiveDataList.remove(pos);
					}
					mListAdapter.notifyDataSetChanged();
				}
			}
		}

		// The detail screen returns its deleted IDs joined by '|'. Each ID removes its first
		// match, and the break leaves the for-each loop right after remove, which avoids a
		// ConcurrentModificationException.
		if (requestCode == NoticeGlobal.REQUEST_CODE_RECEIVE_TAB && resultCode == NoticeGlobal.RESULT_CODE_DETAIL) {
			if (intent != null) {
				String[] array = intent.getStringExtra("noticeIDs").split("\\|");
				for (String id : array) {
					for (Rtn_ReceiveNotice bean : mReceiveDataList) {
						if (id.equals(bean.getNoticeID())) {
							mReceiveDataList.remove(bean);
							break;
						}
					}
				}
			}
			mListAdapter.notifyDataSetChanged();
		}
		// Runs on every result, so the cache follows whatever changes the branches above made.
		saveToDb();
	}

	/**
	 * Writes the whole list to the cache and switches the empty layout to the no-data message once
	 * the list is empty.
	 */
	private void saveToDb() {
		save2Cache(Rtn_ReceiveNotice.class, mReceiveDataList);
		if (mReceiveDataList == null || mReceiveDataList.isEmpty()) {
			noButton.setErrorType(EmptyLayout.NODATA, R.string.notice_no_received);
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
		mIsActivityStop = true;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mIsActivityDestroy = true;
		mReceiveDataList.clear();
	}

	private void findView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		mSearchLinearLayout = (LinearLayout) view.findViewById(R.id.searchLinearLayout);
	}

	/**
	 * Empty/error layout, set to no network, timeout or no data by the result handlers.
	 */
	EmptyLayout noButton;

	private void init() {
		initDb();
		// Unlike isSearch, this line requires arguments to be present.
		mListType = getArguments().getInt("selectType", 0);
		mReceiveDataList = new ArrayList<Rtn_ReceiveNotice>();
		mPullSlideListView = new PullSlideListView();
		noButton = getEmptyLayout(1);
		mListAdapter = new ListBaseAdapter(getActivity(), mReceiveDataList, R.layout.notice_listview_item_receive_tab_fragment,
				R.layout.common_slide_content);
		mPullSlideListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);
		hideView(noButton);

		try {
			// Search mode always loads from the network. Otherwise cached rows are appended at
			// once: mPullAction is still 0, so nothing is cleared. A page-1 reload then replaces
			// them, because success_nodata clears the list when its result arrives. A null cache
			// or any exception falls back to an automatic pull-refresh.
			if (isSearch()) {
				mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
			} else {
				List<Rtn_ReceiveNotice> cacheList = dbUtils.findAll(Rtn_ReceiveNotice.class);
				if (cacheList != null) {
					updateList(success, cacheList, 0);
					updateReceiveListByNet(success_nodata);
				} else {
					mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
		}

		mPullSlideListView.getListView().setDivider(null);
	}

	/**
	 * True only when the arguments carry openType == 1.
	 */
	boolean isSearch() {
		return getArguments() != null && getArguments().containsKey("openType") && getArguments().getInt("openType") == 1;
	}

	private void registerListener() {
		mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
	}

	@Override
	public void toast(int msgId) {
		if (!mIsActivityStop) {
			ToastUtil.toast(getActivity().getApplicationContext(), msgId);
		}
	}

	/**
	 * Result codes shared by both tasks and updateList; success and success_nodata also serve as
	 * the two pull actions.
	 */
	final private int no_network = 0X10;
	final private int success = 0X11;
	final private int success_nodata = 0X12;
	final private int fail = 0X13;

	/**
	 * Load-more asks for the page after mCurrentPageIndex; for example, with 2 pages loaded it
	 * asks for page 3. Any other action asks for page 1.
	 */
	private void updateReceiveListByNet(int action) {
		mPullAction = action;
		if (action == success) {
			index = mCurrentPageIndex + 1;
		} else {
			index = 1;
		}
		String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_GetReceivedListForMobile.ashx";
		Prm_GetReceiveNoticeListBean bean = new Prm_GetReceiveNoticeListBean(CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);

        /** 进行网络请求 **/
		String httpMethod = "get";
		GetReceiveNoticeListAsyncTask task = new GetReceiveNoticeListAsyncTask();
		task.execute(baseUrl, bean, httpMethod);
	}

	/**
	 * IDs are joined with '|' and the trailing separator is dropped; for example, "a","b" gives
	 * "a|b|" and then "a|b".
	 */
	private void deleteNoticesByNet(String... noticeIDs) {
		StringBuilder builder = new StringBuilder();
		for (String str : noticeIDs) {
			builder.append(str).append("|");
		}
		builder.deleteCharAt(builder.length() - 1);

		String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_DeleteNoticeForMobile.ashx";
		Prm_DeleteNoticeBean bean = new Prm_DeleteNoticeBean(NoticeGlobal.SAFE_CODE,
				NoticeGlobal.SYS_ID, CurrentUser.UserID, NoticeGlobal.DELETE_TYPE_RECEIVE,
				builder.toString());

        /** 进行网络请求 **/
		String httpMethod = "post";
		DeleteNoticeAsyncTask task = new DeleteNoticeAsyncTask();
		task.execute(baseUrl, bean, httpMethod);
	}

	/**
	 * Deletes only after the user confirms the dialog, and sends a single ID.
	 */
	private void deleteItem(final Rtn_ReceiveNotice bean) {
		DeleteDialog.show(getActivity(), R.string.notice_confirm_delete, new DeleteDialog.OnDeleteListener() {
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

	/**
	 * Runs on the UI thread. type is passed on to save2Cache: callers use 0 for search results and
	 * cached rows, and 1 for other network pages.
	 */
	private void updateList(Integer result, List<Rtn_ReceiveNotice> noticeList, int type) {
		// Once the fragment is detached, the whole update is skipped, including clearing
		// mIsRefreshing.
		if (!mIsActivityDestroy) {
			if (result == no_network) {
				if (isEmpty(mReceiveDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
					noButton.setVisibility(View.VISIBLE);
				} else {
					toast(R.string.no_network);
				}
			} else if (result == success_nodata || result == success) {
				// A reload clears the list before it looks at the rows, so a reload that returns
				// no rows leaves the list empty.
				if (mPullAction == success_nodata) {
					mReceiveDataList.clear();
					mCurrentPageIndex = 1;
				}
				save2Cache(Rtn_ReceiveNotice.class, noticeList, type);
				if (result == success_nodata) {
					if (isSearch()) {
						toast(R.string.notice_search_no_data);
					} else {
						// A load-more that returns nothing keeps the list and only shows the
						// no-more toast.
						if (index > 1) {
							toast(R.string.notice_no_more);
						} else {
							noButton.setErrorType(EmptyLayout.NODATA, R.string.notice_no_received);
						}
					}
				} else {
					noButton.setVisibility(View.GONE);
					if (mPullAction == success)
						mCurrentPageIndex++;
					for (Rtn_ReceiveNotice bean : noticeList) {
						// Server times containing 'T' are reformatted once; values already
						// formatted, such as cached ones, are kept as they are.
						if (bean.getCreateTime().contains("T")) {
							String s = DateFormatUtil.format(bean.getCreateTime());
							bean.setCreateTime(s);
						}
						mReceiveDataList.add(bean);
					}
				}
				if (mTotalCount == mReceiveDataList.size()) {
				}
				mListAdapter.notifyDataSetChanged();
				mPullSlideListView.setLastUpdateTime();
			} else if (result == fail) {
				if (isEmpty(mReceiveDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
				} else {
					toast(R.string.refresh_fail);
				}
			}
			// Every result type ends the pull animation and frees the list for the next pull.
			mPullSlideListView.onPullRefreshComplete();
			mIsRefreshing = false;
		}
	}

	/**
	 * The new type takes effect through the ListType parameter of the next request.
	 */
	public void refreshList(int type) {
		mListType = type;
		mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	}

	/**
	 * Reloads page 1 without the pull animation and without the mIsRefreshing check.
	 */
	public void refreshListLigtly() {
		updateReceiveListByNet(success_nodata);
	}

	/**
	 * execute expects the parameters in the order URL, Prm_GetReceiveNoticeListBean, and HTTP
	 * method string.
	 */
	private class GetReceiveNoticeListAsyncTask extends AsyncTask<Object, Void, Integer> {
		private ArrayList<Rtn_ReceiveNotice> noticeList = null;

		@Override
		protected Integer doInBackground(Object... params) {
			int result;
			ArrayList<Rtn_ReceiveNoticeBean> receiveNoticeBeanList;
			// A network state of 0 is treated as offline, and no request is sent.
			if (NetworkStateUtil.getNetworkState() == 0)
				result = no_network;
			else {
				String baseUrl = (String) params[0];
				Prm_GetReceiveNoticeListBean paramBean = (Prm_GetReceiveNoticeListBean) params[1];
				String httpMethod = (String) params[2];

				if ("get".equalsIgnoreCase(httpMethod)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("UserID", paramBean.getUserID());
					paramMap.put("PageIndex", paramBean.getIndexPage() + "");
					paramMap.put("PageSize", paramBean.getPageSize() + "");
					// The key stays empty unless the fragment was opened with openType 1. Any
					// exception from reading the arguments is swallowed, which leaves the key
					// empty.
					paramMap.put("Key", "");
					paramMap.put("ListType", "" + mListType);
					try {
						if (getArguments().getInt("openType") == 1) {
							paramMap.put("Key", getArguments().getString("searchKey"));
						}
					} catch (Exception e) {
					}
					receiveNoticeBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_ReceiveNoticeBean.class);
				} else {
					receiveNoticeBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_ReceiveNoticeBean.class);
				}

				// A missing or empty response counts as fail; otherwise the first element carries
				// both the total and the page rows.
				if (receiveNoticeBeanList == null || receiveNoticeBeanList.size() == 0) {
					result = fail;
				} else {
					Rtn_ReceiveNoticeBean bean = receiveNoticeBeanList.get(0);
					mTotalCount = bean.getTotalCount();
					noticeList = bean.getReceivedList();
					if (noticeList == null || noticeList.size() == 0) {
						result = success_nodata;
					} else {
						result = success;
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Search results are passed to the cache with type 0, and inbox pages with type 1.
			if (isSearch())
				updateList(result, noticeList, 0);
			else
				updateList(result, noticeList, 1);
		}
	}

	/**
	 * Maps the server result to a code: 1 and 6 count as success; 2 and 3 pass through so that
	 * onPostExecute can pick a specific message; anything else is fail.
	 */
	private class DeleteNoticeAsyncTask extends AsyncTask<Object, Void, Integer> {
		private final int no_network = 0X10;
		private final int success = 0X11;
		private final int fail = 0X13;
		private Rtn_DeleteResultBean resultBean = null;
		private String noticeIDs = null;

		@Override
		protected Integer doInBackground(Object... params) {
			int result;
			ArrayList<Rtn_DeleteResultBean> resultBeanList;
			if (NetworkStateUtil.getNetworkState() == 0)
				result = no_network;
			else {
				String baseUrl = (String) params[0];
				Prm_DeleteNoticeBean paramBean = (Prm_DeleteNoticeBean) params[1];
				String httpMethod = (String) params[2];
				// Kept so that onPostExecute can find and remove the deleted entries.
				this.noticeIDs = paramBean.getNoticeIDs();
				if ("get".equalsIgnoreCase(httpMethod)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("SecCode", paramBean.getSecCode());
					paramMap.put("SysID", paramBean.getSysID());
					paramMap.put("UserID", paramBean.getUserID());
					paramMap.put("DeleteType", paramBean.getDeleteType() + "");
					paramMap.put("NoticeIDs", paramBean.getNoticeIDs());
					resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_DeleteResultBean.class);
				} else {
					resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_DeleteResultBean.class);
				}
				if (resultBeanList == null || resultBeanList.size() == 0) {
					result = fail;
				} else {
					resultBean = resultBeanList.get(0);
					if (resultBean.getResult() == 1) {
						result = success;
					} else if(resultBean.getResult() == 6){
						result = success;
					} else if (resultBean.getResult() == 2 || resultBean.getResult() == 3) {
						result = resultBean.getResult();
					} else {
						result = fail;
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
					toast(R.string.notice_delete_success);
					// Same pattern as in onActivityResult: remove the first match, then break
					// before the iterator is used again.
					String[] array = noticeIDs.split("\\|");
					for (int i = 0; i < array.length; i++) {
						for (Rtn_ReceiveNotice bean : mReceiveDataList) {
							if (bean.getNoticeID().equals(array[i])) {
								mReceiveDataList.remove(bean);
								break;
							}
						}
					}
					saveToDb();
					// Only one is subtracted per request, which matches deleteItem sending a
					// single ID.
					mTotalCount -= 1;
				} else if (result == 2) {
					// Code 2 adds a permission message and code 3 adds a value message to the
					// failure toast.
					toast(R.string.notice_delete_fail, R.string.request_error_premission);
				} else if (result == 3) {
					toast(R.string.notice_delete_fail, R.string.request_error_value);
				} else {
					toast(R.string.notice_delete_fail);
				}
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Records the position, marks the notice read locally, and opens the detail screen for a
	 * result. The bundle's resultCode tells that screen which code to return with deleted IDs.
	 */
	private class ListItemClickListener implements OnListItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			pos = position;
			Rtn_ReceiveNotice bean = mReceiveDataList.get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("resultCode", NoticeGlobal.RESULT_CODE_DETAIL);
			bundle.putString("noticeTitle", bean.getNoticeTitle());
			bundle.putString("publisher", bean.getPublisherName());
			bundle.putString("createTime", bean.getCreateTime());
			bundle.putString("noticeID", bean.getNoticeID());
			bundle.putBoolean("isReceive", true);
			bean.setIsReaded(true);

			Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, NoticeGlobal.REQUEST_CODE_RECEIVE_TAB);
		}
	}

	private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Ignored while another request is running.
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				updateReceiveListByNet(success_nodata);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				// Pages further only while the server total exceeds what is loaded. For example,
				// with a total of 25 and 20 rows loaded, page 3 is requested; with 25 rows loaded,
				// no task starts, so the flag is cleared here instead of in updateList.
				if (mTotalCount > mReceiveDataList.size()) {
					updateReceiveListByNet(success);
				} else {
					mPullSlideListView.onPullUpRefreshComplete();
					toast(R.string.notice_no_more);
					mIsRefreshing = false;
				}
			}
		}
	}

	/**
	 * Builds each row from a Rtn_ReceiveNotice held in mReceiveDataList.
	 */
	private class ListBaseAdapter extends SlideBaseAdapter<Rtn_ReceiveNotice> {
		public ListBaseAdapter(Context context, ArrayList<Rtn_ReceiveNotice> dataList, int itemLayoutId, int slideLayoutId) {
			super(context, dataList, itemLayoutId, slideLayoutId);
		}

		@Override
		public void convert(SlideViewHolder holder, final Rtn_ReceiveNotice bean, int position) {
			// Left slide is turned off for inbox rows, while the delete area below is still wired
			// to its click handler.
			holder.getConvertView().setCanLeftSlide(false);

			ImageView dotImageView = (ImageView) holder.getView(R.id.dotImageView);
			TextView publisherText = (TextView) holder.getView(R.id.publisherText);
			TextView timeText = (TextView) holder.getView(R.id.timeText);
			TextView noticeTitleText = (TextView) holder.getView(R.id.noticeTitleText);
			TextView noticeSummaryText = (TextView) holder.getView(R.id.noticeSummaryText);
			ImageView headView = (ImageView) holder.getView(R.id.headPhoto);

            /** 设置头像 **/
			ImageUtil.display(headView, bean.getPublisherPhotoPath(), R.drawable.default_head);

			// Unread notices show the dot and a black summary; read ones hide the dot and use the
			// muted color.
			if (!bean.isIsReaded()) {
				dotImageView.setVisibility(View.VISIBLE);
				noticeSummaryText.setTextColor(getResources().getColor(R.color.black));
			} else {
				dotImageView.setVisibility(View.GONE);
				noticeSummaryText.setTextColor(getResources().getColor(R.color.notic_text_color));
			}

			publisherText.setText(bean.getPublisherName());
			timeText.setText(bean.getCreateTime());
			noticeTitleText.setText(bean.getNoticeTitle());
			final String content = bean.getNoticeContentOmit();
			noticeSummaryText.setText(StringUtil.getFormateSubTitle(content));

			LinearLayout deleteLinearLayout = (LinearLayout) holder.getView(R.id.deleteLinearLayout);
			// The bean is captured per row, so the click deletes the notice that this row was
			// bound to.
			deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteItem(bean);
				}
			});
		}
	}
}
