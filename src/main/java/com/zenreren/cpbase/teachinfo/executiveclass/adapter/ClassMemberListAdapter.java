/*
 * Backs the class member list. Each row shows an optional section letter, the member name, a photo
 * loaded through xUtils BitmapUtils, and a status icon. getView shows a letter only on the row
 * that getPositionForSection reports as the first with that letter. bindStatus is the hook
 * ChangeMonitorListAdapter overrides, and it also reads the protected mData and ViewHolder.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ClassMemberBean;
import com.zenreren.cpbase.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 行政班成员列表：按拼音首字母分段，每段第一行显示字母。
 */
public class ClassMemberListAdapter extends BaseAdapter {
    protected ArrayList<ClassMemberBean.DataBean.ClassMemberListBean> mData;
    protected Context context;
    private BitmapUtils bitmapUtils;

    public ClassMemberListAdapter(Context context, ArrayList<ClassMemberBean.DataBean.ClassMemberListBean> mData) {
        this.context = context;
        this.mData = mData;
        // Created once and shared by every row's photo load.
        bitmapUtils = ImageUtil.create(context, Schedule.PHOTOPATH);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_executive_member, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassMemberBean.DataBean.ClassMemberListBean item = mData.get(position);
        String letter = item.getSortLetters();
        // 该分类首字母第一次出现的位置显示字母
        if (letter != null && position == getPositionForSection(letter.charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letter);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(item.getMemberName());
        // The default head is set first, so a recycled row does not keep the previous member's
        // photo while the new one loads.
        holder.ivHead.setImageResource(R.drawable.default_head);
        bitmapUtils.display(holder.ivHead, item.getMemberPhototUrl(), new ImageUtil.BaseBitmapCallBack());
        // The status icon is handed to the overridable hook last, after the row is otherwise
        // bound.
        bindStatus(holder, item);
        return convertView;
    }

    /**
     * 成员列表不显示选中状态
     */
    protected void bindStatus(ViewHolder holder, ClassMemberBean.DataBean.ClassMemberListBean item) {
        holder.ivStatus.setVisibility(View.GONE);
    }

    /**
     * 返回首字母为section的第一个成员的位置，没有时返回-1
     */
    public int getPositionForSection(int section) {
        // The stored letter is upper-cased before comparing, but section is not, so callers pass
        // an upper-case character code such as 'A' (65). Entries with a null sortLetters are
        // skipped, and the first match wins.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            if (sortStr != null && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row views, looked up once per inflated row. The class is protected so that subclass
     * overrides of bindStatus can reach ivStatus.
     */
    protected class ViewHolder {
        TextView tvLetter;
        CircularImageView ivHead;
        TextView tvName;
        ImageView ivStatus;

        ViewHolder(View view) {
            tvLetter = (TextView) view.findViewById(R.id.tv_executive_member_letter);
            ivHead = (CircularImageView) view.findViewById(R.id.iv_executive_member_head);
            tvName = (TextView) view.findViewById(R.id.tv_executive_member_name);
            ivStatus = (ImageView) view.findViewById(R.id.iv_executive_member_status);
        }
    }
}
