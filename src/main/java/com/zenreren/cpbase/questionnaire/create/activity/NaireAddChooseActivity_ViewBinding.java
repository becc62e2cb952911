package com.zenreren.cpbase.questionnaire.create.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;

/**
 * Binds the 2 bound fields of NaireAddChooseActivity. The findRequired lookups fail at once if an
 * id is missing or a view has another type.
 */
public class NaireAddChooseActivity_ViewBinding<T extends NaireAddChooseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NaireAddChooseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", SlideFloatActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.add = null;

    this.target = null;
  }
}
