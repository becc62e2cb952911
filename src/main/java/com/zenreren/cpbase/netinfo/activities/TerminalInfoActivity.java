/*
 * Shows terminal usage statistics for a time range the user picks in a bottom popup filter,
 * hosting one of two fragments that receive the range as arguments. On creation it requests the
 * term's time options; when they arrive they fill bean, set startDate and endDate to the term
 * bounds and show the statistics fragment. The popup opens only once bean is set and offers term,
 * month, week, single day or custom range; radio, grid and date picker listeners update sortType,
 * startDate and endDate, and the confirm button rebuilds the current fragment type with them. The
 * top radio group swaps between the two fragments with the same arguments.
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
import com.zenreren.cpbase.netinfo.fragments.TerminalStatisticsFragment;
import com.zenreren.cpbase.netinfo.fragments.TerminalTimeSpanFragment;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TerminalInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout dateLayout;
    private RadioGroup radioGroup;
    private RadioGroup diyGroup;
    private RadioGroup statisticGroup;
    private RecyclerView dateGrid;
    private LinearLayout diyLayout;
    private LinearLayout contentLayout;
    private DatePicker dayPicker;
    private DatePicker diyPicker;
    private RadioButton diyStartBtn;
    private RadioButton diyEndBtn;
    private TimeSelectAdapter mGridAdapter;
    /**
     * Items shown by the month and week grid; the list is cleared and refilled in place by the
     * mode listener and never reassigned after the popup is built, so mGridAdapter is notified
     * rather than recreated.
     */
    private List<TimeSelectBean> mGridData;
    private TextView timeQuantum;
    private AutoBgImageView filtrate;
    /**
     * Built on the first filter tap and reused afterwards; it stays null until then, which the
     * confirm handler checks before dismissing.
     */
    private PopupWindow timeWindow;
    //0-本学期 1-月 2-周 3-日 4-自定义
    private int sortType = 0;
    /**
     * Fragment currently in R.id.fragmentLayout; it stays null until initData runs after the time
     * data loads, and switchContent does nothing while it is null.
     */
    private Fragment mFragment;
    private TerminalStatisticsFragment numFragment;
    private TerminalTimeSpanFragment timeFragment;
    private int environmentType;
    private NetUtils netUtils;
    private String mBaseUrl;
    private String mToken;
    /**
     * Term, month and week options from the server; null until the request succeeds, and
     * showTimeSelectDialog returns early while it is null.
     */
    private TimeBean bean;
    /**
     * Range passed to every fragment as StartDate and EndDate. It starts as the term bounds and
     * changes on the term radio, a grid tap or the confirm button, so a month or week choice takes
     * effect only once a cell is tapped.
     */
    private String startDate;
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netinfo_terminal_info_layout);
        // findView must run before init, which writes to timeQuantum, and listeners are attached
        // only after both.
        findView();
        init();
        registeListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume so later requests use the current base URL and token; init also
        // sets them because the first request is sent from onCreate, before onResume runs.
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
    }

    private void findView() {
        statisticGroup = (RadioGroup) findViewById(R.id.radioGroup);
        timeQuantum = (TextView) findViewById(R.id.timeQuantum);
        filtrate = (AutoBgImageView) findViewById(R.id.filtrateIV);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
    }

    private void init() {
        setLeftEvent(this);
        setCenterTitle("终端使用信息");
        // Defaults to 0 when the launching intent has no EnvironmentType extra; the value is only
        // forwarded to the fragments.
        environmentType = getIntent().getIntExtra("EnvironmentType", 0);
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        netUtils = new NetUtils();
        // The label starts on the term view to match the default sortType of 0.
        timeQuantum.setText("本学期");
        //初始获取时间筛选数据
        netGetTimeQuantum();
    }

    private void registeListener() {
        statisticGroup.setOnCheckedChangeListener(new CheckChangeListener());
        filtrate.setOnClickListener(this);

    }


    /**
     * Each tab change builds a new fragment of the chosen type from the current filter; a new
     * instance is never already added, so switchContent takes its remove-and-add path, and before
     * the time data loads the change is dropped there.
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
                    numFragment = new TerminalStatisticsFragment();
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
                    timeFragment = new TerminalTimeSpanFragment();
                    timeFragment.setArguments(bundle);
                    switchContent(timeFragment);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Serves the left action bar icon, the filter icon and the popup's confirm button.
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.filtrateIV:
                //筛选事件
                showTimeSelectDialog();
                break;
            case R.id.surtBtn:
                //筛选确定
                if (sortType == 3 && dayPicker != null) {
                    // Day mode reads the picker only at confirm time. DatePicker months are
                    // zero-based, hence the +1, and no part is zero-padded; the end bound is the
                    // same day with 23:59:59 appended.
                    startDate = dayPicker.getYear() + "-" + (dayPicker.getMonth() + 1) + "-" + dayPicker.getDayOfMonth();
                    endDate = startDate + " 23:59:59";
                } else if (sortType == 4 && diyPicker != null) {
                    // Custom bounds come from the texts on the start and end buttons, which
                    // mDateSetListener keeps between 0 and 30 days apart; term, month and week
                    // ranges were already set by their listeners.
                    startDate = diyStartBtn.getText().toString();
                    endDate = diyEndBtn.getText().toString();
                }
                // Term mode shows its fixed label, day mode shows the single day, and the other
                // modes show start 至 end.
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
                    default:
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("EnvironmentType", environmentType);
                bundle.putString("StartDate", startDate);
                bundle.putString("EndDate", endDate);
                bundle.putInt("SortType", sortType);
                // Keeps whichever fragment type is showing: a new instance gets the confirmed
                // range, and since it is not yet added, switchContent removes the old one and adds
                // it. Before any tab change mFragment is the statistics fragment from initData, so
                // the else branch runs.
                if (mFragment == timeFragment) {
                    timeFragment = new TerminalTimeSpanFragment();
                    timeFragment.setArguments(bundle);
                    switchContent(timeFragment);
                } else {
                    numFragment = new TerminalStatisticsFragment();
                    numFragment.setArguments(bundle);
                    switchContent(numFragment);
                }
                // The popup closes only after the new fragment has been switched in.
                if (timeWindow != null && timeWindow.isShowing()) {
                    timeWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示时间筛选条
     */
    private void showTimeSelectDialog() {
        // Nothing opens until the time data has loaded, since every mode reads bean.
        if (bean == null) {
            return;
        }
        // The first call inflates the popup, looks up its views, shows it and wires listeners;
        // later calls only show the same window again, so the chosen mode, grid contents and
        // button texts carry over.
        if (timeWindow == null) {
            View mMenuView;
            mMenuView = getLayoutInflater().inflate(
                    R.layout.netinfo_time_flltrate_layout, null);
            // The window fills the screen in both directions; the touch listener below decides how
            // it closes.
            timeWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.timelayout);
            // The confirm button routes to the surtBtn case of onClick.
            mMenuView.findViewById(R.id.surtBtn).setOnClickListener(this);
            radioGroup = (RadioGroup) mMenuView.findViewById(R.id.dateRadioGroup);
            dateLayout = (LinearLayout) mMenuView.findViewById(R.id.dateLayout);
            dateGrid = (RecyclerView) mMenuView.findViewById(R.id.dateGridLayout);
            dayPicker = (DatePicker) mMenuView.findViewById(R.id.datepicker_stuscore);
            diyLayout = (LinearLayout) mMenuView.findViewById(R.id.diyLayout);
            diyGroup = (RadioGroup) mMenuView.findViewById(R.id.diyRadioGroup);
            diyStartBtn = (RadioButton) mMenuView.findViewById(R.id.diyStartDate);
            diyEndBtn = (RadioButton) mMenuView.findViewById(R.id.diyEndDate);
            // 设置允许获取焦点
            timeWindow.setFocusable(true);
            // 设置点击外部可关闭
            timeWindow.setOutsideTouchable(true);
            // 设置背景
            timeWindow.setBackgroundDrawable(new ColorDrawable());
            timeWindow.setAnimationStyle(R.style.PopupDownAnimation);
            // 在指定控件位置显示
            timeWindow.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down));


            // Both custom buttons start at today's date, with the start button styled as the
            // selected end, matching the diyStartDate branch of RadioGroupCheckChangeListener.
            Calendar calendar = Calendar.getInstance();

            diyStartBtn.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            diyEndBtn.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            diyStartBtn.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
            diyEndBtn.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
            diyStartBtn.setTextColor(Color.parseColor("#FFFFFF"));
            diyEndBtn.setTextColor(Color.parseColor("#3aa3eb"));
            diyPicker = (DatePicker) mMenuView.findViewById(R.id.diyDatepicker);

            // One listener type serves both the mode group and the start/end group, telling them
            // apart by checked ID.
            radioGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
            diyGroup.setOnCheckedChangeListener(new RadioGroupCheckChangeListener());
            // Month and week cells are laid out five per row.
            dateGrid.setLayoutManager(new GridLayoutManager(this, 5));
            mGridData = new ArrayList<>();
            mGridAdapter = new TimeSelectAdapter(this, mGridData);
            mGridAdapter.setOnSelectTimeListener(new TimeSelectListener());
            dateGrid.setAdapter(mGridAdapter);

            // Any touch that reaches the popup's root view is consumed, and lifting the finger
            // dismisses the popup.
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
     * Mode buttons set sortType and toggle which of the grid, day picker and custom panel is
     * visible; the start and end buttons only swap highlight styles, while whichever one is
     * checked decides which bound mDateSetListener edits.
     */
    private class RadioGroupCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.semester:
                    //本学期
                    sortType = 0;
                    dateLayout.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.GONE);
                    // Term mode takes its range at once, with no grid or picker step.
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
                    // The month list is rebuilt on every switch into this mode, and startDate and
                    // endDate keep their previous values until a cell is tapped.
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
                    // Week mode fills the grid the same way from the week list.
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
                    // The picker is reset to today and the term bounds each time day mode is
                    // chosen.
                    initDayPicker();
                    break;
                case R.id.diy:
                    sortType = 4;
                    dateLayout.setVisibility(View.VISIBLE);
                    dateGrid.setVisibility(View.GONE);
                    dayPicker.setVisibility(View.GONE);
                    diyLayout.setVisibility(View.VISIBLE);
                    mGridData.clear();
                    // The custom picker is likewise reset each time custom mode is chosen; the
                    // button texts are not.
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
                default:
                    break;
            }
        }
    }


    /**
     * Keeps one selected grid cell and takes the range from it; positions past the end of the list
     * are ignored. Tapping position 2 of five items marks item 2, clears items 0, 1, 3 and 4, and
     * copies item 2's start and end dates.
     */
    private class TimeSelectListener implements TimeSelectAdapter.SelectTimeListener {

        @Override
        public void onSelectTimeListener(int position) {
            if (mGridData == null || position >= mGridData.size()) {
                return;
            }
            mGridData.get(position).setSelect(true);
            startDate = mGridData.get(position).getStartDate();
            endDate = mGridData.get(position).getEndDate();
            for (int i = 0; i < mGridData.size(); i++) {
                if (i == position) {
                    continue;
                }
                mGridData.get(i).setSelect(false);
            }
            mGridAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Attached only to the custom picker. It writes the picked date into whichever of the start
     * and end buttons is checked, then moves the other bound if needed so the range stays between
     * 0 and 30 days.
     */
    private DatePicker.OnDateChangedListener mDateSetListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Dates written by the adjustments below are zero-padded yyyy-MM-dd while picked dates
            // are not; the split on '-' parses both forms.
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
            if (diyStartBtn.isChecked()) {
                diyStartBtn.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                // calendar.set keeps the current time of day, so both instants compared below
                // share it and the comparison depends on the dates.
                calendar.set(year, monthOfYear, dayOfMonth);
                long startLong = calendar.getTimeInMillis();

                String endString = diyEndBtn.getText().toString();
                String[] mindatestr = endString.split("-");
                int minyear = Integer.parseInt(mindatestr[0]);
                int minmonth = Integer.parseInt(mindatestr[1]);
                int minday = Integer.parseInt(mindatestr[2]);

                calendar.set(minyear, minmonth - 1, minday);
                long endLong = calendar.getTimeInMillis();
                // A start after the end drags the end onto the start; an end more than 2592000000
                // ms (30 × 86,400,000, thirty days) after the start is pulled back to start plus
                // 30 days. Moving the start to 45 days before the end therefore rewrites the end
                // to 30 days after the new start.
                if (startLong > endLong) {
                    calendar.setTimeInMillis(startLong);
                    diyEndBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                } else if (startLong < endLong - 2592000000L) {
                    calendar.setTimeInMillis(startLong + 2592000000L);
                    diyEndBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }


            } else {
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
                // Mirror of the start case: a start later than the new end is moved onto it, and a
                // start more than 30 days earlier is moved up to end minus 30 days.
                if (startLong > endLong) {
                    calendar.setTimeInMillis(endLong);
                    diyStartBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                } else if (startLong < endLong - 2592000000L) {
                    calendar.setTimeInMillis(endLong - 2592000000L);
                    diyStartBtn.setText(dateFormater.format(calendar.getTimeInMillis()));
                }
            }
        }
    };

    /**
     * 初始化时间选择控件
     */
    private void initDiyPicker() {
        // Hides the calendar view and blocks focus on the picker's children, so its spinner text
        // fields cannot take focus.
        diyPicker.setCalendarViewShown(false);
        diyPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar = Calendar.getInstance();
        // Starts at today and reports every change to mDateSetListener.
        diyPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), mDateSetListener);
        String minDate = bean.getTermStartDate();
        String maxDate = bean.getTermEndDate();
        // Term dates are parsed as year-month-day with a one-based month, hence the minus 1. The
        // same calendar is reused: with no term start the minimum is the current time, and with no
        // term end the maximum stays where the minimum step left it.
        if (!TextUtils.isEmpty(minDate)) {
            String[] mindatestr = minDate.split("-");
            int minyear = Integer.parseInt(mindatestr[0]);
            int minmonth = Integer.parseInt(mindatestr[1]);
            int minday = Integer.parseInt(mindatestr[2]);
            calendar.set(minyear, minmonth - 1, minday);
        }
        // One second of slack on each side widens the selectable range just past the parsed term
        // bounds.
        diyPicker.setMinDate(calendar.getTimeInMillis() - 1000);
        if (!TextUtils.isEmpty(maxDate)) {
            String[] maxdatestr = maxDate.split("-");
            int maxyear = Integer.parseInt(maxdatestr[0]);
            int maxmonth = Integer.parseInt(maxdatestr[1]);
            int maxday = Integer.parseInt(maxdatestr[2]);
            calendar.set(maxyear, maxmonth - 1, maxday);
        }
        diyPicker.setMaxDate(calendar.getTimeInMillis() + 1000);
    }

    /**
     * 初始化时间选择控件
     */
    private void initDayPicker() {
        // Same setup as initDiyPicker but with no change listener, because the confirm button
        // reads this picker directly.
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

    /**
     * 获取时间筛选
     */
    private void netGetTimeQuantum() {
        // Asks the server for the time options with the GetTimeSelect action and the current
        // token; the callback parses the reply into bean.
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        RequestParams pm = netUtils.getParams("GetTimeSelect", mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (TextUtils.isEmpty(string)) {
                    toast("获取学期时间失败！请重新登录再试");
                    return;
                }
                JsonObject object = (JsonObject) netUtils.getResult(string);
                // error 0 is success and 3 is passed to checkToken; any other code, an empty body
                // or a failed request shows the same toast and leaves bean unchanged.
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    JsonArray arr = object.get("data").getAsJsonArray();
                    if (arr == null || arr.size() <= 0) {
                        toast("获取学期时间失败！请重新登录再试");
                        return;
                    }
                    // Only the first element of data is read.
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
                    // The initial range is the whole term, matching sortType 0, before the first
                    // fragment is shown.
                    startDate = bean.getTermStartDate();
                    endDate = bean.getTermEndDate();
                    initData();
                } else {
                    if (error == 3) {
                        checkToken(error);
                        return;
                    }
                    toast("获取学期时间失败！请重新登录再试");
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                toast("获取学期时间失败！请重新登录再试");
            }
        });
    }

    /**
     * Shows the statistics fragment for the current filter with replace and
     * commitAllowingStateLoss, so the commit does not throw if the reply arrives after state is
     * saved; this is where mFragment first becomes non-null.
     */
    private void initData() {
        Bundle bundle = new Bundle();
        bundle.putInt("EnvironmentType", environmentType);
        bundle.putString("StartDate", startDate);
        bundle.putString("EndDate", endDate);
        bundle.putInt("SortType", sortType);
        numFragment = new TerminalStatisticsFragment();
        numFragment.setArguments(bundle);
        mFragment = numFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, mFragment).commitAllowingStateLoss();
    }

    private void switchContent(Fragment fragment) {
        // Nothing is switched until mFragment has been set by initData, which runs only after the
        // time data has loaded. A fragment not yet in the manager replaces the current one, which
        // is removed, and one already added is shown while the current one is hidden.
        if (mFragment == null) {
            return;
        }
        if (mFragment != fragment) {
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(mFragment).add(R.id.fragmentLayout, fragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mFragment).show(fragment)
                        .commit();
            }
            mFragment = fragment;
        }
    }

    /**
     * Reads name as an int plus the start and end date strings from one monthsList entry.
     */
    private TimeBean.MonthsListBean parseMonData(JsonObject obj) {
        TimeBean.MonthsListBean bean = new TimeBean.MonthsListBean();
        bean.setName(obj.get("name").getAsInt());
        bean.setStartDate(obj.get("startDate").getAsString());
        bean.setEndDate(obj.get("endDate").getAsString());
        return bean;
    }

    /**
     * Reads one weeksList entry the same way parseMonData reads a month.
     */
    private TimeBean.WeeksListBean parseWeekData(JsonObject obj) {
        TimeBean.WeeksListBean bean = new TimeBean.WeeksListBean();
        bean.setName(obj.get("name").getAsInt());
        bean.setStartDate(obj.get("startDate").getAsString());
        bean.setEndDate(obj.get("endDate").getAsString());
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
