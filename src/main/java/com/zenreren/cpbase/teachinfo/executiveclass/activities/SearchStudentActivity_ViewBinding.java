/*
 * Binds SearchStudentActivity's annotated view fields to views looked up in a source view and
 * makes confirm-button clicks call btnConfirm on the target. The required lookups throw if an id
 * is missing or its view has the wrong type. unbind reverses every step and works only once,
 * because it clears target, and a second call throws IllegalStateException.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.activities;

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
   * Keeps the button reference so unbind can detach its listener after the field on the target has
   * been cleared.
   */
  private View btnConfirmView;

  @UiThread
  public SearchStudentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
    target.lvTeacherScheduleSearchContent = Utils.findRequiredViewAsType(source, R.id.lv_teacher_schedule_search_content, "field 'lvTeacherScheduleSearchContent'", ListView.class);
    View view;
    // The button is looked up once and serves both the bound field and the click method.
    view = Utils.findRequiredView(source, R.id.btn_teacher_schedule_search_confirm, "field 'btnTeacherScheduleSearchConfirm' and method 'btnConfirm'");
    target.btnTeacherScheduleSearchConfirm = Utils.castView(view, R.id.btn_teacher_schedule_search_confirm, "field 'btnTeacherScheduleSearchConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so btnConfirm does not start two
    // requests from a double tap.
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
    // target is set to null at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;
    target.lvTeacherScheduleSearchContent = null;
    target.btnTeacherScheduleSearchConfirm = null;

    // Detaching the listener stops the button from holding a reference back to the activity
    // through the lambda-like inner class.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
