/*
 * Shows statistics of suspicious logins for a chosen time range as summary counts and a bar chart,
 * and lets the user open IP, account and per-bar detail screens. Loading runs as a chain of three
 * requests: GetTimeSelect fills the term data, then GetDoubtLogs fills the IP and account lists,
 * and its callbacks always go on to GetDoubtLoginStatistic, which draws the chart, except when the
 * token check fails. A popup filter writes the shared startDate, endDate and sortType fields, and
 * its confirm button reruns the last two requests. The progress dialog stays open across the chain
 * and is closed by the statistic callbacks, or earlier when a step fails.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.adapter.TimeSelectAdapter;
import com.zenreren.cpbase.netinfo.bean.DoubtLoginBean;
import com.zenreren.cpbase.netinfo.bean.ErrorCountBean;
import com.zenreren.cpbase.netinfo.bean.TimeBean;
import com.zenreren.cpbase.netinfo.bean.TimeSelectBean;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 异常登录统计图
 */

public class DoubtLoginStatisticActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the launching intent's "EnvironmentType" extra, defaulting to 0.
     */
    private int environmentType;
    private AutoBgImageView filtrate;
    private TextView timeQuantum; //时间段
    private BarChart mBarChart; //条形图
    private TextView exceptionCount;
    private TextView maxDate;
    private TextView ipCount,accountCount;
    private TextView barTitle; //条形图标题
    private RelativeLayout ipLayout,accountLayout;
    private LinearLayout contentLayout;
    private PopupWindow timeWindow;
    private RadioGroup radioGroup; //时间分类
    private LinearLayout dateLayout;
    private RecyclerView dateGrid;
    private DatePicker dayPicker;
    private DatePicker diyPicker;
    private RadioGroup diyGroup;
    /**
     * The text of these two buttons holds the custom range's start and end as dash-separated
     * year-month-day strings; the confirm button sends that text as is, and mDateSetListener
     * parses it back with split and parseInt.
     */
    private RadioButton diyStartBtn,diyEndBtn;
    private LinearLayout diyLayout;
    private LinearLayout mNodataTextInfo,mHavedataTextInfo; //暂无相关数据视图等

    private ProDialog proDialog;

    private TimeSelectAdapter mGridAdapter;
    /**
     * Backs the month or week grid, and the adapter shares this list instance. A tapped cell's
     * start and end dates are copied into startDate and endDate.
     */
    private List<TimeSelectBean> mGridData; //月，周分类数据
    /**
     * This list and mAccountList are cleared and refilled in place by each GetDoubtLogs response,
     * then passed whole to DoubLogsActivity.
     */
    private List<ErrorCountBean> mIPList; //ip分类列表
    private List<ErrorCountBean> mAccountList; //账号分类列表

    private NetUtils netUtils;
    /**
     * Captured once in init; every later request reuses them.
     */
    private String mBaseUrl,mToken;

    /**
     * Null until GetTimeSelect succeeds. The filter button does nothing while it is null, because
     * the popup's handlers and both picker setups read the term dates and month or week lists from
     * it.
     */
    private TimeBean bean;
    /**
     * Rebuilt on each successful statistic response; initBarChart and the bar-tap listener both
     * read it, and the tap listener relies on its x labels lining up with the bar indexes.
     */
    private DoubtLoginBean doubtLoginBean; //条形图数据
    /**
     * The range sent to both data requests. For term, month and week it is copied from server
     * data. For day mode the end is the start plus " 23:59:59". For custom mode it is the two
     * button texts.
     */
    private String startDate,endDate;
    /**
     * 0 term, 1 month, 2 week, 3 day, 4 custom range, as set by the radio handler. It is sent as
     * the statistic request's third parameter and picks the chart labels, the peak-time suffix and
     * the detail range built on a bar tap.
     */
    private int sortType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doubt_login_statistic_activity_layout);
        findView();
        init();
        registeListener();
    }

    private void findView(){
        filtrate = (AutoBgImageView)findViewById(R.id.filtrateIV);
        timeQuantum = (TextView)findViewById(R.id.timeQuantum);
        mBarChart = (BarChart)findViewById(R.id.barChart);
        // Shown until the first chart data is set, or replaced by a failure message if loading
        // fails.
        mBarChart.setNoDataText("正在加载视图数据...");
        exceptionCount = (TextView)findViewById(R.id.exceptionCount);
        maxDate = (TextView)findViewById(R.id.maxDate);
        barTitle = (TextView)findViewById(R.id.barTitle);
        ipCount = (TextView)findViewById(R.id.ipCount);
        accountCount = (TextView)findViewById(R.id.accountCount);

        ipLayout = (RelativeLayout)findViewById(R.id.ipLayout);
        accountLayout = (RelativeLayout)findViewById(R.id.accountLayout);
        contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
        mNodataTextInfo = (LinearLayout)findViewById(R.id.noDataTextInfo);
        mHavedataTextInfo = (LinearLayout)findViewById(R.id.haveDataTextInfo);
    }

    private void init(){
        setLeftEvent(this);
        setCenterTitle("登录异常日志");
        environmentType = getIntent().getIntExtra("EnvironmentType",0);
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        // The token is read once here, so every request in this screen uses the token current at
        // creation.
        mToken = CurrentUser.Token;
        netUtils = new NetUtils();
        barTitle.setText("各月异常登录统计");
        mIPList = new ArrayList<>();
        mAccountList = new ArrayList<>();
        timeQuantum.setText("本学期"); //默认【本学期】
        // INVISIBLE keeps the no-data block's space while loading; initBarChart later shows
        // exactly one of the two info blocks.
        mNodataTextInfo.setVisibility(View.INVISIBLE);
        mHavedataTextInfo.setVisibility(View.GONE);
        // Starts the request chain with the progress dialog; the chart is filled only when all
        // three requests have run.
        netGetTimeQuantum();
    }

    /**
     * Only these three views are wired here. The back arrow reaches onClick through
     * setLeftEvent(this), and the popup's confirm button is wired when the popup is first built.
     */
    private void registeListener(){
        filtrate.setOnClickListener(this);
        ipLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.filtrateIV:
                // The popup is not offered until term data has loaded, since its handlers
                // dereference bean.
                if(bean != null){
                    showTimeSelectDialog();
                }
                break;
            case R.id.ipLayout:{
                Intent ipIntent = new Intent();
                ipIntent.setClass(this,DoubLogsActivity.class);
                // mIPList is always an ArrayList created in init, so the cast holds. ErrorType 1
                // and 2 match the type values the two parse methods stamp on each entry.
                ipIntent.putExtra("ErrorData", (Serializable) mIPList);
                ipIntent.putExtra("ErrorType",1);
                startActivity(ipIntent);
                break;
            }
            case R.id.accountLayout:{
                Intent accountIntent = new Intent();
                accountIntent.setClass(this,DoubLogsActivity.class);
                accountIntent.putExtra("ErrorData", (Serializable) mAccountList);
                accountIntent.putExtra("ErrorType",2);
                startActivity(accountIntent);
                break;
            }
            // For term, month and week, startDate and endDate were already set by the radio
            // handler or a grid tap. For day and custom they are read here. Picking the 5th of
            // March in day mode gives start "year-3-5" with no zero padding and end "year-3-5
            // 23:59:59".
            case R.id.surtBtn: //确定
                if(sortType == 3 && dayPicker != null){
                    startDate = dayPicker.getYear() + "-" + (dayPicker.getMonth() + 1) + "-" + dayPicker.getDayOfMonth();
                    endDate = startDate + " 23:59:59";
                }else if(sortType == 4 && diyPicker != null){
                    startDate = diyStartBtn.getText().toString();
                    endDate = diyEndBtn.getText().toString();
                }
                // The label shown above the chart: the term name for term mode, a single day for
                // day mode, and "start至end" for the others.
                switch (sortType){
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
                    default:break;
                }
                // The popup is dismissed before the dialog opens so the dialog is not hidden under
                // it.
                if(timeWindow != null && timeWindow.isShowing()){
                    timeWindow.dismiss();
                }
                // The dialog is never null here, because netGetTimeQuantum created it before bean,
                // and so the popup, could exist. It is closed by the statistic callbacks at the
                // end of the chain.
                proDialog.show();
                netGetDoubtLogs();
                break;
            default:
                break;
        }
    }

    /**
     * The first call inflates the popup, binds its views, wires listeners and shows it. Later
     * calls reshow the same window, so the chosen mode, grid contents and picker state carry over
     * between openings.
     */
    private void showTimeSelectDialog(){
        if(timeWindow == null){
            View mMenuView = getLayoutInflater().inflate(R.layout.netinfo_time_flltrate_layout,null);
            timeWindow = new PopupWindow(mMenuView,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.timelayout);
            View surtBtn = mMenuView.findViewById(R.id.surtBtn);
            surtBtn.setOnClickListener(this);
            radioGroup = (RadioGroup) mMenuView.findViewById(R.id.dateRadioGroup); //时间分类
            dateLayout = (LinearLayout) mMenuView.findViewById(R.id.dateLayout);
            dateGrid = (RecyclerView) mMenuView.findViewById(R.id.dateGridLayout);
            dayPicker = (DatePicker) mMenuView.findViewById(R.id.datepicker_stuscore);
            diyLayout = (LinearLayout)mMenuView.findViewById(R.id.diyLayout);
            diyGroup = (RadioGroup)mMenuView.findViewById(R.id.diyRadioGroup);
            diyStartBtn = (RadioButton)mMenuView.findViewById(R.id.diyStartDate);
            diyEndBtn = (RadioButton)mMenuView.findViewById(R.id.diyEndDate);
            // Focusable and outside-touchable, together with a background drawable, let a tap
            // outside the popup dismiss it.
            timeWindow.setFocusable(true);
            timeWindow.setOutsideTouchable(true);
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable();
            timeWindow.setBackgroundDrawable(dw);
            timeWindow.setAnimationStyle(R.style.PopupDownAnimation);
            // contentLayout only supplies the window to attach to; the popup fills the screen from
            // the bottom.
            timeWindow.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            //周期控件选择动画
            Animation slideLeftIn = AnimationUtils.loadAnimation(this,R.anim.in_from_down);
            layout.setAnimation(slideLeftIn);
            //自定义时段控件设置时间
            Calendar calendar = Calendar.getInstance();
            // Both custom-range buttons start at today, with the start button styled as the active
            // one.
            diyStartBtn.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
            diyEndBtn.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
            diyStartBtn.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
            diyEndBtn.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
            diyStartBtn.setTextColor(Color.parseColor("#FFFFFF"));
            diyEndBtn.setTextColor(Color.parseColor("#3aa3eb"));
            // Only bound here. Its range limits and change listener are set in initDiyPicker when
            // custom mode is chosen.
            diyPicker = (DatePicker)mMenuView.findViewById(R.id.diyDatepicker);
            //周期监听
            radioGroup.setOnCheckedChangeListener(new DoubtLoginStatisticActivity.RadioGroupCheckChangeListener());
            //自定义时段监听
            diyGroup.setOnCheckedChangeListener(new DoubtLoginStatisticActivity.RadioGroupCheckChangeListener());
            //周，月，时间段
            dateGrid.setLayoutManager(new GridLayoutManager(this,5));
            mGridData = new ArrayList<>();
            // The adapter holds mGridData itself, so the radio handler's clear and add calls
            // followed by notifyDataSetChanged refresh the grid.
            mGridAdapter = new TimeSelectAdapter(this,mGridData);
            mGridAdapter.setOnSelectTimeListener(new DoubtLoginStatisticActivity.TimeSelectListener());
            dateGrid.setAdapter(mGridAdapter);
        }else {
            timeWindow.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Keeps the custom range ordered and no longer than 30 days. The button being edited takes the
     * picked date, and the other end is pulled in if needed. Example: with the start button
     * active, moving the start past the end sets the end equal to it; moving the start 45 days
     * before the end moves the end to start plus 30 days.
     */
    private DatePicker.OnDateChangedListener mDateSetListener = new DatePicker.OnDateChangedListener() {

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Adjusted dates are written zero-padded, while picked dates are unpadded. Both forms
            // parse back the same way through split("-") and parseInt.
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
            if(diyStartBtn.isChecked()){
                diyStartBtn.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                // Both dates are set on the same Calendar, which keeps the current time of day, so
                // the millisecond comparison below depends only on the day.
                calendar.set(year,monthOfYear,dayOfMonth);
                long startLong = calendar.getTimeInMillis();
                String endString = diyEndBtn.getText().toString();
                String[] mindatestr = endString.split("-");
                int minyear = Integer.parseInt(mindatestr[0]);
                int minmonth = Integer.parseInt(mindatestr[1]);
                int minday = Integer.parseInt(mindatestr[2]);
                calendar.set(minyear,minmonth-1,minday);
                long endLong = calendar.getTimeInMillis();
                if(startLong > endLong){
                    calendar.setTimeInMillis(startLong);
                    diyEndBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }else if(startLong < (endLong - (long)1000*60*60*24*30)){
                    calendar.setTimeInMillis(startLong + (long)1000*60*60*24*30);
                    diyEndBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }
            }else{
                diyEndBtn.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                calendar.set(year,monthOfYear,dayOfMonth);
                long endLong = calendar.getTimeInMillis();
                String startString = diyStartBtn.getText().toString();
                String[] mindatestr = startString.split("-");
                int minyear = Integer.parseInt(mindatestr[0]);
                int minmonth = Integer.parseInt(mindatestr[1]);
                int minday = Integer.parseInt(mindatestr[2]);
                calendar.set(minyear,minmonth-1,minday);
                long startLong = calendar.getTimeInMillis();
                if(startLong > endLong){
                    calendar.setTimeInMillis(endLong);
                    diyStartBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }else if(startLong < (endLong - (long)1000*60*60*24*30)){
                    calendar.setTimeInMillis(endLong - (long)1000*60*60*24*30);
                    diyStartBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }
            }
        }
    };

    /**
     * Runs each time custom mode is chosen. It resets the picker to today, attaches
     * mDateSetListener and bounds the picker by the term start and end. A term date must be
     * dash-separated year, month and day integers. If one is empty, that bound uses whatever the
     * Calendar already holds.
     */
    private void initDiyPicker(){
        diyPicker.setCalendarViewShown(false);
        diyPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        diyPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),mDateSetListener);
        String minDate = bean.getTermStartDate();
        String maxDate = bean.getTermEndDate();
        if(!TextUtils.isEmpty(minDate)){
            String[] mindatestr = minDate.split("-");
            int minyear = Integer.parseInt(mindatestr[0]);
            int minmonth = Integer.parseInt(mindatestr[1]);
            int minday = Integer.parseInt(mindatestr[2]);
            calendar.set(minyear,minmonth-1,minday);
        }
        // Each bound is widened by one second.
        diyPicker.setMinDate(calendar.getTimeInMillis()-1000);
        if(!TextUtils.isEmpty(maxDate)){
            String[] maxdatestr = maxDate.split("-");
            int maxyear = Integer.parseInt(maxdatestr[0]);
            int maxmonth = Integer.parseInt(maxdatestr[1]);
            int maxday = Integer.parseInt(maxdatestr[2]);
            calendar.set(maxyear,maxmonth-1,maxday);
        }
        diyPicker.setMaxDate(calendar.getTimeInMillis()+1000);
    }

    /**
     * Same as initDiyPicker, but with no change listener: in day mode the chosen date is only read
     * when confirm is pressed.
     */
    private void initDayPicker(){
        dayPicker.setCalendarViewShown(false);
        dayPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        dayPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),null);
        String minDate = bean.getTermStartDate();
        String maxDate = bean.getTermEndDate();
        if(!TextUtils.isEmpty(minDate)){
            String[] mindatestr = minDate.split("-");
            int minyear = Integer.parseInt(mindatestr[0]);
            int minmonth = Integer.parseInt(mindatestr[1]);
            int minday = Integer.parseInt(mindatestr[2]);
            calendar.set(minyear,minmonth-1,minday);
        }
        dayPicker.setMinDate(calendar.getTimeInMillis()-1000);
        if(!TextUtils.isEmpty(maxDate)){
            String[] maxdatestr = maxDate.split("-");
            int maxyear = Integer.parseInt(maxdatestr[0]);
            int maxmonth = Integer.parseInt(maxdatestr[1]);
            int maxday = Integer.parseInt(maxdatestr[2]);
            calendar.set(maxyear,maxmonth-1,maxday);
        }
        dayPicker.setMaxDate(calendar.getTimeInMillis()+1000);
    }

    /**
     * Keeps a single selected grid cell and copies its range into startDate and endDate. A
     * position outside the list is ignored.
     */
    private class TimeSelectListener implements TimeSelectAdapter.SelectTimeListener {

        @Override
        public void onSelectTimeListener(int position) {
            if(mGridData != null && position < mGridData.size()){
                mGridData.get(position).setSelect(true);
                startDate = mGridData.get(position).getStartDate();
                endDate = mGridData.get(position).getEndDate();
                for(int i = 0;i < mGridData.size();i++){
                    if(i != position){
                        mGridData.get(i).setSelect(false);
                    }
                }
                mGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Period choices set sortType, the chart title and which panel is visible. Month and week
     * rebuild the grid from bean without changing the range until a cell is tapped. Day and custom
     * reset their picker. The two custom-range ids only restyle the buttons; the checked state
     * itself is what mDateSetListener reads to decide which end a pick edits.
     */
    private class RadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId){
                case R.id.semester: //学期
                    sortType = 0;
                    barTitle.setText("各月异常登录统计");
                    dateLayout.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.GONE);
                    // Term mode restores the full term range fetched at start-up.
                    startDate = bean.getTermStartDate();
                    endDate = bean.getTermEndDate();
                    mGridData.clear();
                    break;
                case R.id.month: //月
                    sortType = 1;
                    barTitle.setText("各天异常登录统计");
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.VISIBLE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.GONE);
                    List<TimeBean.MonthsListBean> monList = bean.getMonthsList();
                    mGridData.clear();
                    for(int i = 0;i < monList.size();i++){
                        TimeSelectBean data = new TimeSelectBean();
                        data.setName(monList.get(i).getName());
                        data.setStartDate(monList.get(i).getStartDate());
                        data.setEndDate(monList.get(i).getEndDate());
                        mGridData.add(data);
                    }
                    mGridAdapter.notifyDataSetChanged();
                    break;
                case R.id.week: //周
                    sortType = 2;
                    barTitle.setText("各天异常登录统计");
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.VISIBLE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.GONE);
                    List<TimeBean.WeeksListBean> weekList = bean.getWeeksList();
                    mGridData.clear();
                    for(int i = 0;i < weekList.size();i++){
                        TimeSelectBean data = new TimeSelectBean();
                        data.setName(weekList.get(i).getName());
                        data.setStartDate(weekList.get(i).getStartDate());
                        data.setEndDate(weekList.get(i).getEndDate());
                        mGridData.add(data);
                    }
                    mGridAdapter.notifyDataSetChanged();
                    break;
                case R.id.day: //天
                    sortType = 3;
                    barTitle.setText("各小时异常登录统计");
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.VISIBLE);
                    diyLayout.setVisibility(View.GONE);
                    mGridData.clear();
                    initDayPicker();
                    break;
                case R.id.diy: //自定义时间段
                    sortType = 4;
                    barTitle.setText("各时段异常登录统计");
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.VISIBLE);
                    mGridData.clear();
                    initDiyPicker();
                    break;
                case R.id.diyStartDate:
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
                default:break;
            }
        }
    }

    /**
     * Shows the dialog, creating it once, and requests the term range with its month and week
     * lists. On error 0 with data it builds bean from the first element, sets the range to the
     * whole term and continues the chain with the dialog still open. Error 3 hands off to
     * checkToken and closes the dialog. Any other response shows a toast and closes it; a network
     * failure only closes it.
     */
    private void netGetTimeQuantum(){//获取学期时间及周月分类
        if(proDialog == null){
            proDialog = ProDialog.show(this);
        }else{
            proDialog.show();
        }
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        RequestParams pm = netUtils.getParams("GetTimeSelect",mToken);
        netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {

            @Override
            public void success(String string) {
                super.success(string);
                if(!TextUtils.isEmpty(string)){
                    JsonObject object = (JsonObject)netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if(error == 0){
                        JsonArray arr = object.get("data").getAsJsonArray();
                        if(arr != null && arr.size() > 0){
                            // Only the first element of the data array is read.
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            bean = new TimeBean();
                            bean.setTermStartDate(obj.get("termStartDate").getAsString());
                            bean.setTermEndDate(obj.get("termEndDate").getAsString());
                            List<TimeBean.MonthsListBean> monList = new ArrayList<>();
                            List<TimeBean.WeeksListBean> weekList = new ArrayList<>();
                            JsonArray monArr = obj.get("monthsList").getAsJsonArray();
                            JsonArray weekArr = obj.get("weeksList").getAsJsonArray();
                            if(monArr != null && monArr.size() > 0){
                                for(int i = 0;i < monArr.size();i++){
                                    monList.add(parseMonData(monArr.get(i).getAsJsonObject()));
                                }
                            }
                            if(weekArr != null && weekArr.size() > 0){
                                for(int i = 0;i < weekArr.size();i++){
                                    weekList.add(parseWeekData(weekArr.get(i).getAsJsonObject()));
                                }
                            }
                            bean.setMonthsList(monList);
                            bean.setWeeksList(weekList);
                            // The default range is the whole term, matching the label set in init.
                            startDate = bean.getTermStartDate();
                            endDate = bean.getTermEndDate();
                            //调用相应学期接口获取数据展示条形图
                            netGetDoubtLogs();
                            return;
                        }
                    }else if(error == 3){ //token验证失败，验证账号信息
                        checkToken(error);
                        if(proDialog.isShowing()){
                            proDialog.cancel();
                        }
                        return;
                    }
                }
                toast("获取学期时间失败！请重新登录再试");
                if(proDialog.isShowing()){
                    proDialog.cancel();
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if(proDialog.isShowing()){
                    proDialog.cancel();
                }
            }
        });
    }

    /**
     * Copies one month entry. Its start and end strings are stored verbatim and later sent as the
     * query range when that cell is tapped.
     */
    private TimeBean.MonthsListBean parseMonData(JsonObject obj){
        TimeBean.MonthsListBean bean = new TimeBean.MonthsListBean();
        bean.setName(obj.get("name").getAsInt());
        bean.setStartDate(obj.get("startDate").getAsString());
        bean.setEndDate(obj.get("endDate").getAsString());
        return bean;
    }

    /**
     * Week counterpart of parseMonData with the same fields.
     */
    private TimeBean.WeeksListBean parseWeekData(JsonObject obj){
        TimeBean.WeeksListBean bean = new TimeBean.WeeksListBean();
        bean.setName(obj.get("name").getAsInt());
        bean.setStartDate(obj.get("startDate").getAsString());
        bean.setEndDate(obj.get("endDate").getAsString());
        return bean;
    }

    /**
     * Sends the range and sortType, and closes the dialog as soon as any response arrives. On
     * error 0 it builds doubtLoginBean from the first data element (total count, peak time, x
     * labels, y values) and draws the chart. Error 3 goes to checkToken. Other responses and
     * failures show a failure message on the chart 100 ms later.
     */
    private void netGetDoubtLoginStatistic(){
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        String []params = {startDate,endDate,sortType+""};
        RequestParams pm = netUtils.getParams("GetDoubtLoginStatistic",params,mToken);
        netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {

            @Override
            public void success(String string) {
                super.success(string);
                if(proDialog.isShowing()){
                    proDialog.cancel();
                }
                if(!TextUtils.isEmpty(string)){
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if(error == 0){
                        doubtLoginBean = new DoubtLoginBean();
                        JsonArray arr = object.get("data").getAsJsonArray();
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            doubtLoginBean.setDoubtLoginCount(obj.get("doubtLoginCount").getAsLong());
                            doubtLoginBean.setTimeMax(obj.get("timeMax").getAsString());

                            JsonArray xValueArr = obj.get("xValue").getAsJsonArray();
                            JsonArray yValueArr = obj.get("yValue").getAsJsonArray();
                        List<DoubtLoginBean.XValueBean> xValueList = new ArrayList<>();
                        List<DoubtLoginBean.YValueBean> yValueList = new ArrayList<>();
                            // When the x or y array is empty its setter is skipped; initBarChart
                            // treats a null list as empty.
                            if(xValueArr != null && xValueArr.size() > 0){
                                for(int i = 0;i < xValueArr.size();i++){
                                    JsonObject xValueObj = xValueArr.get(i).getAsJsonObject();
                                    DoubtLoginBean.XValueBean bean = new DoubtLoginBean.XValueBean();
                                    bean.setValue(xValueObj.get("value").getAsString());
                                    xValueList.add(bean);
                                }
                                doubtLoginBean.setXValue(xValueList);
                            }
                            if(yValueArr != null && yValueArr.size() > 0){
                                for(int i = 0;i < yValueArr.size();i++){
                                    JsonObject yValueObj = yValueArr.get(i).getAsJsonObject();
                                    DoubtLoginBean.YValueBean bean = new DoubtLoginBean.YValueBean();
                                    // A y value that is JSON null or not a number becomes a
                                    // zero-height bar instead of aborting the whole parse.
                                    try{
                                        bean.setValue(yValueObj.get("value").getAsFloat());
                                    }catch (Exception e){
                                        bean.setValue(0);
                                    }
                                    yValueList.add(bean);
                                }
                                doubtLoginBean.setYValue(yValueList);
                            }
                            initBarChart();
                        return;
                    }else if(error == 3){ //token验证失败，验证账号信息
                        checkToken(error);
                        return;
                    }
                }
                    // invalidate is needed so the chart redraws with the new no-data text.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBarChart.setNoDataText("获取数据失败！");
                            mBarChart.setNoDataTextColor(Color.rgb(148,148,148)); //设置暂无数据和字体颜色
                            mBarChart.invalidate();
                        }
                    }, 100);
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if(proDialog.isShowing()){
                    proDialog.cancel();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBarChart.setNoDataText("获取数据失败！");
                        mBarChart.setNoDataTextColor(Color.rgb(148,148,148)); //设置暂无数据和字体颜色
                        mBarChart.invalidate();
                    }
                }, 100);
            }
        });
    }

    /**
     * Shows either the summary block or the no-data block, then builds bar entries and axis labels
     * and configures the chart. It is called again after every successful statistic request,
     * replacing the data and both listeners.
     */
    private void initBarChart(){
        mBarChart.removeAllViews();
        // The peak-time suffix follows sortType: a month for term, a day for month, week and
        // custom, an hour for day mode; peak "9" in term mode shows as "9月".
        if(doubtLoginBean.getDoubtLoginCount()>0){
            mHavedataTextInfo.setVisibility(View.VISIBLE);
            mNodataTextInfo.setVisibility(View.GONE);
            exceptionCount.setText(doubtLoginBean.getDoubtLoginCount() + "");
            switch (sortType){
                case 0: //学期
                    maxDate.setText(doubtLoginBean.getTimeMax() + "月");
                    break;
                case 1: //月
                case 2: //周
                case 4: //自定义
                    maxDate.setText(doubtLoginBean.getTimeMax() + "日");
                    break;
                case 3: //天
                    maxDate.setText(doubtLoginBean.getTimeMax() + "时");
                    break;
                default:break;
            }
        }else{
            mHavedataTextInfo.setVisibility(View.GONE);
            mNodataTextInfo.setVisibility(View.VISIBLE);
        }
        List<DoubtLoginBean.XValueBean> xValueList = doubtLoginBean.getXValue();
        List<DoubtLoginBean.YValueBean> yValueList = doubtLoginBean.getYValue();
        if(xValueList == null) xValueList = new ArrayList<>();
        if(yValueList == null) yValueList = new ArrayList<>();
        List<BarEntry> barEntries = new ArrayList<>();
        // Each bar's x is its index (barEntries.size() equals i here), so bar i pairs with
        // xValue[i]. The axis formatter and the tap listener both rely on this.
        for(int i=0;i<yValueList.size();i++){
            barEntries.add(new BarEntry(barEntries.size(), yValueList.get(i).getValue()));
        }
        final String []xValue = new String[xValueList.size()];
        for(int i=0;i<xValueList.size();i++){
            xValue[i]=xValueList.get(i).getValue();
        }

        Description description = new Description();
        description.setText(""); //设置不显示描述
        mBarChart.setDescription(description);

        BarDataSet iBarDataSet = new BarDataSet(barEntries, "");
        iBarDataSet.setColor(Color.rgb(98, 187, 245));
        iBarDataSet.setValueTextColor(getResources().getColor(R.color.black));
        BarData barData = new BarData(iBarDataSet);
        mBarChart.setData(barData);
        XAxis xAxis = mBarChart.getXAxis();
        YAxis yAxis =  mBarChart.getAxisLeft();
        YAxis yAxisRight =  mBarChart.getAxisRight();
        yAxisRight.setEnabled(false);
        mBarChart.setTouchEnabled(true);
        yAxis.setAxisMinimum(0f);
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);//显示X轴
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴显示位置
        // Week mode always asks for 4 labels. Otherwise the count is the label total capped at 5:
        // 3 labels give 3, 31 give 5.
        if(sortType == 2){ //周
            xAxis.setLabelCount(4);
        }else if(xValue.length <= 5){
            xAxis.setLabelCount(xValue.length);//x轴刻度
        }else{
            xAxis.setLabelCount(5);//x轴刻度
        }
        xAxis.setTextSize(10f);//x轴刻度字体大小
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // An index past the last label draws empty text, which covers a y list longer than
                // the x list.
                if((int)value >= (xValue.length)){
                    return "";
                }
                return xValue[(int) value];
            }
        });
        mBarChart.setFitBars(true); // 使两侧的柱图完全显示
        mBarChart.setDrawValueAboveBar(true);//柱形图顶端显示数值
        mBarChart.setDrawBarShadow(false);//设置是否绘制阴影
        Legend legend = mBarChart.getLegend();
        legend.setEnabled(false);//隐藏说明
        mBarChart.setLogEnabled(false);
        mBarChart.animateXY(1500, 1500);
        mBarChart.setOnChartValueSelectedListener(new DoubtLoginStatisticActivity.OnChartValueClickListener());
        mBarChart.setOnChartGestureListener(new DoubtLoginStatisticActivity.OnchartGesListener());
    }

    /**
     * 获取月的第一天或最后一天
     * @param year 年
     * @param monthOfYear 月（从1开始）
     * @param needFirstDate true返回第一天，false返回最后一天
     */
    public static Date getSupportBeginDayofMonth(int year, int monthOfYear,boolean needFirstDate) {
        // monthOfYear is 1-based, but Calendar.MONTH is 0-based, so the calendar first lands on
        // day 1 of the following month. Stepping back one day gives the last day of the requested
        // month, and setting the date to 1 then gives its first day. For month 2 this gives March
        // 1, then the last day of February, then February 1. For month 12 the lenient calendar
        // rolls into January of the next year, and stepping back gives December 31.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        cal.add(Calendar.DATE,-1);
        // getTime returns a new Date, so lastDate keeps its value when the calendar is changed on
        // the next step.
        Date lastDate = cal.getTime();

        cal.set(Calendar.DATE, 1);
        Date firstDate = cal.getTime();

        if(needFirstDate){
            return firstDate;
        }else{
            return lastDate;
        }
    }

    /**
     * Fetches suspicious IPs and accounts for the current range, with an empty third parameter. On
     * error 0 it fills both lists and their counts, shown as "N条". Error 3 goes to checkToken,
     * closes the dialog and stops the chain. Any other response or failure shows "获取失败" on both
     * counts, but still requests the chart so it loads anyway.
     */
    private void netGetDoubtLogs(){
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        String []params = {startDate,endDate,""};
        RequestParams pm = netUtils.getParams("GetDoubtLogs",params,mToken);
        netUtils.get(url, pm, this,false,new NetUtils.SimpleNetCallBack() {

            @Override
            public void success(String string) {
                super.success(string);
                if(!TextUtils.isEmpty(string)){
                    JsonObject object = (JsonObject)netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if(error == 0){
                        JsonObject obj = object.get("data").getAsJsonArray().get(0).getAsJsonObject();
                        JsonArray ipArr = obj.get("doubtIpList").getAsJsonArray();
                        JsonArray accountArr = obj.get("doubtAccountList").getAsJsonArray();
                        if(ipArr != null && ipArr.size() > 0){
                            // The lists are cleared in place, so the fields keep their instances,
                            // and a response with an empty array shows zero entries rather than
                            // stale ones.
                            mIPList.clear();
                            for(int i = 0;i < ipArr.size();i++){
                                mIPList.add(parseErrorTypeIPData(ipArr.get(i).getAsJsonObject()));
                            }
                            ipCount.setText(mIPList.size() + "条");
                        }else{
                            mIPList.clear();
                            ipCount.setText("0条");
                        }
                        if(accountArr != null && accountArr.size() > 0){
                            mAccountList.clear();
                            for(int i = 0;i < accountArr.size();i++){
                                mAccountList.add(parseErrorTypeAccountData(accountArr.get(i).getAsJsonObject()));
                            }
                            accountCount.setText(mAccountList.size() + "条");
                        }else{
                            mAccountList.clear();
                            accountCount.setText("0条");
                        }
                        // The chart request runs only after this response, so the dialog opened
                        // earlier stays up until the chart callback closes it.
                        netGetDoubtLoginStatistic();
                        return;
                    }else if(error == 3){ //token验证失败，验证账号信息
                        checkToken(error);
                        if(proDialog.isShowing()){
                            proDialog.cancel();
                        }
                        return;
                    }
                }
                ipCount.setText("获取失败");
                accountCount.setText("获取失败");
                netGetDoubtLoginStatistic();
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                ipCount.setText("获取失败");
                accountCount.setText("获取失败");
                netGetDoubtLoginStatistic();
            }
        });
    }

    /**
     * Type 1 marks an IP entry, matching the ErrorType 1 sent from the IP row.
     */
    private ErrorCountBean parseErrorTypeIPData(JsonObject obj){
        ErrorCountBean bean = new ErrorCountBean();
        bean.setIp(obj.get("Ip").getAsString());
        bean.setType(1); //ip分类
        bean.setErrorCount(obj.get("ErrorCount").getAsInt());
        bean.setDataTime(obj.get("DataTime").getAsString());
        return bean;
    }

    /**
     * Type 2 marks an account entry, matching the ErrorType 2 sent from the account row.
     */
    private ErrorCountBean parseErrorTypeAccountData(JsonObject obj){
        ErrorCountBean bean = new ErrorCountBean();
        bean.setUserID(obj.get("UserID").getAsString());
        bean.setType(2); //帐号分类
        bean.setErrorCount(obj.get("ErrorCount").getAsInt());
        bean.setDataTime(obj.get("DataTime").getAsString());
        return bean;
    }

    /**
     * Every start from this screen, for both list screens and the detail screen, goes through
     * here. It adds a slide-in transition, ignores a null intent and swallows
     * ActivityNotFoundException, so a missing target does not crash the screen.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            if (intent != null) {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        } catch (ActivityNotFoundException localActivityNotFoundException) {
        }
    }

    /**
     * Only the gesture end does anything: after any gesture other than a single tap, such as a
     * drag or pinch, the bar highlight is cleared.
     */
    private class OnchartGesListener implements OnChartGestureListener {

        @Override
        public void onChartGestureStart(MotionEvent me,ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            if(lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
                mBarChart.highlightValues(null);
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {

        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {

        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {

        }
    }

    /**
     * Maps the tapped bar's x index to its label and opens DoublogsDetailActivity with the sort
     * type, the label and a StartDate/EndDate range derived from the label according to sortType.
     * A tap whose index has no label opens nothing.
     */
    private class OnChartValueClickListener implements OnChartValueSelectedListener{

        @Override
        public void onValueSelected(Entry e, Highlight h) {
            List<DoubtLoginBean.XValueBean> xValueList = doubtLoginBean.getXValue();
            if((int)e.getX() >= 0 && (int)e.getX() < xValueList.size()){
                DoubtLoginBean.XValueBean bean = xValueList.get((int)e.getX());
                String date = bean.getValue();
                Intent intent = new Intent();
                intent.setClass(DoubtLoginStatisticActivity.this,DoublogsDetailActivity.class);
                intent.putExtra("SortType",sortType);
                intent.putExtra("Date",date);
                // Term mode: the label's first two dash-separated parts are year and month, and
                // the range is that month's first and last day. For a March label the range is
                // 03-01 to 03-31 of that year, zero-padded.
                if(sortType == 0){
                    String []mindatestr = date.split("-");
                    int minyear = Integer.parseInt(mindatestr[0]);
                    int minmonth = Integer.parseInt(mindatestr[1]);
                    Date firstDate = getSupportBeginDayofMonth(minyear,minmonth,true);
                    Date lastDate = getSupportBeginDayofMonth(minyear,minmonth,false);

                    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
                    String first = dateFormater.format(firstDate);
                    String last = dateFormater.format(lastDate);

                    intent.putExtra("StartDate",first);
                    intent.putExtra("EndDate",last);
                }else if(sortType == 1){
                    StringBuilder sb = new StringBuilder();
                    sb.append(startDate.substring(0,startDate.lastIndexOf("-")));
                    sb.append(date.substring(date.indexOf("-")));
                    String firstDay = sb.toString();
                    sb.append(" 23:59:59");
                    String lastDay = sb.toString();
                    intent.putExtra("StartDate",firstDay);
                    intent.putExtra("EndDate",lastDay);
                }else if(sortType == 2){
                    String firstDay = date;
                    String lastDay = date + " 23:59:59";
                    intent.putExtra("StartDate",firstDay);
                    intent.putExtra("EndDate",lastDay);
                }else if(sortType == 3){
                    StringBuilder sbFir = new StringBuilder();
                    StringBuilder sbLas = new StringBuilder();
                    sbFir.append(startDate);
                    sbFir.append(" ");
                    sbFir.append(date);
                    sbFir.append(":00:00");
                    sbLas.append(startDate);
                    sbLas.append(" ");
                    sbLas.append(date);
                    sbLas.append(":59:59");
                    intent.putExtra("StartDate",sbFir.toString());
                    intent.putExtra("EndDate",sbLas.toString());
                }else if(sortType == 4){
                    StringBuilder sb = new StringBuilder();
                    sb.append(startDate.substring(0,startDate.indexOf("-")+1));
                    sb.append(date);
                    String firstDay = sb.toString();
                    sb.append(" 23:59:59");
                    String lastDay = sb.toString();
                    intent.putExtra("StartDate",firstDay);
                    intent.putExtra("EndDate",lastDay);
                }
                // Goes through the overridden startActivity, so the slide transition applies here
                // too.
                startActivity(intent);
            }
        }

        @Override
        public void onNothingSelected() {

        }
    }
}
