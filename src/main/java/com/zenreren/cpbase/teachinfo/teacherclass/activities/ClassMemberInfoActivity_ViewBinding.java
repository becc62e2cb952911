/*
 * Connects ClassMemberInfoActivity's @BindView fields and its bottomOnClick handler to views
 * inside the given source view. The constructor looks up each required view, failing at bind time
 * if an id is absent or has the wrong type. It keeps the two chat button views it gives click
 * listeners. unbind nulls every bound field, detaches those listeners and clears target, so a
 * second call throws.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.CircularImageView;

/**
 * The type parameter lets this binding serve the activity or any subclass of it.
 */
public class ClassMemberInfoActivity_ViewBinding<T extends ClassMemberInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept so that unbind can detach the click listeners set on them.
   */
  private View llChatByQQView;
  private View llChatByWeChatView;

  @UiThread
  public ClassMemberInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ciHeadClassmember = Utils.findRequiredViewAsType(source, R.id.ciHead_classmember, "field 'ciHeadClassmember'", CircularImageView.class);
    target.tvUserNameClassmember = Utils.findRequiredViewAsType(source, R.id.tvUserName_classmember, "field 'tvUserNameClassmember'", TextView.class);
    target.ivGenderClassmember = Utils.findRequiredViewAsType(source, R.id.ivGender_classmember, "field 'ivGenderClassmember'", ImageView.class);
    target.tvDetailsClassmember = Utils.findRequiredViewAsType(source, R.id.tvDetails_classmember, "field 'tvDetailsClassmember'", TextView.class);
    target.llContentClassmember = Utils.findRequiredViewAsType(source, R.id.llContent_classmember, "field 'llContentClassmember'", LinearLayout.class);
    View view;
    // The description names both the field and the method, so a failed lookup reports both uses of
    // this id.
    view = Utils.findRequiredView(source, R.id.llChatByQQ_classmember, "field 'llChatByQQClassmember' and method 'bottomOnClick'");
    target.llChatByQQClassmember = Utils.castView(view, R.id.llChatByQQ_classmember, "field 'llChatByQQClassmember'", AutoBgImageView.class);
    llChatByQQView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding a tap to
    // bottomOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChatByWeChat_classmember, "field 'llChatByWeChatClassmember' and method 'bottomOnClick'");
    target.llChatByWeChatClassmember = Utils.castView(view, R.id.llChatByWeChat_classmember, "field 'llChatByWeChatClassmember'", AutoBgImageView.class);
    llChatByWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomOnClick(p0);
      }
    });
    target.setSVClassmember = Utils.findRequiredViewAsType(source, R.id.setSV_classmember, "field 'setSVClassmember'", ScrollView.class);
    target.setLinearLayoutClassmember = Utils.findRequiredViewAsType(source, R.id.setLinearLayout_classmember, "field 'setLinearLayoutClassmember'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.tvChaticon = Utils.findRequiredViewAsType(source, R.id.tv_chaticon, "field 'tvChaticon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.ciHeadClassmember = null;
    target.tvUserNameClassmember = null;
    target.ivGenderClassmember = null;
    target.tvDetailsClassmember = null;
    target.llContentClassmember = null;
    target.llChatByQQClassmember = null;
    target.llChatByWeChatClassmember = null;
    target.setSVClassmember = null;
    target.setLinearLayoutClassmember = null;
    target.contentLayout = null;
    target.tvChaticon = null;

    // Detaching the listeners releases the anonymous classes that hold a reference to the
    // activity.
    llChatByQQView.setOnClickListener(null);
    llChatByQQView = null;
    llChatByWeChatView.setOnClickListener(null);
    llChatByWeChatView = null;

    this.target = null;
  }
}
