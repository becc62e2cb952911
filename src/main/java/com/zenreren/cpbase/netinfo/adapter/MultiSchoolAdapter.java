/*
 * Binds per-school statistics to rows showing the school name and online count, recycling row
 * views through a ViewHolder kept in the view's tag. The list is held by reference, and a null
 * list gives zero rows.
 */
package com.zenreren.cpbase.netinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.netinfo.bean.SchStatisticInfoBean;

import java.util.List;

/**
 * 学校在线人数列表：每行显示学校名称和在线人数。
 */
public class MultiSchoolAdapter extends BaseAdapter {
    private Context context;
    private List<SchStatisticInfoBean> mData;

    public MultiSchoolAdapter(Context context, List<SchStatisticInfoBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SchStatisticInfoBean getItem(int position) {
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
            // Passing parent with attach false keeps the row's XML layout params without adding
            // the row to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.netinfo_school_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.schoolName = (TextView) convertView.findViewById(R.id.school_name);
            viewHolder.onlineCount = (TextView) convertView.findViewById(R.id.school_online_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.schoolName.setText(mData.get(position).getSchoolName());
        // Appends the suffix to whatever getOnlineCount returns; for example, 12 becomes "12人在线".
        viewHolder.onlineCount.setText(mData.get(position).getOnlineCount() + "人在线");
        return convertView;
    }

    /**
     * Holds the two text views, so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView schoolName;
        TextView onlineCount;
    }
}
