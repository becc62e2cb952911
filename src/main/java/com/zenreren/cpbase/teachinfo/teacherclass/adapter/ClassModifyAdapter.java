/*
 * Shows the current members of a teaching class on its edit screen, one shared member row per
 * entry with the default avatar and the signup name. A status value passed at construction decides
 * whether the remove icon is visible, the same for every row. The list is therefore either fully
 * editable or fully locked. Rows reuse a ViewHolder kept in the view tag.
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
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ApplyClassDetailForModifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改教学班页面的成员（班级或学生）列表
 */
public class ClassModifyAdapter extends BaseAdapter {
    private List<ApplyClassDetailForModifyBean.DataBean.CourseListBean.SignupClassListBean> mData;
    private Context context;
    /**
     * Nothing updates this after construction, so a changed status needs a new adapter instance.
     */
    private int classStatue;

    public ClassModifyAdapter(Context context, ArrayList<ApplyClassDetailForModifyBean.DataBean.CourseListBean.SignupClassListBean> mData, int classStatue) {
        this.context = context;
        this.mData = mData;
        this.classStatue = classStatue;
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
        ApplyClassDetailForModifyBean.DataBean.CourseListBean.SignupClassListBean item = mData.get(position);
        // Every entry gets the default avatar, because the member bean has only an id and a name
        // and no flag telling a class from a student.
        holder.ivHead.setImageResource(R.drawable.default_head);
        holder.tvName.setText(item.getSignupName());
        // 状态为 -1、2、3 时不能移除成员，不显示移除图标
        holder.ivRemove.setVisibility(classStatue == -1 || classStatue == 2 || classStatue == 3 ? View.GONE : View.VISIBLE);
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
