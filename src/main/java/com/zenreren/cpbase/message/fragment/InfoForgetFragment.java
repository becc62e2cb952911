/*
 * Shows the current user's memorandum list in a pull-to-refresh list with swipe-out row actions,
 * loading it page by page from a web endpoint and letting each row be opened, edited, deleted or
 * pinned. Every load goes through updateTempListByNet, which picks the page number and starts a
 * GetForgetListAsyncTask; its onPostExecute either replaces or extends mForgetDataList, notifies
 * the adapter and ends the pull gesture. Deletes run through deleteForgetByNet and
 * DeleteForgetAsyncTask, which remove the matching rows locally after the server accepts them. Pin
 * and unpin calls go through an Rx service and then reload the first page. Lifecycle flags shared
 * by all these callbacks suppress toasts while stopped and drop late results after detach.
 */
package com.zenreren.cpbase.message.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.message.activities.InfoCreatePersonalActivity;
import com.zenreren.cpbase.message.activities.InfoForgetActivity;
import com.zenreren.cpbase.message.activities.InfoMessageDetail;
import com.zenreren.cpbase.message.api.InfoService;
import com.zenreren.cpbase.message.entity.Rtn_ForgetList;
import com.zenreren.cpbase.notice.bean.Prm_DeleteNoticeBean;
import com.zenreren.cpbase.notice.bean.Prm_GetTempNoticeListBean;
import com.zenreren.cpbase.notice.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.questionnaire.create.util.net.ApiUtils;
import com.zenreren.cpbase.questionnaire.create.util.net.BaseSubscriber;
import com.zenreren.cpbase.questionnaire.create.util.net.RxSchedulers;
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
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Updates the host InfoForgetActivity's title with the memorandum count; the cast to that activity
 * is attempted once in init.
 */
public class InfoForgetFragment extends BaseComFragment {

    private PullToRefreshListView mPullToRefreshListView = null;
    private PullSlideListView mPullSlideListView = null;
    private ListBaseAdapter mListAdapter = null;
    /**
     * The same list instance is handed to the adapter in init; changes made in the task callbacks
     * are followed by notifyDataSetChanged so the rows redraw.
     */
    private ArrayList<Rtn_ForgetList.InfoListBean> mForgetDataList = null;
    /**
     * Last page merged into the list: set to 1 on a refresh or when offline, and incremented only
     * after a load-more page that returned rows.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Action of the most recent request; each GetForgetListAsyncTask copies it when constructed,
     * so the value a task acts on cannot change under it.
     */
    private int mPullAction = 0;
    /**
     * Total reported by the server, written during each fetch and decremented for each row removed
     * locally; compared with the list size to decide whether another page exists.
     */
    private int mTotalCount = 0;
    private String mSafeCode = null;
    /**
     * Set when a pull gesture starts a request and cleared at the end of every list fetch, so a
     * second pull is ignored while one is in flight.
     */
    private boolean mIsRefreshing = false;
    /**
     * True between onStop and onStart; toast checks it so no messages appear while the screen is
     * not visible.
     */
    private boolean mIsActivityStop = false;
    /**
     * Set once in onDetach; every async callback checks it and returns before touching views or
     * the list.
     */
    private boolean mIsActivityDestroy = false;
    private int CheckedPos = -1;

    private InfoForgetActivity activity;
    EmptyLayout noButton;

    /**
     * findView must run before init, which passes the found list view to setView, and
     * registerListener must run after init, which creates mPullSlideListView and the empty layout
     * it uses.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_child_fragment, null);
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
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes, such as on return from the edit or
        // detail screen, so changes made there show up; this path neither checks nor sets
        // mIsRefreshing.
        updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsActivityStop = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the list here leaves any in-flight task nothing to merge into, and the flag
        // makes those tasks return early.
        mIsActivityDestroy = true;
        mForgetDataList.clear();
    }

    private void findView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // noButton is the empty/error layout: it gets an error type when a load fails or finds
        // nothing, and is hidden once rows arrive.
        noButton = getEmptyLayout();
    }

    private void init() {
        try {
            // If the host is not an InfoForgetActivity the ClassCastException is caught and
            // activity stays null, which is why both title updates sit inside try blocks.
            activity = (InfoForgetActivity) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Computed once and later placed in every delete request bean together with the same
        // literal.
        mSafeCode = EncryptUtil.reverseMD5("220");
        mForgetDataList = new ArrayList<Rtn_ForgetList.InfoListBean>();
        mPullSlideListView = new PullSlideListView();
        mListAdapter = new ListBaseAdapter(getActivity(), mForgetDataList, R.layout.info_forget_item, R.layout.common_slide_memorandum_content, getResources()
                .getDimensionPixelOffset(R.dimen.slide_content_width2));

        mPullSlideListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);

        mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
    }

    private void registerListener() {
        mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
        mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
        // Tapping the empty or error layout retries from page 1.
        noButton.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
            }
        });
    }

    /**
     * Lets other code start the same delayed pull refresh used at start-up.
     */
    public void refreshList() {
        mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
    }

    @Override
    public void toast(int msgId) {
        // Uses the application context so the toast does not hold on to the activity, and shows
        // nothing while the fragment is stopped.
        if (!mIsActivityStop) {
            ToastUtil.toast(getActivity().getApplicationContext(), msgId);
        }
    }

    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // Loads more only while the server total exceeds the rows held: with a total of 25
                // and 20 rows a page is requested; with 20 of 20 the gesture ends with a no-more
                // toast.
                if (mTotalCount > mForgetDataList.size()) {
                    updateTempListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
                } else {
                    mPullSlideListView.onPullUpRefreshComplete();
                    toast(R.string.message_forget_no_more);
                    // No task is started on this branch, so the flag must be cleared here rather
                    // than in onPostExecute.
                    mIsRefreshing = false;
                }
            }
        }
    }

    /**
     * Page number of the request being started. Each task keeps its own copy to tell a later page
     * from the first.
     */
    int index;

    // 17 loads the next page, any other action reloads from the first page
    private void updateTempListByNet(int pullAction) {
        // index is a field, not a local, because the task reads it in a field initializer; the
        // task must therefore be constructed after this assignment. With mCurrentPageIndex at 2, a
        // load-more requests page 3, while any other action requests page 1.
        mPullAction = pullAction;
        if (pullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
            index = mCurrentPageIndex + 1;
        } else {
            index = 1;
        }
        String url = CommonGlobal.mWebBaseUrl
                + "PsnInfo/Remind/Interface/ForMobile/API_PsnI_GetMemorandumListForMobile.ashx";
        // Page size comes from CommonGlobal.EACH_PAGE_NUMBER; the server total paired with it
        // drives the load-more check.
        Prm_GetTempNoticeListBean prmBean = new Prm_GetTempNoticeListBean(CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);
        String method = "get";
        GetForgetListAsyncTask task = new GetForgetListAsyncTask();
        // The argument order url, bean, method must match the casts in doInBackground.
        task.execute(url, prmBean, method);
    }


    /**
     * doInBackground only fetches and stores results in fields; all changes to the list, views and
     * page counter happen in onPostExecute.
     */
    private class GetForgetListAsyncTask extends AsyncTask<Object, Void, Integer> {

        private final int no_network = 16;
        private final int success = 17;
        private final int success_nodata = 18;
        private final int fail = 19;

        private ArrayList<Rtn_ForgetList.InfoListBean> forgetList = null;
        /**
         * Both values are copied from the fragment when the task is created, so a newer request
         * started before this one finishes does not change how this result is merged.
         */
        private final int pullAction = mPullAction;
        private final int pageIndex = index;

        @Override
        protected Integer doInBackground(Object... params) {
            // When the state check returns 0 the request is skipped and reported as no_network.
            if (NetworkStateUtil.getNetworkState() == 0) {
                return no_network;
            }

            String url = (String) params[0];
            Prm_GetTempNoticeListBean prmBean = (Prm_GetTempNoticeListBean) params[1];
            String method = (String) params[2];

            ArrayList<Rtn_ForgetList> tempNoticeBeanList;
            // Only "get" is used by this class; it sends user ID, page index and page size as
            // query parameters, while any other method posts the bean as a form.
            if ("get".equalsIgnoreCase(method)) {
                HashMap<String, String> params_map = new HashMap<String, String>();
                params_map.put("UserID", prmBean.getUserID());
                params_map.put("PageIndex", prmBean.getIndexPage() + "");
                params_map.put("PageSize", prmBean.getPageSize() + "");
                tempNoticeBeanList = WebApiUtil.doGet(url, params_map, Rtn_ForgetList.class, false);
            } else {
                tempNoticeBeanList = WebApiUtil.doPostByForm(url, prmBean, Rtn_ForgetList.class);
            }

            // A null or empty response list counts as a failure; otherwise only its first element
            // is read.
            if (tempNoticeBeanList == null || tempNoticeBeanList.size() == 0) {
                return fail;
            } else {
                Rtn_ForgetList bean = tempNoticeBeanList.get(0);
                // mTotalCount is written here, off the main thread, before onPostExecute compares
                // or displays it.
                mTotalCount = bean.getTotalCount();
                forgetList = bean.getInfoList();

                if (forgetList == null || forgetList.size() == 0) {
                    return success_nodata;
                } else {
                    return success;
                }
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // After detach the result is dropped without ending the pull gesture or clearing
            // mIsRefreshing.
            if (mIsActivityDestroy) {
                return;
            }

            // Offline clears every row and shows the error layout whatever the pull action, so a
            // failed load-more also empties the list.
            if (result == no_network) {
                mForgetDataList.clear();
                mCurrentPageIndex = 1;
                mListAdapter.notifyDataSetChanged();
                noButton.setErrorType(2);
            } else if (result == success_nodata || result == success) {
                // The old rows are cleared only once a refresh returns, so they stay visible while
                // the request runs.
                if (pullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
                    mForgetDataList.clear();
                    mCurrentPageIndex = 1;
                }

                if (result == success_nodata) {
                    // An empty first page shows the empty layout with no toast; an empty page 3
                    // from a load-more toasts that there is nothing more and keeps the existing
                    // rows.
                    if (pageIndex > 1) {
                        toast(R.string.message_forget_no_more);
                    }
                    if (isEmpty(mForgetDataList)) {
                        noButton.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, "暂无备忘信息");
                    }
                } else {

                    noButton.setVisibility(View.GONE);
                    // A refresh has already set the page to 1, so only a load-more advances it,
                    // e.g. from 2 to 3.
                    if (pullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
                        mCurrentPageIndex++;
                    }

                    for (Rtn_ForgetList.InfoListBean bean : forgetList) {
                        // The create time is reformatted in place before the row is added, so the
                        // adapter shows the formatted value.
                        bean.setCreateTime(DateFormatUtil.format(bean.getCreateTime()));
                        mForgetDataList.add(bean);
                    }

                    try {
                        // Shows the server total, e.g. 25 while only 20 rows are loaded; a null
                        // activity throws here and the exception is only logged.
                        activity.titleText.setText("备忘录(" + mTotalCount + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mListAdapter.notifyDataSetChanged();
                mPullSlideListView.setLastUpdateTime();
            } else if (result == fail) {
                // With no rows the full error layout is shown, and tapping it retries; with rows
                // already shown they are kept and only a toast reports the failure.
                if (isEmpty(mForgetDataList)) {
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
                } else {
                    toast(R.string.refresh_fail);
                }
            }

            // Reached for every result code, so the gesture always ends and the next pull is
            // accepted.
            mPullSlideListView.onPullRefreshComplete();
            mIsRefreshing = false;
        }
    }

    private class ListItemClickListener implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the detail screen with the row's content; the remind date is sent under the
            // "createtime" key.
            Rtn_ForgetList.InfoListBean bean = mForgetDataList.get(position);

            Intent intent = new Intent(getActivity(), InfoMessageDetail.class);
            intent.putExtra("content", bean.getMemorandumContent());
            intent.putExtra("createtime", bean.getRemindDate());
            startActivity(intent);

        }
    }

    /**
     * Each row has a content part and a slide-out panel with pin, edit and delete buttons; convert
     * fills both parts and binds the buttons to the row's bean.
     */
    private class ListBaseAdapter extends SlideBaseAdapter<Rtn_ForgetList.InfoListBean> {

        public ListBaseAdapter(Context context, ArrayList<Rtn_ForgetList.InfoListBean> dataList,
                               int itemLayoutId, int slideLayoutId, int slideWidth) {
            super(context, dataList, itemLayoutId, slideLayoutId, slideWidth);
        }

        @Override
        public void convert(SlideViewHolder holder, final Rtn_ForgetList.InfoListBean bean, final int position) {
            LinearLayout layoutItemContent = (LinearLayout) holder.getView(R.id.ll_item_content);
            TextView SummaryText = (TextView) holder.getView(R.id.context);
            ImageView leftImg = (ImageView) holder.getView(R.id.imageView);
            TextView tv_info_forget_item_createtime = (TextView) holder.getView(R.id.tv_info_forget_item_createtime);

            // Rows with IsSetTop equal to 1 get the color_efeff4 background, all others white, so
            // pinned rows stand out.
            layoutItemContent.setBackgroundColor(bean.getIsSetTop() == 1 ? ContextCompat.getColor(YunApplication.getAppContext(), R.color.color_efeff4) : ContextCompat.getColor(YunApplication.getAppContext(), R.color.white));
            SummaryText.setText(bean.getMemorandumContent());

            // The reminder icon shows only when IsAddRemindMsg is the string "1"; calling equals
            // on the literal keeps a null value on the hidden branch.
            if ("1".equals(bean.getIsAddRemindMsg())) {
                showView(leftImg);
            } else {
                hideView(leftImg);
            }

            String UpdateTime = bean.getUpdateTime();
            // The update time is preferred; when it is null or empty the create time, already
            // reformatted during loading, is shown, or an empty string if that is null too.
            if (UpdateTime != null && !UpdateTime.equals("")) {
                tv_info_forget_item_createtime.setText(UpdateTime);
            } else {
                tv_info_forget_item_createtime.setText(bean.getCreateTime() == null ? "" : bean.getCreateTime());
            }

            AppCompatTextView tvStick = (AppCompatTextView) holder.getView(R.id.tv_stick);
            AppCompatTextView tvEdit = (AppCompatTextView) holder.getView(R.id.tv_edit);
            AppCompatTextView tvDel = (AppCompatTextView) holder.getView(R.id.tv_del);

            tvStick.setText(bean.getIsSetTop() == 1 ? getString(R.string.slide_content_textview_un_stick) : getString(R.string.slide_content_textview_stick));

            // The bean is the one bound at this position; a pinned row sends flag 0 to unpin it,
            // any other row sends 1 to pin it.
            tvStick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getIsSetTop() == 1) {
                        stickMemorandum(0, bean);
                    } else {
                        stickMemorandum(1, bean);
                    }
                }
            });

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit screen receives the row's ID, content and remind date from the
                    // bean.
                    startEditForget(bean, SummaryText);
                }
            });

            // Deletion only starts once the dialog is confirmed; cancelling just dismisses it, and
            // exactly one ID is sent per delete.
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteDialog.show(getActivity(), R.string.message_confirm_delete_forget, new DeleteDialog.OnDeleteListener() {
                        @Override
                        public void confirm() {
                            deleteForgetByNet(bean.getMemorandumID());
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
     * Joins the IDs with "|" and drops the trailing separator, e.g. ("a", "b") gives "a|b|" and
     * then "a|b". At least one ID is expected, since deleteCharAt on an empty builder throws.
     */
    private void deleteForgetByNet(String... NoticeIDs) {
        StringBuilder buffer = new StringBuilder();
        for (String noticeID : NoticeIDs) {
            buffer.append(noticeID).append("|");
        }
        buffer.deleteCharAt(buffer.length() - 1);

        String url = CommonGlobal.mWebBaseUrl
                + "PsnInfo/Remind/Interface/ForMobile/API_PsnI_DeleteMemorandumForMobile.ashx";
        // Besides user ID and the joined IDs the bean carries mSafeCode, a literal and 1, but the
        // delete task reads only the user ID and IDs from it.
        Prm_DeleteNoticeBean prmBean = new Prm_DeleteNoticeBean(mSafeCode, "220",
                CurrentUser.UserID, 1, buffer.toString());
        String method = "post";
        DeleteForgetAsyncTask task = new DeleteForgetAsyncTask();
        task.execute(url, prmBean, method);
    }

    /**
     * Maps server outcomes to result codes; 1 and 6 both count as success, other server values
     * pass through and are matched in onPostExecute.
     */
    private class DeleteForgetAsyncTask extends AsyncTask<Object, Void, Integer> {

        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 19;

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
            // Kept for onPostExecute, which splits it again to find the rows to remove.
            noticeIDs = prmBean.getNoticeIDs();

            ArrayList<Rtn_DeleteResultBean> resultBeanList;
            HashMap<String, String> params_map = new HashMap<String, String>();
            params_map.put("UserID", prmBean.getUserID());
            params_map.put("MemorandumID", prmBean.getNoticeIDs());

            if ("get".equalsIgnoreCase(method)) {
                resultBeanList = WebApiUtil.doGet(url, params_map, Rtn_DeleteResultBean.class,
                        false);
            } else {
                // The post sends the two-entry parameter map rather than the bean itself.
                resultBeanList = WebApiUtil.doPostByForm(url, params_map, Rtn_DeleteResultBean.class);
            }

            if (resultBeanList == null || resultBeanList.size() == 0) {
                return fail;
            }

            resultBean = resultBeanList.get(0);
            // Any other server value is returned unchanged, e.g. 3 becomes the message that the
            // memo no longer exists.
            if (resultBean.getResult() == 1 || resultBean.getResult() == 6) {
                return success;
            }
            return resultBean.getResult();
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mIsActivityDestroy) {
                return;
            }

            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == success) {
                toast(R.string.forget_delete_success);
                // The pipe is escaped because split takes a regular expression.
                String[] IDS = noticeIDs.split("\\|");
                for (int i = 0; i < IDS.length; i++) {
                    for (Rtn_ForgetList.InfoListBean bean : mForgetDataList) {
                        if (bean.getMemorandumID().equals(IDS[i])) {
                            // The break right after remove stops the enhanced for loop before it
                            // can throw ConcurrentModificationException; each ID removes at most
                            // one row, so deleting one row from a total of 12 shows 11 in the
                            // title.
                            mForgetDataList.remove(bean);
                            mTotalCount--;
                            break;
                        }
                    }

                }

                if (isEmpty(mForgetDataList)) {
                    noButton.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, "暂无备忘信息");
                }

                try {
                    // After a delete the title shows the server total less the rows removed.
                    activity.titleText.setText("备忘录(" + mTotalCount + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (result == 2) {
                // A result of 2 shows the failure message along with the request-error string.
                toast(R.string.forget_delete_fail, R.string.request_error_value);
            } else if (result == 3) {
                toast(getString(R.string.forget_delete_fail) + "！该备忘已不存在");
            } else {
                toast(R.string.forget_delete_fail);
            }
            CheckedPos = -1;
            // Runs for every outcome, so the adapter always redraws after a delete attempt.
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes saved on the edit screen show up through the page-1 reload in onResume when this
     * fragment comes back.
     */
    private void startEditForget(Rtn_ForgetList.InfoListBean bean, View view) {
        Intent mIntent = new Intent(getActivity(), InfoCreatePersonalActivity.class);
        mIntent.putExtra("infoID", bean.getMemorandumID());
        mIntent.putExtra("msgContent", bean.getMemorandumContent());
        mIntent.putExtra("remindDate", bean.getRemindDate());
        startActivity(mIntent);
    }


    private void stickMemorandum(final int flag, final Rtn_ForgetList.InfoListBean bean) {
        // The Flag entry is 1 to pin and 0 to unpin, matching the adapter's button handler.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("UserID", CurrentUser.UserID);
        params.put("MemorandumID", bean.getMemorandumID());
        params.put("Flag", flag);

        ApiUtils.getClient().create(InfoService.class).doStick(params).compose(RxSchedulers.io_main()).subscribe(new BaseSubscriber<Rtn_BaseResult>(getContext()) {
            @Override
            public void onSucess(Rtn_BaseResult result) {
                // Returns before any toast or reload once the fragment has been detached.
                if (mIsActivityDestroy) {
                    return;
                }
                if (flag == 1) {
                    if (result.getResult() == 1) {
                        toast(getString(R.string.forget_stick_success));
                        // Reloads from page 1 so the list is redrawn in the server's new order
                        // with the pinned row in place.
                        updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
                    } else {
                        toast(getString(R.string.forget_stick_fail));
                    }
                } else {
                    if (result.getResult() == 1) {
                        toast(getString(R.string.forget_un_stick_success));
                        updateTempListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
                    } else {
                        toast(getString(R.string.forget_un_stick_fail));
                    }
                }
            }
        });
    }

    public interface FragmentCallBack {
        void callback1(Object content);

        void numCallback(boolean vShowFlag);
    }
}
