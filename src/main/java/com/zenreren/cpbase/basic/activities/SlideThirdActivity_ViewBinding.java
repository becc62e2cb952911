/*
 * Fills the ViewPager, ListView and ViewPagerIndicator fields of a SlideThirdActivity from views
 * found by id under the source view, and sets them back to null on unbind.
 */
package com.zenreren.cpbase.basic.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.view.ViewPagerIndicator;

public class SlideThirdActivity_ViewBinding<T extends SlideThirdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SlideThirdActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another class, so every field is
    // non-null once the constructor returns.
    target.viewpageSlideThird = Utils.findRequiredViewAsType(source, R.id.viewpage_slide_third, "field 'viewpageSlideThird'", ViewPager.class);
    target.lvSlideThirdAccountList = Utils.findRequiredViewAsType(source, R.id.lv_slide_third_account_list, "field 'lvSlideThirdAccountList'", ListView.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'vpIndicator'", ViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpageSlideThird = null;
    target.lvSlideThirdAccountList = null;
    target.vpIndicator = null;

    this.target = null;
  }
}
