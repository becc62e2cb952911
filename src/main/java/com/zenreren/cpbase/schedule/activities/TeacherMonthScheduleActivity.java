/*
 * Shows a teacher's timetable as two pages that swap in place: a month calendar that marks the
 * dates that have classes, and a week grid that places each lesson by weekday and class period.
 * onCreate checks the shared school and user ids, sets up the calendar and requests the month
 * data. The first tap on the action-bar right text also requests the initial week frame, and
 * picking a week from the popup requests that week's lessons. Each reply handler parses JSON into
 * shared lists, rebuilds the affected views and then picks one normal, empty or error visibility
 * state. A page switch runs a shrink animation, and its end listener hides the old page and grows
 * the new one; tapping a marked date or a lesson opens the day schedule screen.
 */
package com.zenreren.cpbase.schedule.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.api.ScheduleStringLoader;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.bean.StudentCourseInfoLeftBean;
import com.zenreren.cpbase.schedule.bean.TeacherCenterBean;
import com.zenreren.cpbase.schedule.bean.TeacherMonthInfo;
import com.zenreren.cpbase.schedule.teacherschedule.activities.TeacherDisplayActivity;
import com.zenreren.cpbase.schedule.utils.common.DateUtils;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.schedule.view.CircleTextView;
import com.zenreren.cpbase.schedule.view.ScheduleStudentWeekTopView;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.GsonUtil;
import com.zenreren.cpbase.utils.LogUtil;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.BrLayout;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Retrofit;

/**
 * Serves as its own click listener for the action-bar center and right views and for the
 * week-frame reload text. onClick tells these apart by view id.
 */
public class TeacherMonthScheduleActivity extends ScheduleBaseActivity implements View.OnClickListener {
    private final String TAG = TeacherMonthScheduleActivity.class.getSimpleName();
    //----------------------月课表---------------------------
    private DatePicker cndp_schedule_teacher_monther_course;
    private TextView tv_schedule_teachermonth;
    /**
     * preyear and premonth use Integer.MAX_VALUE to mean "not reported yet". dpTimeChangeListener
     * fills them, and the animation end listener reuses them to rebuild the month title when the
     * user returns from the week page.
     */
    private int preyear = Integer.MAX_VALUE;
    private int premonth = Integer.MAX_VALUE;
    /**
     * Each month item gives one entry to mlistdate and one to mlistcount at the same index. The
     * two lists stay parallel because they go to setDecorTL together.
     */
    private ArrayList<TeacherMonthInfo> mdata;
    private List<String> mlistdate;
    private List<String> mlistcount;
    /**
     * This formatter is shared and replaced at runtime. onCreate sets it to yyyy-MM-dd, while
     * initTopView and dpPickListener swap in the DateUtils format. getMonthInfoDataParse then
     * parses the term dates with whichever formatter is current.
     */
    private SimpleDateFormat sdf;
    private String ctime;
    /**
     * The initial week request is sent only on the first switch to the week page. Later switches
     * reuse the week views already built.
     */
    private boolean isFirstSwitch = true;
    /**
     * isMoothPage and isWeekPage are flipped together in onClick as soon as a switch starts,
     * before the animation ends. They decide whether a tap on the center title opens the week
     * popup.
     */
    private boolean isMoothPage = true;
    private boolean isWeekPage = false;

    private LinearLayout ll_schedule_teacher_monthpage;
    private LinearLayout ll_schedule_teacher_weekpage;
    /**
     * sabefore squeezes the outgoing page to zero width around the parent's horizontal center, and
     * saafter grows the incoming page back from zero. Only sabefore has a listener, so the swap
     * happens once the old page has fully shrunk.
     */
    private ScaleAnimation sabefore;
    private ScaleAnimation saafter;

    /**
     * Records whether the last month reply ended in the normal state. The animation end listener
     * reads it to restore either the calendar or the message text.
     */
    private boolean isMonthHaveData = false;
    /**
     * The popup is created on first use and then reused. Its week entries therefore reflect
     * weekTotalCount and currentWeekNum as they stood when it was first built.
     */
    private PopupWindow mPwWeekChoose;
    private int weekTotalCount = 0;//总周数
    private int currentWeekNum = 0;//当前周数

    //----------------------周课表---------------------------
    private LinearLayout ll_schedule_teacher_week_leftbar;
    private LinearLayout ll_schedule_teacher_week_tops;
    private RelativeLayout rl_schedule_teacher_week_middle;

    private ProDialog proDialog;
    private TextView tv_include_top_nodata;
    private RelativeLayout rl_include_top_nodata;
    private ArrayList<StudentCourseInfoLeftBean> courseinfolist;
    private ArrayList<TeacherCenterBean> mweekdata;
    private String[] weekarrayinfo;

    /**
     * Width in pixels of one day column in the week grid. It is the screen width minus the 18dp
     * period column, divided by 7. For example, 1080px at density 3 gives (1080 - 54) / 7 = 146,
     * with the integer division dropping the remainder.
     */
    private int cellwid;

    private int screenwid;
    private int screenhei;
    private int[] rows;

    /**
     * Holds the seven formatted dates shown in the week header, in column order. initTopView
     * clears and refills it.
     */
    private List<String> mlistTopDate;
    private RelativeLayout rl_schedule_teacherweek_top_nodata;
    private TextView tv_schedule_teacherweek_top_nodata;

    /**
     * The week number last shown or requested, or MAX_VALUE before any week data arrives. It
     * supplies the week title and the week sent by includeOnClickReLoadData.
     */
    private int preweekNum = Integer.MAX_VALUE;//前一次周数
    private final int REQUEST_CODE_FROM_MONTH = 5;
    private final int REQUEST_CODE_FROM_WEEK = 6;
    private final int RESULT_CODE_FROM_WEEK = 3;

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_teacher);
        // Removes the action-bar shadow, guarded to API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
            getSupportActionBar().setElevation(0f);// 去掉阴影
        }
        initAnimation();

        findView();
        initView();
        // Both ids are needed for every request. Without them the page shows the error message,
        // and none of the action-bar events or the reload listener are wired up. findView and
        // initView must run before this check because errorView touches the views they look up.
        if (TextUtils.isEmpty(Schedule.userid) || TextUtils.isEmpty(Schedule.SchoolID)) {//学校ID和用户ID未接收到，不能进行
            errorView();
        } else {
            //初始化周课表的重新加载图标点击事件
            tv_schedule_teacherweek_top_nodata.setOnClickListener(this);
            // actionbar的右边文字
            setRightTvVisible(View.VISIBLE);
            setRightTvText(R.string.schedule_teacher_monthschedule);
            setRightIconVisible();// 三角形的图片
            setRightEvent(this);
            // 设置中间图片点击事件
            setCenterEvent(this);
            //----------------------月课表---------------------------
            DPCManager.init();
            Calendar time = Calendar.getInstance(Locale.CHINA);
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Today's date in yyyy-MM-dd becomes the only date given a background decoration, so
            // today stands out on the calendar.
            ctime = sdf.format(time.getTime());
            List<String> tmp = new ArrayList<>();
            tmp.add(ctime);
            DPCManager.getInstance().setDecorBG(tmp);
            // Calendar.MONTH counts from 0, so 1 is added because the picker takes months 1 to 12.
            cndp_schedule_teacher_monther_course.setDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1);
            // The calendar stays hidden until the month reply is parsed. normalView makes it
            // visible.
            cndp_schedule_teacher_monther_course.setVisibility(View.GONE);
            //此处也是网络请求操作-->获取月课表信息
            String[] param = {Schedule.SchoolID, Schedule.userid};
            String params = NetParamsUtils.getRequestPm(param);
            getMonthInfo(params);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels any dialog still up from a pending request so it does not outlive the activity
        // window. DPCManager.exit releases the calendar manager set up in onCreate.
        if (proDialog != null) {
            proDialog.cancel();
        }
        DPCManager.exit();
        System.gc();
        super.onDestroy();
    }

    private void initAnimation() {
        // Arguments: x scales from 1 to 0 while y stays at 1, pivoting on the middle of the
        // parent. The result is a horizontal squeeze that takes 200 ms.
        sabefore = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        saafter = new ScaleAnimation(0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        sabefore.setDuration(200);
        saafter.setDuration(200);
        sabefore.setAnimationListener(listener);
    }


    private void findView() {
        // 找到文本标签
        tv_schedule_teachermonth = (TextView) findViewById(R.id.tv_schedule_teachermonth);
        //----------------------月课表---------------------------
        // 获取两个切换情况下的页面
        ll_schedule_teacher_monthpage = (LinearLayout) findViewById(R.id.ll_schedule_teacher_monthpage);
        ll_schedule_teacher_weekpage = (LinearLayout) findViewById(R.id.ll_schedule_teacher_weekpage);
        //----------------------周课表---------------------------
        // 周课表的左侧课程横条布局
        ll_schedule_teacher_week_leftbar = (LinearLayout) findViewById(R.id.ll_schedule_teacher_week_leftbar);
        // 周课表的顶部布局
        ll_schedule_teacher_week_tops = (LinearLayout) findViewById(R.id.ll_schedule_teacher_week_tops);
        // 周课表的中部课表
        rl_schedule_teacher_week_middle = (RelativeLayout) findViewById(R.id.rl_schedule_teacher_week_middle);
        // 没有数据的空白布局
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);

        //整个框架和网络请求均不能访问
        rl_schedule_teacherweek_top_nodata = (RelativeLayout) findViewById(R.id.rl_schedule_teacherweek_top_nodata);
        tv_schedule_teacherweek_top_nodata = (TextView) findViewById(R.id.tv_schedule_teacherweek_top_nodata);
    }

    /**
     * Wires the back button, creates the empty data lists, configures the calendar for single-date
     * picking with only the today highlight, and measures the screen used for the week-grid cell
     * widths and the popup height.
     */
    private void initView() {
        // 初始化左侧的按钮 并实现点击事件
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //----------------------月课表---------------------------
        mdata = new ArrayList<>();
        mweekdata = new ArrayList<>();
        mlistdate = new ArrayList<>();
        mlistcount = new ArrayList<>();
        cndp_schedule_teacher_monther_course = (DatePicker) findViewById(R.id.cndp_schedule_teacher_monther_course);
        cndp_schedule_teacher_monther_course.setTodayDisplay(true);
        cndp_schedule_teacher_monther_course.setHolidayDisplay(false);
        cndp_schedule_teacher_monther_course.setDeferredDisplay(false);
        cndp_schedule_teacher_monther_course.setFestivalDisplay(false);
        cndp_schedule_teacher_monther_course.setMode(DPMode.SINGLE);
        cndp_schedule_teacher_monther_course.setOnDatePickedListener(new dpPickListener());
        cndp_schedule_teacher_monther_course.setTimeChangeListener(new dpTimeChangeListener());
        // Both decor hooks only delegate to DPDecor's own drawing. How the top-left count
        // decoration looks is left to the library.
        cndp_schedule_teacher_monther_course.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorTL(Canvas canvas, Rect rect, Paint paint, String data) {
                super.drawDecorTL(canvas, rect, paint, data);
            }

            @Override
            public void drawDecorTR(Canvas canvas, Rect rect, Paint paint, String data) {
                super.drawDecorTR(canvas, rect, paint, data);
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwid = dm.widthPixels;
        screenhei = dm.heightPixels;

        // The 18dp subtracted here matches the width of the period labels and the header month
        // cell. This keeps the seven day columns aligned under the header.
        cellwid = (screenwid - dip2px(TeacherMonthScheduleActivity.this, 18)) / 7;
        // initTopView reads indexes 0 to 6 of this array, so the resource must supply at least
        // seven weekday names.
        weekarrayinfo = getResources().getStringArray(R.array.schedule_student_weekinfoarray);
        mlistTopDate = new ArrayList<>();
    }

    /**
     * Builds the week header: one 18dp month label cell, then seven day cells starting at the
     * week's start date. Each pass adds the day view, records its formatted date and only then
     * moves the calendar forward by one day.
     */
    private void initTopView(String startTime) {
        ll_schedule_teacher_week_tops.removeAllViews();
        if (mlistTopDate != null && mlistTopDate.size() > 0) {
            mlistTopDate.clear();
        }
        // Cuts the start time to its first ten characters, the length of a yyyy-MM-dd date, before
        // a parser is chosen for it.
        String s = StringUtils.safeSubString(startTime, 0, 10);
        Calendar calendar = Calendar.getInstance();
        DateUtils dateUtils = new DateUtils();
        int result = dateUtils.setSplitSign(s);
        // A result of 0 from setSplitSign is treated as an unusable date. The header is left empty
        // and a toast is shown.
        if (result == 0) {
            toast(R.string.schedule_initerror);
        } else {
            // Replaces the shared formatter, so later month parsing and date formatting use this
            // format too.
            sdf = dateUtils.getSimpleDateFormat();
            try {
                Date date = sdf.parse(s);
                calendar.setTime(date);
            } catch (ParseException e) {
                toast(R.string.schedule_initerror);
                e.printStackTrace();
                return;
            }
            TextView tv = new TextView(this);
            // The label shows only the start date's month, even when the week runs into the next
            // month.
            tv.setText((calendar.get(Calendar.MONTH) + 1) + "月");
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(10);
            tv.setLayoutParams(new LinearLayout.LayoutParams(dip2px(TeacherMonthScheduleActivity.this, 18), dip2px(TeacherMonthScheduleActivity.this, 45)));
            ll_schedule_teacher_week_tops.addView(tv);

            for (int i = 0; i < 7; i++) {
                // Calendar.add rolls past the end of a month, so the day numbers can run as 30,
                // 31, 1, 2 and the recorded dates move into the next month correctly.
                ll_schedule_teacher_week_tops.addView(createTopItemView(calendar.get(Calendar.DAY_OF_MONTH), weekarrayinfo[i]));
                mlistTopDate.add(sdf.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 1);
            }
        }
    }

    private View createTopItemView(int dayNum, String weekname) {
        return createTopItemView(dayNum, weekname, false);
    }

    /**
     * Builds a header cell of one column width and 45dp height, showing the weekday name and the
     * day of the month.
     */
    private View createTopItemView(int dayNum, String weekname, boolean isToday) {
        ScheduleStudentWeekTopView sswtv = new ScheduleStudentWeekTopView(this);
        int hei = dip2px(this, 45);
        sswtv.setLayoutParams(new LinearLayout.LayoutParams(cellwid, hei));
        sswtv.setWeekNum(weekname, false);
        sswtv.setDayNum(dayNum, false);
        return sswtv;
    }

    /**
     * Adds one numbered label (1, 2, 3…) per class period, each followed by a 1dp divider. Each
     * label is 59dp tall, so label plus divider is 60dp, which matches the 60dp row pitch that
     * createMiddleItem uses.
     */
    private void initLeftView(String datestr) {
        ll_schedule_teacher_week_leftbar.removeAllViews();
        for (int i = 0; i < courseinfolist.size(); i++) {
            ll_schedule_teacher_week_leftbar.addView(createLeftTextView((i + 1) + ""));
            ll_schedule_teacher_week_leftbar.addView(createLeftBottomView());
        }
    }

    /**
     * A 1dp grey line, 18dp wide, that separates the period labels in the left column.
     */
    private View createLeftBottomView() {
        View view = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(this, 18), dip2px(this, 1));
        view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Creates one period label: 18dp wide, 59dp tall, centered and grey.
     */
    private TextView createLeftTextView(String num, boolean isMonth) {
        TextView tv = new TextView(this);
        int hei = dip2px(this, 59);
        if (isMonth) {
            hei = dip2px(this, 8);
            tv.setTextSize(8);
        }
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getColorSafety(R.color.color_6D6D6D));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(this, 18), hei);
        tv.setLayoutParams(lp);
        tv.setText(num);
        return tv;
    }

    private TextView createLeftTextView(String num) {
        return createLeftTextView(num, false);
    }

    /**
     * 中间的布局要取基准布局作为参考布局需要从2个维度进行参考：1、根据周天数 2、根据上课节数
     */
    private void createMiddleItem() {
        // Draws courseinfolist.size() + 1 horizontal dividers at i * 60 - 1 dp, so each row
        // boundary sits just above a 60dp row. For example, 8 periods give 9 lines from -1dp down
        // to 479dp. Lesson cells are then placed over this grid.
        rl_schedule_teacher_week_middle.removeAllViews();
        for (int i = 0; i <= courseinfolist.size(); i++) {
            RelativeLayout.LayoutParams rlpview = new RelativeLayout.LayoutParams(cellwid * 7, dip2px(this, 1));
            rlpview.setMargins(0, dip2px(this, i * 60 - 1), 0, 0);
            View view = new View(this);
            view.setLayoutParams(rlpview);
            view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
            rl_schedule_teacher_week_middle.addView(view);
        }
        for (int i = 0; i < mweekdata.size(); i++) {
            int row = 0;
            int column = 0;
            try {
                //上课是周几就是几排在水平方向
                column = Integer.valueOf(mweekdata.get(i).getWeekday());
                //节数是第几节就是在竖直方向的第几排
                row = getRowNum(mweekdata.get(i).getClassHourNO());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
            }

            // Lessons whose period does not match any listed period are skipped, so they get no
            // cell.
            if (row >= 0 && row != Integer.MAX_VALUE) {
                //放置图标，需要使用RelativeLayout
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(cellwid, dip2px(this, 60));
                // Example: weekday 3 in row 2 gets a left margin of 2 * cellwid and a top margin
                // of dip2px(60) * 2, which is 120dp.
                rlp.setMargins((column - 1) * cellwid, dip2px(this, 60) * row, 0, 0);

                CircleTextView ctv = new CircleTextView(this);
                ctv.setCircleColor(Color.parseColor("#F7F7F7"));
                // The text color encodes the lesson's schedule type through getStatusColor, and
                // the subject name is percent-decoded before display.
                ctv.setTextColor(getStatusColor(mweekdata.get(i).getScheduleType()));
                ctv.setText(decode(mweekdata.get(i).getSubjectName()));
                ctv.setLayoutParams(rlp);
                ctv.setGravity(Gravity.CENTER);
                ctv.setPadding(2, 0, 2, 0);
                ctv.setEllipsize(TextUtils.TruncateAt.END);
                ctv.setMaxLines(2);
                rl_schedule_teacher_week_middle.addView(ctv);
                // The listener stores the index i into mweekdata. That list is cleared and
                // refilled just before each rebuild, so the index points at the same lesson this
                // cell shows.
                ctv.setOnClickListener(new courseClick(i));
            }
        }
    }

    /**
     * Opens the day schedule for one week-grid lesson, passing the lesson's date, its period
     * number and a flag that the request comes from the week view. It is started for a result with
     * the week request code.
     */
    private class courseClick implements View.OnClickListener {
        private int position = Integer.MAX_VALUE;

        public courseClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position != Integer.MAX_VALUE) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), TeacherDayScheduleActivity.class);
                intent.putExtra("ClassDate", mweekdata.get(position).getClassDate());
                intent.putExtra("ClassHourNO", mweekdata.get(position).getClassHourNO());
                intent.putExtra("isFromWeekInfo", true);
                startActivityForResult(intent, REQUEST_CODE_FROM_WEEK);
            }
        }
    }

    /**
     * Linear search through courseinfolist for the first period whose number equals classHourNo.
     * It returns that index, so if two periods share a number the first one wins. It returns
     * MAX_VALUE when the input is empty, the list is null or empty, or nothing matches.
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
     * Maps a numeric schedule type to a text color. The default grey is used when the flag does
     * not parse (safeStringToInt signals this with MAX_VALUE) or when the code is not one of the
     * listed cases. For example, "32" and "34" both give #FF6600, while "99" keeps #575757.
     */
    private int getStatusColor(String flag) {
        int color = Color.parseColor("#575757");
        int type = StringUtils.safeStringToInt(flag);
        if (type == Integer.MAX_VALUE) {
            return color;
        }

        switch (type) {
            case 11:
            case 12://未设置<sp:#666666>
                color = Color.parseColor("#666666");
                break;

            case 13:
            case 23:
            case 33://已拆分<sp:#FF0000>/借课<sp:#FF0000>/请假<sp:#FF0000>
                color = Color.parseColor("#FF0000");
                break;

            case 21:
            case 22://已临调<sp:#009900>/原上<sp:#009900>
                color = Color.parseColor("#009900");
                break;

            case 31://教研<sp:#427AFE>
                color = Color.parseColor("#427AFE");
                break;

            case 32://已调换<sp:#FF6600>
            case 34://借出<sp:#FF6600>
                color = Color.parseColor("#FF6600");
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * Fills rows with the indexes 0 to totalCount - 1, one per week.
     */
    private void initRows(int totalCount) {
        rows = new int[totalCount];
        for (int i = 0; i < totalCount; i++) {
            rows[i] = i;
        }
    }

    /**
     * Opens the week chooser under the action-bar center image. The popup's height and vertical
     * offset both come from the image's on-screen y position plus half the action-bar height. The
     * popup is built only once, and only when at least one week is known; otherwise a toast is
     * shown instead.
     */
    private void showChooseWeek() {
        if (ivActionBarCenter == null) {
            setCenterImgVisible(View.VISIBLE);
        }
        int[] loc = new int[2];
        // The image's screen position is read before the popup exists, because both the popup
        // height and the display offset depend on it.
        ivActionBarCenter.getLocationOnScreen(loc);

        if (mPwWeekChoose == null) {
            if (weekTotalCount <= 0) {
                toast("无筛选数据");
                return;
            }
            LinearLayout ll = createLL();
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPwWeekChoose != null && mPwWeekChoose.isShowing()) {
                        mPwWeekChoose.dismiss();
                    }
                }
            });
            // Height is the screen height minus the image's y minus half the bar height. For
            // example, 1920 - 100 - 144 / 2 gives 1748px.
            mPwWeekChoose = WindowUtil.createWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, (screenhei - loc[1] - getSupportActionBar().getHeight() / 2));
            // These casts depend on the structure built by createLL: the root's first child is the
            // ScrollView, and its first child is the BrLayout.
            final ScrollView sv = (ScrollView) ll.getChildAt(0);
            BrLayout brLayout = (BrLayout) sv.getChildAt(0);
            brLayout.setOnBrListener(new WeekChooseListener());
            // Adds one entry per week, labelled from 1 up to weekTotalCount. BrLayout reports the
            // tapped entry as a zero-based index.
            for (int i = 1; i <= weekTotalCount; i++) {
                brLayout.addView(createTextView(getLayoutInflater(), "第" + i + "周", false));
            }
            // Converts the 1-based current week to a child index, using 0 when the week is 0 or
            // unknown.
            final int i = currentWeekNum - 1 >= 0 ? currentWeekNum - 1 : 0;
            brLayout.getChildAt(i).setSelected(true);
            // Assumes each entry is 34dp tall. With week 5, i is 4 and the list scrolls down by
            // 136dp so the current week is in view.
            final int scrollhei = dip2px(this, 34) * i;
            // The scroll is posted so that it runs after the ScrollView has been laid out.
            // Scrolling earlier would have no effect.
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.scrollBy(0, scrollhei);
                }
            });
        }
        mPwWeekChoose.showAtLocation(ivActionBarCenter, Gravity.TOP, 0, getSupportActionBar().getHeight() / 2 + loc[1]);
    }

    private View createTextView(LayoutInflater inflater, String str, boolean isSelected) {
        View view = inflater.inflate(R.layout.stuscore_popw_subjectnameitem, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_stuscore_resultlist_popwsubjectitem);
        textView.setText(str);
        textView.setTextColor(getColorSafety(R.color.color_6D6D6D));
        view.setSelected(isSelected);
        return view;
    }

    /**
     * Builds the popup content: a full-screen translucent layer whose first child is a white
     * ScrollView holding a BrLayout. The ScrollView is capped at a fixed dimension when there are
     * more than six weeks and wraps its content otherwise. It returns null when no center image
     * reference is held.
     */
    private LinearLayout createLL() {
        LinearLayout layout = null;
        if (ivActionBarCenter != null) {
            layout = new LinearLayout(this);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(getColorSafety(R.color.color_7FB2B2B2));
            ScrollView sv = new ScrollView(this);
            if (weekTotalCount > 6) {
                sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.sc_stuscore_popwhei)));
            } else {
                sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            sv.setBackgroundColor(Color.WHITE);
            BrLayout brLayout = new BrLayout(this);
            sv.addView(brLayout);
            layout.addView(sv);
        }
        return layout;
    }

    /**
     * On a pick it closes the popup and converts the zero-based index to a week number. That
     * number is stored in preweekNum before the request, so a later reload asks for the same week.
     * It then updates the title and requests the week with school id, user id and week number.
     */
    private class WeekChooseListener implements BrLayout.OnBrListener {

        @Override
        public void onItemSelect(int index) {
            mPwWeekChoose.dismiss();
            index++;
            preweekNum = index;
            setCenterTitle("课程表 第" + index + "周");
            String[] param = {Schedule.SchoolID, Schedule.userid, index + ""};
            String strParams = NetParamsUtils.getRequestPm(param);
            weekSwitch(strParams);
        }
    }

    /**
     * Re-requests the week held in preweekNum, but only while enableClicked is true.
     */
    public void includeOnClickReLoadData(View v) {
        if (enableClicked) {
            String[] param = {Schedule.SchoolID, Schedule.userid, preweekNum + ""};
            String strParams = NetParamsUtils.getRequestPm(param);
            weekSwitch(strParams);
        }
    }

    /**
     * 异常为空时
     */
    private void noDataView() {
        tv_schedule_teachermonth.setCompoundDrawables(null, draw_nodata_view, null, null);
        tv_schedule_teachermonth.setVisibility(View.VISIBLE);
        cndp_schedule_teacher_monther_course.setVisibility(View.GONE);
        if (ll_schedule_teacher_weekpage.isShown()) {
            ll_schedule_teacher_weekpage.setVisibility(View.GONE);
        }
        if (rl_include_top_nodata.isShown()) {
            rl_include_top_nodata.setVisibility(View.GONE);
        }
        isMonthHaveData = false;
    }

    /**
     * 不需要加载图标
     */
    private void normalView() {
        tv_schedule_teachermonth.setVisibility(View.GONE);
        cndp_schedule_teacher_monther_course.setVisibility(View.VISIBLE);
        if (ll_schedule_teacher_weekpage.isShown()) {
            ll_schedule_teacher_weekpage.setVisibility(View.GONE);
        }
        if (rl_include_top_nodata.isShown()) {
            rl_include_top_nodata.setVisibility(View.GONE);
        }
        isMonthHaveData = true;
    }

    /**
     * 网络请求出错
     */
    private void errorView() {
        tv_schedule_teachermonth.setCompoundDrawables(null, draw_error_view, null, null);
        tv_schedule_teachermonth.setVisibility(View.VISIBLE);
        cndp_schedule_teacher_monther_course.setVisibility(View.GONE);
        if (ll_schedule_teacher_weekpage.isShown()) {
            ll_schedule_teacher_weekpage.setVisibility(View.GONE);
        }
        if (rl_include_top_nodata.isShown()) {
            rl_include_top_nodata.setVisibility(View.GONE);
        }
        isMonthHaveData = false;
    }

    @Override
    public void onClick(View v) {
        // Tells the clicks apart by view id. Clicks that match no case are ignored.
        switch (v.getId()) {
            case R.id.tvActionBarCenter:
                // The center title opens the week chooser only on the week page.
                if (!isMoothPage && isWeekPage) {//月课表页面无响应，周课表页面可以弹出切换窗口
                    showChooseWeek();
                }
                break;
            case R.id.tvActionBarRight://月、周课表页面切换
                // This runs before any visibility changes, so the right text is set according to
                // the page still on screen.
                dealLeftText();
                // The initial week frame is fetched only on the first switch. After that, week
                // data changes only through the chooser or a reload.
                if (isFirstSwitch) {
                    String[] param = {Schedule.SchoolID, Schedule.userid};
                    String strparams = NetParamsUtils.getRequestPm(param);
                    initWeekInfo(strparams);
                    isFirstSwitch = false;
                }
                // The flags change at once, but the pages swap only when sabefore ends, in
                // listener.
                if (ll_schedule_teacher_monthpage.isShown()) {
                    isWeekPage = true;
                    isMoothPage = false;
                    ll_schedule_teacher_monthpage.startAnimation(sabefore);
                    // The title shows the last known week number if one exists, otherwise a plain
                    // week heading.
                    if (preweekNum != Integer.MAX_VALUE) {
                        setCenterTitle("课程表 第" + preweekNum + "周");
                    } else {
                        setCenterTitle("周课表");
                    }
                } else if (ll_schedule_teacher_weekpage.isShown()) {
                    isWeekPage = false;
                    isMoothPage = true;
                    ll_schedule_teacher_weekpage.startAnimation(sabefore);

                }
                break;
            // Reloading the whole week frame repeats the initial request without a week number.
            // This differs from includeOnClickReLoadData, which asks for a specific week.
            case R.id.tv_schedule_teacherweek_top_nodata:
                String[] param = {Schedule.SchoolID, Schedule.userid};
                String strparams = NetParamsUtils.getRequestPm(param);
                initWeekInfo(strparams);
                break;
        }

    }


    /**
     * 处理右边的文本信息的内容
     */
    private void dealLeftText() {
        // 当前左侧是月课表，则需要切换为周课表
        if (ll_schedule_teacher_monthpage.isShown()) {
            setRightTvText(R.string.schedule_teacher_weekschedule);
        } else if (ll_schedule_teacher_weekpage.isShown()) {
            setRightTvText(R.string.schedule_teacher_monthschedule);
        }
    }

    /**
     * The week empty state: the header and left column stay, the grid is hidden and the inner
     * message with the no-data drawable is shown. The frame-level message is hidden.
     */
    private void weekNoDataView() {
        if (tv_schedule_teachermonth.isShown()) {
            tv_schedule_teachermonth.setVisibility(View.GONE);
        }

        if (cndp_schedule_teacher_monther_course.isShown()) {
            cndp_schedule_teacher_monther_course.setVisibility(View.GONE);
        }


        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);

        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);

        rl_schedule_teacher_week_middle.setVisibility(View.GONE);

        rl_schedule_teacherweek_top_nodata.setVisibility(View.GONE);
        tv_schedule_teacherweek_top_nodata.setVisibility(View.GONE);

    }

    /**
     * The only week state that shows the lesson grid. Both messages are hidden.
     */
    private void weekNormalView() {
        if (tv_schedule_teachermonth.isShown()) {
            tv_schedule_teachermonth.setVisibility(View.GONE);
        }

        if (cndp_schedule_teacher_monther_course.isShown()) {
            cndp_schedule_teacher_monther_course.setVisibility(View.GONE);
        }

        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);

        rl_schedule_teacherweek_top_nodata.setVisibility(View.GONE);
        tv_schedule_teacherweek_top_nodata.setVisibility(View.GONE);

        //只有此处需要显示添课表数据
        rl_schedule_teacher_week_middle.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as weekNoDataView but with the error drawable, used when a week-switch request
     * fails.
     */
    private void weekErrorView() {
        if (tv_schedule_teachermonth.isShown()) {
            tv_schedule_teachermonth.setVisibility(View.GONE);
        }
        if (cndp_schedule_teacher_monther_course.isShown()) {
            cndp_schedule_teacher_monther_course.setVisibility(View.GONE);
        }
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        rl_schedule_teacher_week_middle.setVisibility(View.GONE);
        rl_schedule_teacherweek_top_nodata.setVisibility(View.GONE);
        tv_schedule_teacherweek_top_nodata.setVisibility(View.GONE);
    }

    /**
     * The frame-level no-data state, used when the initial week frame itself could not be built.
     * Its message is the one wired to re-request the initial data in onCreate.
     */
    private void weekAllNoDataView() {
        if (tv_schedule_teachermonth.isShown()) {
            tv_schedule_teachermonth.setVisibility(View.GONE);
        }

        if (cndp_schedule_teacher_monther_course.isShown()) {
            cndp_schedule_teacher_monther_course.setVisibility(View.GONE);
        }

        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);

        tv_schedule_teacherweek_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        rl_schedule_teacher_week_middle.setVisibility(View.GONE);
        rl_schedule_teacherweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_teacherweek_top_nodata.setVisibility(View.VISIBLE);
    }

    /**
     * Same as weekAllNoDataView but with the error drawable, used when the initial week request
     * fails.
     */
    private void weekAllErrorView() {
        if (tv_schedule_teachermonth.isShown()) {
            tv_schedule_teachermonth.setVisibility(View.GONE);
        }

        if (cndp_schedule_teacher_monther_course.isShown()) {
            cndp_schedule_teacher_monther_course.setVisibility(View.GONE);
        }
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);

        tv_schedule_teacherweek_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        rl_schedule_teacher_week_middle.setVisibility(View.GONE);

        rl_schedule_teacherweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_teacherweek_top_nodata.setVisibility(View.VISIBLE);
    }

    private String decode(String params) {
        getResources().getString(R.string.no_data);
        // Percent-decodes the subject name from the server. For example, "Math%20A" becomes "Math
        // A".
        return Uri.decode(params);
    }

    /**
     * 根据手机的长度像素进行单位转化
     *
     * @param pxValue：需要转化的数值
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率dp 单位转换为px像素
     */
    public int dip2px(Context context, float dpValue) {
        // Multiplies dp by the screen density and rounds half up. At density 2.75, 18dp gives
        // (int) 50.0, which is 50px. Negative inputs are truncated toward zero after the +0.5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the theme-aware getColor(int, Theme) with a null theme on API 23 and later, and the
     * single-argument form before that.
     */
    private int getColorSafety(int ResId) {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(ResId, null);
        } else {
            color = getResources().getColor(ResId);
        }
        return color;
    }

    /**
     * Keeps one dialog for the activity's lifetime and shows it again for each request. onDestroy
     * cancels it.
     */
    private void showProcessDialog() {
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


    /**
     * Keeps the last year and month the calendar reported, ignoring MAX_VALUE arguments. The title
     * is updated only once both values are known.
     */
    private class dpTimeChangeListener implements DatePicker.OnCalendarDateChangeListener {

        @Override
        public void onTimeChange(int year, int month) {
            if (year != Integer.MAX_VALUE) {
                preyear = year;
            }
            if (month != Integer.MAX_VALUE) {
                premonth = month;
            }
            if (preyear != Integer.MAX_VALUE && premonth != Integer.MAX_VALUE) {
                setCenterTitle("课程表 " + preyear + "年" + premonth + "月");
            }
        }
    }

    /**
     * Normalises the picked date by parsing and reformatting it with the DateUtils format. On a
     * parse failure the raw string is kept and a toast is shown. The day screen opens only when
     * the result exactly equals one of the server's class dates, so both sides must use the same
     * text format.
     */
    private class dpPickListener implements DatePicker.OnDatePickedListener {

        @Override
        public void onDatePicked(String date) {
            DateUtils dateUtils = new DateUtils();
            int result = dateUtils.setSplitSign(date);
            if (result == 0) {
                toast(R.string.schedule_initerror);
            } else {
                sdf = dateUtils.getSimpleDateFormat();
                try {
                    date = sdf.format(sdf.parse(date));
                } catch (ParseException e) {
                    toast("日期格式错误");
                }

                if (mlistdate.contains(date)) {
                    startActivity(new Intent(TeacherMonthScheduleActivity.this, TeacherDayScheduleActivity.class).putExtra("ClassDate", date));
                }
            }

        }
    }

    /**
     * 得到月课表，获取的信息有： 时间范围内的有课的数据
     */
    private void getMonthInfo(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.teacherGetMonthInfo(params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                getMonthInfoDataParse(string);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                errorView();
                tv_schedule_teachermonth.setText(R.string.network_timeout);
            }
        });
    }

    /**
     * 得到月课表的数据之后，进行解析
     */
    private void getMonthInfoDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            String startdate = "";
            String enddate = "";
            try {
                // Fresh lists replace the old ones before parsing, so a failed parse never leaves
                // a previous term's dates clickable in dpPickListener.
                mlistdate = new ArrayList<>();
                mlistcount = new ArrayList<>();
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                //网络请求成功--->进行数据获取
                if (error == 0) {
                    object = object.get("data").getAsJsonObject();
                    //开始日期
                    startdate = object.get("termStartDate").getAsString();
                    //结束日期
                    enddate = object.get("termEndDate").getAsString();
                    if (object.get("isUpdatePower") != null) {
                        // Copies the optional isUpdatePower value into shared Schedule state,
                        // where other screens can read it.
                        Schedule.isUpdatePower = object.get("isUpdatePower").getAsInt();
                    }
                    mdata = WebApiUtil.getArrayList(object.get("itemCount").toString(), TeacherMonthInfo.class);
                    // An empty item list gives the no-data state instead of an empty calendar.
                    if (mdata.size() <= 0) {//进行错误页面置空
                        if (proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        noDataView();
                        tv_schedule_teachermonth.setText("暂无月课表数据");
                    } else {
                        mlistdate.clear();
                        mlistcount.clear();
                        for (TeacherMonthInfo item : mdata) {
                            mlistdate.add(item.getClassDate());
                            mlistcount.add(item.getCountSchedule());
                        }
                        Calendar calendar = Calendar.getInstance();
                        Date currentDate = calendar.getTime();
                        // Both bounds start at the current time. If the term dates fail to parse,
                        // the range check below finds today inside the term and the calendar stays
                        // on the current month.
                        Date NetDate = currentDate;
                        Date EndDate = currentDate;
                        try {
                            // This parse uses whatever formatter sdf holds at the moment, which is
                            // yyyy-MM-dd unless initTopView or dpPickListener has replaced it.
                            NetDate = sdf.parse(startdate);//获取网络的日期参数
                            EndDate = sdf.parse(enddate);//获取网络的日期参数
                            calendar.setTime(NetDate);//设置日历日期
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // When today falls outside the term, the calendar jumps to the term's
                        // first month. Characters 0 to 3 give the year and 5 to 6 the month, so a
                        // yyyy-MM-dd value with month "09" becomes 9.
                        if (currentDate.before(NetDate) || currentDate.after(EndDate)) {//当前时间在学期开始和结束时间之外
                            cndp_schedule_teacher_monther_course.setDate(Integer.valueOf(startdate.substring(0, 4)),
                                    Integer.valueOf(startdate.substring(5, 7)));
                        }
                        //数据解析完成后，先显示盒子，再进行加载
                        normalView();
                        // Limits calendar paging to the term. The argument order is start year,
                        // end year, start month, end month, all cut from yyyy-MM-dd strings.
                        cndp_schedule_teacher_monther_course.setTimeLimit(Integer.valueOf(startdate.substring(0, 4)),
                                Integer.valueOf(enddate.substring(0, 4)), Integer.valueOf(startdate.substring(5, 7)), Integer.valueOf(enddate.substring(5, 7)));
                        // Puts each class date's count on the calendar as a top-left decoration,
                        // pairing the two lists by index.
                        DPCManager.getInstance().setDecorTL(mlistdate, mlistcount);
                    }
                } else {
                    noDataView();
                    tv_schedule_teachermonth.setText(R.string.schedule_getdatafailed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                noDataView();
                tv_schedule_teachermonth.setText(R.string.data_parse_error);
            }
        } else {
            errorView();
            tv_schedule_teachermonth.setText(R.string.network_timeout);
        }
    }

    /**
     * 初始化周课表信息
     *
     * @param params：存放的参数为：学校id,用户id
     */
    private void initWeekInfo(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.teacherWeekInit(params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                initWeekInfoDataParse(string);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                initWeekInfoDataParse(null);
            }
        });
    }

    /**
     * 周课表之固定数据解析
     */
    private void initWeekInfoDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                //网络请求成功--->进行数据获取
                if (error == 0) {
                    object = object.get("data").getAsJsonObject();
                    try {
                        // If nowWeekNO does not parse, currentWeekNum keeps its previous value (0
                        // at first), and the title and preweekNum use that value.
                        currentWeekNum = Integer.valueOf(object.get("nowWeekNO").getAsString());
                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, "转化int类型失败");
                    }

                    //周课表页面标题
                    setCenterTitle("课程表 第" + currentWeekNum + "周");
                    preweekNum = currentWeekNum;
                    //周最大值
                    weekTotalCount = object.get("countWeek").getAsInt();
                    // The total week count drives both rows and the number of entries in the
                    // chooser popup.
                    initRows(weekTotalCount);
                    courseinfolist = GsonUtil.jsonToList(object.get("itemClassHour").toString(), StudentCourseInfoLeftBean.class);
                    String startdate = object.get("startDate").getAsString();
                    //存放周的数据
                    ArrayList<TeacherCenterBean> tmplist = GsonUtil.jsonToList(object.get("itemSchedule").toString(), TeacherCenterBean.class);
                    if (!TextUtils.isEmpty(startdate) && courseinfolist != null && courseinfolist.size() > 0) {
                        //初始化left 和 top
                        initLeftView(startdate);
                        initTopView(startdate);

                        // With no lessons the header and period column stay visible, and only the
                        // inner no-data text appears.
                        if (tmplist.size() <= 0) {//进行错误页面置空
                            if (proDialog.isShowing()) {
                                proDialog.cancel();
                            }
                            weekNoDataView();
                            setReloadText(tv_include_top_nodata, R.string.schedule_week_nodata, R.string.onclick_to_reload_data);
                            tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                        } else {
                            weekNormalView();
                            // mweekdata is cleared and refilled rather than replaced, and
                            // createMiddleItem runs right after, so the grid cells and their click
                            // indexes always match the list.
                            mweekdata.clear();
                            mweekdata.addAll(tmplist);
                            createMiddleItem();
                        }
                    } else {
                        // A missing start date or period list means no frame can be drawn, so the
                        // frame-level message is used.
                        weekAllNoDataView();
                        setReloadText(tv_schedule_teacherweek_top_nodata, R.string.schedule_week_nodata, R.string.onclick_to_reload_data, false);
                        if (proDialog.isShowing()) {
                            proDialog.dismiss();
                        }
                    }
                } else {
                    weekAllNoDataView();
                    setReloadText(tv_schedule_teacherweek_top_nodata, R.string.schedule_getdatafailed, R.string.onclick_to_reload_data, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                weekAllNoDataView();
                setReloadText(tv_schedule_teacherweek_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data, false);
            }
        } else {
            weekAllErrorView();
            setReloadText(tv_schedule_teacherweek_top_nodata, R.string.network_timeout, R.string.onclick_to_reload_data, false);
        }
    }

    /**
     * 周课表之变动数据请求:
     * 跳转周初始化
     *
     * @param params ：存放的参数为：学校id,用户id,周数
     */
    private void weekSwitch(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.teacherWeekSwitch(params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                weekSwitchDataParse(string);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                weekSwitchDataParse(null);
            }
        });
    }

    /**
     * 周课表之变动数据解析
     */
    private void weekSwitchDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                //网络请求成功--->进行数据获取
                if (error == 0) {
                    object = object.get("data").getAsJsonObject();
                    courseinfolist = GsonUtil.jsonToList(object.get("itemClassHour").toString(), StudentCourseInfoLeftBean.class);
                    String startdate = object.get("startDate").getAsString();

                    initLeftView(startdate);
                    initTopView(startdate);
                    //周的数据解析
                    ArrayList<TeacherCenterBean> tmplist = GsonUtil.jsonToList(object.get("itemSchedule").toString(), TeacherCenterBean.class);
                    if (tmplist.size() <= 0) {//进行错误页面置空
                        weekNoDataView();
                        setReloadText(tv_include_top_nodata, R.string.schedule_week_nodata, R.string.onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                    } else {
                        weekNormalView();
                        mweekdata.clear();
                        mweekdata.addAll(tmplist);
                        createMiddleItem();
                    }
                } else {
                    weekNoDataView();
                    setReloadText(tv_include_top_nodata, R.string.schedule_getdatafailed, R.string.onclick_to_reload_data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                weekNoDataView();
                setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
            }
        } else {
            weekErrorView();
            setReloadText(tv_include_top_nodata, R.string.network_timeout, R.string.onclick_to_reload_data);
        }
    }

    // 月、周课表切换动画结束后切换页面
    private Animation.AnimationListener listener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (ll_schedule_teacher_monthpage.isShown()) {
                ll_schedule_teacher_monthpage.setAnimation(null);
                ll_schedule_teacher_monthpage.setVisibility(View.GONE);
                ll_schedule_teacher_weekpage.setVisibility(View.VISIBLE);
                ll_schedule_teacher_weekpage.startAnimation(saafter);
                //若是处于周课表中，则需要设置中间图片按钮可见
                //设置中间的点击事件可生效
                setCenterImgVisible(View.VISIBLE);
                setCenterEvent(TeacherMonthScheduleActivity.this);
            } else if (ll_schedule_teacher_weekpage.isShown()) {
                ll_schedule_teacher_weekpage.setAnimation(null);
                ll_schedule_teacher_weekpage.setVisibility(View.GONE);
                ll_schedule_teacher_monthpage.setVisibility(View.VISIBLE);
                ll_schedule_teacher_monthpage.startAnimation(saafter);
                // On the month page the center image is hidden and its click handler removed, so
                // the week chooser cannot open there.
                setCenterImgVisible(View.GONE);
                //中间图标点击事件失效
                setCenterEvent(null);
                //------------------------设置标题------------------------
                if (preyear != Integer.MAX_VALUE || premonth != Integer.MAX_VALUE) {
                    setCenterTitle("课程表 " + preyear + "年" + premonth + "月");
                }
                //----------------------月课表---------------------------
                if (isMonthHaveData) {
                    cndp_schedule_teacher_monther_course.setVisibility(View.VISIBLE);
                    tv_schedule_teachermonth.setVisibility(View.GONE);
                } else {
                    cndp_schedule_teacher_monther_course.setVisibility(View.GONE);
                    tv_schedule_teachermonth.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

}
