/*
 * Binds TeacherWeekScheduleDetailActivity's lvTeacherWeekScheduleDetail, a MulScrollView, from
 * source by its id. unbind clears that field and the target reference, and a second call throws
 * IllegalStateException.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.teacherschedule.view.MulScrollView;

public class TeacherWeekScheduleDetailActivity_ViewBinding<T extends TeacherWeekScheduleDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherWeekScheduleDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.lvTeacherWeekScheduleDetail = Utils.findRequiredViewAsType(source, R.id.lv_teacher_week_schedule_detail, "field 'lvTeacherWeekScheduleDetail'", MulScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvTeacherWeekScheduleDetail = null;

        this.target = null;
    }
}
