/*
 * Binds the group header's name text and arrow image into a PrimarySchoolAdapter.GroupViewHolder,
 * which getGroupView then fills for each class. unbind nulls both fields and target, and a repeat
 * call throws IllegalStateException.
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

public class PrimarySchoolAdapter$GroupViewHolder_ViewBinding<T extends PrimarySchoolAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PrimarySchoolAdapter$GroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both views must exist in the header layout with these ids and types, or the lookup throws
    // while the holder is being built.
    target.tvMyclassGroupName = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_name, "field 'tvMyclassGroupName'", TextView.class);
    target.ivMyclassGroupArrowIndicator = Utils.findRequiredViewAsType(source, R.id.iv_myclass_group_arrow_indicator, "field 'ivMyclassGroupArrowIndicator'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMyclassGroupName = null;
    target.ivMyclassGroupArrowIndicator = null;

    this.target = null;
  }
}
