/*
 * Shows online-user statistics across several schools: a network request fetches totals, a
 * per-school list and per-user-type counts, and a header with a search box and pie chart sits
 * above a filterable school list. onCreate finds the views, init builds the lists and adapter and
 * starts the first load, and registeListener then attaches the refresh and item-click listeners.
 * Each successful response replaces mIntentData and mTypeUser, and initHeadData rebuilds the
 * header, summary text and chart. The search listeners filter mIntentData into mData, which the
 * adapter shows, and tapping a school opens OnlineUserActivity for that school.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.ActivityNotFoundException;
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
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.adapter.MultiSchoolAdapter;
import com.zenreren.cpbase.netinfo.bean.SchStatisticInfoBean;
import com.zenreren.cpbase.netinfo.bean.UserTypeRecordBean;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 多学校在线用户统计
 */
public class MultiSchoolOnlineUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Per-user-type online counts from the last successful response; initHeadData reads it to
     * build the summary text.
     */
    private List<UserTypeRecordBean> mTypeUser;

    /**
     * Taken from the "EnvironmentType" intent extra, defaulting to 0; it picks which user types
     * the summary counts and which type is passed on when a school is opened.
     */
    private int environmentType;
    private String mBaseUrl;
    private String mToken;
    private NetUtils netUtils;
    private ProDialog proDialog;
    private EditText search;
    /**
     * Kept across reloads so the rebuilt header's search box can be refilled with the previous
     * query.
     */
    private String lastSearchString = "";
    /**
     * Together with logoutUserCount, holds the totals from the first element of the response's
     * data array; they size the two pie slices.
     */
    private long onlineUserCount;

    private long logoutUserCount;
    private List<SchStatisticInfoBean> mData; // 用来给Adapter显示的数据
    private ListView mListView;
    private List<SchStatisticInfoBean> mIntentData; // 网络获取的全部学校数据(不会被过滤的)
    private MultiSchoolAdapter mAdapter; //适配器
    private View headView; // 添加到ListView上的头部View
    protected SwipeRefreshLayout swipeRefreshLayout; // 刷新控件


    /**
     * Calls the three setup steps in order; registeListener comes last, so both listeners are
     * attached to views found by findView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multischool_onlineuser_activity_layout);

        findView();
        init();
        registeListener();
    }

    private void findView() {

        mListView = findViewById(R.id.list);
        swipeRefreshLayout = findViewById(R.id.chat_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Reads the base URL and token again on each resume, so a request made later uses the current
     * global values rather than those captured in init.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
    }

    /**
     * Builds the lists and the adapter before the first request, because the response callback
     * writes into them and initHeadData hands the adapter to the ListView.
     */
    private void init() {
        /**
         * toolbar
         */
        ((AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft))
                .setImageResource(R.drawable.data_base_ivactionbae_left_icon);
        setLeftEvent(this);
        setCenterTitle("在线用户管理");

        netUtils = new NetUtils();
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;

        /** 初始化 */
        mData = new ArrayList<>();
        mIntentData = new ArrayList<>();
        mTypeUser = new ArrayList<>();
        // With the default of 0 no summary text is written in initHeadData, since only 2 and 4
        // have cases there.
        environmentType = getIntent().getIntExtra("EnvironmentType", 0);
        mAdapter = new MultiSchoolAdapter(this, mData);

        // Passing false shows the progress dialog instead of relying on the swipe indicator for
        // this first load.
        netGetSchOnlineStatisticInfo(false);
    }

    /**
     * 注册监听
     */
    private void registeListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener());

        mListView.setOnItemClickListener(new ClickSchoolListener());

    }

    //-------------------------------监听类-------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
        }
    }

    /**
     * 刷新监听类
     */
    private class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            netGetSchOnlineStatisticInfo(true);
        }
    }

    /**
     * 单项点击监听类
     */
    private class ClickSchoolListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view, so a list position p maps to mData index p-1; for
            // example, with three schools visible, positions 1 to 3 map to indices 0 to 2.
            if (position <= mData.size() && position >= 1) {
                Intent intent = new Intent();
                // Maps the environment type for the detail screen: 2 becomes 9, 4 becomes 10, and
                // any other value is passed unchanged.
                int type = environmentType;
                if (type == 2) {
                    type = 9;
                } else if (type == 4) {
                    type = 10;
                }
                intent.setClass(MultiSchoolOnlineUserActivity.this, OnlineUserActivity.class);
                intent.putExtra("EnvironmentType", type);
                intent.putExtra("SchoolID", mData.get(position - 1).getSchoolID());
                startActivity(intent);
            }
        }
    }

    /**
     * 搜索框监听类
     */
    private class EditEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the search action filters; every action id still returns true, so the event
            // counts as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = search.getText().toString().trim();
                lastSearchString = key;
                mData.clear();
                // An empty query shows every school; otherwise a school is kept when its decoded
                // name contains the query. For example, the query "一中" keeps names containing that
                // substring.
                if (TextUtils.isEmpty(key)) {
                    mData.addAll(mIntentData);
                } else {
                    for (int i = 0; i < mIntentData.size(); i++) {
                        if (mIntentData.get(i).getSchoolName().contains(key)) {
                            mData.add(mIntentData.get(i));
                        }
                    }
                }
                dismissKeyBoard();
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
    }

    /**
     * 搜索框内容变化监听类
     */
    private class EditTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on each edit and whenever initHeadData sets the text, refiltering mData from
            // mIntentData with the same substring rule as the search action, but without hiding
            // the keyboard.
            String key = s.toString().trim();
            lastSearchString = key;
            mData.clear();
            if (TextUtils.isEmpty(key)) {
                mData.addAll(mIntentData);
            } else {
                for (int i = 0; i < mIntentData.size(); i++) {
                    if (mIntentData.get(i).getSchoolName().contains(key)) {
                        mData.add(mIntentData.get(i));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //-------------------------------监听类^-------------------------------

    //-------------------------------网络请求-------------------------------
    private void netGetSchOnlineStatisticInfo(boolean isRefreash) {
        // A first load shows the progress dialog, creating it once and reusing it after that; a
        // pull-to-refresh relies on the swipe indicator alone.
        if (!isRefreash) {
            if (proDialog == null) {
                proDialog = ProDialog.show(this);
            } else {
                proDialog.show();
            }
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }

        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // The action name and the token go into the request parameters that netUtils builds; the
        // URL is fixed relative to mBaseUrl.
        RequestParams pm = netUtils.getParams("GetSchOnlineStatisticInfo", mToken);
        swipeRefreshLayout.setRefreshing(true);
        netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // Both the dialog and the swipe indicator are stopped before the body is parsed,
                // so a response that fails to parse or carries an error still clears them.
                if (proDialog != null) proDialog.cancel();
                swipeRefreshLayout.setRefreshing(false);
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    // An error of 0 means data, 3 goes to checkToken, and any other code only
                    // shows a toast.
                    int error = object.get("error").getAsInt();
                    switch (error) {
                        case 0:
                            JsonArray arr = object.get("data").getAsJsonArray();
                            if (arr != null && arr.size() > 0) {
                                // Only the first element of data is read; it carries the two
                                // totals and both nested arrays.
                                JsonObject obj = arr.get(0).getAsJsonObject();
                                onlineUserCount = obj.get("onlineUserCount").getAsLong();
                                logoutUserCount = obj.get("logoutUserCount").getAsLong();
                                JsonArray SchStatisticInfoArr = obj.get("SchStatisticInfo").getAsJsonArray();
                                JsonArray UserTypeRecordArr = obj.get("userTypeRecord").getAsJsonArray();
                                // The previous results are cleared only after the new arrays are
                                // read, so a response without data leaves the old lists as they
                                // were.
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

                                // mData is refilled here only when it is empty; otherwise the
                                // setText in initHeadData refilters it from the new mIntentData
                                // through the text watcher.
                                if (mData.size() == 0) {
                                    mData.addAll(mIntentData);
                                }
                                // Runs only when data has at least one element; the "获取数据失败了"
                                // toast covers the empty case.
                                initHeadData();
                            }else {
                                toast("获取数据失败了");
                            }
                            break;

                        case 3:
                            checkToken(error);
                            break;

                        default:
                            toast("获取数据失败了");
                            break;
                    }
                } else {
                    toast("获取数据失败了");
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                // On failure the old list and header stay as they are; only the loading indicators
                // are stopped.
                if (proDialog != null) proDialog.cancel();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    //-------------------------------网络请求^-------------------------------

    private void initHeadData() {
        // The header is inflated again on each successful load, so the old one is removed first to
        // keep exactly one header above the list.
        if (headView != null) {
            mListView.removeHeaderView(headView);
        }
        headView = LayoutInflater.from(this).inflate(R.layout.multischool_head_view_layout, null);
        TextView onlineInfo = headView.findViewById(R.id.onlineUserInfo);
        search = headView.findViewById(R.id.etSearch);
        // Both listeners go onto the new EditText before its text is set, so restoring
        // lastSearchString reruns the filter against the freshly loaded schools.
        search.setOnEditorActionListener(new EditEditorActionListener());
        search.addTextChangedListener(new EditTextChangeListener());
        search.setText(lastSearchString);
        PieChart mPieChart = headView.findViewById(R.id.pieChart);
        mPieChart.setNoDataText("");
        // Each counter keeps the last matching record's count, so duplicate records of one user
        // type replace each other rather than adding up. Types 0 and 6 are summed as
        // administrators; for example 0 with 2 online and 6 with 3 online gives 5.
        long teachOnline = 0, student = 0, manage0 = 0, manage6 = 0;
        switch (environmentType) {
            case 2:
                for (int i = 0; i < mTypeUser.size(); i++) {
                    if (mTypeUser.get(i).getUserType() == 1) {
                        teachOnline = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 0) {
                        manage0 = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 6) {
                        manage6 = mTypeUser.get(i).getOnlineCount();
                    }
                }
                onlineInfo.setText("在线管理员" + (manage0 + manage6) + "人，教师" + teachOnline + "人");
                break;
            // Same as case 2, plus type 2 counted as students and added to the summary text.
            case 4:
                for (int i = 0; i < mTypeUser.size(); i++) {
                    if (mTypeUser.get(i).getUserType() == 1) {
                        teachOnline = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 0) {
                        manage0 = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 6) {
                        manage6 = mTypeUser.get(i).getOnlineCount();
                    } else if (mTypeUser.get(i).getUserType() == 2) {
                        student = mTypeUser.get(i).getOnlineCount();
                    }
                }
                onlineInfo.setText("在线管理员" + (manage0 + manage6) + "人，教师" + teachOnline + "人，学生" + student + "人");
                break;
            default:
                break;
        }

        initPieChart(mPieChart);
        // The header is added before setAdapter is called, so the adapter set on the ListView
        // accounts for it; setAdapter is called again on each reload.
        mListView.addHeaderView(headView);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 退出键盘
     */
    private void dismissKeyBoard() {
        // Toggling with HIDE_NOT_ALWAYS hides the soft keyboard that the search action opened.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initPieChart(final PieChart mPieChart) {
        List<PieEntry> pieEntries = new ArrayList<>();
        // Two slices, online then offline; the color list below is in the same order.
        pieEntries.add(new PieEntry(onlineUserCount, "在线"));
        pieEntries.add(new PieEntry(logoutUserCount, "离线"));

        PieDataSet iPieDataSet = new PieDataSet(pieEntries, "pie label");
        /********************************* 添加颜色（在线，离线） *********************************/
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(0x38, 0xBF, 0x87));
        colors.add(Color.rgb(0x46, 0xAB, 0xEE));
        iPieDataSet.setColors(colors);
        // 设置数值字体颜色
        iPieDataSet.setValueTextColor(R.color.black);
        iPieDataSet.setSliceSpace(3.0f);
        // 设置数值为空的字符串
        iPieDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        // When both totals are 0 no data is set on the chart; after 100 ms a message posted to a
        // Handler on the current thread replaces the blank no-data text set in initHeadData and
        // redraws the chart.
        if ((onlineUserCount + logoutUserCount) == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPieChart.setNoDataText("暂无用户在线类型统计信息");
                    mPieChart.setNoDataTextColor(Color.rgb(0x94, 0x94, 0x94));
                    mPieChart.invalidate();
                }
            }, 100);
        } else {
            PieData pieData = new PieData(iPieDataSet);

            mPieChart.setData(pieData);
            mPieChart.setDrawEntryLabels(false);
            mPieChart.setUsePercentValues(false);
            // The center shows the sum of both totals; for example 120 online and 30 offline shows
            // "150".
            mPieChart.setCenterText((onlineUserCount + logoutUserCount) + "");
            mPieChart.setCenterTextRadiusPercent(100f);
            mPieChart.setHoleRadius(30f);
            mPieChart.setTransparentCircleRadius(35f);
            mPieChart.setTransparentCircleColor(Color.WHITE);
            mPieChart.setTransparentCircleAlpha(100);
            // 设置是否可以通过手动旋转饼图
            mPieChart.setRotationEnabled(false);
            //显示描述文本
            mPieChart.getDescription().setEnabled(false);
            mPieChart.setMaxAngle(360);
            // 显示图例类型
            Legend legend = mPieChart.getLegend();
            legend.setEnabled(true);
            legend.setTextColor(Color.BLACK);
            legend.setTextSize(12f);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
            // 图例不自动换行
            legend.setWordWrapEnabled(false);
            // The legend is replaced by custom entries, offline first, whose colors match the
            // slice colors and whose labels carry the counts, such as "在线:120".
            legend.setCustom(new LegendEntry[]{
                    new LegendEntry("离线:" + logoutUserCount,
                            Legend.LegendForm.SQUARE, 10f, 5f, null, Color.rgb(0x46, 0xAB, 0xEE)),
                    new LegendEntry("在线:" + onlineUserCount,
                            Legend.LegendForm.SQUARE, 10f, 5f, null, Color.rgb(0x38, 0xBF, 0x87))

            });

            // 设置饼状图动画
            mPieChart.animateXY(1500, 1500);
            // 设置能不能通过手动点击饼状图
            mPieChart.setTouchEnabled(false);
        }
    }

    /**
     * 学校在线用户统计信息
     */
    private SchStatisticInfoBean parseSchStatisticInfoData(JsonObject obj) {
        SchStatisticInfoBean bean = new SchStatisticInfoBean();
        bean.setSchoolID(obj.get("schoolID").getAsString());
        bean.setSchoolName(Uri.decode(obj.get("schoolName").getAsString()));
        bean.setOnlineCount(obj.get("onlineCount").getAsLong());
        return bean;
    }

    /**
     * 用户在线类型统计信息
     */
    private UserTypeRecordBean parseUserTypeRecordData(JsonObject obj) {
        UserTypeRecordBean bean = new UserTypeRecordBean();
        bean.setUserType(obj.get("userType").getAsInt());
        bean.setOnlineCount(obj.get("onlineCount").getAsLong());
        return bean;
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            try {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
