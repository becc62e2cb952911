/*
 * Fills a ListView with one row per CommonBean, showing a fixed classroom icon, the bean's name,
 * and a checked or unchecked status icon. getView inflates a row only when no recycled view is
 * offered, binds a ViewHolder to it and stores that holder as the view's tag. updateSingleRow
 * reads the same tag to repaint only the status icon of one visible row after a bean's selected
 * flag changes, without redrawing the whole list. Both methods index the shared mData list by list
 * position, so its order must match what the ListView shows.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CommonBean;

import java.util.List;

/**
 * 显示教室分组内部成员
 */
public class DisplayClassRoomGroupMemberAdapter extends BaseAdapter {

    /**
     * Held by reference exactly as passed in, so selection flags changed on these beans elsewhere
     * show up on the next getView or updateSingleRow.
     */
    private List<CommonBean> mData;
    private Context context;

    /**
     * Scratch slot that holds the holder of the row most recently returned by getView, and is
     * overwritten on every call.
     */
    private ViewHolder viewHolder;

    public DisplayClassRoomGroupMemberAdapter(Context context, List<CommonBean> mData) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the row root gets no layout params from the
            // ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_schedule_search_group_member, null);
            viewHolder = new ViewHolder(convertView);
            // The tag is the handoff point: the recycle branch below and updateSingleRow both cast
            // it back to ViewHolder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置头像
        viewHolder.ivScheduleSearchListItemGroupMemberHeadimg.setImageResource(R.drawable.default_classroom_icon);
        //设置显示的姓名
        viewHolder.tvScheduleSearchListItemGroupMemberName.setText(mData.get(position).getName());
        //显示选中状态图片
        if (mData.get(position).isSelected()) {
            // Both branches set an icon, so a recycled row never keeps the previous item's checked
            // state.
            viewHolder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_checked);
        } else {
            viewHolder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_unchecked);
        }
        return convertView;
    }

    /**
     * 局部刷新listview
     * 只有在条目显示的时候才刷新
     */
    public void updateSingleRow(ListView listview, int id) {

        if (listview != null) {
            int visibleposition = listview.getFirstVisiblePosition();
            // Only rows between the first and last visible positions have a child view. For
            // example, with first visible 5 and id 7, the row is child 2. Rows outside that range
            // are left for getView to draw when they scroll into view.
            if (id >= visibleposition && id <= listview.getLastVisiblePosition()) {
                View view = listview.getChildAt(id - visibleposition);
                // The cast depends on getView having tagged every row view with a ViewHolder.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (mData.get(id).isSelected()) {
                    holder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_checked);
                } else {
                    holder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_unchecked);
                }
            }
        }
    }

    public class ViewHolder {
        @BindView(R.id.iv_schedule_search_list_item_group_member_headimg)
        ImageView ivScheduleSearchListItemGroupMemberHeadimg;
        @BindView(R.id.tv_schedule_search_list_item_group_member_name)
        TextView tvScheduleSearchListItemGroupMemberName;
        @BindView(R.id.iv_schedule_search_list_item_group_member_status)
        ImageView ivScheduleSearchListItemGroupMemberStatus;
        @BindView(R.id.ll_schedule_search_list_item_group_member_content)
        LinearLayout llScheduleSearchListItemGroupMemberContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
