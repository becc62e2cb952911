package com.zenreren.cpbase.questionnaire.create.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

/**
 * Binds the bound field of NaireCreatePreviewActivity. The findRequired lookups fail at once if an
 * id is missing or a view has another type.
 */
public class NaireCreatePreviewActivity_ViewBinding<T extends NaireCreatePreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NaireCreatePreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
