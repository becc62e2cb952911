/*
 * Binds the ten views of a class-detail child row onto a UniversitySchoolAdapter.ChildViewHolder
 * and releases them again. The constructor resolves each field from source by resource id with a
 * type check. unbind nulls the same ten fields before dropping its target, so both lists must name
 * the same fields, or a view would stay reachable from the holder after unbind.
 */
package com.zenreren.cpbase.myclass.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class UniversitySchoolAdapter$ChildViewHolder_ViewBinding<T extends UniversitySchoolAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UniversitySchoolAdapter$ChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup here is required. If the inflated layout lacks any of these ids, construction
    // fails with the quoted field name, so any layout given to this holder must contain all ten.
    target.tvMyclassGroupChildUniversityTeacherTips = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_teacher_tips, "field 'tvMyclassGroupChildUniversityTeacherTips'", TextView.class);
    target.tvMyclassGroupChildUniversityTeachername = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_teachername, "field 'tvMyclassGroupChildUniversityTeachername'", TextView.class);
    target.tvMyclassGroupChildUniversityCourseTips = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_course_tips, "field 'tvMyclassGroupChildUniversityCourseTips'", TextView.class);
    target.tvMyclassGroupChildUniversityCourseOrMonitor = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_course_or_monitor, "field 'tvMyclassGroupChildUniversityCourseOrMonitor'", TextView.class);
    target.tvMyclassGroupChildUniversityScheduleTips = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_schedule_tips, "field 'tvMyclassGroupChildUniversityScheduleTips'", TextView.class);
    target.tvMyclassGroupChildUniversitySchedule = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_schedule, "field 'tvMyclassGroupChildUniversitySchedule'", TextView.class);
    target.tvMyclassGroupChildUniversityClassmemberTips = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_classmember_tips, "field 'tvMyclassGroupChildUniversityClassmemberTips'", TextView.class);
    target.tvMyclassGroupChildUniversityClassmember = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_classmember, "field 'tvMyclassGroupChildUniversityClassmember'", TextView.class);
    // The two containers are typed as LinearLayout; a view of another type under either id fails
    // the cast check here. The adapter toggles their visibility per class type.
    target.llMyClassGroupChildUniversityCourse = Utils.findRequiredViewAsType(source, R.id.ll_myclass_group_child_university_course, "field 'llMyClassGroupChildUniversityCourse'", LinearLayout.class);
    target.llMyClassGroupChildUniversitySchedule = Utils.findRequiredViewAsType(source, R.id.ll_myclass_group_child_university_schedule, "field 'llMyClassGroupChildUniversitySchedule'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: once unbind has run it is null, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvMyclassGroupChildUniversityTeacherTips = null;
    target.tvMyclassGroupChildUniversityTeachername = null;
    target.tvMyclassGroupChildUniversityCourseTips = null;
    target.tvMyclassGroupChildUniversityCourseOrMonitor = null;
    target.tvMyclassGroupChildUniversityScheduleTips = null;
    target.tvMyclassGroupChildUniversitySchedule = null;
    target.tvMyclassGroupChildUniversityClassmemberTips = null;
    target.tvMyclassGroupChildUniversityClassmember = null;
    target.llMyClassGroupChildUniversityCourse = null;
    target.llMyClassGroupChildUniversitySchedule = null;

    // Clearing target last lets the holder be collected and arms the check above.
    this.target = null;
  }
}
