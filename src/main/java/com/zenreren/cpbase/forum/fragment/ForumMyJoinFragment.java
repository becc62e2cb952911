/*
 * Shows the forum topics the current user has replied to as a pull-to-refresh list, paged from a
 * web API and cached in a local database. Creation shows any cached topics and starts a page-1
 * request, and later pulls, resumes and returns from other screens start more requests. Each
 * request runs in GetJoinTopicListAsyncTask, whose result code goes to updateList, which merges
 * rows into mDataList, writes the cache and ends the refresh. The shared flag mIsRefreshing lets
 * one request run at a time, and mPullAction records whether that request reloads page 1 or
 * appends the next page.
 */
package com.zenreren.cpbase.forum.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.ForumCardDetailActivity;
import com.zenreren.cpbase.forum.activities.ForumCreateCardActivity;
import com.zenreren.cpbase.forum.activities.ForumSearchCardActivity;
import com.zenreren.cpbase.forum.adapter.ForumJoinListAdapter;
import com.zenreren.cpbase.forum.bean.Prm_GetJoinTopicListBean;
import com.zenreren.cpbase.forum.bean.Rtn_JoinTopic;
import com.zenreren.cpbase.forum.bean.Rtn_JoinTopicBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onCreateView calls findView, init and registerListener in that order, because init needs the
 * list control found by findView and registerListener needs the PullListView created by init.
 */
public class ForumMyJoinFragment extends BaseComFragment {

    private ImageView mBackImageView = null;
    private TextView mBarOperateText = null;
    private PullToRefreshListView mPullToRefreshListView = null;
    private PullListView mPullListView = null;
    private ForumJoinListAdapter mListAdapter = null;
    /**
     * Backing list handed to the adapter; it is changed in place and then notifyDataSetChanged is
     * called, so it must keep the same instance.
     */
    private ArrayList<Rtn_JoinTopic> mDataList = null;

    /**
     * Last page merged into mDataList: set to 1 on each page-1 reload and raised by one for each
     * non-empty next page, so a pull-up asks for this value plus one.
     */
    private int mCurrentPageIndex = 0;
    /**
     * These are the same values as the result codes success and success_nodata, and updateList
     * compares against them.
     */
    private int mPullAction = 0; // 0表示自动刷新或点击刷新，17表示上拉刷新，18表示下拉刷新

    /**
     * Written from the server response on the background thread and compared with mDataList's size
     * to decide whether a pull-up may fetch another page; it stays 0 until a response carries it.
     */
    private int mTotalCount = 0; // 总帖子数
    /**
     * True while a request is running, so pull-down, pull-up and onResume start no second one;
     * updateList clears it when the request ends.
     */
    private boolean mIsRefreshing = false;
    /**
     * True between onStop and onStart, when toast shows nothing.
     */
    private boolean mIsActivityStop = false;
    /**
     * Lets updateList ignore results that arrive after onDestroy.
     */
    private boolean mIsActivityDestroy = false;

    /**
     * Position of the last clicked topic, which onActivityResult uses to update or remove that
     * row; it stays -1 until the first click.
     */
    int pos = -1;

    /**
     * Result codes of the request task; success and success_nodata also serve as mPullAction
     * values.
     */
    private final int no_network = 16;
    private final int success = 17;
    private final int success_nodata = 18;
    private final int fail = 19;
    private EmptyLayout noButton;

    /******************************** Activity Override Method BEGIN ************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.forum_my_join_activity, null);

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
    public void onDestroy() {
        super.onDestroy();
        mIsActivityDestroy = true;
        if (mDataList != null)
            mDataList.clear();
    }

    /******************************** Activity Override Method END ************************************************/

    /******************************** 初始化方法 BEGIN ************************************************/

    /**
     * 查找控件ID
     */
    public void findView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);

        // Empty-state layout that updateList switches between network error, no data and hidden.
        noButton = getEmptyLayout(1);
        view.findViewById(R.id.searchLinearLayout).setOnClickListener(new ViewClickListener());
    }

    /**
     * 初始化数据
     */
    public void init() {
        initDb();
        mDataList = new ArrayList<Rtn_JoinTopic>();
        mPullListView = new PullListView();
        mListAdapter = new ForumJoinListAdapter(getActivity(), mDataList,
                R.layout.forum_listview_item_section_detail_activity);
        mPullListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);
        mPullListView.getListView().setDivider(null);
        try {
            List<Rtn_JoinTopic> cacheList = dbUtils.findAll(Rtn_JoinTopic.class);
            // Cached rows are shown at once: mPullAction is still 0 here, so updateList neither
            // clears the list nor counts a page, and type 0 skips writing the cache back.
            if (cacheList != null) {
                // 显示缓存帖子并更新帖子
                updateList(success, cacheList, 0);
                // Set after updateList, which clears the flag at its end, so the page-1 request
                // below keeps onResume and pulls from starting a duplicate.
                mIsRefreshing = true;
                updateTopicListByNet(success_nodata);
            } else {
                // With no cached list, a pull refresh is started after the configured delay
                // instead.
                mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册监听
     */
    public void registerListener() {
        mPullListView.setOnItemClickListener(new ListItemClickListener());
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    /******************************** 初始化方法 END ************************************************/

    /******************************** 通用方法 BEGIN ************************************************/

    @Override
    public void toast(int stringId) {
        // Toasts are dropped while the screen is stopped.
        if (!mIsActivityStop)
            ToastUtil.toast(getActivity().getApplicationContext(), stringId);
    }

    /**
     * 加载ActionBar
     */
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar((AppCompatActivity) getActivity(), R.layout.common_actionbar);
        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);

        titleText.setText(R.string.forum_actionbar_myJoin);
        mBarOperateText.setVisibility(View.INVISIBLE);
    }

    /******************************** 通用方法 END ************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogI(requestCode + " " + resultCode);
        // A newly created topic leads to a full reload through the refresh control.
        if (resultCode == ForumGlobal.RESULT_CODE_CREATE_CARD) {
            mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
        }
        // Results are told apart by resultCode, not requestCode; delete and reply both act on pos
        // from the last item click.
        if (resultCode == ForumGlobal.RESULT_CODE_DELETE_CARD && pos != -1) {
            mDataList.remove(pos);
            mListAdapter.notifyDataSetChanged();
            // Rewrites the cache so the deleted topic is not shown again from the database.
            saveToDb();
        }
        if (resultCode == ForumGlobal.RESULT_CODE_REPLY_CARD && pos != -1) {
            Rtn_JoinTopic topic = mDataList.get(pos);
            if (data != null)
                topic.setReplyCount(data.getIntExtra("size", topic.getReplyCount()));
            mDataList.set(pos, topic);
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void saveToDb() {
        try {
            // Emptying the table before saving makes the cache hold exactly the current list.
            dbUtils.deleteAll(Rtn_JoinTopic.class);
            dbUtils.saveAll(mDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // findView gives this listener only to searchLinearLayout.
            switch (v.getId()) {
                case R.id.operateText:// 创建帖子
                    Intent intent = new Intent(getActivity(), ForumCreateCardActivity.class);
                    startActivity(intent);
                    break;
                case R.id.searchLinearLayout:// 搜索帖子
                    intent = new Intent(getActivity(), ForumSearchCardActivity.class);
                    intent.putExtra("searchType", 2);
                    startActivity(intent);
                    break;
            }
        }
    }

    /******************************** 后台请求操作方法 BEGIN ************************************************/

    public void updateTopicListByNet(int action) {
        mPullAction = action;
        // Page to request: the one after mCurrentPageIndex when appending, otherwise 1; with page
        // 2 loaded, a pull-up asks for page 3. updateList reads index later to decide how to
        // handle an empty result.
        index = 0;
        if (action == success)
            index = mCurrentPageIndex + 1;
        else
            index = 1;
        // The GET branch sends only the user ID, page index and page size from this bean.
        Prm_GetJoinTopicListBean bean = new Prm_GetJoinTopicListBean("getmyreplytopic", CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);

        String httpMethod = "get";

        GetJoinTopicListAsyncTask task = new GetJoinTopicListAsyncTask();
        task.execute(ForumGlobal.BASE_URL + "API_Forum_GetMyReplyTopicListForMobile.ashx", bean, httpMethod);

    }

    private class GetJoinTopicListAsyncTask extends AsyncTask<Object, Void, Integer> {

        private ArrayList<Rtn_JoinTopic> topicList = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断网络是否可用
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_GetJoinTopicListBean paramBean = (Prm_GetJoinTopicListBean) params[1];
                String httpMethod = (String) params[2];

                // 向中间件发送请求
                ArrayList<Rtn_JoinTopicBean> joinTopicBeanList;
                // updateTopicListByNet passes "get", so its requests take the query-map branch;
                // the other branch posts the whole bean as a form.
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("PageIndex", "" + paramBean.getPageIndex());
                    paramMap.put("PageSize", "" + paramBean.getPageSize());
                    joinTopicBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_JoinTopicBean.class);
                } else {
                    joinTopicBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_JoinTopicBean.class);
                }

                // Only the first element of the response is read; a null or empty response gives
                // fail.
                if (joinTopicBeanList != null && joinTopicBeanList.size() != 0) {
                    Rtn_JoinTopicBean bean = joinTopicBeanList.get(0);
                    try {
                        if (bean.getTopicTotalCountModel() != null)
                            mTotalCount = bean.getTopicTotalCountModel().getTotalCount();
                        topicList = bean.getMyReplyTopicList();
                    } catch (Exception e) {
                        result = success_nodata;
                        return result;
                    }
                    // Result mapping: rows give success, a missing or empty topic list gives
                    // success_nodata.
                    if (topicList != null && topicList.size() != 0) {
                        result = success;
                    } else {
                        result = success_nodata;
                    }
                } else {
                    result = fail;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // topicList stays null after fail or no_network; updateList iterates it only for
            // success.
            updateList(result, topicList, 1);
        }

    }

    private void updateList(Integer result, List<Rtn_JoinTopic> topicList, int type) {
        // Returns before onPullRefreshComplete and the flag reset, so nothing is touched after
        // destroy.
        if (mIsActivityDestroy)
            return;

        // With no rows shown, the error state replaces the list; otherwise the old rows stay and
        // only a toast appears.
        if (result == no_network) {
            if (isEmpty(mDataList)) {
                noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else
                toast(R.string.no_network);
        } else if (result == success_nodata || result == success) {
            // A page-1 reload replaces the list: rows are cleared and the counter set to 1 before
            // anything is added, so an empty reload ends in the no-data state.
            if (mPullAction == success_nodata) {
                mDataList.clear();
                mCurrentPageIndex = 1;
            }
            if (result == success_nodata) {
                // index above 1 means an empty next page: rows stay and a toast appears. For
                // example, page 3 returning nothing shows "no more" and leaves the counter at 2.
                if (index > 1)
                    toast(R.string.forum_no_more);
                else
                    noButton.setErrorType(EmptyLayout.NODATA, R.string.forum_no_item);
            } else {
                noButton.setVisibility(View.GONE);
                // Only appended pages raise the counter; after a reload it stays at the 1 set
                // above.
                if (mPullAction == success)
                    mCurrentPageIndex++;
                for (Rtn_JoinTopic value : topicList)
                    mDataList.add(value);
            }
            // Only network results (type 1) are written to the cache, so the cached rows shown by
            // init are not saved again.
            if (type == 1)
                save2Cache(Rtn_JoinTopic.class, mDataList);
            if (mTotalCount == mDataList.size()) {
            }
            mListAdapter.notifyDataSetChanged();
            mPullListView.setLastUpdateTime();
        } else if (result == fail) {
            if (isEmpty(mDataList)) {
                noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
            } else
                toast(R.string.refresh_fail);
        }

        // Runs for every result code, ending the control's refresh and freeing the next request.
        mPullListView.onPullRefreshComplete();
        mIsRefreshing = false;
    }

    // 当前请求的页码
    int index;

    /******************************** 帖子列表控件事件响应方法 BEGIN ************************************************/

    /**
     * 帖子列表项目点击监听
     */
    private class ListItemClickListener implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past the data size do nothing.
            if (position < mDataList.size()) {
                // Remembered so that onActivityResult can change this row when the detail screen
                // returns.
                pos = position;
                Rtn_JoinTopic rtnTopic = mDataList.get(position);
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

    /**
     * PullToRefreshListView刷新监听
     */
    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // Pull-down always reloads from page 1.
                updateTopicListByNet(success_nodata);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // A next page is fetched only while the server total exceeds the loaded rows. For
                // example, with a total of 25 and 20 loaded, page 2 is requested; with 25 loaded,
                // the pull ends at once with a "no more" toast. The flag is cleared here because
                // no request will clear it.
                if (mTotalCount > mDataList.size())
                    updateTopicListByNet(success);
                else {
                    mPullListView.onPullUpRefreshComplete();
                    toast(R.string.forum_no_more);
                    mIsRefreshing = false;
                }
            }
        }

    }

    /******************************** 帖子列表控件事件响应方法 END ************************************************/

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 unless a request is still running, including the return from
        // the detail screen and the first display after init.
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            updateTopicListByNet(success_nodata);
        }
    }

    /******************************** 后台请求操作方法 END ************************************************/
}
