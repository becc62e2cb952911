package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

/**
 * Binds the single ListView field. Construction throws if the layout lacks this id or the view is
 * not a ListView.
 */
public class ChoosedObjActivity_ViewBinding<T extends ChoosedObjActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChoosedObjActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lvTeacherClassModifyClass = Utils.findRequiredViewAsType(source, R.id.lv_teacher_class_modify_class, "field 'lvTeacherClassModifyClass'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvTeacherClassModifyClass = null;

    this.target = null;
  }
}
