/*
 * Shows the forum's hottest topics in a pull-to-refresh list and lets the user page through them.
 * On creation it shows any topics cached in the local database, then requests page 1 from the
 * forum web API through GetMainTopicListAsyncTask. Pull-down reloads page 1 and replaces the list;
 * pull-up requests the next page and appends it. Every result, cached or fetched, passes through
 * updateList, which reads the shared mPullAction, index and mCurrentPageIndex to decide whether to
 * clear, append or report empty. Tapping a row opens the topic detail screen for a result, and
 * onActivityResult then removes the topic or refreshes its reply count.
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
import com.zenreren.cpbase.forum.adapter.ForumHotistAdapter;
import com.zenreren.cpbase.forum.bean.Prm_GetMainTopicListBean;
import com.zenreren.cpbase.forum.bean.Rtn_MainTopic1;
import com.zenreren.cpbase.forum.bean.Rtn_MainTopicBean1;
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

/**
 * 显示论坛的最热主题
 */
public class ForumHottestFragment extends BaseComFragment{

    private PullToRefreshListView mPullToRefreshListView = null;
    private PullListView mPullListView = null;
    private ForumHotistAdapter mListAdapter = null;
    private ArrayList<Rtn_MainTopic1> mDataList = null;

    /**
     * Highest page merged into mDataList so far: set to 1 after a page-1 reload and raised by one
     * after each appended page; it stays 0 while only cached data is shown.
     */
    private int mCurrentPageIndex = 0;//当前显示的页码
    /**
     * Holds the action passed to updateMainTopicListByNet, reusing the result codes:
     * success_nodata means reload page 1 and replace, success means fetch the next page and
     * append; the initial 0 matches neither.
     */
    private int mPullAction = 0;

    /**
     * Server-reported topic total, written from the background task and compared with
     * mDataList.size() to decide whether pull-up may load more.
     */
    private int mTotalCount = 0;//总记录数

    /**
     * Set by the pull listeners and cleared at the end of updateList, so a second pull is ignored
     * while a request is in flight.
     */
    private boolean mIsRefreshing = false;
    private boolean mIsActivityStop = false;
    /**
     * Once set, updateList drops results that arrive after the fragment has detached.
     */
    private boolean mIsActivityDestroy = false;
    private EmptyLayout noButton;

    /**
     * Result codes returned by doInBackground and read by updateList.
     */
    private final int success = 17;
    private final int no_network = 16;
    private final int success_nodata = 18;
    private final int fail = 19;
    List<Rtn_MainTopic1> cacheList;
    /**
     * Page number of the latest request; updateList uses it to tell an empty first page from
     * running out of further pages.
     */
    int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_child_tab_fragment, null);
        // Order matters: init needs the list view found here, and registerListener needs the
        // PullListView that init creates.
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
        if(mDataList != null) {
            mDataList.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pos is the row last opened from this list; only resultCode is checked, not requestCode.
        if(resultCode==ForumGlobal.RESULT_CODE_DELETE_CARD&&pos!=-1) {
            mDataList.remove(pos);
            mListAdapter.notifyDataSetChanged();
            // The database cache is rewritten so the deleted topic does not come back on the next
            // start.
            saveToDb();
        }
        if(resultCode==ForumGlobal.RESULT_CODE_REPLY_CARD&&pos!=-1){
            Rtn_MainTopic1 rtn_mainTopic1 = mDataList.get(pos);
            if(data!=null){
                // The detail screen may send the new reply count as "size"; without it the current
                // count is kept. This change is not written to the cache.
                rtn_mainTopic1.setReplyCount(data.getIntExtra("size",rtn_mainTopic1.getReplyCount()));
            }
            mDataList.set(pos,rtn_mainTopic1);
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void saveToDb() {
        try {
            // The whole table is replaced by the current list, so the cache always mirrors what is
            // displayed.
            dbUtils.deleteAll(Rtn_MainTopic1.class);
            dbUtils.saveAll(mDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        noButton = getEmptyLayout(1);
    }

    private void init() {
        initDb();
        mDataList = new ArrayList<>();
        mPullListView = new PullListView();
        mListAdapter = new ForumHotistAdapter(getActivity(),mDataList,R.layout.forum_listview_item_section_detail_activity);
        // The adapter is bound to mDataList itself, so changing that list and then calling
        // notifyDataSetChanged is how the rows update.
        mPullListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);
        ListView actualListView = mPullListView.getListView();
        actualListView.setDivider(null);
        try {
            cacheList = dbUtils.findAll(Rtn_MainTopic1.class);
            // Posting defers the work until the list view has been attached and laid out.
            mPullToRefreshListView.post(new Runnable() {
                @Override
                public void run() {
                    if(cacheList !=null){
                        // With cached topics, mPullAction is still 0, so updateList neither clears
                        // nor advances the page, and type 0 skips re-saving the cache; a page-1
                        // reload follows at once.
                        updateList(success,cacheList,0);
                        updateMainTopicListByNet(success_nodata);
                    }else{
                        // No cache at all: an automatic pull-down is triggered after a delay,
                        // which leads to onPullDownToRefresh.
                        mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerListener() {
        mPullListView.setOnItemClickListener(new ListItemClickListener());
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    @Override
    public void toast(int msg) {
        // Toasts are suppressed while the fragment is stopped.
        if (!mIsActivityStop)
            ToastUtil.toast(getActivity().getApplicationContext(), msg);
    }

    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                updateMainTopicListByNet(success_nodata);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // More pages are requested only while the server total exceeds what is loaded;
                // e.g. total 25 with 20 shown fetches the next page, total 20 with 20 shown toasts
                // that there are no more.
                if (mTotalCount > mDataList.size()) {
                    updateMainTopicListByNet(success);
                }
                else {
                    mPullListView.onPullUpRefreshComplete();
                    toast(R.string.forum_no_more);
                    mIsRefreshing = false;
                }
            }
        }
    }

    private class ListItemClickListener implements OnListItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions outside mDataList are ignored; the index is remembered in pos so
            // onActivityResult can find the row.
            if (position < mDataList.size()) {
               pos = position;
                Rtn_MainTopic1 rtnTopic = mDataList.get(position);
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

    int pos = -1;

    private class ListBaseAdapter extends CommonBaseAdapter<Rtn_MainTopic1> {

        public ListBaseAdapter(Context context, ArrayList<Rtn_MainTopic1> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, Rtn_MainTopic1 item, int position) {
            TextView typeFlagText = holder.getView(R.id.typeFlagText);
            TextView titleText = holder.getView(R.id.titleText);
            TextView personText = holder.getView(R.id.personText);
            TextView timeText = holder.getView(R.id.timeText);
            TextView replyCountText = holder.getView(R.id.replyCountText);
            TextView goodFlagText = holder.getView(R.id.goodFlagText);
            TextView sectionText = holder.getView(R.id.sectionText);
            TextView lookCountText = holder.getView(R.id.lookCountText);
            TextView replyTimeText = holder.getView(R.id.replyTimeText);
            TextView content = holder.getView(R.id.content);
            RoundImageView head = holder.getView(R.id.head);
            if (item.getIsElite() == 1) {
                setRightImg(timeText, R.drawable.forum_ishot);
            } else {
                timeText.setCompoundDrawables(null, null, null, null);
            }
         showView(content);
            content.setText(item.getTopicContent());
            sectionText.setText(item.getBoardName());
            lookCountText.setText(item.getScanCount());//浏览总数
            replyTimeText.setText(item.getReplyTime());
            personText.setText(item.getCreatorName());
            ImageUtil.displayHead(head, item.getCreatorHeadPath());

            // 类型 2 为求助帖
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
            // Concatenating with "" makes setText receive a string; an int argument would be taken
            // as a string resource id.
            replyCountText.setText(item.getReplyCount() +"");

            if (item.isIsHot()) {
                goodFlagText.setVisibility(View.VISIBLE);
            } else {
                goodFlagText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 获取网络数据
     */
    private class GetMainTopicListAsyncTask extends AsyncTask<Object, Void, Integer> {

        private ArrayList<Rtn_MainTopic1> topicList = null;


        @Override
        protected Integer doInBackground(Object... params) {

            int result = 0;

            if (NetworkStateUtil.getNetworkState() == 0) {//无网络
                result = no_network;
            }
            else {
                String baseUrl = (String) params[0];
                Prm_GetMainTopicListBean paramBean = (Prm_GetMainTopicListBean) params[1];
                String httpMethod = (String) params[2];
                ArrayList<Rtn_MainTopicBean1> mainTopicBeanList = null;
                // For GET, the bean's fields are copied into a string query map; numbers are
                // turned into text with "".
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("UserType", "" + paramBean.getUserType());
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("SchoolID", paramBean.getSchoolID());
                    paramMap.put("DataSort", ""+ paramBean.getDataSort());
                    paramMap.put("PageIndex",""+ paramBean.getPageIndex());
                    paramMap.put("PageSize", ""+ paramBean.getPageSize());

                    mainTopicBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_MainTopicBean1.class);
                }
                else {
                    mainTopicBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_MainTopicBean1.class);
                }
                // A null or empty response is reported as fail; otherwise only the first bean is
                // read.
                if (mainTopicBeanList == null || mainTopicBeanList.size() == 0) {
                    result = fail;
                }
                else {
                    try {
                        Rtn_MainTopicBean1 bean = mainTopicBeanList.get(0);
                        if (bean.getTopicTotalCountModel() != null)
                            mTotalCount =bean.getTopicTotalCountModel().getTotalCount();
                        topicList = bean.getTopicMainList();
                        if (topicList == null || topicList.size() == 0) {
                            result = success_nodata;
                        }
                        else {
                            result = success;
                        }
                    }
                    catch (Exception e) {
                        // Any exception while reading the bean is reported as an empty page, not
                        // as a failure.
                        result = success_nodata;
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread; type 1 marks fetched data so updateList saves it to the
            // cache.
            updateList(result, topicList,1);
        }
    }

    private void updateMainTopicListByNet(int action) {
        mPullAction = action;
        // 连接网络获取论坛首页主题列表
        index = 0;
        // success means the next page: e.g. with mCurrentPageIndex 2, page 3 is requested. Any
        // other action asks for page 1.
        if (action==success){
         index = mCurrentPageIndex+1;
        }else{
            index =1;
        }
        Prm_GetMainTopicListBean paramBean =
                new Prm_GetMainTopicListBean(
                        "getboardtopicpagelist",
                        CurrentUser.UserType,
                        CurrentUser.UserID,
                        CurrentUser.SchoolID,
                        3,
                        index,
                        CommonGlobal.EACH_PAGE_NUMBER);
        String httpMethod = "get";
        // The method is always "get" here, so the task always builds a query map.
        GetMainTopicListAsyncTask asyncTask = new GetMainTopicListAsyncTask();
        asyncTask.execute(ForumGlobal.BASE_URL + "API_Forum_GetIndexPageTopicListForMobile.ashx", paramBean, httpMethod);
    }

    /**
     * 更新列表
     * @param result
     * @param topicList
     * @param type
     */
    private void updateList(Integer result, List<Rtn_MainTopic1> topicList,int type) {
        // Also ends the pull animation and clears mIsRefreshing after handling any result, except
        // once the fragment has detached.
        if (!mIsActivityDestroy) {
            if (result == no_network) {
                // With nothing on screen the error is shown in the empty layout; otherwise a toast
                // leaves the current list visible.
                if (isEmpty(mDataList)){
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR);}
                else
                    toast(R.string.no_network);
            }
            else if (result == success_nodata || result == success) {
                // A page-1 reload discards the old rows, cached or fetched, before the new ones
                // are added.
                if (mPullAction == success_nodata) {
                    //从网络加载最新数据
                    mDataList.clear();
                    mCurrentPageIndex = 1;
                }

                if (result == success_nodata) {//没有更多数据
                    // index above 1 means a later page came back empty; index 1 means page 1
                    // itself was empty, so the empty layout is shown.
                    if (index>1){
                    toast(R.string.forum_no_more);}else{
                    noButton.setErrorType(EmptyLayout.NODATA,R.string.forum_no_item);}

                } else {
                    noButton.setVisibility(View.GONE);
                    // Only appended pages advance the counter; a reload already set it to 1.
                    if (mPullAction == success) {
                    mCurrentPageIndex++;}
                    for (Rtn_MainTopic1 topic : topicList) {
                        mDataList.add(topic);
                    }
                    if (mTotalCount == mDataList.size()) {
                    }
                }
                if(type==1) {
                    // Only network results are cached; the cache holds the whole list, including
                    // appended pages.
                    save2Cache(Rtn_MainTopic1.class, mDataList);
                }
                mListAdapter.notifyDataSetChanged();
                mPullListView.setLastUpdateTime();
            }
            else if (result == fail) {
                if (isEmpty(mDataList)){
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR,R.string.network_timeout);}
                else
                    toast(R.string.refresh_fail);
            }

            mPullListView.onPullRefreshComplete();
            mIsRefreshing = false;
        }
    }

}
