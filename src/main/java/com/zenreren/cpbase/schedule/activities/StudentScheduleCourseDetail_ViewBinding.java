/*
 * Attaches the activity's fourteen annotated view fields to the views with matching ids under
 * source, and clears those fields again on unbind. Each lookup uses findRequiredViewAsType, so a
 * missing view, or one of another class, fails the bind with a message naming the field. The
 * fields the activity fills itself through findViewById are not touched here.
 */
package com.zenreren.cpbase.schedule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

/**
 * Holds the activity until unbind, which both marks this binding as cleared and drops the
 * reference.
 */
public class StudentScheduleCourseDetail_ViewBinding<T extends StudentScheduleCourseDetail> implements Unbinder {
  protected T target;

  @UiThread
  public StudentScheduleCourseDetail_ViewBinding(T target, View source) {
    this.target = target;

    // Each id is looked up on its own, so the order does not matter; the quoted string is used
    // only in the failure message.
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
    target.tvTeacherScheduleCurrentCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_current_course_time, "field 'tvTeacherScheduleCurrentCourseTime'", TextView.class);
    target.tvTeacherScheduleCurrentCourseRecoverytime = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_current_course_recoverytime, "field 'tvTeacherScheduleCurrentCourseRecoverytime'", TextView.class);
    target.lvTeacherScheduleCurrentCourseRange = Utils.findRequiredViewAsType(source, R.id.lv_teacher_schedule_current_course_range, "field 'lvTeacherScheduleCurrentCourseRange'", ListView.class);
    target.lvTeacherScheduleLog = Utils.findRequiredViewAsType(source, R.id.lv_teacher_schedule_log, "field 'lvTeacherScheduleLog'", ListView.class);
    target.tvTeacherScheduleCurrentCourseChangeTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_current_course_change_teacher, "field 'tvTeacherScheduleCurrentCourseChangeTeacher'", TextView.class);
    target.tvTeacherScheduleCurrentCourseChangeTime = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_current_course_change_time, "field 'tvTeacherScheduleCurrentCourseChangeTime'", TextView.class);
    target.tvTeacherScheduleCurrentCourseChangeClassroom = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_current_course_change_classroom, "field 'tvTeacherScheduleCurrentCourseChangeClassroom'", TextView.class);
    target.tvTeacherScheduleCurrentCourseStopClass = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_current_course_stop_class, "field 'tvTeacherScheduleCurrentCourseStopClass'", TextView.class);
    target.llTeacherScheduleCurrentCourseOperate = Utils.findRequiredViewAsType(source, R.id.ll_teacher_schedule_current_course_operate, "field 'llTeacherScheduleCurrentCourseOperate'", LinearLayout.class);
    target.llTeacherScheduleHistoryDivider = Utils.findRequiredViewAsType(source, R.id.ll_teacher_schedule_history_divider, "field 'llTeacherScheduleHistoryDivider'", LinearLayout.class);
    target.llListHeadTeacherDetailWrapContent = Utils.findRequiredViewAsType(source, R.id.ll_list_head_teacher_detail_wrap_content, "field 'llListHeadTeacherDetailWrapContent'", LinearLayout.class);
    target.lv_activity_schedule_student_history = Utils.findRequiredViewAsType(source, R.id.lv_activity_schedule_student_history, "field 'lv_activity_schedule_student_history'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the fourteen bound fields is set to null so that the activity stops holding these
    // views; the findViewById fields keep theirs.
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;
    target.tvTeacherScheduleCurrentCourseTime = null;
    target.tvTeacherScheduleCurrentCourseRecoverytime = null;
    target.lvTeacherScheduleCurrentCourseRange = null;
    target.lvTeacherScheduleLog = null;
    target.tvTeacherScheduleCurrentCourseChangeTeacher = null;
    target.tvTeacherScheduleCurrentCourseChangeTime = null;
    target.tvTeacherScheduleCurrentCourseChangeClassroom = null;
    target.tvTeacherScheduleCurrentCourseStopClass = null;
    target.llTeacherScheduleCurrentCourseOperate = null;
    target.llTeacherScheduleHistoryDivider = null;
    target.llListHeadTeacherDetailWrapContent = null;
    target.lv_activity_schedule_student_history = null;
  }
}
