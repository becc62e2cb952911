/*
 * Binds DesktopActivity's view pager and bottom bar container to the views with those ids in the
 * source view, with Utils failing if either view is missing or has the wrong type. unbind sets
 * both fields back to null.
 */
package com.zenreren.cpbase.basic.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class DesktopActivity_ViewBinding<T extends DesktopActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DesktopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewpagerDesktop = Utils.findRequiredViewAsType(source, R.id.viewpager_desktop, "field 'viewpagerDesktop'", ViewPager.class);
    target.llDesktopBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_desktop_bottom_container, "field 'llDesktopBottomContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpagerDesktop = null;
    target.llDesktopBottomContainer = null;

    this.target = null;
  }
}
