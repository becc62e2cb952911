/*
 * Feeds a ListView with classmate entries: each row shows the member's name with the user id in
 * parentheses, and an avatar loaded by one shared BitmapUtils. getView reuses recycled rows
 * through the ViewHolder kept in each row's tag. Building a new holder binds its views and stores
 * the returned Unbinder in the adapter. Because each new holder overwrites that one field,
 * clearAllViews reaches only the most recently created holder.
 */
package com.zenreren.cpbase.myclass.adapter;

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
import com.zenreren.cpbase.myclass.bean.ClassmateBean;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SearchStudentAdapter extends BaseAdapter {
    private List<ClassmateBean.DataBean.ClassMemberListBean> mData;
    private Context context;
    private BitmapUtils bitmapUtils;
    private ViewHolder viewHolder;
    private Unbinder viewHolderUnbinder;

    public SearchStudentAdapter(Context context, List<ClassmateBean.DataBean.ClassMemberListBean> data) {
        this.mData = data;
        this.context = context;
        // One BitmapUtils is made per adapter from the context and Schedule.PHOTOPATH and is used
        // by every row.
        bitmapUtils = ImageUtil.create(context, Schedule.PHOTOPATH);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows; getItem and getView still index
        // mData directly and assume it is non-null.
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
            // Inflating with a null parent means the row root's own layout parameters are not
            // applied. The holder is created once per inflated row and cached in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_schedule_search_group_member, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 隐藏下标识图标
        viewHolder.ivScheduleSearchListItemGroupMemberStatus.setVisibility(View.GONE);

        // For a member named Ann with id 42 the text reads "Ann(42)".
        viewHolder.tvScheduleSearchListItemGroupMemberName.setText(mData.get(position).getUserName() + "(" + mData.get(position).getUserID() + ")");
        // Each bind passes the current position's photo URL, so a recycled row is given the new
        // member's avatar request rather than keeping the one it last held.
        bitmapUtils.display(viewHolder.ivScheduleSearchListItemGroupMemberHeadimg, mData.get(position).getUserPhotoUrl(), new ImageUtil.BaseBitmapCallBack());
        return convertView;
    }

    public void clearAllViews() {
        if (viewHolderUnbinder != null) {
            // A second unbind on the same Unbinder would throw, so the reference is cleared right
            // after. Later calls then do nothing until another holder is created.
            viewHolderUnbinder.unbind();
            viewHolderUnbinder = null;
        }

    }

    public void updateSingleRow(ListView listview, int id) {
        if (listview != null) {
            int visibleposition = listview.getFirstVisiblePosition();
            // Only on-screen rows have child views, and child indexes count from the first visible
            // row: with rows 10 to 15 showing, id 12 maps to child 2.
            if (id >= visibleposition && id <= listview.getLastVisiblePosition()) {
                View view = listview.getChildAt(id - visibleposition);
                ViewHolder tag = (ViewHolder) view.getTag();
            }
        }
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
            // The holder is an inner class, so it can write the adapter's viewHolderUnbinder
            // field.
            viewHolderUnbinder = ButterKnife.bind(this, view);
        }

    }
}
