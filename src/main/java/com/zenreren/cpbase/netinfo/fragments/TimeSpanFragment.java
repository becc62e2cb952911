/*
 * Shows computer-usage statistics in two charts. One is a bar chart of the average session length
 * for each user type, with a red line at the school-wide average. The other is a line chart of how
 * that average changes over the chosen period for one user type. init reads the fragment
 * arguments, shows the radio groups that fit environmentType, and sends both requests to the same
 * endpoint. Each radio listener turns a button id into a user-type code (-1 for all) and asks
 * again for the trend only. The shared mTrendUserType drops trend replies that a newer selection
 * has replaced.
 */
package com.zenreren.cpbase.netinfo.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.bean.UserLogCountTrendBean;
import com.zenreren.cpbase.netinfo.bean.UserLogTimeSpanBean;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 上机时长界面
 */
public class TimeSpanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled only by initBarChart once the time-span request succeeds with a non-empty list; until
     * then it shows the loading text set in findView.
     */
    private BarChart mBarChart;
    /**
     * Redrawn by initLineChartData on every trend reply that passes the mTrendUserType check; it
     * is cleared first each time.
     */
    private LineChart mLineChart;
    /**
     * radioGroup1 to radioGroup10 each belong to one environmentType value, and init makes only
     * the matching one visible; groups 1, 2, 3, 5, 7, 9 and 10 share one CheckChangeListener keyed
     * on the button id.
     */
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private RadioGroup radioGroup3;
    /**
     * Environments 4, 6 and 8 split their choices across two RadioGroups that must act as one
     * selection; the listeners clear the partner row when a button here is checked.
     */
    private RadioGroup radioGroup4one;
    /**
     * The buttons of the paired rows are kept as fields so the listeners can test isChecked before
     * clearing the other row.
     */
    private RadioButton typeFourOneAll;
    private RadioButton typeFourOneMag0;
    private RadioButton typeFourOneTch;
    private RadioButton typeFourOneStu;
    private RadioButton typeFourTwoMag6;
    /**
     * Second row for environment 4; its only handled button is manage64, which asks for user type
     * 6.
     */
    private RadioGroup radioGroup4two;


    /**
     * Single-row group for environment 5, handled by CheckChangeListener.
     */
    private RadioGroup radioGroup5;
    /**
     * First row for environment 6; it asks for all, type 0, teacher (1) or expert (4).
     */
    private RadioGroup radioGroup6one;
    private RadioButton typeSixOneAll;
    private RadioButton typeSixOneMag0;
    private RadioButton typeSixOneTeacher;
    private RadioButton typeSixOneExpert;
    /**
     * Second row for environment 6; it asks for leader (5) or type 6.
     */
    private RadioGroup radioGroup6two;
    private RadioButton typeSixTwoLeader;
    private RadioButton typeSixTwoMag6;


    /**
     * Single-row group for environment 7, which offers all, type 0, teacher and student.
     */
    private RadioGroup radioGroup7;
    /**
     * First row for environment 8; it covers all, type 0, teacher and student, while
     * radioGroup8two covers parent, expert, leader and type 6.
     */
    private RadioGroup radioGroup8one;
    private RadioButton typeEightOneAll;
    private RadioButton typeEightOneMag0;
    private RadioButton typeEightOneTeacher;
    private RadioButton typeEightOneStudent;
    private RadioButton typeEightTwoParent;
    private RadioButton typeEightTwoExpert;
    private RadioButton typeEightTwoLeader;
    private RadioButton typeEightTwoMag6;
    /**
     * Partner row of radioGroup8one; environment 8 is the only setup whose bar chart keeps every
     * user type.
     */
    private RadioGroup radioGroup8two;


    /**
     * Single-row groups for environments 9 and 10.
     */
    private RadioGroup radioGroup9;
    private RadioGroup radioGroup10;

    /**
     * startDate and endDate come from the fragment arguments and are sent as the second and third
     * request parameters in both requests.
     */
    private String startDate;
    private String endDate;
    /**
     * A new NetUtils is made on every init; both requests and their reply parsing go through it.
     */
    private NetUtils netUtils;
    /**
     * Read from CommonGlobal in init and joined with the relative handler path to form the request
     * URL.
     */
    private String mBaseUrl;
    /**
     * Session token from CurrentUser, passed to getParams for each request.
     */
    private String mToken;
    /**
     * Values 1 to 10 choose which radio groups are visible, which user types initBarChart keeps
     * and how types 0 and 6 are labelled; any other value stops init before any request is sent.
     */
    private int environmentType;
    /**
     * Bar-chart axis labels, where xValue[i] names the bar at x = i; the bar formatter reads this
     * field each time it draws, so it must stay in step with the entries built in the same
     * initBarChart call.
     */
    private String[] xValue;
    /**
     * Rebuilt by each successful time-span reply; initBarChart reads its overall average and its
     * per-type list.
     */
    private UserLogTimeSpanBean logTimeSpanBean;
    /**
     * Rebuilt by each accepted trend reply before initLineChartData reads its x labels and y
     * values.
     */
    private UserLogCountTrendBean logCountTrendBean;
    /**
     * Sent as the fourth trend parameter; a value of 2 also fixes the bar chart at 4 axis labels.
     */
    private int sortType;
    /**
     * User type of the latest trend request; responses for any other type are ignored.
     */
    private int mTrendUserType = -1;

    /**
     * Only inflates the layout; all view lookups and wiring wait for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.netinfo_operate_pc_time_span_fragment_layout, container, false);
        return view;
    }

    /**
     * The order matters: findView fills the fields that registeListener and init use, and init
     * then sets visibility and sends both requests.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        registeListener();
        init();
    }

    /**
     * init runs on both hide and show, so the arguments are read again and both requests go out
     * again each time the hidden state changes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        init();
    }

    /**
     * Sets a loading text on both charts; the network callbacks swap it for an empty-result or
     * failure text when no data can be drawn.
     */
    private void findView(View v) {
        mBarChart = (BarChart) v.findViewById(R.id.barChart);
        mBarChart.setNoDataText("正在加载视图数据...");
        mLineChart = (LineChart) v.findViewById(R.id.lineChart);
        mLineChart.setNoDataText("正在加载视图数据...");

        radioGroup1 = (RadioGroup) v.findViewById(R.id.radioGroup1);
        radioGroup2 = (RadioGroup) v.findViewById(R.id.radioGroup2);
        radioGroup3 = (RadioGroup) v.findViewById(R.id.radioGroup3);
        radioGroup4one = (RadioGroup) v.findViewById(R.id.radioGroup4one);
        typeFourOneAll = (RadioButton) v.findViewById(R.id.all4);
        typeFourOneMag0 = (RadioButton) v.findViewById(R.id.manage04);
        typeFourOneTch = (RadioButton) v.findViewById(R.id.teacher4);
        typeFourOneStu = (RadioButton) v.findViewById(R.id.student4);

        typeFourTwoMag6 = (RadioButton) v.findViewById(R.id.manage64);
        radioGroup4two = (RadioGroup) v.findViewById(R.id.radioGroup4two);

        radioGroup5 = (RadioGroup) v.findViewById(R.id.radioGroup5);
        radioGroup6one = (RadioGroup) v.findViewById(R.id.radioGroup6one);
        typeSixOneAll = (RadioButton) v.findViewById(R.id.all6);
        typeSixOneMag0 = (RadioButton) v.findViewById(R.id.manage06);
        typeSixOneTeacher = (RadioButton) v.findViewById(R.id.teacher6);
        typeSixOneExpert = (RadioButton) v.findViewById(R.id.expert6);
        radioGroup6two = (RadioGroup) v.findViewById(R.id.radioGroup6two);
        typeSixTwoLeader = (RadioButton) v.findViewById(R.id.leader6);
        typeSixTwoMag6 = (RadioButton) v.findViewById(R.id.manage66);

        radioGroup7 = (RadioGroup) v.findViewById(R.id.radioGroup7);
        radioGroup8one = (RadioGroup) v.findViewById(R.id.radioGroup8one);
        typeEightOneAll = (RadioButton) v.findViewById(R.id.all8);
        typeEightOneMag0 = (RadioButton) v.findViewById(R.id.manage08);
        typeEightOneTeacher = (RadioButton) v.findViewById(R.id.teacher8);
        typeEightOneStudent = (RadioButton) v.findViewById(R.id.student8);
        typeEightTwoParent = (RadioButton) v.findViewById(R.id.parent8);
        typeEightTwoExpert = (RadioButton) v.findViewById(R.id.expert8);
        typeEightTwoLeader = (RadioButton) v.findViewById(R.id.leader8);
        typeEightTwoMag6 = (RadioButton) v.findViewById(R.id.manage68);
        radioGroup8two = (RadioGroup) v.findViewById(R.id.radioGroup8two);

        radioGroup9 = (RadioGroup) v.findViewById(R.id.radioGroup9);
        radioGroup10 = (RadioGroup) v.findViewById(R.id.radioGroup10);
    }

    /**
     * Each group gets its own new listener object; the paired-row listeners hold the logic that
     * clears the partner row.
     */
    private void registeListener() {
        radioGroup1.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup2.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup3.setOnCheckedChangeListener(new CheckChangeListener());
        // clearCheck on the partner row calls that row's listener with -1, which matches no case,
        // so clearing sends no extra request.
        radioGroup4one.setOnCheckedChangeListener(new TypeFourOneCheckChangeListener());
        radioGroup4two.setOnCheckedChangeListener(new TypeFourTwoCheckChangeListener());
        radioGroup5.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup6one.setOnCheckedChangeListener(new TypeSixOneCheckChangeListener());
        radioGroup6two.setOnCheckedChangeListener(new TypeSixTwoCheckChangeListener());
        radioGroup7.setOnCheckedChangeListener(new CheckChangeListener());

        radioGroup8one.setOnCheckedChangeListener(new TypeEightOneCheckChangeListener());
        radioGroup8two.setOnCheckedChangeListener(new TypeEightTwoCheckChangeListener());
        radioGroup9.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup10.setOnCheckedChangeListener(new CheckChangeListener());
    }

    /**
     * Does nothing when there are no arguments. Otherwise it reads the environment, dates and sort
     * type, shows the group or groups for that environment and sends both requests.
     */
    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            environmentType = bundle.getInt("EnvironmentType");
            startDate = bundle.getString("StartDate");
            endDate = bundle.getString("EndDate");
            sortType = bundle.getInt("SortType");
            // NetUtils, base URL and token are refreshed here, so the requests always use the
            // values current when init runs.
            netUtils = new NetUtils();
            mBaseUrl = CommonGlobal.mWebBaseUrl;
            mToken = CurrentUser.Token;
            // This switch only shows groups and never hides them; for example, environmentType 4
            // shows both radioGroup4one and radioGroup4two.
            switch (environmentType) {
                case 1:
                    radioGroup1.setVisibility(View.VISIBLE);

                    break;
                case 2:
                    radioGroup2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    radioGroup3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    radioGroup4one.setVisibility(View.VISIBLE);
                    radioGroup4two.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    radioGroup5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    radioGroup6one.setVisibility(View.VISIBLE);
                    radioGroup6two.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    radioGroup7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    radioGroup8one.setVisibility(View.VISIBLE);
                    radioGroup8two.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    radioGroup9.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    radioGroup10.setVisibility(View.VISIBLE);
                    break;
                // An unknown environment only gives a toast and returns, so neither chart gets a
                // request and both keep the loading text.
                default:
                    toast("获取学校环境失败！请重新登录再试");
                    return;
            }
            // Both requests are asynchronous and independent; the trend starts with -1, the same
            // code the "all" buttons send.
            netGetUserLogTimeSpan();
            netGetUserLogTimeSpanTrend(-1);
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 获取上机平均时长
     */
    private void netGetUserLogTimeSpan() {
        // Asks for the average session length per user type. The parameters are school id, start
        // date and end date, sent with the "GetUserLogTimeSpan" action. An error code of 0 leads
        // to parsing and initBarChart. Code 3 goes to checkToken. Any other code, or an empty
        // reply, puts a failure text on the bar chart.
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        String[] params = new String[]{CurrentUser.SchoolID, startDate, endDate};
        RequestParams pm = netUtils.getParams("GetUserLogTimeSpan", params, mToken);
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // An empty or null reply string goes to the failure branch at the end instead of
                // being parsed.
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        logTimeSpanBean = new UserLogTimeSpanBean();
                        JsonArray arr = object.get("data").getAsJsonArray();
                        // Only the first element of "data" is read; its "totalAvgTimeSpan" becomes
                        // the red limit line and its "timeSpan" array gives one entry per user
                        // type.
                        if (arr != null && arr.size() > 0) {
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            logTimeSpanBean.setSchPcAvgTimeSpan(obj.get("totalAvgTimeSpan").getAsFloat());
                            JsonArray timeSpanList = obj.get("timeSpan").getAsJsonArray();
                            // When "timeSpan" is missing or empty, the bean's list stays unset,
                            // and initBarChart then shows a toast instead of drawing.
                            if (timeSpanList != null && timeSpanList.size() > 0) {
                                List<UserLogTimeSpanBean.TimeSpanBean> timeList = new ArrayList<>();
                                for (int i = 0; i < timeSpanList.size(); i++) {
                                    timeList.add(parseTimeSpanData(timeSpanList.get(i).getAsJsonObject()));
                                }
                                logTimeSpanBean.setTimeSpan(timeList);
                            }
                            initBarChart();
                        } else {
                            // The no-data text is applied 100 ms later through a Handler bound to
                            // the calling thread's looper, and invalidate makes the chart redraw
                            // with the new text.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBarChart.setNoDataText("所选时段暂无平均上机时长信息");
                                    mBarChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                                    mBarChart.invalidate();
                                }
                            }, 100);
                        }
                    } else if (error == 3) {
                        // Error code 3 is passed to checkToken and leaves the bar chart untouched.
                        checkToken(error);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBarChart.setNoDataText("获取平均上机时长信息失败！请重新登录再试");
                                mBarChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                                mBarChart.invalidate();
                            }
                        }, 100);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBarChart.setNoDataText("获取平均上机时长信息失败！请重新登录再试");
                            mBarChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                            mBarChart.invalidate();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Both "userType" and "avgTimeSpan" must be present: Gson's get returns null for a missing
     * key, and the following getAs call would then throw.
     */
    private UserLogTimeSpanBean.TimeSpanBean parseTimeSpanData(JsonObject obj) {
        UserLogTimeSpanBean.TimeSpanBean bean = new UserLogTimeSpanBean.TimeSpanBean();
        bean.setUserType(obj.get("userType").getAsInt());
        bean.setAvgTimeSpan(obj.get("avgTimeSpan").getAsFloat());
        return bean;
    }

    /**
     * Keeps only the user types this environment shows, in server order, and numbers the kept bars
     * 0, 1, 2 and so on. Example: types [0, 2, 1, 6] in environment 2 keep 0 at x=0, 1 at x=1 and
     * 6 at x=2, and drop 2. The types kept are 0 and 1 for environments 1, 5 and 9; 0, 1 and 6 for
     * 2; 0, 1 and 2 for 3, 7 and 10; 0, 1, 2 and 6 for 4; 0, 1, 4, 5 and 6 for 6; and every type
     * for 8.
     */
    private void initBarChart() {
        List<UserLogTimeSpanBean.TimeSpanBean> timeSpanList = logTimeSpanBean.getTimeSpan();
        List<UserLogTimeSpanBean.TimeSpanBean> timeDataList = new ArrayList<>();
        if (timeSpanList != null && timeSpanList.size() > 0) {
            List<BarEntry> barEntries = new ArrayList<>();
            switch (environmentType) {
                case 1:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        if (timeSpanList.get(i).getUserType() == 0 || 1 == timeSpanList.get(i).getUserType()) {
                            // The x position is barEntries.size() and not i, so skipped types
                            // leave no gaps and the bar index matches the timeDataList index used
                            // for labels.
                            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                            timeDataList.add(timeSpanList.get(i));
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        if (6 == timeSpanList.get(i).getUserType() || 1 == timeSpanList.get(i).getUserType() || timeSpanList.get(i).getUserType() == 0) {
                            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                            timeDataList.add(timeSpanList.get(i));
                        }
                    }
                    break;
                case 3:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        if (timeSpanList.get(i).getUserType() == 0 || 1 == timeSpanList.get(i).getUserType() || 2 == timeSpanList.get(i).getUserType()) {
                            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                            timeDataList.add(timeSpanList.get(i));
                        }
                    }
                    break;
                case 4:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        if (timeSpanList.get(i).getUserType() == 0 || 6 == timeSpanList.get(i).getUserType() || 1 == timeSpanList.get(i).getUserType() || 2 == timeSpanList.get(i).getUserType()) {
                            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                            timeDataList.add(timeSpanList.get(i));
                        }
                    }
                    break;
                case 5:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        if (timeSpanList.get(i).getUserType() == 0 || 1 == timeSpanList.get(i).getUserType()) {
                            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                            timeDataList.add(timeSpanList.get(i));
                        }
                    }
                    break;
                case 6:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        if (timeSpanList.get(i).getUserType() == 0 || 6 == timeSpanList.get(i).getUserType() || 1 == timeSpanList.get(i).getUserType() || 4 == timeSpanList.get(i).getUserType() || 5 == timeSpanList.get(i).getUserType()) {
                            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                            timeDataList.add(timeSpanList.get(i));
                        }
                    }
                    break;
                case 7:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        if (timeSpanList.get(i).getUserType() == 0 || 1 == timeSpanList.get(i).getUserType() || 2 == timeSpanList.get(i).getUserType()) {
                            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                            timeDataList.add(timeSpanList.get(i));
                        }
                    }
                    break;
                case 8:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        // Environment 8 takes every entry without filtering, so any user type the
                        // server sends gets a bar.
                        barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                        timeDataList.add(timeSpanList.get(i));
                    }
                    break;
                case 9:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        if (timeSpanList.get(i).getUserType() == 0 || 1 == timeSpanList.get(i).getUserType()) {
                            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                            timeDataList.add(timeSpanList.get(i));
                        }
                    }
                    break;
                case 10:
                    for (int i = 0; i < timeSpanList.size(); i++) {
                        if (timeSpanList.get(i).getUserType() == 0 || 1 == timeSpanList.get(i).getUserType() || 2 == timeSpanList.get(i).getUserType()) {
                            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
                            timeDataList.add(timeSpanList.get(i));
                        }
                    }
                    break;
            }

            // timeDataList is never null here; when no type passes the filter it is empty, nothing
            // is drawn, and the chart keeps its earlier text.
            if (timeDataList != null && timeDataList.size() > 0) {
                xValue = new String[timeDataList.size()];
                for (int j = 0; j < timeDataList.size(); j++) {
                    // Types 1 to 5 have fixed labels. Type 0 and type 6 get different
                    // network-manager labels for environments 2 and 4 than for 6 and 8, and type 0
                    // gets a general administrator label elsewhere. Type 6 passes the filter only
                    // in environments 2, 4, 6 and 8, the ones that label it here.
                    switch (timeDataList.get(j).getUserType()) {
                        case 0:
                            if (environmentType == 2 || environmentType == 4) {
                                xValue[j] = "学院网管";
                            } else if (environmentType == 6 || environmentType == 8) {
                                xValue[j] = "学校网管";
                            } else {
                                xValue[j] = "管理员";
                            }
                            break;
                        case 1:
                            xValue[j] = "老师";
                            break;
                        case 2:
                            xValue[j] = "学生";
                            break;
                        case 3:
                            xValue[j] = "家长";
                            break;
                        case 4:
                            xValue[j] = "专家";
                            break;
                        case 5:
                            xValue[j] = "领导";
                            break;
                        case 6:
                            if (environmentType == 2 || environmentType == 4) {
                                xValue[j] = "学校网管";
                            } else if (environmentType == 6 || environmentType == 8) {
                                xValue[j] = "中心网管";
                            }
                            break;
                        default:
                            break;
                    }
                }
                Description description = new Description();
                description.setText("");
                mBarChart.setDescription(description); //描述信息

                // The value list is built fresh each call and replaces the chart's data, so a
                // repeated request does not pile up bars.
                BarDataSet iBarDataSet = new BarDataSet(barEntries, "");
                iBarDataSet.setColor(Color.rgb(98, 187, 245));
                iBarDataSet.setValueTextColor(mBarChart.getContext().getResources().getColor(R.color.black));//Value颜色
                BarData barData = new BarData(iBarDataSet);
                mBarChart.setData(barData);

                XAxis xAxis = mBarChart.getXAxis();//x轴
                YAxis yAxis = mBarChart.getAxisLeft();//y轴
                YAxis yAxisRight = mBarChart.getAxisRight();//y轴
                yAxisRight.setEnabled(false);//右边的示图不显示

                // The line sits at the school-wide average, and its label is that float turned to
                // text, for example 2.5f gives "2.5".
                LimitLine ll = new LimitLine(logTimeSpanBean.getSchPcAvgTimeSpan(), logTimeSpanBean.getSchPcAvgTimeSpan() + "");//绘制全校平均上机时长线
                ll.setLineColor(Color.RED);
                ll.setTextColor(Color.RED);

                yAxis.setAxisMinimum(0f);
                // Old limit lines are removed before the new one is added; without this, each
                // refresh would leave one more red line on the axis.
                yAxis.removeAllLimitLines();
                yAxis.addLimitLine(ll);

                xAxis.setEnabled(true);//设置X轴
                xAxis.setDrawLabels(true);//显示X轴标签
                xAxis.setDrawAxisLine(true);
                xAxis.setDrawGridLines(false);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // When sortType is 2 the axis uses 4 labels. Otherwise the count is the number of
                // bars, capped at 6: 3 bars give 3 labels and 8 bars give 6.
                if (sortType == 2) {
                    xAxis.setLabelCount(4);
                } else {
                    if (xValue.length <= 6) {
                        xAxis.setLabelCount(xValue.length);
                    } else {
                        xAxis.setLabelCount(6);
                    }
                }
                xAxis.setTextSize(10);
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // The axis value is cut to an int and used as an index; a value at or past
                        // the end gives an empty label instead of an array index error.
                        if ((int) value >= xValue.length) {
                            return "";
                        }
                        return xValue[(int) value];
                    }
                });

                // The bar chart takes no touch input, so it only needs the settings above for
                // drawing and the animation.
                mBarChart.setFitBars(true);//柱子完整显示在图表内
                mBarChart.setDrawValueAboveBar(true);//绘制值是在Bar上面绘制还是Bar的下面绘制
                mBarChart.setDrawBarShadow(false);
                mBarChart.getLegend().setEnabled(false);//是否显示图例说明
                mBarChart.setLogEnabled(false);//关闭图表日志
                mBarChart.animateXY(1500, 1500);//设置动画
                mBarChart.setTouchEnabled(false);//是否点击
            }
        } else {
            toast("获取统计信息失败！请重新登录再试");
        }
    }

    /**
     * 获取上机平均时长变化趋势
     */
    private void netGetUserLogTimeSpanTrend(final int userType) {
        // Asks for the trend of the average session length for one user type. The parameters are
        // school id, start date, end date, sortType and userType, sent with the
        // "GetUserLogTimeSpanTrend" action. userType is -1 for all, and 0 to 6 otherwise, the same
        // codes the bar chart labels. Replies go through the same error handling as the bar
        // request, except that the failure paths clear the line chart first.
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        String[] params = new String[]{CurrentUser.SchoolID, startDate, endDate, sortType + "", userType + ""};
        RequestParams pm = netUtils.getParams("GetUserLogTimeSpanTrend", params, mToken);
        // This is set before sending, so a later call replaces it. Example: choosing teacher (1)
        // and then student (2) leaves 2 here; when the teacher reply arrives later, it fails the
        // check in the callback and is dropped.
        mTrendUserType = userType;
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // Only the user type is compared, so two requests for the same type both reach the
                // chart, and the one that arrives last is shown.
                if (userType != mTrendUserType) {
                    return;
                }
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        JsonArray arr = object.get("data").getAsJsonArray();
                        if (arr != null && arr.size() > 0) {
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            // Both arrays come from the first "data" element; a missing or empty
                            // one leaves the matching bean list unset, and initLineChartData then
                            // draws nothing.
                            JsonArray xValueArr = obj.get("xValue").getAsJsonArray();
                            JsonArray yValueArr = obj.get("yValue").getAsJsonArray();

                            logCountTrendBean = new UserLogCountTrendBean();
                            if (xValueArr != null && xValueArr.size() > 0) {
                                List<UserLogCountTrendBean.XValueBean> xValueList = new ArrayList<>();
                                for (int i = 0; i < xValueArr.size(); i++) {
                                    xValueList.add(parseXvalueObject(xValueArr.get(i).getAsJsonObject()));
                                }
                                logCountTrendBean.setXValue(xValueList);
                            }
                            if (yValueArr != null && yValueArr.size() > 0) {
                                List<UserLogCountTrendBean.YValueBean> yValueList = new ArrayList<>();
                                for (int j = 0; j < yValueArr.size(); j++) {
                                    yValueList.add(parseYvalueObject(yValueArr.get(j).getAsJsonObject()));
                                }
                                logCountTrendBean.setYValue(yValueList);
                            }
                            // initLineChartData reads the fields set just above, so it must run
                            // after both lists are stored.
                            initLineChartData(sortType);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing first removes any earlier trend line, so the
                                    // empty-result text is not drawn over stale data.
                                    mLineChart.clear();
                                    mLineChart.setNoDataText("所选时段暂无平均上机时长变化趋势信息");
                                    mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                                    mLineChart.invalidate();
                                }
                            }, 100);

                        }
                    } else if (error == 3) {
                        // As with the bar request, code 3 is passed to checkToken and the line
                        // chart is left as it is.
                        checkToken(error);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLineChart.clear();
                                mLineChart.setNoDataText("获取平均上机时长变化趋势信息失败！请重新登录再试");
                                mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                                mLineChart.invalidate();
                            }
                        }, 100);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLineChart.clear();
                            mLineChart.setNoDataText("获取平均上机时长变化趋势信息失败！请重新登录再试");
                            mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                            mLineChart.invalidate();
                        }
                    }, 100);

                }
            }
        });
    }

    /**
     * "value" must be present and is read as text, used as-is for an x-axis label.
     */
    private UserLogCountTrendBean.XValueBean parseXvalueObject(JsonObject obj) {
        UserLogCountTrendBean.XValueBean bean = new UserLogCountTrendBean.XValueBean();
        bean.setValue(obj.get("value").getAsString());
        return bean;
    }

    /**
     * "value" must be present and is read as a float, one per point on the line.
     */
    private UserLogCountTrendBean.YValueBean parseYvalueObject(JsonObject obj) {
        UserLogCountTrendBean.YValueBean bean = new UserLogCountTrendBean.YValueBean();
        bean.setValue(obj.get("value").getAsFloat());
        return bean;
    }

    /**
     * Always clears the chart first, then draws only when both the x label list and the y value
     * list are non-empty; otherwise the chart stays empty.
     */
    private void initLineChartData(int sortValue) {
        mLineChart.clear();
        List<UserLogCountTrendBean.YValueBean> yValueList = logCountTrendBean.getYValue();
        List<UserLogCountTrendBean.XValueBean> xValueList = logCountTrendBean.getXValue();
        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description); //描述信息
        if (yValueList != null && yValueList.size() > 0 && xValueList != null && xValueList.size() > 0) {

            // 下标0留空，数据从x=1开始
            float[] key = new float[yValueList.size() + 1];
            // key[0] is never assigned, so it keeps Java's default 0f. Example: y values [5, 7, 3]
            // give key [0, 5, 7, 3] and the entries (0,0), (1,5), (2,7) and (3,3).
            for (int i = 1; i <= yValueList.size(); i++) {
                key[i] = yValueList.get(i - 1).getValue();
            }

            // One entry is made for each key slot, including the x=0 point, so there is one more
            // entry than there are y values.
            List<Entry> entries = new ArrayList<>();

            for (int i = 0; i < key.length; i++) {
                entries.add(new Entry(i, key[i]));
            }

            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setColor(Color.rgb(55, 162, 235));
            dataSet.setCircleRadius(3);
            dataSet.setCircleColor(Color.rgb(55, 162, 235));

            LineData lineData = new LineData(dataSet);
            mLineChart.setData(lineData);

            XAxis xAxis = mLineChart.getXAxis();//x轴
            YAxis yAxisLeft = mLineChart.getAxisLeft();//y轴
            YAxis yAxisRight = mLineChart.getAxisRight();//y轴
            yAxisRight.setEnabled(false);

            xAxis.setEnabled(true);//设置X轴
            xAxis.setDrawLabels(true);//显示X轴标签
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);

            // With 3 labels the axis runs from 1 to 4, so the view starts at the first real point
            // and stops one step past the last label.
            xAxis.setAxisMaximum(xValueList.size() + 1); //x轴最大值
            xAxis.setAxisMinimum(1);

            yAxisLeft.setSpaceTop(10);
            yAxisLeft.setXOffset(14);
            yAxisLeft.setSpaceBottom(10);
            yAxisLeft.setLabelCount(6, false);//y轴显示数据的个数
            yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            // Along with the min and max above, granularity 1 keeps labels on whole numbers, so
            // each label position maps to a single index in the formatter.
            xAxis.setGranularity(1);// 设置轴的最小值间隔,解决重复显示label值的问题

            yAxisLeft.setAxisMinimum(0);//Y轴最小值为0
            yAxisLeft.setDrawAxisLine(false);//不绘制y轴线
            yAxisLeft.setGranularity(1f);//y轴逻辑值标尺间隔

            yAxisLeft.setGranularityEnabled(false);//不启用y轴最小间隔限制
            yAxisLeft.setTextColor(mLineChart.getContext().getResources().getColor(R.color.diver));//y轴逻辑值文字颜色
            yAxisLeft.setTextSize(8f);//y轴逻辑值文字大小
            yAxisLeft.setTypeface(null);//y轴逻辑值文字样式

            yAxisLeft.setGridColor(Color.GRAY);//网格线的颜色
            yAxisLeft.setGridLineWidth(0);//网格线的宽度

            xAxis.setAxisLineColor(Color.GRAY);//X轴线的颜色
            yAxisLeft.setAxisLineWidth(1f);//y轴线的宽度

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴显示在底部

            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);//数据依赖左侧Y轴

            // This local array hides the field of the same name, so the line formatter keeps its
            // own labels and does not depend on the bar chart's xValue.
            String[] xValue = new String[xValueList.size()];
            for (int j = 0; j < xValueList.size(); j++) {
                xValue[j] = xValueList.get(j).getValue();
            }

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Axis value v is shown with label v-1, so x=1 shows the first label. Values
                    // below 1 or past the last label, such as the max of size+1, return an empty
                    // string.
                    if ((int) (value - 1) >= xValue.length) {
                        return "";
                    } else if ((int) (value - 1) < 0) {
                        return "";
                    }
                    return xValue[(int) (value - 1)];
                }
            });
            Legend legend = mLineChart.getLegend();
            legend.setEnabled(false);//是否显示图例说明

            mLineChart.setLogEnabled(false);//关闭图表日志
            mLineChart.animateXY(1500, 1500);//设置动画
            mLineChart.setTouchEnabled(false);//是否点击
        }
    }

    /**
     * Handles every single-row group, mapping button ids to user types: manage ids give 0,
     * manage62 gives 6, all ids give -1, teacher ids give 1 and student ids give 2. Any other id,
     * including -1 after a clear, sends no request.
     */
    private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.manage1:
                case R.id.manage3:
                case R.id.manage5:
                case R.id.manage7:
                case R.id.manage9:
                case R.id.manage10:
                case R.id.manage02:
                    netGetUserLogTimeSpanTrend(0);
                    break;
                case R.id.manage62:
                    netGetUserLogTimeSpanTrend(6);
                    break;
                case R.id.all1:
                case R.id.all2:
                case R.id.all3:
                case R.id.all5:
                case R.id.all7:
                case R.id.all9:
                case R.id.all10:
                    netGetUserLogTimeSpanTrend(-1);
                    break;
                case R.id.teacher1:
                case R.id.teacher2:
                case R.id.teacher3:
                case R.id.teacher5:
                case R.id.teacher7:
                case R.id.teacher9:
                case R.id.teacher10:
                    netGetUserLogTimeSpanTrend(1);
                    break;
                case R.id.student3:
                case R.id.student7:
                case R.id.student10:
                    netGetUserLogTimeSpanTrend(2);
                    break;
            }
        }
    }

    /**
     * First row for environment 4: all gives -1, manage04 gives 0, teacher4 gives 1 and student4
     * gives 2. Checking any of these clears radioGroup4two so only one button stays checked across
     * both rows.
     */
    private class TypeFourOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all4:
                    if (typeFourOneAll.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(-1);
                    break;
                case R.id.manage04:
                    if (typeFourOneMag0.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(0);
                    break;
                case R.id.teacher4:
                    if (typeFourOneTch.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(1);
                    break;
                case R.id.student4:
                    if (typeFourOneStu.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(2);
                    break;
            }
        }
    }

    /**
     * manage64 asks for type 6 and clears radioGroup4one. That clear calls the first row's
     * listener with -1, which matches no case.
     */
    private class TypeFourTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.manage64:
                    if (typeFourTwoMag6.isChecked()) {
                        radioGroup4one.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(6);
                    break;
            }
        }
    }

    /**
     * First row for environment 6: all gives -1, manage06 gives 0, teacher6 gives 1 and expert6
     * gives 4. Each one clears radioGroup6two first.
     */
    private class TypeSixOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all6:
                    if (typeSixOneAll.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(-1);
                    break;
                case R.id.manage06:
                    if (typeSixOneMag0.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(0);
                    break;
                case R.id.teacher6:
                    if (typeSixOneTeacher.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(1);
                    break;
                case R.id.expert6:
                    if (typeSixOneExpert.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(4);
                    break;
            }
        }
    }

    /**
     * Second row for environment 6: leader6 gives 5 and manage66 gives 6. Each one clears
     * radioGroup6one, whose listener then gets -1 and does nothing.
     */
    private class TypeSixTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.leader6:
                    if (typeSixTwoLeader.isChecked()) {
                        radioGroup6one.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(5);
                    break;
                case R.id.manage66:
                    if (typeSixTwoMag6.isChecked()) {
                        radioGroup6one.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(6);
                    break;
            }
        }
    }

    /**
     * First row for environment 8: all gives -1, manage08 gives 0, teacher8 gives 1 and student8
     * gives 2. Each one clears radioGroup8two so the two rows act as one choice.
     */
    private class TypeEightOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all8:
                    if (typeEightOneAll.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(-1);
                    break;
                case R.id.manage08:
                    if (typeEightOneMag0.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(0);
                    break;
                case R.id.teacher8:
                    if (typeEightOneTeacher.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(1);
                    break;
                case R.id.student8:
                    if (typeEightOneStudent.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(2);
                    break;
            }
        }
    }

    /**
     * Second row for environment 8: parent8 gives 3, expert8 gives 4, leader8 gives 5 and manage68
     * gives 6. Each one clears radioGroup8one before sending the trend request.
     */
    private class TypeEightTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.parent8:
                    if (typeEightTwoParent.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(3);
                    break;
                case R.id.expert8:
                    if (typeEightTwoExpert.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(4);
                    break;
                case R.id.leader8:
                    if (typeEightTwoLeader.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(5);
                    break;
                case R.id.manage68:
                    if (typeEightTwoMag6.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetUserLogTimeSpanTrend(6);
                    break;
            }
        }
    }
}
