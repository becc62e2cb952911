/*
 * Shows the current user's sent emails in a pull-to-refresh list whose rows slide open to reveal
 * delete and recall buttons. mSendDataList is filled first from a local database cache and then
 * from a paged web request in GetSendEmailListAsyncTask, whose result code updateList applies on
 * the UI thread; pull-down reloads page 1 and pull-up asks for the next page. Delete and recall
 * each run their own async task and remove the rows the server reports as handled, and deletions
 * (made here or reported back by the detail screen) rewrite the cache through saveToDb. When the
 * arguments carry openType 1 the fragment acts as a search view: it sends searchKey and leaves the
 * cache alone. The flags mIsRefreshing, mIsActivityStop and mIsActivityDestroy are shared by all
 * of these paths to gate list loads, to silence toasts while stopped and to drop replies that
 * arrive after detach.
 */
package com.zenreren.cpbase.email.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.zenreren.cpbase.email.activities.EmailDetailActivity;
import com.zenreren.cpbase.email.bean.Prm_DeleteEmailBean;
import com.zenreren.cpbase.email.bean.Prm_GetSendEmailListBean;
import com.zenreren.cpbase.email.bean.Prm_RepealEmailBean;
import com.zenreren.cpbase.email.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.email.bean.Rtn_RepalBean;
import com.zenreren.cpbase.email.bean.Rtn_SendEmail;
import com.zenreren.cpbase.email.bean.Rtn_SendEmailBean;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.EmailGlobal;
import com.zenreren.cpbase.utils.DateFormatUtil;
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

public class EmailSendTabFragment extends BaseComFragment {

	private PullToRefreshListView mPullToRefreshListView = null;
	private PullSlideListView mPullSlideListView = null;

	private ListBaseAdapter mListAdapter = null;
	private ArrayList<Rtn_SendEmail> mSendDataList = null;
	private int mCurrentPageIndex = 0;
	private int mPullAction = 0; // 0:无, 17:pullup 18:pulldown
	private int mTotalCount = 0;
	private boolean mIsRefreshing = false;
	private boolean mIsActivityStop = false;
	private boolean mIsActivityDestroy = false;
	private boolean mIsImportant = false;
	private EmptyLayout noButton;

	private LinearLayout mSearchLinearLayout;

	/**
	 * handler defers the cached-row display; cacheList holds the rows read from the database;
	 * index is the page number of the last list request and is read by updateList to tell "no
	 * more" apart from an empty list.
	 */
	Handler handler = new Handler();
	List<Rtn_SendEmail> cacheList;
	int index;

	/**
	 * Result codes that the async tasks return and updateList reads; success and success_nodata
	 * also serve as the mPullAction values for pull-up and pull-down.
	 */
	private final int no_network = 16;
	private final int success = 17;
	private final int success_nodata = 18;
	private final int fail = 19;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notice_tab_fragment, null);
		findView(view);
		init();
		registerListener();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_CODE_SEND_TAB and RESULT_CODE_DETAIL are the request code and the "resultCode" that
		// ListItemClickListener passes to the detail screen; emailIDs is a "|"-joined list.
		if ((requestCode == EmailGlobal.REQUEST_CODE_SEND_TAB) && (resultCode == EmailGlobal.RESULT_CODE_DETAIL) && (data != null)) {
			String emailIDs = data.getStringExtra("emailIDs");
			// 收到删除动作，页面就刷新
			String[] ids = emailIDs.split("\\|");
			// Each match is removed and the inner for-each is left at once with break, because
			// continuing to iterate after remove would throw ConcurrentModificationException.
			for (String strID : ids) {
				for (Rtn_SendEmail temp : mSendDataList) {
					if (strID.equals(temp.getEmailID())) {
						mSendDataList.remove(temp);
						break;
					}
				}
			}
			mListAdapter.notifyDataSetChanged();
			// Rewrites the cached table so that rows removed here are not shown again the next
			// time init loads from the database.
			saveToDb();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the tab becomes visible it quietly reloads page 1, unless a load is already
		// running; mIsRefreshing is cleared again at the end of updateList.
		if (!hidden && !mIsRefreshing) {
			mIsRefreshing = true;
			updateSendListByNet(success_nodata);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// mIsActivityStop is read by toast, so no toasts appear while the fragment is stopped.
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
		// After detach, updateList and each task's onPostExecute see mIsActivityDestroy and skip
		// all UI work for replies that are still in flight.
		mIsActivityDestroy = true;
		mSendDataList.clear();
	}

	private void findView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		noButton = getEmptyLayout(1);
		mSearchLinearLayout = (LinearLayout) view.findViewById(R.id.searchLinearLayout);
	}

	private void init() {

		initDb();
		mSendDataList = new ArrayList<Rtn_SendEmail>();
		mPullSlideListView = new PullSlideListView();
		// The adapter is given mSendDataList; every later add, remove or clear on that list is
		// followed by notifyDataSetChanged.
		mListAdapter = new ListBaseAdapter(getActivity(), mSendDataList, R.layout.email_listview_item_send_tab_fragment,
				R.layout.common_slide_content,
				getResources().getDimensionPixelOffset(R.dimen.slide_content_width2));

		mPullSlideListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);

		try {
			// Search mode starts with an animated pull refresh and never reads the cache;
			// otherwise the cached rows are shown first.
			if (getArguments() != null && getArguments().containsKey("openType")
					&& getArguments().getInt("openType") == 1) {
				mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
			} else {
				cacheList = dbUtils.findAll(Rtn_SendEmail.class);

				handler.post(new Runnable() {
					@Override
					public void run() {
						// The post runs after onCreateView has returned. A null result from
						// findAll falls back to the pull refresh.
						if (cacheList == null) {

							mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
						} else {
							// Cached rows are applied as result 17 (success) while mPullAction is
							// still at its starting value of 0, so the list is not cleared and the
							// page counter stays at 0; typeSave 0 is passed on to save2Cache.
							updateList(17, cacheList, 0);

							// 发起刷新，局部刷新，不显示加载中
							updateSendListByNet(success_nodata);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while reading the cache also falls back to a full pull refresh.
			mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
		}

		mPullSlideListView.getListView().setDivider(null);
	}

	boolean isSearch() {

		// openType 1 selects search mode, which decides the request's Key, the "no results" toast
		// and whether the database cache is used.
		if (getArguments() != null && getArguments().containsKey("openType") && getArguments().getInt("openType") == 1) {
			return true;
		} else {
			return false;
		}
	}

	private void registerListener() {
		mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
		mPullSlideListView.setOnItemLongClickListener(new OnListItemLongClickListener() {

			@Override
			public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Rtn_SendEmail email = mSendDataList.get(position);
			}
		});
	}

	public void refreshList() {
		// Starts the list's own pull refresh after the standard delay, whereas refreshListLigtly
		// requests page 1 directly without the animation.
		mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	}

	@Override
	public void toast(final int msgID) {
		// Toasts are dropped while the fragment is stopped.
		if (!mIsActivityStop) {
			ToastUtil.toast(getActivity().getApplicationContext(), msgID);
		}
	}

	private void updateSendListByNet(int pullAction) {
		mPullAction = pullAction;
		// A pull-up (success) asks for the page after mCurrentPageIndex and anything else asks for
		// page 1. For example, with mCurrentPageIndex 2 a pull-up requests page 3 of
		// EACH_PAGE_NUMBER rows. updateList later reads the same mPullAction and index.
		if (mPullAction == success) {
			index = mCurrentPageIndex + 1;
		} else {
			index = 1;
		}
		String servletUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_GetSendedListForMobile.ashx";
		Prm_GetSendEmailListBean prm = new Prm_GetSendEmailListBean(CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);
		String method = "get";
		new GetSendEmailListAsyncTask().execute(servletUrl, prm, method);
	}

	private void deleteEmailsByNet(String... emailIDs) {

		// 收集消息id,现在只是删除一个
		StringBuilder ids = new StringBuilder();
		for (String str : emailIDs) {
			ids.append(str).append("|");
		}

		// IDs are joined with "|" and the trailing separator is dropped, so ("a","b") builds
		// "a|b|" and sends "a|b". At least one ID is needed, since with none deleteCharAt(-1)
		// throws.
		ids.deleteCharAt(ids.length() - 1);

		String servletUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_DeleteEmailForMobile.ashx";

		Prm_DeleteEmailBean prm = new Prm_DeleteEmailBean(EmailGlobal.SAFE_CODE, EmailGlobal.SYS_ID,
				CurrentUser.UserID,EmailGlobal.DELETE_TYPE_SEND, ids.toString());

		String method = "post";
		new DeleteEmailAsyncTask().execute(servletUrl, prm, method);
	}

	private void cxEmailsByNet(String... emailIDs) {

		// 收集消息id,现在只是撤回一个
		StringBuilder ids = new StringBuilder();
		for (String str : emailIDs) {
			ids.append(str).append("|");
		}

		// The recall request goes over GET with IsSended "true". CxEmailAsyncTask compares this
		// whole joined string with each row's ID, so it matches a row only when exactly one ID was
		// passed.
		ids.deleteCharAt(ids.length() - 1);

		String servletUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_ChangeIsSendedForMobile.ashx";

		Prm_RepealEmailBean prm = new Prm_RepealEmailBean(EmailGlobal.SAFE_CODE, EmailGlobal.SYS_ID,
				CurrentUser.UserID, ids.toString(), true);

		String method = "get";
		new CxEmailAsyncTask().execute(servletUrl, prm, method);

	}

	/**
	 * Applies a list-load result; typeSave is passed unchanged to save2Cache together with
	 * emailList.
	 */
	private void updateList(Integer result, List<Rtn_SendEmail> emailList, int typeSave) {
		if (!mIsActivityDestroy) {

			if (result == no_network) {
				// When offline, an empty list shows the network-error layout, while a list that
				// already has rows keeps them and only shows a toast.
				if (isEmpty(mSendDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
				} else {
					toast(R.string.no_network);
				}
			} else if (result == success_nodata || result == success) {
				// A pull-down that brought either rows or an empty page first clears the list and
				// resets the page counter to 1, so the reply replaces what was shown.
				if (mPullAction == success_nodata) {
					mSendDataList.clear();
					mCurrentPageIndex = 1;
				}

				save2Cache(Rtn_SendEmail.class, emailList, typeSave);

				// For an empty page, search mode shows a "no results" toast, a pull-up (index
				// above 1) shows "no more", and page 1 shows the "no sent mail" layout. For
				// example, a pull-down that returns nothing clears the list and shows that layout.
				if (result == success_nodata) {
					if (isSearch()) {
						toast(R.string.email_search_no_data);
					} else {
						if (index > 1) {
							toast(R.string.email_no_more);
						} else {

							noButton.setErrorType(EmptyLayout.NODATA, R.string.email_no_send);
						}
					}
				} else {

					noButton.setVisibility(View.GONE);
					// Only a pull-up advances the counter; a pull-down has already set it to 1
					// above, which matches the page it requested.
					if (mPullAction == success) {
						mCurrentPageIndex++;
					}
					for (Rtn_SendEmail temp : emailList) {
						// Each send time is rewritten through DateFormatUtil.complexFormat before
						// its row is added.
						temp.setSendTime(DateFormatUtil.complexFormat(temp.getSendTime()));
						mSendDataList.add(temp);
					}
				}
				if (mTotalCount == mSendDataList.size()) {
				}
				mListAdapter.notifyDataSetChanged();
				mPullSlideListView.setLastUpdateTime();
			} else if (result == fail) {
				// On failure, an empty list shows the timeout layout; otherwise only a
				// refresh_fail toast is shown.
				if (isEmpty(mSendDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
				} else {
					toast(R.string.refresh_fail);
				}
			}
			// Runs for every result code so the pull indicator stops and the next load is allowed.
			mPullSlideListView.onPullRefreshComplete();
			mIsRefreshing = false;
		}
	}

	private void saveToDb(){

		try {
			// Outside search, replaces the whole cached table with the current list. An empty list
			// also switches to the empty layout.
			if (!isSearch()) {
				dbUtils.deleteAll(Rtn_SendEmail.class);
				dbUtils.saveAll(mSendDataList);
			}
			if (mSendDataList == null || mSendDataList.isEmpty()) {

				noButton.setErrorType(EmptyLayout.NODATA, R.string.email_no_send);
			}
		} catch (Exception e) {

			// Database errors are only printed; the list on screen is left as it is.
			e.printStackTrace();
		}
	
	}

	public void refreshListLigtly() {
		// Reloads page 1 without the pull animation, and is skipped while a load is running.
		if (!mIsRefreshing) {
			mIsRefreshing = true;
			updateSendListByNet(success_nodata);
		}
	}

	private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				updateSendListByNet(success_nodata);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				// Asks for more only when the last reported server total exceeds the rows held,
				// for example a total of 25 with 20 rows. Otherwise it ends the pull at once and
				// clears mIsRefreshing itself, because updateList will not run.
				if (mTotalCount > mSendDataList.size()) {
					updateSendListByNet(success);
				} else {
					mPullSlideListView.onPullUpRefreshComplete();
					toast(R.string.email_no_more);
					mIsRefreshing = false;
				}
			}
		}
	}

	private class ListItemClickListener implements OnListItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Rtn_SendEmail bean = mSendDataList.get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("resultCode", EmailGlobal.RESULT_CODE_DETAIL);
			bundle.putString("emailTitle", bean.getEmailTitle());
			bundle.putString("emailID", bean.getEmailID());
			bundle.putString("recUserName", bean.getUserNames());
			// createTime carries the send time that updateList has already formatted.
			bundle.putString("createTime", bean.getSendTime());

			bundle.putBoolean("isHaveExtra", bean.isIsHaveExtra());
			Intent intent = new Intent(getActivity(), EmailDetailActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, EmailGlobal.REQUEST_CODE_SEND_TAB);
		}
	}

	private class ListBaseAdapter extends SlideBaseAdapter<Rtn_SendEmail> {

		public ListBaseAdapter(Context context, ArrayList<Rtn_SendEmail> mSendDataList, int listContentLayoutId,
				int slideContentLayoutId, int slideContentWidth) {
			super(context, mSendDataList, listContentLayoutId, slideContentLayoutId, slideContentWidth);
		}

		@Override
		public void convert(SlideViewHolder holder, final Rtn_SendEmail bean, int position) {
			TextView receiverText = (TextView) holder.getView(R.id.publisherText);
			TextView timeText = (TextView) holder.getView(R.id.timeText);
			TextView emailTitleText = (TextView) holder.getView(R.id.emailTitleText);
			LinearLayout topLinearLayout = (LinearLayout) holder.getView(R.id.topLinearLayout);
			ImageView importantImageView = (ImageView) holder.getView(R.id.importantImageView);
			ImageView extraImageView = (ImageView) holder.getView(R.id.emailExtra);

			// Sent-mail rows never show the important icon or the top layout.
			hideView(importantImageView);
			hideView(topLinearLayout);

			String name = bean.getUserNames();

			receiverText.setText(name);

			if (bean.isIsHaveExtra()) {
				showView(extraImageView);
			} else {
				hideViewHasSpace(extraImageView);
			}

			timeText.setText(bean.getSendTime());
			emailTitleText.setText(bean.getEmailTitle());

			TextView delText = (TextView) holder.getView(R.id.delText);
			TextView cxText = (TextView) holder.getView(R.id.cxText);

			cxText.setVisibility(View.VISIBLE);

			// The recall and delete listeners are set on every bind, so each button acts on this
			// row's bean. Confirming recall starts cxEmailsByNet, confirming delete starts
			// deleteEmailsByNet, and cancel only dismisses the dialog.
			cxText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					DeleteDialog.show(1, getActivity(), new DeleteDialog.OnDeleteListener() {

						@Override
						public void confirm() {

							cxEmailsByNet(bean.getEmailID());

						}

						@Override
						public void cancel() {
							DeleteDialog.dismiss();

						}
					});

				}
			});

			delText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					DeleteDialog.show(getActivity(), R.string.email_confirm_delete, new DeleteDialog.OnDeleteListener() {

						@Override
						public void confirm() {
							deleteEmailsByNet(bean.getEmailID());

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

	private class GetSendEmailListAsyncTask extends AsyncTask<Object, Void, Integer> {

		/**
		 * Holds the fetched page rows between doInBackground and onPostExecute.
		 */
		private ArrayList<Rtn_SendEmail> emailList = null;

		@Override
		protected Integer doInBackground(Object... params) {

			int result = 0;
			// A network state of 0 returns no_network without sending a request.
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
			} else {
				String servletUrl = (String) params[0];
				Prm_GetSendEmailListBean prm = (Prm_GetSendEmailListBean) params[1];
				String method = (String) params[2];
				ArrayList<Rtn_SendEmailBean> bs = null;

				if ("get".equalsIgnoreCase(method)) {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("UserID", prm.getUserID());
					paramsMap.put("PageIndex", "" + prm.getIndexPage());
					paramsMap.put("PageSize", "" + prm.getPageSize());
					// Key defaults to empty and becomes the searchKey argument in search mode; if
					// reading the arguments throws, the exception is swallowed and the key stays
					// empty.
					paramsMap.put("Key", "");

					try {
						if (getArguments().getInt("openType") == 1) {
							paramsMap.put("Key", getArguments().getString("searchKey"));
						}
					} catch (Exception e) {

					}

					bs = WebApiUtil.doGet(servletUrl, paramsMap, Rtn_SendEmailBean.class);
				} else {
					bs = WebApiUtil.doPostByForm(servletUrl, prm, Rtn_SendEmailBean.class);
				}
				// An empty or null reply means fail. Otherwise the first element sets mTotalCount,
				// which pull-up later compares with the row count, and supplies the page rows; an
				// empty page becomes success_nodata.
				if (bs == null || bs.size() == 0) {
					result = fail;
				} else {
					Rtn_SendEmailBean bean = bs.get(0);
					mTotalCount = bean.getTotalCount();
					emailList = bean.getSendedList();
					if (emailList == null || emailList.size() == 0) {
						result = success_nodata; // 数据为0
					} else {
						result = success;
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {

			// 仅在搜索状态下不用数据库缓存
			if (isSearch()) {
				// Search results are passed with typeSave 0 and normal loads with typeSave 1.
				updateList(result, emailList, 0);
			} else {
				updateList(result, emailList, 1);
			}

		}
	}

	private class CxEmailAsyncTask extends AsyncTask<Object, Void, Integer> {
		private Rtn_RepalBean resultBean = null;
		private String emailIDs = null;

		@Override
		protected Integer doInBackground(Object... params) {
			int result = 0;
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
			} else {
				String servletUrl = (String) params[0];
				Prm_RepealEmailBean prm = (Prm_RepealEmailBean) params[1];
				String method = (String) params[2];
				emailIDs = prm.getEmailID();
				ArrayList<Rtn_RepalBean> bs = null;
				if ("get".equalsIgnoreCase(method)) {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("SecCode", prm.getSecCode());
					paramsMap.put("SysID", prm.getSysID());
					paramsMap.put("UserID", prm.getUserID());
					paramsMap.put("EmailID", prm.getEmailID());
					paramsMap.put("IsSended", "true");
					bs = WebApiUtil.doGet(servletUrl, paramsMap, Rtn_RepalBean.class);
				} else {
					bs = WebApiUtil.doPostByForm(servletUrl, prm, Rtn_RepalBean.class);
				}
				if (bs == null || bs.size() == 0) {
					result = fail;
				} else {
					resultBean = bs.get(0);
					// Server result 1, or zero failures, counts as success; any other case returns
					// the server's own result value.
					if (resultBean.getResult() == 1 || resultBean.getFailCount() == 0) {
						result = success;
					} else {
						result = resultBean.getResult();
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
				} else {

					// This branch reads resultBean itself rather than the returned code. With
					// result 1, some successes and some failures, a dialog shows both counts and
					// the row is removed whichever button is pressed; with successes and no
					// failures it shows a toast and removes the row; with no successes it shows a
					// repeal_fail toast. A missing bean, or a result other than 1, shows
					// refresh_fail.
					if (resultBean != null && resultBean.getResult() == 1) {

						if (resultBean.getSuccessCount() > 0) {
							if (resultBean.getFailCount() > 0) {
								DeleteDialog.showConfirm(getActivity(), // thisActivity is set while still null
										"有<font color='#FF0000'>" + resultBean.getSuccessCount()
												+ "</font>封邮件撤回成功！有<font color='#FF0000'>"
												+ resultBean.getFailCount() + "</font>封邮件因已读或删除，撤回失败！",
										new DeleteDialog.OnDeleteListener() {

											@Override
											public void confirm() {

												for (Rtn_SendEmail temp : mSendDataList) {
													if (emailIDs.equals(temp.getEmailID())) {
														mSendDataList.remove(temp);
														break;
													}
												}
												mListAdapter.notifyDataSetChanged();

											}

											@Override
											public void cancel() {

												for (Rtn_SendEmail temp : mSendDataList) {
													if (emailIDs.equals(temp.getEmailID())) {
														mSendDataList.remove(temp);
														break;
													}
												}
												mListAdapter.notifyDataSetChanged();

											}
										});
							} else {
								toast(R.string.repeal_success);

								for (Rtn_SendEmail temp : mSendDataList) {
									if (emailIDs.equals(temp.getEmailID())) {
										mSendDataList.remove(temp);
										break;
									}
								}
								mListAdapter.notifyDataSetChanged();

							}
						} else {

							toast(R.string.repeal_fail);
						}

					} else {
						toast(R.string.refresh_fail);
					}
				}
			}
		}
	}

	private class DeleteEmailAsyncTask extends AsyncTask<Object, Void, Integer> {
		private Rtn_DeleteResultBean resultBean = null;
		private String emailIDs = null;

		@Override
		protected Integer doInBackground(Object... params) {
			int result = 0;
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
			} else {
				String servletUrl = (String) params[0];
				Prm_DeleteEmailBean prm = (Prm_DeleteEmailBean) params[1];
				String method = (String) params[2];
				emailIDs = prm.getEmailIDString();
				ArrayList<Rtn_DeleteResultBean> bs = null;
				if ("get".equalsIgnoreCase(method)) {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("SecCode", prm.getSecCode());
					paramsMap.put("SysID", prm.getSysID());
					paramsMap.put("UserID", prm.getUserID());
					paramsMap.put("DeleteType", "" + prm.getDeleteType());
					paramsMap.put("EmailIDString", prm.getEmailIDString());
					bs = WebApiUtil.doGet(servletUrl, paramsMap, Rtn_DeleteResultBean.class);
				} else {
					bs = WebApiUtil.doPostByForm(servletUrl, prm, Rtn_DeleteResultBean.class);
				}
				if (bs == null || bs.size() == 0) {
					result = fail;
				} else {
					resultBean = bs.get(0);
					// Server result 1 maps to success; other values pass through, and
					// onPostExecute turns 2 and 3 into the request_error_premission and
					// request_error_value toasts.
					if (resultBean.getResult() == 1) {
						result = success;
					} else {
						result = resultBean.getResult();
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
				} else {

					if (result == success) {

						toast(R.string.email_delete_success);
						// Removes each deleted ID using the same break-after-remove pattern, then
						// rewrites the cache and shows the empty layout if nothing is left.
						String[] ids = emailIDs.split("\\|");
						for (int i = 0; i < ids.length; i++) {
							for (Rtn_SendEmail temp : mSendDataList) {
								if (temp.getEmailID().equals(ids[i])) {
									mSendDataList.remove(temp);
									break;
								}
							}
						}
						saveToDb();

					} else {

						if (result == 2) {

							toast(R.string.email_delete_fail, R.string.request_error_premission);
						} else if (result == 3) {

							toast(R.string.email_delete_fail, R.string.request_error_value);

						} else {

							toast(R.string.email_delete_fail);
						}
					}
					// The adapter is notified for every outcome except offline, after any removals
					// have been made.
					mListAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
