/*
 * Binds the header view's children to the fields of ModifyApplyClassActivity.ViewHolder and sends
 * taps on five of them to the holder's viewOnClick. The constructor finds each view by id inside
 * source, and Utils fails the binding if a view is missing or has the wrong type. The clickable
 * views are also kept in this class's own fields so that unbind can detach their listeners. unbind
 * clears the holder's fields, removes those listeners and drops the target, so it can run only
 * once per binding.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

/**
 * T is the holder type. target stays set from construction until unbind, and unbind checks it for
 * null to detect a second call.
 */
public class ModifyApplyClassActivity$ViewHolder_ViewBinding<T extends ModifyApplyClassActivity.ViewHolder> implements Unbinder {
    protected T target;
    /**
     * Each of these five fields holds one view that got a click listener in the constructor, kept
     * so unbind can remove that listener.
     */
    private View view2131756324;
    private View view2131756319;
    private View view2131756321;
    private View view2131756318;
    private View view2131756320;

    @UiThread
    public ModifyApplyClassActivity$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etListItemTeacherClassModifyClassname = Utils.findRequiredViewAsType(source, R.id.et_list_item_teacher_class_modify_classname, "field 'etListItemTeacherClassModifyClassname'", EditText.class);
        target.tvListItemTeacherClassModifyCoursename = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacher_class_modify_coursename, "field 'tvListItemTeacherClassModifyCoursename'", TextView.class);
        target.tvListItemTeacherClassModifyStudentType = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacher_class_modify_student_type, "field 'tvListItemTeacherClassModifyStudentType'", TextView.class);
        target.etListItemTeacherClassModifyMemberCount = Utils.findRequiredViewAsType(source, R.id.et_list_item_teacher_class_modify_member_count, "field 'etListItemTeacherClassModifyMemberCount'", EditText.class);
        // The view is first found untyped so the same View can be cast into the holder field and
        // also kept for removing its listener later.
        view = Utils.findRequiredView(source, R.id.tv_list_item_teacher_class_modify_starttime, "field 'tvListItemTeacherClassModifyStarttime'");
        target.tvListItemTeacherClassModifyStarttime = Utils.castView(view, R.id.tv_list_item_teacher_class_modify_starttime, "field 'tvListItemTeacherClassModifyStarttime'", TextView.class);
        view2131756319 = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // opens one picker. Every wired view forwards to the same viewOnClick, which switches on
        // the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_list_item_teacher_class_modify_endtime, "field 'tvListItemTeacherClassModifyEndtime'");
        target.tvListItemTeacherClassModifyEndtime = Utils.castView(view, R.id.tv_list_item_teacher_class_modify_endtime, "field 'tvListItemTeacherClassModifyEndtime'", TextView.class);
        view2131756321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnClick(p0);
            }
        });
        target.etListItemTeacherClassModifyRemark = Utils.findRequiredViewAsType(source, R.id.et_list_item_teacher_class_modify_remark, "field 'etListItemTeacherClassModifyRemark'", EditText.class);
        // The content row is bound as a field only and gets no listener, so unbind has nothing to
        // detach for it.
        target.llListItemTeacherClassModifyContent = Utils.findRequiredViewAsType(source, R.id.ll_list_item_teacher_class_modify_content, "field 'llListItemTeacherClassModifyContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_list_item_teacher_class_modify_add, "field 'ivListItemTeacherClassModifyAdd'");
        target.ivListItemTeacherClassModifyAdd = Utils.castView(view, R.id.iv_list_item_teacher_class_modify_add, "field 'ivListItemTeacherClassModifyAdd'", ImageView.class);
        view2131756324 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnClick(p0);
            }
        });
        target.tvListItemTeacherClassModifyRangeDesc = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacher_class_modify_range_desc, "field 'tvListItemTeacherClassModifyRangeDesc'", TextView.class);
        // The start and end rows get listeners as well as their texts, so a tap on the row or on
        // its text reaches viewOnClick.
        view = Utils.findRequiredView(source, R.id.ll_list_item_teacher_class_modify_endtime, "field 'llListItemTeacherClassModifyEndtime'");
        target.llListItemTeacherClassModifyEndtime = Utils.castView(view, R.id.ll_list_item_teacher_class_modify_endtime, "field 'llListItemTeacherClassModifyEndtime'", LinearLayout.class);
        view2131756320 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_list_item_teacher_class_modify_starttime, "field 'llListItemTeacherClassModifyStarttime'");
        target.llListItemTeacherClassModifyStarttime = Utils.castView(view, R.id.ll_list_item_teacher_class_modify_starttime, "field 'llListItemTeacherClassModifyStarttime'", LinearLayout.class);
        view2131756318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local so one value is checked and cleared. A second call throws
        // IllegalStateException because the first call set target to null at its end.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etListItemTeacherClassModifyClassname = null;
        target.tvListItemTeacherClassModifyCoursename = null;
        target.tvListItemTeacherClassModifyStudentType = null;
        target.etListItemTeacherClassModifyMemberCount = null;
        target.tvListItemTeacherClassModifyStarttime = null;
        target.tvListItemTeacherClassModifyEndtime = null;
        target.etListItemTeacherClassModifyRemark = null;
        target.llListItemTeacherClassModifyContent = null;
        target.ivListItemTeacherClassModifyAdd = null;
        target.tvListItemTeacherClassModifyRangeDesc = null;
        target.llListItemTeacherClassModifyEndtime = null;
        target.llListItemTeacherClassModifyStarttime = null;

        // Listeners are removed before the view fields are dropped. Each anonymous listener holds
        // target, so a listener left on a live view would keep the holder reachable.
        view2131756324.setOnClickListener(null);
        view2131756324 = null;
        view2131756319.setOnClickListener(null);
        view2131756319 = null;
        view2131756318.setOnClickListener(null);
        view2131756318 = null;
        view2131756321.setOnClickListener(null);
        view2131756321 = null;
        view2131756320.setOnClickListener(null);
        view2131756320 = null;

        // Setting target to null last marks this binding as spent.
        this.target = null;
    }
}
