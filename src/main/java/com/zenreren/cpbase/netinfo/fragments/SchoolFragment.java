/*
 * Shows how many users are online across a set of schools: a pie chart and per-role counts sit in
 * a list header, above a searchable list of schools. Each time the view is created or its
 * visibility changes, init resets the lists and adapter and fetches one statistics payload from
 * the server. The success callback fills the full school list and role counts, then rebuilds the
 * header, which draws the chart and the role summary text. Typing or submitting a search refilters
 * the displayed list from the full list, and tapping a school opens a per-school online-user
 * screen.
 */
package com.zenreren.cpbase.netinfo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.activities.OnlineUserActivity;
import com.zenreren.cpbase.netinfo.adapter.MultiSchoolAdapter;
import com.zenreren.cpbase.netinfo.bean.SchStatisticInfoBean;
import com.zenreren.cpbase.netinfo.bean.UserTypeRecordBean;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：多级学校
 */

public class SchoolFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Search box inside the list header; it is replaced on every header rebuild, so it always
     * points at the current header's field.
     */
    private EditText  search;
    private ListView mListView;
    /**下拉刷新*/
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Inflates the shared layout; views are looked up later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.edubureau_fragment_layout, container, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown and hidden both reset all state and trigger a new request with the blocking
        // dialog.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        // init needs the views from findView, because the request it starts turns on the swipe
        // spinner at once.
        init();
        registeListener();
    }

    private void findView(View view) {
        mListView = (ListView) view.findViewById(R.id.list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.chat_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private NetUtils netUtils;
    private String   mBaseUrl;
    private String   mToken;

    /**listView的数据*/
    private List<SchStatisticInfoBean> mData;
    /**备份数据*/
    private List<SchStatisticInfoBean> mIntentData;
    /**记录各用户类型的在线数据*/
    private List<UserTypeRecordBean>   mTypeUser;
    /**
     * Wraps mData itself, so filters must change mData in place and then notify, not assign a new
     * list.
     */
    private MultiSchoolAdapter         mAdapter;
    private View                       headView;
    /**
     * Counts from the first element of the response data; they feed the pie slices, the center
     * total and the legend.
     */
    private long                       logoutUserCount;
    private long                       onlineUserCount;
    /* 记录search上次的查询内容 */
    private String                     lastSearchString = "";
    /**
     * Created on the first non-refresh load and reused afterwards; both callbacks cancel it.
     */
    private ProDialog                  proDialog;
    /**记录传递进来的环境*/
    private int                        environmentType;


    /**
     * Throws away earlier data and builds a new adapter over a new mData, so anything shown before
     * is dropped until the reply arrives.
     */
    private void init() {
        netUtils = new NetUtils();
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        mData = new ArrayList<>();
        mIntentData = new ArrayList<>();
        mTypeUser = new ArrayList<>();
        // Expects an EnvironmentType argument; 6 and 8 pick the role summary and the target screen
        // type, and other values leave the summary text as laid out.
        environmentType = getArguments().getInt("EnvironmentType");
        mAdapter = new MultiSchoolAdapter(getActivity(), mData);
        // Not a refresh, so the progress dialog is used rather than only the swipe indicator.
        netGetSchOnlineStatisticInfo(false);
    }

    /**注册各种监听*/
    private void registeListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener());
        mListView.setOnItemClickListener(new ClickSchoolListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**获取多级学校数据*/
    private void netGetSchOnlineStatisticInfo(boolean isRefreash) {
        // A pull-to-refresh already shows the swipe spinner, so the dialog is only for the initial
        // or reset load.
        if (!isRefreash) {
            if (proDialog == null) {
                proDialog = ProDialog.show(getActivity());
            } else {
                proDialog.show();
            }
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        RequestParams pm = netUtils.getParams("GetSchOnlineStatisticInfo", mToken);
        // Turns the spinner on for both paths; success and fail both turn it off.
        swipeRefreshLayout.setRefreshing(true);
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                swipeRefreshLayout.setRefreshing(false);
                // Falls through to the failure toast when the body is empty, when error is neither
                // 0 nor 3, or when data is an empty array.
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    // Expects the reply to parse to a JSON object holding an integer "error"; 0
                    // means success.
                    int error = object.get("error").getAsInt();
                    if (error == 0) {  // 成功
                        JsonArray arr = object.get("data").getAsJsonArray();
                        if (arr != null && arr.size() > 0) {
                            // Only the first data element is read; the totals, school rows and
                            // role rows all come from it.
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            onlineUserCount = obj.get("onlineUserCount").getAsLong();
                            logoutUserCount = obj.get("logoutUserCount").getAsLong();
                            JsonArray SchStatisticInfoArr = obj.get("SchStatisticInfo").getAsJsonArray();
                            JsonArray UserTypeRecordArr = obj.get("userTypeRecord").getAsJsonArray();
                            // Cleared before parsing so a refresh replaces rather than appends.
                            mIntentData.clear();
                            mTypeUser.clear();
                            if (SchStatisticInfoArr != null && SchStatisticInfoArr.size() > 0) {
                                for (int i = 0; i < SchStatisticInfoArr.size(); i++) {
                                    mIntentData.add(parseSchStatisticInfoData(SchStatisticInfoArr.get(i).getAsJsonObject()));
                                }
                            }
                            if (UserTypeRecordArr != null && UserTypeRecordArr.size() > 0) {
                                for (int i = 0; i < UserTypeRecordArr.size(); i++) {
                                    mTypeUser.add(parseUserTypeRecordData(UserTypeRecordArr.get(i).getAsJsonObject()));
                                }
                            }
                            // mData is only seeded when empty; on a refresh it keeps its old rows,
                            // and the header rebuild below refilters it from the new mIntentData
                            // when a search query is saved.
                            if (mData.size() == 0) {
                                mData.addAll(mIntentData);
                            }
                            initHeadData();
                            return;
                        }
                    } else if (error == 3) {
                        checkToken(error);
                        return;
                    }
                }
                toast("获取数据失败了");
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 塞入headView
     */
    private void initHeadData() {
        /* 删除原来ListView的headView */
        if (headView != null) mListView.removeHeaderView(headView);

        // A new header is inflated each time, so listeners and the saved query have to be
        // reattached to it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.multischool_head_view_layout, null);
        TextView onlineInfo = (TextView) headView.findViewById(R.id.onlineUserInfo);
        search = (EditText) headView.findViewById(R.id.etSearch);
        // The watcher is added before setText, so restoring a non-empty saved query runs the
        // filter against the new mIntentData.
        search.setOnEditorActionListener(new EditEditorActionListener());
        search.addTextChangedListener(new EditTextChangeListener());
        search.setText(lastSearchString);
        PieChart mPieChart = (PieChart) headView.findViewById(R.id.pieChart);
        mPieChart.setNoDataText("");
        long exc, leader, manage0, manage6;
        // Example for case 6: type 0 online 3, type 6 online 2, type 4 online 1 and no type 5 row
        // gives "在线管理员5人，专家1人，领导0人"; the two admin types are summed.
        switch (environmentType) {
            case 6:
                exc = 0;
                leader = 0;
                long manage0Onlie = 0, manage6Onlie = 0;
                for (int i = 0; i < mTypeUser.size(); i++) {
                    if (mTypeUser.get(i).getUserType() == 1) {  // 教师
                        mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 0) {// 管理员
                        manage0Onlie = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 4) {// 教研专家
                        exc = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 5) {// 领导
                        leader = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 6) {// 教务管理员
                        manage6Onlie = mTypeUser.get(i).getOnlineCount();
                    }
                }
                onlineInfo.setText("在线管理员" + (manage0Onlie + manage6Onlie) + "人，专家" + exc + "人，领导" + leader + "人");
                break;
            // Counts the same roles as case 6; any role missing from the reply stays at zero.
            case 8:
                exc = 0;
                leader = 0;
                manage0 = 0;
                manage6 = 0;
                for (int i = 0; i < mTypeUser.size(); i++) {
                    if (mTypeUser.get(i).getUserType() == 1) {  // 教师
                        mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 0) {// 管理员
                        manage0 = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 6) {// 教务管理员
                        manage6 = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 2) {// 学生
                        mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 3) {// 家长
                        mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 4) {// 教研专家
                        exc = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 5) {// 领导
                        leader = mTypeUser.get(i).getOnlineCount();
                    }
                }
                onlineInfo.setText("在线管理员" + (manage0 + manage6) + "人，专家" + exc + "人，领导" + leader + "人");
                break;
            default:
                break;
        }
        initPieChart(mPieChart);
        // The header takes list position 0, which the click listener accounts for with position -
        // 1.
        mListView.addHeaderView(headView);
        // Setting the adapter again after adding the header lets ListView wrap it with the header
        // in place.
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void dismissKeyBoard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than hides, so it relies on the keyboard being open when the search
        // action fires.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /** 初始化饼状图 */
    private void initPieChart(PieChart mPieChart) {
        List<PieEntry> pieEntries = new ArrayList<>();
        // Slice order matches the colors below: online gets the green, offline the blue.
        pieEntries.add(new PieEntry(onlineUserCount, "在线"));
        pieEntries.add(new PieEntry(logoutUserCount, "离线"));
        PieDataSet iPieDataSet = new PieDataSet(pieEntries, "pie label");
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(56, 191, 135));
        colors.add(Color.rgb(70, 171, 238));
        iPieDataSet.setColors(colors);
        iPieDataSet.setValueTextColor(R.color.black);
        iPieDataSet.setSliceSpace(3f);
        // Slice labels are blanked; the numbers appear in the legend and center text instead.
        iPieDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        }); // 禁止显示value
        // With a zero total no data is set, which leaves the chart in its no-data state.
        if (onlineUserCount + logoutUserCount != 0) {
            PieData pieData = new PieData(iPieDataSet);
            mPieChart.setData(pieData);
            mPieChart.setDrawEntryLabels(false);
            mPieChart.setUsePercentValues(false);
            // Center shows the total, e.g. 12 online and 30 offline gives "42".
            mPieChart.setCenterText("" + (onlineUserCount + logoutUserCount));
            mPieChart.setCenterTextRadiusPercent(100f);
            mPieChart.setHoleRadius(30);
            mPieChart.setTransparentCircleRadius(35);
            mPieChart.setTransparentCircleColor(Color.WHITE);
            mPieChart.setTransparentCircleAlpha(100);
            mPieChart.setRotationEnabled(false);
            mPieChart.getDescription().setEnabled(false);
            mPieChart.setMaxAngle(360);
            Legend legend = mPieChart.getLegend();
            legend.setEnabled(true);
            legend.setTextColor(Color.BLACK);
            legend.setTextSize(12);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
            legend.setWordWrapEnabled(false);
            // A custom legend lists offline first, e.g. "离线:30" then "在线:12", with the same colors
            // as the slices.
            legend.setCustom(new LegendEntry[]{
                    new LegendEntry("离线:" + logoutUserCount, Legend.LegendForm.SQUARE, 10, 5, null, Color.rgb(70, 171, 238)),
                    new LegendEntry("在线:" + onlineUserCount, Legend.LegendForm.SQUARE, 10, 5, null, Color.rgb(56, 191, 135))});
            mPieChart.animateXY(1500, 1500);
            mPieChart.setTouchEnabled(false);
        } else {
            // The empty-state text and color are set 100 ms later on a Handler, after the header
            // has been added to the list, then invalidate redraws the chart.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPieChart.setNoDataText("暂无用户在线类型统计信息");
                    mPieChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                    mPieChart.invalidate();
                }
            }, 100);
        }
    }

    /**
     * 解析多级学校数据
     */
    private SchStatisticInfoBean parseSchStatisticInfoData(JsonObject obj) {
        // Expects schoolID, schoolName and onlineCount keys in each school object.
        SchStatisticInfoBean bean = new SchStatisticInfoBean();
        bean.setSchoolID(obj.get("schoolID").getAsString());
        // The school name is URL-decoded with Uri.decode, so percent-escaped characters become
        // readable text.
        bean.setSchoolName(Uri.decode(obj.get("schoolName").getAsString()));
        bean.setOnlineCount(obj.get("onlineCount").getAsLong());
        return bean;
    }

    /**
     * 解析用户类型统计数据
     */
    private UserTypeRecordBean parseUserTypeRecordData(JsonObject obj) {
        UserTypeRecordBean bean = new UserTypeRecordBean();
        // userType is the role code that initHeadData switches on.
        bean.setUserType(obj.get("userType").getAsInt());
        bean.setOnlineCount(obj.get("onlineCount").getAsLong());
        return bean;
    }

    private class EditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed before matching, so spaces alone count as an empty query and restore every
            // school.
            String key = s.toString().trim();
            // Saved so the next header rebuild can put the query back into the new search box.
            lastSearchString = key;
            mData.clear();
            if (TextUtils.isEmpty(key)) {
                mData.addAll(mIntentData);
            } else {
                //search学校可能查到的状况
                for (int i = 0; i < mIntentData.size(); i++) {
                    // Case-sensitive substring match on the decoded name, e.g. key "实验" keeps
                    // "第一实验小学".
                    if (mIntentData.get(i).getSchoolName().contains(key)) {
                        mData.add(mIntentData.get(i));
                    }
                }
            }
            // mData is the adapter's list, so this notify is enough to redraw the filtered rows.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class EditEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Repeats the watcher's filter when the keyboard search key is pressed, then closes
            // the keyboard.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = search.getText().toString().trim();
                lastSearchString = key;
                mData.clear();
                if (TextUtils.isEmpty(key)) {
                    mData.addAll(mIntentData);
                } else {
                    //search学校可能查到的状况
                    for (int i = 0; i < mIntentData.size(); i++) {
                        if (mIntentData.get(i).getSchoolName().contains(key)) {
                            mData.add(mIntentData.get(i));
                        }
                    }
                }
                dismissKeyBoard();
                mAdapter.notifyDataSetChanged();
            }
            // Returns true for every action id, so the event is consumed even when it is not a
            // search.
            return true;
        }
    }

    private class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // The refresh path skips the dialog and relies on the swipe spinner.
            netGetSchOnlineStatisticInfo(true);
        }
    }

    private class ClickSchoolListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header, so valid rows are 1 to mData.size(); they map to index
            // position - 1 in the filtered list.
            if (position <= mData.size() && position >= 1) {
                int targetType = environmentType;
                // Environment 6 opens the screen with type 9 and 8 with type 10; any other value
                // is passed on unchanged.
                if (targetType == 6) { // 跳到根据学校统计页面
                    targetType = 9;
                } else if (targetType == 8) {
                    targetType = 10;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), OnlineUserActivity.class);
                intent.putExtra("EnvironmentType", targetType);
                // Reads from mData, the filtered list, so the ID matches the row the user actually
                // tapped.
                intent.putExtra("SchoolID", mData.get(position - 1).getSchoolID());
                startActivity(intent);
            }
        }
    }
}
