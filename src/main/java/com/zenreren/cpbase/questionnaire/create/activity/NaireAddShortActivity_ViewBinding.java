package com.zenreren.cpbase.questionnaire.create.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.view.AddFileView;

/**
 * Binds the 2 bound fields of NaireAddShortActivity. The findRequired lookups fail at once if an
 * id is missing or a view has another type.
 */
public class NaireAddShortActivity_ViewBinding<T extends NaireAddShortActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NaireAddShortActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.mAddFileView = Utils.findRequiredViewAsType(source, R.id.myAddFileView, "field 'mAddFileView'", AddFileView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.mAddFileView = null;

    this.target = null;
  }
}
