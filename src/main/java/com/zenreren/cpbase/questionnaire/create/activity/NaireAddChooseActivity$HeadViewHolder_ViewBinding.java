/*
 * Binds the header holder's title field, multi-select checkbox and AddFileView from a source view
 * by ID, and fails with the quoted field name if a view is missing. unbind nulls the same three
 * fields and may be called only once per binding.
 */
package com.zenreren.cpbase.questionnaire.create.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.view.AddFileView;

public class NaireAddChooseActivity$HeadViewHolder_ViewBinding<T extends NaireAddChooseActivity.HeadViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NaireAddChooseActivity$HeadViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.chooseTitle = Utils.findRequiredViewAsType(source, R.id.choose_title, "field 'chooseTitle'", EditText.class);
    target.chooseIsMult = Utils.findRequiredViewAsType(source, R.id.choose_isMult, "field 'chooseIsMult'", CheckBox.class);
    target.mAddFileView = Utils.findRequiredViewAsType(source, R.id.myAddFileView, "field 'mAddFileView'", AddFileView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a second call throws here instead of clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chooseTitle = null;
    target.chooseIsMult = null;
    target.mAddFileView = null;

    this.target = null;
  }
}
