/*
 * Lists class members from search results, one row per ClassMemberListBean. Each row shows the
 * name with the member id, a photo loaded through BitmapUtils, and, only when type is 2, a checked
 * or unchecked status icon taken from the bean's selected flag. getView reuses rows through a
 * ViewHolder kept as the row tag. updateSingleRow relies on that tag to repaint one visible row's
 * status icon after the caller has changed isSelected on the bean, without rebuilding the list.
 * clearAllViews releases the binding last recorded by a holder constructor.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.adapter;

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
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ClassMemberBean;
import com.zenreren.cpbase.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * @ClassName SearchStudentAdapter
 * @Description 搜索学生列表的适配器
 */
public class SearchStudentAdapter extends BaseAdapter {
    private List<ClassMemberBean.DataBean.ClassMemberListBean> mData;
    private Context context;
    private BitmapUtils bitmapUtils;
    private ViewHolder viewHolder;
    private Unbinder viewHolderUnbinder;
    /**
     * The constructor always overwrites this default; any value other than 2 hides the status
     * icon.
     */
    private int type = -1;//type 2--显示选中状态

    public SearchStudentAdapter(Context context, List<ClassMemberBean.DataBean.ClassMemberListBean> mData, int type) {
        this.mData = mData;
        this.context = context;
        this.type = type;
        // One image loader, configured with Schedule.PHOTOPATH, is created per adapter and reused
        // for every row.
        bitmapUtils = ImageUtil.create(context, Schedule.PHOTOPATH);
    }

    /**
     * 刷新单个可见行的选中状态
     */
    public void updateSingleRow(ListView listview, int id) {
        // A null listview does nothing. Rows outside the visible range have no child view and are
        // skipped; getView reads the new flag when it next draws them.
        if (listview != null) {
            int visibleposition = listview.getFirstVisiblePosition();
            if (id >= visibleposition && id <= listview.getLastVisiblePosition()) {
                // The child index is offset from the first visible position: for example, if the
                // first visible row is 10, id 12 is child 2.
                View view = listview.getChildAt(id - visibleposition);
                // This cast works because getView stores the holder as each row's tag. Only the
                // status icon is repainted here.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (mData.get(id).isSelected()) {
                    holder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_checked);
                } else {
                    holder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_unchecked);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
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
            // With no recycled row, a new one is inflated and its holder is stored in the tag so
            // later calls can reuse it.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_schedule_search_group_member, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, member name A with member id 1001 is shown as "A(1001)".
        viewHolder.tvScheduleSearchListItemGroupMemberName.setText(mData.get(position).getMemberName() + "(" + mData.get(position).getMemberId() + ")");
        // The photo is fetched by URL into the circular view on every bind, using
        // ImageUtil.BaseBitmapCallBack as the load callback.
        bitmapUtils.display(viewHolder.ivScheduleSearchListItemGroupMemberHeadimg, mData.get(position).getMemberPhototUrl(), new ImageUtil.BaseBitmapCallBack());
        // In mode 2 the icon is shown with the checked or unchecked drawable; other modes set it
        // to GONE, so it takes no space in the row.
        if (type == 2) {
            viewHolder.ivScheduleSearchListItemGroupMemberStatus.setVisibility(View.VISIBLE);
            if (mData.get(position).isSelected()) {
                viewHolder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_checked);
            } else {
                viewHolder.ivScheduleSearchListItemGroupMemberStatus.setImageResource(R.drawable.teacher_schedule_unchecked);
            }
        } else {
            viewHolder.ivScheduleSearchListItemGroupMemberStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Unbinds the binding held in viewHolderUnbinder, if any; a second call on the same binding
     * throws.
     */
    public void clearAllViews() {
        if (viewHolderUnbinder != null) {
            viewHolderUnbinder.unbind();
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
            // Each new holder's binding replaces the adapter's viewHolderUnbinder.
            viewHolderUnbinder = ButterKnife.bind(this, view);
        }
    }
}
