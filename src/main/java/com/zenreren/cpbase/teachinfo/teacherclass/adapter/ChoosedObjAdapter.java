/*
 * Lists the chosen recipients, each either a whole class or a single student, using the shared
 * member-row layout. A group entry gets the class icon and anything else gets the default avatar.
 * Every row shows the name and a visible remove icon. Row views are inflated once and keep a
 * ViewHolder in their tag, so recycling only rebinds the image and text. The list passed in is
 * stored as is.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassOrStuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选对象（班级或学生）列表，点击条目可移除
 */
public class ChoosedObjAdapter extends BaseAdapter {
    private List<OptionalClassOrStuBean> mData;
    private Context context;

    /**
     * Accepts an ArrayList but keeps it only as a List; null is allowed and gives zero rows.
     */
    public ChoosedObjAdapter(Context context, ArrayList<OptionalClassOrStuBean> mData) {
        this.context = context;
        this.mData = mData;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_class_member, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OptionalClassOrStuBean item = mData.get(position);
        // 整个班级显示班级图标，学生显示默认头像
        holder.ivHead.setImageResource(item.isGroup() ? R.drawable.teacher_class_group_icon : R.drawable.default_head);
        // Only the name is shown, with no id, unlike the enrollment review list.
        holder.tvName.setText(item.getName());
        holder.ivRemove.setVisibility(View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        ImageView ivRemove;

        ViewHolder(View view) {
            ivHead = (ImageView) view.findViewById(R.id.iv_list_item_teacher_class_member_head);
            tvName = (TextView) view.findViewById(R.id.tv_list_item_teacher_class_member_name);
            ivRemove = (ImageView) view.findViewById(R.id.iv_list_item_teacher_class_member_remove);
        }
    }
}
