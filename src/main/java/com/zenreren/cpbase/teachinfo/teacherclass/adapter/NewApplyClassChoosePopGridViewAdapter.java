/*
 * Backs a popup grid of plain names. Each cell is one TextView filled from the string at its
 * position, and the view is looked up again on every bind because no holder is kept. A null list
 * gives an empty grid.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;

import java.util.List;

/**
 * 新建教学班时选择学科、课程、年级的弹出网格，每格一个名称
 */
public class NewApplyClassChoosePopGridViewAdapter extends BaseAdapter {
    private List<String> mData;
    private Context context;

    public NewApplyClassChoosePopGridViewAdapter(Context context, List<String> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // Positions follow the caller's list directly, so a clicked cell index is also the index
        // into that list.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_teacher_class_choose, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_grid_item_teacher_class_choose);
        textView.setText(mData.get(position));
        return convertView;
    }
}
