/*
 * Connects TeacherDisplayActivity's two ListView fields to the layout. The constructor looks up
 * the group list and member list in source by id and assigns them to target. unbind clears both
 * fields and the target reference. A missing or wrongly typed view makes findRequiredViewAsType
 * throw, and a second unbind throws IllegalStateException.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class TeacherDisplayActivity_ViewBinding<T extends TeacherDisplayActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherDisplayActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.lvScheduleSearchTeacherGroup = Utils.findRequiredViewAsType(source, R.id.lv_schedule_search_teacher_group, "field 'lvScheduleSearchTeacherGroup'", ListView.class);
        target.lvScheduleSearchTeacherGroupMember = Utils.findRequiredViewAsType(source, R.id.lv_schedule_search_teacher_group_member, "field 'lvScheduleSearchTeacherGroupMember'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvScheduleSearchTeacherGroup = null;
        target.lvScheduleSearchTeacherGroupMember = null;

        this.target = null;
    }
}
