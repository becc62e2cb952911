/*
 * Binds the four views of a class-or-student list row into a
 * ChooseClassOrStudentAdapter.ViewHolder and releases them again. The constructor finds each view
 * by id under the source view and casts it to the field's type, failing at once if a view is
 * missing or of the wrong type. unbind nulls all four fields and clears the target, so a repeated
 * unbind throws IllegalStateException.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ChooseClassOrStudentAdapter$ViewHolder_ViewBinding<T extends ChooseClassOrStudentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseClassOrStudentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The error string names the field, which is how a failed lookup points to the view at fault.
    target.tvExecutiveClassMemberLetter = Utils.findRequiredViewAsType(source, R.id.tv_executive_class_member_letter, "field 'tvExecutiveClassMemberLetter'", TextView.class);
    target.ivExecutiveClassMemberHeadimg = Utils.findRequiredViewAsType(source, R.id.iv_executive_class_member_headimg, "field 'ivExecutiveClassMemberHeadimg'", ImageView.class);
    target.tvExecutiveClassMemberUserinfo = Utils.findRequiredViewAsType(source, R.id.tv_executive_class_member_userinfo, "field 'tvExecutiveClassMemberUserinfo'", TextView.class);
    target.ivExecutiveClassMemberArrow = Utils.findRequiredViewAsType(source, R.id.iv_executive_class_member_arrow, "field 'ivExecutiveClassMemberArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvExecutiveClassMemberLetter = null;
    target.ivExecutiveClassMemberHeadimg = null;
    target.tvExecutiveClassMemberUserinfo = null;
    target.ivExecutiveClassMemberArrow = null;

    this.target = null;
  }
}
