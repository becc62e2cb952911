/*
 * Shows online-user statistics for one school: a pie chart of online versus offline users sits
 * above a ListView, and a list header holds per-user-type and per-machine-type counts. onCreate
 * binds the swipe layout and the list, reads EnvironmentType and SchoolID from the launching
 * intent, and starts the first request; pull-to-refresh repeats that request. netGetOnlineUserInfo
 * fetches the statistics, parseData turns the JSON into a UserTypeBean, and initData rebuilds the
 * list header from it, calling initPieChart for the chart. A tap on the chart or on a count row
 * sends the matching type codes, with environmentType and schoolID, to OnlineUserDetailActivity
 * through the overridden startActivity.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.zenreren.cpbase.netinfo.bean.UserTypeBean;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the toolbar back button, the chart container and
 * every count row of the header, so onClick has to tell them apart by view id.
 */
public class OnlineUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * findView binds this before init runs. The network callbacks stop its spinner on every reply,
     * so it must exist before the first request is sent.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    private ListView mListView;
    private MultiSchoolAdapter mAdapter;
    /**
     * Starts as an empty list handed to mAdapter in init. The adapter is attached to mListView
     * only in initData, after a header has been added.
     */
    private List<SchStatisticInfoBean> mData;
    private NetUtils netUtils;
    /**
     * Read once in init and again in onResume, so a later pull-to-refresh uses the current
     * CommonGlobal.mWebBaseUrl and CurrentUser.Token rather than the values from creation time.
     */
    private String mBaseUrl, mToken;
    /**
     * Comes from the EnvironmentType intent extra and is 0 when the extra is absent. It decides
     * which rows initData makes visible, and every detail screen receives it.
     */
    private int environmentType;
    /**
     * Never null after init: a missing or empty SchoolID extra becomes an empty string, and that
     * string is sent both as the request argument and as the SchoolID extra.
     */
    private String schoolID;
    /**
     * The header currently attached to mListView, kept so initData can remove it before it adds a
     * newly inflated one.
     */
    private View headView;
    /**
     * These rows and labels all live inside headView, and initData binds them again on every call
     * because each call inflates a new header.
     */
    private LinearLayout manage0LL, teacherLL, studentLL, partiachLL, expertLL, leaderLL, personalComputerLL, androidLL, iosLL, manage6LL, manage7LL, manage8LL;
    private TextView manage0Num, teacherNum, studentNum, patriachNum, expertNum, leaderNum, personalComputerNum, androidNum, iosNum, manage6Num, manage7Num, manage8Num;
    /**
     * Created on the first request that is not a refresh, then reused by later ones.
     */
    private ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.online_user_main_layout);
        // Order matters here. findView must come before init, because init fires the first request
        // and its callbacks use swipeRefreshLayout. The refresh listener is registered last.
        findView();
        init();
        registeListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Values are re-read each time the screen returns to the foreground, so requests made
        // after a change to the global URL or token use the new values.
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
    }

    private void findView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListView = (ListView) findViewById(R.id.list);
    }

    private void init() {
        ((AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft)).setImageResource(R.drawable.data_base_ivactionbae_left_icon);
        setLeftEvent(this);
        setCenterTitle("在线用户管理");

        netUtils = new NetUtils();
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;

        // An absent extra gives 0, and 0 matches no case in initData's visibility switch.
        environmentType = getIntent().getIntExtra("EnvironmentType", 0);
        schoolID = getIntent().getStringExtra("SchoolID");
        if (TextUtils.isEmpty(schoolID)) {
            schoolID = "";
        }
        mData = new ArrayList<>();
        mAdapter = new MultiSchoolAdapter(this, mData);
        // The first load shows the blocking progress dialog instead of the swipe spinner.
        netGetOnlineUserInfo(false);
    }

    private void registeListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener());
    }

    /**
     * Rebuilds the list header from one parsed response. It inflates a new header, draws the
     * chart, fills the count labels, makes visible the rows allowed for environmentType, and then
     * attaches the header and the adapter. It runs after every successful reply, so it must
     * replace the previous header rather than add to it.
     */
    private void initData(UserTypeBean bean) {
        if (headView != null) {
            // Without this removal, each refresh would stack one more header above the list.
            mListView.removeHeaderView(headView);
        }
        // Inflated with no parent, so each call yields a fresh view. The fields bound below then
        // point at this view, not the detached old header.
        headView = LayoutInflater.from(this).inflate(R.layout.edu_fragment_headview_layout, null);
        initPieChart(bean, headView);
        manage0LL = (LinearLayout) headView.findViewById(R.id.manage0LL);
        manage6LL = (LinearLayout) headView.findViewById(R.id.manage6LL);
        manage7LL = (LinearLayout) headView.findViewById(R.id.manage7LL);
        manage8LL = (LinearLayout) headView.findViewById(R.id.manage8LL);
        teacherLL = (LinearLayout) headView.findViewById(R.id.teacherLL);
        studentLL = (LinearLayout) headView.findViewById(R.id.studentLL);
        partiachLL = (LinearLayout) headView.findViewById(R.id.partiachLL);
        expertLL = (LinearLayout) headView.findViewById(R.id.expertLL);
        leaderLL = (LinearLayout) headView.findViewById(R.id.leaderLL);
        personalComputerLL = (LinearLayout) headView.findViewById(R.id.personalComputerLL);
        androidLL = (LinearLayout) headView.findViewById(R.id.androidLL);
        iosLL = (LinearLayout) headView.findViewById(R.id.iosLL);

        manage0Num = (TextView) headView.findViewById(R.id.manage0Num);
        manage6Num = (TextView) headView.findViewById(R.id.manage6Num);
        manage7Num = (TextView) headView.findViewById(R.id.manage7Num);
        manage8Num = (TextView) headView.findViewById(R.id.manage8Num);
        teacherNum = (TextView) headView.findViewById(R.id.teacherNum);
        studentNum = (TextView) headView.findViewById(R.id.studentNum);
        patriachNum = (TextView) headView.findViewById(R.id.patriachNum);
        expertNum = (TextView) headView.findViewById(R.id.expertNum);
        leaderNum = (TextView) headView.findViewById(R.id.leaderNum);
        personalComputerNum = (TextView) headView.findViewById(R.id.personalComputerNum);
        androidNum = (TextView) headView.findViewById(R.id.androidNum);
        iosNum = (TextView) headView.findViewById(R.id.iosNum);

        // Each row reports its own id to onClick, which maps that id to a UserType and MachineType
        // pair.
        manage0LL.setOnClickListener(this);
        manage6LL.setOnClickListener(this);
        manage7LL.setOnClickListener(this);
        manage8LL.setOnClickListener(this);
        teacherLL.setOnClickListener(this);
        studentLL.setOnClickListener(this);
        partiachLL.setOnClickListener(this);
        expertLL.setOnClickListener(this);
        leaderLL.setOnClickListener(this);
        personalComputerLL.setOnClickListener(this);
        androidLL.setOnClickListener(this);
        iosLL.setOnClickListener(this);

        List<UserTypeBean.UserTypeRecordBean> userList = bean.getUserTypeRecord();
        List<UserTypeBean.MachineTypeRecordBean> machineList = bean.getMachineTypeRecord();

        // When the user list is null or empty, every user-type label keeps whatever text the
        // layout gives it.
        if (userList != null && userList.size() > 0) {
            // The type 0 count is found before the main loop because the type 6 label shows type 6
            // plus type 0. If several type 0 records arrive, the last one wins.
            int manage0Count = 0;
            for (UserTypeBean.UserTypeRecordBean user : userList) {
                if (user.getUserType() == 0) {
                    manage0Count = user.getOnlineCount();
                }
            }
            for (UserTypeBean.UserTypeRecordBean user : userList) {
                int count = user.getOnlineCount();
                switch (user.getUserType()) {
                    // Type 0 fills two labels with the same number: manage0Num and manage7Num.
                    case 0:
                        manage0Num.setText(count + "人");
                        manage7Num.setText(count + "人");
                        break;
                    case 1:
                        teacherNum.setText(count + "人");
                        break;
                    case 2:
                        studentNum.setText(count + "人");
                        break;
                    case 3:
                        patriachNum.setText(count + "人");
                        break;
                    case 4:
                        expertNum.setText(count + "人");
                        break;
                    case 5:
                        leaderNum.setText(count + "人");
                        break;
                    case 6:
                        // The int sum is computed before "人" is appended, because Java evaluates
                        // left to right. Example: type 0 with 3 online and type 6 with 5 online
                        // gives manage6Num "8人" and manage8Num "5人".
                        manage6Num.setText(count + manage0Count + "人");
                        manage8Num.setText(count + "人");
                        break;
                }
            }
        }
        if (machineList != null && machineList.size() > 0) {
            // Machine types 1 and 2 are added into the single personal computer label. For
            // example, 4 of type 1 and 2 of type 2 show "6人". Types other than 1 to 4 appear in no
            // label.
            int computerSum = 0;
            for (UserTypeBean.MachineTypeRecordBean machineBean : machineList) {
                if (machineBean.getMachineType() == 1 || machineBean.getMachineType() == 2) {
                    computerSum += machineBean.getOnlineCount();
                }
            }
            personalComputerNum.setText(computerSum + "人");

            // Types 3 and 4 each fill their own label. Types 1 and 2 were already counted in the
            // sum above and are skipped here.
            for (UserTypeBean.MachineTypeRecordBean machineBean : machineList) {
                int count = machineBean.getOnlineCount();
                switch (machineBean.getMachineType()) {
                    case 3:
                        androidNum.setText(count + "人");
                        break;
                    case 4:
                        iosNum.setText(count + "人");
                        break;
                }
            }
        }

        // Which user-type rows are shown depends on the environment type
        switch (environmentType) {
            // The switch only makes rows visible and never hides one, so a row not named in a case
            // keeps the visibility set in the layout. environmentType 0, or any value above 10,
            // changes nothing. manage6LL, manage7LL, manage8LL, personalComputerLL, androidLL and
            // iosLL are never touched by this switch.
            case 1:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                break;
            case 2:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                break;
            case 3:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                studentLL.setVisibility(View.VISIBLE);
                break;
            case 4:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                studentLL.setVisibility(View.VISIBLE);
                break;
            case 5:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                break;
            case 6:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                expertLL.setVisibility(View.VISIBLE);
                leaderLL.setVisibility(View.VISIBLE);
                break;
            case 7:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                studentLL.setVisibility(View.VISIBLE);
                break;
            case 8:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                studentLL.setVisibility(View.VISIBLE);
                partiachLL.setVisibility(View.VISIBLE);
                expertLL.setVisibility(View.VISIBLE);
                leaderLL.setVisibility(View.VISIBLE);
                break;
            case 9:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                break;
            case 10:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                studentLL.setVisibility(View.VISIBLE);
                break;
        }

        // The header is added before setAdapter, the order that older ListView implementations
        // require for a header to appear. The adapter is set again on each rebuild.
        mListView.addHeaderView(headView);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Fills the chart in the new header with two slices, online first and offline second. The
     * colors list below must follow the same order. When both counts are zero, no data is set and
     * only a no-data message appears; otherwise the total is drawn in the centre hole.
     */
    private void initPieChart(UserTypeBean bean, View headView) {
        LinearLayout onlineUserChart = (LinearLayout) headView.findViewById(R.id.onlineUserChart);
        final PieChart mPieChart = (PieChart) headView.findViewById(R.id.pieChart);
        // Starts with an empty no-data text so nothing flashes before the delayed message or the
        // data is applied.
        mPieChart.setNoDataText("");
        // The surrounding container takes the click, because touch on the chart itself is turned
        // off further down.
        onlineUserChart.setOnClickListener(this);

        List<PieEntry> pieEntries = new ArrayList<>();

        pieEntries.add(new PieEntry(bean.getOnlineUserCount(), "在线"));
        pieEntries.add(new PieEntry(bean.getLogoutUserCount(), "离线"));
        /**创建一个数据集**/
        final PieDataSet iPieDataSet = new PieDataSet(pieEntries, "pie label");
        // Colors are matched to entries by index: green for the first (online) and blue for the
        // second (offline).
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(56, 191, 135));//在线
        colors.add(Color.rgb(70, 171, 238));//离线
        iPieDataSet.setColors(colors);
        //设置文本颜色
        iPieDataSet.setValueTextColor(R.color.black);
        iPieDataSet.setSliceSpace(3);//设置颜色块之间的空间

        //隐藏所有数值
        iPieDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });

        // Example: 0 online and 0 offline takes this branch. 7 online and 3 offline takes the
        // other branch and shows "10" in the centre.
        if (bean.getOnlineUserCount() + bean.getLogoutUserCount() == 0) {
            // The message is posted 100 ms later on the current thread's looper. invalidate then
            // forces the chart to redraw with the new text and color.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPieChart.setNoDataText("暂无用户在线类型统计信息");
                    mPieChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                    mPieChart.invalidate();
                }
            }, 100);
        } else {
            /**将该数据集添加到饼状图里**/
            PieData pieData = new PieData(iPieDataSet);
            mPieChart.setData(pieData);
            mPieChart.setDrawEntryLabels(false);//不显示扇区标签
            /**添加一些外观效果**/
            mPieChart.setUsePercentValues(false);//不使用百分比
            // The two ints are added first, and appending an empty string turns the sum into the
            // centre text.
            mPieChart.setCenterText(bean.getOnlineUserCount() + bean.getLogoutUserCount() + "");
            mPieChart.setCenterTextRadiusPercent(100);
            // Hole radius 30 and translucent ring radius 35 are percentages of the chart radius.
            // This leaves a thin white band, at alpha 100, around the centre text.
            mPieChart.setHoleRadius(30f); //半径
            mPieChart.setTransparentCircleRadius(35f); //半透明圈
            mPieChart.setTransparentCircleColor(Color.WHITE);//透明圆圈颜色
            mPieChart.setTransparentCircleAlpha(100);//透明圆圈颜色透明度

            mPieChart.setRotationEnabled(false); //不可旋转
            mPieChart.getDescription().setEnabled(false);// 不设置描述
            mPieChart.setMaxAngle(360);
            Legend legend = mPieChart.getLegend();
            legend.setEnabled(true);
            legend.setTextColor(Color.BLACK);
            legend.setTextSize(12);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
            legend.setWordWrapEnabled(false);

            // A custom legend replaces the automatic one so each label carries its count. It lists
            // offline before online, the reverse of the slice order, and gives each entry the same
            // color as its slice.
            legend.setCustom(new LegendEntry[]{new LegendEntry("离线:" + bean.getLogoutUserCount(), Legend.LegendForm.SQUARE, 10f, 5f, null, Color.rgb(70, 171, 238)),//离线（蓝色）
                    new LegendEntry("在线:" + bean.getOnlineUserCount(), Legend.LegendForm.SQUARE, 10f, 5f, null, Color.rgb(56, 191, 135))});//在线（绿色）

            // Both axes animate over 1500 ms, but only when there is data; the zero branch draws
            // no animation.
            mPieChart.animateXY(1500, 1500);//设置动画
            mPieChart.setTouchEnabled(false);
        }
    }

    /**
     * Every branch except the back button opens OnlineUserDetailActivity. Each one sends a
     * UserType and MachineType pair together with environmentType and schoolID. UserType -1 goes
     * with a machine-type filter or with the whole chart, and MachineType 0 goes with a user-type
     * filter.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivActionBarLeft) {
            finish();//  返回
        } else if (id == R.id.onlineUserChart) {//在线用户类型总数统计图
            Intent intent = new Intent();
            intent.setClass(this, OnlineUserDetailActivity.class);
            // The chart sends UserType -1 with MachineType 0, the pair used for the overall
            // totals.
            intent.putExtra("UserType", -1);
            intent.putExtra("MachineType", 0);
            intent.putExtra("EnvironmentType", environmentType);
            intent.putExtra("SchoolID", schoolID);
            intent.putExtra("IsFromEDU", false);
            startActivity(intent);
        } else if (id == R.id.manage0LL) {//其他管理员（用户类型为其他）
            Intent intent0 = new Intent();
            intent0.setClass(this, OnlineUserDetailActivity.class);
            intent0.putExtra("UserType", 0);
            intent0.putExtra("MachineType", 0);
            intent0.putExtra("EnvironmentType", environmentType);
            intent0.putExtra("SchoolID", schoolID);
            intent0.putExtra("IsFromEDU", false);
            startActivity(intent0);
        } else if (id == R.id.teacherLL) {//教师（用户类型为教师）
            Intent intent1 = new Intent();
            intent1.setClass(this, OnlineUserDetailActivity.class);
            intent1.putExtra("UserType", 1);
            intent1.putExtra("MachineType", 0);
            intent1.putExtra("EnvironmentType", environmentType);
            intent1.putExtra("SchoolID", schoolID);
            intent1.putExtra("IsFromEDU", false);
            startActivity(intent1);
        } else if (id == R.id.studentLL) {//学生（用户类型为学生）
            Intent intent2 = new Intent();
            intent2.setClass(this, OnlineUserDetailActivity.class);
            intent2.putExtra("UserType", 2);
            intent2.putExtra("MachineType", 0);
            intent2.putExtra("EnvironmentType", environmentType);
            intent2.putExtra("SchoolID", schoolID);
            intent2.putExtra("IsFromEDU", false);
            startActivity(intent2);
        } else if (id == R.id.partiachLL) {//家长（用户类型为家长）
            Intent intent3 = new Intent();
            intent3.setClass(this, OnlineUserDetailActivity.class);
            intent3.putExtra("UserType", 3);
            intent3.putExtra("MachineType", 0);
            intent3.putExtra("EnvironmentType", environmentType);
            intent3.putExtra("SchoolID", schoolID);
            intent3.putExtra("IsFromEDU", false);
            startActivity(intent3);
        } else if (id == R.id.expertLL) {//专家（用户类型为专家）
            Intent intent4 = new Intent();
            intent4.setClass(this, OnlineUserDetailActivity.class);
            intent4.putExtra("UserType", 4);
            intent4.putExtra("MachineType", 0);
            intent4.putExtra("EnvironmentType", environmentType);
            intent4.putExtra("SchoolID", schoolID);
            intent4.putExtra("IsFromEDU", false);
            startActivity(intent4);
        } else if (id == R.id.leaderLL) {//领导（用户类型为领导）
            Intent intent5 = new Intent();
            intent5.setClass(this, OnlineUserDetailActivity.class);
            intent5.putExtra("UserType", 5);
            intent5.putExtra("MachineType", 0);
            intent5.putExtra("EnvironmentType", environmentType);
            intent5.putExtra("SchoolID", schoolID);
            intent5.putExtra("IsFromEDU", false);
            startActivity(intent5);
        } else if (id == R.id.manage6LL) {//智慧校园管理员（用户类型为校园管理员）
            Intent intent6 = new Intent();
            intent6.setClass(this, OnlineUserDetailActivity.class);
            intent6.putExtra("UserType", 6);
            intent6.putExtra("MachineType", 0);
            intent6.putExtra("EnvironmentType", environmentType);
            intent6.putExtra("SchoolID", schoolID);
            intent6.putExtra("IsFromEDU", false);
            startActivity(intent6);
        } else if (id == R.id.manage7LL) {//校本资源管理员（用户类型为其他）
            Intent intent7 = new Intent();
            intent7.setClass(this, OnlineUserDetailActivity.class);
            intent7.putExtra("UserType", 0);
            intent7.putExtra("MachineType", 0);
            intent7.putExtra("EnvironmentType", environmentType);
            intent7.putExtra("SchoolID", schoolID);
            startActivity(intent7);
        } else if (id == R.id.manage8LL) {//校园管理员
            // This branch sends UserType 6, as manage6LL does. In initData, only manage6Num adds
            // the type 0 count; manage8Num shows type 6 alone.
            Intent intent8 = new Intent();
            intent8.setClass(this, OnlineUserDetailActivity.class);
            intent8.putExtra("UserType", 6);
            intent8.putExtra("MachineType", 0);
            intent8.putExtra("EnvironmentType", environmentType);
            intent8.putExtra("SchoolID", schoolID);
            intent8.putExtra("IsFromEDU", false);
            startActivity(intent8);
        } else if (id == R.id.personalComputerLL) {//个人计算机（机器类型为计算机）
            // The label above sums machine types 1 and 2, while this branch passes MachineType 1.
            Intent intent9 = new Intent();
            intent9.setClass(this, OnlineUserDetailActivity.class);
            intent9.putExtra("UserType", -1);
            intent9.putExtra("MachineType", 1);
            intent9.putExtra("EnvironmentType", environmentType);
            intent9.putExtra("SchoolID", schoolID);
            intent9.putExtra("IsFromEDU", false);
            startActivity(intent9);
        } else if (id == R.id.androidLL) {//Android手机用户（机器类型为Android）
            Intent intent10 = new Intent();
            intent10.setClass(this, OnlineUserDetailActivity.class);
            intent10.putExtra("UserType", -1);
            intent10.putExtra("MachineType", 3);
            intent10.putExtra("EnvironmentType", environmentType);
            intent10.putExtra("SchoolID", schoolID);
            intent10.putExtra("IsFromEDU", false);
            startActivity(intent10);
        } else if (id == R.id.iosLL) {//苹果手机用户（机器类型IOS）
            Intent intent11 = new Intent();
            intent11.setClass(this, OnlineUserDetailActivity.class);
            intent11.putExtra("UserType", -1);
            intent11.putExtra("MachineType", 4);
            intent11.putExtra("EnvironmentType", environmentType);
            intent11.putExtra("SchoolID", schoolID);
            intent11.putExtra("IsFromEDU", false);
            startActivity(intent11);
        }
    }

    /**
     * Requests the statistics for schoolID. isRefreash picks the progress indicator: false shows
     * the dialog and true shows the swipe spinner. Both reply paths clear both indicators, so
     * either mode ends idle. A successful body goes through parseData into initData. Error code 3
     * is handed to checkToken, and other outcomes show a failure toast.
     */
    private void netGetOnlineUserInfo(boolean isRefreash) {
        if (!isRefreash) {
            if (proDialog == null) {
                // ProDialog.show creates and displays the dialog the first time; later non-refresh
                // calls only show it again.
                proDialog = ProDialog.show(this);
            } else {
                proDialog.show();
            }
        } else {
            // A refresh leaves the dialog alone and only turns on the pull spinner.
            swipeRefreshLayout.setRefreshing(true);
        }
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // GetOnlineStatisticInfo is passed to getParams with schoolID as its only argument, plus
        // the token read in init or onResume.
        RequestParams pm = netUtils.getParams("GetOnlineStatisticInfo", new String[]{schoolID}, mToken);

        netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {
                    @Override
                    public void success(String string) {
                        super.success(string);
                        // Both indicators are cleared before the body is inspected, so every
                        // outcome below leaves the screen idle.
                        if (proDialog != null) {
                            proDialog.cancel();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        if (!TextUtils.isEmpty(string)) {
                            JsonObject object = (JsonObject) netUtils.getResult(string);
                            int error = object.get("error").getAsInt();
                            if (error == 0) {
                                UserTypeBean bean;
                                // Gson raises RuntimeException subclasses for an absent key, a
                                // wrong value type or an empty data array. Here any of them
                                // becomes null and is reported with the same toast as other
                                // failures, and the previous header stays in place.
                                try {
                                    bean = parseData(object);
                                } catch (RuntimeException e) {
                                    bean = null;
                                }
                                if (bean != null) {
                                    initData(bean);
                                } else {
                                    toast("获取数据失败了");
                                }
                            } else if (error == 3) {
                                // Error 3 goes to checkToken with no toast from this screen.
                                checkToken(error);
                            } else {
                                toast("获取数据失败了");
                            }
                        } else {
                            toast("获取数据失败了");
                        }
                    }

                    @Override
                    public void fail(int error) {
                        // A transport failure only clears the indicators. This override adds no
                        // toast and leaves any earlier header unchanged.
                        super.fail(error);
                        if (proDialog != null) {
                            proDialog.cancel();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

        );
    }


    /**
     * Expects data to be an array whose first element holds onlineUserCount, logoutUserCount,
     * userTypeRecord and machineTypeRecord; later elements are ignored. A missing key makes get
     * return null so the next call throws, and an empty data array throws on get(0).
     * netGetOnlineUserInfo catches either case.
     */
    private UserTypeBean parseData(JsonObject object) {
        UserTypeBean bean = new UserTypeBean();

        JsonObject obj = object.get("data").getAsJsonArray().get(0).getAsJsonObject();

        bean.setOnlineUserCount(obj.get("onlineUserCount").getAsInt());
        bean.setLogoutUserCount(obj.get("logoutUserCount").getAsInt());

        JsonArray userTypeRecordArr = obj.get("userTypeRecord").getAsJsonArray();
        JsonArray machineTypeRecordArr = obj.get("machineTypeRecord").getAsJsonArray();
        List<UserTypeBean.UserTypeRecordBean> userTypeRecordList = new ArrayList<>();
        List<UserTypeBean.MachineTypeRecordBean> machineTypeRecordList = new ArrayList<>();

        // An empty array leaves an empty list, which initData treats like missing records and
        // skips.
        if (userTypeRecordArr != null && userTypeRecordArr.size() > 0) {
            for (int i = 0; i < userTypeRecordArr.size(); i++) {
                JsonObject userTypeRecord = userTypeRecordArr.get(i).getAsJsonObject();
                userTypeRecordList.add(parseUserTypeRecordBean(userTypeRecord));
            }
        }

        if (machineTypeRecordArr != null && machineTypeRecordArr.size() > 0) {
            for (int i = 0; i < machineTypeRecordArr.size(); i++) {
                JsonObject machineTypeRecord = machineTypeRecordArr.get(i).getAsJsonObject();
                machineTypeRecordList.add(parseMachineTypeRecordBean(machineTypeRecord));
            }
        }
        bean.setMachineTypeRecord(machineTypeRecordList);
        bean.setUserTypeRecord(userTypeRecordList);

        return bean;
    }

    /**
     * Each user-type record must carry integer onlineCount and userType fields; a missing or
     * non-numeric field throws out through parseData.
     */
    private UserTypeBean.UserTypeRecordBean parseUserTypeRecordBean(JsonObject obj) {
        UserTypeBean.UserTypeRecordBean bean = new UserTypeBean.UserTypeRecordBean();
        bean.setOnlineCount(obj.get("onlineCount").getAsInt());
        bean.setUserType(obj.get("userType").getAsInt());
        return bean;
    }

    /**
     * Each machine-type record is parsed the same way, with machineType in place of userType.
     */
    private UserTypeBean.MachineTypeRecordBean parseMachineTypeRecordBean(JsonObject obj) {
        UserTypeBean.MachineTypeRecordBean bean = new UserTypeBean.MachineTypeRecordBean();
        bean.setOnlineCount(obj.get("onlineCount").getAsInt());
        bean.setMachineType(obj.get("machineType").getAsInt());
        return bean;
    }

    /**
     * Every launch from onClick passes through here. A null intent is ignored. An
     * ActivityNotFoundException is swallowed, so a missing target neither crashes the screen nor
     * plays the slide transition, which runs only after a successful launch.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            try {
                super.startActivity(intent);
                overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * A pull on the list reloads in refresh mode, so the spinner rather than the dialog shows
     * progress, and the reply rebuilds the header through initData.
     */
    private class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            netGetOnlineUserInfo(true);
        }
    }

}
