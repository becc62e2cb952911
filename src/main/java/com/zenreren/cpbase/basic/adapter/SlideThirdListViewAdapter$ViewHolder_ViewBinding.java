/*
 * Binds the four views of a SlideThirdListViewAdapter.ViewHolder by resource id when constructed,
 * and clears them in unbind. The constructor must run on the UI thread. After unbind, the binding
 * holds no target, so a second unbind fails.
 */
package com.zenreren.cpbase.basic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class SlideThirdListViewAdapter$ViewHolder_ViewBinding<T extends SlideThirdListViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SlideThirdListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view is not of
    // the requested class. The quoted field name is used in that error message.
    target.ivListviewItemAccount = Utils.findRequiredViewAsType(source, R.id.iv_listview_item_account, "field 'ivListviewItemAccount'", ImageView.class);
    target.tvListviewItemAccount = Utils.findRequiredViewAsType(source, R.id.tv_listview_item_account, "field 'tvListviewItemAccount'", TextView.class);
    target.tvSlideThirdListItemUnbind = Utils.findRequiredViewAsType(source, R.id.tv_slide_third_list_item_unbind, "field 'tvSlideThirdListItemUnbind'", TextView.class);
    target.llSlideThirdListItemUnbind = Utils.findRequiredViewAsType(source, R.id.ll_slide_third_list_item_unbind, "field 'llSlideThirdListItemUnbind'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind. The first call nulls the target at the end, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears each bound field on the holder, so it no longer refers to the row's views.
    target.ivListviewItemAccount = null;
    target.tvListviewItemAccount = null;
    target.tvSlideThirdListItemUnbind = null;
    target.llSlideThirdListItemUnbind = null;

    this.target = null;
  }
}
