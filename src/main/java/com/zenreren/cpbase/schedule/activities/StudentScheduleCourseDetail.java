/*
 * Shows one student's course session: it reads the schedule id, date, class hour and schedule type
 * from the launching intent, asks the schedule service for that session's detail, and fills the
 * screen from the reply. initView creates the backing lists once and hands two of them to list
 * adapters, so each reply refills those same lists and then notifies the adapters. getCourseDetail
 * shows a progress dialog that both its success and failure paths dismiss. On success,
 * getCourseDetailDataParse chooses between the normal, no-data and error states. The status array
 * must be loaded before getClassStatus is called.
 */
package com.zenreren.cpbase.schedule.activities;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.schedule.adapter.ScheduleStuDetailLogListAdapter;
import com.zenreren.cpbase.schedule.adapter.StudentWeekDetailsAdapter;
import com.zenreren.cpbase.schedule.api.ScheduleStringLoader;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.bean.StudentCourseDetailBean;
import com.zenreren.cpbase.schedule.bean.StutentDetailBean;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.ScheduleDetailCurrentRangeListAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.ScheduleDetailHistoryListAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CurrentRangeBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.WeekDetailBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.DimensionUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * StudentScheduleCourseDetail 学生 课程 详情
 */

public class StudentScheduleCourseDetail extends ScheduleBaseActivity implements View.OnClickListener{

    /**
     * Bound by the view binder. The view-state methods use the separately looked-up
     * tv_include_top_nodata and rl_include_top_nodata instead, which refer to the same ids.
     */
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    /**
     * Filled by findView through findViewById. ErrorView, NoDataView and normalView toggle these,
     * and the reload prompt is written into the text view.
     */
    private TextView tv_include_top_nodata;
    private RelativeLayout rl_include_top_nodata;

    @BindView(R.id.lv_teacher_schedule_log)
    ListView lvTeacherScheduleLog;
    @BindView(R.id.lv_teacher_schedule_current_course_range)
    ListView lvTeacherScheduleCurrentCourseRange;
    @BindView(R.id.lv_activity_schedule_student_history)
    ListView lv_activity_schedule_student_history;
    @BindView(R.id.tv_teacher_schedule_current_course_time)
    TextView tvTeacherScheduleCurrentCourseTime;
    @BindView(R.id.tv_teacher_schedule_current_course_recoverytime)
    TextView tvTeacherScheduleCurrentCourseRecoverytime;
    @BindView(R.id.tv_teacher_schedule_current_course_change_teacher)//临时调整老师
            TextView tvTeacherScheduleCurrentCourseChangeTeacher;
    @BindView(R.id.tv_teacher_schedule_current_course_change_time)
    TextView tvTeacherScheduleCurrentCourseChangeTime;
    @BindView(R.id.tv_teacher_schedule_current_course_change_classroom)
    TextView tvTeacherScheduleCurrentCourseChangeClassroom;
    @BindView(R.id.tv_teacher_schedule_current_course_stop_class)
    TextView tvTeacherScheduleCurrentCourseStopClass;
    @BindView(R.id.ll_teacher_schedule_current_course_operate)
    LinearLayout llTeacherScheduleCurrentCourseOperate;
    @BindView(R.id.ll_teacher_schedule_history_divider)
    LinearLayout llTeacherScheduleHistoryDivider;
    @BindView(R.id.ll_list_head_teacher_detail_wrap_content)
    LinearLayout llListHeadTeacherDetailWrapContent;

    /**
     * Rows for the summary list that parseData appends to; created empty in initView.
     */
    private List<String> mData;

    //当前课程范围 数据源
    private List<CurrentRangeBean> mCurrentRangeDataSourse;

    /**
     * Same list instance the log adapter was given, so it must be cleared and refilled, never
     * reassigned, for the adapter to see new entries.
     */
    private List<StutentDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean> mOperateLogDataSourse;

    /**
     * ScheduleID, ClassDate and ClassHourNO are sent with every detail request. ScheduleType must
     * only be non-empty on entry and is read again by parseData. Title is stored but not checked.
     */
    private String ScheduleID;
    private String ClassDate;
    private String ClassHourNO;
    private String Title;
    private String ScheduleType;

    private StudentWeekDetailsAdapter mAdapter;

    private ScheduleStuDetailLogListAdapter scheduleDetailLogListAdapter;
    /**
     * Created on the first request and reused after that; onDestroy cancels it.
     */
    private ProDialog proDialog;

    /**
     * Wraps mCurrentRangeDataSourse, the five-row summary of the current session.
     */
    private ScheduleDetailCurrentRangeListAdapter scheduleDetailCurrentRangeListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitity_schedule_student_coursedetail);

        ButterKnife.bind(this);

        // Title is not part of the check below, so it may be null here.
        ScheduleID = getIntent().getStringExtra("ScheduleID");
        ClassDate = getIntent().getStringExtra("ClassDate");
        ClassHourNO = getIntent().getStringExtra("ClassHourNO");
        Title = getIntent().getStringExtra("Title");
        ScheduleType = getIntent().getStringExtra("ScheduleType");

        // Runs before the check so that the no-data branch also has its views, default title and
        // back handler.
        findView();
        super.setRightIconInVisible();

        // All four values must be non-empty; otherwise no request is made and the no-data view is
        // shown instead.
        if (!TextUtils.isEmpty(ScheduleID) && !TextUtils.isEmpty(ClassDate) && !TextUtils.isEmpty(ClassHourNO) && !TextUtils.isEmpty(ScheduleType)) {
            initView();
            // Set after initView because initView calls findView again, which resets the title to
            // the string resource.
            setCenterTitle("课程详情");

            // Loaded before any request, because getClassStatus indexes into this array.
            status = getResources().getStringArray(R.array.schedule_teacher_list_item_status);

            // Parameter order is SchoolID, ScheduleID, ClassDate, ClassHourNO. getRequestPm turns
            // the array into the request string, and includeOnClickReLoadData builds the same
            // array.
            String[] params = {
                    CurrentUser.SchoolID,
                    ScheduleID,
                    ClassDate,
                    ClassHourNO,
            };

            String strParams = NetParamsUtils.getRequestPm(params);
            getCourseDetail(strParams);
        } else {
            NoDataView();
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog belongs to this activity, so it is cancelled before the activity is torn
        // down.
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();

    }

    /**
     * Creates the backing lists and attaches the two adapters. This runs only when the intent
     * extras are valid, and later replies reuse these same list instances.
     */
    private void initView() {

        //restore the default state
        llTeacherScheduleCurrentCourseOperate.setVisibility(View.GONE);

        mData = new ArrayList<>();

        mCurrentRangeDataSourse = new ArrayList<>();

        mOperateLogDataSourse = new ArrayList<>();

        findView();

        scheduleDetailCurrentRangeListAdapter = new ScheduleDetailCurrentRangeListAdapter(this, mCurrentRangeDataSourse);
        lvTeacherScheduleCurrentCourseRange.setAdapter(scheduleDetailCurrentRangeListAdapter);

        scheduleDetailLogListAdapter = new ScheduleStuDetailLogListAdapter(this, mOperateLogDataSourse);
        lvTeacherScheduleLog.setAdapter(scheduleDetailLogListAdapter);
    }

    /**
     * Sets the default title and the back handler, and looks up the no-data container and text
     * that the view-state methods toggle.
     */
    private void findView() {
        setCenterTitle(R.string.schedule_student_details);
        setLeftEvent(this);

        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
    }

    /**
     * Only the action bar's left icon is handled, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
        }
    }

    /**
     * Sends the same request as onCreate again, with the intent values unchanged, but only while
     * the base class flag enableClicked allows it.
     */
    public void includeOnClickReLoadData(View v) {
        if (enableClicked) {
            String[] params = {
                    CurrentUser.SchoolID,
                    ScheduleID,
                    ClassDate,
                    ClassHourNO,
            };
            String strParams = NetParamsUtils.getRequestPm(params);
            getCourseDetail(strParams);
        }
    }


    /**
     * Appends rows in a fixed order: date range, status text, course name, class name (only when
     * non-empty), teacher, classroom. That gives five or six rows; for example, an empty class
     * name gives five. Rows are added to what is already there, not replaced.
     */
    public void parseData(StudentCourseDetailBean item) {
        mData.add(item.getStartDate() + "-" + item.getEndDate());
        mData.add(getClassStatus(StringUtils.safeStringToInt(ScheduleType)));
        mData.add(item.getCourseName());
        if (!android.text.TextUtils.isEmpty(item.getCourseClassName())) {
            mData.add(item.getCourseClassName());
        }
        mData.add(item.getTeacherName());
        mData.add(item.getClassRoomName());
        mAdapter.notifyDataSetChanged();
    }

    private String[] status;

    /**
     * Maps a two-digit schedule type to an entry of status: 11–13 go to indexes 0–2, 21–23 to 3–5
     * and 31–34 to 6–9. Any other number falls back to index 0. Example: 22 gives status[4].
     */
    private String getClassStatus(int num) {
        String result;
        switch (num) {
            case 11:
                result = status[0];
                break;
            case 12:
                result = status[1];
                break;
            case 13:
                result = status[2];
                break;
            case 21:
                result = status[3];
                break;
            case 22:
                result = status[4];
                break;
            case 23:
                result = status[5];
                break;
            case 31:
                result = status[6];
                break;
            case 32:
                result = status[7];
                break;
            case 33:
                result = status[8];
                break;
            case 34:
                result = status[9];
                break;
            default:
                result = status[0];
                break;
        }
        return result;
    }

    /**
     * Shows the overlay with the error icon but leaves the detail content visible, unlike
     * NoDataView.
     */
    private void ErrorView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the overlay with the no-data icon and also hides the detail content.
     */
    private void NoDataView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        llListHeadTeacherDetailWrapContent.setVisibility(View.GONE);
    }
    /**
     * Hides the overlay and shows the detail content again; called first on a successful reply.
     */
    private void normalView() {
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);

        llListHeadTeacherDetailWrapContent.setVisibility(View.VISIBLE);
    }


    /**
     * Builds two lines. The first is "周", weekDay, two spaces and the class hour name; then a
     * blank line; then the date range and week number. The dark span ends at
     * weekDay.length()+ClassHourName.length()+3, which is exactly the first line. The grey,
     * size-12 spans start one character later, at the second newline. Example: "一" and "第3节" make
     * a 7-character first line (1+1+2+3), so the dark span is 0–7 and the grey spans start at 8.
     * Index 7, the first newline, lies in neither.
     */
    private void setTimeInfo(TextView tv, String weekDay, String ClassHourName,
                             String startDate, String endDate, String WeekName) {
        SpannableString ss = new SpannableString("周" + weekDay + "  " + ClassHourName + "\n\n"
                + startDate + "-" + endDate + "(第" + WeekName + "周)");
        //前面的字体
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#121212")), 0,
                weekDay.length() + ClassHourName.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //后面的字体
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#B6B6B6")),
                weekDay.length() + ClassHourName.length() + 4, ss.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        //后面的字体大小
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12)),
                weekDay.length() + ClassHourName.length() + 4, ss.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv.setText(ss);
    }
    /**
     * Turns "1" to "7" into Chinese day numerals, with "7" as Sunday (日). Any other string yields
     * an empty string, so the label shows "周" alone.
     */
    private String getWeekDayChinese(String weekDay){
        String s;
        switch(weekDay){
            case "1":{
                s="一";
                break;
            }
            case "2":{
                s="二";
                break;
            }
            case "3":{
                s="三";
                break;
            }
            case "4":{
                s="四";
                break;
            }
            case "5":{
                s="五";
                break;
            }
            case "6":{
                s="六";
                break;
            }
            case "7":{
                s="日";
                break;
            }
            default:{
                s="";
            }
        }
        return s;
    }

    /**
     * Reuses one dialog instance so that repeated reloads do not stack up new dialogs.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so both reply paths can call it
     * unconditionally.
     */
    private void dismissProcessDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * A new loader is built on every call, from the Gson Retrofit instance for Schedule.addreess.
     */
    private void getCourseDetail(String params) {

        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);

        // The response is parsed before the dialog is dismissed. On failure the dialog is
        // dismissed and the error view is shown with a reload prompt.
        stringLoader.studentWeekDetail(params)
                .subscribe(new Consumer<StutentDetailBean>() {
                    @Override
                    public void accept(StutentDetailBean bean) throws Exception {

                        getCourseDetailDataParse(bean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ErrorView();
                        setReloadText(tv_include_top_nodata, R.string.network_no_network, R.string.onclick_to_reload_data);
                    }
                });
    }

    /**
     * A null reply only shows a toast and leaves the screen as it was. An error field that parses
     * to 0 means success; any other code shows the no-data view with a parse-error reload prompt.
     */
    private void getCourseDetailDataParse(StutentDetailBean bean) {

        if (bean == null) {
            ToastUtil.toast(getApplicationContext(), "获取详情失败");
        } else {
            int errorCode = StringUtils.safeStringToInt(bean.getError());
            if (errorCode == 0) {
                normalView();
                StutentDetailBean.DataBean.ItemScheduleBean itemBean = bean.getData().getItemSchedule();
                // Every field is percent-decoded; the week day is mapped to its numeral first and
                // decoded after.
                setTimeInfo(tvTeacherScheduleCurrentCourseTime,
                        decode(getWeekDayChinese(itemBean.getNowWeekday())),
                        "第" + decode(itemBean.getNowClassHourNO()) + "节",
                        decode(itemBean.getNowStartDate()),
                        decode(itemBean.getNowEndDate()),
                        decode(itemBean.getWeekNO()));

                // The operation controls and the history divider start hidden; the history block
                // below may show the divider again.
                llTeacherScheduleCurrentCourseOperate.setVisibility(View.GONE);
                llTeacherScheduleHistoryDivider.setVisibility(View.GONE);


                /**
                 * 当前课程的范围
                 **/
                mCurrentRangeDataSourse.clear();
                // Five rows in fixed order: course name, teacher, classroom, class name, student
                // count. Only the teacher and classroom rows pass false to CurrentRangeBean.
                mCurrentRangeDataSourse.add(new CurrentRangeBean(decode(bean.getData().getItemSchedule().getCourseName())));
                mCurrentRangeDataSourse.add(new CurrentRangeBean(decode(bean.getData().getItemSchedule().getNowTeacherName()), false));
                mCurrentRangeDataSourse.add(new CurrentRangeBean(decode(bean.getData().getItemSchedule().getNowClassRoomName()), false));
                mCurrentRangeDataSourse.add(new CurrentRangeBean(decode(bean.getData().getItemSchedule().getCourseClassName())));
                mCurrentRangeDataSourse.add(new CurrentRangeBean(decode(bean.getData().getItemSchedule().getCountStu())));
                /**
                 * 操作记录
                 **/
                mOperateLogDataSourse.clear();
                List<StutentDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean> tmp = bean.getData().getItemSchedule().getItemScheduleLog();
                if (tmp != null) {
                    // Log entries are decoded in place as UTF-8 before they are added to the list
                    // the adapter shares.
                    ClassURLDecoderUtil.decode(tmp, "utf-8");
                    mOperateLogDataSourse.addAll(tmp);
                }
                // With no log entries the list is collapsed to 0 by 0 as well as hidden, so it
                // takes no space in the layout.
                if (tmp == null || tmp.size() <= 0) {
                    //没有操作记录
                    lvTeacherScheduleLog.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams lvlayoutParams = new LinearLayout.LayoutParams(0, 0);
                    lvTeacherScheduleLog.setLayoutParams(lvlayoutParams);
                    lvTeacherScheduleLog.setVisibility(View.GONE);
                } else {
                    // The height fits at most two rows of 60 dp: one entry gives 60 dp, and five
                    // entries give 120 dp, with the rest reached by scrolling the list.
                    lvTeacherScheduleLog.setPadding(0, DimensionUtils.dip2px(this, 3.0F), 0, 0);
                    int datasize = tmp.size();
                    int i = 2;
                    if (datasize < 2) {
                        i = datasize;
                    }
                    LinearLayout.LayoutParams lvlayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(this, i * 60));
                    lvTeacherScheduleLog.setLayoutParams(lvlayoutParams);
                    lvTeacherScheduleLog.setVisibility(View.VISIBLE);
                }
                // Both adapters are notified only after their lists have been refilled.
                scheduleDetailCurrentRangeListAdapter.notifyDataSetChanged();
                scheduleDetailLogListAdapter.notifyDataSetChanged();

                /*历史数据*/
                List<WeekDetailBean.DataBean.ItemScheduleOldBean> mHistoryRangeDataSourse = new ArrayList<WeekDetailBean.DataBean.ItemScheduleOldBean>();
                // A fresh list is built for each reply, so history entries never pile up across
                // reloads.
                mHistoryRangeDataSourse.clear();
                List<WeekDetailBean.DataBean.ItemScheduleOldBean> historyLogTmpList = bean.getData().getItemScheduleOld();
                if (historyLogTmpList != null) {
                    mHistoryRangeDataSourse.addAll(historyLogTmpList);
                }
                if (mHistoryRangeDataSourse != null && mHistoryRangeDataSourse.size() > 0) {
                    lv_activity_schedule_student_history.setVisibility(View.VISIBLE);
                    llTeacherScheduleHistoryDivider.setVisibility(View.VISIBLE);

                    // Four text fields of each history entry are URL-decoded in place. Unlike
                    // decode(), URLDecoder also turns '+' into a space.
                    for (int i = 0; i < mHistoryRangeDataSourse.size(); i++) {
                        try {
                            mHistoryRangeDataSourse.get(i).setCourseName(URLDecoder.decode(mHistoryRangeDataSourse.get(i).getCourseName(), "UTF-8"));
                            mHistoryRangeDataSourse.get(i).setNowTeacherName(URLDecoder.decode(mHistoryRangeDataSourse.get(i).getNowTeacherName(), "UTF-8"));
                            mHistoryRangeDataSourse.get(i).setCourseClassName(URLDecoder.decode(mHistoryRangeDataSourse.get(i).getCourseClassName(), "UTF-8"));
                            mHistoryRangeDataSourse.get(i).setNowClassRoomName(URLDecoder.decode(mHistoryRangeDataSourse.get(i).getNowClassRoomName(), "UTF-8"));

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // A new history adapter is attached on every successful reply instead of
                    // notifying an existing one.
                    ScheduleDetailHistoryListAdapter scheduleDetailHistoryListAdapter = new ScheduleDetailHistoryListAdapter(this, mHistoryRangeDataSourse);
                    lv_activity_schedule_student_history.setAdapter(scheduleDetailHistoryListAdapter);
                } else {
                    lv_activity_schedule_student_history.setVisibility(View.GONE);
                    llTeacherScheduleHistoryDivider.setVisibility(View.GONE);
                }

            } else {
                NoDataView();
                setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
            }
        }

    }


    /**
     * Uri.decode resolves %-escapes as UTF-8 and leaves '+' unchanged.
     */
    private String decode(String content) {
        return Uri.decode(content);
    }
}
