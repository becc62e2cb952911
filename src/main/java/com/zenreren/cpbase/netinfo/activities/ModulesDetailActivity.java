/*
 * Shows a line chart of access counts over time for one module, for the user type picked with
 * radio buttons. onCreate looks up the views, reads the module, date range, sort and system id
 * from the launching Intent, and shows the radio group or groups matching the environment type. It
 * then requests the trend once for all users (-1). Each radio change requests again with a
 * different user-type code through netGetModuleUseTrend, whose success callback parses the JSON
 * into mModulesBean. initLineChartData then redraws four series from that bean.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.bean.ModulesDetailBean;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ModulesDetailActivity extends BaseActivity implements View.OnClickListener {
    private LineChart mLineChart;
    /**
     * Read from the "EnvironmentType" extra; values 1 to 10 choose which radio groups become
     * visible, and any other value leaves them all hidden and skips the first request.
     */
    private int environmentType;
    /**
     * startDate, endDate, sysID and sortType come from the Intent once in init and are sent
     * unchanged in every request; only the user-type code varies between calls.
     */
    private String startDate;
    private String endDate;
    private String modulesName;
    private String sysID;
    private int sortType;

    private String mBaseUrl;
    private String mToken;
    private NetUtils netUtils;
    /**
     * Created on the first request and reused afterwards, so repeated radio changes show the same
     * dialog instead of stacking new ones.
     */
    private ProDialog proDialog;

    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private RadioGroup radioGroup3;
    private RadioGroup radioGroup4one;
    private RadioButton typeFourOneAll;
    private RadioButton typeFourOneMag0;
    private RadioButton typeFourOneTch;
    private RadioButton typeFourOneStu;
    private RadioButton typeFourTwoMag6;
    private RadioGroup radioGroup4two;
    private RadioGroup radioGroup5;
    private RadioGroup radioGroup6one;
    private RadioButton typeSixOneAll;
    private RadioButton typeSixOneMag0;
    private RadioButton typeSixOneTeacher;
    private RadioButton typeSixOneExpert;
    private RadioGroup radioGroup6two;
    private RadioButton typeSixTwoLeader;
    private RadioButton typeSixTwoMag6;
    private RadioGroup radioGroup7;
    private RadioGroup radioGroup8one;
    private RadioButton typeEightOneAll;
    private RadioButton typeEightOneMag0;
    private RadioButton typeEightOneTeacher;
    private RadioButton typeEightOneStudent;
    private RadioButton typeEightTwoParent;
    private RadioButton typeEightTwoExpert;
    private RadioButton typeEightTwoLeader;
    private RadioButton typeEightTwoMag6;
    private RadioGroup radioGroup8two;
    private RadioGroup radioGroup9;
    private RadioGroup radioGroup10;
    /**
     * Rebuilt from scratch on every successful, non-empty response and read only by
     * initLineChartData; it keeps the last good data when a later request fails.
     */
    private ModulesDetailBean mModulesBean;


    /**
     * The order matters: findView must fill the view fields before init touches the radio groups
     * and the chart, and init fires the first request before any radio listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netinfo_modules_detail_activity_layout);
        findView();
        init();
        registeListener();
    }

    private void findView() {
        mLineChart = (LineChart) findViewById(R.id.lineChart);
        // This placeholder stays visible until the first response either sets data or replaces the
        // text with an empty-data or failure message.
        mLineChart.setNoDataText("正在加载视图数据...");

        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
        radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
        radioGroup4one = (RadioGroup) findViewById(R.id.radioGroup4one);
        typeFourOneAll = (RadioButton) findViewById(R.id.all4);
        typeFourOneMag0 = (RadioButton) findViewById(R.id.manage04);
        typeFourOneTch = (RadioButton) findViewById(R.id.teacher4);
        typeFourOneStu = (RadioButton) findViewById(R.id.student4);
        typeFourTwoMag6 = (RadioButton) findViewById(R.id.manage64);
        radioGroup4two = (RadioGroup) findViewById(R.id.radioGroup4two);
        radioGroup5 = (RadioGroup) findViewById(R.id.radioGroup5);
        radioGroup6one = (RadioGroup) findViewById(R.id.radioGroup6one);
        typeSixOneAll = (RadioButton) findViewById(R.id.all6);
        typeSixOneMag0 = (RadioButton) findViewById(R.id.manage06);
        typeSixOneTeacher = (RadioButton) findViewById(R.id.teacher6);
        typeSixOneExpert = (RadioButton) findViewById(R.id.expert6);
        radioGroup6two = (RadioGroup) findViewById(R.id.radioGroup6two);
        typeSixTwoLeader = (RadioButton) findViewById(R.id.leader6);
        typeSixTwoMag6 = (RadioButton) findViewById(R.id.manage66);
        radioGroup7 = (RadioGroup) findViewById(R.id.radioGroup7);
        radioGroup8one = (RadioGroup) findViewById(R.id.radioGroup8one);
        typeEightOneAll = (RadioButton) findViewById(R.id.all8);
        typeEightOneMag0 = (RadioButton) findViewById(R.id.manage08);
        typeEightOneTeacher = (RadioButton) findViewById(R.id.teacher8);
        typeEightOneStudent = (RadioButton) findViewById(R.id.student8);
        typeEightTwoParent = (RadioButton) findViewById(R.id.parent8);
        typeEightTwoExpert = (RadioButton) findViewById(R.id.expert8);
        typeEightTwoLeader = (RadioButton) findViewById(R.id.leader8);
        typeEightTwoMag6 = (RadioButton) findViewById(R.id.manage68);
        radioGroup8two = (RadioGroup) findViewById(R.id.radioGroup8two);
        radioGroup9 = (RadioGroup) findViewById(R.id.radioGroup9);
        radioGroup10 = (RadioGroup) findViewById(R.id.radioGroup10);
    }

    /**
     * Extras that are missing give 0 for the two int values and null for the strings; a null
     * module name makes the title begin with "null".
     */
    private void init() {
        environmentType = getIntent().getIntExtra("EnvironmentType", 0);
        startDate = getIntent().getStringExtra("StartDate");
        endDate = getIntent().getStringExtra("EndDate");
        modulesName = getIntent().getStringExtra("ModulesName");
        sysID = getIntent().getStringExtra("SysID");
        sortType = getIntent().getIntExtra("SortType", 0);

        // The activity is passed as the left-button handler, which is how onClick below receives
        // the back-button click.
        setLeftEvent(this);
        setCenterTitle(modulesName + "访问统计信息");

        netUtils = new NetUtils(60000);
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        // Environment types 4, 6 and 8 split their buttons over two groups that the paired
        // listeners below keep mutually exclusive; every other valid type uses one group served by
        // CheckChangeListener.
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
            // Returning here skips only the initial request: onCreate still calls registeListener
            // afterwards, but no group is visible, so no request can follow.
            default:
                toast("获取学校环境失败！请重新登录再试");
                return;
        }
        // -1 is the same code the "all" buttons send, so the first chart matches a default of all
        // users.
        netGetModuleUseTrend(-1);
    }

    /**
     * Each single group shares one mapping class, while each paired group gets its own listener
     * that clears its partner group.
     */
    private void registeListener() {
        radioGroup1.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup2.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup3.setOnCheckedChangeListener(new CheckChangeListener());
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
     * userType is the code chosen by the radio listeners (-1 for all, 0 to 6 for the other
     * buttons). Every call starts a new request without cancelling earlier ones, and each success
     * redraws the chart from its own response.
     */
    private void netGetModuleUseTrend(int userType) {
        // ProDialog.show presumably both builds and shows the dialog; the unconditional show below
        // is what redisplays the reused dialog on later calls.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        }
        proDialog.show();

        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // The server reads these positionally: school id, start date, end date, sort type, user
        // type, system id, with the ints turned into strings by concatenation.
        String[] params = {CurrentUser.SchoolID, startDate, endDate, sortType + "", userType + "", sysID};
        RequestParams pm = netUtils.getParams("GetModuleUseTrend", params, mToken);
        netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // The dialog is closed before any parsing, so it disappears on every success path,
                // including empty and error responses.
                if (proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // An empty body is treated like a failed request and shows the same failure text.
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    // error 0 means data was returned, 3 is passed to checkToken, and any other
                    // code shows the failure message.
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        JsonArray arr = object.get("data").getAsJsonArray();
                        if (arr != null && arr.size() > 0) {
                            // 说明获取模块访问统计信息成功
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            JsonArray xValueArr = obj.get("xValue").getAsJsonArray();
                            JsonArray perPCArr = obj.get("yValue_perPC").getAsJsonArray();
                            JsonArray schPCArr = obj.get("yValue_schPC").getAsJsonArray();
                            JsonArray androidArr = obj.get("yValue_android").getAsJsonArray();
                            JsonArray iosArr = obj.get("yValue_ios").getAsJsonArray();

                            // Series whose arrays are empty are never set on the bean, so they
                            // stay null here and are replaced with empty lists in
                            // initLineChartData.
                            mModulesBean = new ModulesDetailBean();
                            if (xValueArr != null && xValueArr.size() > 0) {
                                List<ModulesDetailBean.XValueBean> xValueList = new ArrayList<ModulesDetailBean.XValueBean>();
                                for (int i = 0; i < xValueArr.size(); i++) {
                                    ModulesDetailBean.XValueBean bean = new ModulesDetailBean.XValueBean();
                                    // Each x item is an object whose "value" string becomes one
                                    // axis label, in array order.
                                    bean.setValue(xValueArr.get(i).getAsJsonObject().get("value").getAsString());
                                    xValueList.add(bean);
                                }
                                mModulesBean.setXValue(xValueList);
                            }
                            if (perPCArr != null && perPCArr.size() > 0) {
                                List<ModulesDetailBean.YValuePerPCBean> perPCList = new ArrayList<ModulesDetailBean.YValuePerPCBean>();
                                for (int i = 0; i < perPCArr.size(); i++) {
                                    ModulesDetailBean.YValuePerPCBean bean = new ModulesDetailBean.YValuePerPCBean();
                                    // avgtime is stored on the bean, but the chart plots only
                                    // count.
                                    bean.setAvgtime(perPCArr.get(i).getAsJsonObject().get("avgtime").getAsFloat());
                                    bean.setCount(perPCArr.get(i).getAsJsonObject().get("count").getAsLong());
                                    perPCList.add(bean);
                                }
                                mModulesBean.setYValue_perPC(perPCList);
                            }
                            if (schPCArr != null && schPCArr.size() > 0) {
                                List<ModulesDetailBean.YValueSchPCBean> schPCList = new ArrayList<ModulesDetailBean.YValueSchPCBean>();
                                for (int i = 0; i < schPCArr.size(); i++) {
                                    ModulesDetailBean.YValueSchPCBean bean = new ModulesDetailBean.YValueSchPCBean();
                                    bean.setAvgtime(schPCArr.get(i).getAsJsonObject().get("avgtime").getAsFloat());
                                    bean.setCount(schPCArr.get(i).getAsJsonObject().get("count").getAsLong());
                                    schPCList.add(bean);
                                }
                                mModulesBean.setYValue_schPC(schPCList);
                            }
                            if (androidArr != null && androidArr.size() > 0) {
                                List<ModulesDetailBean.YValueAndroidBean> androidList
                                        = new ArrayList<ModulesDetailBean.YValueAndroidBean>();
                                for (int i = 0; i < androidArr.size(); i++) {
                                    ModulesDetailBean.YValueAndroidBean bean = new ModulesDetailBean.YValueAndroidBean();
                                    bean.setAvgtime(androidArr.get(i).getAsJsonObject().get("avgtime").getAsFloat());
                                    bean.setCount(androidArr.get(i).getAsJsonObject().get("count").getAsLong());
                                    androidList.add(bean);
                                }
                                mModulesBean.setYValue_android(androidList);
                            }
                            if (iosArr != null && iosArr.size() > 0) {
                                List<ModulesDetailBean.YValueIosBean> iosList = new ArrayList<ModulesDetailBean.YValueIosBean>();
                                for (int i = 0; i < iosArr.size(); i++) {
                                    ModulesDetailBean.YValueIosBean bean = new ModulesDetailBean.YValueIosBean();
                                    bean.setAvgtime(iosArr.get(i).getAsJsonObject().get("avgtime").getAsFloat());
                                    bean.setCount(iosArr.get(i).getAsJsonObject().get("count").getAsLong());
                                    iosList.add(bean);
                                }
                                mModulesBean.setYValue_ios(iosList);
                            }
                            // initLineChartData draws a series left unset above as empty.
                            initLineChartData();
                        } else {
                            // An empty data array clears the chart and shows a no-trend message in
                            // grey after 100 ms; the previous bean is left untouched.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLineChart.clear();
                                    mLineChart.setNoDataText("所选时段暂无人次变化趋势图信息");
                                    mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                                    mLineChart.invalidate();
                                }
                            }, 100);
                        }
                    } else if (error == 3) {
                        // Token errors go to checkToken and leave the chart as it was.
                        checkToken(error);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLineChart.clear();
                                mLineChart.setNoDataText("获取人次变化趋势图信息失败！请重新登录再试");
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
                            mLineChart.setNoDataText("获取人次变化趋势图信息失败！请重新登录再试");
                            mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                            mLineChart.invalidate();
                        }
                    }, 100);
                }
            }

            @Override
            public void fail(int error) {
                // Transport failures also close the dialog and then show the same failure text as
                // a non-zero error code.
                super.fail(error);
                if (proDialog.isShowing()) {
                    proDialog.cancel();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLineChart.clear();
                        mLineChart.setNoDataText("获取人次变化趋势图信息失败！请重新登录再试");
                        mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                        mLineChart.invalidate();
                    }
                }, 100);
            }
        });
    }

    /**
     * The chart is cleared and rebuilt from mModulesBean on every call, so axis settings,
     * formatters and animation are applied again after each successful response.
     */
    private void initLineChartData() {
        mLineChart.clear();
        List<ModulesDetailBean.XValueBean> xValueList = mModulesBean.getXValue();
        List<ModulesDetailBean.YValuePerPCBean> perPCList = mModulesBean.getYValue_perPC();
        List<ModulesDetailBean.YValueSchPCBean> schPCList = mModulesBean.getYValue_schPC();
        List<ModulesDetailBean.YValueAndroidBean> androidList = mModulesBean.getYValue_android();
        List<ModulesDetailBean.YValueIosBean> iosList = mModulesBean.getYValue_ios();
        // Null series become empty lists so the loops below still run; an empty series ends up as
        // a single zero point at x = 0.
        if (xValueList == null) xValueList = new ArrayList<>();
        if (perPCList == null) perPCList = new ArrayList<>();
        if (schPCList == null) schPCList = new ArrayList<>();
        if (androidList == null) androidList = new ArrayList<>();
        if (iosList == null) iosList = new ArrayList<>();

        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);

        // Each array has one extra slot, and index 0 stays 0, so sample i (1-based) sits at index
        // i. For example, counts [5, 8, 3] give [0, 5, 8, 3].
        float[] perPCKey = new float[perPCList.size() + 1];
        float[] schPCKey = new float[schPCList.size() + 1];
        float[] androidKey = new float[androidList.size() + 1];
        float[] iosKey = new float[iosList.size() + 1];

        // Counts are longs narrowed to float for the chart.
        for (int i = 1; i <= perPCList.size(); i++) {
            perPCKey[i] = perPCList.get(i - 1).getCount();
        }
        for (int i = 1; i <= schPCList.size(); i++) {
            schPCKey[i] = schPCList.get(i - 1).getCount();
        }
        for (int i = 1; i <= androidList.size(); i++) {
            androidKey[i] = androidList.get(i - 1).getCount();
        }
        for (int i = 1; i <= iosList.size(); i++) {
            iosKey[i] = iosList.get(i - 1).getCount();
        }

        List<Entry> perPCEntries = new ArrayList<>();
        List<Entry> schPCEntries = new ArrayList<>();
        List<Entry> androidEntries = new ArrayList<>();
        List<Entry> iosEntries = new ArrayList<>();

        // The array index becomes the x value, so [0, 5, 8, 3] gives points (0,0), (1,5), (2,8)
        // and (3,3); the leading zero point lies left of the x-axis minimum of 1 set below.
        for (int i = 0; i < perPCKey.length; i++) {
            perPCEntries.add(new Entry(i, perPCKey[i]));
        }
        for (int i = 0; i < schPCKey.length; i++) {
            schPCEntries.add(new Entry(i, schPCKey[i]));
        }
        for (int i = 0; i < androidKey.length; i++) {
            androidEntries.add(new Entry(i, androidKey[i]));
        }
        for (int i = 0; i < iosKey.length; i++) {
            iosEntries.add(new Entry(i, iosKey[i]));
        }

        // The labels are empty because the legend is disabled further down; colour alone tells the
        // four series apart.
        LineDataSet perPCDataSet = new LineDataSet(perPCEntries, "");
        LineDataSet schPCDataSet = new LineDataSet(schPCEntries, "");
        LineDataSet androidDataSet = new LineDataSet(androidEntries, "");
        LineDataSet iosDataSet = new LineDataSet(iosEntries, "");

        perPCDataSet.setColors(new int[]{Color.rgb(246, 110, 51)});
        perPCDataSet.setCircleColor(Color.rgb(246, 110, 51));
        perPCDataSet.setCircleRadius(3f);
        // Point values are not drawn, so the per-set formatters below only take effect if this is
        // switched back on.
        perPCDataSet.setDrawValues(false);

        schPCDataSet.setColors(new int[]{Color.rgb(50, 187, 130)});
        schPCDataSet.setCircleColor(Color.rgb(50, 187, 130));
        schPCDataSet.setCircleRadius(3f);
        schPCDataSet.setDrawValues(false);

        androidDataSet.setColors(new int[]{Color.rgb(97, 166, 0)});
        androidDataSet.setCircleColor(Color.rgb(97, 166, 0));
        androidDataSet.setCircleRadius(3f);
        androidDataSet.setDrawValues(false);

        iosDataSet.setColors(new int[]{Color.rgb(55, 162, 235)});
        iosDataSet.setCircleColor(Color.rgb(55, 162, 235));
        iosDataSet.setCircleRadius(3f);
        iosDataSet.setDrawValues(false);

        perPCDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The cast truncates toward zero, so 12.7 would print as "12".
                return "" + (int) value;
            }
        });
        schPCDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }
        });
        androidDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }
        });
        iosDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "" + (int) value;
            }
        });

        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(perPCDataSet);
        sets.add(schPCDataSet);
        sets.add(androidDataSet);
        sets.add(iosDataSet);
        // All four sets go into one LineData, so they share the x and left y axes even when their
        // lengths differ.
        LineData lineData = new LineData(sets);
        mLineChart.setData(lineData);

        XAxis xAxis = mLineChart.getXAxis();
        YAxis yAxis = mLineChart.getAxisLeft();
        YAxis yAxis2 = mLineChart.getAxisRight();
        // Only the left axis carries labels; the right one is hidden.
        yAxis2.setEnabled(false);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);  //显示X轴刻度文字
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // The visible x range runs from 1 to labels + 1. With 3 labels it spans 1 to 4, matching
        // points 1 to 3 plus one empty step at the right.
        xAxis.setAxisMaximum(xValueList.size() + 1);
        xAxis.setAxisMinimum(1f);
        yAxis.setSpaceTop(10f);
        yAxis.setXOffset(14f);
        yAxis.setSpaceBottom(10f);
        // Six labels are requested, but with force set to false the library may adjust the count
        // to fit round values.
        yAxis.setLabelCount(6, false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        xAxis.setGranularity(1f);
        // Counts cannot be negative, so the y axis is pinned at 0 and setSpaceBottom has no effect
        // below zero.
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawAxisLine(false);//y轴 轴线
        yAxis.setGranularity(1f);
        yAxis.setGranularityEnabled(false);
        yAxis.setTextColor(getResources().getColor(R.color.diver));
        yAxis.setTextSize(8f);
        yAxis.setTypeface(null);
        yAxis.setGridColor(Color.GRAY);//网格线 水平
        yAxis.setGridLineWidth(0f);//网格线宽
        xAxis.setAxisLineColor(Color.GRAY);
        yAxis.setAxisLineWidth(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Labels are copied into a final array so the anonymous formatter can read them after this
        // method returns.
        final String[] xValue = new String[xValueList.size()];
        for (int i = 0; i < xValueList.size(); i++) {
            xValue[i] = xValueList.get(i).getValue();
        }
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis value v shows label v - 1. With labels [a, b, c], 1 shows a and 3 shows c,
                // while 4 (the axis maximum) and anything below 1 show an empty string instead of
                // throwing.
                if ((int) (value - 1) >= xValue.length) {
                    return "";
                } else if ((int) (value - 1) < 0) {
                    return "";
                }
                return xValue[(int) (value - 1)];
            }
        });

        Legend legend = mLineChart.getLegend();
        // The legend is hidden and touch is disabled, so the chart is a static picture that
        // animates on both axes for 1500 ms each time it is rebuilt.
        legend.setEnabled(false);
        mLineChart.setLogEnabled(false);
        mLineChart.animateXY(1500, 1500);
        mLineChart.setTouchEnabled(false);
    }

    /**
     * Serves every unpaired group by mapping button ids to user-type codes: all buttons to -1,
     * manage to 0, teacher to 1, student to 2, and manage62 to 6. An id with no case, such as the
     * -1 reported after a clearCheck, triggers nothing.
     */
    private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all1:
                case R.id.all2:
                case R.id.all3:
                case R.id.all5:
                case R.id.all7:
                case R.id.all9:
                case R.id.all10:
                    netGetModuleUseTrend(-1);
                    break;

                case R.id.manage1:
                case R.id.manage02:
                case R.id.manage3:
                case R.id.manage5:
                case R.id.manage7:
                case R.id.manage9:
                case R.id.manage10:
                    netGetModuleUseTrend(0);
                    break;

                case R.id.teacher1:
                case R.id.teacher2:
                case R.id.teacher3:
                case R.id.teacher5:
                case R.id.teacher7:
                case R.id.teacher9:
                case R.id.teacher10:
                    netGetModuleUseTrend(1);
                    break;

                case R.id.manage62:
                    netGetModuleUseTrend(6);
                    break;

                case R.id.student3:
                case R.id.student7:
                case R.id.student10:
                    netGetModuleUseTrend(2);
                    break;
            }
        }
    }

    /**
     * Group 4 is split over two RadioGroups. Checking a button here clears group 4two so only one
     * button appears selected across both, then requests that button's code.
     */
    private class TypeFourOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all4:
                    if (typeFourOneAll.isChecked()) {
                        // clearCheck makes the other group report checkedId -1, which matches no
                        // case in its listener, so only one request is sent per user click.
                        radioGroup4two.clearCheck();
                    }
                    netGetModuleUseTrend(-1);
                    break;
                case R.id.manage04:
                    if (typeFourOneMag0.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetModuleUseTrend(0);
                    break;
                case R.id.teacher4:
                    if (typeFourOneTch.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetModuleUseTrend(1);
                    break;
                case R.id.student4:
                    if (typeFourOneStu.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetModuleUseTrend(2);
                    break;
            }
        }
    }

    /**
     * The second half of group 4 has one button, which sends 6 and clears group 4one.
     */
    private class TypeFourTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.manage64:
                    if (typeFourTwoMag6.isChecked()) {
                        radioGroup4one.clearCheck();
                    }
                    netGetModuleUseTrend(6);
                    break;
            }
        }
    }

    /**
     * First half of group 6, with all -1, manage 0, teacher 1 and expert 4; any pick clears group
     * 6two.
     */
    private class TypeSixOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all6:
                    if (typeSixOneAll.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetModuleUseTrend(-1);
                    break;
                case R.id.manage06:
                    if (typeSixOneMag0.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetModuleUseTrend(0);
                    break;
                case R.id.teacher6:
                    if (typeSixOneTeacher.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetModuleUseTrend(1);
                    break;
                case R.id.expert6:
                    if (typeSixOneExpert.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetModuleUseTrend(4);
                    break;
            }
        }
    }

    /**
     * Second half of group 6, with leader 5 and manage 6; any pick clears group 6one.
     */
    private class TypeSixTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.leader6:
                    if (typeSixTwoLeader.isChecked()) {
                        radioGroup6one.clearCheck();
                    }
                    netGetModuleUseTrend(5);
                    break;
                case R.id.manage66:
                    if (typeSixTwoMag6.isChecked()) {
                        radioGroup6one.clearCheck();
                    }
                    netGetModuleUseTrend(6);
                    break;
            }
        }
    }

    /**
     * First half of group 8, with all -1, manage 0, teacher 1 and student 2; any pick clears group
     * 8two.
     */
    private class TypeEightOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all8:
                    if (typeEightOneAll.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetModuleUseTrend(-1);
                    break;
                case R.id.manage08:
                    if (typeEightOneMag0.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetModuleUseTrend(0);
                    break;
                case R.id.teacher8:
                    if (typeEightOneTeacher.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetModuleUseTrend(1);
                    break;
                case R.id.student8:
                    if (typeEightOneStudent.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetModuleUseTrend(2);
                    break;
            }
        }
    }

    /**
     * Second half of group 8, with parent 3, expert 4, leader 5 and manage 6; any pick clears
     * group 8one, and the -1 that group then reports triggers no request.
     */
    private class TypeEightTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.parent8:
                    if (typeEightTwoParent.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetModuleUseTrend(3);
                    break;
                case R.id.expert8:
                    if (typeEightTwoExpert.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetModuleUseTrend(4);
                    break;
                case R.id.leader8:
                    if (typeEightTwoLeader.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetModuleUseTrend(5);
                    break;
                case R.id.manage68:
                    if (typeEightTwoMag6.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetModuleUseTrend(6);
                    break;
            }
        }
    }
}
