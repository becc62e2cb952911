/*
 * Connects the four @BindView fields of SlideServerSetActivity to views found under the source
 * view, and clears them again on unbind. ButterKnife.bind in the activity's onCreate builds this
 * object and returns it as the Unbinder that onDestroy calls.
 */
package com.zenreren.cpbase.basic.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class SlideServerSetActivity_ViewBinding<T extends SlideServerSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SlideServerSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another class, so a layout
    // mismatch fails at bind time.
    target.etSlideServersetIp = Utils.findRequiredViewAsType(source, R.id.et_slide_serverset_ip, "field 'etSlideServersetIp'", EditText.class);
    target.etSlideServersetPort = Utils.findRequiredViewAsType(source, R.id.et_slide_serverset_port, "field 'etSlideServersetPort'", EditText.class);
    target.etSlideServersetVirtualdir = Utils.findRequiredViewAsType(source, R.id.et_slide_serverset_virtualdir, "field 'etSlideServersetVirtualdir'", EditText.class);
    target.btnSlideServersetConfirm = Utils.findRequiredViewAsType(source, R.id.btn_slide_serverset_confirm, "field 'btnSlideServersetConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSlideServersetIp = null;
    target.etSlideServersetPort = null;
    target.etSlideServersetVirtualdir = null;
    target.btnSlideServersetConfirm = null;

    this.target = null;
  }
}
