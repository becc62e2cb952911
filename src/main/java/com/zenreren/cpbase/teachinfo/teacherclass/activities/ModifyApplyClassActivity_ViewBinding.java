/*
 * Binds ModifyApplyClassActivity's lvTeacherClassModifyClass field to the MulScrollView in the
 * source view when constructed, failing if the id is absent or of another type. unbind clears that
 * field and throws if called a second time.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.teacherschedule.view.MulScrollView;

/**
 * The type parameter lets the binding serve this activity or any subclass.
 */
public class ModifyApplyClassActivity_ViewBinding<T extends ModifyApplyClassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyApplyClassActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lvTeacherClassModifyClass = Utils.findRequiredViewAsType(source, R.id.lv_teacher_class_modify_class, "field 'lvTeacherClassModifyClass'", MulScrollView.class);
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
