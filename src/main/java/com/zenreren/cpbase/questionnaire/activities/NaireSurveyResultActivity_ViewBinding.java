/*
 * ButterKnife binding for the survey result screen. It fills the activity's view fields from the
 * source view and wires the clickable ones to onViewClicked(View). Each clickable view is found
 * once, cast to its field's type and kept in a private field, so unbind can detach its listener
 * after the activity's fields are cleared. Lookups run in the constructor on the UI thread, and
 * unbind must follow exactly once.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

/**
 * Binds the 11 bound fields of NaireSurveyResultActivity and routes the clicks of naire_pre,
 * naire_number, naire_next, naire_result_send, naire_result_subtitle to onViewClicked. The
 * findRequired lookups fail at once if an id is missing or a view has another type.
 */
public class NaireSurveyResultActivity_ViewBinding<T extends NaireSurveyResultActivity> implements Unbinder {
  /**
   * The constructor sets target and unbind nulls it. unbind uses the null as its already-cleared
   * flag.
   */
  protected T target;

  private View viewNairePre;

  private View viewNaireNumber;

  private View viewNaireNext;

  private View viewNaireResultSend;

  private View viewNaireResultSubtitle;

  @UiThread
  public NaireSurveyResultActivity_ViewBinding(final T target, View source) {
    // Each field is set on its own, so the lookup order does not change the result. The first
    // missing or mistyped view throws before any later field is assigned.
    this.target = target;

    // This variable is reused for every clickable view. Its value right after each lookup is what
    // the private view field keeps.
    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.naireResultTitle = Utils.findRequiredViewAsType(source, R.id.naire_result_title, "field 'naireResultTitle'", TextView.class);
    // findRequiredView runs first and castView second, so the same View object serves both as the
    // typed field and as the listener target.
    view = Utils.findRequiredView(source, R.id.naire_result_subtitle, "field 'naireResultSubtitle' and method 'onViewClicked'");
    target.naireResultSubtitle = Utils.castView(view, R.id.naire_result_subtitle, "field 'naireResultSubtitle'", TextView.class);
    viewNaireResultSubtitle = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled and the main thread has moved on, so a double tap sends only one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked must switch on its id to tell the five
        // clickable views apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.naire_result_send, "field 'naireResultSend' and method 'onViewClicked'");
    target.naireResultSend = Utils.castView(view, R.id.naire_result_send, "field 'naireResultSend'", TextView.class);
    viewNaireResultSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.naireResultJoin = Utils.findRequiredViewAsType(source, R.id.naire_result_join, "field 'naireResultJoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.naire_pre, "field 'nairePre' and method 'onViewClicked'");
    target.nairePre = Utils.castView(view, R.id.naire_pre, "field 'nairePre'", TextView.class);
    viewNairePre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.naire_next, "field 'naireNext' and method 'onViewClicked'");
    target.naireNext = Utils.castView(view, R.id.naire_next, "field 'naireNext'", TextView.class);
    viewNaireNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.naire_number, "field 'naireNumber' and method 'onViewClicked'");
    // naireNumber is a Button, unlike its TextView neighbours. castView throws if the layout holds
    // another type.
    target.naireNumber = Utils.castView(view, R.id.naire_number, "field 'naireNumber'", Button.class);
    viewNaireNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewPager, bottonLayout and surveyState only get fields. With no listener, there is nothing
    // for unbind to detach.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.bottonLayout = Utils.findRequiredViewAsType(source, R.id.bottonLayout, "field 'bottonLayout'", RelativeLayout.class);
    target.surveyState = Utils.findRequiredViewAsType(source, R.id.survey_state, "field 'surveyState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of dereferencing the view fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.naireResultTitle = null;
    target.naireResultSubtitle = null;
    target.naireResultSend = null;
    target.naireResultJoin = null;
    target.nairePre = null;
    target.naireNext = null;
    target.naireNumber = null;
    target.viewPager = null;
    target.bottonLayout = null;
    target.surveyState = null;

    // The listeners are reached through the private view references, not the activity's fields,
    // which were nulled just above.
    viewNairePre.setOnClickListener(null);
    viewNairePre = null;
    viewNaireNumber.setOnClickListener(null);
    viewNaireNumber = null;
    viewNaireNext.setOnClickListener(null);
    viewNaireNext = null;
    viewNaireResultSend.setOnClickListener(null);
    viewNaireResultSend = null;
    viewNaireResultSubtitle.setOnClickListener(null);
    viewNaireResultSubtitle = null;

    this.target = null;
  }
}
