/*
 * Attaches a SearchActivity's result list, confirm button and no-data views, found by id under a
 * source view. It routes confirm-button clicks to the activity's btnConfirm method through a
 * debouncing listener. unbind nulls the fields, removes that listener and clears the target, so
 * the instance is used once.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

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

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still reach the button and remove its
   * listener after the target fields are nulled.
   */
  private View btnTeacherScheduleSearchConfirmView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lvTeacherScheduleSearchContent = Utils.findRequiredViewAsType(source, R.id.lv_teacher_schedule_search_content, "field 'lvTeacherScheduleSearchContent'", ListView.class);
    View view;
    // The error label names both the field and the click method, because a missing button breaks
    // both.
    view = Utils.findRequiredView(source, R.id.btn_teacher_schedule_search_confirm, "field 'btnTeacherScheduleSearchConfirm' and method 'btnConfirm'");
    target.btnTeacherScheduleSearchConfirm = Utils.castView(view, R.id.btn_teacher_schedule_search_confirm, "field 'btnTeacherScheduleSearchConfirm'", Button.class);
    btnTeacherScheduleSearchConfirmView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so btnConfirm gets at most
    // one call per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnConfirm(p0);
      }
    });
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvTeacherScheduleSearchContent = null;
    target.btnTeacherScheduleSearchConfirm = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;

    // Removing the listener stops later clicks from calling btnConfirm on an activity whose
    // bindings are gone.
    btnTeacherScheduleSearchConfirmView.setOnClickListener(null);
    btnTeacherScheduleSearchConfirmView = null;

    this.target = null;
  }
}
