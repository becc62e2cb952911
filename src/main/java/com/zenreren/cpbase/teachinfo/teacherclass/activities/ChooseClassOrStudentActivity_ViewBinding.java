/*
 * Looks up the seven views that ChooseClassOrStudentActivity uses from the inflated layout and
 * stores them in its fields, then clears those fields again in unbind. The constructor runs on the
 * UI thread after the layout is set. Each lookup uses the required-view helper, which throws an
 * exception naming the field when the id is missing or the view has the wrong type. unbind works
 * once; a second call finds target null and throws IllegalStateException.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.chooseobj.ui.DirView;
import com.zenreren.cpbase.view.SideBar;

public class ChooseClassOrStudentActivity_ViewBinding<T extends ChooseClassOrStudentActivity> implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public ChooseClassOrStudentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.dirView = Utils.findRequiredViewAsType(source, R.id.dirView, "field 'dirView'", DirView.class);
    // grayView is declared as a plain View, so it is fetched without a type cast or type check.
    target.grayView = Utils.findRequiredView(source, R.id.grayView, "field 'grayView'");
    target.lvTeacherClassChooseobj = Utils.findRequiredViewAsType(source, R.id.lv_teacher_class_chooseobj, "field 'lvTeacherClassChooseobj'", ListView.class);
    target.sidebarTeacherclassMember = Utils.findRequiredViewAsType(source, R.id.sidebar_teacherclass_member, "field 'sidebarTeacherclassMember'", SideBar.class);
    target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
    target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
    target.flTeacherClassChooseobj = Utils.findRequiredViewAsType(source, R.id.fl_teacher_class_chooseobj, "field 'flTeacherClassChooseobj'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dirView = null;
    target.grayView = null;
    target.lvTeacherClassChooseobj = null;
    target.sidebarTeacherclassMember = null;
    target.tvIncludeTopNodata = null;
    target.rlIncludeTopNodata = null;
    target.flTeacherClassChooseobj = null;

    // Clearing target comes last, so a second unbind call fails at the null check above.
    this.target = null;
  }
}
