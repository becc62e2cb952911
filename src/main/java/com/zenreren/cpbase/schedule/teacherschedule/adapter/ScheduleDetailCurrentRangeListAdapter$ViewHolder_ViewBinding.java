/*
 * Binds the four views of a current-range row to a
 * ScheduleDetailCurrentRangeListAdapter.ViewHolder: left icon, tag text, content text and right
 * icon. Each one is looked up by id and type-checked. unbind nulls those fields and the target,
 * and throws IllegalStateException if called again.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreren.cpbase.R;

public class ScheduleDetailCurrentRangeListAdapter$ViewHolder_ViewBinding<T extends ScheduleDetailCurrentRangeListAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public ScheduleDetailCurrentRangeListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the field name in the message if the id is missing or the view
        // has another class.
        target.ivListItemCurrentRange = Utils.findRequiredViewAsType(source, R.id.iv_list_item_current_range, "field 'ivListItemCurrentRange'", ImageView.class);
        target.tvListItemCurrentRangeTag = Utils.findRequiredViewAsType(source, R.id.tv_list_item_current_range_tag, "field 'tvListItemCurrentRangeTag'", TextView.class);
        target.tvListItemCurrentRangeContent = Utils.findRequiredViewAsType(source, R.id.tv_list_item_current_range_content, "field 'tvListItemCurrentRangeContent'", TextView.class);
        target.ivListItemCurrentRangeRight = Utils.findRequiredViewAsType(source, R.id.iv_list_item_current_range_right, "field 'ivListItemCurrentRangeRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivListItemCurrentRange = null;
        target.tvListItemCurrentRangeTag = null;
        target.tvListItemCurrentRangeContent = null;
        target.ivListItemCurrentRangeRight = null;

        // A null target is the marker the guard above uses to reject a repeated unbind.
        this.target = null;
    }
}
