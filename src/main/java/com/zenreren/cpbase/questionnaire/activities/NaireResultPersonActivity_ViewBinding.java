package com.zenreren.cpbase.questionnaire.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.view.EmptyLayout;

/**
 * Binds the 2 bound fields of NaireResultPersonActivity. The findRequired lookups fail at once if
 * an id is missing or a view has another type.
 */
public class NaireResultPersonActivity_ViewBinding<T extends NaireResultPersonActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NaireResultPersonActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyLayout = null;
    target.recyclerview = null;

    this.target = null;
  }
}
