package com.zenreren.cpbase.forum.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.email.view.EmailTextArea;
import com.zenreren.cpbase.R;

/**
 * ButterKnife binds two fields of ForumCreateCardActivity from source and routes clicks on the
 * chooseObjImageView view to target.onViewClicked. The clicked view is kept in a field so unbind
 * can detach its listener and release it.
 */
public class ForumCreateCardActivity_ViewBinding<T extends ForumCreateCardActivity> implements Unbinder {
  protected T target;

  private View chooseObjImageView;

  @UiThread
  public ForumCreateCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.objLinearLayout = Utils.findRequiredViewAsType(source, R.id.objLinearLayout, "field 'objLinearLayout'", LinearLayout.class);
    target.mChooseObjText = Utils.findRequiredViewAsType(source, R.id.chooseObjText, "field 'mChooseObjText'", EmailTextArea.class);
    View view;
    // A required lookup fails if the layout lacks this view, so the binding cannot proceed without
    // it.
    view = Utils.findRequiredView(source, R.id.chooseObjImageView, "method 'onViewClicked'");
    chooseObjImageView = view;
    // DebouncingOnClickListener is ButterKnife's guard against repeated clicks landing in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.objLinearLayout = null;
    target.mChooseObjText = null;

    // Removing the listener drops its reference to target, so the activity is no longer held
    // through the view.
    chooseObjImageView.setOnClickListener(null);
    chooseObjImageView = null;

    // Clearing target makes a second unbind throw instead of running again.
    this.target = null;
  }
}
