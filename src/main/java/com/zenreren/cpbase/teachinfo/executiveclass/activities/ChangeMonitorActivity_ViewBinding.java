/*
 * ButterKnife view binding for ChangeMonitorActivity. The constructor finds the four views by id
 * and writes them into the activity's package-private fields, and unbind sets them to null again.
 * The target is cleared on unbind, so a second unbind throws.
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
import com.zenreren.cpbase.view.SideBar;

public class ChangeMonitorActivity_ViewBinding<T extends ChangeMonitorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeMonitorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is used in
    // the error message when it is missing.
    target.lvExecutiveMember = Utils.findRequiredViewAsType(source, R.id.lv_executive_member, "field 'lvExecutiveMember'", ListView.class);
    target.sidebarExecutiveMember = Utils.findRequiredViewAsType(source, R.id.sidebar_executive_member, "field 'sidebarExecutiveMember'", SideBar.class);
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target below is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvExecutiveMember = null;
    target.sidebarExecutiveMember = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;

    this.target = null;
  }
}
