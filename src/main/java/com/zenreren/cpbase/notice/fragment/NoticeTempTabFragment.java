/*
 * Shows the current user's notice drafts in a pull-to-refresh list with swipe-to-delete, loading
 * them page by page from a web API and deleting them with a second API call. Pull-down and pull-up
 * gestures, plus the empty-view click, all go through updateTempListByNet, whose background task
 * fills the shared mTempDataList and then refreshes the adapter. Deletion runs from the swipe
 * button or a long press, and removes the matching entries from that same list. The host activity
 * must implement FragmentCallBack; it is told which draft was tapped, whether any drafts exist,
 * and how many are loaded. A single progress dialog and the flags set in onStart, onStop and
 * onDetach are shared by both background tasks.
 */
package com.zenreren.cpbase.notice.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.notice.bean.Prm_DeleteNoticeBean;
import com.zenreren.cpbase.notice.bean.Prm_GetTempNoticeListBean;
import com.zenreren.cpbase.notice.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.notice.bean.Rtn_TempNotice;
import com.zenreren.cpbase.notice.bean.Rtn_TempNoticeBean;
import com.zenreren.cpbase.notice.util.LongClickDialog;
import com.zenreren.cpbase.utils.DateFormatUtil;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.ProDialog;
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

public class NoticeTempTabFragment extends BaseComFragment {
	EmptyLayout noButton;
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullSlideListView mPullSlideListView = null;
	private ListBaseAdapter mListAdapter = null;
	/**
	 * Backing list for the adapter; the tasks change it in place and then call
	 * notifyDataSetChanged, so the list object is created once in init and never replaced.
	 */
	private ArrayList<Rtn_TempNotice> mTempDataList = null;
	/**
	 * Last page loaded so far; a refresh resets it to 1 and each successful load-more adds one.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Action of the request in flight, read in onPostExecute to decide whether the result replaces
	 * the list or is appended to it.
	 */
	private int mPullAction = 0;
	/**
	 * Total number of drafts reported by the server, written from the background thread and
	 * compared with the list size to decide whether pull-up loads more.
	 */
	private int mTotalCount = 0;
	/**
	 * Computed once from SYS_ID in init and sent with every delete request.
	 */
	private String mSafeCode = null;

	private LinearLayout mSearchLinearLayout;

	/**
	 * Set while a list request is running so overlapping pull gestures do not start a second
	 * request.
	 */
	private boolean mIsRefreshing = false;
	/**
	 * While true, toast() shows nothing.
	 */
	private boolean mIsActivityStop = false;
	/**
	 * Set in onDetach; both tasks skip onPostExecute work once it is true, so late results touch
	 * no views or callbacks.
	 */
	private boolean mIsActivityDestroy = false;
	private ProDialog mProdialog;

	/**
	 * Position of the tapped (highlighted) row, or -1 for none; the adapter checks each row
	 * against it.
	 */
	private int CheckedPos = -1;
	FragmentCallBack fragmentCallBack;
	/**
	 * Page number sent by the latest list request; onPostExecute uses it to tell a first page from
	 * a later one.
	 */
	int index;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentCallBack; otherwise the cast fails and a
		// ClassCastException naming the activity is thrown, so the fragment cannot attach.
		try {
			fragmentCallBack = (FragmentCallBack) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentCallBack");
		}
	}

	public interface FragmentCallBack {
		void callback1(Object obj);

		void numCallback(boolean bool);

		void RefreshTitlsCount(int num);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.notice_tab_fragment, null);
		// Order matters: init needs the list view found here, and registerListener needs the
		// PullSlideListView created in init and the empty layout fetched in findView.
		findView(rootview);
		init();
		registerListener();
		return rootview;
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
		// Cancels any visible progress dialog, empties the list and reports a count of 0 to the
		// host.
		super.onDetach();
		mIsActivityDestroy = true;
		if (mProdialog != null && mProdialog.isShowing()) {
			mProdialog.cancel();
		}
		mTempDataList.clear();

		fragmentCallBack.RefreshTitlsCount(0);
	}

	private void findView(View rootView) {
		mPullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pullToRefreshListView);

		noButton = getEmptyLayout();

		mSearchLinearLayout = (LinearLayout) rootView
				.findViewById(R.id.searchLinearLayout);

	}

	private void init() {

		// The list must exist before the adapter is built, because the adapter is handed this same
		// list.
		mSafeCode = EncryptUtil.reverseMD5(NoticeGlobal.SYS_ID);
		mTempDataList = new ArrayList<Rtn_TempNotice>();
		fragmentCallBack.RefreshTitlsCount(0);
		mPullSlideListView = new PullSlideListView();
		mListAdapter = new ListBaseAdapter(getActivity(), mTempDataList,
				R.layout.notice_listview_item_temp_tab_fragment,
				R.layout.common_slide_content);
		mPullSlideListView.setView(mPullToRefreshListView, null,
				getEmptyHeadView(), mListAdapter, true, true);
		// Starts a pull-down refresh after a delay, which fires onPullDownToRefresh and loads page
		// 1.
		mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
		mPullSlideListView.getListView().setDivider(null);
	}

	boolean isSearch() {
		if (getArguments() != null
				&& getArguments().containsKey("openType") == true) {
			return getArguments().getInt("openType") == 1;
		} else {
			return false;
		}
	}

	private void registerListener() {
		mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
		mPullSlideListView
				.setOnItemLongClickListener(new OnListItemLongClickListener() {

					@Override
					public void onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Long press offers a dialog whose first option deletes the pressed draft
						// by its notice ID.
						final Rtn_TempNotice bean = mTempDataList.get(position);

						LongClickDialog.show(getActivity(), 1,
								new LongClickDialog.OnTextViewClickListener() {

									@Override
									public void confirm2() {

									}

									@Override
									public void confirm1() {
										deleteNoticesByNet(bean.getNoticeID());
									}
								});
					}
				});

		noButton.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the empty or error view retries by reloading from page 1.
				updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
			}
		});

	}

	/**
	 * Public entry for the host to reload the list from page 1 through the same pull-down path.
	 */
	public void refreshList() {
		mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	}

	@Override
	public void toast(int msgResId) {
		// Skips the toast while the fragment is stopped.
		if (!mIsActivityStop) {
			ToastUtil.toast(getActivity().getApplicationContext(), msgResId);
		}
	}

	private class ListPullRefreshListener implements
			OnPullRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
			// Ignored while a request is already running; mIsRefreshing is cleared only at the end
			// of onPostExecute.
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				// Loads the next page only if the server reported more drafts than are held, e.g.
				// total 25 with 20 loaded; with 20 of 20 it ends the pull at once and shows a
				// no-more message.
				if (mTotalCount > mTempDataList.size()) {
					updateTempListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
				} else {
					mPullSlideListView.onPullUpRefreshComplete();
					toast(R.string.notice_no_more);
					mIsRefreshing = false;
				}
			}
		}
	}

	/** 更新草稿列表数据 */
	private void updateTempListByNet(int action) {
		mPullAction = action;
		index = 0;
		// A load asks for the page after the last loaded one (after a refresh mCurrentPageIndex is
		// 1, so page 2); any other action asks for page 1.
		if (action == CommonGlobal.PULL_ACTION_TO_LOAD) {
			index = mCurrentPageIndex + 1;
		} else {
			index = 1;
		}
		String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_GetDraftListForMobile.ashx";
		Prm_GetTempNoticeListBean paramBean = new Prm_GetTempNoticeListBean(
				CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);
		String method = "get";
		GetTempNoticeListAsyncTask getTempListAysncTask = new GetTempNoticeListAsyncTask();
		getTempListAysncTask.execute(url, paramBean, method);
	}

	/** 删除草稿 */
	private void deleteNoticesByNet(String... noticeIDs) {
		// Joins the IDs with "|", e.g. "a","b" becomes "a|b|" and then "a|b" once the trailing
		// separator is removed; at least one ID must be passed, as every caller here does.
		StringBuilder noticeIdsBuilder = new StringBuilder();
		for (String noticeId : noticeIDs) {
			noticeIdsBuilder.append(noticeId).append("|");
		}
		noticeIdsBuilder.deleteCharAt(noticeIdsBuilder.length() - 1);
		String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_DeleteNoticeForMobile.ashx";
		Prm_DeleteNoticeBean bean = new Prm_DeleteNoticeBean(mSafeCode,
				NoticeGlobal.SYS_ID, CurrentUser.UserID,
				NoticeGlobal.DELETE_TYPE_TEMP, noticeIdsBuilder.toString());
		String method = "post";
		DeleteNoticeAsyncTask deleteNoticeAsyncTask = new DeleteNoticeAsyncTask();
		deleteNoticeAsyncTask.execute(url, bean, method);
	}

	private class GetTempNoticeListAsyncTask extends
			AsyncTask<Object, Void, Integer> {

		/**
		 * Local status codes returned by doInBackground and checked in onPostExecute.
		 */
		private final int no_network = 16;// 没有网络
		private final int success = 17;// 成功且不是最后一页
		private final int success_nodata = 18;// 成功，最后一页或散列个数没有数据
		private final int fail = 19;// 网络超时
		private ArrayList<Rtn_TempNotice> noticeList = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Creates the shared progress dialog on first use and reuses it afterwards.
			if (mProdialog == null) {
				mProdialog = ProDialog.show(getActivity());
			} else {
				mProdialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Object... params) {
			int returnValue = success;
			// A network state of 0 skips the request and reports no network.
			if (NetworkStateUtil.getNetworkState() == 0) {
				returnValue = no_network;
			} else {
				String url = (String) params[0];
				Prm_GetTempNoticeListBean paramBean = (Prm_GetTempNoticeListBean) params[1];
				String method = (String) params[2];
				ArrayList<Rtn_TempNoticeBean> beanList = null;
				if ("get".equalsIgnoreCase(method)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("UserID", paramBean.getUserID());
					paramMap.put("PageIndex", paramBean.getIndexPage() + "");
					paramMap.put("PageSize", paramBean.getPageSize() + "");
					paramMap.put("SaveFrom", "3");
					beanList = WebApiUtil
							.doGet(url, paramMap, Rtn_TempNoticeBean.class);
				} else {
					beanList = WebApiUtil
							.doPostByForm(url, paramBean,
									Rtn_TempNoticeBean.class);
				}
				// A null or empty response counts as a failure; otherwise only the first bean is
				// read, giving the total count and this page's drafts.
				if (beanList != null && beanList.size() != 0) {
					Rtn_TempNoticeBean bean = beanList.get(0);
					// Updated even when the page itself is empty, so the pull-up check sees the
					// server's latest total.
					mTotalCount = bean.getTotalCount();
					noticeList = bean.getTempList();
					if (noticeList == null || noticeList.size() == 0) {
						returnValue = success_nodata;
					} else {
						returnValue = success;
					}
				} else {
					returnValue = fail;
				}
			}
			return returnValue;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Nothing is updated once the fragment has detached.
			if (!mIsActivityDestroy) {
				if (mProdialog != null && mProdialog.isShowing()) {
					mProdialog.cancel();
				}
				// With no network the list is cleared and the page index reset, so the next
				// successful load starts again from page 1.
				if (result == no_network) {
					fragmentCallBack.RefreshTitlsCount(0);
					mTempDataList.clear();
					mCurrentPageIndex = 1;
					mListAdapter.notifyDataSetChanged();
					noButton.setErrorType(2);
					fragmentCallBack.numCallback(false);
				} else if (result == success_nodata || result == success) {
					// A refresh replaces the list: it is cleared here before new rows are added
					// below; a load keeps the existing rows and appends.
					if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
						fragmentCallBack.RefreshTitlsCount(0);
						mTempDataList.clear();
						mCurrentPageIndex = 1;
					}
					if (result == success_nodata) {
						// The no-more message appears only when a later page came back empty; an
						// empty page 1 shows the no-drafts view instead.
						if (index > 1) {
							toast(R.string.notice_no_more);
						}
						if (isEmpty(mTempDataList)) {
							noButton.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK,
									R.string.notice_no_temp);
							fragmentCallBack.numCallback(false);
						}
					} else {
						fragmentCallBack.numCallback(true);
						noButton.setVisibility(View.GONE);
						if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
							// The page index advances only after a load brings back rows, so an
							// empty or failed load can be retried for the same page.
							mCurrentPageIndex++;
						}
						// Each create time is reformatted before the row is added, so convert
						// shows the formatted value.
						for (Rtn_TempNotice bean : noticeList) {
							bean.setCreateTime(DateFormatUtil.format(bean
									.getCreateTime()));
							mTempDataList.add(bean);
						}
						fragmentCallBack.RefreshTitlsCount(mTempDataList.size());
					}
					if (mTotalCount == mTempDataList.size()) {
					}
					mListAdapter.notifyDataSetChanged();
					mPullSlideListView.setLastUpdateTime();
				} else if (result == fail) {
					// On failure the rows already shown are kept; the error view appears only if
					// there are none, and otherwise a short refresh-failed toast is shown.
					fragmentCallBack
							.RefreshTitlsCount(mTempDataList == null ? 0
									: mTempDataList.size());
					if (isEmpty(mTempDataList)) {
						noButton.setErrorType(EmptyLayout.NETWORK_ERROR,
								R.string.network_timeout);
					} else {
						toast(R.string.refresh_fail);
					}
					fragmentCallBack.numCallback(false);
				}
				// Reached on every result, so the pull indicator always stops and new requests are
				// allowed again.
				mPullSlideListView.onPullRefreshComplete();
				mIsRefreshing = false;
			}
		}
	}

	private class DeleteNoticeAsyncTask extends
			AsyncTask<Object, Void, Integer> {

		private final int no_network = 16;// 没有网络
		private final int success = 17;// 提交成功
		private final int fail = 19;// 网络超时
		private Rtn_DeleteResultBean resultBean = null;
		private String noticeIDs = null;

		private DeleteNoticeAsyncTask() {
		}

		@Override
		protected Integer doInBackground(Object... params) {
			int returnValue = success;
			if (NetworkStateUtil.getNetworkState() == 0) {
				returnValue = no_network;
			} else {
				String url = (String) params[0];
				Prm_DeleteNoticeBean paramBean = (Prm_DeleteNoticeBean) params[1];
				String method = (String) params[2];
				ArrayList<Rtn_DeleteResultBean> resultBeanList = null;
				noticeIDs = paramBean.getNoticeIDs();
				if ("get".equalsIgnoreCase(method)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("SecCode", paramBean.getSecCode());
					paramMap.put("SysID", paramBean.getSysID());
					paramMap.put("UserID", paramBean.getUserID());
					paramMap.put("DeleteType", paramBean.getDeleteType() + "");
					paramMap.put("NoticeIDs", paramBean.getNoticeIDs());
					resultBeanList = WebApiUtil
							.doGet(url, paramMap, Rtn_DeleteResultBean.class);
				} else {
					resultBeanList = WebApiUtil
							.doPostByForm(url, paramBean,
									Rtn_DeleteResultBean.class);
				}
				if (resultBeanList != null && resultBeanList.size() != 0) {
					resultBean = resultBeanList.get(0);
					// Server results 1 and 6 both count as success; any other result code is
					// returned as is and picked out in onPostExecute.
					if (resultBean.getResult() == 1
							|| resultBean.getResult() == 6) {
						returnValue = success;
					} else {
						returnValue = resultBean.getResult();
					}
				} else {
					returnValue = fail;
				}
			}
			return returnValue;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!mIsActivityDestroy) {

				if (result == no_network) {
					toast(R.string.no_network);
				} else if (result == success) {
					toast(R.string.notice_delete_temp_success);

					// Splits the same "|"-joined string sent to the server and removes the first
					// row matching each ID.
					String[] ids = noticeIDs.split("\\|");
					for (int i = 0; i < ids.length; i++) {
						for (Rtn_TempNotice bean : mTempDataList) {
							if (bean.getNoticeID().equals(ids[i])) {
								bean.setRemoved(true);
								mTempDataList.remove(bean);
								// Leaving the inner loop right after remove avoids iterating
								// further over the list that was just changed.
								break;
							}
						}
					}
					fragmentCallBack.RefreshTitlsCount(mTempDataList == null ? 0
							: mTempDataList.size());
					if (isEmpty(mTempDataList)) {
						noButton.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK,
								R.string.notice_no_temp);
						fragmentCallBack.numCallback(false);
					}
				} else if (result == 2) {// 请求有错
					toast(R.string.notice_delete_temp_fail,
							R.string.request_error_premission);
				} else if (result == 3) {// 返回结果有错
					toast(R.string.notice_delete_temp_fail,
							R.string.request_error_value);
				} else {// 请求失败，其他原因
					toast(R.string.notice_delete_temp_fail);
				}
				// The highlight is cleared after any delete attempt, because positions may have
				// shifted once rows were removed.
				CheckedPos = -1;
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	private class ListBaseAdapter extends SlideBaseAdapter<Rtn_TempNotice> {

		private int colorR1 = 0;
		private int colorB2 = 0;
		private int colorG3 = 0;
		private int colorY4 = 0;

		public ListBaseAdapter(Context context,
				ArrayList<Rtn_TempNotice> dataList, int subViewLayout,
				int slideViewLayout) {
			super(context, dataList, subViewLayout, slideViewLayout);

			colorR1 = getResources().getColor(
					R.color.common_listview_item_leftBarView_bg_r1);
			colorB2 = getResources().getColor(
					R.color.common_listview_item_leftBarView_bg_b2);
			colorG3 = getResources().getColor(
					R.color.common_listview_item_leftBarView_bg_g3);
			colorY4 = getResources().getColor(
					R.color.common_listview_item_leftBarView_bg_y4);
		}

		@Override
		public void convert(SlideViewHolder holder, final Rtn_TempNotice bean,
				final int p) {

			View leftBarView = holder.getView(R.id.leftBarView);
			TextView timeText = (TextView) holder.getView(R.id.timeText);
			TextView noticeTitleText = (TextView) holder
					.getView(R.id.noticeTitleText);
			TextView noticeSummaryText = (TextView) holder
					.getView(R.id.noticeSummaryText);
			RelativeLayout layout = (RelativeLayout) holder
					.getView(R.id.layout);
			final CheckBox leftCheckBox = (CheckBox) holder
					.getView(R.id.leftCheckBox);

			// Views are recycled, so both branches set the checkbox and title colour to avoid
			// keeping another row's state.
			if (p != CheckedPos) {
				leftCheckBox.setChecked(false);
				noticeTitleText
						.setTextColor(getActivity()
								.getResources()
								.getColor(
										R.color.notice_noticeTitleText_textcolor_listview_item_send_tab_fragment));
			} else {
				leftCheckBox.setChecked(true);
				noticeTitleText.setTextColor(getActivity().getResources()
						.getColor(R.color.color_48DF7D));
			}

			// Rows alternate backgrounds by position: even rows (0, 2, ...) use bg2 and odd rows
			// use bg1.
			if (p % 2 == 0) {
				layout.setBackgroundResource(R.drawable.notice_temp_bg2);
			} else {
				layout.setBackgroundResource(R.drawable.notice_temp_bg1);
			}

			// Shows the update time marked as edited when it is non-empty; otherwise it shows the
			// create time marked as created.
			if (isNotEmpty(bean.getUpdateTime())) {
				timeText.setText(bean.getUpdateTime() + "编辑");
			} else {
				timeText.setText(bean.getCreateTime() + "创建");
			}

			noticeTitleText.setText(bean.getNoticeTitle());

			LinearLayout deleteLinearLayout = (LinearLayout) holder
					.getView(R.id.deleteLinearLayout);
			deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The swipe delete button asks for confirmation first; confirming deletes this
					// row's draft, and cancelling closes the dialog.
					DeleteDialog.show(getActivity(),
							R.string.notice_confirm_delete_temp,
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

	private class ListItemClickListener implements OnListItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Rtn_TempNotice bean = mTempDataList.get(position);

			fragmentCallBack.callback1(bean);
			// The tapped draft goes to the host and becomes the highlighted row.
			CheckedPos = position;

			CheckBox checkbox = (CheckBox) view
					.findViewById(R.id.leftCheckBox);
			checkbox.setChecked(true);
			// Redrawing lets convert uncheck the previously highlighted row, since only the tapped
			// row's checkbox was set directly.
			mListAdapter.notifyDataSetChanged();
		}
	}

}
