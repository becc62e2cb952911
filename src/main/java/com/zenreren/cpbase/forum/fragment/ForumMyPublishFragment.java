/*
 * Shows the topics the current user has published as a paged pull-to-refresh list, filling it
 * first from the local database cache and then from the forum web API. updateTopicListByNet builds
 * a page request and runs GetPublishTopicListAsyncTask. Its onPostExecute passes a result code to
 * updateList, which merges the page into mDataList, saves the list to the cache and ends the pull
 * animation. The codes 17 and 18 also serve as the pull action, meaning "load next page" and
 * "reload from page 1". mIsRefreshing keeps a second request from starting while one is pending.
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
import com.zenreren.cpbase.forum.adapter.ForumPublishListAdapter;
import com.zenreren.cpbase.forum.bean.Prm_GetPublishTopicListBean;
import com.zenreren.cpbase.forum.bean.Rtn_PublishTopic;
import com.zenreren.cpbase.forum.bean.Rtn_PublishTopicBean;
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

public class ForumMyPublishFragment extends BaseComFragment {

    /**
     * Page number sent with the latest request; updateList reads it to tell an empty later page
     * (toast only) from an empty first page (empty layout).
     */
    int index;//当前请求的页面索引
    private ImageView mBackImageView = null;//返回按钮
    private TextView mBarOperateText = null;//右上角按钮
    private PullToRefreshListView mPullToRefreshListView = null;//PullToRefreshListView实例
    private PullListView mPullListView = null;//PullListView实例
    private ForumPublishListAdapter mListAdapter = null;//适配器
    private ArrayList<Rtn_PublishTopic> mDataList = null;//发帖列表

    /**
     * Number of pages held in mDataList: a refresh sets it to 1, each successful next-page load
     * adds 1, and the next load asks for mCurrentPageIndex + 1.
     */
    private int mCurrentPageIndex = 0;//当前页面索引
    /**
     * Stays 0 while init shows cached rows, so that first updateList call neither clears the list
     * nor advances the page count.
     */
    private int mPullAction = 0;//下拉操作：0:初始化 18:头部刷新 17:底部刷新
    /**
     * Written by the background task from the server's total and compared with mDataList.size() to
     * decide whether a pull-up may fetch another page.
     */
    private int mTotalCount = 0;//符合条件的记录总数
    /**
     * Set before each request and cleared at the end of updateList, so pull-down, pull-up and
     * onResume never start a second request while one is pending.
     */
    private boolean mIsRefreshing = false;//是否正在刷新中
    private boolean mIsActivityStop = false;//页面是否处于stop状态
    /**
     * Once true, updateList returns at once, so a task finishing after onDestroy leaves views and
     * the emptied list alone.
     */
    private boolean mIsActivityDestroy = false;//页面是否处于destroy状态
    private EmptyLayout noButton;

    //执行结果标志
    private final int no_network = 16;
    /**
     * Codes 17 and 18 are also mPullAction values: 17 loads the next page, 18 reloads from page 1.
     */
    private final int success = 17;
    private final int success_nodata = 18;
    private final int fail = 19;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_my_publish_activity, null);
        // Views must be found before init builds the list on them, and init must create
        // mPullListView before registerListener attaches listeners to it.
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
        if (mDataList != null) {
            mDataList.clear();
        }
    }

    /**
     * findView
     */
    public void findView(View view) {

        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);

        noButton = getEmptyLayout(1);

        view.findViewById(R.id.searchLinearLayout).setOnClickListener(new ViewClickListener());
    }

    /**
     * init
     */
    public void init() {
        //dbUtils
        initDb();

        // The adapter gets this same list instance, so later add, remove and clear calls followed
        // by notifyDataSetChanged change what is shown.
        mDataList = new ArrayList<Rtn_PublishTopic>();
        mPullListView = new PullListView();
        //listAdapter
        mListAdapter = new ForumPublishListAdapter(getActivity(), mDataList, R.layout.forum_listview_item_section_detail_activity);
        mPullListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);

        // Passing null removes the divider drawn between rows.
        mPullListView.getListView().setDivider(null);

        //从缓存中读取数据库
        try {
            List<Rtn_PublishTopic> cacheList = dbUtils.findAll(Rtn_PublishTopic.class);

            // Cached rows are shown at once without being written back (type 0), then page 1 is
            // fetched as a refresh that replaces them; mIsRefreshing is set first so onResume and
            // pulls don't start a second request.
            if (cacheList != null) {
                updateList(success, cacheList, 0);
                mIsRefreshing = true;
                updateTopicListByNet(success_nodata);
            } else {
                mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
            }
        } catch (Exception e) {
            // A database error only prints the stack trace, leaving the list empty and starting no
            // request here.
            e.printStackTrace();
        }
    }

    /**
     * registerListener
     */
    public void registerListener() {
        //列表项目监听器
        mPullListView.setOnItemClickListener(new ListItemClickListener());
        //下拉刷新,上拉加载
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    @Override
    public void toast(int msgId) {
        // Toasts are dropped while stopped, so results arriving in the background stay silent.
        if (!mIsActivityStop)
            ToastUtil.toast(getActivity().getApplicationContext(), msgId);
    }

    /**
     * initActionBar
     */
    private void initActionBar() {
        //ActionBarView
        ActionBarView actionBarView = new ActionBarView();
        // Builds the action bar from the shared layout, sets the my-publish title and hides the
        // right-hand operate text.
        actionBarView.createActionBar((AppCompatActivity) this.getActivity(), R.layout.common_actionbar);
        //操作
        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);

        titleText.setText(R.string.forum_actionbar_myPublish);
        mBarOperateText.setVisibility(View.INVISIBLE);
    }

    /**
     * 回应传回调用
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        LogI(requestCode + " publish " + resultCode);
        // Result codes are checked regardless of requestCode; a created topic starts an automatic
        // pull refresh.
        if (resultCode == ForumGlobal.RESULT_CODE_CREATE_CARD) {
            mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
        }
        //711 删除话题成功 删除list中的item 及数据库
        if (resultCode == ForumGlobal.RESULT_CODE_DELETE_CARD && pos != -1) {
            // pos is the row last tapped; removing it and then rewriting the whole cache keeps the
            // database equal to the shown list.
            mDataList.remove(pos);
            mListAdapter.notifyDataSetChanged();
            //更新数据库
            saveToDb();
        }
        //回复数
        if (resultCode == ForumGlobal.RESULT_CODE_REPLY_CARD && pos != -1) {
            Rtn_PublishTopic topic = mDataList.get(pos);
            if (intent != null) {
                // The detail screen's "size" extra replaces the reply count; when it is absent the
                // current count is kept.
                topic.setReplyCount(intent.getIntExtra("size", topic.getReplyCount()));
            }
            mDataList.set(pos, topic);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新数据库
     */
    private void saveToDb() {
        try {
            // Deleting every cached row before saving makes the table match mDataList exactly; any
            // database error is only printed.
            dbUtils.deleteAll(Rtn_PublishTopic.class);
            dbUtils.saveAll(mDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从网络中获取列表
     *
     * @param action 下拉目的，18为刷新操作，17为加载操作
     */
    public void updateTopicListByNet(int action) {
        mPullAction = action;
        index = 0;
        // Example: with two pages loaded, a load (17) asks for page 3; any other action asks for
        // page 1.
        if (action == success) {
            index = mCurrentPageIndex + 1;
        } else {
            index = 1;
        }

        Prm_GetPublishTopicListBean reqBean = new Prm_GetPublishTopicListBean("getmypublishtopic", CurrentUser.UserID, index, CommonGlobal.EACH_PAGE_NUMBER);

        String method = "get";

        GetPublishTopicListAsyncTask asyncTask = new GetPublishTopicListAsyncTask();
        // doInBackground reads these arguments by position as URL, bean and method, so their order
        // must match.
        asyncTask.execute(ForumGlobal.BASE_URL + "API_Forum_GetMyCreateTopicListForMobile.ashx", reqBean, method);
    }

    /**
     * 执行webservice之后的更新list列表
     *
     * @param result    执行结果标志
     * @param topicList 待更新列表
     * @param type      更新类型：0:不更新数据库，1:更新数据库
     */
    private void updateList(Integer result, List<Rtn_PublishTopic> topicList, int type) {
        if (mIsActivityDestroy) {
            return;
        }

        // Without network an empty list shows the network-error layout; otherwise the rows stay
        // and only a toast appears.
        if (result == no_network) {//NO_NETWORK
            if (isEmpty(mDataList)) {
                noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                toast(R.string.no_network);
            }
        } else if (result == success_nodata
                || result == success) {//SUCCESS_NODATA
            // A refresh clears the rows before applying the result, so a refresh that returns
            // nothing leaves an empty list with the no-item layout.
            if (mPullAction == success_nodata) {
                mDataList.clear();
                //同时把页面索引重置为1
                mCurrentPageIndex = 1;
            }

            if (result == success_nodata) {
                // An empty reply to page 2 or later only toasts that there is no more; an empty
                // first page shows the no-item layout.
                if (index > 1) {
                    toast(R.string.forum_no_more);
                } else {
                    noButton.setErrorType(EmptyLayout.NODATA, R.string.forum_no_item);
                }
            } else {
                noButton.setVisibility(View.GONE);
                //更新listview
                if (mPullAction == success) {
                    mCurrentPageIndex++;
                }


                for (Rtn_PublishTopic topic : topicList) {
                    mDataList.add(topic);
                }
            }
            // Network results (type 1) rewrite the cache with the whole merged list.
            if (type == 1) {
                save2Cache(Rtn_PublishTopic.class, mDataList);
            }

            if (mTotalCount == mDataList.size()) {}

            mListAdapter.notifyDataSetChanged();
            mPullListView.setLastUpdateTime();

        } else if (result == fail) {
            // A failed request shows the timeout layout only when nothing is displayed; otherwise
            // the old rows stay and a toast appears.
            if (isEmpty(mDataList)) {
                noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
            } else {
                toast(R.string.refresh_fail);
            }
        }
        // Reached for every result code unless destroyed, so the pull animation stops and new
        // requests are allowed again.
        mPullListView.onPullRefreshComplete();
        mIsRefreshing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests page 1 again and replaces what is shown, unless a request is running.
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            updateTopicListByNet(success_nodata);
        }
    }

    /**
     * 从网络上获取列表数据
     */
    private class GetPublishTopicListAsyncTask extends AsyncTask<Object, Void, Integer> {
        private ArrayList<Rtn_PublishTopic> topicList = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            // A network state of 0 skips the request entirely.
            if (NetworkStateUtil.getNetworkState() == 0) {//NO_NETWORK
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_GetPublishTopicListBean paramBean = (Prm_GetPublishTopicListBean) params[1];
                String method = (String) params[2];

                ArrayList<Rtn_PublishTopicBean> publishTopicBeanList = null;
                if ("get".equalsIgnoreCase(method)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("PageIndex", paramBean.getPageIndex() + "");
                    paramMap.put("PageSize", paramBean.getPageSize() + "");

                    // The GET sends only these three fields; any other method posts the whole bean
                    // as a form.
                    publishTopicBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_PublishTopicBean.class);
                } else {
                    publishTopicBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_PublishTopicBean.class);
                }

                // A null or empty response counts as failure; only the first bean is read.
                if (publishTopicBeanList != null && publishTopicBeanList.size() != 0) {
                    Rtn_PublishTopicBean bean = publishTopicBeanList.get(0);
                    try {
                        if (bean.getTopicTotalCountModel() != null) {
                            // Written on the background thread and read on the UI thread by the
                            // pull-up listener.
                            mTotalCount = bean.getTopicTotalCountModel().getTotalCount();
                        }
                        topicList = bean.getMyPublishTopicList();
                    } catch (Exception e) {
                        // An exception while reading the bean counts as an empty page rather than
                        // a failure.
                        result = success_nodata;
                        return result;
                    }

                    // A non-empty topic list gives success (17); an empty or missing one gives
                    // success with no data (18).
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
            // Runs on the UI thread; type 1 makes updateList save the merged list to the cache.
            updateList(result, topicList, 1);
        }
    }

    /**
     * 设置下拉刷新,上拉加载
     */
    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // A pull-down always reloads from page 1 unless a request is already running.
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                updateTopicListByNet(success_nodata);
            }
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // Example: total 25 with 20 rows loaded fetches the next page; total 20 with 20
                // rows ends the pull at once with a no-more toast and clears the flag set just
                // above.
                if (mTotalCount > mDataList.size()) {
                    updateTopicListByNet(success);
                } else {
                    mPullListView.onPullUpRefreshComplete();
                    toast(R.string.forum_no_more);
                    mIsRefreshing = false;
                }
            }
        }
    }

    /**
     * Index of the row last opened; onActivityResult uses it to delete or update that row, and -1
     * means no row has been opened yet.
     */
    int pos = -1;

    /**
     * ListItem点击事件
     */
    private class ListItemClickListener implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

            // Positions at or beyond the list size are ignored.
            if (index < mDataList.size()) {
                pos = index;
                //发帖ID
                Rtn_PublishTopic rtnTopic = mDataList.get(index);

                Intent intent = new Intent(getActivity(), ForumCardDetailActivity.class);
                intent.putExtra("topicID", rtnTopic.getTopicID());
                intent.putExtra("topicType", rtnTopic.getTopicType());
                intent.putExtra("topicTitle", rtnTopic.getTopicTitle());
                // The creator is the current user because the list is requested for the current
                // user's ID.
                intent.putExtra("topicCreatorID", CurrentUser.UserID);
                intent.putExtra("isForbidReply", rtnTopic.isIsForbidReply());
                // Started for a result so onActivityResult can apply a deletion or a new reply
                // count to row pos.
                startActivityForResult(intent, ForumGlobal.REQUEST_CODE_DELETE_TOPIC);
            }
        }
    }

    /**
     * 定义按钮点击事件
     */
    private class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // findView registers this listener on the search row; the operateText case opens the
            // create-topic screen.
            switch (view.getId()) {
                case R.id.searchLinearLayout:
                    Intent intent = new Intent(getActivity(), ForumSearchCardActivity.class);
                    intent.putExtra("searchType", 1);
                    startActivity(intent);
                    break;
                case R.id.operateText:
                    Intent createCardIntent = new Intent(getActivity(), ForumCreateCardActivity.class);
                    startActivity(createCardIntent);
                    break;
            }
        }
    }

}
