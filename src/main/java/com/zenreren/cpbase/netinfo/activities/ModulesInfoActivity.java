/*
 * Shows, for each module, how many visits each user type made and their average time span over a
 * chosen period, as one card with a pie chart and a bar chart per module. On creation it fetches
 * the term's date ranges (term bounds, months, weeks) into bean and sets startDate/endDate to the
 * term bounds. It then requests module usage for that range, filters each module's user types by
 * environmentType and draws the cards. A bottom popup lets the user pick the whole term, a month,
 * a week, a single day or a custom range, which sets sortType and the dates; its confirm button
 * sends the request again. Tapping a card's chart area opens the detail screen with the same
 * period and sortType.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.adapter.TimeSelectAdapter;
import com.zenreren.cpbase.netinfo.bean.ModulesBean;
import com.zenreren.cpbase.netinfo.bean.TimeBean;
import com.zenreren.cpbase.netinfo.bean.TimeSelectBean;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the click listener for the action bar's left button, the filter icon and the popup's
 * confirm button, and onClick tells them apart by view id.
 */
public class ModulesInfoActivity extends BaseActivity implements View.OnClickListener {

    private AutoBgImageView filtrate;
    private TextView timeQuantum;
    private LinearLayout mContentLL;

    /**
     * Read from the launching intent with a default of 0. It decides which user types flatrateList
     * keeps and how user types 0 and 6 are labelled in the pie slices, pie legend and bar axis.
     */
    private int environmentType;
    /**
     * Set in init and again in every onResume, so a base URL or token changed while this screen
     * was paused is used by the next request.
     */
    private String mBaseUrl;
    private String mToken;
    private NetUtils netUtils;
    private ProDialog proDialog;
    /**
     * Holds the parsed modules from the last response that had data. It is cleared only when a new
     * non-empty response arrives, so an empty result leaves the earlier cards on screen.
     */
    private List<ModulesBean> mModulesList;

    /**
     * Term date ranges taken from the first element of the GetTimeSelect response. It stays null
     * until that request succeeds, and until then the popup refuses to switch period.
     */
    private TimeBean bean;

    /**
     * Created on the first filter tap and reused afterwards, so the radio choice, pickers and grid
     * inside keep their state between openings.
     */
    private PopupWindow timeWindow;
    private LinearLayout contentLayout;
    private RadioGroup radioGroup;
    private LinearLayout dateLayout;
    private RecyclerView dateGrid;
    private DatePicker dayPicker;
    private LinearLayout diyLayout;
    private RadioGroup diyGroup;
    private RadioButton diyStartBtn;
    private RadioButton diyEndBtn;
    private DatePicker diyPicker;

    /**
     * Period sent as the second and third request parameters. It is set to the term bounds on
     * load, by a grid tap in month or week mode, by the term radio, and by the confirm button in
     * day and custom mode.
     */
    private String startDate;
    private String endDate;

    /**
     * Items behind the month/week grid, rebuilt whenever the period radio changes. Each item
     * carries its own selection flag, which TimeSelectListener keeps to one selected item.
     */
    private List<TimeSelectBean> mGridData;
    private TimeSelectAdapter mGridAdapter;

    /**
     * Period mode set by RadioGroupCheckChangeListener: 0 term, 1 month, 2 week, 3 single day, 4
     * custom range. It decides where confirm reads the dates from, the caption text and the bar
     * chart's label count, and it is passed to the detail screen.
     */
    private int sortType = 0;

    /**
     * The order matters: the views must be found before init writes the caption and starts the
     * term request, which goes straight on to the module request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netinfo_modules_activity_layout);
        findView();
        init();
        registeListener();
    }

    @Override
    protected void onResume() {
        // Reloading the base URL and token here means a request made after returning to this
        // screen uses the current global values, not the ones captured in init.
        super.onResume();
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
    }

    //找到控件
    private void findView() {
        // contentLayout is kept as the anchor for showing the popup; mContentLL is the container
        // that holds one inflated card per module.
        filtrate = (AutoBgImageView) findViewById(R.id.filtrateIV);
        timeQuantum = (TextView) findViewById(R.id.timeQuantum);
        mContentLL = (LinearLayout) findViewById(R.id.contentLL);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
    }

    //初始化
    private void init() {
        // This activity is passed as the left-button handler, so the back arrow reaches onClick as
        // ivActionBarLeft and closes the screen.
        setLeftEvent(this);
        setCenterTitle("模块访问信息");
        // The caption starts at the whole term because netGetTimeQuantum sets startDate/endDate to
        // the term bounds before it asks for module data.
        environmentType = this.getIntent().getIntExtra("EnvironmentType", 0);
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        netUtils = new NetUtils(60000);
        mModulesList = new ArrayList<>();
        timeQuantum.setText("本学期");
        netGetTimeQuantum();
    }

    //注册监听
    private void registeListener() {
        filtrate.setOnClickListener(this);
    }

    //获取学期时间数据
    private void netGetTimeQuantum() {
        // One progress dialog is reused for the whole screen. On success it stays open across the
        // chained term and module requests and is closed in the module callback; each term failure
        // path closes it straight away.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        RequestParams pm = netUtils.getParams("GetTimeSelect", mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // An empty body, a missing data array, or any error code other than 0 and 3 all
                // end with the same toast; 3 is passed to checkToken instead.
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        JsonArray arr = object.get("data").getAsJsonArray();
                        // Only the first element of data is read; it holds the term bounds plus
                        // the month and week lists shown in the popup grid.
                        if (arr != null && arr.size() > 0) {
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            bean = new TimeBean();
                            bean.setTermStartDate(obj.get("termStartDate").getAsString());
                            bean.setTermEndDate(obj.get("termEndDate").getAsString());
                            List<TimeBean.MonthsListBean> monList = new ArrayList<>();
                            List<TimeBean.WeeksListBean> weekList = new ArrayList<>();
                            JsonArray monArr = obj.get("monthsList").getAsJsonArray();
                            JsonArray weekArr = obj.get("weeksList").getAsJsonArray();
                            if (monArr != null && monArr.size() > 0) {
                                for (int i = 0; i < monArr.size(); i++) {
                                    monList.add(parseMonData(monArr.get(i).getAsJsonObject()));
                                }
                            }
                            if (weekArr != null && weekArr.size() > 0) {
                                for (int i = 0; i < weekArr.size(); i++) {
                                    weekList.add(parseWeekData(weekArr.get(i).getAsJsonObject()));
                                }
                            }
                            bean.setMonthsList(monList);
                            bean.setWeeksList(weekList);
                            // The default period is the whole term, matching the caption set in
                            // init.
                            startDate = bean.getTermStartDate();
                            endDate = bean.getTermEndDate();
                            // The module request runs only after the term bounds are known,
                            // because it sends startDate and endDate as parameters.
                            netGetModuleUseInfo();
                        } else {
                            proDialog.cancel();
                            toast("获取学期时间失败！请重新登录再试");
                        }
                    } else if (error == 3) {
                        proDialog.cancel();
                        checkToken(error);
                    } else {
                        proDialog.cancel();
                        toast("获取学期时间失败！请重新登录再试");
                    }
                } else {
                    proDialog.cancel();
                    toast("获取学期时间失败！请重新登录再试");
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                proDialog.cancel();
                toast("获取学期时间失败！请重新登录再试");
            }
        });
    }

    /**
     * Maps one month entry. name is read as an integer and the dates stay as the server's strings,
     * which later become grid items and request parameters unchanged.
     */
    private TimeBean.MonthsListBean parseMonData(JsonObject obj) {
        TimeBean.MonthsListBean bean = new TimeBean.MonthsListBean();
        bean.setName(obj.get("name").getAsInt());
        bean.setStartDate(obj.get("startDate").getAsString());
        bean.setEndDate(obj.get("endDate").getAsString());
        return bean;
    }

    /**
     * Maps one week entry the same way as parseMonData.
     */
    private TimeBean.WeeksListBean parseWeekData(JsonObject obj) {
        TimeBean.WeeksListBean bean = new TimeBean.WeeksListBean();
        bean.setName(obj.get("name").getAsInt());
        bean.setStartDate(obj.get("startDate").getAsString());
        bean.setEndDate(obj.get("endDate").getAsString());
        return bean;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivActionBarLeft:
                finish();
                break;

            case R.id.filtrateIV:
                showTimeSelectDialog();
                break;

            // Confirm in the popup. Term, month and week modes already set startDate/endDate when
            // the radio or grid item was picked, so only day and custom mode read their dates from
            // the widgets here.
            case R.id.surtBtn:
                if (sortType == 3 && dayPicker != null) {
                    // DatePicker months start at zero, hence the +1, and the parts are not
                    // zero-padded, so month 3 day 5 gives "-3-5". The end is the same day with
                    // 23:59:59 added so the whole day is covered.
                    startDate = dayPicker.getYear() + "-" + (dayPicker.getMonth() + 1) + "-" + dayPicker.getDayOfMonth();
                    endDate = startDate + " 23:59:59";
                } else if (sortType == 4 && diyPicker != null) {
                    // Custom mode takes the two button texts, which mDateSetListener keeps in
                    // order and no more than 30 days apart.
                    startDate = diyStartBtn.getText().toString();
                    endDate = diyEndBtn.getText().toString();
                }
                // The caption shows the single date in day mode, the term label in term mode and
                // "start至end" otherwise.
                switch (sortType) {
                    case 0:
                        timeQuantum.setText("本学期");
                        break;

                    case 1:
                        timeQuantum.setText(startDate + "至" + endDate);
                        break;

                    case 2:
                        timeQuantum.setText(startDate + "至" + endDate);
                        break;

                    case 3:
                        timeQuantum.setText(startDate);
                        break;

                    case 4:
                        timeQuantum.setText(startDate + "至" + endDate);
                        break;
                }
                if (timeWindow != null && timeWindow.isShowing()) {
                    timeWindow.dismiss();
                }
                // The dialog is shown again here because the previous module callback cancelled
                // it.
                if (proDialog == null) {
                    proDialog = ProDialog.show(this);
                }
                proDialog.show();
                netGetModuleUseInfo();
                break;
        }
    }

    /**
     * Redraws every card from mModulesList. The container is emptied first so that repeated
     * queries replace cards instead of adding to them.
     */
    private void initData() {
        mContentLL.removeAllViews();
        if (mModulesList.size() > 0) {
            for (int i = 0; i < mModulesList.size(); i++) {
                initContent(mModulesList.get(i));
            }
        } else {
            toast("获取模块访问信息失败！请重新登录再试");
        }
    }

    private void initContent(final ModulesBean bean) {
        // Each module gets its own inflated card, so chart settings made later apply only to that
        // module's charts.
        View view = LayoutInflater.from(this).inflate(R.layout.netinfo_modules_content_layout, null);
        TextView moduleName = (TextView) view.findViewById(R.id.modulesName);
        LinearLayout chartLayout = (LinearLayout) view.findViewById(R.id.onlineUserChart);
        PieChart mPieChart = (PieChart) view.findViewById(R.id.pieChart);
        // A blank no-data text keeps an empty chart from showing text until data or the delayed
        // message in initPieChart is set.
        mPieChart.setNoDataText("");
        BarChart mBarChart = (BarChart) view.findViewById(R.id.barChart);
        mBarChart.setNoDataText("");
        moduleName.setText(bean.getModuleName());
        initPieChart(mPieChart, bean);
        initBarChart(mBarChart, bean);
        // startDate, endDate and sortType are read when the chart area is tapped, not when the
        // card is built, so a period changed in the popup but not yet confirmed is what the detail
        // screen receives. bean is final because this listener captures it.
        chartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ModulesInfoActivity.this, ModulesDetailActivity.class);
                intent.putExtra("EnvironmentType", environmentType);
                intent.putExtra("StartDate", startDate);
                intent.putExtra("EndDate", endDate);
                intent.putExtra("SysID", bean.getSysID());
                intent.putExtra("SortType", sortType);
                intent.putExtra("ModulesName", bean.getModuleName());
                startActivity(intent);
            }
        });
        mContentLL.addView(view);
    }

    //初始化饼图
    private void initPieChart(final PieChart mPieChart, ModulesBean bean) {
        // Builds one slice per user type, in list order, sized by visit count. centerNum totals
        // the counts for the hole text, and a total of zero shows a message instead of a chart.
        List<PieEntry> pieEntries = new ArrayList<>();
        List<ModulesBean.UserTypeListBean> longCountList = bean.getUserTypeList();
        int i;
        int centerNum = 0;
        for (i = 0; i < longCountList.size(); i++) {
            String lableName = null;
            // Labels for types 1 to 5 are fixed; types 0 and 6 depend on environmentType, so the
            // same user type can be named differently in different environments.
            switch (longCountList.get(i).getUserType()) {
                case 0:
                    if (environmentType == 2 || environmentType == 4) {
                        lableName = "学院网管";
                    } else if (environmentType == 6 || environmentType == 8) {
                        lableName = "学校网管";
                    } else {
                        lableName = "管理员";
                    }
                    break;

                case 1:
                    lableName = "教师";
                    break;

                case 2:
                    lableName = "学生";
                    break;

                case 3:
                    lableName = "家长";
                    break;

                case 4:
                    lableName = "专家";
                    break;

                case 5:
                    lableName = "领导";
                    break;

                case 6:
                    if (environmentType == 2 || environmentType == 4) {
                        lableName = "学校网管";
                    } else if (environmentType == 6 || environmentType == 8) {
                        lableName = "中心网管";
                    }
                    break;
            }
            // For example counts 3, 5 and 2 give three slices of 3, 5 and 2 and a centre text of
            // 10.
            pieEntries.add(new PieEntry(longCountList.get(i).getLogCount(), lableName));
            centerNum += longCountList.get(i).getLogCount();
        }
        // With no visits the chart gets no data at all. The grey message is posted 100 ms later
        // through a Handler on this thread and then invalidate redraws the chart.
        if (centerNum == 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPieChart.setNoDataText("所选时间内暂无各类用户访问人次统计信息");
                    mPieChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                    mPieChart.invalidate();
                }
            }, 100);
        } else {
            // The dataset label is not shown on screen because the legend is replaced with custom
            // entries below.
            PieDataSet iPieDataSet = new PieDataSet(pieEntries, "pie label");
            List<Integer> colors = new ArrayList<>();
            List<Integer> colorful = new ArrayList<>();  //自定义颜色列表
            colorful.add(Color.rgb(59, 193, 138));
            colorful.add(Color.rgb(245, 113, 55));
            colorful.add(Color.rgb(71, 171, 238));
            colorful.add(Color.rgb(254, 150, 1));
            colorful.add(Color.rgb(254, 247, 121));
            colorful.add(Color.rgb(106, 168, 135));
            colorful.add(Color.rgb(50, 195, 210));
            // Colours are handed out in list order, one per user type, and slice i and legend
            // entry i both use colors.get(i), so their colours match.
            colors = colorful.subList(0, longCountList.size());
            iPieDataSet.setColors(colors);
            iPieDataSet.setValueTextColor(R.color.black);
            iPieDataSet.setSliceSpace(3f);
            // Returning an empty string hides the numbers on the slices; each count appears in the
            // custom legend instead.
            iPieDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });
            PieData pieData = new PieData(iPieDataSet);
            mPieChart.setData(pieData);
            //下面开始对饼图的属性进行设置
            //设置不在饼图中显示标签
            mPieChart.setDrawEntryLabels(false);
            //设置不按百分比显示数据
            mPieChart.setUsePercentValues(false);
            //显示中间文字
            mPieChart.setCenterText("" + centerNum);
            //设置中间文本区域的半径百分比
            mPieChart.setCenterTextRadiusPercent(100f);
            //设置中间的空心圈的大小
            mPieChart.setHoleRadius(30f);
            //设置中间透明圈的大小
            mPieChart.setTransparentCircleRadius(35f);
            //设置中间透明圈的颜色
            mPieChart.setTransparentCircleColor(Color.WHITE);
            //设置透明圈的透明度
            mPieChart.setTransparentCircleAlpha(100);
            //设置是否可以手动旋转
            mPieChart.setRotationEnabled(false);
            //设置不显示描述
            mPieChart.getDescription().setEnabled(false);
            //设置饼图最大角度
            mPieChart.setMaxAngle(360);
            //设置饼图分区的图例的位置(在饼图左侧，并且不换行)
            Legend legend = mPieChart.getLegend();
            legend.setEnabled(true);
            //设置图例的字体颜色
            legend.setTextColor(Color.BLACK);
            //设置图例文字的大小
            legend.setTextSize(12);
            //设置绘制图例类型
            legend.setForm(Legend.LegendForm.SQUARE);
            //设置图例显示位置
            legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
            //设置不换行显示
            legend.setWordWrapEnabled(false);
            // The custom legend text is the label, a colon and the count, so a teacher count of 12
            // reads "教师:12".
            LegendEntry[] legendEntries = new LegendEntry[longCountList.size()];
            for (i = 0; i < longCountList.size(); i++) {
                String lableName = null;
                switch (longCountList.get(i).getUserType()) {
                    case 0:
                        if (environmentType == 2 || environmentType == 4) {
                            lableName = "学院网管:";
                        } else if (environmentType == 6 || environmentType == 8) {
                            lableName = "学校网管:";
                        } else {
                            lableName = "管理员:";
                        }
                        break;

                    case 1:
                        lableName = "教师:";
                        break;

                    case 2:
                        lableName = "学生:";
                        break;

                    case 3:
                        lableName = "家长:";
                        break;

                    case 4:
                        lableName = "专家:";
                        break;

                    case 5:
                        lableName = "领导:";
                        break;

                    case 6:
                        if (environmentType == 2 || environmentType == 4) {
                            lableName = "学校网管:";
                        } else if (environmentType == 6 || environmentType == 8) {
                            lableName = "中心网管:";
                        }
                        break;
                }
                legendEntries[i] = new LegendEntry(lableName + longCountList.get(i).getLogCount(),
                        Legend.LegendForm.SQUARE, 10f, 5f, null, colors.get(i));
            }
            legend.setCustom(legendEntries);
            //实现饼图完成之后的展示动画
            mPieChart.animateXY(1500, 1500);
            //禁止饼图的触摸和滑动操作
            mPieChart.setTouchEnabled(false);
        }
    }

    //初始化柱状图
    private void initBarChart(BarChart mBarChart, ModulesBean bean) {
        // Draws one bar per user type at x positions 0, 1, 2… in list order, with height equal to
        // that type's average time span, plus a red limit line at the whole-number mean of those
        // averages.
        List<ModulesBean.UserTypeListBean> timeSpanList = bean.getUserTypeList();
        List<BarEntry> barEntries = new ArrayList<>();
        float avgTimeSum = 0;
        for (int i = 0; i < timeSpanList.size(); i++) {
            // barEntries.size() before each add equals i, which gives the consecutive x indices
            // that the axis formatter maps back to xValue.
            barEntries.add(new BarEntry(barEntries.size(), timeSpanList.get(i).getAvgTimeSpan()));
            avgTimeSum += timeSpanList.get(i).getAvgTimeSpan();
        }
        if (timeSpanList != null && timeSpanList.size() > 0) {
            // The cast applies to avgTimeSum before the division, so the mean is truncated:
            // averages 10.5, 20.7 and 3.0 sum to 34.2, become 34, and 34 / 3 gives 11.
            int avgTimeSumAvg = (int) avgTimeSum / timeSpanList.size();
            final String[] xValue = new String[timeSpanList.size()];
            for (int i = 0; i < timeSpanList.size(); i++) {
                switch (timeSpanList.get(i).getUserType()) {
                    case 0:
                        if (environmentType == 2 || environmentType == 4) {
                            xValue[i] = "学院网管";
                        } else if (environmentType == 6 || environmentType == 8) {
                            xValue[i] = "学校网管";
                        } else {
                            xValue[i] = "管理员";
                        }
                        break;

                    case 1:
                        xValue[i] = "教师";
                        break;

                    case 2:
                        xValue[i] = "学生";
                        break;

                    case 3:
                        xValue[i] = "家长";
                        break;

                    case 4:
                        xValue[i] = "专家";
                        break;

                    case 5:
                        xValue[i] = "领导";
                        break;

                    case 6:
                        if (environmentType == 2 || environmentType == 4) {
                            xValue[i] = "学校网管";
                        } else if (environmentType == 6 || environmentType == 8) {
                            xValue[i] = "中心网管";
                        }
                        break;
                }
            }
            // A description with empty text replaces the chart's default description, so no
            // caption is drawn.
            Description description = new Description();
            description.setText("");
            mBarChart.setDescription(description);
            BarDataSet iBarDataSet = new BarDataSet(barEntries, "");
            //设置柱形图颜色
            iBarDataSet.setColor(Color.rgb(98, 187, 245));
            iBarDataSet.setValueTextColor(getResources().getColor(R.color.black));
            BarData barData = new BarData(iBarDataSet);
            mBarChart.setData(barData);
            XAxis xAxis = mBarChart.getXAxis();
            YAxis yAxis = mBarChart.getAxisLeft();
            YAxis rightAxis = mBarChart.getAxisRight();
            // Only the left axis is drawn. It starts at 0 so bars and the limit line are measured
            // from zero.
            rightAxis.setEnabled(false);
            // The limit line sits at the truncated mean and is labelled with that number, for
            // example 11.
            LimitLine ll = new LimitLine(avgTimeSumAvg, avgTimeSumAvg + "");
            ll.setLineColor(Color.RED);
            ll.setTextColor(Color.RED);
            yAxis.addLimitLine(ll);
            yAxis.setAxisMinimum(0);
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);
            //设置在底部显示X轴
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Week mode always asks for four x labels; other modes ask for one label per bar up to
            // six.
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
                    // The x value is truncated to an index into xValue, and any index past the
                    // last bar gets an empty label.
                    return ((int) value) >= xValue.length ? "" : xValue[(int) value];
                }
            });
            mBarChart.setFitBars(true);
            mBarChart.setDrawValueAboveBar(true);
            mBarChart.setDrawBarShadow(false);
            mBarChart.getLegend().setEnabled(false);
            mBarChart.setLogEnabled(false);
            mBarChart.animateXY(1500, 1500);
            //禁止柱形图的触摸和滑动操作
            mBarChart.setTouchEnabled(false);
        }
    }

    /**
     * Sends the school id and the current startDate/endDate. A response with data replaces
     * mModulesList and redraws the cards. Both callbacks close the progress dialog before doing
     * anything else.
     */
    private void netGetModuleUseInfo() {
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        String[] params = {CurrentUser.SchoolID, startDate, endDate};
        RequestParams pm = netUtils.getParams("GetModuleUseInfo", params, mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        JsonArray arr = object.get("data").getAsJsonArray();
                        // An empty data array only shows a toast, so the earlier cards and list
                        // stay as they were.
                        if (arr != null && arr.size() > 0) {
                            mModulesList.clear();
                            for (int i = 0; i < arr.size(); i++) {
                                JsonObject obj = arr.get(i).getAsJsonObject();
                                mModulesList.add(parseModulesData(obj));
                            }
                            initData();
                        } else {
                            toast("所选时段暂无模块访问信息！");
                        }
                    } else if (error == 3) {
                        checkToken(error);
                    } else {
                        toast("获取模块访问信息失败！请重新登录再试");
                    }
                } else {
                    toast("获取模块访问信息失败！请重新登录再试");
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Known NetUtils failure codes map to their string resources; any other code shows
                // the generic module message.
                switch (error) {
                    case NetUtils.ERROR_NO_NETWORK:
                        toast(R.string.no_network);
                        break;

                    case NetUtils.ERROR_TIMEOUT:
                        toast(R.string.network_timeout);
                        break;

                    case NetUtils.ERROR_EXTRA:
                        toast(R.string.network_error);
                        break;

                    default:
                        toast("获取模块访问信息失败！请重新登录再试");
                        break;
                }
            }
        });
    }

    //模块使用信息的解析
    private ModulesBean parseModulesData(JsonObject obj) {
        // moduleName is URL-decoded with Uri.decode. The user-type list is parsed in server order
        // and then filtered by flatrateList before it is stored on the bean.
        ModulesBean bean = new ModulesBean();
        bean.setModuleName(Uri.decode(obj.get("moduleName").getAsString()));
        bean.setSysID(obj.get("sysID").getAsString());
        List<ModulesBean.UserTypeListBean> userTypeList = new ArrayList<>();
        JsonArray userTypeArr = obj.get("userTypeList").getAsJsonArray();
        if (userTypeArr != null && userTypeArr.size() > 0) {
            for (int i = 0; i < userTypeArr.size(); i++) {
                userTypeList.add(parseUserTypeData(userTypeArr.get(i).getAsJsonObject()));
            }
        }
        return flatrateList(bean, userTypeList);
    }

    /**
     * Reads one user type's visit count as an int and its average time span as a float; these
     * become the pie slice value and the bar height.
     */
    private ModulesBean.UserTypeListBean parseUserTypeData(JsonObject obj) {
        ModulesBean.UserTypeListBean bean = new ModulesBean.UserTypeListBean();
        bean.setUserType(obj.get("userType").getAsInt());
        bean.setLogCount(obj.get("logCount").getAsInt());
        bean.setAvgTimeSpan(obj.get("avgTimeSpan").getAsFloat());
        return bean;
    }

    /**
     * Keeps only the user types allowed for environmentType, in their original order, and stores
     * the kept list on modulesBean. Case 8 keeps every entry. An environmentType that matches no
     * case leaves setUserTypeList uncalled, and the unfiltered list is dropped.
     */
    private ModulesBean flatrateList(ModulesBean modulesBean, List<ModulesBean.UserTypeListBean> userTypeList) {
        List<ModulesBean.UserTypeListBean> filtrateList = new ArrayList<>();
        switch (environmentType) {
            case 1:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    //只保留管理员，教师数据，其余删除
                    if (bean.getUserType() == 0 || bean.getUserType() == 1) {
                        filtrateList.add(bean);
                    }
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
            case 2:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    //只保留管理员，教师，中心网管数据，其余删除
                    if (bean.getUserType() == 6 || bean.getUserType() == 1 || bean.getUserType() == 0) {
                        filtrateList.add(bean);
                    }
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
            case 3:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    //只保留管理员，教师，学生数据，其余删除
                    if (bean.getUserType() == 0 || bean.getUserType() == 1 || bean.getUserType() == 2) {
                        filtrateList.add(bean);
                    }
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
            case 4:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    //只保留管理员，教师，学生，中心网管数据，其余删除
                    if (bean.getUserType() == 6 || bean.getUserType() == 1 || bean.getUserType() == 2 || bean.getUserType() == 0) {
                        filtrateList.add(bean);
                    }
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
            case 5:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    //只保留管理员，教师数据，其余删除
                    if (bean.getUserType() == 0 || bean.getUserType() == 1) {
                        filtrateList.add(bean);
                    }
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
            case 6:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    //删除学生，家长数据，其余保留
                    if (bean.getUserType() != 2 && bean.getUserType() != 3) {
                        filtrateList.add(bean);
                    }
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
            case 7:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    //只保留管理员，教师，学生数据，其余删除
                    if (bean.getUserType() == 0 || bean.getUserType() == 1 || bean.getUserType() == 2) {
                        filtrateList.add(bean);
                    }
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
            case 8:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    filtrateList.add(bean);
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
            case 9:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    //只保留管理员，教师数据，其余删除
                    if (bean.getUserType() == 0 || bean.getUserType() == 1) {
                        filtrateList.add(bean);
                    }
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
            case 10:
                for (ModulesBean.UserTypeListBean bean : userTypeList) {
                    //只保留管理员，教师，学生数据，其余删除
                    if (bean.getUserType() == 0 || bean.getUserType() == 1 || bean.getUserType() == 2) {
                        filtrateList.add(bean);
                    }
                }
                modulesBean.setUserTypeList(filtrateList);
                break;
        }
        return modulesBean;
    }

    /**
     * The first call inflates the popup, binds its widgets and listeners, sets both custom-range
     * buttons to today and shows it; later calls only show the existing window again, with its
     * previous state.
     */
    private void showTimeSelectDialog() {
        if (timeWindow == null) {
            View mMenuView = getLayoutInflater().inflate(R.layout.netinfo_time_flltrate_layout, null);
            // The window fills the screen and its root view handles touches that no child takes;
            // focusable plus outside-touchable with a background drawable lets the window receive
            // touches and be dismissed from outside.
            timeWindow = new PopupWindow(mMenuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.timelayout);
            mMenuView.findViewById(R.id.surtBtn).setOnClickListener(this);
            radioGroup = (RadioGroup) mMenuView.findViewById(R.id.dateRadioGroup);
            dateLayout = (LinearLayout) mMenuView.findViewById(R.id.dateLayout);
            dateGrid = (RecyclerView) mMenuView.findViewById(R.id.dateGridLayout);
            dayPicker = (DatePicker) mMenuView.findViewById(R.id.datepicker_stuscore);
            diyLayout = (LinearLayout) mMenuView.findViewById(R.id.diyLayout);
            diyGroup = (RadioGroup) mMenuView.findViewById(R.id.diyRadioGroup);
            diyStartBtn = (RadioButton) mMenuView.findViewById(R.id.diyStartDate);
            diyEndBtn = (RadioButton) mMenuView.findViewById(R.id.diyEndDate);
            timeWindow.setFocusable(true);
            timeWindow.setOutsideTouchable(true);
            timeWindow.setBackgroundDrawable(new ColorDrawable());
            timeWindow.setAnimationStyle(R.style.PopupDownAnimation);
            timeWindow.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down));
            Calendar calendar = Calendar.getInstance();
            // Both buttons start at today's date in the same unpadded year-month-day form that
            // onDateChanged parses by splitting on '-'.
            diyStartBtn.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            diyEndBtn.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            diyStartBtn.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
            diyEndBtn.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
            diyStartBtn.setTextColor(Color.parseColor("#FFFFFF"));
            diyEndBtn.setTextColor(Color.parseColor("#3aa3eb"));
            diyPicker = (DatePicker) mMenuView.findViewById(R.id.diyDatepicker);
            radioGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
            diyGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
            // Month and week cells are laid out five per row.
            dateGrid.setLayoutManager(new GridLayoutManager(this, 5));
            mGridData = new ArrayList<>();
            mGridAdapter = new TimeSelectAdapter(this, mGridData);
            mGridAdapter.setOnSelectTimeListener(new TimeSelectListener());
            dateGrid.setAdapter(mGridAdapter);
            // A touch that reaches the root view closes the popup when the finger lifts, and
            // returning true consumes every such event.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        timeWindow.dismiss();
                    }
                    return true;
                }
            });
        } else {
            timeWindow.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Handles both the period radio group and the custom start/end toggle. Period choices need
     * bean, so they are refused with a toast while it is null; the start/end toggle only restyles
     * the two buttons and works without it.
     */
    private class RadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            if (bean == null && checkedId != R.id.diyStartDate && checkedId != R.id.diyEndDate) {
                toast("获取学期时间失败！请重新登录再试");
                return;
            }
            switch (checkedId) {
                case R.id.semester:
                    // Term mode hides every sub-panel and resets the period to the term bounds, so
                    // confirm needs no further input.
                    sortType = 0;
                    dateLayout.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.GONE);
                    startDate = bean.getTermStartDate();
                    endDate = bean.getTermEndDate();
                    mGridData.clear();
                    break;

                case R.id.month:
                    sortType = 1;
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.VISIBLE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.GONE);
                    // The month list is copied into new grid items. startDate/endDate keep their
                    // previous values until a cell is tapped, so pressing confirm before tapping
                    // uses the old period.
                    List<TimeBean.MonthsListBean> monList = bean.getMonthsList();
                    mGridData.clear();
                    for (int i = 0; i < monList.size(); i++) {
                        TimeSelectBean data = new TimeSelectBean();
                        data.setName(monList.get(i).getName());
                        data.setStartDate(monList.get(i).getStartDate());
                        data.setEndDate(monList.get(i).getEndDate());
                        mGridData.add(data);
                    }
                    mGridAdapter.notifyDataSetChanged();
                    break;

                case R.id.week:
                    sortType = 2;
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.VISIBLE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.GONE);
                    // Week mode fills the grid the same way from the week list; sortType 2 later
                    // limits the bar chart to four x labels.
                    List<TimeBean.WeeksListBean> weekList = bean.getWeeksList();
                    mGridData.clear();
                    for (int i = 0; i < weekList.size(); i++) {
                        TimeSelectBean data = new TimeSelectBean();
                        data.setName(weekList.get(i).getName());
                        data.setStartDate(weekList.get(i).getStartDate());
                        data.setEndDate(weekList.get(i).getEndDate());
                        mGridData.add(data);
                    }
                    mGridAdapter.notifyDataSetChanged();
                    break;

                case R.id.day:
                    sortType = 3;
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.VISIBLE);
                    diyLayout.setVisibility(View.GONE);
                    mGridData.clear();
                    // The day picker is set back to today and bounded to the term each time day
                    // mode is chosen.
                    initDayPicker();
                    break;

                case R.id.diy:
                    sortType = 4;
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.VISIBLE);
                    mGridData.clear();
                    // The custom picker is set back to today and its listener attached each time;
                    // the two button texts are not reset here.
                    initDiyPicker();
                    break;

                case R.id.diyStartDate:
                    // Only styling changes here; which button is checked is what onDateChanged
                    // reads to decide which date the picker edits.
                    diyStartBtn.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    diyEndBtn.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    diyStartBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    diyEndBtn.setTextColor(Color.parseColor("#3aa3eb"));
                    break;

                case R.id.diyEndDate:
                    diyEndBtn.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    diyStartBtn.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    diyEndBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    diyStartBtn.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
            }
        }
    }

    /**
     * Single selection: the tapped item is marked, all others are cleared, and its range becomes
     * the query period at once rather than on confirm.
     */
    private class TimeSelectListener implements TimeSelectAdapter.SelectTimeListener {

        @Override
        public void onSelectTimeListener(int position) {
            // Positions outside the current grid data are ignored, which covers taps that come
            // after mGridData was cleared.
            if (mGridData != null && position < mGridData.size()) {
                mGridData.get(position).setSelect(true);
                startDate = mGridData.get(position).getStartDate();
                endDate = mGridData.get(position).getEndDate();
                for (int i = 0; i < mGridData.size(); i++) {
                    if (i != position) {
                        mGridData.get(i).setSelect(false);
                    }
                }
                mGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 日期选择控件，只有具体日期被选择才会执行onDateChanged()方法
     */
    private DatePicker.OnDateChangedListener mDateSetListener = new DatePicker.OnDateChangedListener() {
        /**
         * 日期改变时，更新起止日期显示，并保证两者相隔不超过30天
         * @param view
         * @param year 选择的年
         * @param monthOfYear 选择的月
         * @param dayOfMonth 选择的日
         */
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Writes the picked date to whichever custom button is checked, then moves the other
            // date so that start is not after end and the span is at most 30 days. For example,
            // picking a start 40 days before the end moves the end to start plus 30 days.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
            if (diyStartBtn.isChecked()) {
                diyStartBtn.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                // Both dates are set on the same Calendar, so they keep the same time of day and
                // their millisecond difference counts whole days.
                calendar.set(year, monthOfYear, dayOfMonth);
                long startLong = calendar.getTimeInMillis();
                String endString = diyEndBtn.getText().toString();
                // The other button's text is split on '-' into year, month and day, and the month
                // is reduced by one for Calendar.
                String[] mindatestr = endString.split("-");
                int minyear = Integer.parseInt(mindatestr[0]);
                int minmonth = Integer.parseInt(mindatestr[1]);
                int minday = Integer.parseInt(mindatestr[2]);
                calendar.set(minyear, minmonth - 1, minday);
                long endLong = calendar.getTimeInMillis();
                // When start passes end, end becomes the start day, written zero-padded by
                // dateFormater; split and parseInt read padded and unpadded parts the same way.
                if (startLong > endLong) {
                    calendar.setTimeInMillis(startLong);
                    diyEndBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                } else if (startLong < (endLong - 2592000000L)) {
                    // 2592000000L 为30天的毫秒数
                    calendar.setTimeInMillis(startLong + 2592000000L);
                    diyEndBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }
            } else {
                // The same logic mirrored: the end date is picked, and the start is moved up to
                // the end or back to end minus 30 days.
                diyEndBtn.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                calendar.set(year, monthOfYear, dayOfMonth);
                long endLong = calendar.getTimeInMillis();
                String startString = diyStartBtn.getText().toString();
                String[] mindatestr = startString.split("-");
                int minyear = Integer.parseInt(mindatestr[0]);
                int minmonth = Integer.parseInt(mindatestr[1]);
                int minday = Integer.parseInt(mindatestr[2]);
                calendar.set(minyear, minmonth - 1, minday);
                long startLong = calendar.getTimeInMillis();
                if (startLong > endLong) {
                    calendar.setTimeInMillis(endLong);
                    diyStartBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                } else if (startLong < (endLong - 2592000000L)) {
                    calendar.setTimeInMillis(endLong - 2592000000L);
                    diyStartBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }
            }
        }
    };

    @SuppressWarnings("ResourceType")
    private void initDiyPicker() {
        diyPicker.setCalendarViewShown(false);
        // Blocking descendant focus keeps the picker's spinner fields from taking focus and
        // opening the keyboard.
        diyPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        diyPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), mDateSetListener);
        String minDate = bean.getTermStartDate();
        String maxDate = bean.getTermEndDate();
        if (!TextUtils.isEmpty(minDate)) {
            // If the term start string is empty, calendar still holds today, so the minimum
            // becomes today minus 1000 ms.
            String[] mindatestr = minDate.split("-");
            int minyear = Integer.parseInt(mindatestr[0]);
            int minmonth = Integer.parseInt(mindatestr[1]);
            int minday = Integer.parseInt(mindatestr[2]);
            calendar.set(minyear, minmonth - 1, minday);
        }
        // The calendar keeps today's time of day after the set call, so the bound is that time on
        // the term start day minus one second.
        diyPicker.setMinDate(calendar.getTimeInMillis() - 1000);
        // If the term end string is empty, calendar still holds the minimum date that was just
        // set, and the maximum is based on it instead.
        if (!TextUtils.isEmpty(maxDate)) {
            String[] maxdatestr = maxDate.split("-");
            int maxyear = Integer.parseInt(maxdatestr[0]);
            int maxmonth = Integer.parseInt(maxdatestr[1]);
            int maxday = Integer.parseInt(maxdatestr[2]);
            calendar.set(maxyear, maxmonth - 1, maxday);
        }
        diyPicker.setMaxDate(calendar.getTimeInMillis() + 1000);
    }

    @SuppressWarnings("ResourceType")
    private void initDayPicker() {
        // Same bounds as initDiyPicker but with no change listener; the chosen day is read only
        // when confirm is pressed.
        dayPicker.setCalendarViewShown(false);
        dayPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        dayPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        String minDate = bean.getTermStartDate();
        String maxDate = bean.getTermEndDate();
        if (!TextUtils.isEmpty(minDate)) {
            String[] mindatestr = minDate.split("-");
            int minyear = Integer.parseInt(mindatestr[0]);
            int minmonth = Integer.parseInt(mindatestr[1]);
            int minday = Integer.parseInt(mindatestr[2]);
            calendar.set(minyear, minmonth - 1, minday);
        }
        dayPicker.setMinDate(calendar.getTimeInMillis() - 1000);
        if (!TextUtils.isEmpty(maxDate)) {
            String[] maxdatestr = maxDate.split("-");
            int maxyear = Integer.parseInt(maxdatestr[0]);
            int maxmonth = Integer.parseInt(maxdatestr[1]);
            int maxday = Integer.parseInt(maxdatestr[2]);
            calendar.set(maxyear, maxmonth - 1, maxday);
        }
        dayPicker.setMaxDate(calendar.getTimeInMillis() + 1000);
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            try {
                super.startActivity(intent);
                // 右进右出
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
