/*
 * Wires the four views of a group-member row into a DisplayClassRoomGroupMemberAdapter.ViewHolder
 * and later releases them. The constructor finds each view by id in the source view, checks its
 * widget type and stores it on the target holder. unbind then nulls the same four fields and drops
 * the target. The calls must come in that order, and unbind may run only once: a second call finds
 * target null and throws IllegalStateException.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class DisplayClassRoomGroupMemberAdapter$ViewHolder_ViewBinding<T extends DisplayClassRoomGroupMemberAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public DisplayClassRoomGroupMemberAdapter$ViewHolder_ViewBinding(T target, View source) {
        // The target is kept so unbind can reach the same holder, and setting it back to null is
        // what marks these bindings as cleared.
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // source or the view is not of the given class, so binding fails at once instead of
        // leaving a null field.
        target.ivScheduleSearchListItemGroupMemberHeadimg = Utils.findRequiredViewAsType(source, R.id.iv_schedule_search_list_item_group_member_headimg, "field 'ivScheduleSearchListItemGroupMemberHeadimg'", ImageView.class);
        target.tvScheduleSearchListItemGroupMemberName = Utils.findRequiredViewAsType(source, R.id.tv_schedule_search_list_item_group_member_name, "field 'tvScheduleSearchListItemGroupMemberName'", TextView.class);
        target.ivScheduleSearchListItemGroupMemberStatus = Utils.findRequiredViewAsType(source, R.id.iv_schedule_search_list_item_group_member_status, "field 'ivScheduleSearchListItemGroupMemberStatus'", ImageView.class);
        target.llScheduleSearchListItemGroupMemberContent = Utils.findRequiredViewAsType(source, R.id.ll_schedule_search_list_item_group_member_content, "field 'llScheduleSearchListItemGroupMemberContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivScheduleSearchListItemGroupMemberHeadimg = null;
        target.tvScheduleSearchListItemGroupMemberName = null;
        target.ivScheduleSearchListItemGroupMemberStatus = null;
        target.llScheduleSearchListItemGroupMemberContent = null;

        this.target = null;
    }
}
