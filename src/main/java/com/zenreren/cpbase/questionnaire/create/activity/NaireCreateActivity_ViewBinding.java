/*
 * ButterKnife binding for the questionnaire editor screen. The constructor assigns the activity's
 * view fields from the source layout and wires the clickable ones to onViewClicked(View) through
 * debounced listeners. Clickable views are remembered in private fields so unbind can remove their
 * listeners after clearing the activity's fields. This releases the anonymous listeners that
 * capture the activity. unbind is allowed exactly once.
 */
package com.zenreren.cpbase.questionnaire.create.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.view.AutoBgImageView;

/**
 * Binds the 12 bound fields of NaireCreateActivity and routes the clicks of naire_edit,
 * naire_delete, naire_pre, naire_number, naire_next, btn_sort to onViewClicked. The findRequired
 * lookups fail at once if an id is missing or a view has another type.
 */
public class NaireCreateActivity_ViewBinding<T extends NaireCreateActivity> implements Unbinder {
  /**
   * unbind clears this field, and a null here makes any further unbind throw.
   */
  protected T target;

  private View viewNaireEdit;

  private View viewNaireDelete;

  private View viewNairePre;

  private View viewNaireNumber;

  private View viewNaireNext;

  private View viewBtnSort;

  @UiThread
  public NaireCreateActivity_ViewBinding(final T target, View source) {
    // target is final so the anonymous listeners below can capture the activity.
    this.target = target;

    View view;
    // The five views before naire_edit have no click handler. They are typed lookups only and get
    // no private view field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.createTitle = Utils.findRequiredViewAsType(source, R.id.create_title, "field 'createTitle'", EditText.class);
    target.createViewpager = Utils.findRequiredViewAsType(source, R.id.create_viewpager, "field 'createViewpager'", ViewPager.class);
    target.createChoose = Utils.findRequiredViewAsType(source, R.id.create_choose, "field 'createChoose'", Button.class);
    target.createShort = Utils.findRequiredViewAsType(source, R.id.create_short, "field 'createShort'", Button.class);
    // Each clickable id follows the same pattern: find it, cast it into the typed field, keep the
    // raw View for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.naire_edit, "field 'naireEdit' and method 'onViewClicked'");
    target.naireEdit = Utils.castView(view, R.id.naire_edit, "field 'naireEdit'", ImageView.class);
    viewNaireEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.naire_delete, "field 'naireDelete' and method 'onViewClicked'");
    // naire_delete is cast to ImageView here, while the send-survey binding casts its naire_delete
    // to AutoBgImageView. Each cast matches its own layout, and castView throws on a mismatch.
    target.naireDelete = Utils.castView(view, R.id.naire_delete, "field 'naireDelete'", ImageView.class);
    viewNaireDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.naire_pre, "field 'nairePre' and method 'onViewClicked'");
    target.nairePre = Utils.castView(view, R.id.naire_pre, "field 'nairePre'", TextView.class);
    viewNairePre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.naire_number, "field 'naireNumber' and method 'onViewClicked'");
    // naireNumber is a Button, so changing it to another widget type in the layout fails at this
    // cast when the screen opens.
    target.naireNumber = Utils.castView(view, R.id.naire_number, "field 'naireNumber'", Button.class);
    viewNaireNumber = view;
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
        // All six listeners pass the clicked view, so onViewClicked has to branch on its id.
        // Adding a clickable view means handling its id there too.
        target.onViewClicked(p0);
      }
    });
    target.bottonLayout = Utils.findRequiredViewAsType(source, R.id.bottonLayout, "field 'bottonLayout'", RelativeLayout.class);
    // The message names mBtnSort because the field name differs from the id btn_sort. Only the id
    // is used for the lookup.
    view = Utils.findRequiredView(source, R.id.btn_sort, "field 'mBtnSort' and method 'onViewClicked'");
    target.mBtnSort = Utils.castView(view, R.id.btn_sort, "field 'mBtnSort'", AutoBgImageView.class);
    viewBtnSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guards against a second unbind, which would otherwise hit the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.createTitle = null;
    target.createViewpager = null;
    target.createChoose = null;
    target.createShort = null;
    target.naireEdit = null;
    target.naireDelete = null;
    target.nairePre = null;
    target.naireNumber = null;
    target.naireNext = null;
    target.bottonLayout = null;
    target.mBtnSort = null;

    // Each listener is removed through the private reference, since the activity's fields were
    // nulled just above.
    viewNaireEdit.setOnClickListener(null);
    viewNaireEdit = null;
    viewNaireDelete.setOnClickListener(null);
    viewNaireDelete = null;
    viewNairePre.setOnClickListener(null);
    viewNairePre = null;
    viewNaireNumber.setOnClickListener(null);
    viewNaireNumber = null;
    viewNaireNext.setOnClickListener(null);
    viewNaireNext = null;
    viewBtnSort.setOnClickListener(null);
    viewBtnSort = null;

    // Nulling target last marks the binding as cleared for the guard above.
    this.target = null;
  }
}
