/*
 * Connects SearchStudentActivity's four bound view fields to views found in the given source view.
 * Clicks on the confirm button are routed to btnConfirm through a debouncing listener. unbind
 * undoes all of this and may be called only once.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class SearchStudentActivity_ViewBinding<T extends SearchStudentActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the confirm button.
   */
  private View view2131755483;

  @UiThread
  public SearchStudentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all four views.
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
    target.lvTeacherScheduleSearchContent = Utils.findRequiredViewAsType(source, R.id.lv_teacher_schedule_search_content, "field 'lvTeacherScheduleSearchContent'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_teacher_schedule_search_confirm, "field 'btnTeacherScheduleSearchConfirm' and method 'btnConfirm'");
    target.btnTeacherScheduleSearchConfirm = Utils.castView(view, R.id.btn_teacher_schedule_search_confirm, "field 'btnTeacherScheduleSearchConfirm'", Button.class);
    view2131755483 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnConfirm(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;
    target.lvTeacherScheduleSearchContent = null;
    target.btnTeacherScheduleSearchConfirm = null;

    view2131755483.setOnClickListener(null);
    view2131755483 = null;

    this.target = null;
  }
}
