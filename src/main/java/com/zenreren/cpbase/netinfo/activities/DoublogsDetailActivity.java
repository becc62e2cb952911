/*
 * Shows a pull-to-refresh list of suspicious login records fetched from the server. On creation it
 * reads the date range, sort type, display date and an optional root bean from the launching
 * intent, sets a title and binds the adapter to a shared list. It then sends one request: by IP or
 * user ID for a single day when a root bean is present, otherwise by sort type and start/end
 * dates. Both callbacks parse the returned "data" array into the same list through parseData, then
 * call initData to refresh the adapter and show or hide the empty layout. Pull gestures only end
 * the refresh animation and do not reload anything.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.adapter.DoubLogsDetailAdapter;
import com.zenreren.cpbase.netinfo.bean.DoubDetailBean;
import com.zenreren.cpbase.netinfo.bean.ErrorCountBean;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DoublogsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw widget from the layout; mPullListView wraps it together with the adapter and the empty
     * head view.
     */
    private PullToRefreshListView mRefreshListView;
    private PullListView mPullListView = null;
    private EmptyLayout mEmptyLayout;
    /**
     * Server base URL and login token, set in init before the first request and re-read from the
     * globals in onResume.
     */
    private String mBaseUrl;
    private String mToken;

    private String startDate;
    private String endDate;
    /**
     * Only used as the prefix of the screen title.
     */
    private String Date;

    /**
     * Sent as the first parameter of GetDoubtListByTime, and picks the title suffix when there is
     * no root bean.
     */
    private int sortType;

    /**
     * A non-null root bean switches the screen from the time query to the per-value query.
     */
    private ErrorCountBean rootBean;

    private DoubLogsDetailAdapter mAdapter;
    /**
     * Owned here and shared with the adapter; callbacks clear and refill it in place, so the
     * adapter only needs notifyDataSetChanged.
     */
    private List<DoubDetailBean> mDataList;

    private ProDialog proDialog;

    private NetUtils netUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doub_logs_activity_layout);

        findView();
        init();
        registeListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the fields from the globals each time the activity comes back to the
        // foreground.
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
    }

    private void findView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
    }

    private void init() {
        setLeftEvent(this);

        startDate = getIntent().getStringExtra("StartDate");
        endDate = getIntent().getStringExtra("EndDate");
        // A missing SortType extra defaults to 0, which gives the monthly title.
        sortType = getIntent().getIntExtra("SortType", 0);
        Date = getIntent().getStringExtra("Date");

        rootBean = (ErrorCountBean) getIntent().getSerializableExtra("RootBean");

        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;

        netUtils = new NetUtils();

        // Suffix by sortType: 0 gives 月, 1, 2 and 4 give 日, 3 gives 时; any other value leaves the
        // title unset. For example, sortType 3 produces Date followed by "时异常登录详情".
        if (rootBean == null) {
            switch (sortType) {
                case 0:
                    setCenterTitle(Date + "月异常登录详情");
                    break;
                case 1:
                    setCenterTitle(Date + "日异常登录详情");
                    break;
                case 2:
                    setCenterTitle(Date + "日异常登录详情");
                    break;
                case 3:
                    setCenterTitle(Date + "时异常登录详情");
                    break;
                case 4:
                    setCenterTitle(Date + "日异常登录详情");
                    break;
                default:
                    break;
            }
        } else {
            // With a root bean the title is always per day, whatever sortType holds.
            setCenterTitle(Date + "日异常登录详情");
        }

        mEmptyLayout = getEmptyLayout();
        mEmptyLayout.setEmptyLayoutBackgroudColor(R.color.diver);

        mDataList = new ArrayList<DoubDetailBean>();
        mPullListView = new PullListView();
        mAdapter = new DoubLogsDetailAdapter(this, mDataList);
        // The adapter is bound to the still-empty list before any request, so results appear once
        // the list is filled and notified.
        mPullListView.setView(mRefreshListView, null, this.getEmptyHeadView(), mAdapter,
                true, true);
        mPullListView.getListView().setDivider(null);

        // Only one of the two queries runs for this screen.
        if (rootBean != null) {
            netGetDoubtListByValue();
        } else {
            netGetDoubtListByTime();
        }
    }

    private void registeListener() {
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {
        /**
         * Only completes the pull-down indicator; no data is fetched again.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            mPullListView.onPullDownRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            mPullListView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivActionBarLeft:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * GetDoubtListByValue 按IP地址(0)或教工号(1)查询某天的异常登录信息列表
     */
    private void netGetDoubtListByValue() {
        // Created on first use and kept in the field so the callbacks can cancel it.
        if (proDialog == null){
            proDialog = ProDialog.show(this);
        }

        proDialog.show();
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // Key 0 means query by IP. A root bean of type 2 switches to key 1 and sends the user ID
        // instead, e.g. params {"1", userID, dataTime}.
        int key = 0;
        String type = rootBean.getIp();
        if (rootBean.getType() == 2) {
            key = 1;
            type = rootBean.getUserID();
        }
        // Parameter order is key, the IP or user ID, then the day from the root bean.
        String[] pms = new String[] { key + "", type, rootBean.getDataTime() };
        RequestParams pm = netUtils.getParams("GetDoubtListByValue", pms, mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {

            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog.isShowing()) {
                    proDialog.cancel();
                }

                // An empty response skips parsing and falls through to initData, which shows the
                // no-data state if the list is still empty.
                if (!TextUtils.isEmpty(string)) {

                    JsonObject jsonObject = (JsonObject) netUtils.getResult(string);
                    int error = jsonObject.get("error").getAsInt();

                    if (error == 0) {
                        JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();

                        // The list is cleared only when a non-empty array arrives; an empty array
                        // leaves the current entries untouched.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            mDataList.clear();
                            for(int i =0;i<jsonArray.size();i++){
                                mDataList.add(parseData(jsonArray.get(i).getAsJsonObject()));
                            }
                        }
                    } else if (error == 3) {
                        // Error 3 goes to checkToken and returns before initData, so the list and
                        // empty layout are left as they are; other non-zero codes still reach
                        // initData.
                        checkToken(error);
                        return;
                    }
                }

                initData();
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                // Every failure code refreshes the adapter, shows a network-error empty layout
                // with a message for that code, and closes the dialog.
                switch (error) {
                    case NetUtils.ERROR_NO_NETWORK:
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_no_network);
                        if (proDialog != null){
                            proDialog.cancel();
                        }
                        break;
                    case NetUtils.ERROR_TIMEOUT:
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
                        if (proDialog != null){
                            proDialog.cancel();
                        }
                        break;
                    default:
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.system_error);
                        if (proDialog != null){
                            proDialog.cancel();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Hides the empty layout when there are rows, otherwise shows the no-data message in it.
     */
    private void initData() {
        mAdapter.notifyDataSetChanged();

        if(mDataList.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA, "暂无异常登录信息");
        }
    }

    /**
     * GetDoubtListByTime 按查询类别与起止时间获取异常登录信息列表
     */
    private void netGetDoubtListByTime() {
        if (proDialog == null){
            proDialog = ProDialog.show(this);
        }

        proDialog.show();
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // Parameter order is sortType, start date, end date, all taken from the launching intent.
        String[] pms = new String[] { sortType + "", startDate, endDate };
        RequestParams pm = netUtils.getParams("GetDoubtListByTime", pms, mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {

            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog.isShowing()) {
                    proDialog.cancel();
                }

                if (!TextUtils.isEmpty(string)) {

                    // Same response handling as the per-value query: error 0 fills the list, error
                    // 3 defers to checkToken.
                    JsonObject jsonObject = (JsonObject) netUtils.getResult(string);
                    int error = jsonObject.get("error").getAsInt();

                    if (error == 0) {
                        JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();

                        if (jsonArray != null && jsonArray.size() > 0) {
                            mDataList.clear();
                            for(int i =0;i<jsonArray.size();i++){
                                mDataList.add(parseData(jsonArray.get(i).getAsJsonObject()));
                            }
                        }
                    } else if (error == 3) {
                        checkToken(error);
                        return;
                    }
                }

                initData();
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                switch (error) {
                    case NetUtils.ERROR_NO_NETWORK:
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_no_network);
                        if (proDialog != null){
                            proDialog.cancel();
                        }
                        break;
                    case NetUtils.ERROR_TIMEOUT:
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
                        if (proDialog != null){
                            proDialog.cancel();
                        }
                        break;
                    default:
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.system_error);
                        if (proDialog != null){
                            proDialog.cancel();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Each of the five keys must be present, because get returns null for a missing key and the
     * getAs call that follows then throws. errorMsg is percent-decoded with Uri.decode, so "a%20b"
     * is stored as "a b".
     */
    private DoubDetailBean parseData(JsonObject object) {
        DoubDetailBean item = new DoubDetailBean();

        item.setAccount(object.get("account").getAsString());
        item.setErrorMsg(Uri.decode(object.get("errorMsg").getAsString()));
        item.setIpAddress(object.get("ipAddress").getAsString());
        item.setLoginTime(object.get("loginTime").getAsString());
        item.setMachineType(object.get("machineType").getAsInt());

        return item;
    }
}
