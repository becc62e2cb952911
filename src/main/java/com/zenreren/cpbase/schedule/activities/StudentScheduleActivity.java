/*
 * Shows a student's weekly timetable as a grid, with one row per class hour, seven day columns, a
 * header of dates and a popup grid for choosing another week. onCreate copies the signed-in user
 * into Schedule's static fields and calls reloadInit, which may first fetch the school's
 * environment type and then requests the initial week. initWeekDataParse stores the current and
 * total week counts, builds the left column and the date header, and fills mdata before
 * createMiddleItem lays out the course cells. Choosing a week calls reloadWeek, whose reply goes
 * through switchWeekDataParse and the same builders. The 85 dp row pitch and the 25 dp left column
 * are shared by labels, cells and grid lines, so they must change together.
 */
package com.zenreren.cpbase.schedule.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.schedule.api.ScheduleStringLoader;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.bean.StudentCourseInfoCenterBean;
import com.zenreren.cpbase.schedule.bean.StudentCourseInfoLeftBean;
import com.zenreren.cpbase.schedule.teacherschedule.activities.ScheduleTeacherBaseActivity;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.WeekChoosePopGridViewAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.bean.WeekChooseBean;
import com.zenreren.cpbase.schedule.teacherschedule.view.ScheduleCellView;
import com.zenreren.cpbase.schedule.utils.common.DateUtils;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.schedule.view.ScheduleStudentWeekTopView;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.SysConfigInfoXmlBean;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.DimensionUtils;
import com.zenreren.cpbase.utils.GsonUtil;
import com.zenreren.cpbase.utils.LogUtil;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Retrofit;

public class StudentScheduleActivity extends ScheduleTeacherBaseActivity implements View.OnClickListener {

    private final String TAG = "StudentScheduleActivity";

    /**
     * 是否从外部程序跳转
     */
    private boolean isFromOther;

    /**
     * Courses of the displayed week, one entry per drawn cell; a cell's click listener holds its
     * index into this list, so each path that refills it also redraws the cells.
     */
    private ArrayList<StudentCourseInfoCenterBean> mdata;
    /**
     * Class-hour rows of the displayed week, in server order; a row's index here is the cell's row
     * in the grid and its label number minus one.
     */
    private ArrayList<StudentCourseInfoLeftBean> courseinfolist;
    private LinearLayout ll_schedule_student_week_leftbar, ll_schedule_student_week_tops;
    /**
     * Screen size in pixels, read once in init; screenhei bounds the height of the week popup.
     */
    private int screenwid, screenhei;
    //和每个Item 有关的参数
    private int cellwid;

    /**
     * Day names indexed 0..6 by column, used for the header and for detail titles; the array
     * resource needs at least seven entries.
     */
    private String[] weekarrayinfo;
    private SimpleDateFormat sdf;
    /**
     * Formatted dates of the seven displayed days, rebuilt by initTopView in the same format that
     * parsed the start date.
     */
    private List<String> mlistTopDate;

    /**
     * Optional class filter from the intent; reloadInit and reloadWeek replace null or empty with
     * "" so that the request always has three or four parameters.
     */
    private String CourseClassID;

    private RelativeLayout rl_schedule_student_week_middle;


    private RelativeLayout rl_schedule_stuweek_top_data;

    private TextView tv_schedule_stuweek_top_nodata;
    private TextView tv_include_top_nodata;
    private RelativeLayout rl_include_top_nodata;

    //*************** 数据加载对话框 ****************//
    private ProDialog proDialog;

    //****** popupwindow *************
    private int weekTotalCount = 0, currentWeekNum = 0;
    /**
     * Stays true until an initial reply arrives with a start date and at least one class hour;
     * includeOnClickReLoadData uses it to choose between redoing the initial load and reloading
     * the last chosen week.
     */
    private boolean isFirstDisplay = true;

    private TextView tvRightWeekChoose;

    private PopupWindow mPwWeekChoose;
    private GridView gridView;

    private WeekChoosePopGridViewAdapter gridViewAdapter;
    private List<WeekChooseBean> mWeekChooseData;
    /**
     * 1-based week that a reload retries; set from the server's current week and then from each
     * popup pick.
     */
    private int last_select_weeknum = 0;

    /**
     * 1-based number of the popup item currently marked selected; Integer.MAX_VALUE means none is
     * known yet.
     */
    private int preweekNum = Integer.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.isShowLog = true;

        // The extras are read before init because initActionbarView checks isFromOther to show the
        // back icon.
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        CourseClassID = getIntent().getStringExtra("CourseClassID");

        setContentView(R.layout.activity_course_student);

        init();

        if (isFromOther) {
            new LoginOperate(StudentScheduleActivity.this);
        }

        // Schedule's static fields carry the user, school, token and base address into the request
        // builders below, so they must be set before reloadInit runs.
        Schedule.SchoolID = CurrentUser.SchoolID;
        Schedule.userid = CurrentUser.UserID;
        Schedule.token = CurrentUser.Token;

        AddressOperater addressOperater = new AddressOperater(StudentScheduleActivity.this);
        Schedule.addreess = addressOperater.getBaseAddress();


        if (!TextUtils.isEmpty(Schedule.userid) && !TextUtils.isEmpty(Schedule.SchoolID)) {

            // The four prefixes cover every letter case of "jz_"; the three-character prefix is
            // cut off so that the bare id is sent, e.g. "Jz_1024" becomes "1024".
            if (Schedule.userid.startsWith("jz_") || Schedule.userid.startsWith("JZ_") || Schedule.userid.startsWith("Jz_") || Schedule.userid.startsWith("jZ_")) {
                Schedule.userid = Schedule.userid.substring(3, Schedule.userid.length());
            }

            // Without a user id or school id no request is made; the inner placeholder shows the
            // parameter error instead.
            reloadInit();

        } else {
            noDataView();
            tv_include_top_nodata.setText(R.string.pass_params_failed);
        }


    }


    @Override
    protected void onDestroy() {
        // The progress dialog may still be showing if a request is in flight, so it is cancelled
        // before the window goes away.
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        findView();

        //数据初始化
        mdata = new ArrayList<>();
        courseinfolist = new ArrayList<>();
        weekarrayinfo = getResources().getStringArray(R.array.schedule_student_weekinfoarray);
        mlistTopDate = new ArrayList<>();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwid = dm.widthPixels;
        screenhei = dm.heightPixels;

        // Seven equal day columns share the width left after the 25 dp label column; at 1080 px
        // and density 3, (1080 - 75) / 7 = 143 px per column.
        cellwid = (screenwid - dip2px(StudentScheduleActivity.this, 25)) / 7;

        //处理初始化界面的样式

        initView();

        // The top placeholder's tap listener routes to onClick, whose branch for it does nothing,
        // so retries go through includeOnClickReLoadData.
        tv_schedule_stuweek_top_nodata.setOnClickListener(this);

    }

    private void initView() {

        initActionbarView();

    }

    private void initActionbarView() {
        //导航部分的初始化
        if (isFromOther) {
            setLeftImageView(R.drawable.real_back);
        }

        setCenterTitle("课程表");
        setLeftEvent(this);
        setRightEvent(this);

        setRightTvVisible(View.VISIBLE);
        // The right toolbar text is kept because it is both the week label and the anchor that the
        // popup is placed under.
        tvRightWeekChoose = (TextView) toolbar.findViewById(R.id.tv_schedule_ActionBarRight);
        setRightTvText("第一周");
    }

    private void findView() {

        ll_schedule_student_week_leftbar = (LinearLayout) findViewById(R.id.ll_schedule_student_week_leftbar);
        ll_schedule_student_week_tops = (LinearLayout) findViewById(R.id.ll_schedule_student_week_tops);
        rl_schedule_student_week_middle = (RelativeLayout) findViewById(R.id.rl_schedule_student_week_middle);

        //递进二次加载样式view
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);

        tv_schedule_stuweek_top_nodata = (TextView) findViewById(R.id.tv_schedule_stuweek_top_nodata);
        // The field name differs from its view id: this is the container of the top placeholder
        // whose text is tv_schedule_stuweek_top_nodata.
        rl_schedule_stuweek_top_data = (RelativeLayout) findViewById(R.id.rl_schedule_stuweek_top_nodata);
    }

    //初始化顶部
    private void initTopView(String startdate) {
        ll_schedule_student_week_tops.removeAllViews();

        if (mlistTopDate != null && mlistTopDate.size() > 0) {
            mlistTopDate.clear();
        }
        //时间的获取
        Calendar c = Calendar.getInstance();//当前系统时间
        Calendar nc = Calendar.getInstance();//当前系统时间

        DateUtils dateUtils = new DateUtils();
        // DateUtils picks the date separator from the string; a result of 0 means it found none
        // and the header is left empty.
        int result = dateUtils.setSplitSign(startdate);

        if (result == 0) {
            toast(R.string.schedule_dataparse_error);
        } else {
            sdf = dateUtils.getSimpleDateFormat();
            try {
                Date d = sdf.parse(startdate);
                c.setTime(d);
                // Today is round-tripped through the same format, so both calendars hold only what
                // the format keeps and compareTo can match a header day exactly.
                nc.setTime(sdf.parse(sdf.format(nc.getTime())));
            } catch (ParseException e) {
                toast(R.string.schedule_dataparse_error);
                return;
            }

            TextView tv = new TextView(StudentScheduleActivity.this);
            // The month label shows only the start date's month, even when the seven days run into
            // the next month.
            tv.setText((c.get(Calendar.MONTH) + 1) + "月");
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(10);
            tv.setTextColor(getResources().getColor(android.R.color.white));
            tv.setLayoutParams(new LinearLayout.LayoutParams(dip2px(StudentScheduleActivity.this, 25), dip2px(StudentScheduleActivity.this, 45)));
            ll_schedule_student_week_tops.addView(tv);

            // Each pass draws one day and then advances c, so column i shows the start date plus i
            // days and matches weekarrayinfo[i].
            for (int i = 0; i < 7; i++) {
                boolean isToday = nc.compareTo(c) == 0;
                ll_schedule_student_week_tops.addView(createTopItemView(c.get(Calendar.DAY_OF_MONTH), weekarrayinfo[i], isToday));
                mlistTopDate.add(sdf.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private View createTopItemView(int daynum, String weekname) {
        return this.createTopItemView(daynum, weekname, false);
    }

    /**
     * Builds one header cell cellwid wide and 45 dp tall, so that header columns line up with the
     * grid columns below.
     */
    private View createTopItemView(int daynum, String weekname, boolean isToday) {

        ScheduleStudentWeekTopView sswtv = new ScheduleStudentWeekTopView(StudentScheduleActivity.this);
        int hei = dip2px(StudentScheduleActivity.this, 45);
        sswtv.setLayoutParams(new LinearLayout.LayoutParams(cellwid, hei));
        sswtv.setWeekNum(weekname, isToday);
        sswtv.setDayNum(daynum, isToday);
        return sswtv;
    }

    //初始化左边
    private void initLeftView(String datestr) {
        // Each class hour adds an 84 dp label and a 1 dp divider, an 85 dp step that matches the
        // row pitch in createMiddleItem.
        ll_schedule_student_week_leftbar.removeAllViews();

        for (int i = 0; i < courseinfolist.size(); i++) {

            ll_schedule_student_week_leftbar.addView(createLeftTextView((i + 1) + ""));
            //添加一个间隔View
            ll_schedule_student_week_leftbar.addView(createLeftBottomView());
        }
    }

    private View createLeftBottomView() {
        View view = new View(StudentScheduleActivity.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(StudentScheduleActivity.this, 25), dip2px(StudentScheduleActivity.this, 1));
        view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Labels are 25 dp wide to match the month label and the width removed from the columns in
     * init; the month variant is 8 dp tall with 8 sp text.
     */
    private TextView createLeftTextView(String num, boolean isMonth) {
        TextView tv = new TextView(StudentScheduleActivity.this);
        int hei = dip2px(StudentScheduleActivity.this, 84);

        if (isMonth) {
            hei = dip2px(StudentScheduleActivity.this, 8);
            tv.setTextSize(8);
        } else {
            tv.setTextSize(14);
        }

        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getColorSafety(R.color.color_646464));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(StudentScheduleActivity.this, 25), hei);
        tv.setLayoutParams(lp);
        tv.setText(num);
        return tv;
    }

    private TextView createLeftTextView(String num) {
        return this.createLeftTextView(num, false);
    }


    //从服务器加载每周的课程表
    private void reloadInit() {

        // Sends school id, user id and class filter in that order; NetParamsUtils turns them into
        // the request string that the initial-week request takes.
        if (!TextUtils.isEmpty(Schedule.SchoolID) && !TextUtils.isEmpty(Schedule.userid)) {

            if (TextUtils.isEmpty(CourseClassID)) {
                CourseClassID = "";
            }

            String[] param = new String[]{Schedule.SchoolID, Schedule.userid, CourseClassID};
            String strparams = NetParamsUtils.getRequestPm(param);
            ifHaveGetenviromentype(strparams);
        } else {
            ToastUtil.toast(getApplicationContext(), "参数有误，无法初始化");
        }
    }

    private void reloadWeek(int weeknum) {
        if (TextUtils.isEmpty(CourseClassID)) {
            CourseClassID = "";
        }

        // Same parameters as reloadInit plus the 1-based week number last, e.g. week 5 adds "5".
        String[] params = new String[]{Schedule.SchoolID, Schedule.userid, CourseClassID, weeknum + ""};

        String strParams = NetParamsUtils.getRequestPm(params);
        switchWeek(strParams);
    }

    /**
     * Click handler for one course cell; it opens the course detail screen for the mdata entry at
     * its position, and Integer.MAX_VALUE means no entry.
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
                intent.setClass(v.getContext(), StudentScheduleCourseDetail.class);
                // The detail screen gets the schedule id, date, class hour and type straight from
                // the entry, and a title built from its weekday and period numbers.
                intent.putExtra("ScheduleID", mdata.get(position).getScheduleID());
                intent.putExtra("ClassDate", mdata.get(position).getNowClassDate());
                intent.putExtra("ClassHourNO", mdata.get(position).getNowClassHourNO());
                intent.putExtra("ScheduleType", mdata.get(position).getScheduleType());
                intent.putExtra("Title", getDetailTitle(position));
                startActivity(intent);
            }
        }
    }

    /**
     * Lays out the course cells and grid lines for mdata on a RelativeLayout using margins only,
     * so it must run after courseinfolist and cellwid are set.
     */
    private void createMiddleItem() {
        rl_schedule_student_week_middle.removeAllViews();

        int i, j;
        for (i = 0; i < mdata.size(); i++) {
            int row = 0, column = 0;
            try {
                // Weekday is 1-based and row is the index of the entry's class hour in
                // courseinfolist; a class hour not found gives Integer.MAX_VALUE and the cell is
                // skipped.
                column = Integer.valueOf(mdata.get(i).getNowWeekday());
                row = getRowNum(mdata.get(i).getNowClassHourNO());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.e(TAG, e.getMessage());
            }

            // Cells are one dp narrower than a column and 84 dp tall, so the 1 dp gaps leave the
            // grid lines visible.
            int computeWid = cellwid - DimensionUtils.dip2px(this, 1);
            int computeHei = DimensionUtils.dip2px(this, 84);
            if (row != Integer.MAX_VALUE && row >= 0) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(computeWid, computeHei);

                // margin 的确定
                int margin_left = (column - 1) * cellwid + DimensionUtils.dip2px(this, 1);
                // Example at density 3 with cellwid 143: column 3, row 2 gives left = 2 * 143 + 3
                // = 289 px and top = 2 * 255 + 2 = 512 px.
                int margin_top = row * DimensionUtils.dip2px(this, 85) + DimensionUtils.dip2px(this, 0.5F);
                int margin_right = DimensionUtils.dip2px(this, 1);
                rlp.setMargins(margin_left, margin_top, margin_right, 0);

                //数据填充
                ScheduleCellView ctv = new ScheduleCellView(StudentScheduleActivity.this);
                ctv.setBg(getCellBg(mdata.get(i).getScheduleType(), mdata.get(i).getIsChange(), mdata.get(i).getNowClassDate()));//设置背景
                // Environment types 3 and 4 show the subject name; every other value, including -1
                // when the config fetch failed, shows the course name.
                if (Constant.EnvironmentType == 3 || Constant.EnvironmentType == 4) {

                    ctv.setContent(mdata.get(i).getSubjectName(), mdata.get(i).getNowClassRoomName(), mdata.get(i).getNowTeacherName());//设置内容
                } else {
                    ctv.setContent(mdata.get(i).getCourseName(), mdata.get(i).getNowClassRoomName(), mdata.get(i).getNowTeacherName());//设置内容
                }

                ctv.setLayoutParams(rlp);

                rl_schedule_student_week_middle.addView(ctv);

                // The listener keeps index i, so clicks read mdata at that index later rather than
                // the entry captured now.
                ctv.setOnClickListener(new courseClick(i));//设置点击事件
            }
        }

        //添加横划线
        for (i = 0; i <= (courseinfolist.size()); i++) {
            RelativeLayout.LayoutParams rlpview = new RelativeLayout.LayoutParams(cellwid * (7), dip2px(StudentScheduleActivity.this, 0.5F));
            rlpview.setMargins(0, dip2px(StudentScheduleActivity.this, i * 85 - 1), 0, 0);
            View view = new View(StudentScheduleActivity.this);
            view.setLayoutParams(rlpview);
            view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
            rl_schedule_student_week_middle.addView(view);
        }

        //添加竖划线
        for (j = 0; j < (7); j++) {
            RelativeLayout.LayoutParams rlpview = new RelativeLayout.LayoutParams(DimensionUtils.dip2px(this, 0.5F), DimensionUtils.dip2px(this, 85) * courseinfolist.size());
            rlpview.setMargins(cellwid * j, 0, 0, 0);
            View view = new View(StudentScheduleActivity.this);
            view.setLayoutParams(rlpview);
            view.setBackgroundColor(getColorSafety(R.color.color_D9D8D8));
            rl_schedule_student_week_middle.addView(view);
        }
    }

    /**
     * Linear search for the first class hour whose number equals noval; duplicates resolve to the
     * earliest row, and empty input or no match gives Integer.MAX_VALUE.
     */
    private int getRowNum(String noval) {
        int result = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(noval)) {
            if (courseinfolist != null && courseinfolist.size() > 0) {
                for (int i = 0; i < courseinfolist.size(); i++) {
                    if (noval.equals(courseinfolist.get(i).getClassHourNO())) {
                        return i;
                    }
                }
            }
        }
        return result;
    }

    //根据课程状态获取课程背景
    private int getCellBg(String status, String change, String strdate) {
        String defaultcolor = "#D1D1D1";
        int color = 0;

        int ststus = StringUtils.safeStringToInt(status);
        int change_num = StringUtils.safeStringToInt(change);
        switch (ststus) {
            case 0:
            case 1:
            case 4:
                break;
            case 2:
            case 3:

                if (change_num == 1) {
                    defaultcolor = "#73B1E6";

                } else {
                    defaultcolor = "#C8E3AB";
                }
                break;
        }

        color = Color.parseColor(defaultcolor);
        return color;
    }

    private int getTextColorByStatus(String status) {
        int state = 0;
        try {
            state = Integer.valueOf(status);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }

        int color = 0;
        switch (state) {
            case 11:
            case 12:
            default:
                color = Color.parseColor("#666666");
                break;
            case 13:
            case 23:
            case 33:
                color = Color.parseColor("#FF0000");
                break;
            case 21:
            case 22:
                color = Color.parseColor("#009900");
                break;
            case 31:
                color = Color.parseColor("#427AFE");
                break;
            case 32:
            case 34:
                color = Color.parseColor("#FF6600");
                break;
        }

        return color;
    }

    private int getRowSpan(String rowspan) {
        int result = Integer.MAX_VALUE;

        if (!TextUtils.isEmpty(rowspan)) {
            try {
                result = Integer.valueOf(rowspan);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Builds the week popup once and reuses it; the list is made from weekTotalCount and
     * currentWeekNum at that time, so later initial loads do not rebuild it.
     */
    private void showChooseWeek() {
        if (weekTotalCount == 0) {
            ToastUtil.toast(getApplicationContext(), "无筛选数据");
        } else {

            int loc[] = new int[2];
            tvRightWeekChoose.getLocationOnScreen(loc);

            if (mPwWeekChoose == null) {
                LinearLayout ll = createLL();
                // createLL puts the GridView in as the first child, which is why child 0 is read
                // back here.
                gridView = (GridView) ll.getChildAt(0);
                gridView.setBackgroundColor(0xffffffff);
                mWeekChooseData = new ArrayList<>();
                for (int i = 1; i <= weekTotalCount; i++) {
                    WeekChooseBean weekChooseBean;
                    // The server's current week starts out both selected and marked as current;
                    // preweekNum is seeded with the same number so that the first pick can clear
                    // it.
                    if (i == currentWeekNum) {
                        weekChooseBean = new WeekChooseBean(i, true);
                        weekChooseBean.setCurrentWeek(true);
                    } else {
                        weekChooseBean = new WeekChooseBean(i);
                    }

                    mWeekChooseData.add(weekChooseBean);
                }

                gridViewAdapter = new WeekChoosePopGridViewAdapter(this, mWeekChooseData);
                gridView.setAdapter(gridViewAdapter);
                gridView.setOnItemClickListener(weekItemOnClick);
                // Height runs from the button's bottom edge to the screen bottom: screen 1920 px,
                // button top at 72 px and 120 px tall gives 1920 - 120 - 72 = 1728 px.
                int _H = screenhei - tvRightWeekChoose.getHeight() - loc[1];
                mPwWeekChoose = WindowUtil.createWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, _H);
            }
            // 指定PopupWindow显示的位置：紧贴在周选择按钮下方
            mPwWeekChoose.showAtLocation(tvRightWeekChoose, Gravity.TOP, 0, loc[1] + tvRightWeekChoose.getHeight());
        }

    }

    /**
     * Moves the selection mark from preweekNum to the tapped item, closes the popup, then requests
     * that week and relabels the button; grid position p is week p + 1.
     */
    private AdapterView.OnItemClickListener weekItemOnClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (preweekNum != Integer.MAX_VALUE) {

                // The bounds check keeps a stale or zero week number, e.g. a current week of 0
                // from a failed parse, from indexing outside the list.
                if (preweekNum - 1 < mWeekChooseData.size() && preweekNum >= 1) {
                    mWeekChooseData.get(preweekNum - 1).setSelected(false);

                }

            }

            preweekNum = position + 1;

            last_select_weeknum = position + 1;

            mWeekChooseData.get(position).setSelected(true);
            gridViewAdapter.notifyDataSetChanged();

            if (mPwWeekChoose != null && mPwWeekChoose.isShowing()) {
                mPwWeekChoose.dismiss();
            }

            reloadWeek(position + 1);
            tvRightWeekChoose.setText("第" + (position + 1) + "周");
        }
    };

    private View createTextView(LayoutInflater inflater, String str, boolean isSelected) {
        View view = inflater.inflate(R.layout.stuscore_popw_subjectnameitem, null);

        TextView textView = (TextView) view.findViewById(R.id.tv_stuscore_resultlist_popwsubjectitem);

        textView.setText(str);
        textView.setTextColor(getColorSafety(R.color.color_6D6D6D));

        view.setSelected(isSelected);
        return view;
    }

    /**
     * Wraps a five-column GridView in a full-size translucent LinearLayout; a tap on the layout
     * outside the grid dismisses the popup, and the result is null when the week button is absent.
     */
    private LinearLayout createLL() {
        LinearLayout layout = null;
        if (tvRightWeekChoose != null) {
            layout = new LinearLayout(StudentScheduleActivity.this);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(getColorSafety(R.color.color_7FB2B2B2));
            //GridView
            GridView gridView = new GridView(this);
            gridView.setNumColumns(5);


            layout.addView(gridView);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPwWeekChoose != null) {
                        mPwWeekChoose.dismiss();
                    }
                }
            });
        }
        return layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_schedule_ActionBarLeft) {
            finish();
        } else if (v.getId() == R.id.tv_schedule_ActionBarRight) {
            // The right button toggles the popup: it closes the popup when shown and otherwise
            // shows or builds it.
            if (mPwWeekChoose != null && mPwWeekChoose.isShowing()) {
                if (mPwWeekChoose.isShowing()) {
                    mPwWeekChoose.dismiss();
                }
            } else {
                showChooseWeek();
            }
        } else if (v.getId() == R.id.tv_schedule_stuweek_top_nodata) {

        }
    }

    /**
     * Retries the load that last failed: the initial request while no week has been displayed,
     * otherwise the last chosen week; enableClicked comes from the base class and gates the retry.
     */
    public void includeOnClickReLoadData(View view) {

        if (enableClicked) {
            if (isFirstDisplay) {
                reloadInit();
            } else {
                reloadWeek(last_select_weeknum);
            }
        }


    }

    private void sortCourseData(ArrayList<StudentCourseInfoCenterBean> tmplist, int row) {

        //对数组进行排序
        if (mdata != null) {
            mdata.clear();
        }

        int i, j, k;
        StudentCourseInfoCenterBean scicb = new StudentCourseInfoCenterBean();//默认的大对象
        scicb.setVisible(false);
        scicb.setRow(java.lang.Integer.MAX_VALUE);
        scicb.setColumn(java.lang.Integer.MAX_VALUE);

        for (i = 0; i < row * 7; i++) {
            mdata.add(scicb);
        }

        for (i = 0; i < row; i++) {
            for (j = 0; j < 7; j++) {

                for (k = 0; k < tmplist.size(); k++) {

                    if (courseinfolist.get(i).getClassHourNO().equals(tmplist.get(k).getNowClassHourNO()) &&
                            mlistTopDate.get(j).equals(tmplist.get(k).getNowClassDate())) {

                        try {
                            tmplist.get(k).setRow(i);
                            tmplist.get(k).setColumn(j);
                            tmplist.get(k).setVisible(true);
                            tmplist.get(k).setSubjectName(decode(tmplist.get(k).getSubjectName()));
                            tmplist.get(k).setNowClassRoomName(decode(tmplist.get(k).getNowClassRoomName()));
                            mdata.remove(i * 7 + j);
                            mdata.add(i * 7 + j, tmplist.get(k));
                        } catch (IndexOutOfBoundsException e) {
                            Log.e(TAG, "排序数组是发生越界异常" + e.getCause().getMessage().toString());
                            e.printStackTrace();
                        }
                    }

                }

            }
        }

    }

    private void initRows(int weekCount) {
        rows = new int[weekCount];

        for (int i = 0; i < weekCount; i++) {
            rows[i] = i;
        }
    }

    private int[] rows;

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(显示像素)
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds a title such as day name + "第2-4节" for weekday 3, order 2 and row span 3; a span of 0
     * or 1 gives the single-period form, and any parse or index failure returns "".
     */
    private String getDetailTitle(int position) {
        String title = "";

        try {
            int orderno = Integer.valueOf(mdata.get(position).getOrderNO());
            int rowspan = Integer.valueOf(mdata.get(position).getRowsSpan());
            int wdnum = Integer.valueOf(mdata.get(position).getNowWeekday());

            if (rowspan == 0 || rowspan == 1) {
                title = weekarrayinfo[wdnum - 1] + "第" + orderno + "节";
            } else {
                title = weekarrayinfo[wdnum - 1] + "第" + orderno + "-" + (orderno + rowspan - 1) + "节";
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }

        return title;
    }

    /**
     * Uri.decode turns percent-escapes back into characters, e.g. "%E4%B8%80" becomes a CJK
     * character.
     */
    private String decode(String param) {
        getResources().getString(R.string.no_data);
        return Uri.decode(param);
    }


    /**
     * On API 23 and later the theme-aware overload is called with a null theme; older releases use
     * the one-argument form.
     */
    private int getColorSafety(int ResId) {
        int color = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(ResId, null);
        } else {
            color = getResources().getColor(ResId);
        }
        return color;
    }

    //全部没有数据的，case1
    private void noAllDataView() {
        rl_schedule_stuweek_top_data.setVisibility(View.VISIBLE);
        rl_schedule_student_week_middle.setVisibility(View.GONE);

        tv_schedule_stuweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_stuweek_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);

        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
    }

    private void AllErrorView() {
        rl_schedule_stuweek_top_data.setVisibility(View.VISIBLE);
        rl_schedule_student_week_middle.setVisibility(View.GONE);

        tv_schedule_stuweek_top_nodata.setVisibility(View.VISIBLE);
        tv_schedule_stuweek_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);

        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
    }

    private void noDataView() {
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);

        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);

        rl_schedule_student_week_middle.setVisibility(View.GONE);
    }

    private void errorView() {
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);

        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);

        rl_schedule_student_week_middle.setVisibility(View.GONE);
    }


    /**
     * Hides both placeholders and shows only the course grid; each data path calls it before
     * drawing cells.
     */
    private void normalView() {
        rl_schedule_stuweek_top_data.setVisibility(View.GONE);
        tv_schedule_stuweek_top_nodata.setVisibility(View.GONE);
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);

        rl_schedule_student_week_middle.setVisibility(View.VISIBLE);
    }

    /**
     * One dialog instance is created and reshown, so overlapping requests share it and the first
     * reply that finishes dismisses it.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(StudentScheduleActivity.this);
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
     * 判断是否应该获取学校的配置环境
     */
    private void ifHaveGetenviromentype(final String params) {
        showProcessDialog();
        if (Constant.EnvironmentType == -1) {
            //如果此值 == -1 ,才获取
            Retrofit retrofit = RetrofitServiceManager.getXmlRetrofit(Schedule.addreess);

            TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);

            teacherClassLoader.getSysConfigInfo()
                    .subscribe(new Consumer<SysConfigInfoXmlBean>() {
                        @Override
                        public void accept(SysConfigInfoXmlBean sysConfigInfoXmlBean) throws Exception {

                            // Only the first config entry is read, as the environment type; a
                            // failed fetch still goes on to load the week, with the type left
                            // unchanged.
                            List<String> resultstr = sysConfigInfoXmlBean.getConfigInfos();

                            if (resultstr != null && resultstr.size() > 0) {
                                int environmentType = StringUtils.safeStringToInt(resultstr.get(0));
                                Constant.EnvironmentType = environmentType;
                            }

                            // The week request runs only after the config call returns, so
                            // createMiddleItem sees the fetched environment type when it picks
                            // course or subject names.
                            getWeeksInformaction(params);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {


                            getWeeksInformaction(params);
                        }
                    });

        } else {
            getWeeksInformaction(params);

        }
    }

    /**
     * Requests the initial week; the dialog opened in ifHaveGetenviromentype is closed in either
     * callback, after the reply has been parsed on success.
     */
    private void getWeeksInformaction(final String params) {
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);

        stringLoader.studentInitWeekSchedule(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        Log.i("tracelog", "accept: = " + string);
                        initWeekDataParse(string);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    // A failed request closes the dialog and shows the error view with a reload
                    // prompt.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //获取数据失败
                        dismissProcessDialog();
                        AllErrorView();
                        setReloadText(tv_schedule_stuweek_top_nodata, R.string.network_timeout, R.string.onclick_to_reload_data, false);
                    }
                });

    }

    /**
     * 初始化数据的解析
     *
     * @param string
     */
    private void initWeekDataParse(String string) {

        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();

                if (error == 0) {
                    object = object.get("data").getAsJsonObject();

                    try {
                        // If nowWeekNO is not a number the previous currentWeekNum is kept, which
                        // is 0 on the first load.
                        currentWeekNum = Integer.valueOf(object.get("nowWeekNO").getAsString());

                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, "转化int类型失败");
                    }
                    last_select_weeknum = currentWeekNum;

                    // preweekNum is seeded only while it still holds the Integer.MAX_VALUE
                    // sentinel, so a later initial reload does not move the popup's selection.
                    if (preweekNum == Integer.MAX_VALUE) {
                        preweekNum = currentWeekNum;
                    }

                    tvRightWeekChoose.setText("第" + currentWeekNum + "周");

                    weekTotalCount = object.get("countWeek").getAsInt();

                    initRows(weekTotalCount);//初始化周数数组


                    courseinfolist = GsonUtil.jsonToList(object.get("itemClassHour").toString(), StudentCourseInfoLeftBean.class);
                    String startdate = object.get("startDate").getAsString();

                    // A start date and at least one class hour are both needed; without them no
                    // grid can be placed and the top placeholder is shown instead.
                    if (!TextUtils.isEmpty(startdate) && (courseinfolist != null) && (courseinfolist.size() > 0)) {


                        isFirstDisplay = false;

                        // Left labels and the date header are built before the cells, because
                        // createMiddleItem places rows by courseinfolist and the header fills
                        // mlistTopDate.
                        initLeftView(startdate);

                        //left bar 的初始化结束
                        initTopView(startdate);

                        ArrayList<StudentCourseInfoCenterBean> tmplist = GsonUtil.jsonToList(object.get("itemSchedule").toString(), StudentCourseInfoCenterBean.class);

                        if (tmplist.size() > 0) {
                            normalView();
                            mdata.clear();
                            // Course fields are URL-decoded as UTF-8 in place before they are
                            // copied into mdata, so the cells show plain text.
                            ClassURLDecoderUtil.decode(tmplist, "utf-8");
                            mdata.addAll(tmplist);
                            createMiddleItem();//中间布局的填充位置
                        } else {
                            //没有数据
                            noDataView();
                            // A week with class hours but no courses keeps the header and labels
                            // and shows the no-data message on the included placeholder without an
                            // image.
                            setReloadText(tv_include_top_nodata, R.string.schedule_week_nodata, R.string.onclick_to_reload_data);
                            tv_include_top_nodata.setCompoundDrawables(null, null, null, null);

                        }


                    } else {
                        //左侧右侧都没有数据内容
                        noAllDataView();
                        setReloadText(tv_schedule_stuweek_top_nodata, R.string.schedule_week_nodata, R.string.onclick_to_reload_data);

                    }
                } else if (error == 3) {
                    noAllDataView();
                    setReloadText(tv_schedule_stuweek_top_nodata, R.string.get_data_failed_tokeninvalid, R.string.onclick_to_reload_data, false);
                    checkToken(error);
                } else {
                    noAllDataView();
                    //获取数据失败
                    setReloadText(tv_schedule_stuweek_top_nodata, R.string.schedule_getdatafailed, R.string.onclick_to_reload_data, false);
                }

            } catch (Exception e) {
                noAllDataView();
                setReloadText(tv_schedule_stuweek_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data, false);
                e.printStackTrace();
            }
        } else {
            AllErrorView();
            setReloadText(tv_schedule_stuweek_top_nodata, R.string.network_timeout, R.string.onclick_to_reload_data, false);
        }

    }


/****************************************************** 分界线 ********************************************************************/

    //根据周数 展示信息
    private void switchWeek(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);

        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);

        stringLoader.studentSwitchSchedule(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        switchWeekDataParse(string);
                        dismissProcessDialog();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //失败

                        dismissProcessDialog();
                        errorView();
                        setReloadText(tv_include_top_nodata, R.string.schedule_getdatafailed, R.string.onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null, null, null, null);

                    }
                });
    }

    /**
     * Parses a week-switch reply like initWeekDataParse, but leaves the week counts alone and
     * reports every failure on the included placeholder.
     */
    private void switchWeekDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();

                if (error == 0) {
                    object = object.get("data").getAsJsonObject();
                    courseinfolist.clear();

                    // The list returned by GsonUtil replaces courseinfolist; if it is null,
                    // initLeftView throws and the catch below shows the parse error.
                    courseinfolist = GsonUtil.jsonToList(object.get("itemClassHour").toString(), StudentCourseInfoLeftBean.class);
                    String startdate = object.get("startDate").getAsString();

                    // substring(5, 7) needs at least seven characters in the start date; a shorter
                    // one throws and ends in the parse-error view.
                    initLeftView(startdate.substring(5, 7));

                    initTopView(startdate);

                    ArrayList<StudentCourseInfoCenterBean> tmplist = GsonUtil.jsonToList(object.get("itemSchedule").toString(), StudentCourseInfoCenterBean.class);


                    // Courses are decoded and drawn the same way as on the initial load; an empty
                    // week keeps the new header and labels and shows the no-data message.
                    if (tmplist.size() > 0) {
                        normalView();
                        mdata.clear();

                        ClassURLDecoderUtil.decode(tmplist, "utf-8");
                        mdata.addAll(tmplist);

                        createMiddleItem();//中间布局的填充位置
                    } else {
                        //加载无数据
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.schedule_week_nodata, R.string.onclick_to_reload_data);
                        tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                    }
                } else if (error == 3) {
                    //token 失效
                    checkToken(error);
                    noDataView();
                    setReloadText(tv_include_top_nodata, R.string.get_data_failed_tokeninvalid, R.string.onclick_to_reload_data);
                    tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                } else {
                    noDataView();
                    //获取数据失败
                    setReloadText(tv_include_top_nodata, R.string.schedule_getdatafailed, R.string.onclick_to_reload_data);
                    tv_include_top_nodata.setCompoundDrawables(null, null, null, null);

                }
            } catch (Exception e) {
                noDataView();
                setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
                tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
                e.printStackTrace();
            }
        } else {
            // An empty reply is treated like a failed request: error view and the fetch-failed
            // message.
            errorView();
            setReloadText(tv_include_top_nodata, R.string.schedule_getdatafailed, R.string.onclick_to_reload_data);
            tv_include_top_nodata.setCompoundDrawables(null, null, null, null);
        }


    }


}
