/*
 * Binds each PersonalEntityBean of the list given at construction to a row of
 * personal_move_item_layout, showing getFileName and getUpdateTime. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.zenreren.cpbase.persondisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.persondisk.bean.PersonalEntityBean;

import java.util.List;

/**
 * 移动文件时选择目标文件夹：每行显示一个文件夹的名称和更新时间。
 */
public class PersonalMoveAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; after changing it the caller must call
     * notifyDataSetChanged.
     */
    private List<PersonalEntityBean> mDataList;
    private Context context;

    public PersonalMoveAdapter(Context context, List<PersonalEntityBean> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public PersonalEntityBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the ListView offers no recycled one; otherwise the holder
        // stored in its tag spares the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_move_item_layout, parent, false);
            holder = new ViewHolder();
            holder.folderName = (TextView) convertView.findViewById(R.id.personal_move_folder_name);
            holder.updateTime = (TextView) convertView.findViewById(R.id.personal_move_folder_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never keeps the previous folder's
        // name or time.
        holder.folderName.setText(mDataList.get(position).getFileName());
        holder.updateTime.setText(mDataList.get(position).getUpdateTime());
        return convertView;
    }

    class ViewHolder {
        TextView folderName;
        TextView updateTime;
    }
}
