/*
 * Shows one scheduled class occurrence for the logged-in teacher and lets them find a substitute
 * teacher, move the time, change the classroom, stop or resume the class, and undo these. onCreate
 * reads the class date, hour number, schedule id and week numbers from the Intent, then builds the
 * list header and adapters and requests the detail. Each detail response sets the header time
 * text, decides which operation buttons are shown or enabled, and refills three lists. Each
 * operation either starts another activity for a result (request 1 or 2) or calls a loader
 * endpoint. A success ends in reload, which fetches the detail again and sets isModifyCourse so
 * that exit returns RESULT_OK. ClassDate, ClassHourNO, ClassRoomId and FLAG_STOP_CLASS are shared
 * by the requests, the launched activities and the dialogs, and change as responses arrive.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.ScheduleDetailCurrentRangeListAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.ScheduleDetailHistoryListAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.ScheduleDetailLogListAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.api.TeacherScheduleLoader;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CurrentRangeBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.OperateResultBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.WeekDetailBean;
import com.zenreren.cpbase.schedule.teacherschedule.view.MulScrollView;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.DimensionUtils;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 教师周视图详情Activity
 */

public class TeacherWeekScheduleDetailActivity extends ScheduleTeacherBaseActivity implements View.OnClickListener {
    private Unbinder unbinder;
    /**
     * Holds the detail-load subscriptions. onDestroy disposes them so they deliver no results
     * after the views are unbound.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.lv_teacher_week_schedule_detail)
    MulScrollView lvTeacherWeekScheduleDetail;

    /**
     * ClassDate and ClassHourNO identify the class occurrence. They are replaced after a
     * successful time change (request 2) or time restore, so later requests and launched
     * activities use the moved slot.
     */
    private String ClassDate;//传递过来的上课日期
    private String ClassHourNO;//传递过来的节次号
    private String ScheduleID;//传递过来的课表ID

    /**
     * -1 marks a missing extra. onCreate refuses to initialize if weekNo or CurrentWeekNo is still
     * -1.
     */
    private int weekNo = -1;
    /**
     * When false, refreshLocalView hides the whole operation bar for schedule type 3.
     */
    private boolean WithInTwoWeek = false;
    private int CurrentWeekNo = -1;

    /**
     * These lists are created once in initData and handed to the adapters. refreshData clears and
     * refills these same instances and then notifies the adapters. Assigning new list objects
     * would leave the adapters showing the old ones.
     */
    private List<CurrentRangeBean> mCurrentRangeDataSourse;
    private List<WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean> mOperateLogDataSourse;
    private List<WeekDetailBean.DataBean.ItemScheduleOldBean> mHistoryRangeDataSourse;

    /**
     * Each adapter is built in initView over one of the lists above, and refreshData notifies each
     * of them.
     */
    private ScheduleDetailCurrentRangeListAdapter scheduleDetailCurrentRangeListAdapter;
    private ScheduleDetailLogListAdapter scheduleDetailLogListAdapter;
    private ScheduleDetailHistoryListAdapter scheduleDetailHistoryListAdapter;

    /**
     * Every confirmation dialog reuses these two fields. The cancel handlers dismiss whichever
     * dialog was created last.
     */
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    //修改此课的原上课时间
    private String originClassDate;
    /**
     * Together with originClassDate, this holds the ItemSchedule ClassDate and ClassHourNO of the
     * latest successful detail response. These are not the Now fields. undoChangeTime reloads with
     * them after a restore.
     */
    private String originClassHourNo;

    /**
     * The ViewHolder constructor binds the header and stores its binder in viewHolderUnBinder,
     * which onDestroy releases.
     */
    private ViewHolder viewHolder;
    private Unbinder viewHolderUnBinder;
    /**
     * Created on first use by showProcessDialog, then shown and dismissed again for every request.
     */
    private ProDialog proDialog;

    /**
     * The NowClassRoomID of the latest detail response. It is passed to the change-time and
     * classroom activities and to the classroom picker opened when resuming a class.
     */
    private String ClassRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up
        // lvTeacherWeekScheduleDetail in it.
        setContentView(R.layout.activity_teacher_week_schedule_detail);
        unbinder = ButterKnife.bind(this);
        setCenterTitle("课程详情");
        ClassDate = getIntent().getStringExtra("ClassDate");
        ClassHourNO = getIntent().getStringExtra("ClassHourNO");
        ScheduleID = getIntent().getStringExtra("ScheduleID");
        weekNo = getIntent().getIntExtra("WeekNo", -1);
        WithInTwoWeek = getIntent().getBooleanExtra("WithInTwoWeek", false);
        CurrentWeekNo = getIntent().getIntExtra("CurrentWeekNo", -1);
        // If any extra is empty or a week number is -1, only a toast is shown. No lists, adapters,
        // left-button handler or request are set up.
        if (TextUtils.isEmpty(ClassDate) || TextUtils.isEmpty(ClassHourNO) || TextUtils.isEmpty(ScheduleID) || weekNo == -1 || CurrentWeekNo == -1) {
            ToastUtil.toast(getApplicationContext(), "初始化数据失败");
        } else {
            // initData must run before initView because the adapters take the lists. initView must
            // run before getDetail because the response writes into viewHolder and the adapters.
            initData();
            initView();
            setLeftEvent(TeacherWeekScheduleDetailActivity.this);
            setLeftImageView(R.drawable.arrow_left);
            getDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the detail subscriptions first stops them from delivering a response to views
        // that the unbinds below clear.
        disposables.dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (viewHolderUnBinder != null) {
            viewHolderUnBinder.unbind();
        }
        if (scheduleDetailCurrentRangeListAdapter != null) {
            scheduleDetailCurrentRangeListAdapter.clearAllView();
        }
    }

    private void initData() {
        mCurrentRangeDataSourse = new ArrayList<>();
        mOperateLogDataSourse = new ArrayList<>();
        mHistoryRangeDataSourse = new ArrayList<>();
    }

    private void initView() {
        scheduleDetailHistoryListAdapter = new ScheduleDetailHistoryListAdapter(TeacherWeekScheduleDetailActivity.this, mHistoryRangeDataSourse);
        // The header is inflated without a parent and then added as the outer list's header, so
        // everything above the history rows lives in this one view.
        View headView = LayoutInflater.from(TeacherWeekScheduleDetailActivity.this).inflate(R.layout.list_head_teacher_schedule_detail, null);
        viewHolder = new ViewHolder(headView);
        scheduleDetailCurrentRangeListAdapter = new ScheduleDetailCurrentRangeListAdapter(TeacherWeekScheduleDetailActivity.this, mCurrentRangeDataSourse);
        viewHolder.lvTeacherScheduleCurrentCourseRange.setAdapter(scheduleDetailCurrentRangeListAdapter);
        // The current-range list inside the header gets a fixed height of 200 dp, which
        // DimensionUtils converts to pixels for the layout params.
        LinearLayout.LayoutParams currentLLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(TeacherWeekScheduleDetailActivity.this, 200));
        viewHolder.lvTeacherScheduleCurrentCourseRange.setLayoutParams(currentLLp);
        viewHolder.lvTeacherScheduleCurrentCourseRange.setOnItemClickListener(itemClickListener);
        scheduleDetailLogListAdapter = new ScheduleDetailLogListAdapter(TeacherWeekScheduleDetailActivity.this, mOperateLogDataSourse);
        lvTeacherWeekScheduleDetail.addHeaderView(headView);
        viewHolder.lvTeacherScheduleLog.setAdapter(scheduleDetailLogListAdapter);
        // The outer list's own rows are the history entries. The current-range and log lists are
        // nested inside its header.
        lvTeacherWeekScheduleDetail.setAdapter(scheduleDetailHistoryListAdapter);
    }

    private void getDetail() {
        // Parameter order is school, user, schedule, date, hour. reload builds the same array but
        // with the date and hour it is given.
        String[] arrayParams = {CurrentUser.SchoolID, CurrentUser.UserID, ScheduleID, ClassDate, ClassHourNO};
        String params = NetParamsUtils.getRequestPm(arrayParams);
        getWeekCourseDetail(params);
    }

    @Override
    public void onClick(View v) {
        // Only the action-bar left icon is handled here. It leaves through exit.
        switch (v.getId()) {
            case R.id.iv_schedule_ActionBarLeft:
                exit();
                break;
            default:
                break;
        }
    }

    private void exit() {
        // The caller gets RESULT_OK only if reload has run at least once during this screen, that
        // is, after an operation succeeded or an activity returned RESULT_OK. Otherwise the result
        // is left unset.
        if (isModifyCourse) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the substitute-teacher or classroom activity and reloads the same
        // slot. Request 2 comes from the change-time activity, whose result carries the new slot.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    reload(ClassDate, ClassHourNO);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String date = data.getStringExtra("ClassDate");
                        String hourno = data.getStringExtra("ClassHourNO");
                        // Both extras must be non-empty. Otherwise nothing reloads and the old
                        // slot is kept, even though the other activity reported success.
                        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(hourno)) {
                            ClassDate = date;
                            ClassHourNO = hourno;
                            reload(date, hourno);
                        }
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Returns true only when Schedule.isUpdatePower is non-zero, the schedule type is 2 or 3,
     * isOver is 0 and no substitute is set. "No substitute" means either id is empty or the ids
     * are equal. Example: originId "A" with replaceId "A" gives true, and "A" with "B" gives
     * false.
     */
    private boolean isChangeTeacherUsable(int state, int isOver, String originId, String replaceId) {
        if (Schedule.isUpdatePower != 0) {
            //课表可修改
            if (state == 2 || state == 3) {
                //个人课表或社团课表/非教学项目，微信可见/学校公告且可见
                if (isOver == 0) {
                    //未结束
                    if (TextUtils.isEmpty(originId) || TextUtils.isEmpty(replaceId) || originId.equals(replaceId)) {
                        //未找人代课
                        return true;
                    } else {
                        //已经找人代课
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only for an editable, unfinished type 2 or 3 class that has a real substitute
     * (both ids non-empty and different) and whose original teacher is the logged-in user.
     * Example: original "A", replacement "B", user "A" gives true, and user "B" gives false.
     */
    private boolean isUndoChangeTeacherUsable(int state, int isOver, String orginId, String replaceId) {
        if (Schedule.isUpdatePower != 0) {
            //课表可修改
            if (state == 2 || state == 3) {
                //个人课表或社团课表/非教学项目，微信可见/学校公告且可见
                if (isOver == 0) {
                    //未结束
                    if (!TextUtils.isEmpty(orginId) && !TextUtils.isEmpty(replaceId) && !orginId.equals(replaceId)) {
                        //已经找人代课
                        if (orginId.equals(CurrentUser.UserID)) {
                            //登录老师等于原老师
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        //未调课，未找人代课
                        return false;

                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true under the same conditions as isChangeTeacherUsable. Empty ids or equal ids
     * allow a time change, and a differing substitute blocks it.
     */
    private boolean isChangeTimeUsable(int state, int isOver, String originId, String replaceId) {
        if (Schedule.isUpdatePower != 0) {
            //课表可修改
            if (state == 2 || state == 3) {
                //个人课表或社团课表
                if (isOver == 0) {
                    //未结束
                    if (TextUtils.isEmpty(originId) || TextUtils.isEmpty(replaceId)) {
                        //未调课，未找人代课
                        return true;
                    } else {
                        if (originId.equals(replaceId)) {
                            //调了课，登录人就是老师，可以调课
                            return true;
                        } else {
                            //登录老师不是调课后老师，不能调课
                            return false;
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true for an editable, unfinished type 2 or 3 class when there is no substitute, or
     * when the substitute is the logged-in user. Example: original "A", replacement "B", user "B"
     * gives true, and user "C" gives false.
     */
    private boolean isChangeClassRoomUsable(int state, int isOver, String orgingId, String replaceId) {
        if (Schedule.isUpdatePower != 0) {
            //课表可修改
            if (state == 2 || state == 3) {
                //个人课表或社团课表
                if (isOver == 0) {
                    //未结束
                    if (TextUtils.isEmpty(orgingId) || TextUtils.isEmpty(replaceId) || orgingId.equals(replaceId)) {
                        //未调课，未找人代课
                        return true;
                    } else {
                        if (TextUtils.isEmpty(replaceId) || replaceId.equals(orgingId)) {
                            //为脏数据
                        } else {
                            // Reached only with two non-empty, different ids. Only the substitute
                            // teacher may change the classroom here.
                            if (replaceId.equals(CurrentUser.UserID)) {
                                //是登录老师代课
                                return true;
                            } else {
                                //不是登录老师代课
                            }
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when ReplaceClassRoomID is non-empty and differs from OriginalClassRoomID,
     * and either no substitute is set or the substitute is the logged-in user. Example: rooms "R1"
     * and "R1" always give false, whatever the teacher ids.
     */
    private boolean isUndoChangeClassRoomUsable(int state, int isOver, String orgingId, String replaceId, String OriginalClassRoomID, String ReplaceClassRoomID) {
        if (Schedule.isUpdatePower != 0) {
            //课表可修改
            if (state == 2 || state == 3) {
                //个人课表或社团课表
                if (isOver == 0) {
                    //未结束
                    if (TextUtils.isEmpty(ReplaceClassRoomID) || ReplaceClassRoomID.equals(OriginalClassRoomID)) {
                        //未更换教室
                    } else {
                        //已更换教室
                        if (TextUtils.isEmpty(orgingId) || TextUtils.isEmpty(replaceId) || orgingId.equals(replaceId)) {
                            //未找人代课
                            return true;
                        } else {
                            //已找人代课
                            if (TextUtils.isEmpty(replaceId) || replaceId.equals(orgingId)) {
                                //脏数据
                            } else {
                                //找人代课了
                                if (replaceId.equals(CurrentUser.UserID)) {
                                    return true;
                                } else {
                                    //不是登录老师代的课
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Set as a side effect of isStopClassUsable during refreshLocalView, and read by
     * headViewOnClick to choose between stopping and resuming. Starts as true. Results 10, 12 and
     * 22 leave it at its previous value.
     */
    private boolean FLAG_STOP_CLASS = true;

    /**
     * Returns a two-digit code for refreshLocalView. 10 means no update power or a type other than
     * 2 and 3. A tens digit of 1 means isOver is not 1 (the stop action). A tens digit of 2 means
     * isOver is 1 (the undo-stop action). A units digit of 2 means the substitute is the logged-in
     * user, and that button is then disabled. Example: isOver 1, ids "A" and "B", user "B" gives
     * 22. The same ids with user "C" give 21 and set the flag to false.
     */
    private int isStopClassUsable(int state, int isOver, String originId, String replaceId) {
        if (Schedule.isUpdatePower != 0) {
            //课表可修改
            if (state == 2 || state == 3) {
                //个人课表或社团课表
                if (isOver == 1) {
                    //已结束
                    if (TextUtils.isEmpty(originId) || TextUtils.isEmpty(replaceId) || originId.equals(replaceId)) {
                        //未找人代课
                        FLAG_STOP_CLASS = false;
                        return 21;
                    } else {
                        //已找人代课
                        if (TextUtils.isEmpty(replaceId) || replaceId.equals(originId)) {
                            //脏数据
                        } else {
                            if (replaceId.equals(CurrentUser.UserID)) {
                                //找了登录老师代的课
                                return 22;
                            } else {
                                //找的不是登录老师代的课

                            }
                        }
                        FLAG_STOP_CLASS = false;
                        return 21;
                    }
                } else {
                    //未结束
                    if (TextUtils.isEmpty(originId) || TextUtils.isEmpty(replaceId) || originId.equals(replaceId)) {
                        //未找人代课
                        FLAG_STOP_CLASS = true;
                        return 11;
                    } else {
                        //已找人代课
                        if (TextUtils.isEmpty(replaceId) || replaceId.equals(originId)) {
                            //脏数据
                        } else {
                            if (replaceId.equals(CurrentUser.UserID)) {
                                //找了登录老师代的课
                                return 12;
                            } else {
                                //找的不是登录老师代的课

                            }
                        }
                        FLAG_STOP_CLASS = true;
                        return 11;
                    }
                }
            }
        }
        return 10;
    }

    /**
     * Continues past the first check only when an id is empty, or when both ids are equal to the
     * logged-in user. Equal ids that belong to another user give false. It then returns true when
     * ReplaceClassDate is non-empty and differs from OriginalClassDate in the date or the hour.
     * Example: same date with hours "3" and "5" gives true, and same date with both hours "3"
     * gives false.
     */
    private boolean isUndoChangeTime(int state, int isOver, String originId, String replaceId, String OriginalClassDate, String OriginalClassHourNO, String ReplaceClassDate, String ReplaceClassHourNO) {
        if (Schedule.isUpdatePower != 0) {
            //课表可修改
            if (state == 2 || state == 3) {
                //个人课表或社团课表
                if (isOver == 0) {
                    //未结束
                    if (TextUtils.isEmpty(originId)
                            || TextUtils.isEmpty(replaceId)
                            || (originId.equals(replaceId) && CurrentUser.UserID.equals(replaceId))) {
                        //未找人代课
                    } else {
                        //已找人代课
                        return false;
                    }
                    if (TextUtils.isEmpty(ReplaceClassDate)) {
                        //没有调整后的日期
                        return false;
                    } else {
                        // OriginalClassDate must be non-null here, because equals is called on it.
                        // OriginalClassHourNO must be non-null on the next branch for the same
                        // reason.
                        if (!OriginalClassDate.equals(ReplaceClassDate)) {
                            //调了日期
                            return true;
                        } else {
                            if (OriginalClassDate.equals(ReplaceClassDate)) {
                                if (!OriginalClassHourNO.equals(ReplaceClassHourNO)) {
                                    //调了节次
                                    return true;
                                } else {
                                    //未调节次，无法恢复
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Rows follow the order in which refreshData adds them: 0 course, 1 teacher, 2 classroom, 3
     * class name, 4 student count. Only rows 1 and 2 react, and only while their
     * iv_list_item_current_range_right image is shown.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_list_item_current_range_right);

            switch (position) {
                case 0:
                    break;
                case 1: {
                    if (imageView.isShown()) {
                        builder = new AlertDialog.Builder(view.getContext());
                        builder.setTitle("提示");
                        builder.setMessage("你是否要撤销找人代课?");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The undo request carries only the user and schedule ids. The
                                // class date and hour are not sent.
                                String[] arrayParams = {CurrentUser.UserID, ScheduleID};
                                String params = NetParamsUtils.getRequestPm(arrayParams);
                                undoChangeTeacher(params);
                                alertDialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            }
                        });
                        // The created dialog is stored before it is shown so that both button
                        // handlers can dismiss it through alertDialog.
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
                break;
                case 2: {
                    if (imageView.isShown()) {
                        builder = new AlertDialog.Builder(view.getContext());
                        builder.setTitle("提示");
                        builder.setMessage("你是否要撤销更换教室?");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] arrayParams = {CurrentUser.UserID, ScheduleID};
                                String params = NetParamsUtils.getRequestPm(arrayParams);
                                undoChangeClassRoom(params);
                                alertDialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            }
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
                break;
                case 3:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the list header's views. headViewOnClick reaches the outer activity's fields and
     * request methods directly.
     */
    public class ViewHolder {

        @BindView(R.id.tv_teacher_schedule_current_course_time)
        TextView tvTeacherScheduleCurrentCourseTime;
        @BindView(R.id.tv_teacher_schedule_current_course_recoverytime)
        TextView tvTeacherScheduleCurrentCourseRecoverytime;
        @BindView(R.id.lv_teacher_schedule_current_course_range)
        ListView lvTeacherScheduleCurrentCourseRange;
        @BindView(R.id.lv_teacher_schedule_log)
        ListView lvTeacherScheduleLog;
        @BindView(R.id.tv_teacher_schedule_current_course_change_teacher)
        TextView tvTeacherScheduleCurrentCourseChangeTeacher;
        @BindView(R.id.tv_teacher_schedule_current_course_change_time)
        TextView tvTeacherScheduleCurrentCourseChangeTime;
        @BindView(R.id.tv_teacher_schedule_current_course_change_classroom)
        TextView tvTeacherScheduleCurrentCourseChangeClassroom;
        @BindView(R.id.tv_teacher_schedule_current_course_stop_class)
        TextView tvTeacherScheduleCurrentCourseStopClass;
        @BindView(R.id.ll_teacher_schedule_history_divider)
        LinearLayout llTeacherScheduleHistoryDivider;
        @BindView(R.id.ll_teacher_schedule_current_course_operate)
        LinearLayout llTeacherScheduleCurrentCourseOperate;

        ViewHolder(View view) {
            // Stores the binder in the outer activity's field. initView creates one holder, and
            // onDestroy releases this binder.
            viewHolderUnBinder = ButterKnife.bind(this, view);
        }

        @OnClick({R.id.tv_teacher_schedule_current_course_recoverytime, R.id.tv_teacher_schedule_current_course_change_teacher, R.id.tv_teacher_schedule_current_course_change_time
                , R.id.tv_teacher_schedule_current_course_change_classroom, R.id.tv_teacher_schedule_current_course_stop_class})
        @Optional
        public void headViewOnClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.tv_teacher_schedule_current_course_recoverytime:
                    builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("提示");
                    builder.setMessage("你确定要恢复到原来的上课时间吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String[] arrayParams = {CurrentUser.UserID, ScheduleID};
                            String params = NetParamsUtils.getRequestPm(arrayParams);
                            // Unlike the other handlers, confirming here does not call dismiss on
                            // alertDialog.
                            undoChangeTime(params);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                    break;
                case R.id.tv_teacher_schedule_current_course_change_teacher: {
                    intent.setClass(view.getContext(), TeacherDisplayActivity.class);
                    intent.putExtra("ClassDate", ClassDate);
                    intent.putExtra("ClassHourNO", ClassHourNO);
                    intent.putExtra("ScheduleID", ScheduleID);
                    startActivityForResult(intent, 1);
                }
                break;
                case R.id.tv_teacher_schedule_current_course_change_time: {
                    intent.setClass(view.getContext(), TeacherChangeCourseTimeActivity.class);
                    intent.putExtra("WeekNo", weekNo);
                    intent.putExtra("ScheduleID", ScheduleID);
                    intent.putExtra("CurrentWeekNo", CurrentWeekNo);
                    // ClassRoomId is null until the first detail response has been parsed.
                    intent.putExtra("ClassRoomId", ClassRoomId);
                    startActivityForResult(intent, 2);
                }
                break;
                case R.id.tv_teacher_schedule_current_course_change_classroom: {
                    intent.setClass(view.getContext(), ClassRoomDisplayActivity.class);
                    intent.putExtra("ClassDate", ClassDate);
                    intent.putExtra("ClassHourNO", ClassHourNO);
                    intent.putExtra("ScheduleID", ScheduleID);
                    intent.putExtra("ClassRoomId", ClassRoomId);
                    startActivityForResult(intent, 1);
                }
                break;
                case R.id.tv_teacher_schedule_current_course_stop_class: {
                    builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("提示");
                    // The message uses FLAG_STOP_CLASS as set by the last refresh. The confirm
                    // handler reads it again, so a refresh that finishes while the dialog is open
                    // can change which request is sent.
                    if (FLAG_STOP_CLASS) {
                        builder.setMessage("你确定要终止上课吗?");
                    } else {
                        builder.setMessage("你确定要恢复上课吗?");
                    }
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String[] arrayParams = {CurrentUser.UserID, ScheduleID};
                            String params = NetParamsUtils.getRequestPm(arrayParams);
                            if (FLAG_STOP_CLASS) {
                                stopClass(params);
                            } else {
                                undoStopClass(params);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void includeOnClickReLoadData(View v) {
        if (enableClicked) {
        }
    }

    /**
     * The first call creates the dialog with ProDialog.show. Later calls show the same instance
     * again.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(TeacherWeekScheduleDetailActivity.this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        // Does nothing if no dialog exists or none is showing, so every success and error path can
        // call it.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    //获取老师周课表详情
    private void getWeekCourseDetail(String params) {
        showProcessDialog();
        // Each request builds a Retrofit for Schedule.addreess and a new loader around it. No
        // loader is kept between calls.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        // Added to disposables so that onDestroy can cancel it. Reloads add further subscriptions
        // to the same container.
        disposables.add(teacherScheduleLoader.getWeekDetail(params).subscribe(new Consumer<WeekDetailBean>() {
            @Override
            public void accept(WeekDetailBean weekDetailBean) throws Exception {
                getWeekCourseDetailDataParse(weekDetailBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            // A failed detail load closes the progress dialog and shows a toast. The previous
            // data stays on screen.
            @Override
            public void accept(Throwable throwable) throws Exception {
                //网络请求异常
                dismissProcessDialog();
                ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
            }
        }));
    }

    //解析周课表详情数据
    private void getWeekCourseDetailDataParse(WeekDetailBean bean) {
        ClassURLDecoderUtil.decode(bean, "utf-8");
        if (bean == null) {
            ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
        } else {
            // The error string is parsed with safeStringToInt, and only 0 counts as success. Code
            // 3 and every other code show the same toast.
            int code = StringUtils.safeStringToInt(bean.getError());
            if (code == 0) {
                // The original slot and the current room are saved before the views are refreshed.
                // undoChangeTime and the launched activities rely on these values.
                originClassDate = bean.getData().getItemSchedule().getClassDate();
                originClassHourNo = bean.getData().getItemSchedule().getClassHourNO();

                ClassRoomId = bean.getData().getItemSchedule().getNowClassRoomID();
                refreshLocalView(bean);
                refreshData(bean);
            } else if (code == 3) {
                ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
            } else {
                ToastUtil.toast(getApplicationContext(), "获取课表详情数据失败");
            }
        }
    }

    private void refreshLocalView(WeekDetailBean bean) {
        WeekDetailBean.DataBean.ItemScheduleBean itemBean = bean.getData().getItemSchedule();
        // getWeekDayChinese turns the weekday into a Chinese numeral, and the hour number is
        // wrapped as "第N节".
        setTimeInfo(viewHolder.tvTeacherScheduleCurrentCourseTime
                , getWeekDayChinese(itemBean.getNowWeekday())
                , "第" + itemBean.getNowClassHourNO() + "节"
                , itemBean.getNowStartDate()
                , itemBean.getNowEndDate()
                , itemBean.getNowWeekNO());
        int state = StringUtils.safeStringToInt(itemBean.getScheduleType());
        int isOver = StringUtils.safeStringToInt(itemBean.getIsOver());
        String OriginTeacherId = itemBean.getTeacherID();
        String ReplaceTeacherId = itemBean.getReplaceTeacherID();
        // Type 1 hides the operation bar. Type 3 outside the two-week window also hides it. Any
        // other type shows the bar and sets each button. For a type other than 2 or 3, every check
        // returns false, so the buttons are disabled and recovery is hidden.
        if (state == 1) {
            //不显示操作按钮
            viewHolder.llTeacherScheduleCurrentCourseOperate.setVisibility(View.GONE);
        } else {
            viewHolder.llTeacherScheduleCurrentCourseOperate.setVisibility(View.VISIBLE);
            if (state == 3 && !WithInTwoWeek) {
                viewHolder.llTeacherScheduleCurrentCourseOperate.setVisibility(View.GONE);
            } else {
                viewHolder.llTeacherScheduleCurrentCourseOperate.setVisibility(View.VISIBLE);
                // The recovery-time button is shown only while the class has been moved to another
                // date or hour that can still be undone.
                if (isUndoChangeTime(
                        state
                        , isOver
                        , OriginTeacherId
                        , ReplaceTeacherId
                        , itemBean.getClassDate()
                        , itemBean.getClassHourNO()
                        , itemBean.getReplaceClassDate()
                        , itemBean.getReplaceClassHourNO()
                )) {
                    viewHolder.tvTeacherScheduleCurrentCourseRecoverytime.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvTeacherScheduleCurrentCourseRecoverytime.setVisibility(View.GONE);
                }
                if (isChangeTeacherUsable(state, isOver, OriginTeacherId, ReplaceTeacherId)) {
                    viewHolder.tvTeacherScheduleCurrentCourseChangeTeacher.setText("找人代课");
                    viewHolder.tvTeacherScheduleCurrentCourseChangeTeacher.setEnabled(true);
                } else {
                    viewHolder.tvTeacherScheduleCurrentCourseChangeTeacher.setText("找人代课");
                    viewHolder.tvTeacherScheduleCurrentCourseChangeTeacher.setEnabled(false);
                }
                if (isChangeTimeUsable(state, isOver, OriginTeacherId, ReplaceTeacherId)) {
                    viewHolder.tvTeacherScheduleCurrentCourseChangeTime.setEnabled(true);
                } else {
                    viewHolder.tvTeacherScheduleCurrentCourseChangeTime.setEnabled(false);
                }
                if (isChangeClassRoomUsable(state, isOver, itemBean.getTeacherID(), itemBean.getReplaceTeacherID())) {
                    viewHolder.tvTeacherScheduleCurrentCourseChangeClassroom.setEnabled(true);
                } else {
                    viewHolder.tvTeacherScheduleCurrentCourseChangeClassroom.setEnabled(false);
                }
                // Results 11 and 12 label the button "停课", and 21 and 22 label it "撤销停课". Only 11
                // and 21 enable it. Result 10 disables the button and keeps its previous text.
                int stopstatue = isStopClassUsable(state, isOver, OriginTeacherId, ReplaceTeacherId);
                if (stopstatue == 10) {
                    //禁用停课
                    viewHolder.tvTeacherScheduleCurrentCourseStopClass.setEnabled(false);
                } else if (stopstatue == 11) {
                    //可用停课,停课字样
                    viewHolder.tvTeacherScheduleCurrentCourseStopClass.setEnabled(true);
                    viewHolder.tvTeacherScheduleCurrentCourseStopClass.setText("停课");
                } else if (stopstatue == 12) {
                    //停课字样，禁用
                    viewHolder.tvTeacherScheduleCurrentCourseStopClass.setText("停课");
                    viewHolder.tvTeacherScheduleCurrentCourseStopClass.setEnabled(false);
                } else if (stopstatue == 21) {
                    //可用撤销停课字样
                    viewHolder.tvTeacherScheduleCurrentCourseStopClass.setText("撤销停课");
                    viewHolder.tvTeacherScheduleCurrentCourseStopClass.setEnabled(true);
                } else if (stopstatue == 22) {
                    //不可用撤销停课
                    viewHolder.tvTeacherScheduleCurrentCourseStopClass.setText("撤销停课");
                    viewHolder.tvTeacherScheduleCurrentCourseStopClass.setEnabled(false);
                }
            }
        }
    }

    private void setTimeInfo(TextView tv, String weekDay, String ClassHourName, String startDate, String endDate, String WeekName) {
        // The first line is "周", the weekday, two spaces and the hour name. A blank line follows,
        // then the date range and the week number.
        SpannableString ss = new SpannableString("周" + weekDay + "  " + ClassHourName + "\n\n" + startDate + "-" + endDate + "(第" + WeekName + "周)");
        // The dark span ends just before the first newline, at 1 + weekDay + 2 + hour name
        // characters. The gray, smaller span starts at the second newline. Example: weekDay "一"
        // and "第3节" give a dark span over 0 to 7 and a gray span from 8 to the end, so the newline
        // at 7 is left unstyled.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#121212")), 0, weekDay.length() + ClassHourName.length() + 3, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#B6B6B6")), weekDay.length() + ClassHourName.length() + 4, ss.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12)), weekDay.length() + ClassHourName.length() + 4, ss.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Maps "1" to "6" to the Chinese numerals and "7" to "日". Any other value returns an empty
     * string, and a null argument throws NullPointerException from the String switch.
     */
    private String getWeekDayChinese(String weekDay) {
        String s = "";
        switch (weekDay) {
            case "1":
                s = "一";
                break;
            case "2":
                s = "二";
                break;
            case "3":
                s = "三";
                break;
            case "4":
                s = "四";
                break;
            case "5":
                s = "五";
                break;
            case "6":
                s = "六";
                break;
            case "7":
                s = "日";
                break;
        }
        return s;
    }

    private void refreshData(WeekDetailBean bean) {
        WeekDetailBean.DataBean.ItemScheduleBean itemBean = bean.getData().getItemSchedule();
        int state = StringUtils.safeStringToInt(itemBean.getScheduleType());
        int isOver = StringUtils.safeStringToInt(itemBean.getIsOver());
        String OriginTeacherId = itemBean.getTeacherID();
        String ReplaceTeacherId = itemBean.getReplaceTeacherID();
        mCurrentRangeDataSourse.clear();
        // This order fixes the row positions that itemClickListener switches on. Only the teacher
        // and classroom rows carry an undo flag.
        mCurrentRangeDataSourse.add(new CurrentRangeBean(bean.getData().getItemSchedule().getCourseName()));
        mCurrentRangeDataSourse.add(new CurrentRangeBean(bean.getData().getItemSchedule().getNowTeacherName()
                , isUndoChangeTeacherUsable(state, isOver, OriginTeacherId, ReplaceTeacherId)));
        mCurrentRangeDataSourse.add(new CurrentRangeBean(bean.getData().getItemSchedule().getNowClassRoomName()
                , isUndoChangeClassRoomUsable(state, isOver, OriginTeacherId, ReplaceTeacherId, itemBean.getClassRoomID(), itemBean.getReplaceClassRoomID())));
        mCurrentRangeDataSourse.add(new CurrentRangeBean(bean.getData().getItemSchedule().getCourseClassName()));
        mCurrentRangeDataSourse.add(new CurrentRangeBean(bean.getData().getItemSchedule().getCountStu() + "人"));
        mOperateLogDataSourse.clear();

        List<WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean> operateLogTmpList = bean.getData().getItemSchedule().getItemScheduleLog();
        if (operateLogTmpList != null) {
            mOperateLogDataSourse.addAll(operateLogTmpList);
        }
        // With no log entries, the log list is collapsed to 0 by 0 with no padding and hidden.
        // Otherwise its height is 70 dp per entry, capped at two entries. Example: one entry gives
        // 70 dp, and five entries give 140 dp and scroll inside.
        if ( operateLogTmpList== null|| operateLogTmpList.size() <= 0) {
            viewHolder.lvTeacherScheduleLog.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams lvlayoutParams = new LinearLayout.LayoutParams(0, 0);
            viewHolder.lvTeacherScheduleLog.setLayoutParams(lvlayoutParams);
            viewHolder.lvTeacherScheduleLog.setVisibility(View.GONE);
        } else {
            viewHolder.lvTeacherScheduleLog.setPadding(0, DimensionUtils.dip2px(TeacherWeekScheduleDetailActivity.this, 3), 0, 0);
            int datasize = operateLogTmpList.size();
            int i =datasize<2?datasize:2;
            LinearLayout.LayoutParams lvlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(TeacherWeekScheduleDetailActivity.this, i*70));
            viewHolder.lvTeacherScheduleLog.setLayoutParams(lvlayoutParams);
            viewHolder.lvTeacherScheduleLog.setVisibility(View.VISIBLE);
        }
        mHistoryRangeDataSourse.clear();
        List<WeekDetailBean.DataBean.ItemScheduleOldBean> historyLogTmpList = bean.getData().getItemScheduleOld();
        // The history divider is shown only when there is at least one earlier arrangement.
        // Otherwise it is collapsed to 0 by 0 and hidden.
        if (historyLogTmpList!=null&&historyLogTmpList.size()>0){
            viewHolder.llTeacherScheduleHistoryDivider.setVisibility(View.VISIBLE);
            //显示调课分割线
        }else{
            //隐藏调课分割线
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0,0);
            viewHolder.llTeacherScheduleHistoryDivider.setLayoutParams(layoutParams);
            viewHolder.llTeacherScheduleHistoryDivider.setVisibility(View.GONE);
        }
        if (historyLogTmpList != null) {
            mHistoryRangeDataSourse.addAll(historyLogTmpList);
        }
        // All three adapters are notified only after every list has been refilled.
        scheduleDetailLogListAdapter.notifyDataSetChanged();
        scheduleDetailCurrentRangeListAdapter.notifyDataSetChanged();
        scheduleDetailHistoryListAdapter.notifyDataSetChanged();
    }

    /**
     * Set by reload and read only by exit, where it decides whether the caller receives RESULT_OK.
     */
    private boolean isModifyCourse = false;

    //撤销该课调课
    private void undoChangeTime(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        teacherScheduleLoader.undoChangeTime(params).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                int errorcode = StringUtils.safeStringToInt(operateResultBean.getError());
                if (errorcode == 0) {
                    // Result 0 is success, and 5 to 8 name specific conflicts. Any other result,
                    // or a non-zero error, falls back to a generic failure toast.
                    int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                    if (result == 0) {
                        //恢复调课成功
                        toast("恢复时间成功");
                        // A restore reloads the date and hour saved from the last detail
                        // response's ItemSchedule, not its Now fields. If either is empty, nothing
                        // reloads. Otherwise ClassDate and ClassHourNO take these values.
                        if (TextUtils.isEmpty(originClassHourNo) || TextUtils.isEmpty(originClassDate)) {
                        } else {
                            // The fields are updated before reload so that later actions and
                            // launched activities use the restored slot.
                            ClassDate = originClassDate;
                            ClassHourNO = originClassHourNo;
                            reload(originClassDate, originClassHourNo);
                        }
                    } else if (result == 5) {
                        //已停课
                        toast("恢复时间失败,已停课");
                    } else if (result == 6) {
                        //老师代课中
                        toast("恢复时间失败,老师代课中");
                    } else if (result == 7) {
                        //教室使用
                        toast("恢复时间失败,教室正在使用中");
                    } else if (result == 8) {
                        //老师,教室都在使用中
                        toast("恢复时间失败,老师,教室都在使用中");
                    } else {
                        toast("恢复时间失败");
                    }
                } else {
                    toast("恢复时间失败");
                }
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("恢复时间失败");
            }
        });
    }

    //撤销该课找人代课
    private void undoChangeTeacher(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.undoChangeTeacher(params).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                int errorcode = StringUtils.safeStringToInt(operateResultBean.getError());
                if (errorcode == 0) {
                    int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                    if (result == 0) {
                        //撤销成功
                        toast("撤销找人代课成功");
                        // Reloads with the current slot. Undoing a substitute does not move the
                        // class.
                        reload(ClassDate, ClassHourNO);
                    } else if (result == 5) {
                        //已停课
                        toast("撤销找人代课失败,已停课");
                    } else if (result == 61) {
                        toast("撤销找人代课失败,老师正在代课中");
                    } else if (result == 62) {
                        toast("撤销找人代课失败,老师正在代课中");
                    } else {
                        //撤销失败
                        toast("撤销找人代课失败");
                    }
                } else {
                    //撤销失败
                    toast("撤销找人代课失败");
                }
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("撤销找人代课失败");
            }
        });
    }

    //撤销该课上课的教室
    private void undoChangeClassRoom(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.undoChangeClassRoom(params).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                int errorcode = StringUtils.safeStringToInt(operateResultBean.getError());
                if (errorcode == 0) {
                    int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                    if (result == 0) {
                        //撤销更换教室成功
                        toast("撤销更换教室成功");
                        reload(ClassDate, ClassHourNO);
                    } else if (result == 5) {
                        //已停课
                        toast("撤销更换教室失败,已停课");
                    } else if (result == 71 || result == 72) {
                        //教室正在使用中
                        toast("撤销更换教室失败，教室正在使用中");
                    } else {
                        //撤销失败
                        toast("撤销更换教室失败");
                    }
                } else {
                    //撤销失败
                    toast("撤销更换教室失败");
                }
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("撤销更换教室失败");
            }
        });
    }

    //终止上课
    private void stopClass(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.stopClass(params).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                int errorcode = StringUtils.safeStringToInt(operateResultBean.getError());
                if (errorcode == 0) {
                    int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                    if (result == 0) {
                        toast("终止上课成功");
                        // After a stop, the reload runs isStopClassUsable again, which flips
                        // FLAG_STOP_CLASS and the button label.
                        reload(ClassDate, ClassHourNO);
                    } else {
                        toast("终止上课失败");
                    }
                } else {
                    toast("终止上课失败");
                }
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("终止上课失败");
            }
        });
    }

    //恢复上课
    private void undoStopClass(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader loader = new TeacherScheduleLoader(retrofit);
        loader.undoStopClass(params).subscribe(new Consumer<OperateResultBean>() {
            @Override
            public void accept(OperateResultBean operateResultBean) throws Exception {
                int errorcode = StringUtils.safeStringToInt(operateResultBean.getError());
                if (errorcode == 0) {
                    int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                    if (result == 0) {
                        //恢复上课
                        toast("恢复上课成功");
                        reload(ClassDate, ClassHourNO);
                    } else if (result == 5) {
                        //已停课
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，已停课");
                    } else if (result == 9) {
                        //学生课表安排冲突
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，学生课表安排冲突");
                    } else if (result == 61 || result == 62) {
                        //老师占用
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
                    } else if (result == 71) {
                        //跳转到更换教室界面
                        Intent intent = new Intent();
                        intent.setClass(TeacherWeekScheduleDetailActivity.this, ClassRoomDisplayActivity.class);
                        intent.putExtra("ClassDate", ClassDate);
                        intent.putExtra("ClassHourNO", ClassHourNO);
                        intent.putExtra("ScheduleID", ScheduleID);
                        intent.putExtra("ClassRoomId", ClassRoomId);
                        intent.putExtra("SourceType", 1);
                        startActivityForResult(intent, 1);
                    } else if (result == 72) {
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，教室正在使用中");
                    } else if (result == 81 || result == 82 || result == 83 || result == 84) {
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                    } else {
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，接口异常");
                    }
                } else {
                    toast("恢复上课失败");
                }
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("恢复上课失败");
            }
        });
    }

    /**
     * The parameters shadow the fields, and only the request uses them. Callers that move the slot
     * assign ClassDate and ClassHourNO themselves first. isModifyCourse is set before the request,
     * whether or not the reload succeeds.
     */
    private void reload(String ClassDate, String ClassHourNO) {
        isModifyCourse = true;
        String[] arrayParams = {CurrentUser.SchoolID, CurrentUser.UserID, ScheduleID, ClassDate, ClassHourNO};
        String params = NetParamsUtils.getRequestPm(arrayParams);
        getWeekCourseDetail(params);
    }
}
