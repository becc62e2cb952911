/*
 * Binds seven views of TeacherWeekScheduleActivity from source by id, each cast to its declared
 * type: the top no-data text and its container, the top and left-bar LinearLayouts, an included
 * no-data text and container, and the middle RelativeLayout. unbind sets each field back to null
 * and drops target, so it may run only once.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class TeacherWeekScheduleActivity_ViewBinding<T extends TeacherWeekScheduleActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherWeekScheduleActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is absent from source or the view has
        // another type, so the layout must contain all seven ids.
        target.tvScheduleTeacherweekTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_schedule_teacherweek_top_nodata, "field 'tvScheduleTeacherweekTopNodata'", TextView.class);
        target.rlScheduleTeacherweekTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_schedule_teacherweek_top_nodata, "field 'rlScheduleTeacherweekTopNodata'", RelativeLayout.class);
        target.llScheduleTeacherWeekTops = Utils.findRequiredViewAsType(source, R.id.ll_schedule_teacher_week_tops, "field 'llScheduleTeacherWeekTops'", LinearLayout.class);
        target.llScheduleTeacherWeekLeftbar = Utils.findRequiredViewAsType(source, R.id.ll_schedule_teacher_week_leftbar, "field 'llScheduleTeacherWeekLeftbar'", LinearLayout.class);
        target.tvIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.tv_include_top_nodata, "field 'tvIncludeTopNodata'", TextView.class);
        target.rlIncludeTopNodata = Utils.findRequiredViewAsType(source, R.id.rl_include_top_nodata, "field 'rlIncludeTopNodata'", RelativeLayout.class);
        target.rlScheduleTeacherWeekMiddle = Utils.findRequiredViewAsType(source, R.id.rl_schedule_teacher_week_middle, "field 'rlScheduleTeacherWeekMiddle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, which is how a repeated call is detected
        // and rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvScheduleTeacherweekTopNodata = null;
        target.rlScheduleTeacherweekTopNodata = null;
        target.llScheduleTeacherWeekTops = null;
        target.llScheduleTeacherWeekLeftbar = null;
        target.tvIncludeTopNodata = null;
        target.rlIncludeTopNodata = null;
        target.rlScheduleTeacherWeekMiddle = null;

        this.target = null;
    }
}
