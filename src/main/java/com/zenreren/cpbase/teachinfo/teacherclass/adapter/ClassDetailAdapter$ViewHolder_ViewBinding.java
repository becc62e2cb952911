package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

/**
 * Binds the three row views of ClassDetailAdapter.ViewHolder by id; ButterKnife.bind creates this
 * object and returns it as the Unbinder.
 */
public class ClassDetailAdapter$ViewHolder_ViewBinding<T extends ClassDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClassDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks the id or the view has another type.
    target.ivListItemTeacherclassCheckapplyHead = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_checkapply_head, "field 'ivListItemTeacherclassCheckapplyHead'", ImageView.class);
    target.tvListItemTeacherclassCheckapplyMemberinfo = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_checkapply_memberinfo, "field 'tvListItemTeacherclassCheckapplyMemberinfo'", TextView.class);
    target.ivListItemTeacherclassCheckapplyIndicator = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_checkapply_indicator, "field 'ivListItemTeacherclassCheckapplyIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws. Clearing the fields makes the holder drop its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivListItemTeacherclassCheckapplyHead = null;
    target.tvListItemTeacherclassCheckapplyMemberinfo = null;
    target.ivListItemTeacherclassCheckapplyIndicator = null;

    this.target = null;
  }
}
