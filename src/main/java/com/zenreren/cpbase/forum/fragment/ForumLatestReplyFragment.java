/*
 * Shows a pull-to-refresh list of forum topics that starts from the topic rows cached in the local
 * database and then pages through results from the forum web API. The view is built in
 * onCreateView, and init fills the list from the cache or triggers a pull refresh. Every fetch
 * goes through updateMainTopicListByNet, which computes the page index and runs
 * GetMainTopicListAsyncTask off the UI thread. onPostExecute hands a result code to updateList,
 * which merges rows into mDataList, updates the empty layout and the cache, and clears the
 * mIsRefreshing guard. Lifecycle flags keep late results from toasting after onStop or touching
 * the list after onDetach.
 */
package com.zenreren.cpbase.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.ForumCardDetailActivity;
import com.zenreren.cpbase.forum.adapter.ForumListAdapter;
import com.zenreren.cpbase.forum.bean.Prm_GetMainTopicListBean;
import com.zenreren.cpbase.forum.bean.Rtn_MainTopic;
import com.zenreren.cpbase.forum.bean.Rtn_MainTopicBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.RoundImageView;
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

public class ForumLatestReplyFragment extends BaseComFragment {
    private PullToRefreshListView mPullToRefreshListView = null;
    private PullListView mPullListView = null;
    private ForumListAdapter mListAdapter = null;
    /**
     * Backing list shared with mListAdapter; rows are added and removed in place so
     * notifyDataSetChanged picks them up.
     */
    private ArrayList<Rtn_MainTopic> mDataList = null;
    /**
     * Last page merged into mDataList: reset to 1 on refresh and incremented on each successful
     * load.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Pull action of the request in flight, read later by updateList to decide whether to clear
     * the list.
     */
    private int mPullAction = 0;
    private EmptyLayout noButton;///空布局
    /**
     * Total reported by the server; pull-up loads more only while it exceeds mDataList.size().
     */
    private int mTotalCount = 0;///帖子的数量
    /**
     * Set while a request is pending so a second pull gesture cannot start an overlapping fetch.
     */
    private boolean mIsRefreshing = false;
    private boolean mIsActivityStop = false;
    private boolean mIsActivityDestroy = false;
    /**
     * Page index of the latest request; updateList reads it to tell "no more pages" (index > 1)
     * from "no topics at all".
     */
    int index;

    /**
     * Result codes passed from doInBackground to updateList; init also passes success directly for
     * cached rows.
     */
    private final int no_network = 16;
    private final int success = 17;
    private final int success_nodata = 18;
    private final int fail = 19;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_child_tab_fragment, null);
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
        if (mDataList != null) {
            mDataList.clear();
        }
    }

    private void findView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        noButton = getEmptyLayout(1);//添加数据为空时布局
    }

    private void init() {
        initDb();
        // The list must exist before the adapter is built, because the adapter is given this same
        // instance.
        mDataList = new ArrayList<Rtn_MainTopic>();
        mPullListView = new PullListView();
        mListAdapter = new ForumListAdapter(getActivity(), mDataList, R.layout.forum_listview_item_section_detail_activity);
        mPullListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);
        mPullListView.getListView().setDivider(null);
        try {
            // Cached rows are shown at once; with isNet 0 updateList does not write them back to
            // the cache.
            List<Rtn_MainTopic> list = dbUtils.findAll(Rtn_MainTopic.class);
            if (list != null) {
                updateList(success, list, 0);
                // After the cached rows are shown, a background fetch starts; updateList merges
                // its result using the pull action passed here.
                updateMainTopicListByNet(success_nodata);
            } else {
                // With no cached list, the pull list is asked to start a refresh after
                // CommonGlobal.AUTO_PULL_REFRESH_DELAY.
                mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerListener() {
        mPullListView.setOnItemClickListener(new ListItemClickListener());
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    @Override
    public void toast(int resText) {
        // Suppresses toasts while the fragment is stopped, so results arriving in the background
        // stay silent.
        if (!mIsActivityStop) {
            ToastUtil.toast(getActivity().getApplicationContext(), resText);
        }
    }


    /**
     * 更新主题列表
     */
    private void updateMainTopicListByNet(int pullAction) {
        // Page to request: a load asks for the page after the last merged one (mCurrentPageIndex 2
        // gives 3); any other action asks for page 1.
        mPullAction = pullAction;
          index = 0;
        if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
            index = mCurrentPageIndex + 1;
        } else {
            index = 1;
        }

        // The literal 2 fills the DataSort field, sent as the DataSort query parameter.
        Prm_GetMainTopicListBean prmBean = new Prm_GetMainTopicListBean(
                "getboardtopicpagelist",
                CurrentUser.UserType,
                CurrentUser.UserID,
                CurrentUser.SchoolID,
                2,
                index,
                CommonGlobal.EACH_PAGE_NUMBER);

        String httpMethod = "get";
        GetMainTopicListAsyncTask task = new GetMainTopicListAsyncTask();
        // Parameter order is URL, bean, method; doInBackground casts them back by position.
        task.execute(ForumGlobal.BASE_URL + "API_Forum_GetIndexPageTopicListForMobile.ashx", prmBean, httpMethod);
    }


    private class ListItemClickListener implements OnListItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The guard skips positions beyond the data, such as rows the list adds that are not
            // topics.
            if (position < mDataList.size()) {
                // Remembered so onActivityResult knows which row the detail screen was opened for.
                pos = position;
                Rtn_MainTopic rtnTopic = mDataList.get(position);
                Intent intent = new Intent(getActivity(), ForumCardDetailActivity.class);
                intent.putExtra("topicID", rtnTopic.getTopicID());
                intent.putExtra("topicType", rtnTopic.getTopicType());
                intent.putExtra("topicTitle", rtnTopic.getTopicTitle());
                intent.putExtra("topicCreatorID", rtnTopic.getCreatorID());
                intent.putExtra("isForbidReply", rtnTopic.isIsForbidReply());
                startActivityForResult(intent, ForumGlobal.REQUEST_CODE_DELETE_TOPIC);
            }
        }
    }

    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                updateMainTopicListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // Example: total 45 with 40 loaded requests the next page; 40 of 40 ends the
                // gesture with a "no more" toast and frees the guard at once.
                if (mTotalCount > mDataList.size()) {
                    updateMainTopicListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
                } else {
                    mPullListView.onPullUpRefreshComplete();
                    toast(R.string.forum_no_more);
                    mIsRefreshing = false;
                }
            }
        }
    }

    /**
     * Applies a fetch result on the UI thread; isNet is 1 for network results, which are then
     * saved to the cache.
     */
    private void updateList(Integer result, List<Rtn_MainTopic> list, int isNet) {
        // After onDetach the list was cleared and the view is going away, so late results are
        // dropped.
        if (mIsActivityDestroy) {
            return;
        }

        if (result == no_network) {
            // Errors replace the list with the empty layout only when nothing is shown; otherwise
            // a toast keeps the current rows visible.
            if (isEmpty(mDataList)) {
                noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                toast(R.string.no_network);
            }
        } else if (result == success_nodata || result == success) {
            // A refresh discards old rows before merging page 1, even when that page comes back
            // empty.
            if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
                mDataList.clear();
                mCurrentPageIndex = 1;
            }

            if (result == success_nodata) {
                if (index > 1) {
                    toast(R.string.forum_no_more);
                } else {
                    noButton.setErrorType(EmptyLayout.NODATA, R.string.forum_no_item);
                }

            } else {
                // Rows from a load are appended; rows from a refresh or from the cache are added
                // after the list was cleared or while it was empty.
                noButton.setVisibility(View.GONE);
                if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
                    mCurrentPageIndex++;
                }
                for (Rtn_MainTopic each : list) {
                    mDataList.add(each);
                }
            }
            if (isNet == 1) {
                // Saves the whole merged list, not just the new page.
                save2Cache(Rtn_MainTopic.class, mDataList);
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
        // Runs for every result code, so the pull header is always reset and another pull can
        // start.
        mPullListView.onPullRefreshComplete();
        mIsRefreshing = false;
    }

    private class GetMainTopicListAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Filled in doInBackground and read in onPostExecute, which runs after it on the UI
         * thread.
         */
        private ArrayList<Rtn_MainTopic> list = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int nRet = -1;
            // State 0 is treated as offline and returns before any request is built.
            if (NetworkStateUtil.getNetworkState() == 0) {
                return no_network;
            }

            String baseUrl = (String) params[0];
            Prm_GetMainTopicListBean prmBean = (Prm_GetMainTopicListBean) params[1];
            String httpMethod = (String) params[2];

            ArrayList<Rtn_MainTopicBean> topicListBean;

            // "get" sends the bean's fields as query parameters; any other method posts the bean
            // as a form.
            if ("get".equalsIgnoreCase(httpMethod)) {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("Method", prmBean.getMethod());
                paramMap.put("UserType", prmBean.getUserType() + "");
                paramMap.put("UserID", prmBean.getUserID());
                paramMap.put("SchoolID", prmBean.getSchoolID());
                paramMap.put("DataSort", prmBean.getDataSort() + "");
                paramMap.put("PageIndex", prmBean.getPageIndex() + "");
                paramMap.put("PageSize", prmBean.getPageSize() + "");
                topicListBean = WebApiUtil.doGet(baseUrl, paramMap, Rtn_MainTopicBean.class);

            } else {
                topicListBean = WebApiUtil.doPostByForm(baseUrl, prmBean, Rtn_MainTopicBean.class);
            }
            try{
                // A null or empty response counts as fail; a response whose first bean carries no
                // topics counts as success_nodata.
                if (topicListBean != null && topicListBean.size() != 0) {
                    Rtn_MainTopicBean bean = topicListBean.get(0);
                    if (bean.getTopicTotalCountModel() != null) {
                        // Written on the background thread before onPostExecute runs, so
                        // updateList and the pull-up check see the new total.
                        mTotalCount = bean.getTopicTotalCountModel().getTotalCount();
                    }

                    list = bean.getTopicMainList();
                    if (list == null || list.size() == 0) {
                        nRet = success_nodata;
                    } else {
                        nRet = success;
                    }
                } else {
                    nRet = fail;
                }
            }catch (Exception e){
                // Any exception while reading the response is reported as "no data" rather than as
                // a failure.
                nRet = success_nodata;
            }
            return nRet;
        }

        @Override
        protected void onPostExecute(Integer result) {
            updateList(result, list, 1);
        }
    }

    int pos = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogE(requestCode + " " + resultCode);
        // The detail screen reported a deletion: the remembered row is removed and the database
        // cache rewritten to match.
        if (resultCode == ForumGlobal.RESULT_CODE_DELETE_CARD && pos != -1) {
            mDataList.remove(pos);
            mListAdapter.notifyDataSetChanged();
            saveToDb();
        }
        if (resultCode == ForumGlobal.RESULT_CODE_REPLY_CARD && pos != -1) {
            Rtn_MainTopic rtn_mainTopic = mDataList.get(pos);
            if (data != null) {
                // The returned "size" extra becomes the reply count; without it the current count
                // is kept.
                int size = data.getIntExtra("size", rtn_mainTopic.getReplyCount());
                rtn_mainTopic.setReplyCount(size);
            }
            mDataList.set(pos, rtn_mainTopic);
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void saveToDb() {
        try {
            // Deleting all cached rows first makes the table hold exactly the current list after
            // saveAll.
            dbUtils.deleteAll(Rtn_MainTopic.class);
            dbUtils.saveAll(mDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds one topic row: title, creator, avatar, board, counts and times, plus flags for elite,
     * hot, type and solved state.
     */
    private class ListBaseAdapter extends CommonBaseAdapter<Rtn_MainTopic> {
        public ListBaseAdapter(Context context, ArrayList<Rtn_MainTopic> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(final ViewHolder holder, Rtn_MainTopic item, int position) {

            TextView typeFlagText = holder.getView(R.id.typeFlagText);
            final TextView titleText = holder.getView(R.id.titleText);
            final TextView personText = holder.getView(R.id.personText);
            final TextView timeText = holder.getView(R.id.timeText);
            final TextView replyCountText = holder.getView(R.id.replyCountText);
            final TextView goodFlagText = holder.getView(R.id.goodFlagText);
            final TextView sectionText = holder.getView(R.id.sectionText);
            TextView lookCountText = holder.getView(R.id.lookCountText);
            TextView replyTimeText = holder.getView(R.id.replyTimeText);
            TextView content = holder.getView(R.id.content);
            RoundImageView head = holder.getView(R.id.head);
            showView(content);
            content.setText(item.getTopicContent());
            sectionText.setText(item.getBoardName());
            lookCountText.setText(item.getScanCount());
            replyTimeText.setText(item.getReplyTime());
            personText.setText(item.getCreatorName());
            ImageUtil.displayHead(head, item.getCreatorHeadPath());
            // Both branches set the icon so a recycled row view never keeps the previous topic's
            // elite icon.
            if (item.getIsElite() == 1) {
                setRightImg(timeText, R.drawable.forum_ishot);
            } else {
                timeText.setCompoundDrawables(null, null, null, null);
            }


            // Type 2 topics get the help flag, or the resolved flag once solved, on a blue board
            // label; all other types get the normal flag on green.
            if (item.getTopicType() == 2) {
                if (item.isSolved()) {
                    typeFlagText.setBackgroundResource(R.drawable.forum_have_resovle);
                } else {
                    typeFlagText.setBackgroundResource(R.drawable.forum_help_flag);
                }
                sectionText.setBackgroundResource(R.drawable.forum_blue_bg_shape);

            } else {
                typeFlagText.setBackgroundResource(R.drawable.forum_normal_flag);
                sectionText.setBackgroundResource(R.drawable.forum_green_bg_shape);
            }
            titleText.setText(item.getTopicTitle());
            timeText.setText(item.getCreateTime());
            replyCountText.setText(item.getReplyCount() + "");

            if (item.isIsHot()) {
                goodFlagText.setVisibility(View.VISIBLE);
            } else {
                goodFlagText.setVisibility(View.GONE);
            }
        }
    }
}
