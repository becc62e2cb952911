/*
 * A list screen of the user's draft emails. It first shows drafts cached in the local database,
 * then reloads them page by page from a web service through GetTempEmailListAsyncTask, whose
 * result code goes to updateList to rebuild or extend mTempDataList and refresh the adapter.
 * Pull-down reloads page 1, and pull-up asks for the next page only while the server's total
 * exceeds the loaded count; mIsRefreshing stops a pull from starting while another is pending.
 * Deletes from the slide button or the long-press dialog go through DeleteEmailAsyncTask, which
 * removes the matching rows and writes the list back to the cache.
 */
package com.zenreren.cpbase.email.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.zenreren.cpbase.email.activities.EmailCreateActivity;
import com.zenreren.cpbase.email.bean.Prm_DeleteEmailBean;
import com.zenreren.cpbase.email.bean.Prm_GetTempEmailListBean;
import com.zenreren.cpbase.email.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.email.bean.Rtn_TempEmail;
import com.zenreren.cpbase.email.bean.Rtn_TempEmailBean;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.EmailGlobal;
import com.zenreren.cpbase.notice.util.LongClickDialog;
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

public class EmailTempTabFragment extends BaseComFragment {
	/**
	 * 下拉刷新使用的listview
	 */
	private PullToRefreshListView mPullToRefreshListView = null;
	/**
	 * Built in init around mPullToRefreshListView with the adapter and the empty header view;
	 * every refresh, completion and listener call goes through it.
	 */
	private PullSlideListView mPullSlideListView = null;
	private ListBaseAdapter mListAdapter = null;
	/**
	 * Assigned once in init and handed to the adapter. Later code only clears, adds to or removes
	 * from this list and then calls notifyDataSetChanged.
	 */
	private ArrayList<Rtn_TempEmail> mTempDataList = null;
	private EmptyLayout noButton;
	/**
	 * Number of the last page merged into the list: set to 1 when a refresh succeeds and raised by
	 * one on each successful load-more.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Action of the request whose result is being applied. updateList reads it to choose between
	 * clearing and appending, so onPostExecute restores it from its own task first.
	 */
	private int mPullAction = 0;
	/**
	 * Total draft count reported by the server. The pull-up handler compares it with the list size
	 * to decide whether another page exists.
	 */
	private int mTotalCount = 0;
	private boolean mIsRefreshing = false;
	/**
	 * While true, between onStop and onStart, toast() shows nothing.
	 */
	private boolean mIsActivityStop = false;
	/**
	 * Set in onDetach; updateList and the delete task's onPostExecute return at once when it is
	 * true.
	 */
	private boolean mIsActivityDestroy = false;
	/**
	 * Rows read from the database in init, shown before the first network reload.
	 */
	List<Rtn_TempEmail> cacheList;
	private LinearLayout mSearchLinearLayout;
	/**
	 * Page number of the request or result being handled. updateList uses index > 1 to tell an
	 * empty extra page from an empty first page.
	 */
	int index;
	/**
	 * Result codes shared by the list task and updateList; the delete task also passes through the
	 * server's own codes, such as 2 and 3.
	 */
	private final int no_network = 16;
	private final int success = 17;
	private final int success_nodata = 18;
	private final int fail = 19;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findView must run before init, which wraps the found list view, and init before
		// registerListener, which needs mPullSlideListView.
		View view = inflater.inflate(R.layout.notice_tab_fragment, null);
		findView(view);
		init();
		registerListener();
		return view;
	}

	/**
	 * Position of the last tapped row, or -1 before any tap; onActivityResult removes the row at
	 * this position.
	 */
	int pos = -1;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.i("xxx", requestCode + " # !" + resultCode);
		// When the editor opened from a row returns RESULT_OK, that row is dropped locally without
		// a server call.
		if (requestCode == EmailGlobal.REQUEST_CODE_TEMP_TAB && resultCode == Activity.RESULT_OK) {
			if (pos != -1) {
				mTempDataList.remove(pos);
				mListAdapter.notifyDataSetChanged();
			}

		}
		// Any result equal to RESULT_CODE_SAVE starts an automatic pull refresh, whatever the
		// request code.
		if (resultCode == EmailGlobal.RESULT_CODE_SAVE) {
			Log.i("xxx", requestCode + " # @" + resultCode);
			mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
		}
		// Runs for every result, writing the current list to the cache and showing the no-drafts
		// view if the list is empty.
		saveToDb();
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
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the tab becomes visible, page 1 is fetched directly, without checking or
		// setting mIsRefreshing.
		if (!hidden) {
			updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The flag is set before clearing so that task callbacks still pending skip their view
		// updates.
		mIsActivityDestroy = true;
		mTempDataList.clear();

	}

	private void findView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListView);

		noButton = getEmptyLayout(1);
		mSearchLinearLayout = (LinearLayout) view
				.findViewById(R.id.searchLinearLayout);
	}

	private void init() {
		// The database must be ready before dbUtils.findAll is called below.
		initDb();
		mTempDataList = new ArrayList<Rtn_TempEmail>();
		mPullSlideListView = new PullSlideListView();
		mListAdapter = new ListBaseAdapter(getActivity(), mTempDataList, R.layout.email_listview_item_receive_tab_fragment, R.layout.common_slide_content);
		mPullSlideListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);

		try {
			if (getArguments() != null
					&& getArguments().containsKey("openType")) {
				// openType 1 is search mode (see isSearch): no cache is shown, and the automatic
				// pull sends the search key.
				if (getArguments().getInt("openType") == 1) {
					mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
				} else {
					// Any other openType, like missing arguments, shows the cached drafts first.
					cacheList = dbUtils.findAll(Rtn_TempEmail.class);
					// post queues the block on the list view's UI thread, so the cached rows are
					// applied after onCreateView has returned.
					mPullToRefreshListView.post(new Runnable() {

						@Override
						public void run() {
							if (cacheList != null) {
								// Cached rows are rendered as a successful result, then page 1 is
								// requested to replace them.
								updateList(success, cacheList, 0);
								updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
							} else {
								mPullSlideListView
										.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
							}
						}
					});
				}

			} else {
				cacheList = dbUtils.findAll(Rtn_TempEmail.class);
				mPullToRefreshListView.post(new Runnable() {

					@Override
					public void run() {
						if (cacheList != null) {
							updateList(success, cacheList, 0);
							updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);// 节省流量
						} else {
							mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
						}
					}
				});

			}
		} catch (Exception e) {
			// Any failure while reading arguments or the cache falls back to an automatic pull
			// refresh.
			e.printStackTrace();
			mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
		}

		mPullSlideListView.getListView().setDivider(null);
	}

	boolean isSearch() {
		return getArguments() != null && getArguments().containsKey("openType")
				&& getArguments().getInt("openType") == 1;
	}

	private void registerListener() {
		mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
		// Long press offers a dialog whose first choice deletes the draft on the server; the
		// second choice does nothing.
		mPullSlideListView
				.setOnItemLongClickListener(new OnListItemLongClickListener() {

					@Override
					public void onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						// The bean is taken when the press happens, so the dialog deletes that
						// draft even if the list changes before confirmation.
						final Rtn_TempEmail bean = mTempDataList.get(position);
						LongClickDialog.show(getActivity(), 1,
								new LongClickDialog.OnTextViewClickListener() {

									@Override
									public void confirm2() {
									}

									@Override
									public void confirm1() {
										deleteEmailsByNet(bean.getEmailID());
									}
								});

					}
				});
	}

	/**
	 * Starts the animated automatic pull, which goes through ListPullRefreshListener and its
	 * mIsRefreshing guard.
	 */
	public void refreshList() {
		mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	}

	@Override
	public void toast(int msgId) {
		// Toasts use the application context and are dropped while the activity is stopped.
		if (!mIsActivityStop) {
			ToastUtil.toast(getActivity().getApplicationContext(), msgId);
		}
	}

	/** 获取草稿列表 **/
	private void updateTempListByNet(int action) {
		mPullAction = action;
		index = 0;
		// 17 为加载更多，其余从第一页刷新
		if (action == CommonGlobal.PULL_ACTION_TO_LOAD) {
			// Load-more asks for the page after the last merged one, e.g. mCurrentPageIndex 2
			// gives page 3; every other action restarts at page 1.
			index = mCurrentPageIndex + 1;
		} else {
			index = 1;
		}
		String url = CommonGlobal.mWebBaseUrl
				+ "PsnInfo/Email/Interface/API_Email_GetDraftListForMobile.ashx";

		Prm_GetTempEmailListBean paramBean = new Prm_GetTempEmailListBean(
				CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);
		String httpMethod = "get";
		GetTempEmailListAsyncTask task = new GetTempEmailListAsyncTask();
		// The task keeps its own action and page because a later request overwrites mPullAction
		// and index before this one answers.
		task.action = action;
		task.pageIndex = index;
		task.execute(url, paramBean, httpMethod);
	}

	/** 删除草稿 **/
	private void deleteEmailsByNet(String... emailIDs) {

		// IDs are joined with a trailing bar that is then removed, e.g. "a","b" gives "a|b|" then
		// "a|b". At least one ID is needed, since with none deleteCharAt(-1) throws
		// StringIndexOutOfBoundsException.
		StringBuilder sb = new StringBuilder();
		for (String id : emailIDs) {
			sb.append(id).append("|");
		}
		sb.deleteCharAt(sb.length() - 1);

		String url = CommonGlobal.mWebBaseUrl
				+ "PsnInfo/Email/Interface/API_Email_DeleteEmailForMobile.ashx";
		Prm_DeleteEmailBean paramBean = new Prm_DeleteEmailBean(
				EmailGlobal.SAFE_CODE, EmailGlobal.SYS_ID, CurrentUser.UserID, EmailGlobal.DELETE_TYPE_TEMP,
				sb.toString());
		// "post" sends the bean through doPostByForm in DeleteEmailAsyncTask.
		String httpMethod = "post";
		DeleteEmailAsyncTask task = new DeleteEmailAsyncTask();
		task.execute(url, paramBean, httpMethod);
	}

	/** 刷新列表 **/
	private void updateList(Integer result, List<Rtn_TempEmail> emailList,
			int type) {

		// Once detached, nothing is touched, and mIsRefreshing is left as it was.
		if (mIsActivityDestroy) {
			return;
		}
		// With no network, an empty list shows the network-error view; otherwise only a toast
		// appears.
		if (result == no_network) {
			if (isEmpty(mTempDataList)) {
				noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
			} else {
				toast(R.string.no_network);
			}
		} else if (result == success_nodata
				|| result == success) {
			// A refresh result empties the list and resets the page counter even when the server
			// returned no rows.
			if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
				mTempDataList.clear();
				mCurrentPageIndex = 1;
			}
			// The caller's type is passed through: 0 for search results and cached rows, 1 for a
			// normal list fetch.
			save2Cache(Rtn_TempEmail.class, emailList, type);

			if (result == success_nodata) {
				if (isSearch()) {
					toast(R.string.email_search_no_data);
				} else {
					// An empty page after page 1 only toasts that there is no more; an empty page
					// 1 shows the no-drafts view.
					if (index > 1) {
						toast(R.string.email_no_more);
					} else {
						noButton.setErrorType(EmptyLayout.NODATA,
								R.string.email_no_temp);
					}
				}
			} else if (result == success) {
				noButton.setVisibility(View.GONE);
				if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
					// 将下一页的数据添加到列表中
					mCurrentPageIndex++;
				}
				// Each creation time is reformatted in place on the bean before it is appended.
				for (Rtn_TempEmail bean : emailList) {
					String time = bean.getCreateTime();
					bean.setCreateTime(DateFormatUtil.complexFormat(time));
					mTempDataList.add(bean);
				}

			}
			if (mTotalCount == mTempDataList.size()) {
			}

			mListAdapter.notifyDataSetChanged();
			mPullSlideListView.setLastUpdateTime();
		} else if (result == fail) {
			if (isEmpty(mTempDataList)) {
				noButton.setErrorType(EmptyLayout.NETWORK_ERROR,
						R.string.network_timeout);
			} else {
				toast(R.string.refresh_fail);
			}
		}
		// Reached for every result except the detached case, so the pull indicator stops and a new
		// pull is allowed.
		mPullSlideListView.onPullRefreshComplete();
		mIsRefreshing = false;
	}

	/**
	 * Writes the whole current list to the cache; an empty or null list also switches to the
	 * no-drafts view.
	 */
	private void saveToDb() {
		save2Cache(Rtn_TempEmail.class, mTempDataList);
		if (mTempDataList == null || mTempDataList.isEmpty()) {
			noButton.setErrorType(EmptyLayout.NODATA, R.string.email_no_temp);
		}
	}

	/**
	 * Reloads page 1 with no pull animation and without the mIsRefreshing guard.
	 */
	public void refreshListLigtly() {
		updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
	}

	private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull while a request is pending is ignored; the flag is cleared in updateList or
			// on the stale-page path in the list task.
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				// E.g. total 25 with 20 loaded requests another page; with total 20 no task runs,
				// so the indicator and the flag are reset here.
				if (mTotalCount > mTempDataList.size()) {
					updateTempListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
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
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Saved so onActivityResult knows which row to remove.
			pos = position;
			Rtn_TempEmail bean = mTempDataList.get(position);

			Bundle bundle = new Bundle();
			bundle.putInt("refreshCode", EmailGlobal.RESULT_CODE_REFRESH_EMAIL);
			bundle.putString("emailID", bean.getEmailID());
			bundle.putString("emailTitle", bean.getEmailTitle());
			Intent intent = new Intent(getActivity(),
					EmailCreateActivity.class);
			intent.putExtras(bundle);
			// Started from the fragment so that this fragment's onActivityResult receives the
			// result.
			startActivityForResult(intent, EmailGlobal.REQUEST_CODE_TEMP_TAB);
		}
	}

	/**
	 * Binds draft rows together with a slide-out content layout that holds the delete button.
	 */
	private class ListBaseAdapter extends SlideBaseAdapter<Rtn_TempEmail> {
		private int colorR1 = 0;
		private int colorB2 = 0;
		private int colorG3 = 0;
		private int colorY4 = 0;
		private Drawable mExtraDrawable;

		public ListBaseAdapter(Context context, ArrayList<Rtn_TempEmail> list,
				int layoutId, int slideLayoutId) {
			super(context, list, layoutId, slideLayoutId);
		}

		@Override
		public void convert(SlideViewHolder helper, final Rtn_TempEmail bean,
				int position) {
			helper.getView(R.id.leftBarView);
			TextView receiverText = helper.getView(R.id.publisherText);
			TextView timeText = helper.getView(R.id.timeText);
			TextView emailTitleText = helper.getView(R.id.emailTitleText);
			ImageView importantImageView = helper
					.getView(R.id.importantImageView);
			LinearLayout topLinearLayout = helper
					.getView(R.id.topLinearLayout);
			ImageView extraImageView = helper.getView(R.id.emailExtra);
			ImageView imageView = helper.getView(R.id.leftImageView);
			// Draft rows hide the importance icon, the top marker and the receiver text.
			hideView(importantImageView);
			hideView(topLinearLayout);
			imageView.setBackgroundResource(R.drawable.email);
			// Edit time is preferred over creation time, with the suffix "编辑" (edited) or "创建"
			// (created).
			if (isNotEmpty(bean.getEditTime())) {
				timeText.setText(bean.getEditTime() + "编辑");
			} else {
				timeText.setText(bean.getCreateTime() + "创建");
			}
			emailTitleText.setText(bean.getEmailTitle());
			hideView(receiverText);
			// The attachment icon shows only for drafts with an attachment.
			if (bean.isIsHaveExtra()) {
				showView(extraImageView);
			} else {
				hideViewHasSpace(extraImageView);
			}
			
			LinearLayout deleteLinearLayout = (LinearLayout) helper.getView(R.id.deleteLinearLayout);
			// The listener is set anew on each bind, capturing this row's bean for the delete
			// request.
			deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DeleteDialog.show(getActivity(), R.string.email_confirm_delete_temp, new DeleteDialog.OnDeleteListener() {
						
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
	
	/** 删除草稿 **/
	private class DeleteEmailAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		private final int no_network = 16;
		private final int success = 17;
		private final int fail = 19;
		private Rtn_DeleteResultBean resultBean = null;
		private String emailIDs = null;

		@Override
		protected Integer doInBackground(Object... params) {
			int result;
			// A network state of 0 means offline, and no request is sent.
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
			} else {
				String baseUrl = (String) params[0];
				Prm_DeleteEmailBean paramBean = (Prm_DeleteEmailBean) params[1];
				String httpMethod = (String) params[2];
				// Kept for onPostExecute, which splits it to find the rows to remove.
				emailIDs = paramBean.getEmailIDString();
				ArrayList<Rtn_DeleteResultBean> resultBeanList;
				if ("get".equalsIgnoreCase(httpMethod)) {
					final HashMap<String, String> map = new HashMap<String, String>();
					map.put("SecCode", paramBean.getSecCode());
					map.put("SysID", paramBean.getSysID());
					map.put("UserID", paramBean.getUserID());
					map.put("DeleteType", paramBean.getDeleteType() + "");
					map.put("EmailIDString", paramBean.getEmailIDString());
					resultBeanList = WebApiUtil.doGet(baseUrl, map,
							Rtn_DeleteResultBean.class);
				} else {
					resultBeanList = WebApiUtil.doPostByForm(baseUrl,
							paramBean, Rtn_DeleteResultBean.class);
				}
				// A null or empty response counts as a failure.
				if (resultBeanList == null || resultBeanList.size() == 0) {
					result = fail;
				} else {
					resultBean = resultBeanList.get(0);
					// Server result 1 maps to success (17); any other value is returned as is,
					// e.g. 2 and 3 are handled in onPostExecute.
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
			// Once detached, the result is ignored entirely, including the adapter notify.
			if (mIsActivityDestroy) {
				return;
			}
			if (result == no_network) {
				toast(R.string.no_network);
			} else if (result == success) {
				toast(R.string.email_delete_temp_success);
				// split takes a regex, so the bar is escaped. Each ID removes its first matching
				// row, and break ends the for-each right after remove so iteration never continues
				// over the changed list.
				String[] array = emailIDs.split("\\|");
				for (int i = 0; i < array.length; i++) {
					for (Rtn_TempEmail bean : mTempDataList) {
						if (bean.getEmailID().equals(array[i])) {
							mTempDataList.remove(bean);
							break;
						}
					}
				}
				// Persists the smaller list and shows the no-drafts view if it became empty.
				saveToDb();
			} else if (result == 2) {// 权限验证错误
				toast(R.string.email_delete_temp_fail, R.string.request_error_premission);
			} else if (result == 3) {// 参数值错误
				toast(R.string.email_delete_temp_fail, R.string.request_error_value);
			} else {
				toast(R.string.email_delete_fail);
			}
			// Runs for every result handled here, success or not.
			mListAdapter.notifyDataSetChanged();
		}
	}

	/** 获取草稿列表 **/
	private class GetTempEmailListAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		/**
		 * Rows of the fetched page, set in doInBackground and handed to updateList.
		 */
		private ArrayList<Rtn_TempEmail> emailList = null;
		private int action;
		private int pageIndex;

		@SuppressWarnings("unchecked")
		@Override
		protected Integer doInBackground(Object... params) {
			int result;
			// Offline: no request, and updateList decides between the error view and a toast.
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
			} else {
				String baseUrl = (String) params[0];
				Prm_GetTempEmailListBean paramBean = (Prm_GetTempEmailListBean) params[1];
				String httpMethod = (String) params[2];

				ArrayList<Rtn_TempEmailBean> tempEmailBeanList;
				if ("get".equalsIgnoreCase(httpMethod)) {
					final HashMap<String, String> map = new HashMap<String, String>();
					map.put("UserID", paramBean.getUserID());
					map.put("PageIndex", paramBean.getIndexPage() + "");
					map.put("PageSize", paramBean.getPageSize() + "");
					// Key stays empty unless in search mode; if reading the arguments throws, the
					// empty key is kept.
					map.put("Key", "");
					try {
						if (getArguments().getInt("openType") == 1) {
							map.put("Key", getArguments().getString("searchKey"));
						}
					} catch (Exception e) {

					}
					tempEmailBeanList = WebApiUtil
							.doGet(baseUrl, map, Rtn_TempEmailBean.class);
				} else {
					tempEmailBeanList = WebApiUtil
							.doPostByForm(baseUrl, paramBean,
									Rtn_TempEmailBean.class);
				}
				if (tempEmailBeanList == null || tempEmailBeanList.size() == 0) {
					result = fail;
				} else {
					Rtn_TempEmailBean bean = tempEmailBeanList.get(0);
					// Stored here on the background thread; the pull-up handler reads it to decide
					// whether to load more.
					mTotalCount = bean.getTotalCount();
					emailList = bean.getTempList();
					// A response with no rows is success_nodata, which updateList handles
					// separately from a failure.
					if (null == emailList || emailList.size() == 0) {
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
			// The request's own action and page are put back into the shared fields before
			// updateList reads them.
			mPullAction = action;
			index = pageIndex;
			// A page-1 reload answered first, so this page no longer follows the list.
			if (action == CommonGlobal.PULL_ACTION_TO_LOAD && pageIndex != mCurrentPageIndex + 1) {
				// E.g. a refresh reset mCurrentPageIndex to 1 while a page-3 load was pending: 3
				// != 2, so the page is dropped and only the indicator and the flag are reset.
				if (!mIsActivityDestroy) {
					mPullSlideListView.onPullRefreshComplete();
				}
				mIsRefreshing = false;
				return;
			}
			// Search results are cached with type 0 and normal fetches with type 1.
			if (isSearch()) {
				updateList(result, emailList, 0);
			} else {
				updateList(result, emailList, 1);
			}
		}
	}
}
