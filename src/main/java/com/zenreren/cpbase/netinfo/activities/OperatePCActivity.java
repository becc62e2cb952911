/*
 * Shows statistics for a chosen time range, with either a count fragment or a duration fragment
 * below a range label. On creation it requests the term's time data from the server. When that
 * data arrives, the range defaults to the whole term and the count fragment is added. The filter
 * icon opens a popup, built once, where a radio group picks the range kind and a grid, day picker
 * or custom picker fills startDate and endDate; the confirm button then rebuilds the visible
 * fragment with those values. startDate, endDate, sortType and bean are shared by every listener,
 * and the popup stays closed until bean is loaded.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.adapter.TimeSelectAdapter;
import com.zenreren.cpbase.netinfo.bean.TimeBean;
import com.zenreren.cpbase.netinfo.bean.TimeSelectBean;
import com.zenreren.cpbase.netinfo.fragments.StatisticsNumFragment;
import com.zenreren.cpbase.netinfo.fragments.TimeSpanFragment;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用户上机信息
 */

public class OperatePCActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the launching intent's extra, defaulting to 0, and passed unchanged into every
     * fragment bundle.
     */
    private int environmentType;

    /**
     * Set from server strings (term, month or week dates) or built from pickers as unpadded
     * year-month-day text; in day mode endDate gets " 23:59:59" appended.
     */
    private String startDate;//开始日期
    private String endDate;//结束日期

    /**
     * The fragment currently in R.id.fragmentLayout. It stays null until initData runs, and while
     * it is null switchContent ignores every call.
     */
    private Fragment mFragment;
    /**
     * Each holds the latest instance of its kind; onClick compares mFragment with timeFragment to
     * tell which kind is on screen.
     */
    private StatisticsNumFragment numFragment;
    private TimeSpanFragment timeFragment;

    /**
     * Copied from the globals in init and refreshed in onResume, so each request uses the values
     * current when it is built.
     */
    private String mBaseUrl;
    private String mToken;
    private NetUtils netUtils;

    private RadioGroup statisticGroup;
    private TextView timeQuantum;
    private AutoBgImageView filtrate;
    private LinearLayout contentLayout;

    /**
     * Created on the first filter tap and then reused; every popup view field below stays null
     * until that first build.
     */
    private PopupWindow timeWindow;

    private RadioGroup radioGroup;
    private LinearLayout dateLayout;
    private RecyclerView dateGrid;
    /**
     * Backing list of mGridAdapter. The same instance is cleared and refilled, never replaced, so
     * the adapter always sees the current entries.
     */
    private List<TimeSelectBean> mGridData;
    private TimeSelectAdapter mGridAdapter;
    private DatePicker dayPicker;
    private LinearLayout diyLayout;
    private RadioGroup diyGroup;
    private RadioButton diyStartBtn, diyEndBtn;
    private DatePicker diyPicker;
    /**
     * Term dates plus month and week lists parsed from the server. It stays null until
     * netGetTimeQuantum succeeds, and the popup listeners and picker setup all read it.
     */
    private TimeBean bean;

    private int sortType = 0;//0=学期，1=月，2=周，3=天，4=自定义

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView looks up views, and init needs timeQuantum from
        // findView, so these calls keep this order.
        setContentView(R.layout.netinfo_operate_pc_layout);
        findView();
        init();
        registeListener();
    }

    @Override
    protected void onResume() {
        // The activity returns here after other screens, so the URL and token are read again; the
        // first request already has them because init reads them before onResume runs.
        super.onResume();
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start from this activity gets the slide transition; a null intent is ignored and a
        // missing target activity is swallowed without feedback.
        if(intent != null) {
            try {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
                // NOP
            }
        }
    }

    private void findView() {
        statisticGroup = (RadioGroup) findViewById(R.id.radioGroup);
        timeQuantum = (TextView) findViewById(R.id.timeQuantum);
        filtrate = (AutoBgImageView) findViewById(R.id.filtrateIV);
        contentLayout =(LinearLayout)findViewById(R.id.contentLayout);
    }

    private void init() {
        setLeftEvent(this);
        setCenterTitle("用户上机信息");
        // The toolbar's right icon is reused as a search button and routed to onClick through this
        // listener.
        AutoBgImageView search=(AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        search.setVisibility(View.VISIBLE);
        search.setImageResource(R.drawable.fatovrite_search_icon);
        search.setOnClickListener(this);
        //获取刚刚设置的数据
        environmentType = getIntent().getIntExtra("EnvironmentType", 0);
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        netUtils = new NetUtils();
        // The label starts as the semester text to match the initial sortType of 0; nothing else
        // appears until the request below answers.
        timeQuantum.setText("本学期");
        netGetTimeQuantum();
    }

    private void registeListener() {
        // This group only chooses which fragment kind is shown; range choices come from the
        // popup's own groups.
        statisticGroup.setOnCheckedChangeListener(new CheckChangeListener());
        filtrate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left toolbar icon reaches this case through setLeftEvent(this) in init.
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.ivActionBarRight:
                // The search screen receives the current range and range kind; before the term
                // data arrives startDate and endDate are still null.
                Intent intent=new Intent();
                intent.setClass(this, SearchUserLoginInfoActivity.class);
                intent.putExtra("StartDate",startDate);
                intent.putExtra("EndDate",endDate);
                intent.putExtra("SortType",sortType);
                startActivity(intent);
                break;
            case R.id.filtrateIV:
                // The popup's listeners and picker setup read bean, so taps are ignored until the
                // term data has loaded.
                if (bean != null) {
                    showTimeSelectWindow();
                }
                break;
            case R.id.surtBtn:
                // Semester, month and week ranges were already set when the radio or grid cell was
                // tapped, so only day and custom modes read their pickers here. For example,
                // picking the 5th of March gives startDate "year-3-5" with no zero padding, and
                // endDate "year-3-5 23:59:59".
                if (sortType == 3 && dayPicker != null) {
                    startDate = dayPicker.getYear() + "-" + (dayPicker.getMonth() + 1) + "-" + dayPicker.getDayOfMonth();
                    endDate = startDate + " 23:59:59";
                } else if (sortType == 4 && diyPicker != null) {
                    startDate = diyStartBtn.getText().toString();
                    endDate = diyEndBtn.getText().toString();
                }
                // Semester shows its fixed text and day mode shows only the start; the other modes
                // join start and end around the separator.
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
                // The keys match those in initData and the tab listener, so every fragment
                // receives the range in the same form.
                Bundle bundle = new Bundle();
                bundle.putInt("EnvironmentType", environmentType);
                bundle.putString("StartDate", startDate);
                bundle.putString("EndDate", endDate);
                bundle.putInt("SortType", sortType);
                // A new fragment of the shown kind is built with the new range. Being new, it is
                // never added, so switchContent removes the old one and adds this one.
                if (mFragment == timeFragment) {
                    timeFragment = new TimeSpanFragment();
                    timeFragment.setArguments(bundle);
                    switchContent(timeFragment);
                } else {
                    numFragment = new StatisticsNumFragment();
                    numFragment.setArguments(bundle);
                    switchContent(numFragment);
                }
                // The popup is closed only after the new fragment is switched in; it is dismissed
                // only if it is still showing.
                if(timeWindow != null && timeWindow.isShowing()){
                    timeWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Each tab switch builds a fresh fragment of the chosen kind from the current range, so a
     * range confirmed under one tab carries over to the other. Before the term data loads,
     * mFragment is null and switchContent does nothing.
     */
    private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            Bundle bundle = new Bundle();
            switch (checkedId) {
                case R.id.operateNum:
                    if (numFragment != null) {
                        numFragment = null;
                    }
                    bundle.putInt("EnvironmentType", environmentType);
                    bundle.putString("StartDate", startDate);
                    bundle.putString("EndDate", endDate);
                    bundle.putInt("SortType", sortType);
                    numFragment = new StatisticsNumFragment();
                    numFragment.setArguments(bundle);
                    switchContent(numFragment);
                    break;
                case R.id.operateTime:
                    if (timeFragment != null) {
                        timeFragment = null;
                    }
                    bundle.putInt("EnvironmentType", environmentType);
                    bundle.putString("StartDate", startDate);
                    bundle.putString("EndDate", endDate);
                    bundle.putInt("SortType", sortType);
                    timeFragment = new TimeSpanFragment();
                    timeFragment.setArguments(bundle);
                    switchContent(timeFragment);
                    break;
            }
        }
    }

    /**
     * One instance serves the range-kind group and another serves the custom start/end group.
     * Range-kind ids set sortType and which picker is visible. The start/end ids only restyle the
     * two buttons. Semester sets the range at once, while month and week only fill the grid, so
     * the range changes when a cell is tapped. Confirming without a tap keeps the earlier range.
     */
    private class RadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId){
                case R.id.semester:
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
                    // Each month entry is copied into a TimeSelectBean with its name and dates;
                    // the grid then shows this list through the shared adapter.
                    List<TimeBean.MonthsListBean> monList = bean.getMonthsList();
                    mGridData.clear();
                    for(int i=0;i<monList.size();i++){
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
                    // Weeks are copied the same way as months, replacing whatever the grid held
                    // before.
                    List<TimeBean.WeeksListBean> weekList = bean.getWeeksList();
                    mGridData.clear();
                    for(int i=0;i<weekList.size();i++){
                        TimeSelectBean data = new TimeSelectBean();
                        data.setName(weekList.get(i).getName());
                        data.setStartDate(weekList.get(i).getStartDate());
                        data.setEndDate(weekList.get(i).getEndDate());
                        mGridData.add(data);
                    }
                    mGridAdapter.notifyDataSetChanged();
                    break;
                case R.id.day:
                    // The grid is emptied and the day picker is reset to today within the term
                    // bounds each time this option is chosen; its date is read only on confirm.
                    sortType = 3;
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.VISIBLE);
                    diyLayout.setVisibility(View.GONE);
                    mGridData.clear();
                    initDayPicker();
                    break;
                case R.id.diy:
                    // The custom picker is reset and re-bounded, but the two buttons keep their
                    // previous texts, which are the values confirm reads.
                    sortType = 4;
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.VISIBLE);
                    mGridData.clear();
                    initDiyPicker();
                    break;
                case R.id.diyStartDate:
                    // Which button is checked decides, in mDateSetListener, whether a picked date
                    // becomes the start or the end; these lines only move the selected styling to
                    // match.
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
     * Keeps a single selected cell and copies its dates into the range; a null list or an index
     * beyond the list is ignored.
     */
    private class TimeSelectListener implements TimeSelectAdapter.SelectTimeListener{

        @Override
        public void onSelectTimeListener(int position) {
            if(mGridData==null || position>=mGridData.size()){
                return;
            }
            // For example, tapping position 2 of 5 cells marks cell 2 selected, sets the range to
            // cell 2's dates and clears the flag on cells 0, 1, 3 and 4 before the grid redraws.
            mGridData.get(position).setSelect(true);
            startDate = mGridData.get(position).getStartDate();
            endDate = mGridData.get(position).getEndDate();
            for(int i=0;i<mGridData.size();i++){
                if(i!=position){
                    mGridData.get(i).setSelect(false);
                }
            }
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the picked date into whichever custom button is checked, then moves the other button
     * so the start never passes the end and the two lie at most 30 days apart (30 × 86,400,000 =
     * 2,592,000,000 ms).
     */
    private DatePicker.OnDateChangedListener mDateSetListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
            if(diyStartBtn.isChecked()){
                diyStartBtn.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                // calendar.set changes only the year, month and day, so both timestamps keep the
                // same time of day from getInstance and their difference is a whole number of
                // days.
                calendar.set(year,monthOfYear,dayOfMonth);
                long startLong = calendar.getTimeInMillis();
                String endString=diyEndBtn.getText().toString();
                // Splitting on "-" handles both the unpadded text written here and the zero-padded
                // yyyy-MM-dd text from dateFormater.
                String[] mindatestr = endString.split("-");
                int minyear = Integer.parseInt(mindatestr[0]);
                int minmonth = Integer.parseInt(mindatestr[1]);
                int minday = Integer.parseInt(mindatestr[2]);
                calendar.set(minyear,minmonth-1,minday);
                long endLong = calendar.getTimeInMillis();
                // If the start passes the end, the end is set equal to the start. If the start is
                // more than 30 days before the end, the end is pulled to start plus 30 days. For
                // example, a start on day 1 with an end on day 45 moves the end to day 31.
                if(startLong>endLong){
                    calendar.setTimeInMillis(startLong);
                    diyEndBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }else if(startLong<endLong-30L*24*60*60*1000){//一个月
                    calendar.setTimeInMillis(startLong+30L*24*60*60*1000);
                    diyEndBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }
            }else{
                // Mirror case for a checked end button: the picked date becomes the end and the
                // start is parsed back from its button text.
                diyEndBtn.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                calendar.set(year,monthOfYear,dayOfMonth);
                long endLong = calendar.getTimeInMillis();
                String startString=diyStartBtn.getText().toString();
                String[] mindatestr = startString.split("-");
                int minyear = Integer.parseInt(mindatestr[0]);
                int minmonth = Integer.parseInt(mindatestr[1]);
                int minday = Integer.parseInt(mindatestr[2]);
                calendar.set(minyear,minmonth-1,minday);
                long startLong = calendar.getTimeInMillis();
                // The start is pulled up to the end if it is later, or to end minus 30 days if the
                // gap is wider. For example, an end on day 45 with a start on day 1 moves the
                // start to day 15.
                if(startLong>endLong){
                    calendar.setTimeInMillis(endLong);
                    diyStartBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }else if(startLong<endLong-30L*24*60*60*1000){//一个月
                    calendar.setTimeInMillis(endLong-30L*24*60*60*1000);
                    diyStartBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }
            }
        }
    };

    /**
     * The first call inflates the popup, binds its views to fields, wires every listener and shows
     * it. Later calls only show the same window again, so earlier selections and grid contents are
     * kept.
     */
    private void showTimeSelectWindow(){
        if (timeWindow == null) {
            View mMenuView = getLayoutInflater().inflate(R.layout.netinfo_time_flltrate_layout, null);
            timeWindow = new PopupWindow(mMenuView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.timelayout);
            View surtBtn = mMenuView.findViewById(R.id.surtBtn);
            // The confirm button is handled in onClick under R.id.surtBtn, which reads sortType
            // and the picker fields set up here.
            surtBtn.setOnClickListener(this);

            radioGroup = (RadioGroup) mMenuView.findViewById(R.id.dateRadioGroup);
            dateLayout = (LinearLayout) mMenuView.findViewById(R.id.dateLayout);
            dateGrid = (RecyclerView) mMenuView.findViewById(R.id.dateGridLayout);
            dayPicker = (DatePicker) mMenuView.findViewById(R.id.datepicker_stuscore);
            diyLayout = (LinearLayout) mMenuView.findViewById(R.id.diyLayout);
            diyGroup = (RadioGroup) mMenuView.findViewById(R.id.diyRadioGroup);
            diyStartBtn = (RadioButton) mMenuView.findViewById(R.id.diyStartDate);
            diyEndBtn = (RadioButton) mMenuView.findViewById(R.id.diyEndDate);

            // Focusable and outside-touchable, together with a background drawable, let touches
            // outside and the back key close the window.
            timeWindow.setFocusable(true);
            timeWindow.setOutsideTouchable(true);
            timeWindow.setBackgroundDrawable(new ColorDrawable());
            timeWindow.setAnimationStyle(R.style.PopupDownAnimation);
            // The window is full-screen size and is anchored at the bottom centre of
            // contentLayout.
            timeWindow.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

            // The slide-in animation is attached only on this first build; later shows use just
            // the window's animation style.
            layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down));

            Calendar calendar = Calendar.getInstance();
            // Both custom buttons start at today's date in unpadded year-month-day form, with the
            // start button given the selected styling.
            diyStartBtn.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
            diyEndBtn.setText(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
            diyStartBtn.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
            diyEndBtn.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
            diyStartBtn.setTextColor(Color.parseColor("#FFFFFF"));
            diyEndBtn.setTextColor(Color.parseColor("#3aa3eb"));
            diyPicker = (DatePicker) mMenuView.findViewById(R.id.diyDatepicker);
            radioGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
            diyGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
            // Month and week cells are laid out in five columns.
            dateGrid.setLayoutManager(new GridLayoutManager(this, 5));
            // The list and adapter are created once here, and the radio and grid listeners then
            // change this list in place.
            mGridData = new ArrayList<TimeSelectBean>();
            mGridAdapter = new TimeSelectAdapter(this, mGridData);
            mGridAdapter.setOnSelectTimeListener(new TimeSelectListener());
            dateGrid.setAdapter(mGridAdapter);
            // A touch lift on the popup's root view that no child consumes closes the window;
            // returning true consumes every touch that reaches the root.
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
     * Resets the custom picker to today with mDateSetListener attached, then limits it to the
     * term. Term dates are split on "-", and the month is reduced by one for Calendar. The bounds
     * are widened by 1000 ms on each side. If the start string is empty the calendar stays at now.
     * If the end string is empty the maximum comes from whatever the calendar already holds.
     */
    private void initDiyPicker(){
        diyPicker.setCalendarViewShown(false);
        diyPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        diyPicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),mDateSetListener);
        String minDate = bean.getTermStartDate();
        String maxDate = bean.getTermEndDate();
        if(!TextUtils.isEmpty(minDate)){
            String[] mindatestr = minDate.split("-");
            int minyear = Integer.parseInt(mindatestr[0]);
            int minmonth = Integer.parseInt(mindatestr[1]);
            int minday = Integer.parseInt(mindatestr[2]);
            calendar.set(minyear,minmonth-1,minday);
        }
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
     * Same reset and term bounds as initDiyPicker, but with no change listener, because day mode
     * reads the picker only when confirm is tapped.
     */
    private void initDayPicker(){
        dayPicker.setCalendarViewShown(false);
        dayPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        dayPicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),null);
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

    private void netGetTimeQuantum(){
        // Sends a GET request with the GetTimeSelect action and the token. An error code of 0 with
        // data builds bean and shows the first fragment. Code 3 goes to checkToken. Every other
        // outcome, including network failure, shows the failure toast.
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        RequestParams pm = netUtils.getParams("GetTimeSelect", mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        JsonArray arr = object.get("data").getAsJsonArray();
                        // Only the first element of the data array is used; an empty or missing
                        // array falls through to the failure toast.
                        if (arr != null && arr.size() > 0){//arr代表List<TimeBean>
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            bean = new TimeBean();
                            bean.setTermStartDate(obj.get("termStartDate").getAsString());
                            bean.setTermEndDate(obj.get("termEndDate").getAsString());
                            List<TimeBean.MonthsListBean> monList = new ArrayList<TimeBean.MonthsListBean>();
                            List<TimeBean.WeeksListBean> weekList = new ArrayList<TimeBean.WeeksListBean>();
                            JsonArray monArr = obj.get("monthsList").getAsJsonArray();
                            JsonArray weekArr = obj.get("weeksList").getAsJsonArray();
                            // Empty month or week arrays leave empty lists, so the grid for that
                            // mode shows no cells.
                            if(monArr!=null && monArr.size()>0) {
                                for (int i = 0; i < monArr.size(); i++) {
                                    monList.add(parseMonData(monArr.get(i).getAsJsonObject()));
                                }
                            }
                            if(weekArr!=null && weekArr.size()>0) {
                                for (int i = 0; i < weekArr.size(); i++) {
                                    weekList.add(parseWeekData(weekArr.get(i).getAsJsonObject()));
                                }
                            }
                            bean.setMonthsList(monList);
                            bean.setWeeksList(weekList);
                            // The range defaults to the whole term, matching the initial sortType
                            // and the semester label set in init. initData then adds the first
                            // fragment, which enables tab switching.
                            startDate = bean.getTermStartDate();
                            endDate = bean.getTermEndDate();
                            initData();
                            return;
                        }
                    }else if(error ==3){
                        // Code 3 is passed to checkToken and returns without the failure toast.
                        checkToken(error);
                        return;
                    }
                }
                // Reached for an empty body, a data array with no items, or any error code other
                // than 0 or 3.
                toast("获取学期时间失败！请重新登录再试");
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                toast("获取学期时间失败！请重新登录再试");
            }
        });
    }

    /**
     * The first fragment is added directly and recorded in mFragment, so switchContent has a
     * current fragment to remove.
     */
    private void initData(){
        Bundle bundle = new Bundle();
        bundle.putInt("EnvironmentType", environmentType);
        bundle.putString("StartDate", startDate);
        bundle.putString("EndDate", endDate);
        bundle.putInt("SortType",sortType);
        numFragment = new StatisticsNumFragment();
        numFragment.setArguments(bundle);
        mFragment = numFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, mFragment).commitAllowingStateLoss();
    }

    /**
     * This does nothing when there is no current fragment yet or the target is already shown.
     * Otherwise it removes the current fragment and adds the target, or hides the current one and
     * shows an already added target, and records it as current.
     */
    private void switchContent(Fragment fragment) {
        if (mFragment != null && mFragment != fragment) {
            if (!fragment.isAdded()) {        //判断要切换的fragment是否已经加入到了管理中
                getSupportFragmentManager().beginTransaction().remove(mFragment).add(R.id.fragmentLayout, fragment).commit();   //把当前Fragment移除，添加要显示的fragment
            } else {
                getSupportFragmentManager().beginTransaction().hide(mFragment).show(fragment).commit();//显示出目标Fragment
            }
            mFragment = fragment;
        }
    }

    /**
     * Maps one month entry, with the name read as an integer and the dates as strings, into the
     * bean type that the month grid copies from.
     */
    private TimeBean.MonthsListBean parseMonData(JsonObject obj){
        TimeBean.MonthsListBean bean = new TimeBean.MonthsListBean();
        bean.setName(obj.get("name").getAsInt());
        bean.setStartDate(obj.get("startDate").getAsString());
        bean.setEndDate(obj.get("endDate").getAsString());
        return bean;
    }

    /**
     * Same mapping as parseMonData, for week entries.
     */
    private TimeBean.WeeksListBean parseWeekData(JsonObject obj){
        TimeBean.WeeksListBean bean = new TimeBean.WeeksListBean();
        bean.setName(obj.get("name").getAsInt());
        bean.setStartDate(obj.get("startDate").getAsString());
        bean.setEndDate(obj.get("endDate").getAsString());
        return bean;
    }
}
