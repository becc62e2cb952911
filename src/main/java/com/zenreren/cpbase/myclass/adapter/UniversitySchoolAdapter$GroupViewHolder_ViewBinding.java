/*
 * Binds the class-name text and the expand arrow of a group row onto a
 * UniversitySchoolAdapter.GroupViewHolder by resource id, failing at construction if either is
 * absent. On unbind it nulls both fields and its own target.
 */
package com.zenreren.cpbase.myclass.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class UniversitySchoolAdapter$GroupViewHolder_ViewBinding<T extends UniversitySchoolAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UniversitySchoolAdapter$GroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvMyclassGroupName = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_name, "field 'tvMyclassGroupName'", TextView.class);
    target.ivMyclassGroupArrowIndicator = Utils.findRequiredViewAsType(source, R.id.iv_myclass_group_arrow_indicator, "field 'ivMyclassGroupArrowIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvMyclassGroupName = null;
    target.ivMyclassGroupArrowIndicator = null;

    this.target = null;
  }
}
