/*
 * Wires the three @BindView fields of MyClassPrimaryActivity to views found by id in the source
 * view, and clears them again on unbind.
 */
package com.zenreren.cpbase.myclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class MyClassPrimaryActivity_ViewBinding<T extends MyClassPrimaryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyClassPrimaryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.elvMyclass = Utils.findRequiredViewAsType(source, R.id.elv_myclass, "field 'elvMyclass'", ExpandableListView.class);
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
  }

  /**
   * A second unbind throws, because the first call sets target to null after clearing all three
   * fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.elvMyclass = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;

    this.target = null;
  }
}
