/*
 * Binds the views of a SearchStudentActivity layout into the activity's fields and routes taps on
 * the confirm button to btnConfirm. The constructor fills the fields from source by id. unbind
 * reverses this: it nulls the fields, drops the button's listener and clears target, so it can
 * only follow the constructor and only run once.
 */
package com.zenreren.cpbase.myclass.activities;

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
   * Keeps the confirm button itself, so unbind can still detach its listener after the activity's
   * field has been nulled.
   */
  private View view2131755483;

  @UiThread
  public SearchStudentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
    target.lvTeacherScheduleSearchContent = Utils.findRequiredViewAsType(source, R.id.lv_teacher_schedule_search_content, "field 'lvTeacherScheduleSearchContent'", ListView.class);
    View view = Utils.findRequiredView(source, R.id.btn_teacher_schedule_search_confirm, "field 'btnTeacherScheduleSearchConfirm'");
    target.btnTeacherScheduleSearchConfirm = Utils.castView(view, R.id.btn_teacher_schedule_search_confirm, "field 'btnTeacherScheduleSearchConfirm'", Button.class);
    view2131755483 = view;
    // ButterKnife's debouncing listener drops taps that arrive in quick succession, so a double
    // tap does not run btnConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnConfirm(p0);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of touching
    // cleared views.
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
