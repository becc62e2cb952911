/*
 * Connects the activity's seven view fields to the views in a layout and later clears them. The
 * constructor looks up each ID under source and casts the view to the field's type. The
 * description string names the field in the error raised when a view is missing or has the wrong
 * type. unbind sets every field back to null and drops the target, so it can run only once.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class CheckApplyClassActivity_ViewBinding<T extends CheckApplyClassActivity> implements Unbinder {
  /**
   * Kept until unbind, so that the bound fields can be cleared.
   */
  protected T target;

  @UiThread
  public CheckApplyClassActivity_ViewBinding(T target, View source) {
    // The target must be stored before the lookups, because unbind depends on it.
    this.target = target;

    // Each lookup is required; a missing ID fails at bind time instead of leaving a null field.
    target.tvTeacherClassCheckapplyClassname = Utils.findRequiredViewAsType(source,
        R.id.tv_teacher_class_checkapply_classname, "field 'tvTeacherClassCheckapplyClassname'", TextView.class);
    target.tvTeacherClassCheckapplyCoursename = Utils.findRequiredViewAsType(source,
        R.id.tv_teacher_class_checkapply_coursename, "field 'tvTeacherClassCheckapplyCoursename'", TextView.class);
    target.tvTeacherClassCheckapplyApplynum = Utils.findRequiredViewAsType(source,
        R.id.tv_teacher_class_checkapply_applynum, "field 'tvTeacherClassCheckapplyApplynum'", TextView.class);
    target.tvTeacherClassCheckapplyJoindeadline = Utils.findRequiredViewAsType(source,
        R.id.tv_teacher_class_checkapply_joindeadline, "field 'tvTeacherClassCheckapplyJoindeadline'", TextView.class);
    target.lvTeacherClassCheckapplyApplyStudentlist = Utils.findRequiredViewAsType(source,
        R.id.lv_teacher_class_checkapply_apply_studentlist, "field 'lvTeacherClassCheckapplyApplyStudentlist'", ListView.class);
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source,
        R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source,
        R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTeacherClassCheckapplyClassname = null;
    target.tvTeacherClassCheckapplyCoursename = null;
    target.tvTeacherClassCheckapplyApplynum = null;
    target.tvTeacherClassCheckapplyJoindeadline = null;
    target.lvTeacherClassCheckapplyApplyStudentlist = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;

    // Setting target to null marks the bindings as cleared for the check above.
    this.target = null;
  }
}
