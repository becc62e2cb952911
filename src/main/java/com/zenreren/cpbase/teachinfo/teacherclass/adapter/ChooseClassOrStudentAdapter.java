/*
 * Lists groups and individual members together for choosing, drawing the checked state in a
 * different slot for each kind of row. getView fills a row from an OptionalClassOrStuBean and
 * attaches click listeners that report the row position back to ChooseClassOrStudentActivity,
 * which performs selection or opens a group's members. After the activity changes a selected flag,
 * updateSingleRow redraws just that visible row by the same group/member rule.
 * getPositionForSection maps a letter to the first row whose sort letters start with it, for
 * jumping to a letter section.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ChooseClassOrStudentActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassOrStuBean;

import java.util.List;

/**
 * @描述 执行班级成员选择班级/学生的自定义的adapter
 */
public class ChooseClassOrStudentAdapter extends BaseAdapter {
    private ChooseClassOrStudentActivity activity;
    private ViewHolder viewHolder;
    private List<OptionalClassOrStuBean> mData;
    private Unbinder unbinder;
    /**
     * Scratch reference to the item being drawn in the current getView call; it has no meaning
     * between calls.
     */
    private OptionalClassOrStuBean item;


    public ChooseClassOrStudentAdapter(ChooseClassOrStudentActivity activity, List<OptionalClassOrStuBean> mData) {
        this.activity = activity;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_executive_member, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        item = mData.get(position);

        // Group rows show their check state in the head image and keep the arrow as a right arrow;
        // member rows show it in the arrow slot and get the default head image.
        if (item.isGroup()) {
            // The letter header is hidden on both kinds of row, so no section headers are drawn.
            viewHolder.tvExecutiveClassMemberLetter.setVisibility(View.GONE);
            if (item.isSelected()) {
                viewHolder.ivExecutiveClassMemberHeadimg.setImageResource(R.drawable.teacher_class_checked);
            } else {
                viewHolder.ivExecutiveClassMemberHeadimg.setImageResource(R.drawable.teacher_class_uncheck);
            }
            viewHolder.ivExecutiveClassMemberArrow.setImageResource(R.drawable.arrow_right_black);
            viewHolder.tvExecutiveClassMemberUserinfo.setText(item.getName());
        } else {
            viewHolder.tvExecutiveClassMemberLetter.setVisibility(View.GONE);
            if (item.isSelected()) {
                viewHolder.ivExecutiveClassMemberArrow.setImageResource(R.drawable.teacher_class_checked);
            } else {
                viewHolder.ivExecutiveClassMemberArrow.setImageResource(R.drawable.teacher_class_uncheck);

            }
            viewHolder.tvExecutiveClassMemberUserinfo.setText(item.getName());
            viewHolder.ivExecutiveClassMemberHeadimg.setImageResource(R.drawable.teacherclass_default_head);
        }
        // Fresh listeners are attached on every call so a recycled row never keeps the position of
        // the item it showed before.
        viewHolder.ivExecutiveClassMemberHeadimg.setOnClickListener(new viewOnClick(position));
        viewHolder.tvExecutiveClassMemberUserinfo.setOnClickListener(new viewOnClick(position));
        viewHolder.ivExecutiveClassMemberArrow.setOnClickListener(new viewOnClick(position));

        return convertView;
    }

    public void clearAllView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 单独刷新listview中的一项<br>
     *
     * @param id 要刷新的item的id
     */

    public void updateSingleRow(ListView listview, int id) {
        if (null != listview) {
            int visibleposition = listview.getFirstVisiblePosition();
            if (id >= visibleposition
                    && id <= listview.getLastVisiblePosition()) {
                View view = listview.getChildAt(id - visibleposition);
                ViewHolder holder = (ViewHolder) view.getTag();
                // Must follow the same slot rule as getView, otherwise a group's state would be
                // drawn on the arrow or a member's on the head.
                if (mData.get(id).isGroup()) {
                    if (mData.get(id).isSelected()) {
                        holder.ivExecutiveClassMemberHeadimg.setImageResource(R.drawable.teacher_class_checked);
                    } else {
                        holder.ivExecutiveClassMemberHeadimg.setImageResource(R.drawable.teacher_class_uncheck);
                    }
                } else {
                    if (mData.get(id).isSelected()) {
                        holder.ivExecutiveClassMemberArrow.setImageResource(R.drawable.teacher_class_checked);
                    } else {
                        holder.ivExecutiveClassMemberArrow.setImageResource(R.drawable.teacher_class_uncheck);
                    }
                }
            }
        }

    }

    /**
     * 根据分类首字母的Char ascii值获取第一个以该字母开头的项的位置，没有则返回-1
     */
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first matching row wins; sort letters must be non-null
        // and non-empty or the toUpperCase or charAt call throws. Example: section 65 ('A')
        // matches an item whose sort letters are "abc", since 'a' is uppercased to 'A'.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Captures the position at bind time; the click handler reads mData at that index when the
     * click happens.
     */
    private class viewOnClick implements View.OnClickListener {
        private int position;

        public viewOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Head clicks act only on group rows (select the whole group); name or arrow clicks
            // open a group's members or toggle a single member.
            switch (v.getId()) {
                case R.id.iv_executive_class_member_headimg:
                    if (mData.get(position).isGroup()) {
                        activity.selectGroup(position);
                    }
                    break;
                case R.id.tv_executive_class_member_userinfo:
                case R.id.iv_executive_class_member_arrow:
                    if (mData.get(position).isGroup()) {
                        activity.showGroupMember(position);
                    } else {
                        activity.selectMember(position);
                    }
                    break;
            }

        }
    }

    public class ViewHolder {
        @BindView(R.id.tv_executive_class_member_letter)
        TextView tvExecutiveClassMemberLetter;
        @BindView(R.id.iv_executive_class_member_headimg)
        ImageView ivExecutiveClassMemberHeadimg;
        @BindView(R.id.tv_executive_class_member_userinfo)
        TextView tvExecutiveClassMemberUserinfo;
        @BindView(R.id.iv_executive_class_member_arrow)
        ImageView ivExecutiveClassMemberArrow;

        ViewHolder(View view) {
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
