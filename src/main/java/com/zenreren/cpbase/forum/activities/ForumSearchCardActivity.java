/*
 * Searches forum topics by keyword and can limit the search to one board that the user picks from
 * a popup grid. During onCreate the action bar with the search field is built, a pull-to-refresh
 * list is attached to mDataList, and the user's boards are requested. The search button and list
 * pulls call updateTopicListByNet, which starts SearchTopicListAsyncTask; its onPostExecute either
 * replaces or extends mDataList, depending on mPullAction. The fields mCurrentPageIndex, index,
 * mTotalCount and the flags mIsRefreshing and mIsClickSearch are shared between the listeners and
 * the tasks, and they stop requests from overlapping. Tapping a result opens
 * ForumCardDetailActivity with that topic's fields.
 */
package com.zenreren.cpbase.forum.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumSearchAdapter;
import com.zenreren.cpbase.forum.adapter.ForumSearchListAdapter;
import com.zenreren.cpbase.forum.bean.Prm_GetForumBoardListBean;
import com.zenreren.cpbase.forum.bean.Prm_SearchTopicBean;
import com.zenreren.cpbase.forum.bean.Rtn_ForumBoard;
import com.zenreren.cpbase.forum.bean.Rtn_ForumBoardBean;
import com.zenreren.cpbase.forum.bean.Rtn_SearchTopic;
import com.zenreren.cpbase.forum.bean.Rtn_SearchTopicBean;
import com.zenreren.cpbase.forum.view.SearchPopWindow;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.adapter.RecyclerSpace;
import com.zenreren.cpbase.questionnaire.view.CommonDialog;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.tencent.open.utils.Global;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : 帖子搜索界面
 */

public class ForumSearchCardActivity extends BaseComActivity {

    /**
     * Page number of the request in flight. updateTopicListByNet sets it, and onPostExecute reads
     * it to tell "no more pages" apart from "no results at all".
     */
    int index;

    private ImageView mBackImageView = null;
    private EditText mSearchText = null;
    private Button mSearchButton = null;

    private PullToRefreshListView mPullToRefreshListView = null;
    private PullListView mPullListView = null;

    private ForumSearchListAdapter mListAdapter = null;
    private ArrayList<Rtn_SearchTopic> mDataList = null;
    private EmptyLayout noButton;
    /**
     * Last page merged into mDataList. A pull-down result resets it to 1, and it grows only when a
     * pull-up returns rows.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Action of the latest request. onPostExecute reads it to decide between clearing and
     * appending.
     */
    private int mPullAction = 0;
    /**
     * Total reported by the server. It is written on the background thread, and pull-up compares
     * it with mDataList.size() to decide whether another page exists.
     */
    private int mTotalCount = 0;

    /**
     * Trimmed text captured when search is tapped. Pulls do nothing while it is null or empty, so
     * the list cannot refresh before the first search.
     */
    private String mCurrentSearchKey = null;
    private boolean mIsClickSearch = false; //点击搜索标识
    private boolean mIsRefreshing = false;  //刷新中标识（包括下拉和上拉）
    /**
     * Set between onStop and onStart. toast() checks it so that no messages appear while the
     * activity is not visible.
     */
    private boolean mIsActivityStop = false;
    /**
     * Set in onDestroy. Both tasks check it so that a late result does not touch the views.
     */
    private boolean mIsActivityDestroy = false;
    SearchPopWindow searchpopWindow;
    /**
     * Filled in step with mBoardList, so a position in the popup grid refers to the same board in
     * both lists.
     */
    private ArrayList<String> mBoardNameList = new ArrayList<>();
    private ArrayList<Rtn_ForumBoard> mBoardList = new ArrayList<>();
    /**
     * Sent as BoardID on every search. It stays an empty string until a board is picked.
     */
    String selectedSectionId = "";
    TextView section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_search_card_activity);

        // This order matters: registerListener uses mBackImageView, mSearchButton and
        // mPullListView, and init assigns all three through initActionBar and its own body.
        findView();
        init();
        registerListener();

    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsActivityDestroy = true;
        // A task that finishes after this point returns early in onPostExecute because
        // mIsActivityDestroy is already true.
        mDataList.clear();
    }

    private void findView() {

        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pullToRefreshListView);
        // Empty/error layout for the list. It shows the no-network, timeout and no-data states
        // when there are no rows to display.
        noButton = getEmptyLayout(1);
    }

    private void init() {
        initActionBar();

        mDataList = new ArrayList<Rtn_SearchTopic>();

        mPullListView = new PullListView();
        // The adapter is given mDataList itself. Changes made to mDataList followed by
        // notifyDataSetChanged are what refresh the list.
        mListAdapter = new ForumSearchListAdapter(ForumSearchCardActivity.this, mDataList, R.layout.forum_listview_item_section_detail_activity);
        mPullListView.setView(
                mPullToRefreshListView,
                null,
                getEmptyHeadView(),
                mListAdapter, true, true
        );
        mPullListView.getListView().setDivider(null);
        searchpopWindow = new SearchPopWindow(this);
        // Boards load only once, here. If the popup opens before the response arrives, its grid is
        // empty.
        getBoardListByNet();
    }

    private void registerListener() {

        mBackImageView.setOnClickListener(new ViewClickListener());
        mSearchButton.setOnClickListener(new ViewClickListener());

        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
        mPullListView.setOnItemClickListener(new ListItemClickListener());
    }

    /*Toast消息提示*/
    @Override
    public void toast(int msgId) {
        // Toasts are dropped while the activity is stopped.
        if (!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {

        ActionBarView actionBar = new ActionBarView();
        actionBar.createActionBar(ForumSearchCardActivity.this, R.layout.forum_search);

        mBackImageView = (ImageView) actionBar.getView(R.id.backImageView);
        mSearchText = (EditText) actionBar.getView(R.id.searchText);
        mSearchText.setHint("请输入帖子标题");
        mSearchButton = (Button) actionBar.getView(R.id.searchButton);
        // Tapping the board label opens the board picker. A choice updates this label and
        // selectedSectionId.
        section = ((TextView) actionBar.getView(R.id.search_section));
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSectionPop(v);
            }
        });
    }

    /**
     * 将搜索到的列表拿到列表展示数据
     *
     * @param action
     */
    private void updateTopicListByNet(int action) {

        mPullAction = action;

        index = 0;
        // Pull-up asks for the page after the last one loaded; for example, mCurrentPageIndex 2
        // gives index 3. Any other action asks for page 1.
        if (action == ListPullRefreshListener.ACTION_PULL_UP_REFRESH) {
            index = mCurrentPageIndex + 1;
        } else {
            index = 1;
        }
        // The search key passes through getEncoderString before it is sent. The page size comes
        // from CommonGlobal.EACH_PAGE_NUMBER.
        Prm_SearchTopicBean paramBean = new Prm_SearchTopicBean(
                "searchtopicbykey",
                CurrentUser.UserType,
                getEncoderString(mCurrentSearchKey),
                index,
                CommonGlobal.EACH_PAGE_NUMBER
        );
        String httpMethod = "get";
        // Arguments must be in the order URL, bean, HTTP method, because doInBackground casts
        // params[0..2] in that order.
        new SearchTopicListAsyncTask().execute(
                ForumGlobal.BASE_URL + "API_Forum_GetSearchTopicListForMobile.ashx",
                paramBean,
                httpMethod
        );

    }

    /**
     * 联网搜索论坛版块
     */
    public void getBoardListByNet() {

        // Page 1 with a page size of 1000, so a single request returns up to 1000 boards.
        Prm_GetForumBoardListBean paramBean = new Prm_GetForumBoardListBean(
                "getuserboardpagedata",
                CurrentUser.SchoolID,
                CurrentUser.UserID,
                CurrentUser.UserType,
                1,
                1000
        );
        String httpMethod = "get";

        new GetForumBoardListAsyncTask().execute(
                ForumGlobal.BASE_URL + "API_Forum_GetUserBoardListForMobile.ashx", paramBean, httpMethod
        );
    }

    public void showSectionPop(View v) {
        View mMenuView = getLayoutInflater().inflate(R.layout.forum_search_pop, null);
        // Full-screen popup. Being focusable and outside-touchable, together with the background
        // drawable, lets touches outside the content close it.
        final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Below Android N the popup drops down from v. From N onward the showAsDropDown helper
        // receives v's screen position, shifted down by half of v's height.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(v);
        } else {
            showAsDropDown(popupWindow, v, location[0], location[1] + v.getHeight() / 2);
        }
        RecyclerView recyclerview = (RecyclerView) mMenuView.findViewById(R.id.recyclerview);
        // Board names are laid out in a two-column grid separated by a 1-pixel divider.
        recyclerview.setLayoutManager(new GridLayoutManager(Global.getContext(), 2));
        ForumSearchAdapter forumSearchAdapter = new ForumSearchAdapter(this, mBoardNameList);
        recyclerview.setAdapter(forumSearchAdapter);
        recyclerview.addItemDecoration(new RecyclerSpace(1, getResources().getColor(R.color.color_ededed)));
        forumSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes both parallel lists. The label shows the name, and
                // selectedSectionId takes the matching BoardID that the next search will use.
                if (isNotEmpty(mBoardNameList)) {
                    section.setText(mBoardNameList.get(position));
                    selectedSectionId = mBoardList.get(position).getBoardID();
                }
                popupWindow.dismiss();
            }
        });
        // Any touch that is released on the popup's root view closes the popup. Returning true
        // consumes the event.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.recyclerview).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * 请求板块列表信息
     */
    private class GetForumBoardListAsyncTask extends AsyncTask<Object, Void, Integer> {

        /**
         * Result codes local to this task. They have the same values as those in
         * SearchTopicListAsyncTask, but each task compares only its own.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int success_nodata = 18;
        private final int fail = 19;

        private ArrayList<Rtn_ForumBoard> boardList = null;

        @Override
        protected Integer doInBackground(Object... params) {

            //检测网络状态
            if (NetworkStateUtil.getNetworkState() == 0) {
                return no_network;
            }

            String baseUrl = (String) params[0];
            Prm_GetForumBoardListBean paramBean = (Prm_GetForumBoardListBean) params[1];
            String httpMethod = (String) params[2];

            //执行HTTP接口
            ArrayList<Rtn_ForumBoardBean> forumBoardBeanList;

            // With "get", the bean's fields are sent as a parameter map. Any other method posts
            // the bean as a form.
            if ("get".equalsIgnoreCase(httpMethod)) {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("Method", paramBean.getMethod());
                paramMap.put("SchoolID", paramBean.getSchoolID());
                paramMap.put("UserID", paramBean.getUserID());
                paramMap.put("UserType", "" + paramBean.getUserType());
                paramMap.put("PageIndex", "" + paramBean.getPageIndex());
                paramMap.put("PageSize", "" + paramBean.getPageSize());

                forumBoardBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_ForumBoardBean.class);
            } else {
                forumBoardBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_ForumBoardBean.class);
            }

            // A null or empty response counts as failure. Only the first element of the response
            // is read.
            if (forumBoardBeanList == null || forumBoardBeanList.size() == 0) {
                return fail;
            }

            Rtn_ForumBoardBean tmpBean = forumBoardBeanList.get(0);
            boardList = tmpBean.getUserBoardPageList();

            if (boardList == null || boardList.size() == 0) {
                return success_nodata;
            } else {
                return success;
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            // After destroy the result is ignored, so no toast or dialog appears.
            if (mIsActivityDestroy) {
                return;
            }

            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == success_nodata || result == success) {
                if (result == success_nodata) {
                    // With no boards available, a dialog that cannot be cancelled appears.
                    // Confirming it closes this activity, and its cancel callback does nothing.
                    CommonDialog.showDialog(1, thisActivity, "暂无可选版块，请在pc端创建或联系管理员", null, "确定", new CommonDialog.OnAlertClickListener() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    }).setCancelable(false);
                } else {
                    // Names and boards are appended to both lists in the same loop, which keeps
                    // their positions aligned for the popup.
                    for (Rtn_ForumBoard rtnObj : boardList) {
                        mBoardNameList.add(rtnObj.getBoardName());
                        mBoardList.add(rtnObj);
                    }
                }

            } else if (result == fail) {
                toast(R.string.forum_get_section_fail);
            }
        }
    }

    /**
     * 请求列表异步任务
     */
    private class SearchTopicListAsyncTask extends AsyncTask<Object, Void, Integer> {

        private final int no_network = 16;
        private final int success = 17;
        private final int success_nodata = 18;
        private final int fail = 19;

        private ArrayList<Rtn_SearchTopic> topicList = null;

        @Override
        protected void onPreExecute() {
            // The progress dialog is dismissed first thing in onPostExecute, even when the
            // activity has been destroyed.
            showProgressDialog("搜索中...");
        }

        @Override
        protected Integer doInBackground(Object... params) {

            //检测网络状态
            if (NetworkStateUtil.getNetworkState() == 0) {
                return no_network;
            }

            String baseUrl = (String) params[0];
            Prm_SearchTopicBean paramBean = (Prm_SearchTopicBean) params[1];
            String httpMethod = (String) params[2];

            //执行HTTP接口
            ArrayList<Rtn_SearchTopicBean> searchTopicBeanList;

            if ("get".equalsIgnoreCase(httpMethod)) {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                // With "get", the map carries the bean fields plus SchoolID, BoardID and UserID
                // from shared state. The posted form sends only the bean.
                paramMap.put("UserType", "" + paramBean.getUserType());
                paramMap.put("SearchKey", paramBean.getSearchKey());
                paramMap.put("PageIndex", "" + paramBean.getPageIndex());
                paramMap.put("PageSize", "" + paramBean.getPageSize());
                paramMap.put("SchoolID",CurrentUser.SchoolID);
                paramMap.put("BoardID",""+selectedSectionId);
                // SearchType comes from the launching intent. Only 1 and 2 are forwarded, and any
                // other value, including the default 0, omits the parameter.
                if (getIntent().getIntExtra("searchType",0) ==1) {

                    paramMap.put("SearchType","1");
                }else if (getIntent().getIntExtra("searchType",0) ==2) {

                    paramMap.put("SearchType","2");
                }
                paramMap.put("UserID",CurrentUser.UserID);
                Log.i("laodaye", "doInBackground: "+baseUrl);
                searchTopicBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_SearchTopicBean.class);
            } else {
                searchTopicBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_SearchTopicBean.class);
            }

            if (searchTopicBeanList == null || searchTopicBeanList.size() == 0) {
                return fail;
            }

            Rtn_SearchTopicBean tmpBean = searchTopicBeanList.get(0);

            if (tmpBean.getTopicTotalCountModel() != null) {
                // mTotalCount changes only when the response includes the count model; otherwise
                // it keeps its previous value.
                mTotalCount = tmpBean.getTopicTotalCountModel().getTotalCount();
            }

            topicList = tmpBean.getSearchTopicMainList();

            if (topicList == null || topicList.size() == 0) {
                return success_nodata;
            } else {
                return success;
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            dismissProgressDialog();
            if (mIsActivityDestroy) {
                return;
            }

            if (result == no_network) {
                if (isEmpty(mDataList)) {
                    /**设置无网络提示*/
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    toast(R.string.no_network);
                }
            } else if (result == success_nodata || result == success) {

                // A pull-down clears the list and resets the page before merging, even when no
                // rows come back, so a new search with no hits leaves the list empty.
                if (mPullAction == ListPullRefreshListener.ACTION_PULL_DOWN_REFRESH) {
                    mDataList.clear();
                    mCurrentPageIndex = 1;
                }

                if (result == success_nodata) {
                    // Index above 1 means a pull-up found nothing more, which gives a toast. An
                    // empty page 1 shows the no-data layout instead.
                    if (index > 1) {
                        toast(R.string.forum_no_more);
                    } else {
                        noButton.setErrorType(EmptyLayout.NODATA,"暂无帖子");
                    }
                } else {
                    noButton.setVisibility(View.GONE);
                    // The page counter advances only for a pull-up that returned rows. For
                    // example, loading page 3 after page 2 sets mCurrentPageIndex to 3.
                    if (mPullAction == ListPullRefreshListener.ACTION_PULL_UP_REFRESH) {
                        mCurrentPageIndex++;
                    }

                    for (Rtn_SearchTopic obj : topicList) {
                        mDataList.add(obj);
                    }
                }

                if (mTotalCount == mDataList.size()) {
                }

                // mDataList is the adapter's own list, so this redraws the rows merged above.
                mListAdapter.notifyDataSetChanged();

                mPullListView.setLastUpdateTime();

            } else if (result == fail) {
                if (isEmpty(mDataList)) {
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
                } else {
                    toast(R.string.refresh_fail);
                }
            }

            // Reached for every result unless the activity was destroyed. It stops the pull
            // animation and clears both flags so that another search or pull can start.
            mPullListView.onPullRefreshComplete();
            mIsClickSearch = false;
            mIsRefreshing = false;
        }
    }

    /**
     * 列表上下拉刷新事件
     */
    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

        /**
         * Passed to updateTopicListByNet and compared against mPullAction. Pull-down means
         * "replace with page 1", and pull-up means "append the next page".
         */
        public final static int ACTION_PULL_DOWN_REFRESH = 18; //下拉刷新动作
        public final static int ACTION_PULL_UP_REFRESH = 17; //上拉刷新动作

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull is ignored while a request is running or before a search key exists; the
            // animation is simply completed.
            if (!mIsRefreshing && mCurrentSearchKey != null && !"".equals(mCurrentSearchKey)) {
                mIsRefreshing = true;
                updateTopicListByNet(ACTION_PULL_DOWN_REFRESH);
            } else {
                mPullListView.onPullRefreshComplete();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing && mCurrentSearchKey != null && !"".equals(mCurrentSearchKey)) {
                mIsRefreshing = true;
                // More pages are requested only while the server total is above the loaded count.
                // For example, total 25 with 20 loaded makes a request, while total 20 toasts "no
                // more" and clears mIsRefreshing here because no task will.
                if (mTotalCount > mDataList.size()) {
                    updateTopicListByNet(ACTION_PULL_UP_REFRESH);
                } else {
                    mPullListView.onPullUpRefreshComplete();
                    toast(R.string.forum_no_more);
                    mIsRefreshing = false;
                }
            } else {
                mPullListView.onPullRefreshComplete();
            }
        }
    }

    /**
     * ListView Item点击事件
     */
    private class ListItemClickListener implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is read straight from mDataList.
            Rtn_SearchTopic rtnTopic = mDataList.get(position);

            Intent intent = new Intent(ForumSearchCardActivity.this, ForumCardDetailActivity.class);
            // The detail screen receives the topic's id, type, title, creator id and
            // reply-forbidden flag as extras.
            intent.putExtra("topicID", rtnTopic.getTopicID());
            intent.putExtra("topicType", rtnTopic.getTopicType());
            intent.putExtra("topicTitle", rtnTopic.getTopicTitle());
            intent.putExtra("topicCreatorID", rtnTopic.getCreatorID());
            intent.putExtra("isForbidReply", rtnTopic.isIsForbidReply());

            ForumSearchCardActivity.this.startActivity(intent);
        }
    }

    /**
     * View点击事件
     */
    private class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.backImageView:     //返回按钮
                    ForumSearchCardActivity.this.finish();
                    break;

                case R.id.searchButton: //搜索按钮

                    // The key is trimmed. A blank key shows a toast and returns without changing
                    // any flag.
                    mCurrentSearchKey = mSearchText.getText().toString().trim();

                    if ("".equals(mCurrentSearchKey)) {
                        toast(R.string.forum_please_input_key);
                        return;
                    }

                    // A search needs both flags clear. It always runs as a pull-down, so it
                    // replaces the list with page 1 of the new key.
                    if (!mIsClickSearch && !mIsRefreshing) {
                        mIsClickSearch = true;
                        mIsRefreshing = true;
                        updateTopicListByNet(ListPullRefreshListener.ACTION_PULL_DOWN_REFRESH);
                    } else {
                        toast(R.string.forum_is_doing_to_search);
                    }
                    break;
            }
        }
    }
}
