/*
 * Lists class members in a ListView, each row showing an avatar and the member's name with id.
 * getView reuses rows through a view holder kept in the row's tag, hides the status icon and loads
 * the avatar through one BitmapUtils built in the constructor. clearAllViews releases the last
 * recorded binding. updateSingleRow maps a list position to its on-screen child view and that
 * view's holder.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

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
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ClassDetailBean;
import com.zenreren.cpbase.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SearchStudentAdapter extends BaseAdapter {

    private List<ClassDetailBean.DataBean.ClassMemberListBean> mData;
    private Context context;
    /**
     * Built once per adapter from the context and Schedule.PHOTOPATH, then reused for every row's
     * avatar.
     */
    private BitmapUtils bitmapUtils;
    private ViewHolder viewHolder;
    /**
     * Replaced by each new ViewHolder, so it holds only the most recently inflated row's binding.
     */
    private Unbinder viewHolderUnbinder;

    public SearchStudentAdapter(Context context, List<ClassDetailBean.DataBean.ClassMemberListBean> mData) {
        this.mData = mData;
        this.context = context;
        bitmapUtils = ImageUtil.create(context, Schedule.PHOTOPATH);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no row is ever requested in that case.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_schedule_search_group_member, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind, so no row shows the status icon whether it is fresh or recycled.
        viewHolder.ivScheduleSearchListItemGroupMemberStatus.setVisibility(View.GONE);
        // A member with name N and id 1001 shows as N(1001).
        viewHolder.tvScheduleSearchListItemGroupMemberName.setText(mData.get(position).getMemberName() + "(" + mData.get(position).getMemberId() + ")");
        // The avatar is set on every bind, so a recycled row gets the current member's photo
        // rather than the previous one's.
        bitmapUtils.display(viewHolder.ivScheduleSearchListItemGroupMemberHeadimg, mData.get(position).getMemberPhtotoUrl(), new ImageUtil.BaseBitmapCallBack());

        return convertView;
    }


    public class ViewHolder {
        @BindView(R.id.iv_schedule_search_list_item_group_member_headimg)
        CircularImageView ivScheduleSearchListItemGroupMemberHeadimg;
        @BindView(R.id.tv_schedule_search_list_item_group_member_name)
        TextView tvScheduleSearchListItemGroupMemberName;
        @BindView(R.id.iv_schedule_search_list_item_group_member_status)
        ImageView ivScheduleSearchListItemGroupMemberStatus;
        @BindView(R.id.ll_schedule_search_list_item_group_member_content)
        LinearLayout llScheduleSearchListItemGroupMemberContent;

        ViewHolder(View view) {
            viewHolderUnbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Unbinding twice with no new row inflated in between throws from the binding's cleared check.
     */
    public void clearAllViews() {
        if (viewHolderUnbinder != null)
            viewHolderUnbinder.unbind();
    }

    /**
     * @param listView ListView对象
     * @param position 更新行的索引位置
     */
    public void updateSingleRow(ListView listView, int position) {
        // Only rows between the first and last visible positions have child views. Child indexes
        // count from the first visible row, so with first visible 10, position 12 is child 2.
        if (listView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                View view = listView.getChildAt(position - firstVisiblePosition);
                ViewHolder holder = (ViewHolder) view.getTag();
            }
        }
    }

}
