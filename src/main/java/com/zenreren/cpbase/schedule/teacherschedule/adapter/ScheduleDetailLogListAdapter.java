/*
 * Feeds a ListView with the operation log of a teacher's week course detail. Each entry gets one
 * recycled row that shows the time, the operator with the operation type, and a description. A
 * null list counts as empty. The caller's list is kept by reference and needs notifyDataSetChanged
 * after changes.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.teacherschedule.bean.WeekDetailBean;

import java.util.List;

/**
 * 课程详情中的操作日志：每行显示操作时间、操作人、操作类型和说明。
 */
public class ScheduleDetailLogListAdapter extends BaseAdapter {
    /**
     * The list exactly as passed in, which may be null.
     */
    private List<WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean> mData;
    private Context context;

    public ScheduleDetailLogListAdapter(Context context, List<WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean> mData) {
        this.context = context;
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
        ViewHolder viewHolder;
        // Only this branch inflates and creates a holder. Recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_schedule_detail_log, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WeekDetailBean.DataBean.ItemScheduleBean.ItemScheduleLogBean item = mData.get(position);
        viewHolder.tvTime.setText(item.getOperateTime());
        // Joined with a space. A null operator name or type becomes the literal text "null"
        // through Java string concatenation.
        viewHolder.tvOperator.setText(item.getOperatorName() + " " + item.getOperateTypeName());
        viewHolder.tvDesc.setText(item.getOperateDesc());
        return convertView;
    }

    /**
     * Caches the three text views so that each bind only sets text.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvOperator;
        TextView tvDesc;

        ViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tv_schedule_detail_log_time);
            tvOperator = (TextView) view.findViewById(R.id.tv_schedule_detail_log_operator);
            tvDesc = (TextView) view.findViewById(R.id.tv_schedule_detail_log_desc);
        }
    }
}
