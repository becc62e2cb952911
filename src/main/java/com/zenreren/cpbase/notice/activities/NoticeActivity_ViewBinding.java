package com.zenreren.cpbase.notice.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;

/**
 * Binds the bound field of NoticeActivity. The findRequired lookups fail at once if an id is
 * missing or a view has another type.
 */
public class NoticeActivity_ViewBinding<T extends NoticeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.createActionButton = Utils.findRequiredViewAsType(source, R.id.createActionButton, "field 'createActionButton'", SlideFloatActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createActionButton = null;

    this.target = null;
  }
}
