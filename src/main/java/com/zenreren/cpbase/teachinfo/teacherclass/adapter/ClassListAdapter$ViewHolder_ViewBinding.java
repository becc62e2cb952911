/*
 * Connects the view fields of ClassListAdapter.ViewHolder to the views of one inflated row.
 * ButterKnife.bind finds this class by name and calls the constructor, which looks up each view by
 * resource id, checks its type and stores it in the holder. The object it returns is the holder's
 * Unbinder. unbind reverses the work by clearing every field and then the target, so the order is
 * bind, then unbind once.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ClassListAdapter$ViewHolder_ViewBinding<T extends ClassListAdapter.ViewHolder> implements Unbinder {
    /**
     * Holder being filled. It stays set from construction until unbind, and null afterwards marks
     * the bindings as cleared.
     */
    protected T target;

    /**
     * Runs on the UI thread because it touches views; source is the row root returned by the
     * inflater.
     */
    @UiThread
    public ClassListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup searches the row for the id. It fails with an exception naming the
        // quoted field when the id is absent or the view is of another type, so the layout and the
        // holder must stay in step.
        target.ivListItemTeacherclassHomepageClassnameIcon = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_homepage_classname_icon, "field 'ivListItemTeacherclassHomepageClassnameIcon'", ImageView.class);
        target.tvListItemTeacherclassHomepageClassname = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_homepage_classname, "field 'tvListItemTeacherclassHomepageClassname'", TextView.class);
        target.ivListItemTeacherclassHomepageModify = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_homepage_modify, "field 'ivListItemTeacherclassHomepageModify'", ImageView.class);
        target.ivListItemTeacherclassHomepageDelete = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_homepage_delete, "field 'ivListItemTeacherclassHomepageDelete'", ImageView.class);
        target.llListItemTeacherclassHomepageClassContent = Utils.findRequiredViewAsType(source, R.id.ll_list_item_teacherclass_homepage_class_content, "field 'llListItemTeacherclassHomepageClassContent'", LinearLayout.class);
        target.ivListItemTeacherclassHomepageCoursenameIcon = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_homepage_coursename_icon, "field 'ivListItemTeacherclassHomepageCoursenameIcon'", ImageView.class);
        target.tvListItemTeacherclassHomepageCoursename = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_homepage_coursename, "field 'tvListItemTeacherclassHomepageCoursename'", TextView.class);
        target.llListItemTeacherclassHomepageCourse = Utils.findRequiredViewAsType(source, R.id.ll_list_item_teacherclass_homepage_course, "field 'llListItemTeacherclassHomepageCourse'", LinearLayout.class);
        target.ivListItemTeacherclassHomepageClassmembernumIcon = Utils.findRequiredViewAsType(source, R.id.iv_list_item_teacherclass_homepage_classmembernum_icon, "field 'ivListItemTeacherclassHomepageClassmembernumIcon'", ImageView.class);
        target.tvListItemTeacherclassHomepageClassmembernum = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_homepage_classmembernum, "field 'tvListItemTeacherclassHomepageClassmembernum'", TextView.class);
        target.lllistItemTeacherclassHomepageMember = Utils.findRequiredViewAsType(source, R.id.lllist_item_teacherclass_homepage_member, "field 'lllistItemTeacherclassHomepageMember'", LinearLayout.class);
        target.tvListItemTeacherclassHomepageCoursecount = Utils.findRequiredViewAsType(source, R.id.tv_list_item_teacherclass_homepage_coursecount, "field 'tvListItemTeacherclassHomepageCoursecount'", TextView.class);
        target.llListItemTeacherclassHomepageCourserange = Utils.findRequiredViewAsType(source, R.id.ll_list_item_teacherclass_homepage_courserange, "field 'llListItemTeacherclassHomepageCourserange'", LinearLayout.class);
        // The divider is held as a plain View, so it needs no type check and uses the untyped
        // lookup.
        target.viewClassMemberDivider = Utils.findRequiredView(source, R.id.view_classmember_divider, "field 'viewClassMemberDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping the references lets the row's views be collected even if the holder object
        // lives on.
        target.ivListItemTeacherclassHomepageClassnameIcon = null;
        target.tvListItemTeacherclassHomepageClassname = null;
        target.ivListItemTeacherclassHomepageModify = null;
        target.ivListItemTeacherclassHomepageDelete = null;
        target.llListItemTeacherclassHomepageClassContent = null;
        target.ivListItemTeacherclassHomepageCoursenameIcon = null;
        target.tvListItemTeacherclassHomepageCoursename = null;
        target.llListItemTeacherclassHomepageCourse = null;
        target.ivListItemTeacherclassHomepageClassmembernumIcon = null;
        target.tvListItemTeacherclassHomepageClassmembernum = null;
        target.lllistItemTeacherclassHomepageMember = null;
        target.tvListItemTeacherclassHomepageCoursecount = null;
        target.llListItemTeacherclassHomepageCourserange = null;
        target.viewClassMemberDivider = null;

        // Clearing the target last is what arms the guard above for any later call.
        this.target = null;
    }
}
