/*
 * ButterKnife binding for the send-survey screen. The constructor looks each view up in source and
 * stores it in the activity's field; for the clickable ones it also keeps its own reference so
 * unbind can later detach the listener. Clicks pass through DebouncingOnClickListener to
 * onViewClicked with the clicked view, so that method must tell the three clickable views apart by
 * id. unbind may run only once, and a second call throws.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.view.AutoBgImageView;

/**
 * Binds the 4 bound fields of NaireSendSurveyActivity and routes the clicks of naire_choose,
 * naire_create, naire_delete to onViewClicked. The findRequired lookups fail at once if an id is
 * missing or a view has another type.
 */
public class NaireSendSurveyActivity_ViewBinding<T extends NaireSendSurveyActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can clear the listener even after the activity's own field has been set to
   * null.
   */
  private View viewNaireChoose;

  private View viewNaireCreate;

  private View viewNaireDelete;

  @UiThread
  public NaireSendSurveyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.naire_choose, "field 'naireChoose' and method 'onViewClicked'");
    target.naireChoose = Utils.castView(view, R.id.naire_choose, "field 'naireChoose'", TextView.class);
    viewNaireChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.naire_create, "field 'naireCreate' and method 'onViewClicked'");
    target.naireCreate = Utils.castView(view, R.id.naire_create, "field 'naireCreate'", TextView.class);
    viewNaireCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.naire_delete, "field 'naireDelete' and method 'onViewClicked'");
    target.naireDelete = Utils.castView(view, R.id.naire_delete, "field 'naireDelete'", AutoBgImageView.class);
    viewNaireDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // naireTitle gets no listener, so it has no private view field and nothing to detach.
    target.naireTitle = Utils.findRequiredViewAsType(source, R.id.naire_title, "field 'naireTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.naireChoose = null;
    target.naireCreate = null;
    target.naireDelete = null;
    target.naireTitle = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    viewNaireChoose.setOnClickListener(null);
    viewNaireChoose = null;
    viewNaireCreate.setOnClickListener(null);
    viewNaireCreate = null;
    viewNaireDelete.setOnClickListener(null);
    viewNaireDelete = null;

    this.target = null;
  }
}
