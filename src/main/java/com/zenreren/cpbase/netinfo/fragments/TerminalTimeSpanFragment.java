/*
 * Loads terminal usage-duration statistics for a school and date range, then draws them in two
 * charts: a bar chart of the average per machine type, with a limit line at the overall average,
 * and a line chart of the trend per series for one user type. After the view is created, findView
 * caches the views, registeListener attaches the radio listeners, and init reads the arguments,
 * shows the radio groups for the environment type and sends both requests. Each response is parsed
 * into a bean field that initBarChart or initLineChartData then draws. Checking a radio button
 * requests the trend again with a user type code, and mTrendUserType makes the callback drop any
 * response whose code no longer matches.
 */
package com.zenreren.cpbase.netinfo.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.bean.MachineLogTimeSpanBean;
import com.zenreren.cpbase.netinfo.bean.MachineTimeSpanTrendBean;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views, the request parameters read from the arguments, and the parsed beans. findView
 * and init set all of these fields, so the network methods rely on init having run first.
 */
public class TerminalTimeSpanFragment extends BaseFragment {

    /**
     * Environment types 1 to 10 each have a group, but types 4, 6 and 8 split their buttons across
     * a pair of groups (one and two). init shows only the group or pair that matches the
     * environment type.
     */
    private RadioGroup radioGroup1, radioGroup2, radioGroup3, radioGroup4one, radioGroup4two, radioGroup5, radioGroup6one
            , radioGroup6two, radioGroup7, radioGroup8one, radioGroup8two, radioGroup9, radioGroup10;
    /**
     * These are the buttons of the paired groups. They are kept so each listener can confirm that
     * the reported button is really checked before it clears the partner group.
     */
    private RadioButton typeFourOneAll, typeFourOneMag0, typeFourOneTch, typeFourOneStu, typeFourTwoMag6, typeSixOneMag0, typeSixOneAll, typeSixOneTeacher, typeSixOneExpert
            , typeSixTwoLeader, typeSixTwoMag6, typeEightOneAll, typeEightOneMag0, typeEightOneTeacher, typeEightOneStudent, typeEightTwoParent, typeEightTwoExpert
            , typeEightTwoLeader, typeEightTwoMag6;
    /**
     * Shows one bar per kept machine type, with a limit line at the overall average.
     */
    private BarChart mBarChart;
    /**
     * Shows three trend series on a shared x axis whose labels come from the server.
     */
    private LineChart mLineChart;

    /**
     * Read from the EnvironmentType argument. Values 1 to 10 choose which radio groups appear, and
     * any other value makes init stop with a toast and send no requests.
     */
    private int environmentType;
    private NetUtils netUtils;
    /**
     * init takes the base URL and token from CommonGlobal and CurrentUser. The dates come from the
     * arguments and go unchanged into both requests.
     */
    private String mBaseUrl, mToken, startDate, endDate;
    /**
     * Sent with the trend request. initBarChart also reads it: the value 2 fixes the bar chart at
     * four x labels.
     */
    private int sortType;
    /**
     * User type of the latest trend request; responses for any other type are ignored.
     */
    private int mTrendUserType = -1;

    /**
     * Replaced on every error-0 response to GetMachineLogTimeSpan. Only initBarChart reads it.
     */
    private MachineLogTimeSpanBean mMachineSpanBean;
    /**
     * A new bean is made for each trend response. Lists for arrays the server sent empty stay
     * null, and initLineChartData swaps those for empty lists.
     */
    private MachineTimeSpanTrendBean mMachineSpanTrendBean;
    /**
     * Bar labels indexed by bar position. The axis formatter reads this field when it draws, so
     * initBarChart rebuilds it in the same call that sets the bars.
     */
    private String[] xValue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.netinfo_terminal_timespan_fragment_layout, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be looked up before listeners are attached and before init touches the
        // groups and charts.
        findView(view);

        registeListener();

        init();
    }

    /**
     * Runs on both hide and show. Each call repeats init, which reloads the arguments and sends
     * both requests again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        init();
    }

    /**
     * The layout must contain every id used here, because registeListener and init use these
     * fields without null checks.
     */
    private void findView(View v){
        /* barChart */
        mBarChart = (BarChart) v.findViewById(R.id.barChart);
        // This placeholder stays until data is set or a failure path replaces it.
        mBarChart.setNoDataText("正在加载视图数据...");

        /* lineChart */
        mLineChart = (LineChart) v.findViewById(R.id.lineChart);
        mLineChart.setNoDataText("正在加载视图数据...");

        /* radioGroup */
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
     * The single-group environments share one listener type that maps button ids to user type
     * codes. Each paired group gets its own listener, which also clears its partner group. A
     * separate instance per group is harmless because the listeners hold no state.
     */
    private void registeListener(){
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

    /**
     * Reads the arguments, sets up the request state, shows the radio groups and starts both
     * loads. It runs again on every hide/show change.
     */
    private void init(){
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded, and both charts keep their loading text.
        if (bundle != null){
            environmentType = bundle.getInt("EnvironmentType");
            startDate = bundle.getString("StartDate");
            endDate = bundle.getString("EndDate");
            // Missing keys give 0 from getInt and null from getString, so a missing
            // EnvironmentType falls into the default branch below.
            sortType = bundle.getInt("SortType");

            // Each init call makes a new NetUtils, and both requests below use that instance.
            netUtils = new NetUtils();
            mBaseUrl = CommonGlobal.mWebBaseUrl;
            mToken = CurrentUser.Token;

            /* 根据环境Type进行分情况设置 */
            switch (environmentType) {
                case 1: radioGroup1.setVisibility(View.VISIBLE); break;
                case 2: radioGroup2.setVisibility(View.VISIBLE); break;
                case 3: radioGroup3.setVisibility(View.VISIBLE); break;
                // Paired environments 4, 6 and 8 show both groups of their pair.
                case 4: radioGroup4one.setVisibility(View.VISIBLE);
                        radioGroup4two.setVisibility(View.VISIBLE); break;
                case 5: radioGroup5.setVisibility(View.VISIBLE); break;
                case 6: radioGroup6one.setVisibility(View.VISIBLE);
                        radioGroup6two.setVisibility(View.VISIBLE); break;
                case 7: radioGroup7.setVisibility(View.VISIBLE); break;
                case 8: radioGroup8one.setVisibility(View.VISIBLE);
                        radioGroup8two.setVisibility(View.VISIBLE); break;
                case 9: radioGroup9.setVisibility(View.VISIBLE); break;
                case 10: radioGroup10.setVisibility(View.VISIBLE); break;
                // The return skips both requests, so with an unknown environment both charts keep
                // their loading text.
                default: toast("获取学校环境失败！请重新登录再试"); return;
            }

            // The two requests go out back to back. Their callbacks update different charts, so
            // the order they arrive in doesn't matter. The trend starts with code -1, the same
            // code the "all" buttons send.
            netGetMachineLogTimeSpan();

            /* 默认查所有类型 */
            netGetMachineLogTimeSpanTrend(-1);
        }
    }

    /**
     * Fetches the average duration per machine type. Error 0 builds mMachineSpanBean and draws the
     * bars. Error 3 goes to checkToken. Any other outcome, including an empty body or a network
     * failure, shows the failure text on the bar chart.
     */
    private void netGetMachineLogTimeSpan(){
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // getParams receives these three values by position, after the action name.
        String[] params = {CurrentUser.SchoolID, startDate, endDate};
        RequestParams pm = netUtils.getParams("GetMachineLogTimeSpan", params, mToken);
        netUtils.get(url, pm, getActivity(), false, new NetUtils.SimpleNetCallBack(){
            @Override
            public void success(final String string) {
                super.success(string);

                // An empty body skips parsing and falls through to the failure text below.
                if (!TextUtils.isEmpty(string)){
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();

                    if (error == 0){
                        mMachineSpanBean = new MachineLogTimeSpanBean();
                        // Only the first element of the data array is read. It carries both the
                        // overall average and the per-type list.
                        JsonObject obj = object.get("data").getAsJsonArray().get(0).getAsJsonObject();
                        JsonArray timeSpanArr = obj.get("timeSpan").getAsJsonArray();

                        /** 总使用时长的平均值 **/
                        float totalAvgTimeSpan = obj.get("totalAvgTimeSpan").getAsFloat();
                        mMachineSpanBean.setTotalAvgTimeSpan(totalAvgTimeSpan);

                        // With an empty timeSpan array the bean gets no list, and initBarChart
                        // then skips all chart setup.
                        if (timeSpanArr != null && timeSpanArr.size() > 0){
                            List<MachineLogTimeSpanBean.TimeSpanBean> timeSpanList = new ArrayList<>();
                            for (int i = 0; i < timeSpanArr.size(); i++){
                                JsonObject obj2 = timeSpanArr.get(i).getAsJsonObject();
                                MachineLogTimeSpanBean.TimeSpanBean timeBean = parseTimeSpanData(obj2);
                                // Rows of type 2 are dropped before the list is stored, so bar
                                // positions count only the kept rows. For example, rows of types
                                // 1, 2 and 4 become bars 0 and 1.
                                if (timeBean.getMachineType() != 2){    // 过滤类型为2的设备
                                    timeSpanList.add(timeBean);
                                }
                            }
                            mMachineSpanBean.setTimeSpan(timeSpanList);
                        }

                        // The return stops the failure text below from replacing a chart that was
                        // just drawn.
                        initBarChart();
                        return;
                    }

                    // Error 3 hands off to checkToken and leaves the chart unchanged.
                    if (error == 3){
                        checkToken(error);
                        return;
                    }
                }

                /* 获取数据异常时显示 */
                new Handler().postDelayed(new Runnable() {
                    // The Handler is created on the thread running the callback and runs this body
                    // 100 ms later. It sets a grey failure text, and invalidate redraws so that
                    // text appears.
                    @Override
                    public void run() {
                        mBarChart.setNoDataText("获取终端使用时长统计信息失败！请重新登录再试");
                        mBarChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                        mBarChart.invalidate();
                    }
                }, 100);

            }

            @Override
            public void fail(int error) {
                // A network failure shows the same text as an unusable response.
                super.fail(error);

                /* 获取数据异常时显示 */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBarChart.setNoDataText("获取终端使用时长统计信息失败！请重新登录再试");
                        mBarChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                        mBarChart.invalidate();
                    }
                }, 100);

            }
        });
    }

    /**
     * Both machineType and avgTimeSpan must be present, because Gson's get returns null for a
     * missing key. machineType is read as an int and avgTimeSpan as a float.
     */
    private MachineLogTimeSpanBean.TimeSpanBean parseTimeSpanData(JsonObject obj){
        MachineLogTimeSpanBean.TimeSpanBean bean = new MachineLogTimeSpanBean.TimeSpanBean();

        /** 设备类型 **/
        int machineType = obj.get("machineType").getAsInt();
        bean.setMachineType(machineType);

        /** 平均使用时长 **/
        float avgTimeSpan = obj.get("avgTimeSpan").getAsFloat();
        bean.setAvgTimeSpan(avgTimeSpan);

        return bean;
    }

    /**
     * Builds one bar per row of mMachineSpanBean, adds labels by machine type and a limit line at
     * the overall average, then animates. With no rows, it changes nothing.
     */
    private void initBarChart(){
        List<MachineLogTimeSpanBean.TimeSpanBean> timeSpanList = mMachineSpanBean.getTimeSpan();

        List<BarEntry> barEntries = new ArrayList<>();
        // The null check sits in the loop condition, so a missing list gives no entries. Each
        // bar's x is the running list size, which gives 0, 1, 2 in list order.
        for (int i = 0; timeSpanList != null && i < timeSpanList.size(); i++){
            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
        }

        // All of the setup below needs at least one row. Without one, the chart keeps whatever it
        // showed before.
        if (timeSpanList != null && timeSpanList.size() > 0){
            // Rebuilt to the new row count so that the formatter's index lines up with the bars.
            xValue = new String[timeSpanList.size()];
            for (int i = 0; i < timeSpanList.size(); i++){
                // Types 1, 3 and 4 get fixed labels. Type 2 never reaches here because parsing
                // filtered it out.
                switch (timeSpanList.get(i).getMachineType()){
                    case 1: xValue[i] = "普通电脑"; break;
                    case 3: xValue[i] = "安卓设备"; break;
                    case 4: xValue[i] = "苹果设备"; break;
                }
            }

            // An empty description hides the chart's default description text.
            Description description = new Description();
            description.setText("");
            mBarChart.setDescription(description);

            /** DataSet **/
            BarDataSet iBarDataSet = new BarDataSet(barEntries, "");
            iBarDataSet.setColor(Color.rgb(98, 187, 245));
            iBarDataSet.setValueTextColor(mBarChart.getContext().getResources().getColor(com.zenreren.cpbase.R.color.black));

            // One data set holds every bar. Its empty label is never shown because the legend is
            // disabled below.
            BarData barData = new BarData(iBarDataSet);

            mBarChart.setData(barData);

            /** x轴设置 **/
            XAxis xAxis = mBarChart.getXAxis();

            /** y轴设置 **/
            YAxis yAxis = mBarChart.getAxisLeft();
            // Only the left axis draws values and carries the limit line.
            YAxis yAxisR = mBarChart.getAxisRight();
            yAxisR.setEnabled(false);

                /* 设置限制线 */
            LimitLine ll = new LimitLine(mMachineSpanBean.getTotalAvgTimeSpan(), ""+mMachineSpanBean.getTotalAvgTimeSpan());
            // The red line sits at totalAvgTimeSpan, and its label is the same number as a string:
            // 2.5 gives "2.5".
            ll.setLineColor(Color.RED);
            ll.setTextColor(Color.RED);
            // The axis starts at zero so bar heights are measured from zero, not from the smallest
            // value.
            yAxis.setAxisMinimum(0);
            // The axis object lives on between loads. Without removing the old lines first, each
            // reload would add another limit line.
            yAxis.removeAllLimitLines();
            yAxis.addLimitLine(ll);

            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // When sortType is 2 there are always 4 labels. Otherwise there is one label per bar,
            // up to 6: 3 bars give 3 labels, and 9 bars give 6.
            if (sortType == 2){
                xAxis.setLabelCount(4);
            }else {
                if (xValue.length <= 6){
                    xAxis.setLabelCount(xValue.length);
                }else {
                    xAxis.setLabelCount(6);
                }
            }
            xAxis.setTextSize(10f);
            // Turns an axis position back into a label index. Positions at or past the array end
            // print nothing, so with 3 bars, position 3 gives an empty string.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return ((int)value >= xValue.length ? "" : xValue[(int)value]);
                }
            });

            // setFitBars pads the x range by half a bar on each side so the outer bars are not cut
            // off.
            mBarChart.setFitBars(true);
            mBarChart.setDrawValueAboveBar(true);
            mBarChart.setDrawBarShadow(false);

            Legend legend = mBarChart.getLegend();
            legend.setEnabled(false);

            /** 是否将数据输出到logcat中 **/
            mBarChart.setLogEnabled(false);

            /** 设置动画效果 **/
            mBarChart.animateXY(1500, 1500);

            // Touch is off, so the chart cannot be zoomed or dragged. The animation above grows
            // the bars in over 1.5 s on both axes.
            mBarChart.setTouchEnabled(false);
        }
    }

    /**
     * Requests the trend for one user type code (-1 for all) and fills mMachineSpanTrendBean from
     * four separate arrays: labels, then the values of three series. It then draws the line chart.
     * Unlike the bar request, an error-0 reply with an empty data array gets its own no-data text.
     */
    private void netGetMachineLogTimeSpanTrend(int userType){
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // sortType and userType become strings by concatenation, so -1 is sent as "-1".
        String[] params = {CurrentUser.SchoolID, startDate, endDate, sortType+"", userType+""};
        RequestParams pm = netUtils.getParams("GetMachineLogTimeSpanTrend", params, mToken);
        // The code is recorded before sending so the callback can compare its own code with the
        // latest one.
        mTrendUserType = userType;
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack(){
            @Override
            public void success(final String string) {
                super.success(string);
                // If another type was picked while this request was in flight, mTrendUserType has
                // changed and this response is dropped. A slow reply therefore cannot replace the
                // chart for a newer selection. Two requests for the same code both pass this
                // check.
                if (userType != mTrendUserType){
                    return;
                }

                if (!TextUtils.isEmpty(string)){
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();

                    if (error == 0){
                        JsonArray arr = object.get("data").getAsJsonArray();
                        // An empty data array shows the no-data message below, not the failure
                        // message.
                        if (arr != null && arr.size() > 0){
                            JsonObject obj = arr.get(0).getAsJsonObject();

                            // The four arrays are parsed independently and may differ in length.
                            // initLineChartData draws each series at its own length.
                            JsonArray xValueArr = obj.get("xValue").getAsJsonArray();
                            JsonArray perPCArr = obj.get("yValue_perPC").getAsJsonArray();
                            JsonArray androidArr = obj.get("yValue_android").getAsJsonArray();
                            JsonArray iosArr = obj.get("yValue_ios").getAsJsonArray();

                            // Because the bean is new, a list missing from this reply stays null
                            // and does not carry over from an earlier response.
                            mMachineSpanTrendBean = new MachineTimeSpanTrendBean();

                            if (xValueArr != null && xValueArr.size() > 0){
                                List<MachineTimeSpanTrendBean.XValueBean> xValueList = new ArrayList<>();
                                for (int i = 0; i < xValueArr.size(); i++){
                                    JsonObject obj2 = xValueArr.get(i).getAsJsonObject();
                                    MachineTimeSpanTrendBean.XValueBean bean = new MachineTimeSpanTrendBean.XValueBean();
                                    // Labels are read as strings. The three value arrays below are
                                    // read as floats.
                                    bean.setValue(obj2.get("value").getAsString());
                                    xValueList.add(bean);
                                }
                                mMachineSpanTrendBean.setXValue(xValueList);
                            }

                            if (perPCArr != null && perPCArr.size() > 0){
                                List<MachineTimeSpanTrendBean.YValuePerPCBean> perPCList = new ArrayList<>();
                                for (int i = 0; i < perPCArr.size(); i++){
                                    JsonObject obj2 = perPCArr.get(i).getAsJsonObject();
                                    MachineTimeSpanTrendBean.YValuePerPCBean bean = new MachineTimeSpanTrendBean.YValuePerPCBean();
                                    bean.setValue(obj2.get("value").getAsFloat());
                                    perPCList.add(bean);
                                }
                                mMachineSpanTrendBean.setYValue_perPC(perPCList);
                            }

                            if (androidArr != null && androidArr.size() > 0){
                                List<MachineTimeSpanTrendBean.YValueAndroidBean> androidList = new ArrayList<>();
                                for (int i = 0; i < androidArr.size(); i++){
                                    JsonObject obj2 = androidArr.get(i).getAsJsonObject();
                                    MachineTimeSpanTrendBean.YValueAndroidBean bean = new MachineTimeSpanTrendBean.YValueAndroidBean();
                                    bean.setValue(obj2.get("value").getAsFloat());
                                    androidList.add(bean);
                                }
                                mMachineSpanTrendBean.setYValue_android(androidList);
                            }

                            if (iosArr != null && iosArr.size() > 0){
                                List<MachineTimeSpanTrendBean.YValueIosBean> iosList = new ArrayList<>();
                                for (int i = 0; i < iosArr.size(); i++){
                                    JsonObject obj2 = iosArr.get(i).getAsJsonObject();
                                    MachineTimeSpanTrendBean.YValueIosBean bean = new MachineTimeSpanTrendBean.YValueIosBean();
                                    bean.setValue(obj2.get("value").getAsFloat());
                                    iosList.add(bean);
                                }
                                mMachineSpanTrendBean.setYValue_ios(iosList);
                            }

                            // The return keeps the failure text further down from overwriting the
                            // new chart.
                            initLineChartData();
                            return;
                        }

                        /* 获取数据异常时显示 */
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The old data is cleared first, because the chart shows its
                                // no-data text only when it has no data.
                                mLineChart.clear();
                                mLineChart.setNoDataText("所选时段暂无各终端使用时长趋势图信息");
                                mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                                mLineChart.invalidate();
                            }
                        }, 100);
                        // The return keeps the generic failure text below from replacing the
                        // no-data message.
                        return;
                    }

                    // Error 3 goes to checkToken, and the line chart is left as it was.
                    if (error == 3){
                        checkToken(error);
                        return;
                    }
                }

                /* 获取数据异常时显示 */
                new Handler().postDelayed(new Runnable() {
                    // Reached by an empty body or an error other than 0 and 3. The 100 ms delay
                    // and the redraw work as in the bar chart failure path.
                    @Override
                    public void run() {
                        mLineChart.clear();
                        mLineChart.setNoDataText("获取各终端使用时长趋势图信息失败！请重新登录再试");
                        mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                        mLineChart.invalidate();
                    }
                }, 100);

            }

            @Override
            public void fail(int error) {
                super.fail(error);

                /* 获取数据异常时显示 */
                new Handler().postDelayed(new Runnable() {
                    // A network failure clears the line chart and shows the same failure text as a
                    // bad response.
                    @Override
                    public void run() {
                        mLineChart.clear();
                        mLineChart.setNoDataText("获取各终端使用时长趋势图信息失败！请重新登录再试");
                        mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                        mLineChart.invalidate();
                    }
                }, 100);

            }
        });
    }

    /**
     * Rebuilds the line chart from mMachineSpanTrendBean. Each series is shifted right by one, so
     * its first real value sits at x=1, and the axis starts at 1.
     */
    private void initLineChartData(){
        // Removes the previous data before the new sets are built.
        mLineChart.clear();

        List<MachineTimeSpanTrendBean.XValueBean> xValueList = mMachineSpanTrendBean.getXValue();
        List<MachineTimeSpanTrendBean.YValuePerPCBean> perPCList = mMachineSpanTrendBean.getYValue_perPC();
        List<MachineTimeSpanTrendBean.YValueAndroidBean> androidList = mMachineSpanTrendBean.getYValue_android();
        List<MachineTimeSpanTrendBean.YValueIosBean> iosList = mMachineSpanTrendBean.getYValue_ios();
        // Null lists become empty ones, so a missing series still draws one point at (0, 0).
        if (xValueList == null) xValueList = new ArrayList<>();
        if (perPCList == null) perPCList = new ArrayList<>();
        if (androidList == null) androidList = new ArrayList<>();
        if (iosList == null) iosList = new ArrayList<>();

        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);

        // 在x=0处补一个值为0的点，实际数据从x=1开始
        float[] perPCKey = new float[perPCList.size()+1];
        // Each array is one longer than its list. Index 0 keeps Java's default float of 0.
        float[] androidKey = new float[androidList.size()+1];
        float[] iosKey = new float[iosList.size()+1];
        // For example, values [5, 7] give perPCKey [0, 5, 7].
        for (int i = 1; i <= perPCList.size(); i++){
            perPCKey[i] = perPCList.get(i-1).getValue();
        }
        for (int i = 1; i <= androidList.size(); i++){
            androidKey[i] = androidList.get(i-1).getValue();
        }
        for (int i = 1; i <= iosList.size(); i++){
            iosKey[i] = iosList.get(i-1).getValue();
        }

        List<Entry> perPCEntries = new ArrayList<>();
        List<Entry> perPCYEntries = new ArrayList<>();
        List<Entry> androidEntries = new ArrayList<>();
        List<Entry> iosEntries = new ArrayList<>();

        // Each array index becomes the x of its entry, so [0, 5, 7] becomes (0,0), (1,5), (2,7).
        for (int i = 0; i < perPCKey.length; i++){
            perPCEntries.add(new Entry(i, perPCKey[i]));
        }

        for (int i = 0; i < androidKey.length; i++){
            androidEntries.add(new Entry(i, androidKey[i]));
        }

        for (int i = 0; i < iosKey.length; i++){
            iosEntries.add(new Entry(i, iosKey[i]));
        }

        /** LineDataSet **/
        LineDataSet perPCDataSet = new LineDataSet(perPCEntries, "");
        LineDataSet androidDataSet = new LineDataSet(androidEntries, "");
        LineDataSet iosDataSet = new LineDataSet(iosEntries, "");

        /** 折线/圆点的颜色和粗细设置 **/
        perPCDataSet.setColors(new int[]{ Color.rgb(246, 110, 51) });
        // Each series uses one color for both its line and its circles, and values are not drawn
        // on the points.
        perPCDataSet.setCircleColor(Color.rgb(246, 110, 51));

        perPCDataSet.setCircleRadius(3f);

        perPCDataSet.setDrawValues(false);

        androidDataSet.setColors(new int[]{ Color.rgb(97, 166, 0) });
        androidDataSet.setCircleColor(Color.rgb(97, 166, 0));

        androidDataSet.setCircleRadius(3f);

        androidDataSet.setDrawValues(false);

        iosDataSet.setColors(new int[]{ Color.rgb(55, 162, 235) });
        iosDataSet.setCircleColor(Color.rgb(55, 162, 235));

        iosDataSet.setCircleRadius(3f);

        iosDataSet.setDrawValues(false);

        // The series are added in this order: PC, Android, iOS.
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(perPCDataSet);
        sets.add(androidDataSet);
        sets.add(iosDataSet);

        /** LineData **/
        LineData lineData = new LineData(sets);
        mLineChart.setData(lineData);

        /** x轴设置 **/
        XAxis xAxis = mLineChart.getXAxis();

        /** y轴设置 **/
        YAxis yAxis = mLineChart.getAxisLeft();
        YAxis yAxisR = mLineChart.getAxisRight();
        yAxisR.setEnabled(false);

        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        // 第一个点占用x=0，x轴最大值设为类型数量+1
        xAxis.setAxisMaximum(xValueList.size() + 1f);
        // A minimum of 1 keeps the padded point at x=0 out of view. With 3 labels, the axis spans
        // 1 to 4.
        xAxis.setAxisMinimum(1f);

        /** 设置y左右上下的边距 **/
        yAxis.setSpaceTop(10);  // y轴最大值到顶部之间的空间
        // Moves the left axis labels away from the plot area.
        yAxis.setXOffset(14);
        yAxis.setSpaceBottom(10);
        /** 设置标签的数量 **/
        yAxis.setLabelCount(6, false);
        // Asks for about six y labels without forcing an exact count, and draws them outside the
        // plot.
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // A step of 1 keeps x labels on whole positions, so each maps to exactly one label.
        xAxis.setGranularity(1f); // 设置坐标轴上两点之间的最小间隔,越大间隔越大

        yAxis.setAxisMinimum(0);
        yAxis.setDrawAxisLine(false);

        // The granularity is set to 1 and then disabled, so y labels may land on fractional
        // values.
        yAxis.setGranularity(1f);
        yAxis.setGranularityEnabled(false);

        yAxis.setTextColor(mLineChart.getContext().getResources().getColor(R.color.diver));
        yAxis.setTextSize(8f);
        yAxis.setTypeface(null);

        yAxis.setGridColor(Color.GRAY);
        yAxis.setGridLineWidth(0.0f);

        xAxis.setAxisLineColor(Color.GRAY);
        yAxis.setAxisLineWidth(1f);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // This local array hides the xValue field, so the bar chart's labels are left untouched.
        // The formatter below captures this copy.
        final String[] xValue = new String[xValueList.size()];
        for (int i = 0; i < xValueList.size(); i++){
            xValue[i] = xValueList.get(i).getValue();
        }
        // With labels [a, b, c], value 1 gives index 0 and "a", value 3 gives "c", and value 4
        // gives index 3 and an empty string.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 数据从x=1开始，所以下面对应减一输出
                return ((int)(value-1f) >= xValue.length ? "" :
                        // 把左侧不想要的展示的x轴的坐标返回为空
                        ((int)(value-1f) < 0 ? "" :
                        xValue[(int)(value-1f)]));
            }
        });

        Legend legend = mLineChart.getLegend();
        legend.setEnabled(false);;

        /** 是否将数据输出到logcat中 **/
        mLineChart.setLogEnabled(false);

        /** 设置动画效果 **/
        mLineChart.animateXY(1500, 1500);

        // Touch is off here too, so the trend chart cannot be zoomed or dragged.
        mLineChart.setTouchEnabled(false);
    }

    /** 人员类型监听 **/
    private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Maps the checked id to a user type code and requests the trend: "all" ids send -1,
         * manage ids (including manage02) send 0, teacher ids 1, student ids 2, and manage62 sends
         * 6. Any other id, including the -1 reported after clearCheck, sends nothing.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId){
                case R.id.all1:
                case R.id.all2:
                case R.id.all3:
                case R.id.all5:
                case R.id.all7:
                case R.id.all9:
                case R.id.all10:
                    netGetMachineLogTimeSpanTrend(-1);
                    break;
                case R.id.manage1:
                case R.id.manage02:
                case R.id.manage3:
                case R.id.manage5:
                case R.id.manage7:
                case R.id.manage9:
                case R.id.manage10:
                    netGetMachineLogTimeSpanTrend(0);
                    break;
                case R.id.teacher1:
                case R.id.teacher2:
                case R.id.teacher3:
                case R.id.teacher5:
                case R.id.teacher7:
                case R.id.teacher9:
                case R.id.teacher10:
                    netGetMachineLogTimeSpanTrend(1);
                    break;
                case R.id.manage62:
                    netGetMachineLogTimeSpanTrend(6);
                    break;
                case R.id.student3:
                case R.id.student7:
                case R.id.student10:
                    netGetMachineLogTimeSpanTrend(2);
                    break;

            }
        }
    }

    /** type4one 人员类型监听 **/
    private class TypeFourOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Every case clears radioGroup4two, so only one button across the pair stays checked.
         * clearCheck makes that group report -1 to its own listener, which matches no case and
         * sends nothing.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId){
                case R.id.all4:
                    // The partner group is cleared only when the reported button is actually
                    // checked. The request is sent either way.
                    if (typeFourOneAll.isChecked()){
                        radioGroup4two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(-1);
                    break;
                case R.id.manage04:
                    if (typeFourOneMag0.isChecked()){
                        radioGroup4two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(0);
                    break;
                case R.id.teacher4:
                    if (typeFourOneTch.isChecked()){
                        radioGroup4two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(1);
                    break;
                case R.id.student4:
                    if (typeFourOneStu.isChecked()){
                        radioGroup4two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(2);
                    break;

            }
        }
    }

    /** type4two 人员类型监听 **/
    private class TypeFourTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Checking manage64 clears radioGroup4one and sends code 6. The cleared group's listener
         * then sees -1 and sends nothing.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId){
                case R.id.manage64:
                    if (typeFourTwoMag6.isChecked()){
                        radioGroup4one.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(6);
                    break;

            }
        }
    }

    /** type6one 人员类型监听 **/
    private class TypeSixOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Same pattern for environment 6: all, manage, teacher and expert send -1, 0, 1 and 4, and
         * each clears radioGroup6two.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId){
                case R.id.all6:
                    if (typeSixOneAll.isChecked()){
                        radioGroup6two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(-1);
                    break;
                case R.id.manage06:
                    if (typeSixOneMag0.isChecked()){
                        radioGroup6two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(0);
                    break;
                case R.id.teacher6:
                    if (typeSixOneTeacher.isChecked()){
                        radioGroup6two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(1);
                    break;
                case R.id.expert6:
                    if (typeSixOneExpert.isChecked()){
                        radioGroup6two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(4);
                    break;

            }
        }
    }

    /** type6two 人员类型监听 **/
    private class TypeSixTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * leader6 sends 5 and manage66 sends 6. Each first clears radioGroup6one so the pair keeps
         * a single selection.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId){
                case R.id.leader6:
                    if (typeSixTwoLeader.isChecked()){
                        radioGroup6one.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(5);
                    break;
                case R.id.manage66:
                    if (typeSixTwoMag6.isChecked()){
                        radioGroup6one.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(6);
                    break;

            }
        }
    }

    /** type8one 人员类型监听 **/
    private class TypeEightOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Same pattern for environment 8: all, manage, teacher and student send -1, 0, 1 and 2,
         * and each clears radioGroup8two.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId){
                case R.id.all8:
                    if (typeEightOneAll.isChecked()){
                        radioGroup8two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(-1);
                    break;
                case R.id.manage08:
                    if (typeEightOneMag0.isChecked()){
                        radioGroup8two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(0);
                    break;
                case R.id.teacher8:
                    if (typeEightOneTeacher.isChecked()){
                        radioGroup8two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(1);
                    break;
                case R.id.student8:
                    if (typeEightOneStudent.isChecked()){
                        radioGroup8two.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(2);
                    break;

            }
        }
    }

    /** type8two 人员类型监听 **/
    private class TypeEightTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * parent8, expert8, leader8 and manage68 send 3, 4, 5 and 6. Each clears radioGroup8one
         * when its button is checked.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId){
                case R.id.parent8:
                    if (typeEightTwoParent.isChecked()){
                        radioGroup8one.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(3);
                    break;
                case R.id.expert8:
                    if (typeEightTwoExpert.isChecked()){
                        radioGroup8one.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(4);
                    break;
                case R.id.leader8:
                    if (typeEightTwoLeader.isChecked()){
                        radioGroup8one.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(5);
                    break;
                case R.id.manage68:
                    if (typeEightTwoMag6.isChecked()){
                        radioGroup8one.clearCheck();
                    }
                    netGetMachineLogTimeSpanTrend(6);
                    break;

            }
        }
    }
}
