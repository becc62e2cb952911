/*
 * Connects the search-student row holder to its four child views. The constructor finds each view
 * by resource id, checks its type and stores it in the holder; unbind sets the same fields to null
 * and forgets the holder. The holder constructor reaches this class through ButterKnife.bind.
 * After one unbind, a second call throws.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.adapter;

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
     * Becomes null after unbind, which lets a repeated call be detected.
     */
    protected T target;

    @UiThread
    public SearchStudentAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes Utils throw and name the field in the message;
        // here the head image must be a CircularImageView.
        target.ivScheduleSearchListItemGroupMemberHeadimg = Utils.findRequiredViewAsType(source, R.id.iv_schedule_search_list_item_group_member_headimg, "field 'ivScheduleSearchListItemGroupMemberHeadimg'", CircularImageView.class);
        target.tvScheduleSearchListItemGroupMemberName = Utils.findRequiredViewAsType(source, R.id.tv_schedule_search_list_item_group_member_name, "field 'tvScheduleSearchListItemGroupMemberName'", TextView.class);
        target.ivScheduleSearchListItemGroupMemberStatus = Utils.findRequiredViewAsType(source, R.id.iv_schedule_search_list_item_group_member_status, "field 'ivScheduleSearchListItemGroupMemberStatus'", ImageView.class);
        target.llScheduleSearchListItemGroupMemberContent = Utils.findRequiredViewAsType(source, R.id.ll_schedule_search_list_item_group_member_content, "field 'llScheduleSearchListItemGroupMemberContent'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivScheduleSearchListItemGroupMemberHeadimg = null;
        target.tvScheduleSearchListItemGroupMemberName = null;
        target.ivScheduleSearchListItemGroupMemberStatus = null;
        target.llScheduleSearchListItemGroupMemberContent = null;

        // Clearing target last makes any later unbind fail the check above.
        this.target = null;
    }
}
