/*
 * Binds a list of CommonBean teacher groups to single-name rows. Each row's TextView takes its
 * selected state from the bean, so the highlight follows the data after a refresh.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CommonBean;

import java.util.List;

/**
 * 显示教师分组（左侧列表），选中的分组高亮。
 */
public class DisplayTeacherGroupAdapter extends BaseAdapter {

    private List<CommonBean> mData;
    private Context context;

    public DisplayTeacherGroupAdapter(Context context, List<CommonBean> mData) {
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
        // Only new rows are inflated. The name view is found again on each call because no holder
        // is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_schedule_search_group, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_schedule_search_list_item_group_name);
        tvName.setText(mData.get(position).getName());
        // Written on every bind so that a reused row drops any stale highlight from its previous
        // item.
        tvName.setSelected(mData.get(position).isSelected());
        return convertView;
    }
}
