/*
 * Shows a list of CurrentRangeBean rows. Each position gets its own label and left icon from two
 * parallel resource arrays, plus the bean's content text and, for selected beans, a right-side
 * icon. The constructor loads both arrays once through initDataResourse, so getView only indexes
 * into memory. Positions past the end of an array fall back to an empty label and the first icon.
 * Rows are recycled through a ViewHolder stored in the view tag, and each new holder writes its
 * binding into the shared unbinder field that clearAllView releases.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CurrentRangeBean;

import java.util.List;

public class ScheduleDetailCurrentRangeListAdapter extends BaseAdapter {
    private List<CurrentRangeBean>mData;
    private Context context;

    private ViewHolder viewHolder;
    private Unbinder unbinder;

    public ScheduleDetailCurrentRangeListAdapter(Context context, List<CurrentRangeBean> mData) {
        this.context = context;
        this.mData = mData;
        // Must run after context is assigned, since it reads both arrays through context's
        // resources.
        initDataResourse();
    }

    /**
     * Both arrays are indexed by row position, so row 0 uses entry 0 of each, row 1 uses entry 1,
     * and so on.
     */
    private String[]tips;
    private int[]leftIcons;

    private void initDataResourse()
    {
        tips=context.getResources().getStringArray(R.array.teacher_schedule_current_list_tip);
        // A TypedArray is needed to turn each icon entry into a drawable resource id.
        // getResourceId gives 0 for an entry that is not a resource reference.
        TypedArray ta=context.getResources().obtainTypedArray(R.array.teacher_schedule_current_list_icon);
        leftIcons=new int[ta.length()];
        for (int i=0;i<ta.length();i++)
        {
            leftIcons[i]=ta.getResourceId(i,0);
        }
        // recycle returns the TypedArray for reuse, so ta must not be read after this line.
        ta.recycle();
    }

    @Override
    public int getCount() {
        return mData==null?0:mData.size();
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

        if(convertView==null)
        {
            convertView=LayoutInflater.from(context).inflate(R.layout.list_item_teacher_schedule_detail_current_range,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        //设置提示文字
        viewHolder.tvListItemCurrentRangeTag.setText(getTipResourse(position));
        //设置左边的ICON
        viewHolder.ivListItemCurrentRange.setImageResource(getLeftIcon(position));
        //设置课程的内容
        viewHolder.tvListItemCurrentRangeContent.setText(mData.get(position).getContent());
        //设置右边的ICON
        if(mData.get(position).isSelected())
        {
            // Visibility is set on every pass because rows are recycled. A view that showed the
            // icon for a selected bean must hide it again when reused for an unselected one.
            viewHolder.ivListItemCurrentRangeRight.setVisibility(View.VISIBLE);
            viewHolder.ivListItemCurrentRangeRight.setImageResource(R.drawable.teacher_schedule_undo_change_classroom);
        }else
        {
            //默认逻辑
            viewHolder.ivListItemCurrentRangeRight.setVisibility(View.GONE);
        }

        return convertView;
    }

    private int getLeftIcon(int position)
    {
        // Example with three icons: position 2 returns leftIcons[2], while position 5 falls back
        // to leftIcons[0].
        return (position>=0&&position<leftIcons.length)?leftIcons[position]:leftIcons[0];
    }

    private String getTipResourse(int position)
    {
        // With three tips, position 5 gets an empty string, so that row's label is blank.
        return (position>=0&&position<tips.length)?tips[position]:"";
    }

    //清空所有的view
    public void clearAllView()
    {
        // unbinder holds the binding of the most recently constructed ViewHolder. Unbinding it
        // nulls that holder's four view fields, and a second call on the same binding throws
        // IllegalStateException.
        if(unbinder!=null)
        {
            unbinder.unbind();
        }
    }

    public class ViewHolder {
        @BindView(R.id.iv_list_item_current_range)
        ImageView ivListItemCurrentRange;
        @BindView(R.id.tv_list_item_current_range_tag)
        TextView tvListItemCurrentRangeTag;
        @BindView(R.id.tv_list_item_current_range_content)
        TextView tvListItemCurrentRangeContent;
        @BindView(R.id.iv_list_item_current_range_right)
        ImageView ivListItemCurrentRangeRight;

        ViewHolder(View view) {
            // Each new holder overwrites the adapter's unbinder field with its own binding.
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
