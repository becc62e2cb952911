/*
 * Lists classmates from a list held by reference, one row each with avatar and name. The first row
 * of each sort letter also shows that letter as a header. getView asks getPositionForSection, a
 * linear scan over the same list, whether the row is the first with its letter, so each row costs
 * a pass over the rows before it. Avatars load through an image loader set up with the schedule
 * photo path.
 */
package com.zenreren.cpbase.myclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.myclass.bean.ClassmateBean;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 班级同学列表：按拼音首字母分段，每段第一行显示字母，每行显示头像和姓名
 */
public class ClassmateAdapter extends BaseAdapter {
    private List<ClassmateBean.DataBean.ClassMemberListBean> mData;
    private Context context;
    private BitmapUtils bitmapUtils;

    public ClassmateAdapter(Context context, List<ClassmateBean.DataBean.ClassMemberListBean> data) {
        this.context = context;
        this.mData = data;
        bitmapUtils = ImageUtil.create(context, Schedule.PHOTOPATH);
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_myclass_classmate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassmateBean.DataBean.ClassMemberListBean item = mData.get(position);
        // The header shows only on the first row with this letter. For example, sort letters A, A,
        // B show the letter at positions 0 and 2 and hide it at 1; a null letter always hides it.
        String letter = item.getSortLetters();
        // 该分类首字母第一次出现的位置显示字母
        if (letter != null && position == getPositionForSection(letter.charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letter);
        } else {
            // Hidden explicitly because a recycled row may still show an earlier header.
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(item.getUserName());
        // Reset to the default head first, so a recycled row does not keep the previous
        // classmate's photo while the new one loads.
        holder.ivHead.setImageResource(R.drawable.default_head);
        bitmapUtils.display(holder.ivHead, item.getUserPhotoUrl(), new ImageUtil.BaseBitmapCallBack());
        return convertView;
    }

    /**
     * 首字母为section的第一个同学的位置，没有时返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            if (sortStr != null && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private class ViewHolder {
        TextView tvLetter;
        CircularImageView ivHead;
        TextView tvName;

        ViewHolder(View view) {
            tvLetter = (TextView) view.findViewById(R.id.tv_myclass_classmate_letter);
            ivHead = (CircularImageView) view.findViewById(R.id.iv_myclass_classmate_head);
            tvName = (TextView) view.findViewById(R.id.tv_myclass_classmate_name);
        }
    }
}
