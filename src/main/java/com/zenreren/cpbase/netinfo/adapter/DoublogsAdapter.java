/*
 * Binds a list of suspicious-login counts to rows, recycling row views through a ViewHolder kept
 * in each view's tag. The list is held by reference, so changes to it show once the adapter is
 * notified.
 */
package com.zenreren.cpbase.netinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.netinfo.bean.ErrorCountBean;

import java.util.List;

/**
 * 可疑IP或可疑帐号列表：每行显示IP（type 1）或帐号（type 2）、日期和失败次数。
 */
public class DoublogsAdapter extends BaseAdapter {
    private Context context;
    private List<ErrorCountBean> mDataList;

    public DoublogsAdapter(Context context, List<ErrorCountBean> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ErrorCountBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's XML layout params apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.netinfo_doublogs_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.value = (TextView) convertView.findViewById(R.id.doublogs_value);
            viewHolder.date = (TextView) convertView.findViewById(R.id.doublogs_date);
            viewHolder.count = (TextView) convertView.findViewById(R.id.doublogs_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ErrorCountBean bean = mDataList.get(position);
        // Only type 1 shows the IP; any other value, including 2 or an unset 0, shows the account.
        viewHolder.value.setText(bean.getType() == 1 ? bean.getIp() : bean.getUserID());
        viewHolder.date.setText(bean.getDataTime());
        // A count of 3 reads "3次".
        viewHolder.count.setText(bean.getErrorCount() + "次");
        return convertView;
    }

    class ViewHolder {
        TextView value;
        TextView date;
        TextView count;
    }
}
