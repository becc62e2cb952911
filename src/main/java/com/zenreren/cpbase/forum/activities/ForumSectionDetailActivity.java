/*
 * Shows the topics of one forum board in a pull-to-refresh list, loaded page by page from a web
 * API. The board ID and name come from the launching intent, and onCreate wires the views, builds
 * the adapter over mDataList and starts an automatic refresh. Each load goes through
 * updateTopicListByNet, which records the pull action and runs GetBoardTopicListAsyncTask. Its
 * result code and topics reach updateList on the main thread, which rebuilds or extends mDataList
 * and the page counter. Results from the topic and create screens, and stick events from EventBus,
 * patch the list in place or trigger a refresh.
 */
package com.zenreren.cpbase.forum.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumBoardListAdapter;
import com.zenreren.cpbase.forum.bean.Prm_GetBoardTopicListBean;
import com.zenreren.cpbase.forum.bean.Rtn_BoardTopic;
import com.zenreren.cpbase.forum.bean.Rtn_BoardTopicBean;
import com.zenreren.cpbase.forum.bean.Rtn_DeleteTopicResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_TopicStickEvent;
import com.zenreren.cpbase.forum.util.ForumNetWorkUtil;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumSectionDetailActivity extends BaseComActivity {

    // 主界面控件
    private ImageView mBackImageView = null;
    private TextView mBarOperateText = null;
    private LinearLayout mSearchLinearLayout = null;
    private PullToRefreshListView mPullToRefreshListView = null;
    private EmptyLayout noButton;
    private PullListView mPullListView = null;
    private ForumBoardListAdapter mListAdapter = null;
    /**
     * Backing list shared with mListAdapter, so any change here needs notifyDataSetChanged to show
     * on screen.
     */
    private ArrayList<Rtn_BoardTopic> mDataList = null;

    /**
     * Number of the last page merged into mDataList; a refresh resets it to 1 and each successful
     * load-more adds 1.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Action of the load in flight, saved by updateTopicListByNet so that updateList knows whether
     * to replace or append.
     */
    private int mPullAction = 0;

    /**
     * Total topic count reported by the server; the pull-up listener compares it with
     * mDataList.size() to decide whether more pages exist.
     */
    private int mTotalCount = 0;
    private String mBoardID = null;
    private String mBoardName = null;

    /**
     * Set before a load starts from onRestart or the pull listeners and cleared at the end of
     * updateList, so those paths skip a new request while one is pending.
     */
    private boolean mIsRefreshing = false;
    private boolean mIsActivityStop = false;
    /**
     * Lets updateList drop a result that arrives after the activity has been destroyed.
     */
    private boolean mIsActivityDestroy = false;
    SlideFloatActionButton createActionButton;
    /**
     * Row index of the topic last opened, read in onActivityResult to patch that row; -1 means no
     * topic has been opened yet.
     */
    int pos = -1;

    boolean isBlackList = false;

    /**
     * Result codes passed from doInBackground to updateList; only their distinctness matters.
     */
    private final int no_network = 0x10;
    private final int success = 0x11;
    private final int success_nodata = 0x12;
    private final int fail = 0x13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before registerListener, because it creates mPullListView and, through
        // initActionBar, the back and operate views that registerListener attaches listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_section_detail_activity);

        findView();
        initDb();
        init();
        registerListener();
    }

    @Override
    protected void onRestart() {
        // Returning to this screen reloads page 1, unless a load is already pending.
        super.onRestart();
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            updateTopicListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
        }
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
        // Clearing the shared list here keeps the adapter from showing stale rows; unregistering
        // stops stick events from reaching a finished activity.
        mDataList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogI(requestCode + " " + resultCode);
        // Request code 1552 is the one used by OnCreadteClick; a newly created topic triggers a
        // full auto refresh so it appears in the list.
        if (requestCode == 1552 && resultCode == ForumGlobal.RESULT_CODE_CREATE_CARD) {//新建帖子返回
            mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);

        }
        // A deleted topic is removed locally by its stored row index instead of reloading; the
        // reply result instead updates the count in place, keeping the old count when the "size"
        // extra is absent.
        if (requestCode == ForumGlobal.REQUEST_CODE_DELETE_TOPIC && resultCode == ForumGlobal.RESULT_CODE_DELETE_CARD && pos != -1) {//删除帖子返回
            mDataList.remove(pos);
            mListAdapter.notifyDataSetChanged();
        } else if (requestCode == ForumGlobal.REQUEST_CODE_DELETE_TOPIC && resultCode == ForumGlobal.RESULT_CODE_REPLY_CARD) {
            if (pos != -1) {
                Rtn_BoardTopic topic=mDataList.get(pos);
                if(null!=data) {
                    topic.setReplyCount(data.getIntExtra("size", topic.getReplyCount()));
                }
                mDataList.set(pos,topic);
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void findView() {

        createActionButton = (SlideFloatActionButton) findViewById(R.id.createActionButton);
        mSearchLinearLayout = (LinearLayout) findViewById(R.id.searchLinearLayout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // The empty layout comes from the base class and is switched between no-data and error
        // states by updateList.
        noButton = getEmptyLayout();
    }

    public void init() {

        showView(createActionButton);
        createActionButton.setOnClickListener(new NoDoubleClickListener() {//显示创建帖子按钮
            @Override
            public void onNoDoubleClick(View v) {
                OnCreadteClick();
            }
        });


        // Registered before mPullListView exists, which is why onReceiveStickEvent checks it for
        // null.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mBoardID = intent.getStringExtra("boardID");
        mBoardName = intent.getStringExtra("boardName");

        initActionBar();

        mDataList = new ArrayList<Rtn_BoardTopic>();
        mPullListView = new PullListView();
        mListAdapter = new ForumBoardListAdapter(this, mDataList, R.layout.forum_listview_item_section_detail_activity);
        mPullListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);
        mPullListView.getListView().setDivider(null);
        // Starts the first load of page 1 after a short delay, through the same pull path that a
        // user gesture uses.
        mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
    }

    public void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());
        mBarOperateText.setOnClickListener(new ViewClickListener());
        mPullListView.setOnItemClickListener(new ListItemClickListener());
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }


    @Override
    public void toast(int msgId) {
        if (!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);

        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);
        ImageView imageView = (ImageView) actionBarView.getView(R.id.searchImage);
        titleText.setText(mBoardName);
        showView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumSectionDetailActivity.this, ForumSearchCardActivity.class);
                startActivity(intent);

            }
        });
    }

    // action 为 17 时加载下一页，其余情况从第一页刷新
    private void updateTopicListByNet(int action) {
        // Example: with two pages already merged, mCurrentPageIndex is 2 and a load-more asks for
        // page 3, while any other action asks for page 1.
        mPullAction = action;
        int pageIndex = 1;
        if (CommonGlobal.PULL_ACTION_TO_LOAD == action) {
            pageIndex = mCurrentPageIndex + 1;
        }
        Prm_GetBoardTopicListBean prmBean = new Prm_GetBoardTopicListBean("getboardtopicpagedata", mBoardID, pageIndex, CommonGlobal.EACH_PAGE_NUMBER);
        String urlString = ForumGlobal.BASE_URL + "API_Forum_GetBoardDetailInfoForMobile.ashx";
        String method = "get";
        GetBoardTopicListAsyncTask task = new GetBoardTopicListAsyncTask();
        // The argument order (URL, parameter bean, method) must match the casts in doInBackground.
        task.execute(urlString, prmBean, method);

    }

    /**
     * Asks the server whether the user is banned before opening the create screen with request
     * code 1552.
     */
    public void OnCreadteClick() {
        new ForumNetWorkUtil(this, new ForumNetWorkUtil.OnBlackGet() {
            @Override
            public void onBlackGetResut(Rtn_DeleteTopicResultBean boardID) {
                // Result 0 opens the create screen with an empty banned-board list; result 1 means
                // the user is banned somewhere, and any other value is treated as a network
                // failure.
                if (boardID.getResult() == 0) {//未在禁言名单中
                    Intent intent = new Intent(thisActivity, ForumCreateCardActivity.class);
                    intent.putExtra("boardname", mBoardName);
                    intent.putExtra("boardid", mBoardID);
                    intent.putExtra("BlackBoardID", "");
                    startActivityForResult(intent, 1552);

                } else if (boardID.getResult() == 1) {//在禁言名单中
                    if (boardID.getBoardID() != null && !boardID.getBoardID().equals("")) {
                        // contains is a plain substring test on the returned board ID string, so
                        // any occurrence of mBoardID in it counts as a ban on this board.
                        if (boardID.getBoardID().contains(mBoardID)) {//在当前板块禁言

                            toast("很抱歉，您已被禁止在“" + mBoardName + "”板块发帖");
                        } else {//不在当前板块禁言---可进入
                            Intent intent = new Intent(thisActivity, ForumCreateCardActivity.class);
                            intent.putExtra("boardname", mBoardName);
                            intent.putExtra("boardid", mBoardID);
                            // The banned board IDs are handed on so the create screen receives
                            // them as the BlackBoardID extra.
                            intent.putExtra("BlackBoardID", boardID.getBoardID());
                            startActivityForResult(intent, 1552);
                        }
                    } else {//未指定板块，即全部禁言
                        toast("很抱歉，您已被禁言");
                    }
                } else {//网络异常
                    toast("网络连接失败");
                }
            }
        });
    }

    private class GetBoardTopicListAsyncTask extends AsyncTask<Object, Void, Integer> {
        private ArrayList<Rtn_BoardTopic> topicList = null;

        ArrayList<Rtn_BoardTopicBean> boardTopicBeanList = null;

        @Override
        protected Integer doInBackground(Object... params) {
            if (NetworkStateUtil.getNetworkState() == 0) {
                return no_network;
            }

            String urlString = (String) params[0];
            Prm_GetBoardTopicListBean prmBean = (Prm_GetBoardTopicListBean) params[1];
            String method = (String) params[2];

            // For "get", the bean fields plus the current user ID are sent as query parameters;
            // any other method posts the bean as a form.
            if ("get".equalsIgnoreCase(method)) {
                HashMap<String, String> hashMapPrm = new HashMap<String, String>();
                hashMapPrm.put("BoardID", prmBean.getBoardID());
                hashMapPrm.put("PageIndex", prmBean.getPageIndex() + "");
                hashMapPrm.put("PageSize", prmBean.getPageSize() + "");
                hashMapPrm.put("UserID", CurrentUser.UserID + "");
                boardTopicBeanList = WebApiUtil.doGet(urlString, hashMapPrm, Rtn_BoardTopicBean.class);
            } else {
                boardTopicBeanList = WebApiUtil.doPostByForm(urlString, prmBean, Rtn_BoardTopicBean.class);
            }

            // A null or empty response counts as failure; otherwise only the first bean is read.
            if (boardTopicBeanList == null || boardTopicBeanList.size() == 0) {
                return fail;
            }

            Rtn_BoardTopicBean rtnBean = boardTopicBeanList.get(0);

            // Total count and blacklist flag are updated only when the server sends the count
            // object, otherwise the previous values stay.
            if (rtnBean.getBoardTopicTotalCount() != null) {
                mTotalCount = rtnBean.getBoardTopicTotalCount().getTotalCount();
                isBlackList = rtnBean.getBoardTopicTotalCount().isIsUserBlackList();
            }
            topicList = rtnBean.getTopicMainForBoardList();
            if (topicList == null || topicList.size() == 0) {
                return success_nodata;
            } else {
                return success;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            updateList(result, topicList, 1);
        }
    }

    private void updateList(Integer result, List<Rtn_BoardTopic> list, int type) {
        // The early return also skips the pull-complete and flag reset below, which no longer
        // matter once the activity is gone.
        if (mIsActivityDestroy) {
            return;
        }

        // Without a network, existing rows stay visible with a toast; only an empty list switches
        // to the network-error layout.
        if (result == no_network) {
            if (isNotEmpty(mDataList)) {
                toast(R.string.no_network);
            } else {
                noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
                hideViewHasSpace(mBarOperateText);
            }
        } else if (result == success_nodata || result == success) {
            // A successful refresh replaces the list even when the page is empty, so a board whose
            // topics were all removed shows the empty layout.
            if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
                mDataList.clear();
                mCurrentPageIndex = 1;
            }

            if (result == success_nodata) {
                // An empty page after a refresh shows the empty layout.
                // An empty load-more page only gives a toast.
                if (CommonGlobal.PULL_ACTION_TO_LOAD == mPullAction) {
                    toast(R.string.forum_no_more);
                } else {
                    noButton.setErrorType(EmptyLayout.NODATA, R.string.forum_no_item);
                }
            } else {
                showView(mSearchLinearLayout);
                showView(mBarOperateText);
                hideViewHasSpace(mBarOperateText);
                noButton.setVisibility(View.GONE);
                // Only a load-more advances the page number; a refresh already set it to 1 above.
                // Example: refresh, then two loads, gives mCurrentPageIndex 3.
                if (CommonGlobal.PULL_ACTION_TO_LOAD == mPullAction) {
                    mCurrentPageIndex++;
                }

                for (Rtn_BoardTopic item : list) {
                    mDataList.add(item);
                }

            }

            //是否已经是加载完所有记录
            if (mTotalCount == mDataList.size()) {
            }

            mListAdapter.notifyDataSetChanged();
            mPullListView.setLastUpdateTime();
            // The blacklist flag from the last response decides whether the operate text is shown,
            // after the list is redrawn.
            if (isBlackList) {
                toast(R.string.forum_blackList);
                hideViewHasSpace(mBarOperateText);
            } else {
                showView(mBarOperateText);
            }
        } else if (result == fail) {
            if (isEmpty(mDataList)) {
                noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
            } else {
                toast(R.string.refresh_fail);
            }
        }
        // Runs for every result code, so the pull indicator always stops and later pulls are
        // accepted again.
        mPullListView.onPullRefreshComplete();
        mIsRefreshing = false;
    }

    // 控件监听类
    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageView:
                    finish();
                    break;
                case R.id.searchLinearLayout:
                    Intent intent = new Intent(ForumSectionDetailActivity.this, ForumSearchCardActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                updateTopicListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // Example: with 25 topics in total and 20 loaded, the next page is requested; with
                // 20 of 20, no task runs, so the flag is cleared here instead of in updateList.
                if (mTotalCount > mDataList.size()) {
                    updateTopicListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
                } else {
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
            // The index is kept so that the result of the detail screen can find this row again.
            pos = position;
            Rtn_BoardTopic rtnTopic = mDataList.get(position);

            Intent intent = new Intent(ForumSectionDetailActivity.this, ForumCardDetailActivity.class);
            intent.putExtra("topicID", rtnTopic.getTopicID());
            intent.putExtra("topicType", rtnTopic.getTopicType());
            intent.putExtra("topicTitle", rtnTopic.getTopicTitle());
            intent.putExtra("topicCreatorID", rtnTopic.getCreatorID());
            intent.putExtra("isStick", rtnTopic.isIsStick());
            intent.putExtra("isForbidReply", rtnTopic.isIsForbidReply());
            intent.putExtra("boardID", mBoardID);
            // Using REQUEST_CODE_DELETE_TOPIC lets onActivityResult tell apart delete and reply
            // results coming back from this screen.
            startActivityForResult(intent, ForumGlobal.REQUEST_CODE_DELETE_TOPIC);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStickEvent(Rtn_TopicStickEvent stickEvent) {
        if (mPullListView != null) {
            mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
        }
    }

    private class ListBaseAdapter extends CommonBaseAdapter<Rtn_BoardTopic> {

        public ListBaseAdapter(Context context, ArrayList<Rtn_BoardTopic> dataList, int layoutItemID) {
            super(context, dataList, layoutItemID);
        }

        @Override
        public void convert(ViewHolder holder, Rtn_BoardTopic item, int position) {

            TextView typeFlagText = (TextView) holder.getView(R.id.typeFlagText);
            TextView titleText = (TextView) holder.getView(R.id.titleText);
            TextView personText = (TextView) holder.getView(R.id.personText);
            TextView replyCountText = (TextView) holder.getView(R.id.replyCountText);
            TextView goodFlagText = (TextView) holder.getView(R.id.goodFlagText);
            TextView topFlagText = (TextView) holder.getView(R.id.topFlagText);
            TextView timeText = (TextView) holder.getView(R.id.timeText);
            TextView sectionText = (TextView) holder.getView(R.id.sectionText);
            TextView lookCountText = (TextView) holder.getView(R.id.lookCountText);
            TextView replyTimeText = (TextView) holder.getView(R.id.replyTimeText);
            TextView name = (TextView) holder.getView(R.id.content);
            RoundImageView head = (RoundImageView) holder.getView(R.id.head);
            lookCountText.setText(item.getScanCount());
            // An empty or null reply time shows the no-reply placeholder text instead of a blank
            // field.
            if (TextUtils.isEmpty(item.getReplyTime())) {
                replyTimeText.setText("暂无回帖");
            } else {
                replyTimeText.setText(item.getReplyTime());
            }
            personText.setText(item.getCreatorName());
            ImageUtil.displayHead(head, item.getCreatorHeadPath());

            // The section label is hidden but still gets its background, so only its visibility
            // would need changing to show it.
            hideView(sectionText);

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
            // Concatenating with "" passes the count as text; setText with a bare int would treat
            // it as a string resource ID.
            replyCountText.setText("" + item.getReplyCount());

            // Hot and stick flags are both set explicitly to VISIBLE or GONE, because recycled
            // rows may still carry the state of an earlier topic.
            if (item.isIsHot()) {
                goodFlagText.setVisibility(View.VISIBLE);
            } else {
                goodFlagText.setVisibility(View.GONE);
            }

            if (item.isIsStick()) {
                topFlagText.setVisibility(View.VISIBLE);
            } else {
                topFlagText.setVisibility(View.GONE);
            }

        }
    }

    public abstract class NoDoubleClickListener implements View.OnClickListener {

        /**
         * Minimum gap in milliseconds between two accepted clicks on the same listener instance.
         */
        private int MIN_CLICK_DELAY_TIME = 2000;
        private long lastClickTime = 0;

        public abstract void onNoDoubleClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }

        }
    }
}
