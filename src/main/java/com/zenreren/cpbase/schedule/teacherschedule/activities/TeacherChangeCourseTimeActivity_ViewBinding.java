/*
 * Attaches seven views of a TeacherChangeCourseTimeActivity, found by id under a source view, to
 * its fields: two no-data text and container pairs, two LinearLayouts and a RelativeLayout. No
 * click listeners are bound, so unbind only nulls these fields and then the target. The
 * constructor must run first, and unbind may run only once.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class TeacherChangeCourseTimeActivity_ViewBinding<T extends TeacherChangeCourseTimeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherChangeCourseTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different class, so any mismatch
    // between layout and field types shows up while binding.
    target.tvScheduleTeacherweekTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_schedule_teacherweek_top_nodata, "field 'tvScheduleTeacherweekTopNodata'", TextView.class);
    target.rlScheduleTeacherweekTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_schedule_teacherweek_top_nodata, "field 'rlScheduleTeacherweekTopNodata'", RelativeLayout.class);
    target.llScheduleTeacherWeekTops = Utils.findRequiredViewAsType(source, R.id.ll_schedule_teacher_week_tops, "field 'llScheduleTeacherWeekTops'", LinearLayout.class);
    target.llScheduleTeacherWeekLeftbar = Utils.findRequiredViewAsType(source, R.id.ll_schedule_teacher_week_leftbar, "field 'llScheduleTeacherWeekLeftbar'", LinearLayout.class);
    // These ids are the same no-data pair that SearchActivity binds, so both layouts carry views
    // with these ids.
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
    target.rlScheduleTeacherWeekMiddle = Utils.findRequiredViewAsType(source, R.id.rl_schedule_teacher_week_middle, "field 'rlScheduleTeacherWeekMiddle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once the target below is set to null, any later unbind call throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The nulls follow the order of the constructor's assignments, so each bound field is released
    // here.
    target.tvScheduleTeacherweekTopNodata = null;
    target.rlScheduleTeacherweekTopNodata = null;
    target.llScheduleTeacherWeekTops = null;
    target.llScheduleTeacherWeekLeftbar = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;
    target.rlScheduleTeacherWeekMiddle = null;

    this.target = null;
  }
}
