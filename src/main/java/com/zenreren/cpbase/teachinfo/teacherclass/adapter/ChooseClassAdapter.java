/*
 * Feeds a ListView with selectable class rows, each showing a class name and a checked or
 * unchecked indicator. getView inflates or reuses a row, stores its ViewHolder in the view's tag
 * and fills it from the item's name and selected flag. updateSingleRow reuses that tag to redraw
 * only the indicator of one visible row after its selected flag has changed, without a full
 * notifyDataSetChanged. Each new ViewHolder binds its fields through ButterKnife and overwrites
 * the shared unbinder, which clearAllView later releases.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.content.Context;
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
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassBean;

import java.util.List;

/**
 * @描述 选择班级的Adapter
 */
public class ChooseClassAdapter extends BaseAdapter {
    private Context context;
    /**
     * Scratch holder shared across getView calls; it only points at the row being filled in the
     * current call.
     */
    private ViewHolder viewHolder;
    private List<OptionalClassBean.DataBean.ClassListBean> mData;
    /**
     * Set by every ViewHolder constructor, so it holds only the binding of the most recently
     * inflated row.
     */
    private Unbinder unbinder;


    public ChooseClassAdapter(Context context, List<OptionalClassBean.DataBean.ClassListBean> mData) {
        this.context = context;
        this.mData = mData;

    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows; getItem and getView still index mData directly, so
        // they need a non-null list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry their holder in the tag; only new rows pay for inflation and
        // binding.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_class_check_apply, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The head image is hidden on every row, recycled or new, so this list shows only text and
        // the indicator.
        viewHolder.ivListItemTeacherclassCheckapplyHead.setVisibility(View.GONE);
        viewHolder.tvListItemTeacherclassCheckapplyMemberinfo.setText(mData.get(position).getClassName() );
        if (mData.get(position).isSelected()) {
            viewHolder.ivListItemTeacherclassCheckapplyIndicator.setImageResource(R.drawable.teacher_class_checked);
        } else {
            viewHolder.ivListItemTeacherclassCheckapplyIndicator.setImageResource(R.drawable.teacher_class_uncheck);
        }
        return convertView;
    }

    /**
     * Unbinds only the binding kept in unbinder; since the field is not cleared, calling this
     * twice reaches the binding's "already cleared" exception.
     */
    public void clearAllView() {
        if (unbinder !=  null){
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
            // Rows outside the visible range have no child view; they pick up the new state from
            // getView when scrolled into view.
            if (id >= visibleposition
                    && id <= listview.getLastVisiblePosition()) {
                // Child index is relative to the first visible row: with first visible position 5
                // and id 7, the child at index 2 is redrawn.
                View view = listview.getChildAt(id - visibleposition);
                ViewHolder holder = (ViewHolder) view.getTag();
                if (mData.get(id).isSelected()) {
                    holder.ivListItemTeacherclassCheckapplyIndicator.setImageResource(R.drawable.teacher_class_checked);
                } else {
                    holder.ivListItemTeacherclassCheckapplyIndicator.setImageResource(R.drawable.teacher_class_uncheck);
                }
            }
        }

    }

    public class ViewHolder {
        @BindView(R.id.iv_list_item_teacherclass_checkapply_head)
        ImageView ivListItemTeacherclassCheckapplyHead;
        @BindView(R.id.tv_list_item_teacherclass_checkapply_memberinfo)
        TextView tvListItemTeacherclassCheckapplyMemberinfo;
        @BindView(R.id.iv_list_item_teacherclass_checkapply_indicator)
        ImageView ivListItemTeacherclassCheckapplyIndicator;

        ViewHolder(View view) {
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
