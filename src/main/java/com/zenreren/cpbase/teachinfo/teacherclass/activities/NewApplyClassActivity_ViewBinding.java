/*
 * Binds NewApplyClassActivity's lvTeacherClassNewclas field to the MulScrollView in the source
 * view when constructed, failing if the id is absent or of another type. unbind clears that field
 * and throws if called a second time.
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
public class NewApplyClassActivity_ViewBinding<T extends NewApplyClassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewApplyClassActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lvTeacherClassNewclas = Utils.findRequiredViewAsType(source, R.id.lv_teacher_class_newclas, "field 'lvTeacherClassNewclas'", MulScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.lvTeacherClassNewclas = null;

    this.target = null;
  }
}
