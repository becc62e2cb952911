/*
 * Connects the four view fields of SearchStudentAdapter.ViewHolder to one inflated member row and
 * clears them again on unbind. The order is bind, then unbind once.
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
import com.zenreren.cpbase.view.CircularImageView;

public class SearchStudentAdapter$ViewHolder_ViewBinding<T extends SearchStudentAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    protected T target;

    /**
     * Called on the UI thread with the row root as source.
     */
    @UiThread
    public SearchStudentAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The avatar must be a CircularImageView. A missing id or a view of another type fails
        // with an exception naming the field.
        target.ivScheduleSearchListItemGroupMemberHeadimg = Utils.findRequiredViewAsType(source, R.id.iv_schedule_search_list_item_group_member_headimg, "field 'ivScheduleSearchListItemGroupMemberHeadimg'", CircularImageView.class);
        target.tvScheduleSearchListItemGroupMemberName = Utils.findRequiredViewAsType(source, R.id.tv_schedule_search_list_item_group_member_name, "field 'tvScheduleSearchListItemGroupMemberName'", TextView.class);
        target.ivScheduleSearchListItemGroupMemberStatus = Utils.findRequiredViewAsType(source, R.id.iv_schedule_search_list_item_group_member_status, "field 'ivScheduleSearchListItemGroupMemberStatus'", ImageView.class);
        target.llScheduleSearchListItemGroupMemberContent = Utils.findRequiredViewAsType(source, R.id.ll_schedule_search_list_item_group_member_content, "field 'llScheduleSearchListItemGroupMemberContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivScheduleSearchListItemGroupMemberHeadimg = null;
        target.tvScheduleSearchListItemGroupMemberName = null;
        target.ivScheduleSearchListItemGroupMemberStatus = null;
        target.llScheduleSearchListItemGroupMemberContent = null;

        // Nulling the target last is what lets the check above catch a second call.
        this.target = null;
    }
}
