/*
 * Shows one week of the signed-in user's timetable as a grid. A header row holds seven dates, a
 * left bar numbers the class periods, and each lesson is placed as a cell by weekday column and
 * period row. onCreate copies the user identity and base address into Schedule's static fields,
 * then reloadInit sends the init request. That response sets the current week, the week count and
 * the period list, then draws the grid. Picking a week in the popup, or returning from the detail
 * screen (request code 4), calls reloadWeek, whose switch-week response redraws the same views.
 * Both paths share courseinfolist (period order gives the row), mweekdata (lessons indexed by cell
 * click listeners), preweekNum and currentWeekNum.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.WeekChoosePopGridViewAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.api.TeacherScheduleLoader;
import com.zenreren.cpbase.schedule.teacherschedule.bean.InitWeekBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.WeekChooseBean;
import com.zenreren.cpbase.schedule.teacherschedule.view.ScheduleCellView;
import com.zenreren.cpbase.schedule.utils.common.DateUtils;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.schedule.view.ScheduleStudentWeekTopView;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.DimensionUtils;
import com.zenreren.cpbase.utils.LogUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WindowUtil;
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

/**
 * Extends ScheduleTeacherBaseActivity, from which it inherits toolbar, the title and click
 * setters, toast, setReloadText, enableClicked and the drawables used by the state views. The
 * activity is its own click listener for the toolbar's left image and right week label.
 */
public class TeacherWeekScheduleActivity extends ScheduleTeacherBaseActivity implements View.OnClickListener {
    /**
     * ButterKnife binds these in onCreate, but only when the user and school IDs are present;
     * otherwise they stay null and no request is sent.
     */
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.ll_schedule_teacher_week_leftbar)
    LinearLayout llScheduleTeacherWeekLeftbar;
    @BindView(R.id.ll_schedule_teacher_week_tops)
    LinearLayout llScheduleTeacherWeekTops;
    @BindView(R.id.rl_schedule_teacher_week_middle)
    RelativeLayout rlScheduleTeacherWeekMiddle;
    @BindView(R.id.tv_schedule_teacherweek_top_nodata)
    TextView tvScheduleTeacherweekTopNodata;
    @BindView(R.id.rl_schedule_teacherweek_top_nodata)
    RelativeLayout rlScheduleTeacherweekTopNodata;
    /**
     * Read from the launching intent; when true, the left toolbar icon becomes a back image.
     */
    private boolean isFromOther;
    /**
     * Optional intent extra; a null value is replaced by "" before it is sent as the third request
     * parameter.
     */
    private String CourseClassID;
    /**
     * Integer.MAX_VALUE means no week has been chosen yet. It is set to the current week on
     * every init response, then to whatever is picked in the popup. The value is 1-based.
     */
    private int preweekNum = Integer.MAX_VALUE;
    /**
     * Week count from the init response. While it is 0, showChooseWeek shows a toast instead of
     * the popup.
     */
    private int weekTotalCount = 0;
    /**
     * 1-based week the server reports as the current one; Integer.MAX_VALUE until the first
     * successful init.
     */
    private int currentWeekNum = Integer.MAX_VALUE;
    private SimpleDateFormat sdf;
    /**
     * Class periods of the latest response. Their list order gives each lesson's row index, and
     * their count sets the number of rows and horizontal grid lines.
     */
    private List<InitWeekBean.DataBean.ItemClassHourBean> courseinfolist;
    /**
     * Lessons of the shown week. The list is cleared and refilled in place, so the indexes held by
     * courseClick listeners point into it.
     */
    private List<InitWeekBean.DataBean.ItemScheduleBean> mweekdata;
    /**
     * One entry per week, where index = week number - 1. It is built the first time the popup
     * opens and stays null before that.
     */
    private List<WeekChooseBean> mWeekChooseData;
    /**
     * Formatted dates of the seven header days, rebuilt by each initTopView call.
     */
    private List<String> mlistTopDate;
    /**
     * Weekday labels from a resource array. initTopView reads indexes 0 to 6, so the array needs
     * at least seven entries.
     */
    private String[] weekarrayinfo;
    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PopupWindow mPwWeekChoose;
    private GridView gridView;
    private WeekChoosePopGridViewAdapter gridViewAdapter;

    /**
     * Width in px of one day column: screen width minus the 25dp left bar, divided by 7 with
     * integer division. Example: 1080px wide with 25dp = 75px gives (1080 - 75) / 7 = 143.
     */
    private int cellwid;
    private int screenwid;
    private int screenhei;
    /**
     * Created on the first showProcessDialog call and reused afterwards.
     */
    private ProDialog proDialog;
    private int[] rows;
    /**
     * Toolbar week label, found in initActionBar. It shows the chosen week and anchors the week
     * popup.
     */
    private TextView tvRightWeekChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_teacher_week);
        // Intent extras are read before the identity check, so initActionBar and reloadInit can
        // use them.
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        CourseClassID = getIntent().getStringExtra("CourseClassID");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }
        // Schedule's static fields are filled from CurrentUser before validation, so they are set
        // even when the check below fails.
        Schedule.SchoolID = CurrentUser.SchoolID;
        Schedule.userid = CurrentUser.UserID;
        Schedule.token = CurrentUser.Token;
        AddressOperater addressOperater = new AddressOperater(this);
        Schedule.addreess = addressOperater.getBaseAddress();
        // With an empty user or school ID, only a toast appears. initData must run before
        // reloadInit because the response handlers use cellwid and call clear on mweekdata.
        if (TextUtils.isEmpty(Schedule.userid) || TextUtils.isEmpty(Schedule.SchoolID)) {
            ToastUtil.toast(getApplicationContext(), "参数有误");
        } else {
            unbinder = ButterKnife.bind(this);
            initActionBar();
            initData();
            reloadInit();
        }
    }

    /**
     * 初始化加载数据
     */
    private void reloadInit() {
        // Also reached from includeOnClickReLoadData. The parameters go to
        // NetParamsUtils.getRequestPm in the order school, user, course class.
        if (TextUtils.isEmpty(Schedule.SchoolID) || TextUtils.isEmpty(Schedule.userid)) {
            ToastUtil.toast(getApplicationContext(), "参数有误，无法初始化");
        } else {
            if (TextUtils.isEmpty(CourseClassID)) {
                CourseClassID = "";
            }
            String[] param = new String[]{Schedule.SchoolID, Schedule.userid, CourseClassID};
            String strparams = NetParamsUtils.getRequestPm(param);
            initWeekInfo(strparams);
        }

    }


    /**
     * @param weekNum 周切换
     */
    private void reloadWeek(int weekNum) {
        // Reads the identity from CurrentUser directly, while reloadInit uses the copies in
        // Schedule. The 1-based week number is appended as the fourth parameter in decimal.
        if (TextUtils.isEmpty(CourseClassID)) {
            CourseClassID = "";
        }
        String[] arrayParam = new String[]{CurrentUser.SchoolID,
                CurrentUser.UserID,
                CourseClassID,
                weekNum + ""};
        String params = NetParamsUtils.getRequestPm(arrayParam);
        weekSwitch(params);
    }


    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        // User type 3 gets the children's-timetable title; types 1, 2 and every other type get the
        // personal title.
        switch (CurrentUser.UserType) {
            case 1:
            case 2:
                setCenterTitle("我的课表");
                break;
            case 3:
                setCenterTitle("子女课表");
                break;
            default:
                setCenterTitle("我的课表");
                break;
        }
        setLeftEvent(this);
        setRightEvent(this);
        setRightTvVisible(View.VISIBLE);
        if (isFromOther) {
            setLeftImageView(R.drawable.real_back);
        }
        // The label starts as "week one" and is replaced with the current week once init succeeds.
        tvRightWeekChoose = (TextView) toolbar.findViewById(R.id.tv_schedule_ActionBarRight);
        setRightTvText("第一周");

    }

    /**
     * 初始化Activity数据
     */
    private void initData() {
        mweekdata = new ArrayList<>();
        mlistTopDate = new ArrayList<String>();
        weekarrayinfo = getResources().getStringArray(R.array.schedule_student_weekinfoarray);
        // Metrics of the default display are read once here. The width feeds cellwid, and the
        // height sizes the week popup.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwid = dm.widthPixels;
        screenhei = dm.heightPixels;
        cellwid = (screenwid - DimensionUtils.dip2px(this, 25)) / 7;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests, so their callbacks no longer run against the views
        // after destroy.
        disposables.dispose();
        if (null != unbinder)
            unbinder.unbind();
    }

    /**
     * @param startTime 获得开始时间，
     *                  1，初始化月
     *                  2，获得具体的日期信息
     */
    private void initTopView(String startTime) {
        // Old header cells and dates are removed first, so each response redraws the header from
        // scratch.
        llScheduleTeacherWeekTops.removeAllViews();
        if (mlistTopDate != null && mlistTopDate.size() > 0)
            mlistTopDate.clear();
        //月份信息
        String s = StringUtils.safeSubString(startTime, 0, 10);
        //过程中的日历
        Calendar calendar = Calendar.getInstance();
        // 当天的日历,用于比较高亮显示
        Calendar currentTime = Calendar.getInstance();
        DateUtils dateUtils = new DateUtils();
        // DateUtils decides the date pattern from the first ten characters; a result of 0 is
        // treated as an unparsable start date and shows the init error.
        int result = dateUtils.setSplitSign(s);
        if (result == 0) {
            toast(R.string.schedule_initerror);
        } else {
            sdf = dateUtils.getSimpleDateFormat();
            Date date;
            try {
                date = sdf.parse(s);
                calendar.setTime(date);//日历设置完毕
                // Formatting and reparsing today through the same pattern drops whatever the
                // pattern lacks. Today therefore compares equal to a header day parsed the same
                // way only on the matching date.
                currentTime.setTime(sdf.parse(sdf.format(currentTime.getTime())));
            } catch (ParseException e) {
                toast(R.string.schedule_initerror);
                e.printStackTrace();
                return;
            }
            TextView tv = new TextView(this);
            // Calendar months are zero-based, hence + 1. The label shows the month of the first
            // header day only.
            tv.setText((calendar.get(Calendar.MONTH) + 1) + "月");
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(10);
            tv.setTextColor(getResources().getColor(android.R.color.white));
            // The 25dp width matches the left bar that cellwid subtracts, and the 45dp height
            // matches the day cells.
            tv.setLayoutParams(new LinearLayout.LayoutParams(DimensionUtils.dip2px(TeacherWeekScheduleActivity.this, 25), DimensionUtils.dip2px(TeacherWeekScheduleActivity.this, 45)));
            llScheduleTeacherWeekTops.addView(tv);
            // Seven consecutive days from the start date. Calendar.add rolls months and years
            // over, and each day's formatted date is kept in mlistTopDate.
            for (int i = 0; i < 7; i++) {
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
     * Each day cell is one column wide (cellwid) and 45dp high, with isToday passed on to
     * highlight both the weekday and the day number.
     */
    private View createTopItemView(int dayNum, String weekname, boolean isToday) {
        ScheduleStudentWeekTopView sswtv = new ScheduleStudentWeekTopView(TeacherWeekScheduleActivity.this);
        int hei = DimensionUtils.dip2px(this, 45);
        sswtv.setLayoutParams(new LinearLayout.LayoutParams(cellwid, hei));
        sswtv.setWeekNum(weekname, isToday);
        sswtv.setDayNum(dayNum, isToday);
        return sswtv;
    }


    private void initLeftView(String datestr) {
        // Adds two children per period: an 84dp numbered label and a 1dp divider. That makes each
        // row 85dp, the same step createMiddleItem uses for cells and lines.
        llScheduleTeacherWeekLeftbar.removeAllViews();
        for (int i = 0; i < courseinfolist.size(); i++) {
            llScheduleTeacherWeekLeftbar.addView(createLeftTextView((i + 1) + ""));
            llScheduleTeacherWeekLeftbar.addView(createLeftBottomView());
        }
    }

    private View createLeftBottomView() {
        View view = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtils.dip2px(this, 25), DimensionUtils.dip2px(this, 1));
        view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
        view.setLayoutParams(lp);
        return view;
    }


    private TextView createLeftTextView(String num) {
        return createLeftTextView(num, false);
    }


    /**
     * The label is 18dp wide; the isMonth flag switches to an 8dp, small-text label.
     */
    private TextView createLeftTextView(String num, boolean isMonth) {
        TextView tv = new TextView(this);
        int hei = DimensionUtils.dip2px(this, 84);
        if (isMonth) {
            hei = DimensionUtils.dip2px(this, 8);
            tv.setTextSize(8);
        } else {
            tv.setTextSize(14);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getColorSafety(R.color.color_6D6D6D));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtils.dip2px(this, 18), hei);
        tv.setLayoutParams(lp);
        tv.setText(num);
        return tv;
    }


    /**
     * API 23+ uses the theme-aware overload with a null theme; older versions use the
     * single-argument form.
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
     * 根据数据的返回结果区分列
     * 通过课节匹配数据所在的行
     * 一行一行创建view
     */
    private void createMiddleItem() {
        // The middle area is cleared first, so lessons and grid lines of a previous week do not
        // stay on screen.
        rlScheduleTeacherWeekMiddle.removeAllViews();
        for (int i = 0; i < mweekdata.size(); i++) {
            int row = 0;
            int column = 0;
            try {
                // Weekday is 1-based, so 1 is the first header column. getRowNum returns the
                // 0-based period row, or Integer.MAX_VALUE when the period is unknown, and such
                // lessons are skipped below.
                column = Integer.valueOf(mweekdata.get(i).getNowWeekday());// 是第几天
                row = getRowNum(mweekdata.get(i).getNowClassHourNO());//是第几大节
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.e("cloud", e.getMessage());
            }
            // A cell is 1dp narrower than its column and 84dp high inside an 85dp row, so the grid
            // lines stay visible around it.
            int wid = cellwid - DimensionUtils.dip2px(TeacherWeekScheduleActivity.this, 1);
            int hei = DimensionUtils.dip2px(this, 84);
            if ((row >= 0) && (row != Integer.MAX_VALUE)) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(wid, hei);
                int oneDp = DimensionUtils.dip2px(this, 1);
                // Example with cellwid 143 and 1dp = 3px: weekday 3, row 2 gives left = 2 * 143 +
                // 3 = 289 and top = 2 * 255 + 3 = 513.
                int margin_left = (column - 1) * cellwid + oneDp;
                int rowHeight = DimensionUtils.dip2px(this, 85);
                int hei_gap = DimensionUtils.dip2px(this, 1);
                int margin_top = row * rowHeight + hei_gap;

                rlp.setMargins(margin_left, margin_top, oneDp, 0);
                ScheduleCellView ctv = new ScheduleCellView(this);
                ctv.setBg(getCellBg(mweekdata.get(i).getScheduleType(), mweekdata.get(i).getIsChange(), mweekdata.get(i).getNowClassDate()));
                // Environment types 3 and 4 show the subject name; every other type shows the
                // course name.
                if (Constant.EnvironmentType == 3 || Constant.EnvironmentType == 4) {
                    ctv.setContent(mweekdata.get(i).getSubjectName(),
                            mweekdata.get(i).getNowClassRoomName(),
                            mweekdata.get(i).getNowTeacherName());
                } else {
                    ctv.setContent(mweekdata.get(i).getCourseName(),
                            mweekdata.get(i).getNowClassRoomName(),
                            mweekdata.get(i).getNowTeacherName());
                }
                ctv.setLayoutParams(rlp);
                rlScheduleTeacherWeekMiddle.addView(ctv);
                // The listener keeps index i into mweekdata, so that list has to stay in the same
                // order while these cells are shown.
                ctv.setOnClickListener(new courseClick(i));
            }
        }

        // One horizontal line per period at the bottom of each 85dp row (i * 85 - 1 dp from the
        // top), spanning all seven columns.
        for (int i = 1; i <= courseinfolist.size(); i++) {
            RelativeLayout.LayoutParams rlpview = new RelativeLayout.LayoutParams(cellwid * 7, DimensionUtils.dip2px(this, 0.5f));
            rlpview.setMargins(0, DimensionUtils.dip2px(TeacherWeekScheduleActivity.this, i * 85 - 1), 0, 0);
            View view = new View(this);
            view.setLayoutParams(rlpview);
            view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
            rlScheduleTeacherWeekMiddle.addView(view);
        }

        // One vertical line at the left edge of each of the seven columns, as tall as all period
        // rows together.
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
     * Opens the detail screen for the lesson at its stored index, passing its date, period number,
     * schedule ID, the shown week and the current week. The result comes back under request code
     * 4, which onActivityResult uses to reload.
     */
    private class courseClick implements View.OnClickListener {

        private int position = Integer.MAX_VALUE;

        public courseClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Rejects an index that no longer fits mweekdata, which can happen after the list is
            // refilled with fewer lessons.
            if (position == Integer.MAX_VALUE || position < 0 || position >= mweekdata.size()) {
                toast("无效点击范围");
            } else {
                if (position != Integer.MAX_VALUE) {
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), TeacherWeekScheduleDetailActivity.class);
                    intent.putExtra("ClassDate", mweekdata.get(position).getNowClassDate());
                    intent.putExtra("ClassHourNO", mweekdata.get(position).getNowClassHourNO());
                    intent.putExtra("ScheduleID", mweekdata.get(position).getScheduleID());
                    intent.putExtra("WeekNo", preweekNum);
                    intent.putExtra("CurrentWeekNo", currentWeekNum);
                    // True only when the shown week is the current week or the next one. Example:
                    // with current week 5, shown week 6 gives 1, so true; week 7 gives 2 and week
                    // 4 gives -1, so both are false.
                    intent.putExtra("WithInTwoWeek", (preweekNum - currentWeekNum < 2) && (preweekNum - currentWeekNum >= 0));
                    startActivityForResult(intent, 4);
                }
            }
        }
    }

    private Spanned getCellDesc(String CourseName, String ClassRoomName, String TeacherName) {
        Spanned spanned;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(CourseName)) {
            if (CourseName.length() > 2) {
                sb.append(CourseName.substring(0, 2).toString()).append("\n");
                if (CourseName.length() > 4) {
                    sb.append(CourseName.substring(2, 4).toString()).append("...").append("\n");
                } else {
                    sb.append(CourseName.substring(2, CourseName.length()).toString()).append("...").append("\n");
                }
            }
            if (CourseName.length() <= 2) {
                sb.append(CourseName).append("\n");
            }
        }
        String s = sb.toString();
        sb.delete(0, sb.toString().length());

        if (!TextUtils.isEmpty(ClassRoomName)) {
            if (ClassRoomName.length() > 3) {
                sb.append(ClassRoomName.substring(0, 3).toString()).append("\n");
                if (ClassRoomName.length() > 6) {
                    sb.append(ClassRoomName.substring(3, 6).toString()).append("...").append("\n");
                } else {
                    sb.append(ClassRoomName.substring(3, ClassRoomName.length()).toString()).append("...").append("\n");
                }
            }
            if (ClassRoomName.length() <= 3) {
                sb.append(ClassRoomName).append("\n").append(" ");
            }
        }
        String s1 = "<font color='gray'><small>" + sb.toString() + "</small></font>";
        sb.delete(0, sb.toString().length());

        if (!TextUtils.isEmpty(TeacherName)) {
            if (TeacherName.length() > 3) {
                sb.append(TeacherName.substring(0, 3).toString());
                if (TeacherName.length() > 6) {
                    sb.append(TeacherName.substring(3, 6).toString()).append("...");
                } else {
                    sb.append(TeacherName.substring(3, TeacherName.length()).toString()).append("...");
                }
            }
            if (TeacherName.length() <= 3) {
                sb.append(TeacherName).append("\n");
            }
        }
        String s2 = "<font color='gray'><small>" + sb.toString() + "</small></font>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(s + s1 + s2, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(s + s1 + s2);
        }
        return spanned;
    }

    /**
     * Type 2 or 3 gives green, or blue when isChange is 1 (rescheduled); every other type gives
     * grey regardless of isChange.
     */
    private int getCellBg(String statue, String isChange, String strdate) {
        int color = Color.parseColor("#D1D1D1");
        int type = StringUtils.safeStringToInt(statue);
        int changed = StringUtils.safeStringToInt(isChange);
        if (type == 2 || type == 3) {
            if (changed == 1) {//已经调课
                color = Color.parseColor("#73B1E6");
            } else {
                color = Color.parseColor("#C8E3AB");
            }
        }
        return color;
    }

    /**
     * Linear search by string equality that returns the first matching period's index. It returns
     * Integer.MAX_VALUE for an empty number, an empty or null period list, or no match.
     */
    private int getRowNum(String classHourNo) {
        int result = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(classHourNo) && (courseinfolist != null && courseinfolist.size() > 0)) {
            for (int i = 0; i < courseinfolist.size(); i++) {
                if (classHourNo.equals(courseinfolist.get(i).getClassHourNO())) {
                    return i;
                }
            }
        }
        return result;
    }

    public void includeOnClickReLoadData(View view) {
        // Reruns the full init, including week and period data, only while the inherited
        // enableClicked flag is set.
        if (enableClicked) {//有效的点击
            reloadInit();
        }
    }


    /**
     * 展示周次选择控件
     */
    private void showChooseWeek() {
        //先判断是否有数据，如果没有数据直接给与提示，不再显示弹出框
        if (weekTotalCount == 0) {
            ToastUtil.toast(getApplicationContext(), "无筛选数据");
        } else {
            // The popup is built once, on first open, and reused after that; later init responses
            // only move its selection.
            int[] loc = new int[2];
            tvRightWeekChoose.getLocationOnScreen(loc);
            LinearLayout ll;
            if (null == mPwWeekChoose) {
                ll = createLL();
                gridView = (GridView) ll.getChildAt(0);
                gridView.setBackgroundColor(Color.WHITE);
                mWeekChooseData = new ArrayList<WeekChooseBean>();
                WeekChooseBean weekChooseBean;
                // Lists weeks 1 to weekTotalCount, with the current week both selected and flagged
                // as current.
                for (int i = 1; i <= weekTotalCount; i++) {
                    if (i == currentWeekNum) {
                        weekChooseBean = new WeekChooseBean(i, true);
                        weekChooseBean.setCurrentWeek(true);
                    } else {
                        weekChooseBean = new WeekChooseBean(i);
                    }
                    mWeekChooseData.add(weekChooseBean);

                }
                gridViewAdapter = new WeekChoosePopGridViewAdapter(TeacherWeekScheduleActivity.this, mWeekChooseData);
                gridView.setAdapter(gridViewAdapter);
                gridView.setOnItemClickListener(weekItemOnClick);
                // The popup height fills the screen below the label, and it is shown right under
                // it. Example: screen 1920, label top 60, label height 120 gives height 1740 at y
                // 180.
                mPwWeekChoose = WindowUtil.createWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, screenhei - tvRightWeekChoose.getHeight() - loc[1]);
            }
            mPwWeekChoose.showAtLocation(tvRightWeekChoose, Gravity.TOP, 0, loc[1] + tvRightWeekChoose.getHeight());
        }

    }

    /**
     * The grid position is 0-based, so the week number is position + 1. The old selection is
     * cleared through preweekNum - 1, so preweekNum must stay between 1 and the list size whenever
     * it is not Integer.MAX_VALUE.
     */
    private AdapterView.OnItemClickListener weekItemOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (preweekNum != Integer.MAX_VALUE) {
                mWeekChooseData.get(preweekNum - 1).setSelected(false);
            }
            preweekNum = position + 1;
            mWeekChooseData.get(position).setSelected(true);
            gridViewAdapter.notifyDataSetChanged();
            if ((null != mPwWeekChoose) && mPwWeekChoose.isShowing()) {
                mPwWeekChoose.dismiss();
            }
            reloadWeek(position + 1);
            // The label changes at once, before the switch-week response arrives.
            tvRightWeekChoose.setText("第" + (position + 1) + "周");
        }
    };

    /**
     * Builds a gray backdrop holding a five-column week grid. A tap on the backdrop dismisses the
     * popup.
     */
    private LinearLayout createLL() {
        LinearLayout layout;
        if (tvRightWeekChoose != null) {
            layout = new LinearLayout(this);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(getColorSafety(R.color.color_7FB2B2B2));
            GridView gridView = new GridView(this);
            gridView.setNumColumns(5);
            layout.addView(gridView);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mPwWeekChoose) {
                        mPwWeekChoose.dismiss();
                    }
                }
            });
        } else {
            layout = null;
        }
        return layout;
    }

    private void initRows(int totalCount) {
        rows = new int[totalCount];
        for (int i = 0; i < totalCount; i++) {
            rows[i] = i;
        }
    }

    /**
     * 该周无数据
     */
    private void weekNoDataView() {
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        // Per-week states use the included message area and leave the header and left bar as
        // drawn. The whole-schedule states below use the separate top message area instead.
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        rlScheduleTeacherWeekMiddle.setVisibility(View.GONE);
        rlScheduleTeacherweekTopNodata.setVisibility(View.GONE);
        tvScheduleTeacherweekTopNodata.setVisibility(View.GONE);
    }

    /**
     * 该周有数据,正确展示
     */
    private void weekNormalView() {
        rlIncludeTopNodata.setVisibility(View.GONE);
        tvIncludeTopNodata.setVisibility(View.GONE);
        rlScheduleTeacherweekTopNodata.setVisibility(View.GONE);
        tvScheduleTeacherweekTopNodata.setVisibility(View.GONE);
        rlScheduleTeacherWeekMiddle.setVisibility(View.VISIBLE);
    }

    /**
     * 该周网络请求接口错误
     */
    private void weekErrorView() {
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
        rlScheduleTeacherWeekMiddle.setVisibility(View.GONE);
        rlScheduleTeacherweekTopNodata.setVisibility(View.GONE);
        tvScheduleTeacherweekTopNodata.setVisibility(View.GONE);
    }

    /**
     * 所有周无数据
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
     * 周课表的网络出错提醒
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
    public void onClick(View view) {
        // The left image closes the screen, and the right label toggles the week popup.
        switch (view.getId()) {
            case R.id.iv_schedule_ActionBarLeft:
                this.finish();
                break;
            case R.id.tv_schedule_ActionBarRight://选择周显示
                if ((null == mPwWeekChoose) || (!mPwWeekChoose.isShowing())) {
                    showChooseWeek();
                } else {
                    mPwWeekChoose.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 4, including a cancel, reloads the chosen week, or the current
        // week if none was chosen.
        if (requestCode == 4) {
            if (preweekNum != Integer.MAX_VALUE) {
                reloadWeek(preweekNum);
            } else {
                reloadWeek(currentWeekNum);
            }
        }
    }

    private void showProcessDialog() {
        if (null == proDialog) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        if (null != proDialog && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    private final int REQUEST_CODE_FROM_WEEK = 6;

    /**
     * Each call builds a Retrofit instance for Schedule.addreess and adds the subscription to
     * disposables. On success, the dialog is dismissed after the response has been parsed and
     * drawn.
     */
    private void initWeekInfo(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        final TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        disposables.add(teacherScheduleLoader.initWeek(params).subscribe(new Consumer<InitWeekBean>() {
            @Override
            public void accept(InitWeekBean initStudentWeekBean) throws Exception {
                initWeekInfoDataParse(initStudentWeekBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request is logged and the error view with the reload text is shown.
                dismissProcessDialog();
                Log.e("Week", "cause by:" + throwable.toString());
                weekAllErrorView();
                setReloadText(tvScheduleTeacherweekTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data, false);
            }
        }));
    }


    private void initWeekInfoDataParse(InitWeekBean initStudentWeekBean) {
        if (null != initStudentWeekBean) {
            // The bean goes through ClassURLDecoderUtil.decode before any field is read; an error
            // value of 0 means success.
            ClassURLDecoderUtil.decode(initStudentWeekBean, "utf-8");
            int error = StringUtils.safeStringToInt(initStudentWeekBean.getError());
            if (error == 0) {
                Schedule.isUpdatePower = StringUtils.safeStringToInt(initStudentWeekBean.getData().getIsUpdatePower());
                currentWeekNum = StringUtils.safeStringToInt(initStudentWeekBean.getData().getNowWeekNO());
                tvRightWeekChoose.setText("第" + currentWeekNum + "周");
                // Every successful init sets the chosen week to the current week, matching the
                // label, and moves the popup selection to it.
                if (null != mWeekChooseData) {
                    for (int i = 0; i < mWeekChooseData.size(); i++) {
                        mWeekChooseData.get(i).setSelected(i == currentWeekNum - 1);
                    }
                    gridViewAdapter.notifyDataSetChanged();
                }
                preweekNum = currentWeekNum;
                weekTotalCount = initStudentWeekBean.getData().getCountWeek();
                initRows(weekTotalCount);
                Schedule.isUpdatePower = StringUtils.safeStringToInt(initStudentWeekBean.getData().getIsUpdatePower());
                courseinfolist = initStudentWeekBean.getData().getItemClassHour();
                String startdate = initStudentWeekBean.getData().getStartDate();
                // The grid needs both a start date and at least one period; otherwise the
                // whole-schedule empty state is shown.
                if (!TextUtils.isEmpty(startdate) && (courseinfolist != null && courseinfolist.size() > 0)) {
                    initLeftView(startdate);
                    initTopView(startdate);
                    List<InitWeekBean.DataBean.ItemScheduleBean> tmplist = initStudentWeekBean.getData().getItemSchedule();
                    // An empty lesson list shows the per-week empty message with its icon removed,
                    // while the header and left bar stay drawn.
                    if (tmplist.size() <= 0) {//当前周无数据
                        if (proDialog.isShowing()) proDialog.cancel();
                        weekNoDataView();
                        setReloadText(tvIncludeTopNodata, R.string.schedule_week_nodata, R.string.onclick_to_reload_data);
                        tvIncludeTopNodata.setCompoundDrawables(null, null, null, null);
                    } else {
                        weekNormalView();
                        mweekdata.clear();
                        mweekdata.addAll(tmplist);
                        createMiddleItem();
                    }
                } else {//没有周数据
                    weekAllNoDataView();
                    setReloadText(tvScheduleTeacherweekTopNodata, R.string.schedule_week_nodata, R.string.onclick_to_reload_data, false);
                    if (proDialog.isShowing())
                        proDialog.dismiss();
                }
            } else {
                // A nonzero error code shows the whole-schedule error message with a reload
                // prompt.
                weekAllErrorView();
                setReloadText(tvScheduleTeacherweekTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data, false);
            }
        }
    }

    /**
     * Same flow as initWeekInfo but uses the switch-week request. A failure only shows the
     * per-week error with a timeout text, keeping the header.
     */
    private void weekSwitch(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        final TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        disposables.add(teacherScheduleLoader.switchWeek(params).subscribe(new Consumer<InitWeekBean>() {
            @Override
            public void accept(InitWeekBean initWeekBean) throws Exception {
                weekSwitchDataParse(initWeekBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed week switch dismisses the dialog and shows the error view.
                dismissProcessDialog();
                weekErrorView();
                setReloadText(tvIncludeTopNodata, R.string.network_timeout, R.string.onclick_to_reload_data);
            }
        }));
    }


    private void weekSwitchDataParse(InitWeekBean initWeekBean) {
        if (null != initWeekBean) {
            ClassURLDecoderUtil.decode(initWeekBean, "utf-8");
            Log.e("weekswtich", "cause by:" + initWeekBean.toString());
            int error = StringUtils.safeStringToInt(initWeekBean.getError());
            if (error == 0) {
                // Unlike init, this leaves currentWeekNum, weekTotalCount and the popup data
                // unchanged and redraws only the periods, header and grid.
                courseinfolist = initWeekBean.getData().getItemClassHour();
                String startdate = initWeekBean.getData().getStartDate();
                initLeftView(startdate);
                initTopView(startdate);
                List<InitWeekBean.DataBean.ItemScheduleBean> tmplist = initWeekBean.getData().getItemSchedule();
                if (tmplist.size() <= 0) {
                    weekNoDataView();
                    setReloadText(tvIncludeTopNodata, R.string.schedule_week_nodata, R.string.onclick_to_reload_data);
                    tvIncludeTopNodata.setCompoundDrawables(null, null, null, null);
                } else {
                    weekNormalView();
                    mweekdata.clear();
                    mweekdata.addAll(tmplist);
                    createMiddleItem();
                }
            } else {
                // A nonzero error code shows the per-week error state instead of the
                // whole-schedule one.
                weekErrorView();
                setReloadText(tvIncludeTopNodata, R.string.network_timeout, R.string.onclick_to_reload_data);
            }
        }
    }

}
