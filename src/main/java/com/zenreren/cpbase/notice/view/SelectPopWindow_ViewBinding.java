/*
 * Binding helper for SelectPopWindow that looks up its three radio buttons by id in the inflated
 * view and assigns them to its fields. unbind clears those fields and its own target reference, so
 * the helper can be unbound only once.
 */
package com.zenreren.cpbase.notice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class SelectPopWindow_ViewBinding<T extends SelectPopWindow> implements Unbinder {
  protected T target;

  @UiThread
  public SelectPopWindow_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or is not a RadioButton, and the quoted
    // field name appears in that error.
    target.noticeAll = Utils.findRequiredViewAsType(source, R.id.notice_all, "field 'noticeAll'", RadioButton.class);
    target.noticeUnread = Utils.findRequiredViewAsType(source, R.id.notice_unread, "field 'noticeUnread'", RadioButton.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noticeAll = null;
    target.noticeUnread = null;
    target.cancel = null;

    this.target = null;
  }
}
