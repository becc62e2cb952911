/*
 * Binds the header views of TeacherWeekScheduleDetailActivity.ViewHolder from a source view and
 * wires five of them to the holder's headViewOnClick. The constructor looks up each view by id and
 * casts it into the target's field. For each clickable view it also keeps the view in a private
 * field so that unbind can detach its listener later. unbind must run at most once: it clears the
 * target's fields, removes the five click listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class TeacherWeekScheduleDetailActivity$ViewHolder_ViewBinding<T extends TeacherWeekScheduleDetailActivity.ViewHolder> implements Unbinder {
    /**
     * The holder whose fields are filled in. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the recovery-time view's click listener. The next four fields
     * hold the change-teacher, change-time, change-classroom and stop-class views for the same
     * reason.
     */
    private View view2131756343;

    private View view2131756347;

    private View view2131756348;

    private View view2131756349;

    private View view2131756350;

    @UiThread
    public TeacherWeekScheduleDetailActivity$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field in the message, if the id is absent from
        // source or the view has another type. A header layout missing any of these views
        // therefore cannot be bound.
        target.tvTeacherScheduleCurrentCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schedule_current_course_time, "field 'tvTeacherScheduleCurrentCourseTime'", TextView.class);
        // Clickable views are first fetched as a plain View so that the same reference can be cast
        // into the target field, stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_teacher_schedule_current_course_recoverytime, "field 'tvTeacherScheduleCurrentCourseRecoverytime'");
        target.tvTeacherScheduleCurrentCourseRecoverytime = Utils.castView(view, R.id.tv_teacher_schedule_current_course_recoverytime, "field 'tvTeacherScheduleCurrentCourseRecoverytime'", TextView.class);
        view2131756343 = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // does not open two dialogs or start two activities. All five listeners call
        // headViewOnClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.headViewOnClick(p0);
            }
        });
        target.lvTeacherScheduleCurrentCourseRange = Utils.findRequiredViewAsType(source, R.id.lv_teacher_schedule_current_course_range, "field 'lvTeacherScheduleCurrentCourseRange'", ListView.class);
        target.lvTeacherScheduleLog = Utils.findRequiredViewAsType(source, R.id.lv_teacher_schedule_log, "field 'lvTeacherScheduleLog'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tv_teacher_schedule_current_course_change_teacher, "field 'tvTeacherScheduleCurrentCourseChangeTeacher'");
        target.tvTeacherScheduleCurrentCourseChangeTeacher = Utils.castView(view, R.id.tv_teacher_schedule_current_course_change_teacher, "field 'tvTeacherScheduleCurrentCourseChangeTeacher'", TextView.class);
        view2131756347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.headViewOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_teacher_schedule_current_course_change_time, "field 'tvTeacherScheduleCurrentCourseChangeTime'");
        target.tvTeacherScheduleCurrentCourseChangeTime = Utils.castView(view, R.id.tv_teacher_schedule_current_course_change_time, "field 'tvTeacherScheduleCurrentCourseChangeTime'", TextView.class);
        view2131756348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.headViewOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_teacher_schedule_current_course_change_classroom, "field 'tvTeacherScheduleCurrentCourseChangeClassroom'");
        target.tvTeacherScheduleCurrentCourseChangeClassroom = Utils.castView(view, R.id.tv_teacher_schedule_current_course_change_classroom, "field 'tvTeacherScheduleCurrentCourseChangeClassroom'", TextView.class);
        view2131756349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.headViewOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_teacher_schedule_current_course_stop_class, "field 'tvTeacherScheduleCurrentCourseStopClass'");
        target.tvTeacherScheduleCurrentCourseStopClass = Utils.castView(view, R.id.tv_teacher_schedule_current_course_stop_class, "field 'tvTeacherScheduleCurrentCourseStopClass'", TextView.class);
        view2131756350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.headViewOnClick(p0);
            }
        });
        target.llTeacherScheduleHistoryDivider = Utils.findRequiredViewAsType(source, R.id.ll_teacher_schedule_history_divider, "field 'llTeacherScheduleHistoryDivider'", LinearLayout.class);
        target.llTeacherScheduleCurrentCourseOperate = Utils.findRequiredViewAsType(source, R.id.ll_teacher_schedule_current_course_operate, "field 'llTeacherScheduleCurrentCourseOperate'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null after the first unbind, so a second call fails here before touching any
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTeacherScheduleCurrentCourseTime = null;
        target.tvTeacherScheduleCurrentCourseRecoverytime = null;
        target.lvTeacherScheduleCurrentCourseRange = null;
        target.lvTeacherScheduleLog = null;
        target.tvTeacherScheduleCurrentCourseChangeTeacher = null;
        target.tvTeacherScheduleCurrentCourseChangeTime = null;
        target.tvTeacherScheduleCurrentCourseChangeClassroom = null;
        target.tvTeacherScheduleCurrentCourseStopClass = null;
        target.llTeacherScheduleHistoryDivider = null;
        target.llTeacherScheduleCurrentCourseOperate = null;

        // Each stored view is detached from its anonymous listener, which holds a reference to
        // target, before the reference to the view is dropped.
        view2131756343.setOnClickListener(null);
        view2131756343 = null;
        view2131756347.setOnClickListener(null);
        view2131756347 = null;
        view2131756348.setOnClickListener(null);
        view2131756348 = null;
        view2131756349.setOnClickListener(null);
        view2131756349 = null;
        view2131756350.setOnClickListener(null);
        view2131756350 = null;

        this.target = null;
    }
}
