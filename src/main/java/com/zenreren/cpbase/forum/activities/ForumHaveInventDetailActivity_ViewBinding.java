/*
 * Binds the activity's RecyclerView and empty-state layout from the source view into the target's
 * fields at construction, failing if either ID is missing or of the wrong type. unbind clears both
 * fields and drops the target.
 */
package com.zenreren.cpbase.forum.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.view.EmptyLayout;

public class ForumHaveInventDetailActivity_ViewBinding<T extends ForumHaveInventDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForumHaveInventDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by clearing the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
