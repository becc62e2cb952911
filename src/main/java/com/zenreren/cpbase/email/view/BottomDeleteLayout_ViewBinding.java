/*
 * Fills BottomDeleteLayout's three row fields by id from a source view, and clears them again on
 * unbind. After unbind the binding holds no target, so a second unbind throws.
 */
package com.zenreren.cpbase.email.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class BottomDeleteLayout_ViewBinding<T extends BottomDeleteLayout> implements Unbinder {
  protected T target;

  @UiThread
  public BottomDeleteLayout_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a LinearLayout. The
    // quoted text names the field in that error.
    target.popMark = Utils.findRequiredViewAsType(source, R.id.pop_mark, "field 'popMark'", LinearLayout.class);
    target.popCancelMark = Utils.findRequiredViewAsType(source, R.id.pop_cancel_mark, "field 'popCancelMark'", LinearLayout.class);
    target.popDelete = Utils.findRequiredViewAsType(source, R.id.pop_delete, "field 'popDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.popMark = null;
    target.popCancelMark = null;
    target.popDelete = null;

    // Dropping the target lets the layout be collected and marks this binding as cleared.
    this.target = null;
  }
}
