/*
 * Wires the server settings views into ServerSetActivity's fields and routes clicks on the confirm
 * button and the back icon to ViewOnClick. The constructor looks up each view and fails if it is
 * missing. unbind reverses every assignment and listener so the activity no longer holds the
 * views.
 */
package com.zenreren.cpbase.basic.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ServerSetActivity_ViewBinding<T extends ServerSetActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the confirm button.
   */
  private View view2131755427;

  /**
   * Kept only so unbind can remove the click listener from the back icon.
   */
  private View view2131755423;

  @UiThread
  public ServerSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etServersetIp = Utils.findRequiredViewAsType(source, R.id.et_serverset_ip, "field 'etServersetIp'", EditText.class);
    target.etServersetPort = Utils.findRequiredViewAsType(source, R.id.et_serverset_port, "field 'etServersetPort'", EditText.class);
    target.etServersetVirtualdir = Utils.findRequiredViewAsType(source, R.id.et_serverset_virtualdir, "field 'etServersetVirtualdir'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_serverset_confirm, "field 'btnServersetConfirm' and method 'ViewOnClick'");
    target.btnServersetConfirm = Utils.castView(view, R.id.btn_serverset_confirm, "field 'btnServersetConfirm'", Button.class);
    view2131755427 = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding to ViewOnClick, which
    // tells the two views apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_serverset_right_back, "field 'ivServersetRightBack' and method 'ViewOnClick'");
    target.ivServersetRightBack = Utils.castView(view, R.id.iv_serverset_right_back, "field 'ivServersetRightBack'", ImageView.class);
    view2131755423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etServersetIp = null;
    target.etServersetPort = null;
    target.etServersetVirtualdir = null;
    target.btnServersetConfirm = null;
    target.ivServersetRightBack = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    view2131755427.setOnClickListener(null);
    view2131755427 = null;
    view2131755423.setOnClickListener(null);
    view2131755423 = null;

    this.target = null;
  }
}
