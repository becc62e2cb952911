/*
 * Lists the teachers of one group from CommonBean items. Each row shows a default head image, the
 * name, and a checked or unchecked icon chosen from the bean's selected flag. getView binds whole
 * rows through a ViewHolder kept in the row's tag, and updateSingleRow reuses that holder to
 * redraw only one row's icon. The bean's flag must be changed first, then updateSingleRow called
 * with the same adapter position.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CommonBean;

import java.util.List;

/**
 * 显示教师分组内部成员，选中的教师显示勾选图标。
 */
public class DisplayTeacherGroupMemberAdapter extends BaseAdapter {

    private List<CommonBean> mData;
    private Context context;

    public DisplayTeacherGroupMemberAdapter(Context context, List<CommonBean> mData) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_schedule_search_group_member, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row gets the default head, since photoUrl is not read here.
        viewHolder.ivHead.setImageResource(R.drawable.default_head);
        viewHolder.tvName.setText(mData.get(position).getName());
        setStatus(viewHolder, position);
        return convertView;
    }

    /**
     * Shared by getView and updateSingleRow, so both choose the icon from the same bean flag.
     */
    private void setStatus(ViewHolder holder, int position) {
        if (mData.get(position).isSelected()) {
            holder.ivStatus.setImageResource(R.drawable.teacher_schedule_checked);
        } else {
            holder.ivStatus.setImageResource(R.drawable.teacher_schedule_unchecked);
        }
    }

    /**
     * 局部刷新listview：只刷新正在显示的条目
     */
    public void updateSingleRow(ListView listview, int id) {
        // id is an adapter position, but only on-screen rows have child views, and getChildAt
        // counts from the first visible row. For example, with rows 10 to 17 visible, id 12 is
        // child 2. Rows off screen are skipped and pick up the flag when getView next binds them.
        if (listview != null) {
            int visibleposition = listview.getFirstVisiblePosition();
            if (id >= visibleposition && id <= listview.getLastVisiblePosition()) {
                View view = listview.getChildAt(id - visibleposition);
                setStatus((ViewHolder) view.getTag(), id);
            }
        }
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        ImageView ivStatus;

        ViewHolder(View view) {
            ivHead = (ImageView) view.findViewById(R.id.iv_schedule_search_list_item_group_member_headimg);
            tvName = (TextView) view.findViewById(R.id.tv_schedule_search_list_item_group_member_name);
            ivStatus = (ImageView) view.findViewById(R.id.iv_schedule_search_list_item_group_member_status);
        }
    }
}
