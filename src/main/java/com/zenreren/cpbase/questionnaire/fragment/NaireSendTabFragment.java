/*
 * Shows the surveys the current user has published as a paged, pull-to-refresh list whose rows
 * also have a slide-out delete action. A reload (action success_nodata) asks the server for page 1
 * and replaces the rows, while a load-more (action success) asks for mCurrentPageIndex + 1 and
 * appends. Both go through updateSendListByNet, then a GetSendNaireListAsyncTask, then updateList
 * on the main thread. Outside search mode the list first shows rows cached in the database and
 * then reloads. A request sequence number drops results of superseded requests, and mIsRefreshing
 * keeps pull gestures from overlapping.
 */
package com.zenreren.cpbase.questionnaire.fragment;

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
import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.questionnaire.activities.NaireSurveyResultActivity;
import com.zenreren.cpbase.questionnaire.api.NaireService;
import com.zenreren.cpbase.questionnaire.bean.Prm_GetSendSurveyListBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SendSurvey;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SendSurveyBean;
import com.zenreren.cpbase.questionnaire.create.util.net.ApiUtils;
import com.zenreren.cpbase.questionnaire.create.util.net.BaseSubscriber;
import com.zenreren.cpbase.questionnaire.create.util.net.RxSchedulers;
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

public class NaireSendTabFragment extends BaseComFragment {

    private PullToRefreshListView mPullToRefreshListView = null;

    private PullSlideListView mPullSlideListView = null;

    private ListBaseAdapter mListAdapter = null;

    private ArrayList<Rtn_SendSurvey> mDataList = null;

    /**
     * Last page merged into mDataList; a reload resets it to 1 and each successful load-more
     * increments it.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Action of the latest request; updateList reads it to choose between replacing and appending,
     * and each new request overwrites it.
     */
    private int mPullAction = 0;
    /**
     * Total reported by the server in the last non-empty response; load-more runs only while it
     * exceeds the number of loaded rows.
     */
    private int mTotalCount = 0;

    /**
     * Set by a pull gesture and cleared by updateList, or at once when load-more has nothing to
     * fetch, so a second pull during a pending request is ignored.
     */
    private boolean mIsRefreshing = false;
    /**
     * True between onStop and onStart, when toast shows nothing.
     */
    private boolean mIsActivityStop = false;
    /**
     * Once set in onDetach, updateList ignores any late task result.
     */
    private boolean mIsActivityDestroy = false;
    EmptyLayout noButton;
    private LinearLayout mSearchLinearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_tab_fragment, null);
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
        // A task finishing after this reaches updateList, which returns at once because
        // mIsActivityDestroy is already set.
        mDataList.clear();
    }

    /**
     * These codes serve both as task results and as pull actions: as an action, success means load
     * the next page and success_nodata means reload page 1.
     */
    private final int no_network = 0x10;
    private final int success = 0x11;
    private final int success_nodata = 0x12;
    private final int fail = 0x13;

    private void findView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);

        // noButton shows the network-error and no-data states when the list has no rows.
        noButton = getEmptyLayout(1);
        mSearchLinearLayout = (LinearLayout) view.findViewById(R.id.searchLinearLayout);


    }

    private void init() {
        initDb();
        mDataList = new ArrayList<Rtn_SendSurvey>();
        mPullSlideListView = new PullSlideListView();
        mListAdapter = new ListBaseAdapter(getActivity(), mDataList,
                R.layout.naire_listview_item_send_tab_fragment, R.layout.common_slide_content);
        mPullSlideListView.setView(mPullToRefreshListView, null,
                getEmptyHeadView(), mListAdapter, true, true);
        mPullSlideListView.getListView().setDivider(null);


        try {
            // In search mode the cache is skipped and an automatic pull refresh starts after the
            // shared delay.
            if (getArguments() != null && getArguments().containsKey("openType") && getArguments().getInt("openType") == 1) {
                mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
            } else {
                // Cached rows are read now, and the post queues showing them on the list view so
                // it runs after onCreateView has returned.
                cacheList = dbUtils.findAll(Rtn_SendSurvey.class);
                mPullToRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cacheList != null) {
                            // With mPullAction still 0, passing success appends the cached rows
                            // without clearing them or advancing the page; the reload that follows
                            // then replaces them with page 1 from the server. A null cache starts
                            // an automatic pull refresh instead.
                            updateList(success, cacheList, 0);
                            updateSendListByNet(success_nodata);
                        } else {
                            mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogE(ex.toString());
            // A failure while reading the arguments or the cache falls back to the same automatic
            // pull refresh.
            mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
        }


    }

    /**
     * Held in a field so the posted runnable can read it.
     */
    List<Rtn_SendSurvey> cacheList;

    /**
     * Search mode means the arguments carry openType 1; missing arguments or a missing key count
     * as normal mode.
     */
    boolean isSearch() {
        if (getArguments() != null && getArguments().containsKey("openType") && getArguments().getInt("openType") == 1)
            return true;
        else return false;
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
     * Page index of the last request; updateList uses it to tell an empty first page (no-data
     * state) from an empty later page (no-more toast).
     */
    int index;
    /**
     * Incremented by each new task; a task whose number is no longer the latest discards its
     * result.
     */
    private int mRequestSeq = 0;

    public void updateSendListByNet(int action) {
        mPullAction = action;
        index = 0;
        if (action == success) {
            // Example: after page 2 is loaded mCurrentPageIndex is 2, so a load-more asks for page
            // 3; any other action asks for page 1.
            index = mCurrentPageIndex + 1;
        } else {
            index = 1;
        }
        String baseUrl = CommonGlobal.mWebBaseUrl
                + "PsnInfo/Questionnaire/Interface/API_Qtn_GetPublishedSurveyListForMobile.ashx";
        Prm_GetSendSurveyListBean bean = new Prm_GetSendSurveyListBean(
                CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);
        // The task sends a GET with a query map for this value; any other value would post the
        // bean as a form.
        String httpMethod = "get";
        GetSendNaireListAsyncTask task = new GetSendNaireListAsyncTask();
        task.execute(baseUrl, bean, httpMethod);
    }

    /**
     * cache is passed on to save2Cache: 1 for normal network results, 0 for search results and for
     * the initial cached display. After detach nothing runs, including the refresh-complete call
     * and the mIsRefreshing reset.
     */
    private void updateList(Integer result, List<Rtn_SendSurvey> naireList, int cache) {
        if (!mIsActivityDestroy) {
            if (result == no_network) {
                // Without network, a list that already has rows keeps them and only toasts; an
                // empty list shows the network-error state.
                if (isNotEmpty(mDataList)) {
                    toast(R.string.no_network);
                } else {
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            } else if (result == success_nodata || result == success) {
                // A reload clears the old rows and sets the page to 1 before the new page is
                // added, so an empty reload leaves the list empty.
                if (mPullAction == success_nodata) {
                    mDataList.clear();
                    mCurrentPageIndex = 1;
                }

                // naireList is null here when the server returned an empty array.
                save2Cache(Rtn_SendSurvey.class, naireList, cache);
                if (result == success_nodata) {
                    if (isSearch()) {
                        toast(R.string.naire_search_no_data);
                    } else {
                        // An index above 1 means a load-more came back empty, so the rows stay and
                        // only a toast appears; an empty first page shows the no-send state.
                        if (index > 1) {
                            toast(R.string.naire_no_more);
                        } else
                            noButton.setErrorType(EmptyLayout.NODATA, R.string.naire_no_send);
                    }
                } else {
                    noButton.setVisibility(View.GONE);
                    // Only a load-more advances the page, since a reload already set it to 1
                    // above. Example: a reload gives page 1, and two load-mores then give 3.
                    if (mPullAction == success) {
                        mCurrentPageIndex++;
                    }
                    for (Rtn_SendSurvey bean : naireList) {
                        // Times containing a T are reformatted with DateFormatUtil before display;
                        // other values are shown as received.
                        if (bean.getCreateTime()!=null &&bean.getCreateTime().contains("T")) {
                            bean.setCreateTime(DateFormatUtil.complexFormat(bean.getCreateTime()));
                        }
                        mDataList.add(bean);
                    }
                }

                if (mTotalCount == mDataList.size())
                    ;
                mListAdapter.notifyDataSetChanged();
                mPullSlideListView.setLastUpdateTime();
            } else if (result == fail) {
                // A failed request keeps any existing rows and only toasts; an empty list shows
                // the timeout state.
                if (isEmpty(mDataList)) {
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
                } else {
                    toast(R.string.refresh_fail);
                }
            }
            // Every handled result ends the pull animation and allows the next pull.
            mPullSlideListView.onPullRefreshComplete();
            mIsRefreshing = false;
        }
    }

    /**
     * Position of the last tapped row, -1 until a row is tapped.
     */
    int pos = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            LogI(resultCode + "");
            // The request code is not checked. With result code 2 the tapped row is removed at
            // once; in every case page 1 is then reloaded, and errors such as a stale position are
            // only printed.
            if (resultCode == 2) {
                if (pos != -1 && isNotEmpty(mDataList)) {
                    mDataList.remove(pos);
                    mListAdapter.notifyDataSetChanged();
                    if (isEmpty(mDataList))
                        noButton.setErrorType(EmptyLayout.NODATA, R.string.naire_no_send);
                }
            }
            updateSendListByNet(success_nodata);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GetSendNaireListAsyncTask extends AsyncTask<Object, Void, Integer> {
        private ArrayList<Rtn_SendSurvey> naireList = null;
        /**
         * Numbered when updateSendListByNet creates the task, so the latest request always holds
         * the highest number.
         */
        private final int seq = ++mRequestSeq;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;

            // A network state of 0 gives no_network without any request being made.
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_GetSendSurveyListBean paramBean = (Prm_GetSendSurveyListBean) params[1];
                String httpMethod = (String) params[2];
                ArrayList<Rtn_SendSurveyBean> sendNaireBeanList = null;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("PageIndex", "" + paramBean.getPageIndex());
                    paramMap.put("PageSize", "" + paramBean.getPageSize());
                    // Key defaults to empty; in search mode it becomes searchKey, and missing
                    // arguments leave it empty because the exception is ignored.
                    paramMap.put("Key", "");
                    try {
                        if (getArguments().getInt("openType") == 1) {
                            paramMap.put("Key", getArguments().getString("searchKey"));
                        }
                    } catch (Exception ex) {

                    }

                    sendNaireBeanList = WebApiUtil.doGet(baseUrl, paramMap,
                            Rtn_SendSurveyBean.class);
                } else {
                    sendNaireBeanList = WebApiUtil.doPostByForm(baseUrl,
                            paramBean, Rtn_SendSurveyBean.class);
                }
                // Null from WebApiUtil counts as failure; an empty array, or a first element with
                // no sent list, counts as no data. Only the first element is read, and it also
                // supplies mTotalCount.
                if (sendNaireBeanList == null) {
                    result = fail;
                } else if (sendNaireBeanList.isEmpty()) {
                    result = success_nodata;
                } else {
                    Rtn_SendSurveyBean bean = sendNaireBeanList.get(0);
                    mTotalCount = bean.getTotalCount();
                    naireList = bean.getSendedList();
                    if (naireList == null || naireList.isEmpty()) {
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
            // A newer request has started, so this result is dropped; the newer task's updateList
            // resets mIsRefreshing.
            if (seq != mRequestSeq) {
                return;
            }
            // Search results are passed with cache flag 0 and normal results with 1.
            if (getArguments() != null && getArguments().containsKey("openType") && getArguments().getInt("openType") == 1) {
                updateList(result, naireList, 0);
            } else {
                updateList(result, naireList, 1);
            }

        }
    }

    private class ListPullRefreshListener implements
            OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down always reloads page 1 unless a request is already pending.
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                updateSendListByNet(success_nodata);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // Example: with mTotalCount 25 and 20 rows loaded, the next page is requested;
                // with 25 rows loaded, the pull ends at once with a no-more toast, and the flag is
                // cleared here because no task will run.
                if (mTotalCount > mDataList.size()) {
                    updateSendListByNet(success);
                } else {
                    mPullSlideListView.onPullUpRefreshComplete();
                    toast(R.string.naire_no_more);
                    mIsRefreshing = false;
                }
            }
        }
    }

    private class ListItemClickListener implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Remembered so onActivityResult can remove this row; startActivityForResult makes the
            // returning result reach onActivityResult.
            pos = position;
            Rtn_SendSurvey rtnSurvey = mDataList.get(position);
            Intent intent = new Intent(getActivity(),
                    NaireSurveyResultActivity.class);
            intent.putExtra("surveyID", rtnSurvey.getSurveyID());
            intent.putExtra("surveyName", rtnSurvey.getSurveyName());
            startActivityForResult(intent, NaireGlobal.REQUEST_CODE_SEND);
        }
    }


    private class ListBaseAdapter extends SlideBaseAdapter<Rtn_SendSurvey> {
        private int colorR1 = 0, colorB2 = 0, colorG3 = 0, colorY4 = 0;

        public ListBaseAdapter(Context context,
                               ArrayList<Rtn_SendSurvey> dataList, int itemLayoutId,
                               int slideLayoutId) {
            super(context, dataList, itemLayoutId, slideLayoutId);
            colorR1 = getResources().getColor(
                    R.color.common_listview_item_leftBarView_bg_r1);
            colorB2 = getResources().getColor(
                    R.color.common_listview_item_leftBarView_bg_b2);
            colorG3 = getResources().getColor(
                    R.color.common_listview_item_leftBarView_bg_g3);
            colorY4 = getResources().getColor(
                    R.color.common_listview_item_leftBarView_bg_y4);
        }

        /**
         * Binds one survey row. Status 1 shows the in-progress icon, the end button and its
         * divider view, and the joined count; any other status shows the finished icon, hides
         * both, and shows the join percent followed by the count in parentheses.
         */
        @Override
        public void convert(SlideViewHolder holder, final Rtn_SendSurvey bean, final int position) {
            // 设置值
            final View leftView = holder.getView(R.id.leftBarView);
            TextView titleText = (TextView) holder.getView(R.id.titleText);//标题
            TextView timeText = (TextView) holder.getView(R.id.timeText);//发布时间

            ImageView surveyState = (ImageView) holder.getView(R.id.survey_state);

            TextView naire_num = (TextView) holder.getView(R.id.naire_num);
            TextView naire_join_num = (TextView) holder.getView(R.id.naire_join_num);
            TextView expireText = (TextView) holder.getView(R.id.expireText);

            TextView naire_finish = (TextView) holder.getView(R.id.naire_finish);
            View naire_view = holder.getView(R.id.naire_view);
            TextView naire_detail = (TextView) holder.getView(R.id.naire_detail);
            TextView join_label = (TextView) holder.getView(R.id.join_label);
            if (bean.getSurveyStatus() == 1) {//进行中
                surveyState.setImageResource(R.drawable.naire_joining);
                showView(naire_view);
                showView(naire_finish);
                join_label.setText("已参与：");
                naire_join_num.setText(bean.getJoinNum() + "人");
            } else {//已结束
                surveyState.setImageResource(R.drawable.naire_finished);
                hideView(naire_finish);
                hideView(naire_view);
                join_label.setText("参与率：");
                naire_join_num.setText(bean.getJoinPercent() + "(" + bean.getJoinNum() + "人" + ")");
            }

            titleText.setText(bean.getSurveyName());
            timeText.setText(bean.getCreateTime());
            naire_num.setText(bean.getSendNum() + "人");
            expireText.setText(bean.getExpireDate());


            // Ending asks for confirmation, calls endSurvey on the RxSchedulers.io_main
            // schedulers, and on result 1 sets the bound bean to status 2 so the rerendered row
            // shows it finished; other results change nothing.
            naire_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteDialog.show(getActivity(), R.string.naire_dialog_end,
                            new DeleteDialog.OnDeleteListener() {

                                @Override
                                public void confirm() {
                                    ApiUtils.getClient().create(NaireService.class).endSurvey(CurrentUser.UserID,bean.getSurveyID())
                                            .compose(RxSchedulers.<Rtn_BaseResult>io_main())
                                            .subscribe(new BaseSubscriber<Rtn_BaseResult>(getActivity()) {
                                                @Override
                                                public void onSucess(Rtn_BaseResult result) {
                                                    if (result.getResult() == 1) {
                                                        toast("已结束调查");
                                                        bean.setSurveyStatus(2);
                                                        ListBaseAdapter.this.notifyDataSetChanged();
                                                    }

                                                }
                                            });

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
            });
            // Reads the row again from mDataList by its bound position at click time, and opens
            // the result page with startActivity, so pos is not updated and no result comes back
            // to onActivityResult.
            naire_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rtn_SendSurvey rtnSurvey = mDataList.get(position);
                    Intent intent = new Intent(getActivity(),
                            NaireSurveyResultActivity.class);
                    intent.putExtra("surveyID", rtnSurvey.getSurveyID());
                    intent.putExtra("surveyName", rtnSurvey.getSurveyName());
                    startActivity(intent);
                }
            });

            LinearLayout deleteLinearLayout = (LinearLayout) holder.getView(R.id.deleteLinearLayout);

            // Deleting needs confirmation and sends the current user with the bound survey's ID;
            // removal uses remove(Object), so it does not depend on the row's position.
            deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteDialog.show(getActivity(), R.string.naire_confirm_delete,
                            new DeleteDialog.OnDeleteListener() {
                                @Override
                                public void confirm() {
                                    // The bound survey itself is removed from the list after a
                                    // successful delete.
                                    ApiUtils.create(NaireService.class).deleteSurvey(CurrentUser.UserID, bean.getSurveyID())
                                            .compose(RxSchedulers.<Rtn_BaseResult>io_main())
                                            .subscribe(new BaseSubscriber<Rtn_BaseResult>(thisActivity) {
                                                @Override
                                                public void onSucess(Rtn_BaseResult result) {
                                                    // Only result 1 removes the row; any other result
                                                    // just reports failure.
                                                    if (result.getResult() == 1) {
                                                        mDataList.remove(bean);
                                                        ListBaseAdapter.this.notifyDataSetChanged();
                                                        toast("删除调查成功");
                                                    } else
                                                        toast("删除调查失败");
                                                }
                                            });

                                }

                                @Override
                                public void cancel() {
                                    // Cancelling only closes the dialog and leaves the row as it
                                    // is.
                                    DeleteDialog.dismiss();
                                }
                            });
                }

            });
        }
    }

}
