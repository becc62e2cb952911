package com.zenreren.cpbase.questionnaire.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;

/**
 * Binds the bound field of NaireActivity and routes the clicks of createActionButton to
 * onViewClicked. The findRequired lookups fail at once if an id is missing or a view has another
 * type.
 */
public class NaireActivity_ViewBinding<T extends NaireActivity> implements Unbinder {
  protected T target;

  private View viewCreateActionButton;

  @UiThread
  public NaireActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.createActionButton, "field 'createActionButton' and method 'onViewClicked'");
    target.createActionButton = Utils.castView(view, R.id.createActionButton, "field 'createActionButton'", SlideFloatActionButton.class);
    viewCreateActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createActionButton = null;

    viewCreateActionButton.setOnClickListener(null);
    viewCreateActionButton = null;

    this.target = null;
  }
}
