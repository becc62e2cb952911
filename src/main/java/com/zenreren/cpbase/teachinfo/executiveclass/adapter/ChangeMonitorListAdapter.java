/*
 * Reuses ClassMemberListAdapter's rows, letters and photos, and overrides only bindStatus so the
 * status icon is shown and follows each member's selected flag. After a member's flag changes,
 * updateSingleRow redraws that icon in one visible row without rebinding the list.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ClassMemberBean;

import java.util.ArrayList;

/**
 * 更换班长的成员列表：与成员列表相同，另显示单选状态。
 */
public class ChangeMonitorListAdapter extends ClassMemberListAdapter {

    public ChangeMonitorListAdapter(Context context, ArrayList<ClassMemberBean.DataBean.ClassMemberListBean> mData) {
        super(context, mData);
    }

    @Override
    protected void bindStatus(ViewHolder holder, ClassMemberBean.DataBean.ClassMemberListBean item) {
        // Visibility is set on every bind, because the base class hides this icon.
        holder.ivStatus.setVisibility(View.VISIBLE);
        holder.ivStatus.setImageResource(item.isSelected() ? R.drawable.teacher_schedule_checked : R.drawable.teacher_schedule_unchecked);
    }

    /**
     * 只刷新正在显示的一行的选中状态
     */
    public void updateSingleRow(ListView listview, int id) {
        if (listview != null) {
            int visibleposition = listview.getFirstVisiblePosition();
            // The child index is counted from the first visible row: with row 5 first on screen,
            // id 7 is child 2. Rows off screen are skipped and get the new state from getView
            // later.
            if (id >= visibleposition && id <= listview.getLastVisiblePosition()) {
                View view = listview.getChildAt(id - visibleposition);
                bindStatus((ViewHolder) view.getTag(), mData.get(id));
            }
        }
    }
}
