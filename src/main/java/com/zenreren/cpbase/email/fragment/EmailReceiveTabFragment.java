/*
 * Shows the signed-in user's received emails in a pull-to-refresh, swipe-to-delete list. The list
 * is filled first from the local cache and then from a paged web request, and rows can be marked,
 * unmarked or deleted singly or in bulk. Loading runs through updateReceiveListByNet,
 * GetReceiveEmailListAsyncTask and updateList, which merges each page into mReceiveDataList, the
 * one list shared by the adapter, the task callbacks and the check-mode helpers. A long press
 * enters check mode; after that, taps toggle rows and the bottom bar sends the joined ids of
 * checked rows to the delete or mark request. Results from the detail screen and a local reply
 * broadcast update the row at pos, and callbacks that arrive after onDetach are dropped through
 * mIsActivityDestroy.
 */
package com.zenreren.cpbase.email.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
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
import com.zenreren.cpbase.email.activities.EmailDetailActivity;
import com.zenreren.cpbase.email.api.EmailService;
import com.zenreren.cpbase.email.bean.Prm_DeleteEmailBean;
import com.zenreren.cpbase.email.bean.Prm_GetReceiveEmailListBean;
import com.zenreren.cpbase.email.bean.Prm_SetImportantEmailBean;
import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.email.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.email.bean.Rtn_ReceiveEmail;
import com.zenreren.cpbase.email.bean.Rtn_ReceiveEmailBean;
import com.zenreren.cpbase.email.view.BottomDeleteLayout;
import com.zenreren.cpbase.email.view.DeletePopWindow;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.EmailGlobal;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.message.bean.Rtn_Result;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;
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
import com.alvoria.my.OnListItemLongClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *     邮件信息界面
 */
public class EmailReceiveTabFragment extends BaseComFragment{
    /**
     * 控制器
     */
    private PullToRefreshListView mPullToRefreshListView = null;
    /**
     * Wraps mPullToRefreshListView once init calls setView; all list listeners, refresh triggers
     * and refresh-complete calls go through this wrapper.
     */
    private PullSlideListView mPullSlideListView = null;
    /**
     * 适配器
     */
    private ListBaseAdapter mListAdapter = null;
    /**
     * 邮件列表
     */
    private ArrayList<Rtn_ReceiveEmail> mReceiveDataList = null;
    /**
     * 当前页数
     */
    private int mCurrentPageIndex = 0;
    /**
     * 刷新操作
     */
    private int mPullAction = 0;
    /**
     * 数据总数
     */
    private int mTotalCount = 0;
    /**
     * 是否正在刷新
     */
    private boolean mIsRefreshing = false;

    /**
     * Set in onStop and cleared in onStart; toast checks it so no message is shown while the
     * screen is not visible.
     */
    private boolean mIsActivityStop = false;
    /**
     * Set once in onDetach and never cleared; updateList, setImportantResult and the delete
     * callback check it so network results that arrive late do not touch the views or the cleared
     * list.
     */
    private boolean mIsActivityDestroy = false;
    /**
     * 数据获取类型
     */
    private int mEmailType = 0;

    int longPos = -1;

    boolean isAllSelect = false;

    private LinearLayout mSearchLinearLayout;
    BottomDeleteLayout mBottomDeleteLayout;
    /**
     * Index into mReceiveDataList of the last tapped row, set by ListItemClickListener;
     * onActivityResult and the reply broadcast update the row at this index, and -1 means no row
     * has been tapped yet.
     */
    int pos = -1;

    /**
     * Result codes shared by the tasks and updateList: the list task returns the same numbers as
     * literals and the inner tasks redeclare equal values, so comparisons against these fields
     * match; 18 means the request worked but the page held no emails.
     */
    private final int no_network = 16;
    private final int success = 17;
    private final int success_nodata = 18;
    private final int fail = 19;

    /**
     * Empty-state view from the base class; it shows either the no-data or the network-error
     * message when the list has nothing to display.
     */
    EmptyLayout noButton;
    /**
     * Drives the flag sent by setImportantEmailsByNet: false sends 0, which setImportantResult
     * treats as marking, and true sends 1, which it treats as unmarking.
     */
    private boolean mIsImportant;
    DeletePopWindow deletePopWindow;

    /**
     * 接收消息的广播
     */
    MyBroadcastReceiver broadcastReceiver;

    /**
     * Kept in a field so onDestroy can unregister the receiver with the same manager.
     */
    LocalBroadcastManager localBroadcastManager;

    /**
     * Order matters: findView must run before init, which hands the found list view to the
     * wrapper, and init must create the wrapper before registerListener attaches listeners to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.notice_tab_fragment, null);
        findView(view);

        init();

        registerListener();

        return view;
    }

    /**
     * Each check below is independent, so one result can pass through several branches; all of
     * them act on the row at pos and rely on it still indexing the email that was opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("xxx",requestCode + " e re # "+ resultCode);

        //阅读邮件 回复邮件 标记成功
        if (requestCode == NoticeGlobal.REQUEST_CODE_SEARCH) {
            // Opening an email marks it read (1) unless it is already replied (2), so the replied
            // icon drawn by the adapter is kept.
            if (pos != -1 && isNotEmpty(mReceiveDataList)) {
                if (mReceiveDataList.get(pos).getIsReaded() != 2) {
                    mReceiveDataList.get(pos).setIsReaded(1);
                }
                mListAdapter.notifyDataSetChanged();
            }
        }

        //接收邮件  收藏邮件去除刷新
        if (requestCode == EmailGlobal.REQUEST_CODE_RECEIVE_TAB && resultCode == Activity.RESULT_OK) {
            if (pos != -1 && mReceiveDataList != null) {
                if (mReceiveDataList.get(pos).getIsReaded() != 2) {
                    mReceiveDataList.get(pos).setIsReaded(1);
                }
                // When mEmailType is 1, the returned row is also dropped from the list.
                if (mEmailType == 1){
                    mReceiveDataList.remove(pos);
                }
                mListAdapter.notifyDataSetChanged();
            }
        }
        //点击详情的收藏后，返回到接收fragment
        if (requestCode == EmailGlobal.REQUEST_CODE_RECEIVE_TAB && resultCode == EmailGlobal.RESULT_CODE_SETIMPORTANT){//标记
            if (pos != -1 && mReceiveDataList != null) {
                mReceiveDataList.get(pos).setIsImportant(true);
                mListAdapter.notifyDataSetChanged();
            }
        }
        // Unmarking clears the flag on the row, and when the list is filtered to type 2 the row is
        // removed as well.
        if (requestCode == EmailGlobal.REQUEST_CODE_RECEIVE_TAB && resultCode == EmailGlobal.RESULT_CODE_SETUNIMPORTANT){//取消标记
            if (pos != -1 && mReceiveDataList != null) {
                mReceiveDataList.get(pos).setIsImportant(false);
                if (mEmailType == 2){//当选择收藏类型时
                    mReceiveDataList.remove(pos);
                }
                mListAdapter.notifyDataSetChanged();
            }
        }

        if (resultCode == EmailGlobal.RESULT_CODE_DETAIL) {//删除邮件后通知更新
            if (data != null) {//拿删除的邮件id删除
                // The detail screen returns the deleted ids joined by '|'; for example "a|b"
                // removes the rows whose ids are a and b.
                String[] emailIds = data.getStringExtra("emailIDs").split("\\|");
                for (String emailID : emailIds){
                    for (Rtn_ReceiveEmail send : mReceiveDataList){
                        if (emailID.equals(send.getEmailID())){
                            // The break is needed: continuing a for-each after removing from the
                            // same list would throw ConcurrentModificationException on the next
                            // step.
                            mReceiveDataList.remove(send);
                            break;
                        }
                    }
                }
            }
            // The cache and the empty-state check run even when no intent data came back.
            saveToDb(mReceiveDataList);
            mListAdapter.notifyDataSetChanged();
        }

        // Runs after every branch so a list emptied by a removal shows the empty layout.
        if (mReceiveDataList == null || mReceiveDataList.isEmpty()) {
            showView(noButton);
        }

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

        // The receiver is registered in registerListener, which also unregisters the previous one;
        // the last one is unregistered here.
        if (localBroadcastManager != null && broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The flag is set first so callbacks arriving after this point bail out; the list is
        // cleared but stays the same object the adapter holds.
        mIsActivityDestroy = true;
        mReceiveDataList.clear();
    }

    private void findView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        noButton = getEmptyLayout(1);
        mSearchLinearLayout = (LinearLayout) view.findViewById(R.id.searchLinearLayout);
        mBottomDeleteLayout = (BottomDeleteLayout) view.findViewById(R.id.bottomDeleteLayout);

    }

    /**
     * Reads selectType into mEmailType, defaulting to 0, and builds the adapter on the shared
     * list. It then chooses how to fill the list: search mode always refreshes from the network;
     * otherwise cached rows are shown at once with a network refresh behind them, and any
     * exception on that path falls back to an automatic pull refresh.
     */
    private void init() {
        initDb();
        mEmailType = getArguments().getInt("selectType",0);
        mReceiveDataList = new ArrayList<Rtn_ReceiveEmail>();
        mPullSlideListView = new PullSlideListView();
        mListAdapter = new ListBaseAdapter(getActivity(), mReceiveDataList,
                R.layout.email_listview_item_receive_tab_fragment, R.layout.common_slide_content);

        mPullSlideListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter, true, true);

        try {
            if (isSearch()){
                mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
            }else {
                List<Rtn_ReceiveEmail> temp = dbUtils.findAll(Rtn_ReceiveEmail.class);
                if (temp != null) {//有缓存
                    // Cached rows go through updateList with code 17 and fromType 0, so they are
                    // shown without being written back to the cache; the network refresh that
                    // follows replaces them.
                    updateList(17, temp, 0);//更新列表
                    updateReceiveListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);//更新缓存
                } else {//没有缓存
                    mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);//刷新列表 请求数据
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogE(e.toString());
            mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);//刷新列表 请求数据
        }

        mPullSlideListView.getListView().setDivider(null);

    }

    /**
     * Registers the reply receiver, unregistering any earlier one so only one stays registered,
     * then wires item clicks, pull refresh, the bottom action bar and long press.
     */
    private void registerListener() {

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter("EmailGlobal.email.EMAIL_HAVE_REPLY_SUCCESS");// 接收回复成功的消息
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

        deletePopWindow = new DeletePopWindow(getActivity());

        mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
        mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());

        mBottomDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Actions apply only to checked rows; with none checked the joined id string is
                // empty and the tap is ignored.
                final String ids = getCheckedIds();
                if (isEmpty(ids)) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.pop_mark:
                        // pop_mark sends 0 and pop_cancel_mark sends 1, the values
                        // setImportantResult reads as mark and unmark.
                        mIsImportant = false;
                        setImportantEmailsByNet(ids);

                        break;
                    case R.id.pop_cancel_mark:
                        mIsImportant = true;
                        setImportantEmailsByNet(ids);
                        break;
                    case R.id.pop_delete:
                        deleteEmailsByNet(ids);
                        break;
                }
            }

        });


        mPullSlideListView.setOnItemLongClickListener(new OnListItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // bean is a field, so it keeps the long-pressed email after this callback returns.
                bean = mReceiveDataList.get(position);
                // A long press starts check mode with the pressed row checked.
                setLongClickCheckMode(position);
                bean.setChecked(true);
                mBottomDeleteLayout.show();
                // EventBus first receives true to announce check mode; notifyDataSetChanged then
                // posts 1 or 0 for whether every row is checked.
                EventBus.getDefault().post(true);
                notifyDataSetChanged();
            }
        });
    }

    Rtn_ReceiveEmail bean;

    /**
     * 是否是查找
     * @return
     */
    boolean isSearch() {
        // Search mode is chosen by the openType argument being 1; it skips the cache, sends
        // searchKey with the list request and keeps results out of the cache.
        return getArguments() != null && getArguments().containsKey("openType") && getArguments().getInt("openType") == 1;
    }

    /**
     * 自定义Toast方法
     *
     * @param msgRsId 字符串Id
     */
    @Override
    public void toast(int msgRsId) {
        if (!mIsActivityStop) {
            ToastUtil.toast(getActivity().getApplicationContext(), msgRsId);
        }
    }

    /**
     * 网络请求接收列表
     *
     * @param action 刷新操作
     */
    private void updateReceiveListByNet(int action) {
        /**
         * 刷新操作复值
         */
        mPullAction = action;
        /**
         * 获取当前数据起始页
         */
        index = 0;

        // A load asks for the page after the last one merged, and a refresh always asks for page
        // 1. For example, after a refresh mCurrentPageIndex is 1, so the next load sends index 2,
        // and updateList moves the counter to 2 only if that page had emails.
        if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
            index = mCurrentPageIndex + 1;

        } else {
            index = 1;
        }

        String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_GetReceivedListForMobile.ashx";
        // Page size is CommonGlobal.EACH_PAGE_NUMBER and the user comes from CurrentUser.UserID.
        Prm_GetReceiveEmailListBean paramBean = new Prm_GetReceiveEmailListBean(
                ((CurrentUser.UserID)), index, CommonGlobal.EACH_PAGE_NUMBER);
        String method = "get";

        GetReceiveEmailListAsyncTask task = new GetReceiveEmailListAsyncTask();
        // The task reads the url, bean and method from its params in exactly this order.
        task.execute(url, paramBean, method);
    }


    /**
     * 删除邮件
     */
    private void deleteEmailsByNet(String... deleteEmail) {
        // Joins the arguments with '|' and strips the trailing separator. Callers here pass one
        // string, either a single id or the already joined checked ids, so "a|b" comes out
        // unchanged.
        StringBuilder deleteString = new StringBuilder("");

        for (String delete : deleteEmail) {
            deleteString.append(delete).append("|");
        }
        deleteString.deleteCharAt(deleteString.length() - 1);

        String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_DeleteEmailForMobile.ashx";
        // Deletion is sent with DELETE_TYPE_RECEIVE together with the safe code and system id from
        // EmailGlobal.
        Prm_DeleteEmailBean paramBean = new Prm_DeleteEmailBean(EmailGlobal.SAFE_CODE,
                EmailGlobal.SYS_ID, ((CurrentUser.UserID)), EmailGlobal.DELETE_TYPE_RECEIVE, deleteString.toString());
        String method = "post";
        DeleteEmailAsyncTask task = new DeleteEmailAsyncTask();
        task.execute(url, paramBean, method);
    }

    /**
     * 更新列表
     *
     * @param result
     */
    private void updateList(Integer result, List<Rtn_ReceiveEmail> emailList_temp, int fromType) {
        // Merges one result into the list. Network errors and failures show the error layout only
        // when there is nothing to show, and otherwise a toast, so cached rows stay visible. Every
        // path ends by completing the pull gesture and clearing mIsRefreshing, unless the screen
        // is already detached.
        if (!mIsActivityDestroy) {
            if (result == no_network) {//没网络
                if (isEmpty(mReceiveDataList)) {//没缓存 吐司
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    toast(R.string.no_network);
                }
            } else if (result == success_nodata || result == success) {
                // A refresh clears the list and resets the page to 1 before checking for data, so
                // a refresh that returns no emails leaves the list empty.
                if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
                    mReceiveDataList.clear();
                    mCurrentPageIndex = 1;
                }

                if (result != success_nodata) {

                    noButton.setVisibility(View.GONE);

                    if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
                        mCurrentPageIndex++;
                    }
                    String[] tempArr;
                    for (Rtn_ReceiveEmail temp : emailList_temp) {
                        String senderName = temp.getSendUserName();
                        if (isEmpty(senderName)){
                            break;
                        }else {
                            // The sender field packs name and id as "name%@%id"; for example
                            // "N%@%7" becomes name N and id 7. Only such rows get their create
                            // time reformatted by DateFormatUtil.
                            tempArr = senderName.split("%@%");
                            if (tempArr.length > 1){
                                temp.setCreateTime(DateFormatUtil.complexFormat(temp.getCreateTime()));
                                senderName = tempArr[0];
                                String senderId = tempArr[1];
                                temp.setSendUserName(senderName);
                                temp.setSendUserID(senderId);
                            }
                            mReceiveDataList.add(temp);
                        }
                    }
                } else {
                    LogI("Email:" + mCurrentPageIndex);
                    // A page with no emails gives a search toast in search mode, a no-more toast
                    // when a page above 1 was asked for, or the no-data layout on the first page.
                    if (isSearch()){
                        toast(R.string.email_search_no_data);
                    }else if (index > 1) {
                        toast(R.string.notice_no_more);
                    } else {
                        noButton.setErrorType(EmptyLayout.NODATA,R.string.email_no_received);
                    }
                }

                if (mTotalCount == mReceiveDataList.size()) {

                }
                // Only network results for the normal list are cached (fromType 1); cached rows
                // and search results are not written back.
                if (fromType == 1) {
                    saveToDb(mReceiveDataList);
                }
                mListAdapter.notifyDataSetChanged();
                mPullSlideListView.setLastUpdateTime();
            } else if (result == fail) {
                if (isEmpty(mReceiveDataList)) {//没缓存 吐司
                    noButton.setErrorType(EmptyLayout.NETWORK_ERROR,R.string.network_timeout);
                } else {
                    toast(R.string.refresh_fail);
                }
            }
            mPullSlideListView.onPullRefreshComplete();
            mIsRefreshing = false;
        }
    }

    /**
     * 保存到缓存
     *
     * @param news_ben
     */
    private void saveToDb(List<Rtn_ReceiveEmail> news_ben) {
        // Writes the current mReceiveDataList into the cache for Rtn_ReceiveEmail, and switches
        // the empty layout to the no-data message when nothing is left.
        save2Cache(Rtn_ReceiveEmail.class,mReceiveDataList);
        if (mReceiveDataList == null || mReceiveDataList.isEmpty()) {
            noButton.setErrorType(EmptyLayout.NODATA, R.string.email_no_received);
        }
    }

    /**
     * Refreshes page 1 without starting the pull animation, and is skipped if a request is already
     * running; mIsRefreshing is cleared again in updateList.
     */
    public void refreshListLigtly(){
        if (!mIsRefreshing) {
            mIsRefreshing = true;
            updateReceiveListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
        }
    }

    /**
     * Stores the new filter, which the next list request sends as EmailType, and starts the
     * wrapper's pull refresh.
     */
    public void refreshList(int selected){
        mEmailType = selected;
        mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
    }

    /**
     * Builds the form with the joined ids and the 0/1 flag and sends it through the EmailService
     * client. Response codes 1, 6 and 7 are all turned into success (17) before setImportantResult
     * runs, and any other code is passed on unchanged.
     */
    private void setImportantEmailsByNet(final String...counts) {

        StringBuilder deleteString = new StringBuilder("");

        for (String delete : counts) {
            deleteString.append(delete).append("|");
        }
        deleteString.deleteCharAt(deleteString.length() - 1);

        int setImport = mIsImportant ? 1:0;

        final String url = "PsnInfo/Email/Interface/API_Email_SetIsImportant.ashx";
        final Prm_SetImportantEmailBean paramBean = new Prm_SetImportantEmailBean(
                EmailGlobal.SAFE_CODE, EmailGlobal.SYS_ID, (CurrentUser.UserID), deleteString.toString(), setImport);

        HashMap<String, String> params = new HashMap<>();
        params.put("SecCode",paramBean.getSecCode());
        params.put("SysID",paramBean.getSysID());
        params.put("UserID",paramBean.getUserID());
        params.put("IsImportant",paramBean.getSetImportant()+"");
        params.put("EmailIDString",paramBean.getEmailID());

        ApiUtils.getClient().create(EmailService.class)
                .setImportant(url,params)
                .compose(RxSchedulers.<Rtn_BaseResult>io_main())
                .subscribe(new BaseSubscriber<Rtn_BaseResult>(getActivity()) {
                    @Override
                    public void onSucess(Rtn_BaseResult baseBean) {
                        int result = (baseBean.getResult() == 1 || baseBean.getResult() == 6 || baseBean.getResult() == 7) ? success : baseBean.getResult();
                        setImportantResult(result, paramBean);
                    }
                });

    }

    /**
     * On success it sets mIsImportant to the opposite of the flag just sent (sending 0 leaves it
     * true) and updates the star on every checked row. Codes 4, 6 and 7 add a second message
     * naming the cause, and anything else shows only the generic failure.
     */
    private void setImportantResult(Integer result, Prm_SetImportantEmailBean paramBean) {
        if (!mIsActivityDestroy) {
            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == success) {
                mIsImportant = paramBean.getSetImportant() == 1 ? false : true;
                if (paramBean.getSetImportant() == 0) {
                    toast(R.string.email_set_important_sucess);
                    setIsImportant(true);
                } else {
                    toast(R.string.email_cancel_important_sucess);
                    setIsImportant(false);
                }
            } else if (result == 6) {//该邮件夹中已有当前邮件
                if (paramBean.getSetImportant() == 0) {//标记收藏-->已有
                    toast(R.string.email_set_fail,R.string.set_fail2);
                } else {
                    toast(R.string.email_cancel_fail,R.string.set_fail1);
                }
            }else if (result == 7){
                if (paramBean.getSetImportant() == 0) {
                    toast(R.string.email_set_fail,R.string.set_fail2);
                } else {
                    toast(R.string.email_cancel_fail,R.string.email_not_exists);
                }
            } else if (result == 4) {//该邮件不存在
                if (paramBean.getSetImportant() == 0) {
                    toast(R.string.email_set_fail, R.string.email_not_exists);
                } else {//取消收藏-->不存在
                    toast(R.string.email_cancel_fail, R.string.email_not_exists);
                }
            } else {
                if (paramBean.getSetImportant() == 0) {
                    toast(R.string.email_set_fail);
                } else {
                    toast(R.string.email_cancel_fail);
                }
            }
        }
    }

    /**
     * Background form of the mark request: it returns no_network when NetworkStateUtil reports 0,
     * fail on an empty response, and otherwise the same 1/6/7-to-success mapping, then hands the
     * code and bean to setImportantResult.
     */
    private class setImportantEmailAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 19;

        private final int success_noexist = 18;

        /**
         * 操作是否成功
         */
        private Rtn_Result resultBean = null;
        /**
         * 邮件标识
         */
        private String emailIDs = null;
        /**
         * 参数型
         */
        Prm_SetImportantEmailBean paramBean;

        @Override
        protected Integer doInBackground(Object... params) {
            /**
             * 获取网络状态
             */
            int network = NetworkStateUtil.getNetworkState();
            /**
             * 请求返回值
             */
            int result = fail;

            if (network == 0) {
                /**
                 * 网络错误
                 */
                result = no_network;
            } else {
                /**
                 * 接口地址
                 */
                String url = (String) params[0];
                /**
                 * 请求参数
                 */
                paramBean = (Prm_SetImportantEmailBean) params[1];
                /**
                 * 请求方式（GET,POST）
                 */
                String method = (String) params[2];
                emailIDs = paramBean.getEmailID();

                List<Rtn_Result> list = null;

                if ("get".equalsIgnoreCase(method)) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("SecCode",paramBean.getSecCode());
                    param.put("SysID",paramBean.getSysID());
                    param.put("UserID",paramBean.getUserID());
                    // For GET, the flag goes as the text true or false rather than 0 or 1.
                    param.put("IsImportant",paramBean.getSetImportant() == 1 ? "true" : "false");
                    param.put("EmailID",paramBean.getEmailID());

                    list = WebApiUtil.doGet(url, param, Rtn_Result.class);
                } else {
                    list = WebApiUtil.doPostByForm(url, paramBean, Rtn_Result.class);
                }

                if (list == null || list.size() == 0) {// 请求失败
                    result = fail;
                } else {
                    resultBean = list.get(0);
                    result = (resultBean.getResult() == 1 || resultBean.getResult() == 6 || resultBean.getResult() == 7) ? success : resultBean.getResult();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            setImportantResult(result,paramBean);
        }
    }

    /**
     * Page number of the request in flight, written by updateReceiveListByNet and read by
     * updateList to tell a first empty page from an exhausted list.
     */
    int index;

    /**
     * Fetches one page off the main thread and reports 16, 17, 18 or 19. The page is left in
     * emailList, and mTotalCount is updated before onPostExecute passes both on to updateList.
     */
    private class GetReceiveEmailListAsyncTask extends
            AsyncTask<Object, Void, Integer> {


        /**
         * 邮件列表
         */
        private ArrayList<Rtn_ReceiveEmail> emailList = null;

        @Override
        protected Integer doInBackground(Object... params) {
            /**
             * 获取网络状态
             */
            int network = NetworkStateUtil.getNetworkState();
            /**
             * 请求返回值
             */
            int result = fail;

            if (network == 0) {
                /**
                 * 网络错误
                 */
                result = 16;
            } else {
                /**
                 * 接口地址
                 */
                String url = (String) params[0];
                /**
                 * 请求参数
                 */
                final Prm_GetReceiveEmailListBean paramBean = (Prm_GetReceiveEmailListBean) params[1];
                /**
                 * 请求方式（GET,POST）
                 */
                String method = (String) params[2];
                List<Rtn_ReceiveEmailBean> list = null;

                if ("get".equalsIgnoreCase(method)) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("UserID",paramBean.getUserID());
                    param.put("PageIndex",paramBean.getIndexPage()+"");
                    param.put("PageSize",paramBean.getPageSize()+"");
                    // EmailType carries mEmailType as it is when the task runs, so a value set by
                    // refreshList applies to the next request.
                    param.put("EmailType",mEmailType+ "");
                    if (isSearch()){
                        param.put("Key",getArguments().getString("searchKey"));
                    }else {
                        param.put("Key","");
                    }
                    list = WebApiUtil.doGet(url, param, Rtn_ReceiveEmailBean.class);
                } else {
                    list = WebApiUtil.doPostByForm(url, paramBean, Rtn_ReceiveEmailBean.class);
                }

                if (list == null || list.size() == 0) {// 请求失败
                    result = fail;
                } else {
                    /**
                     * 接口数据返回类，存放需要的结果
                     */
                    Rtn_ReceiveEmailBean getReceiveEmailListBeanResult = list.get(0);
                    // The server's total for the whole list; onPullUpToRefresh compares it with
                    // the loaded rows to decide whether another page exists.
                    mTotalCount = getReceiveEmailListBeanResult.getTotalCount();
                    emailList = getReceiveEmailListBeanResult.getReceivedList();

                    if (emailList == null || emailList.size() == 0) {
                        result = 18;
                    } else {
                        result = 17;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Search results pass fromType 0 so they never overwrite the cached normal list.
            dismissProgressDialog();
            if (isSearch()){
                updateList(result, emailList,0);
            }else {
                updateList(result, emailList,1);
            }

        }
    }

    /**
     * 邮件删除
     */
    private class DeleteEmailAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * 请求结果返回值
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 19;
        /**
         * 删除邮件返回结果
         */
        private Rtn_DeleteResultBean resultBean = null;
        /**
         * 被删除的邮件集合
         */
        private String emailIDs = null;

        /**
         * Posts by form unless the method is get. Response code 1 becomes success (17), and any
         * other code is returned as is so onPostExecute can tell 2 and 3 apart.
         */
        @Override
        protected Integer doInBackground(Object... params) {
            /**
             * 获取网络状态
             */
            int network = NetworkStateUtil.getNetworkState();
            /**
             * 请求返回值
             */
            int result = fail;
            if (network == 0) {
                /**
                 * 网络错误
                 */
                result = no_network;
            } else {
                /**
                 * 接口地址
                 */
                String url = (String) params[0];
                Prm_DeleteEmailBean paramBean = (Prm_DeleteEmailBean) params[1];
                /**
                 * 请求方法(GET,POST)
                 */
                String method = (String) params[2];
                emailIDs = paramBean.getEmailIDString();
                List<Rtn_DeleteResultBean> list = null;

                if ("get".equalsIgnoreCase(method)) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("SecCode",paramBean.getSecCode());
                    param.put("SysID",paramBean.getSysID());
                    param.put("UserID",paramBean.getUserID());
                    param.put("DeleteType",paramBean.getDeleteType()+"");
                    param.put("EmailIDString",paramBean.getEmailIDString());

                    list = WebApiUtil.doGet(url, param, Rtn_DeleteResultBean.class);
                } else {
                    list = WebApiUtil.doPostByForm(url, paramBean, Rtn_DeleteResultBean.class);
                }

                if (list == null || list.size() == 0) {
                    // 请求失败
                    result = fail;
                } else {
                    resultBean = list.get(0);
                    result = resultBean.getResult() == 1 ? success : resultBean.getResult(); // 删除成功
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On success, each deleted id removes its first matching row, and the cache is then
            // rewritten outside search mode.
            if (!mIsActivityDestroy) {
                if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == success) {
                    toast(R.string.email_delete_success);

                    String[] str = emailIDs.split("\\|");

                    for (int i = 0 ; i < str.length ; i++){
                        for (Rtn_ReceiveEmail temp : mReceiveDataList){
                            if (temp.getEmailID().equals(str[i])){
                                mReceiveDataList.remove(temp);
                                break;
                            }
                        }
                    }
                    if (!isSearch()) {
                        saveToDb(mReceiveDataList);
                    }
                    // Lowering the total keeps the load-more check right. For example, with 25
                    // total and 20 loaded, deleting 2 gives 23 and 18, so a further page is still
                    // requested.
                    mTotalCount -= str.length;
                    mListAdapter.notifyDataSetChanged();

                } else if (result == 2) {//应用系统没有权限
                    toast(R.string.email_delete_fail,R.string.request_error_premission);
                } else if (result == 3) {//请求参数错误
                    toast(R.string.email_delete_fail,R.string.request_error_value);
                } else {
                    toast(R.string.email_delete_fail);
                }
            }
        }
    }

    /**
     * 列表刷新监听
     */
    private class ListPullRefreshListener implements
            OnPullRefreshListener<ListView> {

        /**
         * mIsRefreshing keeps a second pull from starting another request until updateList
         * finishes the first.
         */
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                updateReceiveListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
            }
        }

        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // More pages exist only while the server total exceeds the loaded rows. With 20 of
                // 20 loaded, no request is made, so the flag is cleared here instead of in
                // updateList.
                if (mTotalCount > mReceiveDataList.size()) {
                    updateReceiveListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
                } else {
                    mPullSlideListView.onPullUpRefreshComplete();
                    toast(R.string.email_no_more);
                    mIsRefreshing = false;
                }
            }
        }
    }

    /**
     * 列表适配器
     */
    private class ListBaseAdapter extends SlideBaseAdapter<Rtn_ReceiveEmail> {
        private int colorR1 = 0;// 颜色（橘色）
        private int colorB2 = 0;// 颜色（蓝色）
        private int colorG3 = 0;// 颜色（绿色）
        private int colorY4 = 0;// 颜色（黄色）
        private Drawable mExtraDrawable;

        /**
         * Resolves the four colours and the attachment drawable once per adapter instead of once
         * per row.
         */
        public ListBaseAdapter(Context context,
                               ArrayList<Rtn_ReceiveEmail> list, int layoutId, int slideId) {
            super(context, list, layoutId, slideId);

            colorR1 = getResources().getColor(
                    R.color.common_listview_item_leftBarView_bg_r1);
            colorB2 = getResources().getColor(
                    R.color.common_listview_item_leftBarView_bg_b2);
            colorG3 = getResources().getColor(
                    R.color.common_listview_item_leftBarView_bg_g3);
            colorY4 = getResources().getColor(
                    R.color.common_listview_item_leftBarView_bg_y4);

            mExtraDrawable = getResources().getDrawable(R.drawable.common_add_extra);
            // Bounds are set because a drawable passed to TextView.setCompoundDrawables is drawn
            // at its own bounds, which start empty.
            mExtraDrawable.setBounds(0,0,mExtraDrawable.getIntrinsicWidth(),mExtraDrawable.getIntrinsicHeight());

        }

        /**
         * Called for each visible row. Each view is set on both branches because rows are
         * recycled, so a view left untouched would keep the previous email's state.
         */
        @Override
        public void convert(SlideViewHolder holder, final Rtn_ReceiveEmail bean, int position) {

            ImageView leftImageView = (ImageView) holder.getView(R.id.leftImageView);
            ImageView dotImageView = (ImageView) holder.getView(R.id.dotImageView);
            TextView publisherText = (TextView) holder.getView(R.id.publisherText);
            TextView timeText = (TextView) holder.getView(R.id.timeText);
            TextView emailTitleText = (TextView) holder.getView(R.id.emailTitleText);
            ImageView have_reply = (ImageView) holder.getView(R.id.iv_receive_tab_fragment_have_reply);
            final ImageView importantImageView = (ImageView) holder.getView(R.id.importantImageView);
            ImageView emailExtra = (android.widget.ImageView) holder.getView(R.id.emailExtra);

            ImageUtil.displayHead(leftImageView,bean.getSenderPhotoPath());
            // The activated state follows the check flag, so the row background can show selection
            // in check mode.
            holder.getConvertView().setActivated(bean.isChecked());

            String str = bean.getSendUserName();
            if (str != null && str.length() > 2) {
                str = str.substring(str.length() - 2);
            }
            if (bean.isIsHaveExtra()) {
                showView(emailExtra);
                timeText.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.news_rootLinearLayout_padding_lr_listview_item_detail_activity));
            }else {
                hideViewHasSpace(emailExtra);
                timeText.setCompoundDrawables(null, null, null, null);
            }

            // isReaded 0 shows the unread dot; 1 and 2 hide it, and 2 also shows the replied icon
            // set further down.
            if(bean.getIsReaded() > 0){
                dotImageView.setVisibility(View.INVISIBLE);
            }else{
                dotImageView.setVisibility(View.VISIBLE);
            }
            publisherText.setText(bean.getSendUserName());

            // Only the part before the first space is shown, so "d t" displays as "d"; values
            // without a space are shown whole.
            if (bean.getCreateTime().contains(" ")){
                try{
                    timeText.setText(bean.getCreateTime().split(" ")[0]);
                }catch (Exception e){
                    timeText.setText(bean.getCreateTime());
                }
            }else {
                timeText.setText(bean.getCreateTime());
            }
            emailTitleText.setText(bean.getEmailTitle());

            if (bean.isIsImportant()){
                importantImageView.setImageResource(R.drawable.email_important);
                showView(importantImageView);
            }else {
                importantImageView.setImageDrawable(null);
                hideView(importantImageView);
            }

            LinearLayout deleteLinearLayout = (LinearLayout) holder.getView(R.id.deleteLinearLayout);
            // The delete button in the slide panel asks for confirmation and then deletes only
            // this row's email.
            deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteDialog.show(getActivity(), R.string.email_confirm_delete, new DeleteDialog.OnDeleteListener() {
                        @Override
                        public void confirm() {
                            deleteEmailsByNet(bean.getEmailID());
                        }

                        @Override
                        public void cancel() {
                            DeleteDialog.dismiss();
                        }
                    });
                }
            });

            /**
             * 是否已回复
             */
            if (bean.getIsReaded() == 2) {
                have_reply.setVisibility(View.VISIBLE);
            } else {
                have_reply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 列表条目点击事件
     */
    private class ListItemClickListener implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // pos is saved before anything else so results from the detail screen and the reply
            // broadcast find this row.
            pos = position;
            /**
             * 获取被点击的条目
             */
            Rtn_ReceiveEmail receiveEmail = mReceiveDataList.get(position);
            /**
             * 当前条目是否已读
             */
            if (receiveEmail.getIsReaded() != 2) {
                receiveEmail.setIsReaded(1);
            }
            // In check mode a tap toggles the row instead of opening it; the read flag above is
            // still set either way.
            if (isLongClickCheckMode()) {
                receiveEmail.setChecked(!receiveEmail.isChecked());
                notifyDataSetChanged();

            } else {
                /**
                 * 发送必要信息到详情界面
                 */
                Bundle bundle = new Bundle();
                bundle.putInt("resultCode", EmailGlobal.RESULT_CODE_DETAIL);
                bundle.putString("emailTitle", receiveEmail.getEmailTitle());
                bundle.putString("sendUserName", receiveEmail.getSendUserName());
                bundle.putString("sendUserID", receiveEmail.getSendUserID());
                bundle.putString("createTime", receiveEmail.getCreateTime());
                bundle.putString("emailID", receiveEmail.getEmailID());
                bundle.putBoolean("isHaveExtra", receiveEmail.isIsHaveExtra());
                bundle.putBoolean("isReceive",true);
                bundle.putBoolean("isImportant", receiveEmail.isIsImportant());

                TextView tv = (TextView) view.findViewById(R.id.emailTitleText);
                Intent intent = new Intent(getActivity(),EmailDetailActivity.class);
                intent.putExtras(bundle);

                // Request code REQUEST_CODE_RECEIVE_TAB routes the detail screen's result to the
                // matching branches of onActivityResult.
                startActivityForResultAndroid5(intent,EmailGlobal.REQUEST_CODE_RECEIVE_TAB,tv);
            }
        }
    }
    /**
     *邮件的is_important字段在该fragment中的改变
     */
    public void setIsImportant(boolean isImportant) {
        // Applies only to checked rows, the same rows whose ids getCheckedIds sent with the mark
        // request.
        for (Rtn_ReceiveEmail receiveEmail : mReceiveDataList) {
            if (receiveEmail.isChecked()) {
                receiveEmail.setIsImportant(isImportant);
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 接收消息的广播
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            // Reacts only to the reply-success action. The row updated is the one at pos; the id
            // extra is only required to be non-empty.
            if (isNotEmpty(action) && action.equals("EmailGlobal.email.EMAIL_HAVE_REPLY_SUCCESS")) {
                String id = intent.getStringExtra("id");
                if (isNotEmpty(id) && isNotEmpty(mReceiveDataList) && pos != -1 && mReceiveDataList != null && mReceiveDataList.size() > pos){

                    // 2 means replied: the dot stays hidden and the reply icon shows.
                    mReceiveDataList.get(pos).setIsReaded(2);
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Check mode is on whenever longClickedItemPos is not -1; the long-press listener sets it and
     * cancelLongClickCheckMode resets it.
     */
    public boolean isLongClickCheckMode(){
        return longClickedItemPos != -1;
    }

    /**
     * 取消项目长按状态
     */
    public void cancelLongClickCheckMode() {
        // Leaving check mode hides the bottom bar and unchecks every row before redrawing.
        mBottomDeleteLayout.exit();
        longClickedItemPos = -1;

        for (Rtn_ReceiveEmail receiveEmail : mReceiveDataList) {
            receiveEmail.setChecked(false);
        }
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新列表并通知是否全选
     */
    public void notifyDataSetChanged() {
        // After redrawing, it posts 1 on EventBus when every row is checked and 0 otherwise; an
        // empty list counts as all checked and posts 1.
        mListAdapter.notifyDataSetChanged();
        boolean all = true;
        for (Rtn_ReceiveEmail receiveEmail : mReceiveDataList) {
            if (!receiveEmail.isChecked()){
                all = false;
                break;
            }
        }
        if (all){
            EventBus.getDefault().post(1);
        }else {
            EventBus.getDefault().post(0);
        }

    }

    /**
     * Sets every row to the same state, then posts the all-checked flag through
     * notifyDataSetChanged.
     */
    public void checkAll(boolean selectAll) {

        for (Rtn_ReceiveEmail receiveEmail : mReceiveDataList) {
            receiveEmail.setChecked(selectAll);
        }
        notifyDataSetChanged();
    }

    public void setLongClickCheckMode(int currentIndex){
        longClickedItemPos = currentIndex;
    }

    /**
     * -1 while not in check mode, otherwise the position that was long pressed.
     */
    int longClickedItemPos = -1;

    /**
     * 获取已选ids
     * @return
     */
    private String getCheckedIds() {
        // Joins the ids of checked rows in list order with '|'; for example, rows a and c checked
        // gives "a|c". Returns an empty string when none are checked.
        StringBuilder deleteString = new StringBuilder("");
        for (Rtn_ReceiveEmail receiveEmail : mReceiveDataList) {
            if (receiveEmail.isChecked()) {
                deleteString.append(receiveEmail.getEmailID()).append("|");
            }
        }
        if (deleteString.length() > 0) {
            deleteString.deleteCharAt(deleteString.length() - 1);
        }
        return deleteString.toString();
    }
}
