/*
 * Binds the four views of one ViewPager page into a SlideThirdViewPagerAdapter.ViewHolder and
 * clears them again. The constructor looks up each view by id inside the inflated page and assigns
 * it to the matching holder field. unbind nulls those fields and drops the target, so it can run
 * only once per binding.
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

public class SlideThirdViewPagerAdapter$ViewHolder_ViewBinding<T extends SlideThirdViewPagerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SlideThirdViewPagerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, and the
    // quoted text names the field in that error.
    target.ivViewpager = Utils.findRequiredViewAsType(source, R.id.iv_viewpager, "field 'ivViewpager'", ImageView.class);
    target.tvSlideThirdAccountTypeName = Utils.findRequiredViewAsType(source, R.id.tv_slide_third_account_type_name, "field 'tvSlideThirdAccountTypeName'", TextView.class);
    target.tvSlideThirdAccountCount = Utils.findRequiredViewAsType(source, R.id.tv_slide_third_account_count, "field 'tvSlideThirdAccountCount'", TextView.class);
    target.llViewpagerItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_viewpager_item_container, "field 'llViewpagerItemContainer'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivViewpager = null;
    target.tvSlideThirdAccountTypeName = null;
    target.tvSlideThirdAccountCount = null;
    target.llViewpagerItemContainer = null;

    this.target = null;
  }
}
