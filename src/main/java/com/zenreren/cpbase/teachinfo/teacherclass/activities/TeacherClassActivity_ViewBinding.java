/*
 * Binds TeacherClassActivity's annotated views from the given source view and routes clicks on the
 * floating button to fabClick. unbind undoes this work. Each lookup uses Utils' required-view
 * helpers, which fail with the quoted field description when an id is missing.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.teacherclass.view.SlideFloatActionButton;

public class TeacherClassActivity_ViewBinding<T extends TeacherClassActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so that unbind can detach the click listener after the target's field has been
   * nulled.
   */
  private View fabTeacherclassBottomView;

  @UiThread
  public TeacherClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lvTeacherclassHomepage = Utils.findRequiredViewAsType(source, R.id.lv_teacherclass_homepage, "field 'lvTeacherclassHomepage'", ListView.class);
    view = Utils.findRequiredView(source, R.id.fab_teacherclass_bottom, "field 'fabTeacherclassBottom' and method 'fabClick'");
    target.fabTeacherclassBottom = Utils.castView(view, R.id.fab_teacherclass_bottom, "field 'fabTeacherclassBottom'", SlideFloatActionButton.class);
    fabTeacherclassBottomView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap starts the new-class
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabClick(p0);
      }
    });
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second unbind call throws instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvTeacherclassHomepage = null;
    target.fabTeacherclassBottom = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;

    // Detaches the listener so that the view no longer holds a reference to the activity through
    // the anonymous class.
    fabTeacherclassBottomView.setOnClickListener(null);
    fabTeacherclassBottomView = null;

    this.target = null;
  }
}
