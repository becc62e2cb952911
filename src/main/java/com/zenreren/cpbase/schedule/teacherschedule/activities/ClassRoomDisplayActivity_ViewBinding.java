/*
 * Attaches the two ListView fields of a ClassRoomDisplayActivity to views found by id under a
 * source view, and detaches them again in unbind; one binding instance serves one target and is
 * usable until unbind runs.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ClassRoomDisplayActivity_ViewBinding<T extends ClassRoomDisplayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClassRoomDisplayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view is not a ListView, so a layout change surfaces here at bind time.
    target.lvScheduleSearchTeacherGroup = Utils.findRequiredViewAsType(source, R.id.lv_schedule_search_teacher_group, "field 'lvScheduleSearchTeacherGroup'", ListView.class);
    target.lvScheduleSearchTeacherGroupMember = Utils.findRequiredViewAsType(source, R.id.lv_schedule_search_teacher_group_member, "field 'lvScheduleSearchTeacherGroupMember'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing the target below makes this the guard against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvScheduleSearchTeacherGroup = null;
    target.lvScheduleSearchTeacherGroupMember = null;

    this.target = null;
  }
}
