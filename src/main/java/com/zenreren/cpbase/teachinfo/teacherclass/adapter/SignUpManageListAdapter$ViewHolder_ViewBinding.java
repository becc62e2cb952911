/*
 * Attaches each widget field of the list adapter's ViewHolder to its child view inside an inflated
 * row, and detaches them all again later. The constructor looks every id up under the given source
 * view with Utils.findRequiredViewAsType and stores the typed result in the matching field of the
 * target. unbind nulls those same fields and then the stored target, so the row's views stop being
 * reachable through the holder. The calls must come in order: construct once, then unbind at most
 * once.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class SignUpManageListAdapter$ViewHolder_ViewBinding<T extends SignUpManageListAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the holder being filled until unbind runs; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Annotated for the UI thread because it reads the view tree of a freshly inflated row.
   */
  @UiThread
  public SignUpManageListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or its view is not of the requested
    // class, and the quoted field name labels that error; so every id listed here must exist in
    // the row layout.
    target.tvListItemTeacherclassSignupmanageClassname = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_signupmanage_classname, "field 'tvListItemTeacherclassSignupmanageClassname'", TextView.class);
    target.ivListItemTeacherclassSignupmanageModify = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_signupmanage_modify, "field 'ivListItemTeacherclassSignupmanageModify'", ImageView.class);
    target.ivListItemTeacherclassSignupmanageDelete = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_signupmanage_delete, "field 'ivListItemTeacherclassSignupmanageDelete'", ImageView.class);
    target.tvListItemTeacherclassSignupmanageCoursename = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_signupmanage_coursename, "field 'tvListItemTeacherclassSignupmanageCoursename'", TextView.class);
    target.tvListItemTeacherclassSignupmanageClassmembernum = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_signupmanage_classmembernum, "field 'tvListItemTeacherclassSignupmanageClassmembernum'", TextView.class);
    target.tvListItemTeacherclassSignupmanageCoursecount = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_signupmanage_coursecount, "field 'tvListItemTeacherclassSignupmanageCoursecount'", TextView.class);
    target.llListItemTeacherclassSignupmanageCourserange = Utils.findRequiredViewAsType(source, R.id.ll_list_item_teacherclass_signupmanage_courserange, "field 'llListItemTeacherclassSignupmanageCourserange'", LinearLayout.class);
    target.tvListItemTeacherclassSignupmanageCheck = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_signupmanage_check, "field 'tvListItemTeacherclassSignupmanageCheck'", TextView.class);
    target.ivListItemTeacherclassSignupmanageState = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_signupmanage_state, "field 'ivListItemTeacherclassSignupmanageState'", ImageView.class);
    target.ivListItemTeacherclassSignupmanageTeacherIcon = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_signupmanage_teacherIcon, "field 'ivListItemTeacherclassSignupmanageTeacherIcon'", ImageView.class);
    target.llListItemTeacherclassSignupmanageContent = Utils.findRequiredViewAsType(source, R.id.ll_list_item_teacherclass_signupmanage_content, "field 'llListItemTeacherclassSignupmanageContent'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must still call this version, or the fields set by the
   * constructor stay filled.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same set the constructor filled, so a holder field added there
    // must also be nulled here.
    target.tvListItemTeacherclassSignupmanageClassname = null;
    target.ivListItemTeacherclassSignupmanageModify = null;
    target.ivListItemTeacherclassSignupmanageDelete = null;
    target.tvListItemTeacherclassSignupmanageCoursename = null;
    target.tvListItemTeacherclassSignupmanageClassmembernum = null;
    target.tvListItemTeacherclassSignupmanageCoursecount = null;
    target.llListItemTeacherclassSignupmanageCourserange = null;
    target.tvListItemTeacherclassSignupmanageCheck = null;
    target.ivListItemTeacherclassSignupmanageState = null;
    target.ivListItemTeacherclassSignupmanageTeacherIcon = null;
    target.llListItemTeacherclassSignupmanageContent = null;

    // Dropping the target is what makes the guard above trip on any later call.
    this.target = null;
  }
}
