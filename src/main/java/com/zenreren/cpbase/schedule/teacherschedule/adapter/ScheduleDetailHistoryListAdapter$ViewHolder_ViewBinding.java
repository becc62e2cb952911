/*
 * Binds the four text views of a schedule-history row (course, class, teacher and location) onto a
 * ScheduleDetailHistoryListAdapter.ViewHolder by id. It fails at once, naming the field, when an
 * id is missing or the view is not a TextView. unbind nulls the same fields and the target so the
 * holder no longer refers to the row's views. A second unbind throws because target is already
 * null.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ScheduleDetailHistoryListAdapter$ViewHolder_ViewBinding<T extends ScheduleDetailHistoryListAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public ScheduleDetailHistoryListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTeacherScheduleCoursename = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_coursename, "field 'tvTeacherScheduleCoursename'", TextView.class);
        target.tvTeacherScheduleClassName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_class_name, "field 'tvTeacherScheduleClassName'", TextView.class);
        target.tvTeacherScheduleClassTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_class_teacher_name, "field 'tvTeacherScheduleClassTeacherName'", TextView.class);
        target.tvTeacherScheduleClassLocation = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_class_location, "field 'tvTeacherScheduleClassLocation'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTeacherScheduleCoursename = null;
        target.tvTeacherScheduleClassName = null;
        target.tvTeacherScheduleClassTeacherName = null;
        target.tvTeacherScheduleClassLocation = null;

        this.target = null;
    }
}
