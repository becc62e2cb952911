/*
 * Connects SignUpManageActivity's list, placeholder text and placeholder container fields to views
 * found in the given source view. unbind sets them back to null and can run only once.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class SignUpManageActivity_ViewBinding<T extends SignUpManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SignUpManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.lvSignupmanager = Utils.findRequiredViewAsType(source, R.id.lv_signupmanager, "field 'lvSignupmanager'", ListView.class);
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvSignupmanager = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;

    this.target = null;
  }
}
