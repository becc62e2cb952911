/*
 * Shows terminal usage statistics for the current school in two charts: a pie chart of usage
 * counts per machine type, and a line chart of per-machine-type trends over the chosen period.
 * Each time the view is created or its hidden state changes, init reads the environment type, date
 * range and sort order from the arguments, reveals the radio groups for that environment, and
 * sends both requests. The count reply is parsed into mMachineCountList and drawn by
 * initPieChartData. The trend reply fills mCountTrendBean and is drawn by initLineChartData. The
 * radio listeners re-request only the trend, passing a user-type code, and mTrendUserType discards
 * replies to any earlier selection.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.bean.TerminalMachineBean;
import com.zenreren.cpbase.netinfo.bean.TerminalMachineLogCountTrendBean;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TerminalStatisticsFragment extends BaseFragment {

    /**
     * There is one radio group per environment type 1 to 10. Types 4, 6 and 8 split their options
     * across two groups (one/two), and the paired listeners keep those two groups mutually
     * exclusive.
     */
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private RadioGroup radioGroup3;
    private RadioGroup radioGroup4one;
    /**
     * Buttons of the split groups are kept so their listeners can test isChecked before clearing
     * the partner group.
     */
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
     * A new instance is created in init. Both requests use it to build parameters, make the GET
     * call and parse the result, so init must run before any request is sent.
     */
    private NetUtils netUtils;
    /**
     * The base URL and token are copied from CommonGlobal and CurrentUser in init, so changed
     * values are picked up on the next init.
     */
    private String mBaseUrl;
    private String mToken;

    private PieChart mPieChart;
    private LineChart mLineChart;
    /**
     * Rebuilt on each successful count reply, without machineType 2 entries. initPieChartData
     * reverses it in place, so slice order, colour order and legend order all follow the reversed
     * list.
     */
    private List<TerminalMachineBean> mMachineCountList;
    /**
     * Holds the first element of the latest successful trend reply. A series whose array was empty
     * never has its setter called, and initLineChartData treats a null list as empty.
     */
    private TerminalMachineLogCountTrendBean mCountTrendBean;



    /**
     * Read with getInt. It selects which radio groups become visible, and any value outside 1 to
     * 10 stops init before either request is sent.
     */
    private int environmentType;
    private String startDate;
    private String endDate;
    /**
     * Sent as text with the trend request only; the count request does not use it.
     */
    private int sortType;
    /**
     * User type of the latest trend request; responses for any other type are ignored.
     */
    private int mTrendUserType=-1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.netinfo_terminal_num_fragment_layout, container, false);
    }

    /**
     * Views must be bound and listeners registered before init, because init touches the radio
     * groups and the request callbacks touch the charts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        registeListener();
        init();

    }

    /**
     * Runs both when the fragment is hidden and when it is shown, so each change reloads the
     * arguments and sends both requests again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        init();
    }

    private void init() {
        // Without arguments nothing is loaded, and both charts keep their loading text.
        Bundle bundle=this.getArguments();
        if(bundle!=null){
            environmentType=bundle.getInt("EnvironmentType");
            startDate=bundle.getString("StartDate");
            endDate=bundle.getString("EndDate");
            sortType=bundle.getInt("SortType");

            netUtils=new NetUtils();
            mBaseUrl= CommonGlobal.mWebBaseUrl;
            mToken= CurrentUser.Token;




            //按学校环境显示对应的选项
            switch (environmentType){
                // Visibility is only ever set to VISIBLE here; groups made visible by an earlier
                // init are not hidden again.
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
                // An environment type of 0, which getInt returns when the key is missing, also
                // lands here.
                default:
                    toast("获取学校环境失败！请重新登录再试");
                    return;
            }

            // The count request goes first, then the trend request for user type -1. Each reply
            // only touches its own chart, so they may arrive in either order.
            netGetMachineLogCount();
            netGetMachineLogCountTrend(-1);

        }
    }

    /**
     * The loading text is set before any request, so both charts show it until a reply replaces
     * it.
     */
    private void findView(View v){
        mPieChart=v.findViewById(R.id.pieChart);
        mPieChart.setNoDataText("正在加载视图数据...");
        mLineChart=v.findViewById(R.id.lineChart);
        mLineChart.setNoDataText("正在加载视图数据...");

        radioGroup1=v.findViewById(R.id.radioGroup1);
        radioGroup2=v.findViewById(R.id.radioGroup2);
        radioGroup3=v.findViewById(R.id.radioGroup3);
        radioGroup4one=v.findViewById(R.id.radioGroup4one);
        typeFourOneAll=v.findViewById(R.id.all4);
        typeFourOneMag0=v.findViewById(R.id.manage04);
        typeFourOneTch=v.findViewById(R.id.teacher4);
        typeFourOneStu=v.findViewById(R.id.student4);
        typeFourTwoMag6=v.findViewById(R.id.manage64);
        radioGroup4two=v.findViewById(R.id.radioGroup4two);
        radioGroup5=v.findViewById(R.id.radioGroup5);
        radioGroup6one=v.findViewById(R.id.radioGroup6one);
        typeSixOneAll=v.findViewById(R.id.all6);
        typeSixOneMag0=v.findViewById(R.id.manage06);
        typeSixOneTeacher=v.findViewById(R.id.teacher6);
        typeSixOneExpert=v.findViewById(R.id.expert6);
        radioGroup6two=v.findViewById(R.id.radioGroup6two);
        typeSixTwoLeader=v.findViewById(R.id.leader6);
        typeSixTwoMag6=v.findViewById(R.id.manage66);
        radioGroup7=v.findViewById(R.id.radioGroup7);
        radioGroup8one=v.findViewById(R.id.radioGroup8one);
        typeEightOneAll=v.findViewById(R.id.all8);
        typeEightOneMag0=v.findViewById(R.id.manage08);
        typeEightOneTeacher=v.findViewById(R.id.teacher8);
        typeEightOneStudent=v.findViewById(R.id.student8);
        typeEightTwoParent=v.findViewById(R.id.parent8);
        typeEightTwoExpert=v.findViewById(R.id.expert8);
        typeEightTwoLeader=v.findViewById(R.id.leader8);
        typeEightTwoMag6=v.findViewById(R.id.manage68);
        radioGroup8two=v.findViewById(R.id.radioGroup8two);
        radioGroup9=v.findViewById(R.id.radioGroup9);
        radioGroup10=v.findViewById(R.id.radioGroup10);

    }

    /**
     * Single-group environments share CheckChangeListener. Each split group gets its own listener
     * so that checking one of its buttons can clear the partner group.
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
     * 终端使用人次统计（饼状图）
     */
    private void netGetMachineLogCount(){
        String url=mBaseUrl+"SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // netUtils.getParams receives these values in this order, together with the method name
        // and the token.
        String[] params={
                CurrentUser.SchoolID,//学校ID
                startDate,//开始时间
                endDate//结束时间
        };

        RequestParams pm=netUtils.getParams("GetMachineLogCount",params,mToken);
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // An empty body is handled like a failure and shows the failure text.
                if(!TextUtils.isEmpty(string)){
                    JsonObject object= (JsonObject) netUtils.getResult(string);
                    // An error of 0 means success and 3 is handed to checkToken; any other code
                    // shows the failure text.
                    int error=object.get("error").getAsInt();
                    if(error==0){
                        // A fresh list is built for each reply, so a reload never appends to the
                        // previous counts.
                        mMachineCountList=new ArrayList<>();
                        JsonArray arr=object.get("data").getAsJsonArray();
                        if(arr!=null&&arr.size()>0){
                            TerminalMachineBean bean;
                            for(int i=0;i<arr.size();i++){
                                bean=parseMachineCountData(arr.get(i).getAsJsonObject());
                                if(bean.getMachineType()!=2){//类型2不参与统计
                                    mMachineCountList.add(bean);
                                }
                            }
                            // Called even when every entry was type 2 and filtered out;
                            // initPieChartData then sums to zero and shows the no-data text.
                            initPieChartData();

                        }else{
                            // No-data and failure texts are applied 100 ms later through a Handler
                            // on the current thread's looper. clear removes any earlier data so
                            // the text is drawn, and invalidate forces the repaint.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPieChart.clear();
                                    mPieChart.setNoDataText("所选时段暂无终端使用人次统计信息");
                                    mPieChart.setNoDataTextColor(Color.rgb(148,148,148));
                                    mPieChart.invalidate();
                                }
                            },100);

                        }
                    }else{
                        // On this path checkToken receives the code and the pie chart is left as
                        // it was.
                        if(error==3){
                            checkToken(error);
                        }else{
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPieChart.clear();
                                    mPieChart.setNoDataText("获取终端使用人次统计信息失败！请重新登录再试！");
                                    mPieChart.setNoDataTextColor(Color.rgb(148,148,148));
                                    mPieChart.invalidate();
                                }
                            },100);

                        }
                    }


                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPieChart.clear();
                            mPieChart.setNoDataText("获取终端使用人次统计信息失败！请重新登录再试！");
                            mPieChart.setNoDataTextColor(Color.rgb(148,148,148));
                            mPieChart.invalidate();
                        }
                    },100);


                }
            }
        });
    }

    /**
     * Reads only machineType and logCount. A missing key makes get return null, and getAsInt then
     * throws.
     */
    private TerminalMachineBean parseMachineCountData(JsonObject obj){
        TerminalMachineBean bean=new TerminalMachineBean();
        bean.setMachineType(obj.get("machineType").getAsInt());
        bean.setLogCount(obj.get("logCount").getAsInt());
        return bean;
    }

    /**
     * Sums the counts into the centre text and maps machine types 1, 3 and 4 to labels; any other
     * type gets a null label. Example: after filtering and reversing, [type 4: 7, type 1: 5] gives
     * two slices in that order and centre text "12". The first slice takes colour (55,162,235) and
     * the second (97,166,0).
     */
    private void initPieChartData(){
        List<PieEntry> pieEntries = new ArrayList<>();
        String lableName=null;
        int centerNum=0;//中间值

        // The reversal changes the field itself, so calling this again without a new reply would
        // flip the order back.
        Collections.reverse(mMachineCountList);

        for(int i=0;i<mMachineCountList.size();i++){
            switch (mMachineCountList.get(i).getMachineType()){
                case 1:
                    lableName = "普通电脑";
                    break;
                case 3:
                    lableName = "安卓设备";
                    break;
                case 4:
                    lableName = "苹果设备";
                    break;
                default:
                    lableName=null;
                    break;

            }
            // Entries keep list order, so slice i corresponds to mMachineCountList.get(i).
            pieEntries.add(new PieEntry(mMachineCountList.get(i).getLogCount(),lableName));
            centerNum+=mMachineCountList.get(i).getLogCount();
        }


        // A zero total means no slice has any area, so the no-data text is shown instead of an
        // empty ring.
        if(centerNum==0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPieChart.clear();
                    mPieChart.setNoDataText("所选时段暂无终端使用人次统计信息");
                    mPieChart.setNoDataTextColor(Color.rgb(148,148,148));
                    mPieChart.invalidate();
                }
            },100);

        }else {
            PieDataSet iPieDataSet = new PieDataSet(pieEntries, "pie label");
            List<Integer> colors = new ArrayList<>();
            colors.add(Color.rgb(55, 162, 235));
            colors.add(Color.rgb(97, 166, 0));
            colors.add(Color.rgb(246, 110, 51));
            // Colours are applied by slice index. The legend below reads colors.get(i) with the
            // same index, so each legend square matches its slice.
            iPieDataSet.setColors(colors);
            iPieDataSet.setValueTextColor(R.color.black);
            iPieDataSet.setSliceSpace(3);
            // Returning an empty string hides the numbers on the slices; the counts appear in the
            // legend and the total in the centre instead.
            iPieDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });


            // Chart settings are reapplied on every successful reply, since this method runs once
            // per reply.
            PieData pieData1 = new PieData(iPieDataSet);
            mPieChart.setData(pieData1);
            mPieChart.setNoDataText("");
            mPieChart.setDrawEntryLabels(false);//饼状图上文字开关，关闭了
            mPieChart.setUsePercentValues(false);//不使用百分比显示
            mPieChart.setCenterText(centerNum + "");//设置中心文字
            mPieChart.setCenterTextRadiusPercent(100f);
            mPieChart.setHoleRadius(30f);
            mPieChart.setTransparentCircleRadius(35f);
            mPieChart.setTransparentCircleColor(Color.WHITE);
            mPieChart.setTransparentCircleAlpha(100);//设置中心空白透明度
            mPieChart.setRotationEnabled(false);//设置是否可以通过手动旋转
            mPieChart.getDescription().setEnabled(false);
            mPieChart.setMaxAngle(360);
            Legend legend = mPieChart.getLegend();
            legend.setEnabled(true);//启用图标说明
            legend.setTextColor(Color.BLACK);
            legend.setTextSize(12f);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
            legend.setWordWrapEnabled(false);
            // A custom legend is built from the same reversed list, one entry per slice. Each
            // label is the type label followed by its count.
            LegendEntry[] legendEntries = new LegendEntry[mMachineCountList.size()];
            for (int i = 0; i < mMachineCountList.size(); i++) {
                lableName = null;
                switch (mMachineCountList.get(i).getMachineType()) {
                    case 1:
                        lableName = "普通电脑:";
                        break;
                    case 3:
                        lableName = "安卓设备:";
                        break;
                    case 4:
                        lableName = "苹果设备:";
                        break;
                    default:
                        lableName = null;
                        break;

                }
                // Arguments are the label, the square form, form size 10, line width 5, no dash
                // effect, and the slice's colour.
                legendEntries[i] = new LegendEntry(lableName + mMachineCountList.get(i).getLogCount(),
                        Legend.LegendForm.SQUARE, 10f, 5f, null, colors.get(i));

            }
            legend.setCustom(legendEntries);
            mPieChart.animateXY(1500, 1500);
            // Touch is turned off after the animation starts, so the chart offers no highlighting
            // or rotation.
            mPieChart.setTouchEnabled(false);//禁用触摸事件


        }

     }

    /**
     * 各终端使用人次趋势（折线图）
     *
     * userType为-1时表示全部用户
     */
    private void netGetMachineLogCountTrend(int userType){

        String url=mBaseUrl+"SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // Same endpoint as the count request, with two more positional values: the sort type and
        // the user type, both sent as text.
        String[] params={
                CurrentUser.SchoolID,//学校ID
                startDate,//开始时间
                endDate,//结束时间
                sortType+"",//排序规则
                userType+""
        };

        RequestParams pm=netUtils.getParams("GetMachineLogCountTrend",params,mToken);
        // Recorded before sending, so a reply to an earlier selection, which still holds its own
        // userType, fails the check in success and is discarded. Example: choosing user type 1 and
        // then 2 sends two requests; if the reply for 1 arrives last, 1 != 2 and it is dropped.
        mTrendUserType=userType;

        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if(userType!=mTrendUserType){
                    return;
                }
                if(!TextUtils.isEmpty(string)){
                    JsonObject object= (JsonObject) netUtils.getResult(string);
                    int error=object.get("error").getAsInt();
                    if(error==0){
                        List<TerminalMachineLogCountTrendBean.XValueBean> xValueList;
                        List<TerminalMachineLogCountTrendBean.YValuePerPCBean> perPCList;
                        List<TerminalMachineLogCountTrendBean.YValueAndroidBean> androidList;
                        List<TerminalMachineLogCountTrendBean.YValueIosBean> iosList;

                        TerminalMachineLogCountTrendBean.XValueBean xValueBean;
                        TerminalMachineLogCountTrendBean.YValuePerPCBean perPCBean;
                        TerminalMachineLogCountTrendBean.YValueAndroidBean androidBean;
                        TerminalMachineLogCountTrendBean.YValueIosBean iosBean;

                        JsonArray arr=object.get("data").getAsJsonArray();

                        if(arr!=null&&arr.size()>0){//只取第一项
                            JsonObject obj=arr.get(0).getAsJsonObject();
                            JsonArray xValueArr=obj.get("xValue").getAsJsonArray();
                            JsonArray perPCArr=obj.get("yValue_perPC").getAsJsonArray();
                            JsonArray androidArr=obj.get("yValue_android").getAsJsonArray();
                            JsonArray iosArr=obj.get("yValue_ios").getAsJsonArray();

                            // A new bean per reply replaces the previous trend data; only
                            // non-empty arrays call their setter.
                            mCountTrendBean=new TerminalMachineLogCountTrendBean();

                            //xValue
                            if(xValueArr!=null&&xValueArr.size()>0){
                                xValueList=new ArrayList<>();
                                for(int i=0;i<xValueArr.size();i++){
                                    xValueBean=new TerminalMachineLogCountTrendBean.XValueBean();
                                    // X labels are read as strings and y values as floats, each
                                    // from the value key of its element object.
                                    xValueBean.setValue(xValueArr.get(i).getAsJsonObject().get("value").getAsString());
                                    xValueList.add(xValueBean);
                                }
                                mCountTrendBean.setXValue(xValueList);
                            }

                            //perPC
                            if(perPCArr!=null&&perPCArr.size()>0){
                                perPCList=new ArrayList<>();
                                for(int i=0;i<perPCArr.size();i++){
                                    perPCBean=new TerminalMachineLogCountTrendBean.YValuePerPCBean();
                                    perPCBean.setValue(perPCArr.get(i).getAsJsonObject().get("value").getAsFloat());
                                    perPCList.add(perPCBean);
                                }
                                mCountTrendBean.setYValue_perPC(perPCList);
                            }

                            //android
                            if(androidArr!=null&&androidArr.size()>0){
                                androidList=new ArrayList<>();
                                for(int i=0;i<androidArr.size();i++){
                                    androidBean=new TerminalMachineLogCountTrendBean.YValueAndroidBean();
                                    androidBean.setValue(androidArr.get(i).getAsJsonObject().get("value").getAsFloat());
                                    androidList.add(androidBean);
                                }
                                mCountTrendBean.setYValue_android(androidList);
                            }

                            //ios
                            if(iosArr!=null&&iosArr.size()>0){
                                iosList=new ArrayList<>();
                                for(int i=0;i<iosArr.size();i++){
                                    iosBean=new TerminalMachineLogCountTrendBean.YValueIosBean();
                                    iosBean.setValue(iosArr.get(i).getAsJsonObject().get("value").getAsFloat());
                                    iosList.add(iosBean);
                                }
                                mCountTrendBean.setYValue_ios(iosList);
                            }

                            //图表视图初始化
                            initLineChartData();


                        }else{
                            // An empty data array shows the no-data text rather than the failure
                            // text.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLineChart.clear();
                                    mLineChart.setNoDataText("所选时段暂无各终端使用人次趋势图信息");
                                    mLineChart.setNoDataTextColor(Color.rgb(148,148,148));
                                    mLineChart.invalidate();
                                }
                            },100);
                        }
                    }else{
                        if(error==3){
                            checkToken(error);
                        }else{
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLineChart.clear();
                                    mLineChart.setNoDataText("获取各终端使用人次趋势图信息失败！请重新登录再试");
                                    mLineChart.setNoDataTextColor(Color.rgb(148,148,148));
                                    mLineChart.invalidate();
                                }
                            },100);
                        }
                    }

                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLineChart.clear();
                            mLineChart.setNoDataText("获取各终端使用人次趋势图信息失败！请重新登录再试");
                            mLineChart.setNoDataTextColor(Color.rgb(148,148,148));
                            mLineChart.invalidate();
                        }
                    },100);
                }
            }
        });
    }

    /**
     * Turns the four lists into three line series and an x axis labelled from xValue. Each series
     * array is one longer than its list, and index 0 keeps Java's default 0f, so list item i-1
     * becomes the point at x = i. Example: xValue [A,B,C] and perPC [4,6,9] give entries
     * (0,0),(1,4),(2,6),(3,9). The axis spans 1 to 4, so (0,0) falls left of the visible range,
     * and the formatter labels x=1 as A, 3 as C and 4 as empty.
     */
    private void initLineChartData(){
        // Clearing first drops the previous LineData before the new sets are attached.
        mLineChart.clear();

        List<TerminalMachineLogCountTrendBean.XValueBean> xValueList=mCountTrendBean.getXValue();
        List<TerminalMachineLogCountTrendBean.YValuePerPCBean> perPCList=mCountTrendBean.getYValue_perPC();
        List<TerminalMachineLogCountTrendBean.YValueAndroidBean> androidList=mCountTrendBean.getYValue_android();
        List<TerminalMachineLogCountTrendBean.YValueIosBean> iosList=mCountTrendBean.getYValue_ios();
        // A null list becomes an empty list, which then yields a single (0,0) entry for that
        // series.
        if(xValueList==null){ xValueList=new ArrayList<>(); }
        if(perPCList==null){ perPCList=new ArrayList<>(); }
        if(androidList==null){ androidList=new ArrayList<>(); }
        if(iosList==null){ iosList=new ArrayList<>(); }

        // no description text
        Description description=new Description();
        description.setText("");
        mLineChart.setDescription(description);

        float[] perPCKey=new float[perPCList.size()+1];
        float[] androidKey=new float[androidList.size()+1];
        float[] iosKey=new float[iosList.size()+1];

        // Filling starts at index 1, leaving index 0 at 0f.
        for(int i=1;i<=perPCList.size();i++){
            perPCKey[i]=perPCList.get(i-1).getValue();
        }
        for(int i=1;i<=androidList.size();i++){
            androidKey[i]=androidList.get(i-1).getValue();
        }
        for(int i=1;i<=iosList.size();i++){
            iosKey[i]=iosList.get(i-1).getValue();
        }

        List<Entry> perPCEntries = new ArrayList<Entry>();
        List<Entry> androidEntries = new ArrayList<Entry>();
        List<Entry> iosEntries = new ArrayList<Entry>();

        // These loops run over the arrays, which are one longer than the lists, so entries carry x
        // values from 0 to the list size.
        for (int i = 0; i < perPCKey.length ; i++) {
            perPCEntries.add(new Entry(i,perPCKey[i]));
        }

        for (int i = 0; i < androidKey.length ; i++) {
            androidEntries.add(new Entry(i,androidKey[i]));
        }

        for (int i = 0; i < iosKey.length ; i++) {
            iosEntries.add(new Entry(i,iosKey[i]));
        }


        // Labels are empty because the legend is turned off below. Each series gets one fixed
        // colour for its line and point circles, and values are not drawn on the points.
        LineDataSet perPCDataSet = new LineDataSet(perPCEntries, "");
        LineDataSet androidDataSet = new LineDataSet(androidEntries, "");
        LineDataSet iosDataSet = new LineDataSet(iosEntries, "");

        perPCDataSet.setColors(new int[]{Color.rgb(246, 110, 51)});
        perPCDataSet.setCircleColor(Color.rgb(246, 110, 51));
        perPCDataSet.setCircleRadius(3f);
        perPCDataSet.setDrawValues(false);

        androidDataSet.setColors(new int[]{Color.rgb(97, 166, 0)});
        androidDataSet.setCircleColor(Color.rgb(97, 166, 0));
        androidDataSet.setCircleRadius(3f);
        androidDataSet.setDrawValues(false);

        iosDataSet.setColors(new int[]{Color.rgb(55, 162, 235)});
        iosDataSet.setCircleColor(Color.rgb(55, 162, 235));
        iosDataSet.setCircleRadius(3f);
        iosDataSet.setDrawValues(false);

        // The order PC, Android, iOS fixes the data set indices inside LineData.
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(perPCDataSet);
        sets.add(androidDataSet);
        sets.add(iosDataSet);
        LineData lineData = new LineData(sets);

        mLineChart.setData(lineData);
        mLineChart.setNoDataText("");

        XAxis xAxis=mLineChart.getXAxis();
        YAxis yAxis=mLineChart.getAxisLeft();
        YAxis yAxisRight=mLineChart.getAxisRight();
        yAxisRight.setEnabled(false);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);//设置是否显示X坐标轴上的刻度
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // The axis runs from 1 to size+1, leaving one step after the last label; with granularity
        // 1, each integer x gets at most one label.
        xAxis.setAxisMaximum(xValueList.size()+1);
        xAxis.setAxisMinimum(1f);
        yAxis.setSpaceTop(10);
        yAxis.setXOffset(14);
        yAxis.setSpaceBottom(10);
        // Six labels are requested but not forced, and granularity is switched off, so the library
        // may choose fractional steps.
        yAxis.setLabelCount(6,false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//居左
        xAxis.setGranularity(1f);
        // The y axis is fixed to start at zero.
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawAxisLine(false);
        yAxis.setGranularity(1f);
        yAxis.setGranularityEnabled(false);
        yAxis.setTextColor(getResources().getColor(R.color.diver));
        yAxis.setTextSize(8f);
        yAxis.setTypeface(null);//设置Y轴坐标文本字体样式

        yAxis.setGridColor(Color.GRAY);
        yAxis.setGridLineWidth(0f);

        xAxis.setAxisLineColor(Color.GRAY);
        yAxis.setAxisLineWidth(1f);//设置线的粗细
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Copied into a final array so the anonymous formatter can still read it after this method
        // returns.
        final String[] xValue=new String[xValueList.size()];
        for(int i=0;i<xValueList.size();i++){
            xValue[i]=xValueList.get(i).getValue();
        }

        // Subtracts one because labels start at x=1. Values below 1, or past the last label such
        // as the axis end at size+1, return an empty string.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if((int)(value-1)>=xValue.length){
                    return "";
                }else if((int)(value-1)<0){
                    return "";
                }else{
                    return xValue[(int)(value-1)];
                }

            }
        });

        // The legend is off since all three data sets have empty labels; the series are told apart
        // only by colour.
        Legend legend=mLineChart.getLegend();
        legend.setEnabled(false);
        mLineChart.setLogEnabled(false);
        mLineChart.animateXY(1500, 1500);
        mLineChart.setTouchEnabled(false);


    }


    /**
     * Shared by the single-group environments. It maps each button id to a user-type code and
     * re-requests only the trend. Ids not listed, including the -1 passed when a group is cleared,
     * send nothing.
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
                    netGetMachineLogCountTrend(-1);
                    break;
                case R.id.manage1:
                case R.id.manage02:
                case R.id.manage3:
                case R.id.manage5:
                case R.id.manage7:
                case R.id.manage9:
                case R.id.manage10:
                    netGetMachineLogCountTrend(0);
                    break;
                case R.id.teacher1:
                case R.id.teacher2:
                case R.id.teacher3:
                case R.id.teacher5:
                case R.id.teacher7:
                case R.id.teacher9:
                case R.id.teacher10:
                    netGetMachineLogCountTrend(1);
                    break;
                case R.id.manage62:
                    netGetMachineLogCountTrend(6);
                    break;
                case R.id.student3:
                case R.id.student7:
                case R.id.student10:
                    netGetMachineLogCountTrend(2);
                    break;

            }
        }
    }

    /**
     * Checking a button here clears radioGroup4two, so only one option across both groups stays
     * selected. The clear makes radioGroup4two's listener fire with -1, which matches no case, so
     * only this request is sent.
     */
    private class TypeFourOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all4:
                    if(typeFourOneAll.isChecked()){
                        radioGroup4two.clearCheck();
                    }
                    netGetMachineLogCountTrend(-1);
                    break;
                case R.id.manage04:
                    if(typeFourOneMag0.isChecked()){
                        radioGroup4two.clearCheck();
                    }
                    netGetMachineLogCountTrend(0);
                    break;
                case R.id.teacher4:
                    if(typeFourOneTch.isChecked()){
                        radioGroup4two.clearCheck();
                    }
                    netGetMachineLogCountTrend(1);

                    break;
                case R.id.student4:
                    if(typeFourOneStu.isChecked()){
                        radioGroup4two.clearCheck();
                    }
                    netGetMachineLogCountTrend(2);
                    break;

            }
        }
    }

    /**
     * Mirror of the first-row listener: checking manage64 clears radioGroup4one and requests user
     * type 6.
     */
    private class TypeFourTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.manage64:
                    if(typeFourTwoMag6.isChecked()){
                        radioGroup4one.clearCheck();
                    }
                    netGetMachineLogCountTrend(6);
                    break;

            }
        }
    }

    /**
     * Same pairing for environment 6: this group sends codes -1, 0, 1 and 4, and clears
     * radioGroup6two when one of its buttons is checked.
     */
    private class TypeSixOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all6:
                    if(typeSixOneAll.isChecked()){
                        radioGroup6two.clearCheck();
                    }
                    netGetMachineLogCountTrend(-1);

                    break;
                case R.id.manage06:
                    if(typeSixOneMag0.isChecked()){
                        radioGroup6two.clearCheck();
                    }
                    netGetMachineLogCountTrend(0);

                    break;
                case R.id.teacher6:
                    if(typeSixOneTeacher.isChecked()){
                        radioGroup6two.clearCheck();
                    }
                    netGetMachineLogCountTrend(1);

                    break;
                case R.id.expert6:
                    if(typeSixOneExpert.isChecked()){
                        radioGroup6two.clearCheck();
                    }
                    netGetMachineLogCountTrend(4);

                    break;

            }
        }
    }

    /**
     * The second row of environment 6 sends codes 5 and 6 and clears radioGroup6one.
     */
    private class TypeSixTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.leader6:
                    if(typeSixTwoLeader.isChecked()){
                        radioGroup6one.clearCheck();
                    }
                    netGetMachineLogCountTrend(5);

                    break;
                case R.id.manage66:
                    if(typeSixTwoMag6.isChecked()){
                        radioGroup6one.clearCheck();
                    }
                    netGetMachineLogCountTrend(6);

                    break;

            }
        }
    }


    /**
     * The first row of environment 8 sends codes -1, 0, 1 and 2 and clears radioGroup8two.
     */
    private class TypeEightOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all8:
                    if(typeEightOneAll.isChecked()){
                        radioGroup8two.clearCheck();
                    }
                    netGetMachineLogCountTrend(-1);

                    break;
                case R.id.manage08:
                    if(typeEightOneMag0.isChecked()){
                        radioGroup8two.clearCheck();
                    }
                    netGetMachineLogCountTrend(0);

                    break;
                case R.id.teacher8:
                    if(typeEightOneTeacher.isChecked()){
                        radioGroup8two.clearCheck();
                    }
                    netGetMachineLogCountTrend(1);

                    break;
                case R.id.student8:
                    if(typeEightOneStudent.isChecked()){
                        radioGroup8two.clearCheck();
                    }
                    netGetMachineLogCountTrend(2);
                    break;

            }
        }
    }

    /**
     * The second row of environment 8 sends codes 3, 4, 5 and 6 and clears radioGroup8one.
     * Together the two rows reach all eight codes from -1 to 6.
     */
    private class TypeEightTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.parent8:
                    if(typeEightTwoParent.isChecked()){
                        radioGroup8one.clearCheck();
                    }
                    netGetMachineLogCountTrend(3);
                    break;
                case R.id.expert8:
                    if(typeEightTwoExpert.isChecked()){
                        radioGroup8one.clearCheck();
                    }
                    netGetMachineLogCountTrend(4);
                    break;
                case R.id.leader8:
                    if(typeEightTwoLeader.isChecked()){
                        radioGroup8one.clearCheck();
                    }
                    netGetMachineLogCountTrend(5);
                    break;
                case R.id.manage68:
                    if(typeEightTwoMag6.isChecked()){
                        radioGroup8one.clearCheck();
                    }
                    netGetMachineLogCountTrend(6);

                    break;

            }
        }
    }

}
