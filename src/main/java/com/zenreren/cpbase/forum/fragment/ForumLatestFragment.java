/*
 * Shows the latest forum topics in a pull-to-refresh list, first filled from a local database
 * cache and then refreshed from the forum web API. Each request goes through
 * updateMainTopicListByNet, which picks a page and starts GetMainTopicListAsyncTask; its result
 * code comes back on the UI thread to updateList, which merges the topics into mDataList,
 * refreshes the adapter, saves the cache and clears mIsRefreshing. That flag is shared by init,
 * both pull listeners and onResume, so a new request starts only when none is in flight. Tapping a
 * topic opens its detail screen, and the result code it returns edits the tapped row in place.
 */
package com.zenreren.cpbase.forum.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.ForumCardDetailActivity;
import com.zenreren.cpbase.forum.adapter.ForumListAdapter;
import com.zenreren.cpbase.forum.bean.Prm_GetMainTopicListBean;
import com.zenreren.cpbase.forum.bean.Rtn_MainTopic;
import com.zenreren.cpbase.forum.bean.Rtn_MainTopicBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumLatestFragment extends BaseComFragment {
    
    private PullToRefreshListView mPullToRefreshListView = null;
    
    private PullListView mPullListView = null;
    
    private ForumListAdapter mListAdapter = null;
    /**
     * Backing list owned by the adapter; it is mutated in place and followed by
     * notifyDataSetChanged, so it must never be replaced by a new instance.
     */
    private ArrayList<Rtn_MainTopic> mDataList = null;
    
    /**
     * Last page merged into mDataList: set to 1 on a reload and raised by one on each appended
     * page.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Action of the latest request, either success (append the next page) or success_nodata
     * (reload from page one), read later by updateList to decide whether to clear and how to count
     * pages.
     */
    private int mPullAction = 0;
    /**
     * Server-reported total topic count, written by the background task and compared with
     * mDataList.size() to decide whether a pull-up may fetch more.
     */
    private int mTotalCount = 0;
    
    /**
     * True while a request is running; it blocks further requests until updateList resets it.
     */
    private boolean mIsRefreshing = false;
    private boolean mIsActivityStop = false;
    /**
     * Set on detach so that late network results are dropped by updateList instead of touching the
     * views.
     */
    private boolean mIsActivityDestroy = false;
    
    
    /**
     * These codes serve both as task results and as request actions: success_nodata as an action
     * means reload page one, success means fetch the next page.
     */
    private final int no_network = 16;
    private final int success = 17;
    private final int success_nodata = 18;
    private final int fail = 19;
    
    private EmptyLayout noButton;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View convertView = inflater.inflate(
                R.layout.forum_child_tab_fragment, null);
        findView(convertView);
        init();
        registerListener();
        
        return convertView;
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
    
    private void findView(View convertView) {
        mPullToRefreshListView = (PullToRefreshListView) convertView
                .findViewById(R.id.pullToRefreshListView);
        noButton = getEmptyLayout(1);
    }
    
    private void init() {
        initDb();
        mDataList = new ArrayList<Rtn_MainTopic>();
        mPullListView = new PullListView();
        mListAdapter = new ForumListAdapter(getActivity(),
                mDataList, R.layout.forum_listview_item_section_detail_activity);
        mPullListView
                .setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter,
                        true, true);
        mPullListView.getListView().setDivider(null);
        
        // The cached topics are shown at once without being saved again (flag 0), then page one is
        // requested with the flag already raised, so the onResume that follows does not start a
        // second request.
        try {
            List<Rtn_MainTopic> cacheList = dbUtils
                    .findAll(Rtn_MainTopic.class);
            if (cacheList != null) {
                updateList(success, cacheList, 0);
                mIsRefreshing = true;
                updateMainTopicListByNet(success_nodata);
            } else {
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
    
    /**
     * Toasts are skipped between onStop and onStart, so background results do not pop messages
     * over other screens.
     */
    @Override
    public void toast(int msgId) {
        if (!mIsActivityStop) {
            ToastUtil.toast(getActivity().getApplicationContext(), msgId);
        }
    }
    
    /**
     * Page requested by the latest call; updateList reads it to tell an empty first page (show the
     * no-data layout) from an empty later page (toast that there is no more).
     */
    int index;
    private void updateMainTopicListByNet(int action) {
        mPullAction = action;
        index = 0;
        // With 20 topics loaded on page 1, an append asks for page 2, while any reload asks for
        // page 1.
        if (action == success) {
            index = mCurrentPageIndex + 1;
        }else {
            index = 1;
        }
        // The fixed 1 is sent as DataSort and the page size comes from
        // CommonGlobal.EACH_PAGE_NUMBER.
        Prm_GetMainTopicListBean paramBean = new Prm_GetMainTopicListBean(
                "getboardtopicpagelist", CurrentUser.UserType, 
                CurrentUser.UserID, CurrentUser.SchoolID, 1, 
                index, CommonGlobal.EACH_PAGE_NUMBER);
        String httpMethod = "get";
        GetMainTopicListAsyncTask getListTask = new GetMainTopicListAsyncTask();
        getListTask.execute(ForumGlobal.BASE_URL
                + "API_Forum_GetIndexPageTopicListForMobile.ashx", paramBean,
                httpMethod);
    }
    
    
    private class GetMainTopicListAsyncTask extends
            AsyncTask<Object, Void, Integer> {
        
        private ArrayList<Rtn_MainTopic> topicList = null;
        
        @Override
        protected Integer doInBackground(Object... params) {
            int result;
            
            // A network state of 0 stops the call before any request is built.
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_GetMainTopicListBean paramBean = (Prm_GetMainTopicListBean) params[1];
                String httpMethod = (String) params[2];
                
                ArrayList<Rtn_MainTopicBean> mainTopicBeanList;
                // GET sends every bean field as a string query parameter; any other method posts
                // the bean as a form.
                if ("get"
                        .equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("UserType", paramBean.getUserType() + "");
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("SchoolID", paramBean.getSchoolID());
                    paramMap.put("DataSort", paramBean.getDataSort() + "");
                    paramMap.put("PageIndex", paramBean.getPageIndex() + "");
                    paramMap.put("PageSize", paramBean.getPageSize() + "");
                    mainTopicBeanList = WebApiUtil.doGet(baseUrl, paramMap,
                            Rtn_MainTopicBean.class);
                } else {
                    mainTopicBeanList = WebApiUtil.doPostByForm(baseUrl,
                            paramBean, Rtn_MainTopicBean.class);
                }
                
                // Only the first element of the response list is read; a null or empty response
                // counts as a failure.
                if (mainTopicBeanList == null || mainTopicBeanList.size() == 0) {
                    result = fail;
                } else {
                    Rtn_MainTopicBean mainTopicBean = mainTopicBeanList.get(0);
                    try {
                        if (mainTopicBean.getTopicTotalCountModel() != null) {
                            // When the count model is missing, mTotalCount keeps its previous
                            // value.
                            mTotalCount = mainTopicBean.getTopicTotalCountModel().getTotalCount();
                        }
                        topicList = mainTopicBean.getTopicMainList();
                        if (topicList == null || topicList.size() == 0) {
                            result = success_nodata;
                        } else {
                            result = success;
                        }
                    } catch (Exception e) {
                        return success_nodata;
                    }
                }
            }
            return result;
        }
        
        
        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread; network results are always saved to the cache (flag 1).
            updateList(result, topicList, 1);
        }
        
    }
    
    private class ListPullRefreshListener implements
            OnPullRefreshListener<ListView> {
        
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            
            // Pull-down always reloads from page one unless a request is already running.
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                updateMainTopicListByNet(success_nodata);
            }
        }
        
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // For example, with mTotalCount 45 and 40 topics loaded, page 3 is fetched; at 45
                // of 45 the pull ends at once with a toast and the flag is cleared here, since no
                // task will call updateList.
                if (mTotalCount > mDataList.size()) {
                    updateMainTopicListByNet(success);
                } else {
                    mPullListView.onPullUpRefreshComplete();
                    toast(R.string.forum_no_more);
                    mIsRefreshing = false;
                }
            }
        }
    }
    
    private void saveToDb() {
        try {
            // The table is emptied first so the cache holds exactly the current list, with no rows
            // left from earlier saves.
            dbUtils.deleteAll(Rtn_MainTopic.class);
            dbUtils.saveAll(mDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 1 代表需要更新数据缓存，0 代表不需要
    private void updateList(Integer result,
            List<Rtn_MainTopic> topicList, int isSaveCache) {
        
        // Nothing runs after detach, including resetting mIsRefreshing and ending the pull
        // animation.
        if (!mIsActivityDestroy) {
            if (result == no_network) {
                if (isEmpty(mDataList)) {
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    toast(R.string.no_network);
                }
            } else if (result == success || result == success_nodata) {
                // A reload clears the list even when its result is empty, so an empty first page
                // removes any cached rows shown before.
                if (mPullAction == success_nodata) {
                    mDataList.clear();
                    mCurrentPageIndex = 1;
                }
                if (result == success_nodata) {
                    if(index <= 1)
                    noButton.setErrorType(EmptyLayout.NODATA, R.string.forum_no_item);
                    else 
                        toast(R.string.forum_no_more);
                } else {
                    noButton.setVisibility(View.GONE);
                    // The counter rises only on an appended page; after a reload it stays at 1.
                    if (mPullAction == success) {
                        mCurrentPageIndex++;
                    }
                    for (Rtn_MainTopic mainTopicBean : topicList) {
                        mDataList.add(mainTopicBean);
                    }
                }
                // Saving happens after the merge, so the cache holds every page loaded so far, not
                // just the latest one.
                if (isSaveCache == 1) {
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
            
            // Every branch, failures included, ends the pull animation and frees the next request.
            mPullListView.onPullRefreshComplete();
            mIsRefreshing = false;
        }
    }
    
    private class ListItemClickListener implements OnListItemClickListener {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            
            
            // Positions at or beyond the data size are ignored, so taps on rows that are not
            // topics open nothing.
            if (position < mDataList.size()) {
                // The tapped position is kept for onActivityResult, which edits or removes that
                // row when the detail screen returns.
                pos = position;
                Rtn_MainTopic topic = mDataList.get(position);
                Intent intent = new Intent(getActivity(),
                        ForumCardDetailActivity.class);
                intent.putExtra("topicID", topic.getTopicID());
                intent.putExtra("topicType", topic.getTopicType());
                intent.putExtra("topicTitle", topic.getTopicTitle());
                intent.putExtra("topicCreatorID", topic.getCreatorID());
                intent.putExtra("isForbidReply", topic.isIsForbidReply());
                startActivityForResult(intent, ForumGlobal.REQUEST_CODE_DELETE_TOPIC);
            }
        }
    }
    
    /**
     * Stays -1 until a topic is tapped, so result codes arriving before any tap are ignored.
     */
    int pos = -1;
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page one, replacing whatever pages were appended, unless a request
        // is already in flight.
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            updateMainTopicListByNet(success_nodata);
        }
    };
    
   
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogE(requestCode + " " + resultCode);
        // Only the result code is checked; a delete removes the row, refreshes the list and
        // rewrites the whole database cache from mDataList.
        if (resultCode == ForumGlobal.RESULT_CODE_DELETE_CARD && pos != -1) {
            mDataList.remove(pos);
            mListAdapter.notifyDataSetChanged();
            saveToDb();
        }
        // A reply updates the tapped topic's reply count from the "size" extra, falling back to
        // its current count, without touching the cache.
        if (resultCode == ForumGlobal.RESULT_CODE_REPLY_CARD && pos != -1) {
            Rtn_MainTopic topic = mDataList.get(pos);
            if (data != null) {
                topic.setReplyCount(data.getIntExtra("size", topic.getReplyCount()));
            }
            mDataList.set(pos, topic);
            mListAdapter.notifyDataSetChanged();
        }
    }
}
