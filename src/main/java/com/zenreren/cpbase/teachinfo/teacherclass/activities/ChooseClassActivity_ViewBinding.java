/*
 * Binds the activity's four view fields to the views in the inflated layout and clears them again
 * on unbind. The constructor looks up each view by id in source, and the required lookups fail if
 * a view is missing or has the wrong type. unbind sets the fields and the stored target to null,
 * so the binding can be used only once.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.chooseobj.ui.DirView;
import com.zenreren.cpbase.view.SideBar;

public class ChooseClassActivity_ViewBinding<T extends ChooseClassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseClassActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lvTeacherClassChooseobj = Utils.findRequiredViewAsType(source, R.id.lv_teacher_class_chooseobj, "field 'lvTeacherClassChooseobj'", ListView.class);
    target.dirView = Utils.findRequiredViewAsType(source, R.id.dirView, "field 'dirView'", DirView.class);
    target.grayView = Utils.findRequiredView(source, R.id.grayView, "field 'grayView'");
    target.sidebarTeacherclassMember = Utils.findRequiredViewAsType(source, R.id.sidebar_teacherclass_member, "field 'sidebarTeacherclassMember'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvTeacherClassChooseobj = null;
    target.dirView = null;
    target.grayView = null;
    target.sidebarTeacherclassMember = null;

    // Clearing the target is what makes a repeated unbind detectable.
    this.target = null;
  }
}
