/*
 * Connects ExecutiveClassActivity's three annotated view fields to a layout's views, and clears
 * them again later. The constructor finds each id in the source view and assigns the view to the
 * target. unbind sets those fields and the target to null, so calling it twice throws
 * IllegalStateException.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ExecutiveClassActivity_ViewBinding<T extends ExecutiveClassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExecutiveClassActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the id is not found under source or the view has a different type.
    target.lvExecutiveHomepage = Utils.findRequiredViewAsType(source, R.id.lv_executive_homepage, "field 'lvExecutiveHomepage'", ListView.class);
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.lvExecutiveHomepage = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;

    this.target = null;
  }
}
