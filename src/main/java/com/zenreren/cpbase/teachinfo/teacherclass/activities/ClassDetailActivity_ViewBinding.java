/*
 * Binds ClassDetailActivity's eight view fields from the inflated layout and wires clicks on the
 * schedule row to viewClick, then undoes both in unbind. The schedule row is looked up once as a
 * plain View and cast for the field. It is also kept in scheduleView so unbind can remove the
 * listener attached here. Clicks pass through DebouncingOnClickListener, which ignores repeats
 * arriving in quick succession. As with other bindings, a second unbind throws
 * IllegalStateException.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ClassDetailActivity_ViewBinding<T extends ClassDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener set on it.
   */
  private View scheduleView;

  @UiThread
  public ClassDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTeacherClassClassDetailClassname = Utils.findRequiredViewAsType(source, R.id.tv_teacher_class_class_detail_classname, "field 'tvTeacherClassClassDetailClassname'", TextView.class);
    target.tvTeacherClassClassDetailScheduleCount = Utils.findRequiredViewAsType(source, R.id.tv_teacher_class_class_detail_schedule_count, "field 'tvTeacherClassClassDetailScheduleCount'", TextView.class);
    View view;
    // Fetched as a plain View first, so the same reference serves both the typed field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_teacher_class_class_detail_schedule, "field 'llTeacherClassClassDetailSchedule'");
    target.llTeacherClassClassDetailSchedule = Utils.castView(view, R.id.ll_teacher_class_class_detail_schedule, "field 'llTeacherClassClassDetailSchedule'", LinearLayout.class);
    scheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvTeacherClassClassDetailRemark = Utils.findRequiredViewAsType(source, R.id.tv_teacher_class_class_detail_remark, "field 'tvTeacherClassClassDetailRemark'", TextView.class);
    target.llTeacherClassClassDetailRemark = Utils.findRequiredViewAsType(source, R.id.ll_teacher_class_class_detail_remark, "field 'llTeacherClassClassDetailRemark'", LinearLayout.class);
    target.lvTeacherClassClassDetail = Utils.findRequiredViewAsType(source, R.id.lv_teacher_class_class_detail, "field 'lvTeacherClassClassDetail'", ListView.class);
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTeacherClassClassDetailClassname = null;
    target.tvTeacherClassClassDetailScheduleCount = null;
    target.llTeacherClassClassDetailSchedule = null;
    target.tvTeacherClassClassDetailRemark = null;
    target.llTeacherClassClassDetailRemark = null;
    target.lvTeacherClassClassDetail = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;

    // Removing the listener drops the view's reference to a listener that captures the activity.
    scheduleView.setOnClickListener(null);
    scheduleView = null;

    this.target = null;
  }
}
