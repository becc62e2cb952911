/*
 * Fills the target's recyclerview field from the source view, failing if the view with that id is
 * missing or of another type. unbind nulls the field and the target once, and a second unbind
 * throws.
 */
package com.zenreren.cpbase.forum.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class SearchPopWindow_ViewBinding<T extends SearchPopWindow> implements Unbinder {
  protected T target;

  @UiThread
  public SearchPopWindow_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;

    this.target = null;
  }
}
