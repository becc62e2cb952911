/*
 * Binds ForumActivity's createActionButton to the view with that ID in source, and unbind clears
 * the field again.
 */
package com.zenreren.cpbase.forum.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;

public class ForumActivity_ViewBinding<T extends ForumActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForumActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.createActionButton = Utils.findRequiredViewAsType(source, R.id.createActionButton, "field 'createActionButton'", SlideFloatActionButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createActionButton = null;

    this.target = null;
  }
}
