/*
 * Backs a search result list of CommonBean rows, each with a head image, a name and a selection
 * icon. getView recycles rows through a ViewHolder tag, sets a placeholder head chosen by the
 * bean's kind, then has BitmapUtils load the bean's photo URL into the same ImageView. Every
 * ViewHolder built records its Unbinder in viewHolderUnbinders, so clearAllViews can release the
 * view references of all rows together. updateSingleRow repaints one visible row's status icon in
 * place from mData.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CommonBean;
import com.zenreren.cpbase.utils.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的adapter
 */


public class SearchAdapter extends BaseAdapter {

    /**
     * Shared by reference with the caller. updateSingleRow and getView both read a bean's selected
     * flag from here by list position.
     */
    private List<CommonBean> mData;
    private Context context;
    private ViewHolder viewHolder;

    /**
     * Binding of the most recently created holder; clearAllViews resets it to null.
     */
    private Unbinder viewHolderUnbinder;
    /**
     * Grows by one per inflated row, since a holder is built only when getView gets no recycled
     * view.
     */
    private final List<Unbinder> viewHolderUnbinders = new ArrayList<>();
    private BitmapUtils bitmapUtils;

    public SearchAdapter(Context context, List<CommonBean> mData) {
        this.mData = mData;
        this.context = context;
        // One BitmapUtils per adapter, built with Schedule.PHOTOPATH and shared by every row's
        // photo load.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_schedule_search_group_member, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置默认头像
        if (mData.get(position).isSearchClassRoom()) {
            // The placeholder is set before the photo request, so a recycled row drops the
            // previous item's head image first.
            viewHolder.ivScheduleSearchListItemGroupMemberHeadimg.setImageResource(R.drawable.schedule_search_classroom_head);
        } else {
            viewHolder.ivScheduleSearchListItemGroupMemberHeadimg.setImageResource(R.drawable.default_head);
        }

        //设置名字
        viewHolder.tvScheduleSearchListItemGroupMemberName.setText(mData.get(position).getName());

        //显示头像图片
        bitmapUtils.display(viewHolder.ivScheduleSearchListItemGroupMemberHeadimg, mData.get(position).getPhotoUrl(), new ImageUtil.BaseBitmapCallBack());

        // getView sets the status icon from the row's selection; updateSingleRow refreshes it in place.
        if (mData.get(position).isSelected()) {
            viewHolder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_checked);
        } else {
            viewHolder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_unchecked);
        }
        return convertView;
    }

    /**
     * 清空所有的view
     */
    public void clearAllViews() {
        // This unbinds the binding of every created holder once and then forgets them.
        for (Unbinder unbinder : viewHolderUnbinders) {
            unbinder.unbind();
        }
        // Emptying the list means a second call has nothing to unbind and does not hit the
        // "Bindings already cleared" exception.
        viewHolderUnbinders.clear();
        viewHolderUnbinder = null;
    }

    /**
     * 局部刷新listview中的单个条目
     */
    public void updateSingleRow(ListView listview, int id) {
        if (listview != null) {
            int visibleposition = listview.getFirstVisiblePosition();
            // Only visible rows have a child view. For example, with first visible 10 and id 12,
            // the row is child 2. Rows off screen get the right icon from getView when they scroll
            // in.
            if (id >= visibleposition && id <= listview.getLastVisiblePosition()) {
                View view = listview.getChildAt(id - visibleposition);
                // The cast depends on getView having tagged every row view with a ViewHolder.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (mData.get(id).isSelected()) {
                    holder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_checked);
                } else {
                    holder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_unchecked);
                }
            }
        }
    }

    /**
     * Inner, non-static class, so each holder can write into the adapter's unbinder field and
     * list.
     */
    public class ViewHolder {
        @BindView(R.id.iv_schedule_search_list_item_group_member_headimg)
        ImageView ivScheduleSearchListItemGroupMemberHeadimg;
        @BindView(R.id.tv_schedule_search_list_item_group_member_name)
        TextView tvScheduleSearchListItemGroupMemberName;
        @BindView(R.id.iv_schedule_search_list_item_group_member_status)
        ImageView ivScheduleSearchListItemGroupMemberStatus;
        @BindView(R.id.ll_schedule_search_list_item_group_member_content)
        LinearLayout llScheduleSearchListItemGroupMemberContent;


        ViewHolder(View view) {
            // Each new holder overwrites viewHolderUnbinder; every binding is also kept in the list.
            viewHolderUnbinder = ButterKnife.bind(this, view);
            viewHolderUnbinders.add(viewHolderUnbinder);
        }
    }
}
