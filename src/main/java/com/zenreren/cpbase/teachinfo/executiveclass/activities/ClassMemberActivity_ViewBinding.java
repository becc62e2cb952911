/*
 * Connects ClassMemberActivity's four annotated view fields to the views of a layout, and clears
 * them again later. The constructor looks up each id in the source view and stores the view in the
 * target's field. unbind sets those fields and its own target to null, so a second call to unbind
 * throws IllegalStateException.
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

public class ClassMemberActivity_ViewBinding<T extends ClassMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClassMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent under source or the view is not of the
    // given type, and names the field in its message.
    target.lvExecutiveMember = Utils.findRequiredViewAsType(source, R.id.lv_executive_member, "field 'lvExecutiveMember'", ListView.class);
    target.sidebarExecutiveMember = Utils.findRequiredViewAsType(source, R.id.sidebar_executive_member, "field 'sidebarExecutiveMember'", SideBar.class);
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.lvExecutiveMember = null;
    target.sidebarExecutiveMember = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;

    this.target = null;
  }
}
