/*
 * Shows one week of time slots that a teacher may move a course into, and lets the teacher pick
 * one. onCreate reads schedule, week and classroom ids from the launching Intent, and reload sends
 * school id, user id and week number through getOptionTime. getOptionTimeDataParse then builds
 * three parts: a numbered class-hour bar on the left, a seven-day header from the returned start
 * date, and green "可选" cells placed by weekday column and class-hour row. Tapping a cell opens
 * ClassRoomDisplayActivity for that slot, and a RESULT_OK from it is passed back to this screen's
 * caller. The cell listeners hold indexes into mweekdata, so that list and the grid are always
 * rebuilt together.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.teacherschedule.api.TeacherScheduleLoader;
import com.zenreren.cpbase.schedule.teacherschedule.bean.GetTimeOptionBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.OperateResultBean;
import com.zenreren.cpbase.schedule.teacherschedule.view.OvalTextView;
import com.zenreren.cpbase.schedule.utils.common.DateUtils;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.schedule.view.ScheduleStudentWeekTopView;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.DimensionUtils;
import com.zenreren.cpbase.utils.LogUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Retrofit;

public class TeacherChangeCourseTimeActivity extends ScheduleTeacherBaseActivity implements View.OnClickListener {

    /**
     * Week being shown. -1 means the "WeekNo" extra was missing. weekSwitch moves it one week up
     * or down.
     */
    private int weekNum = -1;
    private String ScheduleID;
    private int CurrentWeekNo;
    private String ClassRoomId;
    private Unbinder unbinder;
    /**
     * Holds the option-time request so that onDestroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.ll_schedule_teacher_week_leftbar)
    LinearLayout llScheduleTeacherWeekLeftbar;
    @BindView(R.id.ll_schedule_teacher_week_tops)
    LinearLayout llScheduleTeacherWeekTops;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_schedule_teacher_week_middle)
    RelativeLayout rlScheduleTeacherWeekMiddle;

    private int screenwid;
    /**
     * Width of one day column: screen width minus the 18dp left bar, divided by seven. For
     * example, 1080px at density 3 gives (1080 - 54) / 7 = 146px, and integer division drops the
     * remainder.
     */
    private int cellwid;
    private String[] weekarrayinfo;
    private SimpleDateFormat sdf;
    /**
     * Week the screen was opened on. It is set once in onCreate.
     */
    private int originWeekNo = -1;
    /**
     * Formatted dates of the seven displayed days, refilled by initTopView in the same order as
     * the header cells.
     */
    private List<String> mlistTopDate;
    /**
     * Selectable slots of the displayed week. Cell listeners store positions into this list.
     */
    private List<GetTimeOptionBean.DataBean.ItemScheduleBean> mweekdata;
    /**
     * Class hours of a day. The list order defines the row index used by getRowNum and the grid,
     * and it is null until the first successful response.
     */
    private List<GetTimeOptionBean.DataBean.ItemClassHourBean> courseinfolist;
    @BindView(R.id.rl_schedule_teacherweek_top_nodata)
    RelativeLayout rlScheduleTeacherweekTopNodata;
    @BindView(R.id.tv_schedule_teacherweek_top_nodata)
    TextView tvScheduleTeacherweekTopNodata;
    private ProDialog proDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_teacher_week);
        unbinder = ButterKnife.bind(this);
        // setElevation only exists from Lollipop on. A zero value removes the toolbar shadow so it
        // joins the week header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }
        weekNum = getIntent().getIntExtra("WeekNo", -1);
        originWeekNo = weekNum;
        ScheduleID = getIntent().getStringExtra("ScheduleID");
        CurrentWeekNo = getIntent().getIntExtra("CurrentWeekNo", -1);
        ClassRoomId = getIntent().getStringExtra("ClassRoomId");


        // All six values are required. If any is missing, only the parameter-error empty view is
        // shown: no action bar setup, no grid data and no request.
        if (TextUtils.isEmpty(Schedule.userid) || TextUtils.isEmpty(Schedule.SchoolID) || weekNum == -1 || TextUtils.isEmpty(ScheduleID) || CurrentWeekNo == -1 || TextUtils.isEmpty(ClassRoomId)) {
            toast("初始化传递参数有误");
            weekNoDataView();
            setReloadText(tvIncludeTopNodata, R.string.pass_params_failed);
        } else {
            initActionBar();
            initData();
            reload();
        }


    }


    /**
     * Requests the slots for the current weekNum. The retry handler also uses it, so a retry
     * refetches whichever week is showing.
     */
    private void reload() {
        String[] param = new String[]{Schedule.SchoolID, Schedule.userid, "" + weekNum};
        String strparams = NetParamsUtils.getRequestPm(param);
        getOptionTime(strparams);
    }

    private void initActionBar() {
        setCenterTitle("调整至第" + weekNum + "周");
        setLeftEvent(this);
        setRightEvent(this);
        setRightTvVisible(View.VISIBLE);
        setLeftImageView(R.drawable.arrow_left);
        // Strips the compound drawables from the right action-bar text so only the label shows.
        TextView textView = (TextView) toolbar.findViewById(R.id.tv_schedule_ActionBarRight);
        textView.setCompoundDrawables(null, null, null, null);
        // When opened on the current week the button offers the next week, otherwise the previous
        // one. weekSwitch updates the label after each press.
        if (weekNum == CurrentWeekNo) {
            setRightTvText("下一周");
        } else {
            setRightTvText("上一周");
        }
    }

    public void includeOnClickReLoadData(View view) {
        // Retry only runs while the base activity's enableClicked flag is set.
        if (enableClicked) {
            reload();
        }

    }

    private void initData() {
        mweekdata = new ArrayList<>();
        mlistTopDate = new ArrayList<>();
        weekarrayinfo = getResources().getStringArray(R.array.schedule_student_weekinfoarray);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwid = dm.widthPixels;
        // Widths are measured once here, and every later layout calculation reuses cellwid.
        cellwid = (screenwid - DimensionUtils.dip2px(this, 18f)) / 7;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callbacks from touching views after destroy.
        // Unbinding then releases the ButterKnife-bound views.
        disposables.dispose();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Rebuilds the header: a month label followed by seven day cells starting at startTime. The
     * old cells and dates are cleared first so repeated loads do not stack.
     */
    private void initTopView(String startTime) {

        llScheduleTeacherWeekTops.removeAllViews();

        if (mlistTopDate != null && mlistTopDate.size() > 0)
            mlistTopDate.clear();

        // Keeps only the first ten characters, i.e. the date part, so the same format can parse
        // both the start date and today.
        startTime = StringUtils.safeSubString(startTime, 0, 10);

        Calendar calendar = Calendar.getInstance();
        Calendar currentTime = Calendar.getInstance();

        DateUtils dateUtils = new DateUtils();

        // DateUtils works out the date separator from the string itself. A result of 0 means it
        // could not, so only a toast appears and the header stays empty.
        int result = dateUtils.setSplitSign(startTime);
        if (result == 0) {
            toast(R.string.schedule_initerror);
        } else {

            sdf = dateUtils.getSimpleDateFormat();
            try {
                Date date = sdf.parse(startTime);
                calendar.setTime(date);
                //解析出的日期时分秒均为0，当前时间需要格式化
                currentTime.setTime(sdf.parse(sdf.format(currentTime.getTime())));

            } catch (ParseException e) {
                // On a parse failure the header stays empty and no dates are recorded.
                toast(R.string.schedule_initerror);
                e.printStackTrace();
                return;
            }

            //显示第几月
            TextView tv = new TextView(this);
            // Calendar months are zero-based, hence the +1. The label shows the month of the first
            // day, even when the week runs into the next month.
            tv.setText((calendar.get(Calendar.MONTH) + 1) + "月");
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(10);
            tv.setTextColor(getResources().getColor(android.R.color.white));
            // Same 18dp width as the left bar and 45dp height as the day cells, so the label sits
            // above the class-hour numbers.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtils.dip2px(this, 18f), DimensionUtils.dip2px(this, 45f));
            tv.setLayoutParams(lp);
            llScheduleTeacherWeekTops.addView(tv);

            //初始化一周的日期，并标出今日
            for (int i = 0; i < 7; i++) {
                // Equality only holds because both calendars sit at midnight of their day.
                // weekarrayinfo must have at least seven names.
                boolean isToday = currentTime.compareTo(calendar) == 0;
                llScheduleTeacherWeekTops.addView(createTopItemView(calendar.get(Calendar.DAY_OF_MONTH), weekarrayinfo[i], isToday));
                mlistTopDate.add(sdf.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private View createTopItemView(int dayNum, String weekname) {
        return createTopItemView(dayNum, weekname, false);
    }

    /**
     * The cell width is cellwid so the header columns line up with the grid columns, and the
     * height is 45dp to match the month label.
     */
    private View createTopItemView(int dayNum, String weekname, boolean isToday) {
        ScheduleStudentWeekTopView sswtv = new ScheduleStudentWeekTopView(this);
        int hei = DimensionUtils.dip2px(this, 45);
        sswtv.setLayoutParams(new LinearLayout.LayoutParams(cellwid, hei));
        sswtv.setWeekNum(weekname, isToday);
        sswtv.setDayNum(dayNum, isToday);
        return sswtv;
    }


    /**
     * Adds one numbered label (1 to n) and one 1dp divider per class hour. courseinfolist must be
     * non-null, which the caller checks first.
     */
    private void initLeftView(String datestr) {
        llScheduleTeacherWeekLeftbar.removeAllViews();

        //添加节次序号
        for (int i = 0; i < courseinfolist.size(); i++) {
            llScheduleTeacherWeekLeftbar.addView(createLeftTextView(i + 1 + ""));
            // The 84dp label plus this 1dp divider make 85dp, the same row height createMiddleItem
            // uses, so the numbers line up with the grid rows.
            llScheduleTeacherWeekLeftbar.addView(createLeftBottomView());
        }
    }

    private View createLeftBottomView() {
        View view = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtils.dip2px(this, 25f), DimensionUtils.dip2px(this, 1f));
        view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
        view.setLayoutParams(lp);
        return view;
    }

    private int getColorSafety(int ResId) {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The two-argument getColor exists only from API 23 on. Older versions use the
            // single-argument form.
            color = getResources().getColor(ResId, null);
        } else {
            color = getResources().getColor(ResId);
        }
        return color;
    }

    private TextView createLeftTextView(String num, boolean isMonth) {
        TextView tv = new TextView(this);
        // 84dp plus the 1dp divider added after each label equals the 85dp grid row.
        int hei = DimensionUtils.dip2px(this, 84f);
        if (isMonth) {
            hei = DimensionUtils.dip2px(this, 8f);
            tv.setTextSize(8f);
        }
        tv.setTextSize(14f);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getColorSafety(R.color.color_6D6D6D));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtils.dip2px(this, 18f), hei);
        tv.setLayoutParams(lp);
        tv.setText(num);
        return tv;
    }

    private TextView createLeftTextView(String num) {
        return createLeftTextView(num, false);
    }

    /**
     * Rebuilds the grid: one clickable cell per slot in mweekdata, then horizontal and vertical
     * divider lines. Everything is placed with absolute margins inside the RelativeLayout.
     */
    private void createMiddleItem() {
        //每次需要remove
        rlScheduleTeacherWeekMiddle.removeAllViews();

        for (int i = 0; i < mweekdata.size(); i++) {
            int row = 0, column = 0;
            try {
                // The weekday is used as a 1-based column. If it fails to parse, the row lookup is
                // skipped and both values stay 0.
                column = Integer.valueOf(mweekdata.get(i).getWeekday());
                row = getRowNum(mweekdata.get(i).getClassHourNO());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.e("cloud", e.getMessage());
            }
            //根据设计图减1
            int computeWid = cellwid - DimensionUtils.dip2px(this, 1f);
            //根据设计图减1
            int computeHei = DimensionUtils.dip2px(this, 84f);

            // getRowNum returns Integer.MAX_VALUE for a class hour missing from courseinfolist,
            // and such slots get no cell.
            if (row >= 0 && row != Integer.MAX_VALUE) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(computeWid, computeHei);

                //+1的宽度，使满满的铺开
                int oneDp = DimensionUtils.dip2px(this, 1f);
                // Example: column 3, cellwid 146px, 1dp = 3px gives 2 * 146 + 3 = 295px from the
                // left edge.
                int margin_left = (column - 1) * cellwid + oneDp;

                int rowHeight = DimensionUtils.dip2px(this, 85f);
                //为添加的row增加间隙
                int hei_gap = DimensionUtils.dip2px(this, 1f);
                // Rows are 85dp apart with a 1dp gap on top. Example at density 3: row 2 gives 2 *
                // 255 + 3 = 513px.
                int margin_top = row * rowHeight + hei_gap;

                rlp.setMargins(margin_left, margin_top, oneDp, 0);
                OvalTextView ctv = new OvalTextView(this);
                ctv.setBgColor(Color.parseColor("#14D87F"));
                ctv.setTextColor(getResources().getColor(android.R.color.white));
                ctv.setText("可选");

                ctv.setLayoutParams(rlp);
                ctv.setGravity(Gravity.CENTER);
                ctv.setEllipsize(TextUtils.TruncateAt.END);
                ctv.setMaxLines(2);
                rlScheduleTeacherWeekMiddle.addView(ctv);

                // The listener captures the slot index i, which stays valid because mweekdata is
                // only replaced right before this method runs.
                ctv.setOnClickListener(new courseClick(i));
            }
        }

        // One line at the bottom of each row, at 85 * i - 1 dp. Because i starts at 1, there is no
        // line above the first row.
        for (int i = 1; i <= courseinfolist.size(); i++) {
            RelativeLayout.LayoutParams rlpview = new RelativeLayout.LayoutParams(cellwid * 7, DimensionUtils.dip2px(this, 0.5f));
            rlpview.setMargins(0, DimensionUtils.dip2px(this, 85 * i - 1), 0, 0);
            View view = new View(this);
            view.setLayoutParams(rlpview);
            view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
            rlScheduleTeacherWeekMiddle.addView(view);
        }

        // Seven vertical lines, one at the left edge of each day column, each as tall as all
        // class-hour rows together.
        for (int j = 0; j < 7; j++) {
            RelativeLayout.LayoutParams rlpview = new RelativeLayout.LayoutParams(DimensionUtils.dip2px(this, 0.5f), DimensionUtils.dip2px(this, 85) * courseinfolist.size());
            rlpview.setMargins(cellwid * j, 0, 0, 0);
            View view = new View(this);
            view.setLayoutParams(rlpview);
            view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
            rlScheduleTeacherWeekMiddle.addView(view);
        }
    }

    /**
     * Returns the index of the first class hour whose number matches. It returns Integer.MAX_VALUE
     * for an empty number, a missing or empty list, or no match.
     */
    private int getRowNum(String classHourNo) {
        int result = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(classHourNo) && courseinfolist != null && courseinfolist.size() > 0) {
            for (int i = 0; i < courseinfolist.size(); i++) {
                if (classHourNo.equals(courseinfolist.get(i).getClassHourNO())) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Moves forward one week when showing CurrentWeekNo, otherwise back one week, and refetches.
     * Example: with CurrentWeekNo 5 and opened on 5, presses show 6, then 5, then 6. The old grid
     * stays until the response arrives.
     */
    private void weekSwitch() {
        if (weekNum == CurrentWeekNo) {
            setRightTvText("上一周");
            weekNum++;
        } else {
            setRightTvText("下一周");
            weekNum--;
        }
        if (originWeekNo == weekNum) {
            setCenterTitle("调整至第" + weekNum + "周");
        } else {
            setCenterTitle("调整至第" + weekNum + "周");
        }
        String[] param = new String[]{Schedule.SchoolID, Schedule.userid, "" + weekNum};
        String strparams = NetParamsUtils.getRequestPm(param);

        getOptionTime(strparams);
    }


    /**
     * Empty view for bad parameters and for weeks without slots: the include-level message shows
     * and the grid is hidden. draw_nodata_view comes from the base activity.
     */
    private void weekNoDataView() {
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        rlScheduleTeacherWeekMiddle.setVisibility(View.GONE);
        rlScheduleTeacherweekTopNodata.setVisibility(View.GONE);
        tvScheduleTeacherweekTopNodata.setVisibility(View.GONE);
    }

    /**
     * Normal state: only the grid is visible.
     */
    private void weekNormalView() {
        rlIncludeTopNodata.setVisibility(View.GONE);
        tvIncludeTopNodata.setVisibility(View.GONE);
        rlScheduleTeacherweekTopNodata.setVisibility(View.GONE);
        tvScheduleTeacherweekTopNodata.setVisibility(View.GONE);
        rlScheduleTeacherWeekMiddle.setVisibility(View.VISIBLE);
    }

    /**
     * Whole-page empty state, used when the response has no start date or no class hours. The top
     * message uses the no-data drawable.
     */
    private void weekAllNoDataView() {
        rlIncludeTopNodata.setVisibility(View.GONE);
        tvIncludeTopNodata.setVisibility(View.GONE);
        tvScheduleTeacherweekTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        rlScheduleTeacherWeekMiddle.setVisibility(View.GONE);
        rlScheduleTeacherweekTopNodata.setVisibility(View.VISIBLE);
        tvScheduleTeacherweekTopNodata.setVisibility(View.VISIBLE);
    }

    /**
     * Same placement as weekAllNoDataView, but with the error drawable, for a non-zero error code.
     */
    private void weekAllErrorView() {
        rlIncludeTopNodata.setVisibility(View.GONE);
        tvIncludeTopNodata.setVisibility(View.GONE);
        tvScheduleTeacherweekTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
        rlScheduleTeacherWeekMiddle.setVisibility(View.GONE);
        rlScheduleTeacherweekTopNodata.setVisibility(View.VISIBLE);
        tvScheduleTeacherweekTopNodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The left icon closes the screen and the right text switches week. No other view is
        // routed here.
        switch (v.getId()) {
            case R.id.iv_schedule_ActionBarLeft:
                finish();
                break;
            case R.id.tv_schedule_ActionBarRight:
                weekSwitch();
                break;

        }
    }

    private void goToChangeClassRoomPage(int position) {
        // Ignores the default Integer.MAX_VALUE and any index outside mweekdata.
        if (position == Integer.MAX_VALUE || position >= mweekdata.size() || position <= -1)
            return;

        Intent intent = new Intent();
        intent.setClass(this, ClassRoomDisplayActivity.class);
        // Passes the chosen slot's date and class hour, plus this screen's classroom and schedule
        // ids. The answer comes back through onActivityResult.
        intent.putExtra("ClassDate", mweekdata.get(position).getClassDate());
        intent.putExtra("ClassHourNO", mweekdata.get(position).getClassHourNO());
        intent.putExtra("ClassRoomId", ClassRoomId);
        intent.putExtra("ScheduleID", ScheduleID);
        intent.putExtra("SourceType", 2);
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any request code, RESULT_OK forwards the returned data to this screen's caller and
        // closes it. Any other result keeps the week view open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void showProcessDialog() {
        // A single dialog is created lazily and then reused for every request.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    private AlertDialog alertDialog;

    /**
     * Click handler bound to one slot index in mweekdata. The index is fixed when createMiddleItem
     * creates it.
     */
    private class courseClick implements View.OnClickListener {
        private int position = Integer.MAX_VALUE;

        public courseClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            goToChangeClassRoomPage(position);

            if (position == Integer.MAX_VALUE || position >= mweekdata.size() || position <= -1)
                return;

        }
    }


    private void getOptionTime(String params) {
        showProcessDialog();
        // The network response is only handled inside the subscribe callbacks below. Adding the
        // subscription to disposables lets onDestroy cancel it.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        disposables.add(teacherScheduleLoader.getOptionTime(params).subscribe(new Consumer<GetTimeOptionBean>() {
            @Override
            public void accept(GetTimeOptionBean getTimeOptionBean) throws Exception {
                getOptionTimeDataParse(getTimeOptionBean);
                // The dialog is dismissed after parsing, so it also covers the view rebuild. On
                // failure it is only dismissed and the previous view stays as it was.
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
            }
        }));

    }


    /**
     * Turns the option-time response into the view state. A null bean changes nothing.
     */
    private void getOptionTimeDataParse(GetTimeOptionBean bean) {
        if (bean != null) {
            //对返回数据进行URL解码
            ClassURLDecoderUtil.decode(bean, "utf-8");
            // Error 0 means success. Any other value shows the error view with the timeout text
            // and a reload hint.
            int error = StringUtils.safeStringToInt(bean.getError());
            if (error == 0) {
                courseinfolist = bean.getData().getItemClassHour();
                String startdate = bean.getData().getStartDate();

                // Without a start date or class hours, no grid can be built, so the whole-page
                // empty view is shown.
                if (TextUtils.isEmpty(startdate) || courseinfolist == null || courseinfolist.size() <= 0) {
                    weekAllNoDataView();
                    setReloadText(tvScheduleTeacherweekTopNodata, R.string.schedule_no_optional_time, R.string.onclick_to_reload_data, false);
                    if (proDialog.isShowing())
                        proDialog.dismiss();
                    return;
                }

                // Both bars depend on courseinfolist and startdate, which were just checked. They
                // are built before the slot check so the header and numbers show even for a week
                // without slots.
                initLeftView(startdate);
                initTopView(startdate);

                List<GetTimeOptionBean.DataBean.ItemScheduleBean> tmplist = bean.getData().getItemSchedule();
                // When there are class hours but no slots, the bars stay visible, the grid is
                // hidden, and the empty message is shown without a drawable.
                if (tmplist.size() <= 0) {
                    if (proDialog.isShowing())
                        proDialog.cancel();
                    weekNoDataView();
                    setReloadText(tvIncludeTopNodata, R.string.schedule_no_optional_time, R.string.onclick_to_reload_data);
                    tvIncludeTopNodata.setCompoundDrawables(null, null, null, null);
                    return;
                }
                weekNormalView();
                // The list contents are replaced right before the rebuild so each new listener's
                // index matches the new list.
                mweekdata.clear();
                mweekdata.addAll(tmplist);
                createMiddleItem();
            } else {
                weekAllErrorView();
                setReloadText(tvScheduleTeacherweekTopNodata, R.string.network_timeout, R.string.onclick_to_reload_data, false);
            }
        }
    }


    /**
     * Sends a time-change request for the slot at position, which must be a valid index into
     * mweekdata when the response arrives. Failures only toast.
     */
    private void changeTime(String params, final int position) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        teacherScheduleLoader.changeTime(params).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                dismissProcessDialog();
                changeTimeDataParse(operateResultBean, position);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                ToastUtil.toast(getApplicationContext(), "更换时间失败");
            }
        });
    }

    /**
     * Handles the time-change reply. Error 0 with result 0 means success. Any other outcome shows
     * a toast and keeps the screen open.
     */
    private void changeTimeDataParse(OperateResultBean operateResultBean, int position) {
        if (operateResultBean != null) {
            int error = StringUtils.safeStringToInt(operateResultBean.getError());
            if (error == 0) {
                int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());

                // On success the chosen slot's date and class hour go back to the caller as
                // RESULT_OK, and the screen closes.
                if (result == 0) {
                    ToastUtil.toast(getApplicationContext(), "调整时间成功");
                    Intent intent = new Intent();
                    intent.putExtra("ClassDate", mweekdata.get(position).getClassDate());
                    intent.putExtra("ClassHourNO", mweekdata.get(position).getClassHourNO());
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }

                // Every result code shows its own failure toast. Codes 71 and 81 also open the
                // classroom picker for the same slot, without passing ClassRoomId.
                switch (result) {
                    case 5:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,已停课");
                        break;
                    case 9:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,学生课表安排冲突");
                        break;
                    case 61:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中");
                        break;
                    case 62:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中");
                        break;
                    case 71:
                    case 81:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败，教室被占用，请选择新的教室");
                        Intent intent = new Intent();
                        intent.setClass(this, ClassRoomDisplayActivity.class);
                        intent.putExtra("ClassDate", mweekdata.get(position).getClassDate());
                        intent.putExtra("ClassHourNO", mweekdata.get(position).getClassHourNO());
                        intent.putExtra("ScheduleID", ScheduleID);
                        intent.putExtra("SourceType", 2);
                        startActivityForResult(intent, 4);
                        break;
                    case 72:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,教室正在使用中");
                        break;
                    case 82:
                    case 83:
                    case 84:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中");
                        break;
                    default:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败，未知错误");
                        break;
                }

            } else {
                // A non-zero error code gets the same classroom-picker path for 71 and 81. Every
                // other value gets a generic failure toast.
                switch (error) {
                    case 71:
                    case 81:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败，教室被占用，请选择新的教室");
                        Intent intent = new Intent();
                        intent.setClass(this, ClassRoomDisplayActivity.class);
                        intent.putExtra("ClassDate", mweekdata.get(position).getClassDate());
                        intent.putExtra("ClassHourNO", mweekdata.get(position).getClassHourNO());
                        intent.putExtra("ScheduleID", ScheduleID);
                        intent.putExtra("SourceType", 2);
                        startActivityForResult(intent, 4);
                        break;
                    default:
                        ToastUtil.toast(getApplicationContext(), "调整时间失败");
                        break;
                }

            }
        }
    }
}
