/*
 * Binds the fourteen views of a primary-school child row into a
 * PrimarySchoolAdapter.ChildViewHolder and later clears them. The constructor runs once per
 * inflated row, when the holder's constructor calls ButterKnife.bind, and looks each view up by id
 * in source. unbind nulls the same fields and then target, after which any further unbind call
 * throws.
 */
package com.zenreren.cpbase.myclass.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class PrimarySchoolAdapter$ChildViewHolder_ViewBinding<T extends PrimarySchoolAdapter.ChildViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null once unbind has run, which is what the
   * guard in unbind checks.
   */
  protected T target;

  /**
   * Each lookup throws if source has no view with that id or if the view is not of the given
   * class, so the row layout must contain all fourteen ids.
   */
  @UiThread
  public PrimarySchoolAdapter$ChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The first ten views carry the university names, including the
    // llMyclassGroupChildUniversityTopContent container. getChildView shows that container only in
    // the first row of a class whose type is "1" and hides it otherwise.
    target.tvMyclassGroupChildUniversityTeacherTips = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_teacher_tips, "field 'tvMyclassGroupChildUniversityTeacherTips'", TextView.class);
    target.tvMyclassGroupChildUniversityTeachername = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_teachername, "field 'tvMyclassGroupChildUniversityTeachername'", TextView.class);
    target.tvMyclassGroupChildUniversityCourseTips = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_course_tips, "field 'tvMyclassGroupChildUniversityCourseTips'", TextView.class);
    target.tvMyclassGroupChildUniversityCourseOrMonitor = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_course_or_monitor, "field 'tvMyclassGroupChildUniversityCourseOrMonitor'", TextView.class);
    target.llMyclassGroupChildUniversityCourse = Utils.findRequiredViewAsType(source, R.id.ll_myclass_group_child_university_course, "field 'llMyclassGroupChildUniversityCourse'", LinearLayout.class);
    target.tvMyclassGroupChildUniversityScheduleTips = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_schedule_tips, "field 'tvMyclassGroupChildUniversityScheduleTips'", TextView.class);
    target.tvMyclassGroupChildUniversitySchedule = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_schedule, "field 'tvMyclassGroupChildUniversitySchedule'", TextView.class);
    target.tvMyclassGroupChildUniversityClassmemberTips = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_classmember_tips, "field 'tvMyclassGroupChildUniversityClassmemberTips'", TextView.class);
    target.tvMyclassGroupChildUniversityClassmember = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_university_classmember, "field 'tvMyclassGroupChildUniversityClassmember'", TextView.class);
    target.llMyclassGroupChildUniversityTopContent = Utils.findRequiredViewAsType(source, R.id.ll_myclass_group_child_university_top_content, "field 'llMyclassGroupChildUniversityTopContent'", LinearLayout.class);
    // The last four form the per-entry part of the row. getChildView fills it with each entry's
    // desc and content and makes it clickable through llMyclassGroupChildPrimaryTeacherContent.
    target.tvMyclassGroupChildPrimaryTeacherDesc = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_primary_teacher_desc, "field 'tvMyclassGroupChildPrimaryTeacherDesc'", TextView.class);
    target.ivMyclassGroupChildPrimaryTeacherIcon = Utils.findRequiredViewAsType(source, R.id.iv_myclass_group_child_primary_teacher_icon, "field 'ivMyclassGroupChildPrimaryTeacherIcon'", ImageView.class);
    target.tvMyclassGroupChildPrimaryContent = Utils.findRequiredViewAsType(source, R.id.tv_myclass_group_child_primary_content, "field 'tvMyclassGroupChildPrimaryContent'", TextView.class);
    target.llMyclassGroupChildPrimaryTeacherContent = Utils.findRequiredViewAsType(source, R.id.ll_myclass_group_child_primary_teacher_content, "field 'llMyclassGroupChildPrimaryTeacherContent'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field, one for one with the constructor's set, so the holder stops
    // referencing the row's views after unbinding.
    target.tvMyclassGroupChildUniversityTeacherTips = null;
    target.tvMyclassGroupChildUniversityTeachername = null;
    target.tvMyclassGroupChildUniversityCourseTips = null;
    target.tvMyclassGroupChildUniversityCourseOrMonitor = null;
    target.llMyclassGroupChildUniversityCourse = null;
    target.tvMyclassGroupChildUniversityScheduleTips = null;
    target.tvMyclassGroupChildUniversitySchedule = null;
    target.tvMyclassGroupChildUniversityClassmemberTips = null;
    target.tvMyclassGroupChildUniversityClassmember = null;
    target.llMyclassGroupChildUniversityTopContent = null;
    target.tvMyclassGroupChildPrimaryTeacherDesc = null;
    target.ivMyclassGroupChildPrimaryTeacherIcon = null;
    target.tvMyclassGroupChildPrimaryContent = null;
    target.llMyclassGroupChildPrimaryTeacherContent = null;

    this.target = null;
  }
}
