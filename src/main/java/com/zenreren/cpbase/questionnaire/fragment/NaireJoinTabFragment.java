/*
 * Shows the surveys returned for CurrentUser.UserID as a paged pull-to-refresh list. On creation,
 * init shows rows cached in dbUtils and then reloads page one from the network; in search mode it
 * auto-pulls instead. Pull-down and pull-up call updateJoinListByNet, GetJoinNaireListAsyncTask
 * fetches off the UI thread, and updateList merges the result into mDataList. Those steps share
 * mPullAction, mCurrentPageIndex, mTotalCount and mIsRefreshing, and mIsRefreshing allows only one
 * load at a time. Tapping a row opens NaireDoSurveyActivity for a result, and onActivityResult
 * patches or removes that row before reloading.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.notice.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.questionnaire.activities.NaireDoSurveyActivity;
import com.zenreren.cpbase.questionnaire.bean.Prm_DeleteSurveyBean;
import com.zenreren.cpbase.questionnaire.bean.Prm_GetJoinSurveyListBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_JoinSurvey;
import com.zenreren.cpbase.questionnaire.bean.Rtn_JoinSurveyBean;
import com.zenreren.cpbase.utils.DateFormatUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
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

/**
 * The status codes no_network, success, success_nodata and fail also act as request actions:
 * success means load the next page, and success_nodata means start over at page one.
 */
public class NaireJoinTabFragment extends BaseComFragment
{
    /**
     * 表示没有网络，无法获取数据
     */
    private final int no_network = 0x10;

    /**
     * 标识通过网络获取数据成功
     */
    private final int success = 0x11;

    /**
     * 通过网络访问，获取到空数据
     */
    private final int success_nodata = 0x12;

    /**
     * 表示通过网络获取数据失败
     */
    private final int fail = 0x13;

    /**
     * 搜索栏
     */
    private LinearLayout mSearchLinearLayout;

    /**
     * 空数据提示视图
     */
    EmptyLayout noButton;

    /**
     * 下拉刷新
     */
    private PullToRefreshListView mPullToRefreshListView = null;

    /**
     * 添加左滑事件
     */
    private PullSlideListView mPullSlideListView = null;

    /**
     * 列表适配器
     */
    private ListBaseAdapter mListAdapter = null;

    /**
     * 列表数据
     */
    private ArrayList<Rtn_JoinSurvey> mDataList = null;

    /**
     * 当前页数
     */
    private int mCurrentPageIndex = 0;

    /**
     * 当前的刷新操作
     */
    private int mPullAction = 0;

    /**
     * 列表中项目条目总数
     */
    private int mTotalCount = 0;

    /**
     * 表示正在刷新
     */
    private boolean mIsRefreshing = false;

    /**
     * Activity是否处于onStop状态
     */
    private boolean mIsActivityStop = false;

    /**
     * Activity是否被销毁
     */
    private boolean mIsActivityDestroy = false;

    /**
     * Index of the row opened most recently for answering, so onActivityResult knows which row
     * gets the returned finish rate; it stays -1 until the first tap.
     */
    int pos = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with a null parent means the XML root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.notice_tab_fragment, null);
        // Order matters: findView supplies mPullToRefreshListView to init's setView call, and
        // registerListener needs the mPullSlideListView that init creates.
        findView(view);
        init();
        registerListener();
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        mIsActivityStop = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // While this flag is set, toast() drops its messages.
        mIsActivityStop = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is set, updateList and the delete task's onPostExecute stop touching views and
        // the list when a request finishes late.
        mIsActivityDestroy = true;
        mDataList.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles returns from NaireDoSurveyActivity. The finish rate is a fraction that is
        // written into the row recorded in pos.
        if (requestCode == NaireGlobal.REQUEST_CODE_REFRESH_JOIN && resultCode == 275) { // 如果从答卷页面回来的
            if (pos != -1 && isNotEmpty(mDataList) && data != null) {
                float rate = data.getFloatExtra("finishRate", 0f);
                // Updating the existing bean lets the adapter show the new progress at once,
                // before the reload at the end of this method replaces the list.
                mDataList.get(pos).setRpdStatus(rate); // 更新完成进度
                mListAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == NaireGlobal.REQUEST_CODE_REFRESH_JOIN && resultCode == NaireGlobal.RESULT_CODE_REFRESH_JOIN) { // 撤销了答卷
            if (data != null && isNotEmpty(mDataList)) {
                String surveyID = data.getStringExtra("surveyID");
                // Removes the first row whose ID matches. The break ends the for-each right after
                // remove, so the iterator never advances over a modified list and throws
                // ConcurrentModificationException.
                for (Rtn_JoinSurvey rtnSurvey : mDataList) {
                    if (rtnSurvey.getSurveyID().equals(surveyID)) {
                        mDataList.remove(rtnSurvey);
                        break;
                    }
                }
                mListAdapter.notifyDataSetChanged();
                // Writes the shortened list to the cache so a later start does not bring the
                // withdrawn survey back.
                saveToDb();
            }
        }
        // Runs for every result, whatever the request and result codes, reloading from page one;
        // the local edits above show until it completes.
        updateJoinListByNet(success_nodata);
    }

    private void saveToDb() {
        try {
            // Replaces the whole cached table with the current list instead of merging, so the
            // cache holds exactly what is displayed. Any exception is only printed, and then the
            // empty-view check is skipped.
            dbUtils.deleteAll(Rtn_JoinSurvey.class);
            dbUtils.saveAll(mDataList);
            if (mDataList == null || mDataList.isEmpty())
                showView(noButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找View
     *
     * @param view
     */
    private void findView(View view)
    {
        mPullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pullToRefreshListView);
        noButton = getEmptyLayout(1);
        mSearchLinearLayout = (LinearLayout) view.findViewById(R.id.searchLinearLayout);
    }

    /**
     * 初始化
     */
    private void init()
    {
    	initDb();
        // The fragment never reassigns this list and shares it with the adapter, so every later
        // change is made in place and picked up by notifyDataSetChanged.
        mDataList = new ArrayList<Rtn_JoinSurvey>();

        // 创建左滑列表对象
        mPullSlideListView = new PullSlideListView();

        // 创建自定义的列表适配器
        mListAdapter = new ListBaseAdapter(getActivity(),
                mDataList,
                R.layout.naire_listview_item_join_tab_fragment,
                R.layout.common_slide_content);

        // 设置左滑列表
        mPullSlideListView.setView(mPullToRefreshListView,
                null, // 若不需要添加默认提示视图，则值为null
                getEmptyHeadView(),
                mListAdapter,
                true, true); // 若不需要下拉提示，则值为false
        try {
            // Search mode, with openType set to 1, skips the cache and starts a pull refresh after
            // the auto-refresh delay.
            if (getArguments() != null && getArguments().containsKey("openType") && getArguments().getInt("openType") == 1) {
                mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
            } else {
                // If the cache returns null, the auto pull in the else branch loads the data
                // instead.
                List<Rtn_JoinSurvey> cacheList = dbUtils.findAll(Rtn_JoinSurvey.class);
                if (cacheList != null) {
                    // mPullAction is still 0 here, so updateList neither clears the list nor
                    // advances mCurrentPageIndex. The cached rows are simply appended and the page
                    // index stays 0 until the network reload sets it to 1.
                    updateList(success, cacheList, 0, 1);
                    // This is set after updateList, which clears the flag, so that pulls are
                    // ignored until the background reload below completes.
                    mIsRefreshing = true;
                    updateJoinListByNet(success_nodata);
                } else
                    mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);}
        } catch (Exception e) {
            e.printStackTrace();
            // If the cache cannot be read, page one is loaded directly from the network.
            refreshListLigtly();
        }
        mPullSlideListView.getListView().setDivider(null);
        NaireJoinTabFragment.this.LogI(isSearch() + "");
    }

    /**
     * Search mode is true only when the arguments carry openType 1. updateList, the fetch task and
     * init all rely on this check.
     */
    boolean isSearch() {
        return getArguments() != null && getArguments().containsKey("openType") && getArguments().getInt("openType") == 1;
    }

    /**
     * 注册监听器
     */
    private void registerListener()
    {
        // 注册列表项点击事件
        mPullSlideListView.setOnItemClickListener(new ListItemClickListener());

        // 注册列表下拉上拉刷新事件
        mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    @Override
    public void toast(int msgId)
    {
        // Messages are shown only while the fragment is not stopped, and they use the application
        // context.
        if (!mIsActivityStop)
            ToastUtil.toast(getActivity().getApplicationContext(), msgId);
    }

    /**
     * action is success to fetch the page after mCurrentPageIndex, or success_nodata to request
     * page one. It is stored in mPullAction, which updateList later reads to decide whether to
     * clear the list or advance the page index.
     */
    public void updateJoinListByNet(int action)
    {

        // 记录当前的操作
        mPullAction = action;

        // 处理页码问题
        int index = 1;
        // Example: with mCurrentPageIndex 2, a success action requests page 3, while any other
        // action requests page 1.
        if (action == success)
            index = mCurrentPageIndex + 1;

        /** 从网络获取数据，封装请求链接参数 */
        String baseUrl = CommonGlobal.mWebBaseUrl
                + "PsnInfo/Questionnaire/Interface/API_Qtn_GetPartakeSurveyListForMobile.ashx";
        // Each request asks for CommonGlobal.EACH_PAGE_NUMBER rows of the given page for the
        // current user.
        Prm_GetJoinSurveyListBean bean = new Prm_GetJoinSurveyListBean(
                CurrentUser.UserID,
                index,
                CommonGlobal.EACH_PAGE_NUMBER);
        String httpMethod = "get";

        // 启动异步任务，通过网络获取数据
        GetJoinNaireListAsyncTask task = new GetJoinNaireListAsyncTask();
        // The order of the arguments (URL, bean, method) must match the casts of params[0..2] in
        // doInBackground.
        task.execute(baseUrl, bean, httpMethod);
    }

    /**
     * Callers must pass at least one ID, because the trailing separator is removed by index. The
     * IDs are joined with '|', so "a" and "b" become "a|b".
     */
    private void deleteNairesByNet(String...surveyIDs)
    {
        StringBuilder builder = new StringBuilder();
        for (String surveyID : surveyIDs)
            builder.append(surveyID).append("|");
        builder.deleteCharAt(builder.length()-1);

        /** 封装请求参数 */
        String baseUrl = CommonGlobal.mWebBaseUrl
                + "PsnInfo/Questionnaire/Interface/API_Qtn_DeletePartakeSurvey.ashx";
        Prm_DeleteSurveyBean bean = new Prm_DeleteSurveyBean(
                NaireGlobal.SAFE_CODE,
                NaireGlobal.SYS_ID,
                CurrentUser.UserID,
                builder.toString());
        String httpMethod = "post";

        DeleteNaireAsyncTask task = new DeleteNaireAsyncTask();
        // The task receives the URL, bean and method in the order its doInBackground casts them.
        task.execute(baseUrl, bean, httpMethod);
    }

    /**
     * 更新条目数据
     *
     * @param result
     * @param naireList
     */
    private void updateList(Integer result, List<Rtn_JoinSurvey> naireList, int type, int page)
    {
        // Called on the UI thread, either from onPostExecute or with cached rows from init, and it
        // does nothing once the fragment is detached. result chooses the branch, type is passed on
        // to save2Cache, and page is the page index the request used.
        if (!mIsActivityDestroy)
        {
            // 根据请求结果，进行相应的处理
            if (result == no_network) // 无网络
            {
                // Without a network, rows already on screen are kept and a toast is shown; if
                // there are no rows, the empty layout shows a network error instead.
                if (isNotEmpty(mDataList))
                    toast(R.string.no_network);
                else
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
            else if (result == success_nodata || result == success) // 获取数据成功
            {


                // A reload from page one clears the rows and resets the index before anything is
                // added, so pages are not duplicated. This happens even when the result is empty,
                // which leaves the list empty.
                if (mPullAction == success_nodata) // 如果是下拉刷新从头读取
                {
                    mDataList.clear();
                    mCurrentPageIndex = 1;
                }

                // This runs for both a successful and an empty result, before any rows are added
                // below.
                save2Cache(Rtn_JoinSurvey.class, naireList, type);

                if (result == success_nodata)
                {
                    // An empty result only triggers a toast in search mode. Otherwise, a page
                    // above 1 means paging went past the end: for example, an empty page 3 shows
                    // the no-more toast and keeps the rows. An empty page 1 shows the empty
                    // layout.
                    if (isSearch())
                        toast(R.string.naire_search_no_data);
                    else {
                        if (page > 1)
                            toast(R.string.naire_no_more);
                        else
                            noButton.setErrorType(EmptyLayout.NODATA, R.string.naire_no_received);
                    }
                }
                else
                {
                    // Rows have arrived, so the empty-data view is hidden.
                    noButton.setVisibility(View.GONE);

                    // The index advances only after a next-page load; a reload has already set it
                    // to 1 above. Example: after a reload the index is 1, a pull-up requests page
                    // 2, and a successful response moves the index to 2.
                    if (mPullAction == success)
                        mCurrentPageIndex++;

                    for (Rtn_JoinSurvey bean : naireList)
                    {
                        // createTime values containing 'T' are reformatted through
                        // DateFormatUtil.complexFormat before the bean joins the list; other
                        // values are kept unchanged.
                        if (bean.getCreateTime().contains("T"))
                            bean.setCreateTime(DateFormatUtil.complexFormat(bean.getCreateTime()));
                        mDataList.add(bean);
                    }
                }
                if (mTotalCount == mDataList.size())
                {
                }

                mListAdapter.notifyDataSetChanged(); // 列表数据发生改变，重新刷新列表

                mPullSlideListView.setLastUpdateTime(); // 设置列表更新时间
            }
            else if (result == fail) // 获取数据失败
            {
                if (isEmpty(mDataList))
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
                else
                    toast(R.string.refresh_fail);
            }

            // Every branch ends here: the pull indicator is stopped and the flag is cleared so the
            // next pull can start a load.
            mPullSlideListView.onPullRefreshComplete();
            mIsRefreshing = false;
        }
    }
    public void refreshListLigtly()
    {
        // Starts a page-one reload directly, without going through doPullRrefreshing.
        updateJoinListByNet(success_nodata);
    }

    private class ListItemClickListener implements OnListItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The position given by the custom listener is used as the index into mDataList.
            Rtn_JoinSurvey rtnSurvey = mDataList.get(position);
            Intent intent = new Intent(getActivity(), NaireDoSurveyActivity.class);
            intent.putExtra("surveyID", rtnSurvey.getSurveyID());
            intent.putExtra("surveyName", rtnSurvey.getSurveyName());
            // Must match the request code checked in onActivityResult.
            startActivityForResult(intent, NaireGlobal.REQUEST_CODE_REFRESH_JOIN);
            // Remembered so that onActivityResult can update the progress of this row.
            pos = position;
        }
    }

    /**
     * Binds each Rtn_JoinSurvey to the item layout. A slide layout is supplied, but convert
     * switches left slide off on every row.
     */
    private class ListBaseAdapter extends SlideBaseAdapter<Rtn_JoinSurvey>
    {
        private int colorR1 = 0;
        private int colorB2 = 0;
        private int colorG3 = 0;
        private int colorY4 = 0;

        public ListBaseAdapter(Context context,
                               ArrayList<Rtn_JoinSurvey> dataList,
                               int itemLayoutId,
                               int slideLayoutId)
        {
            super(context, dataList, itemLayoutId, slideLayoutId);

            // The four bar colours are resolved once in the constructor instead of on each bind.
            colorR1 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_r1);
            colorB2 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_b2);
            colorG3 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_g3);
            colorY4 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_y4);
        }

        @Override
        public void convert(SlideViewHolder holder, Rtn_JoinSurvey bean, int position)
        {
            // 设置Item不可滑动
            holder.getConvertView().setCanLeftSlide(false);

            // 找到滑出项控件
            View leftBarView = holder.getView(R.id.leftBarView);
            ImageView dotImageView = (ImageView)holder.getView(R.id.dotImageView);
            TextView titleText = (TextView)holder.getView(R.id.titleText);
            TextView statusText = (TextView)holder.getView(R.id.statusText);
            TextView nameText = (TextView)holder.getView(R.id.nameText);
            TextView timeText = (TextView)holder.getView(R.id.timeText);
            TextView expireTimeText = (TextView)holder.getView(R.id.expireText);
            ImageView notJoin = (ImageView)holder.getView(R.id.not_join);
            RelativeLayout joinRate =  (RelativeLayout)holder.getView(R.id.join_rate);
            ProgressBar progress = (ProgressBar)holder.getView(R.id.progress);
            // The left bar colour cycles through four colours by position: for example, position 6
            // gives 6 % 4 = 2 and uses colorG3.
            TextView progressRate = (TextView)holder.getView(R.id.progress_rate);

            // 设置背景颜色
            if (position % 4 == 0)
                leftBarView.setBackgroundColor(colorR1);
            else if (position % 4 == 1)
                leftBarView.setBackgroundColor(colorB2);
            else if (position % 4 == 2)
                leftBarView.setBackgroundColor(colorG3);
            else if (position % 4 == 3)
                leftBarView.setBackgroundColor(colorY4);

            titleText.setText(bean.getSurveyName());
            nameText.setText(bean.getPublisher());
            timeText.setText(bean.getCreateTime());
            // The expiry date is formatted on each bind. createTime was already formatted in
            // updateList.
            expireTimeText.setText("截止日期："+DateFormatUtil.complexFormat(bean.getExpireDate()));

            // rpdStatus is a completion fraction, and 0 shows the not-joined icon. Otherwise it is
            // scaled and truncated: 0.426 becomes (int) 42.6 = 42, which sets the progress and the
            // text "作答42%".
            if (bean.getRpdStatus() == 0) { // 没有回答
                showView(notJoin);
                hideView(joinRate);
            } else {
                hideView(notJoin);
                showView(joinRate);
                progress.setProgress((int)(bean.getRpdStatus() * 100)); // 设置进度
                progressRate.setText("作答" +((int)(bean.getRpdStatus() * 100)) + "%");
            }
        }
    }

    /**
     * 列表下拉上拉刷新的监听器
     *
     */
    private class ListPullRefreshListener implements OnPullRefreshListener<ListView>
    {

        // 下拉时是从网络重新刷新数据
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // A pull that arrives while a load is running is ignored.
            if (!mIsRefreshing)
            {
                mIsRefreshing = true;

                updateJoinListByNet(success_nodata);
            }
        }

        // 上拉加载更多时，则是采用分页
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            if (!mIsRefreshing)
            {
                mIsRefreshing = true;

                // More pages exist only while the server total is larger than the number of rows
                // held. Example: a total of 25 with 20 rows loads the next page; 20 of 20 ends the
                // pull here and clears the flag itself, because no request will clear it.
                if (mTotalCount > mDataList.size())
                    updateJoinListByNet(success);
                else
                {
                    mPullSlideListView.onPullUpRefreshComplete();
                    toast(R.string.naire_no_more);
                    mIsRefreshing = false;
                }
            }
        }
    }

    /**
     * Deletes surveys on the server, then removes them locally. The private codes repeat the outer
     * values, so results compare the same way. params are the URL, a Prm_DeleteSurveyBean and the
     * HTTP method.
     */
    private class DeleteNaireAsyncTask extends AsyncTask<Object, Void, Integer>
    {
        private final int no_network = 0x10;
        private final int success = 0x11;
        private final int fail = 0x13;

        private Rtn_DeleteResultBean resultBean = null;
        private String surveyIDs = null;

        @Override
        protected Integer doInBackground(Object... params)
        {
            int result = 0;

            if (NetworkStateUtil.getNetworkState() == 0) // 无网络
                result = no_network;
            else
            {
                String baseUrl = (String)params[0];
                Prm_DeleteSurveyBean paramBean = (Prm_DeleteSurveyBean)params[1];
                String httpMethod = (String)params[2];
                // Kept so that onPostExecute knows which rows to drop after a successful delete.
                surveyIDs = paramBean.getSurveyIDs();

                // 开始访问网络
                ArrayList<Rtn_DeleteResultBean> resultBeanList = null;

                // A GET sends the four bean fields as query parameters; any other method posts the
                // bean as a form.
                if ("get".equalsIgnoreCase(httpMethod))
                {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("SecCode", paramBean.getSecCode());
                    paramMap.put("SysID", paramBean.getSysID());
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("SurveyIDs", paramBean.getSurveyIDs());

                    resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_DeleteResultBean.class);
                }
                else
                    resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_DeleteResultBean.class);

                // 分析返回结果
                boolean flag = resultBeanList != null && !resultBeanList.isEmpty();
                if (flag)
                {
                    // Only the first returned element is read, and success requires its result to
                    // be 1. A null or empty response, or any other value, counts as fail.
                    resultBean = resultBeanList.get(0);
                    if (resultBean.getResult() == 1)
                        result = success;
                    else
                        result = fail;
                }
                else
                    result = fail;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            if (!mIsActivityDestroy)
            {
                if (result == no_network) // 无网络
                {
                    toast(R.string.no_network);
                }
                else if (result == fail) // 获取数据失败
                {
                    toast(R.string.delete_fail);
                }
                else if (result == success)
                {
                    toast(R.string.delete_success);
                    // The separator is escaped because String.split takes a regular expression, in
                    // which a bare | would split between every character.
                    String[] array = surveyIDs.split("\\|");
                    for (int i = 0; i < array.length; i++) {
                        // For each ID, the first matching row is removed, and the break leaves the
                        // for-each before its iterator can see the change.
                        for (Rtn_JoinSurvey bean : mDataList) {
                            if (bean.getSurveyID().equals(array[i])) {
                                mDataList.remove(bean);
                                break;
                            }

                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                    // Saves the remaining rows so the cache matches the screen.
                    saveToDb();
                }
            }
        }
    }

    /**
     * Page index of the latest request; the fetch task sets it on a background thread, and
     * onPostExecute passes it to updateList.
     */
    int page;
    /**
     * Fetches one page of surveys. params are the URL, a Prm_GetJoinSurveyListBean and the HTTP
     * method. The result code is one of no_network, fail, success_nodata or success.
     */
    private class GetJoinNaireListAsyncTask extends AsyncTask<Object, Void, Integer>
    {
        /** 问卷列表 */
        private ArrayList<Rtn_JoinSurvey> naireList = null;

        @Override
        protected Integer doInBackground(Object... params)
        {
            int result = 0;

            if (NetworkStateUtil.getNetworkState() == 0) // 无网络
            {
                result = no_network;
            }
            else
            {
                String baseUrl = (String)params[0];
                Prm_GetJoinSurveyListBean paramBean = (Prm_GetJoinSurveyListBean)params[1];
                String httpMethod = (String)params[2];

                /** 开始访问网络 */

                ArrayList<Rtn_JoinSurveyBean> joinNaireBeanList = null;

                if ("get".equalsIgnoreCase(httpMethod))
                {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("PageIndex", paramBean.getPageIndex() + "");
                    paramMap.put("PageSize", paramBean.getPageSize() + "");
                    // Key defaults to empty; in search mode it carries the searchKey argument. If
                    // getArguments() returns null, the exception is caught and Key stays empty.
                    paramMap.put("Key", "");
                    try {
                        // page is recorded before the arguments lookup, so it is set even when
                        // that lookup throws.
                        page = paramBean.getPageIndex();
                        if (getArguments().getInt("openType") == 1)
                            paramMap.put("Key", getArguments().getString("searchKey"));
                    } catch (Exception e) {}
                    joinNaireBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_JoinSurveyBean.class);
                }
                else
                    joinNaireBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_JoinSurveyBean.class);

                /** 分析返回结果 */

                if (joinNaireBeanList == null)
                    result = fail;
                else if (joinNaireBeanList.isEmpty())
                    result = success_nodata;
                else
                {
                    // Only the first element is read. Its total count is written to mTotalCount
                    // here, off the UI thread, and onPullUpToRefresh later compares it with the
                    // row count.
                    Rtn_JoinSurveyBean bean = joinNaireBeanList.get(0);

                    // 获取列表项目条目总数
                    mTotalCount = bean.getTotalCount();
                    naireList = bean.getJoinedList();

                    // A response whose joined list is null or empty counts as empty data, not as a
                    // failure.
                    boolean flag = naireList != null && !naireList.isEmpty();
                    if (flag) // 获取到问卷列表
                    {
                        result = success;
                    }
                    else // 获取到的问卷列表为空
                    {
                        result = success_nodata;
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // The search mode passes 0 as the type argument and the normal list passes 1;
            // updateList forwards this value to save2Cache.
            if (isSearch())
                updateList(result, naireList, 0, page);
            else
                updateList(result, naireList, 1, page);
        }
    }

}
