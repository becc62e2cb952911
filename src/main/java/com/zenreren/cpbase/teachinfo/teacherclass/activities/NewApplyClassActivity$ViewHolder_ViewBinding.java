/*
 * Binds the header-form widgets of NewApplyClassActivity's ViewHolder to the views inside an
 * inflated layout, and sends taps on eight of them to the holder's viewHolderOnClick. The
 * constructor looks up each view by id under the source view and stores it in the matching holder
 * field. For each clickable view it also keeps its own reference, so unbind can later detach the
 * listener. unbind clears the holder's fields, removes those listeners and drops the target. The
 * constructor must run first, and unbind may run at most once, because a second call throws.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

/**
 * The type parameter is bounded by the activity's ViewHolder, so the constructor can assign its
 * package-visible widget fields directly. Implementing Unbinder lets the owner release all
 * bindings through one call.
 */
public class NewApplyClassActivity$ViewHolder_ViewBinding<T extends com.zenreren.cpbase.teachinfo.teacherclass.activities.NewApplyClassActivity.ViewHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that it already ran.
   */
  protected T target;

  /**
   * Each of these eight fields holds one view that received a click listener, so unbind can clear
   * that listener without looking the view up again; the field names are kept as they stand.
   */
  private View view2131756326;

  private View view2131756327;

  private View view2131756328;

  private View view2131756331;

  private View view2131756332;

  private View view2131756335;

  private View view2131756337;

  private View view2131756340;

  @UiThread
  public NewApplyClassActivity$ViewHolder_ViewBinding(final T target, View source) {
    // The binding order follows the holder's field order; any required view missing from the
    // layout makes the lookup fail with a message that uses the description string.
    this.target = target;

    // Views without a click handler are found and cast in one call, because no raw View reference
    // needs to be kept for them.
    target.etListItemTeacherClassNewClassname = Utils.findRequiredViewAsType(source, R.id.et_list_item_teacher_class_new_classname, "field 'etListItemTeacherClassNewClassname'", EditText.class);
    View view;
    // Clickable views are looked up as a plain View first, because that same reference is needed
    // both for the typed field and for the listener. The description names the field and the
    // handler method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_list_item_teacher_class_new_select_subject, "field 'tvListItemTeacherClassNewSelectSubject' and method 'viewHolderOnClick'");
    target.tvListItemTeacherClassNewSelectSubject = Utils.castView(view, R.id.tv_list_item_teacher_class_new_select_subject, "field 'tvListItemTeacherClassNewSelectSubject'", TextView.class);
    // Saved so unbind can remove this listener later.
    view2131756326 = view;
    // The debouncing listener drops a tap that comes too soon after another one, and then forwards
    // the tapped view to viewHolderOnClick, which decides what to do by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewHolderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list_item_teacher_class_new_select_course, "field 'tvListItemTeacherClassNewSelectCourse' and method 'viewHolderOnClick'");
    target.tvListItemTeacherClassNewSelectCourse = Utils.castView(view, R.id.tv_list_item_teacher_class_new_select_course, "field 'tvListItemTeacherClassNewSelectCourse'", TextView.class);
    view2131756327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewHolderOnClick(p0);
      }
    });
    // Only the grade text is bound here; taps are taken by its enclosing row, bound next.
    target.tvListItemTeacherClassNewSelectGradle = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacher_class_new_select_gradle, "field 'tvListItemTeacherClassNewSelectGradle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_list_item_teacher_class_new_select_gradle, "field 'llListItemTeacherClassNewSelectGradle' and method 'viewHolderOnClick'");
    target.llListItemTeacherClassNewSelectGradle = Utils.castView(view, R.id.ll_list_item_teacher_class_new_select_gradle, "field 'llListItemTeacherClassNewSelectGradle'", LinearLayout.class);
    view2131756328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewHolderOnClick(p0);
      }
    });
    // Both mode radio buttons get a click listener rather than a check-change listener, so the
    // handler runs on every tap, including a tap on the button that is already checked.
    view = Utils.findRequiredView(source, R.id.rbt_list_item_teacher_class_new_teacher_order, "field 'rbtListItemTeacherClassNewTeacherOrder' and method 'viewHolderOnClick'");
    target.rbtListItemTeacherClassNewTeacherOrder = Utils.castView(view, R.id.rbt_list_item_teacher_class_new_teacher_order, "field 'rbtListItemTeacherClassNewTeacherOrder'", RadioButton.class);
    view2131756331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewHolderOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_list_item_teacher_class_new_stu_apply, "field 'rbtListItemTeacherClassNewStuApply' and method 'viewHolderOnClick'");
    target.rbtListItemTeacherClassNewStuApply = Utils.castView(view, R.id.rbt_list_item_teacher_class_new_stu_apply, "field 'rbtListItemTeacherClassNewStuApply'", RadioButton.class);
    view2131756332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewHolderOnClick(p0);
      }
    });
    // The radio group is bound only as a field and gets no listener.
    target.rgListItemTeacherClassNewCreateType = Utils.findRequiredViewAsType(source, R.id.rg_list_item_teacher_class_new_create_type, "field 'rgListItemTeacherClassNewCreateType'", RadioGroup.class);
    target.etListItemTeacherClassNewApplyLimit = Utils.findRequiredViewAsType(source, R.id.et_list_item_teacher_class_new_apply_limit, "field 'etListItemTeacherClassNewApplyLimit'", EditText.class);
    target.tvListItemTeacherClassNewStarttime = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacher_class_new_starttime, "field 'tvListItemTeacherClassNewStarttime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_list_item_teacher_class_new_starttime, "field 'llListItemTeacherClassNewStarttime' and method 'viewHolderOnClick'");
    target.llListItemTeacherClassNewStarttime = Utils.castView(view, R.id.ll_list_item_teacher_class_new_starttime, "field 'llListItemTeacherClassNewStarttime'", LinearLayout.class);
    view2131756335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewHolderOnClick(p0);
      }
    });
    target.tvListItemTeacherClassNewEndtime = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacher_class_new_endtime, "field 'tvListItemTeacherClassNewEndtime'", TextView.class);
    // This end-time row id has an extra "tv" segment, and the holder field carries the same
    // spelling.
    view = Utils.findRequiredView(source, R.id.ll_tv_list_item_teacher_class_new_endtime, "field 'llTvListItemTeacherClassNewEndtime' and method 'viewHolderOnClick'");
    target.llTvListItemTeacherClassNewEndtime = Utils.castView(view, R.id.ll_tv_list_item_teacher_class_new_endtime, "field 'llTvListItemTeacherClassNewEndtime'", LinearLayout.class);
    view2131756337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewHolderOnClick(p0);
      }
    });
    target.etListItemTeacherClassNewRemark = Utils.findRequiredViewAsType(source, R.id.et_list_item_teacher_class_new_remark, "field 'etListItemTeacherClassNewRemark'", EditText.class);
    target.llListItemTeacherClassNewStuApplyContent = Utils.findRequiredViewAsType(source, R.id.ll_list_item_teacher_class_new_stu_apply_content, "field 'llListItemTeacherClassNewStuApplyContent'", LinearLayout.class);
    // The add icon is the last clickable view; its listener lets the user pick students.
    view = Utils.findRequiredView(source, R.id.iv_list_item_teacher_class_new_add, "field 'ivListItemTeacherClassNewAdd' and method 'viewHolderOnClick'");
    target.ivListItemTeacherClassNewAdd = Utils.castView(view, R.id.iv_list_item_teacher_class_new_add, "field 'ivListItemTeacherClassNewAdd'", ImageView.class);
    view2131756340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewHolderOnClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up; callers must not use the holder's widgets
   * afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, because the target is set to null at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All sixteen holder fields are cleared, including the ones that never got a listener.
    target.etListItemTeacherClassNewClassname = null;
    target.tvListItemTeacherClassNewSelectSubject = null;
    target.tvListItemTeacherClassNewSelectCourse = null;
    target.tvListItemTeacherClassNewSelectGradle = null;
    target.llListItemTeacherClassNewSelectGradle = null;
    target.rbtListItemTeacherClassNewTeacherOrder = null;
    target.rbtListItemTeacherClassNewStuApply = null;
    target.rgListItemTeacherClassNewCreateType = null;
    target.etListItemTeacherClassNewApplyLimit = null;
    target.tvListItemTeacherClassNewStarttime = null;
    target.llListItemTeacherClassNewStarttime = null;
    target.tvListItemTeacherClassNewEndtime = null;
    target.llTvListItemTeacherClassNewEndtime = null;
    target.etListItemTeacherClassNewRemark = null;
    target.llListItemTeacherClassNewStuApplyContent = null;
    target.ivListItemTeacherClassNewAdd = null;

    // Each saved view has its listener removed before the reference is dropped, so a later tap on
    // a view that is still attached does not call into the released holder.
    view2131756326.setOnClickListener(null);
    view2131756326 = null;
    view2131756327.setOnClickListener(null);
    view2131756327 = null;
    view2131756328.setOnClickListener(null);
    view2131756328 = null;
    view2131756331.setOnClickListener(null);
    view2131756331 = null;
    view2131756332.setOnClickListener(null);
    view2131756332 = null;
    view2131756335.setOnClickListener(null);
    view2131756335 = null;
    view2131756337.setOnClickListener(null);
    view2131756337 = null;
    view2131756340.setOnClickListener(null);
    view2131756340 = null;

    // Cleared last, so the guard at the top trips on any later call.
    this.target = null;
  }
}
