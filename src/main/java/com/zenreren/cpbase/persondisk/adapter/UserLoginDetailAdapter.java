/*
 * Shows a list of login records, one row each, with the address, login time, time span and a label
 * for the machine type. getView reuses a holder cached in the row's tag and sets every text field
 * from the record at that position.
 */
package com.zenreren.cpbase.persondisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.persondisk.bean.UserLoginDetailBean;

import java.util.List;

public class UserLoginDetailAdapter extends BaseAdapter {

    private List<UserLoginDetailBean> mDataList;
    private Context context;

    public UserLoginDetailAdapter(Context context, List<UserLoginDetailBean> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list gives zero rows.
        return mDataList.size() == 0 ? 0 : mDataList.size();
    }

    @Override
    public UserLoginDetailBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {


            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params without adding the view. The list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_login_detail_item_layout,
                    parent, false);
            holder = new ViewHolder();
            holder.ipAddress = (TextView) convertView.findViewById(R.id.ipAddress);
            holder.loginTime = (TextView) convertView.findViewById(R.id.loginTime);
            holder.timeSpan = (TextView) convertView.findViewById(R.id.timeSpan);
            holder.machineType = (TextView) convertView.findViewById(R.id.machineType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text is set on each call, so a recycled row shows only the current record's
        // values.
        holder.ipAddress.setText(mDataList.get(position).getIpAddress());
        holder.loginTime.setText(mDataList.get(position).getLoginTime());
        holder.timeSpan.setText(mDataList.get(position).getTimeSpan());
        // Codes 1 to 4 map to the four labels. Any other code clears the text, so a reused row does
        // not keep the label from its previous record.
        switch (mDataList.get(position).getMachineType()) {
            case 1:
                holder.machineType.setText("学校电脑");
                break;
            case 2:
                holder.machineType.setText("私人电脑");
                break;
            case 3:
                holder.machineType.setText("安卓设备");
                break;
            case 4:
                holder.machineType.setText("苹果设备");
                break;
            default:
                holder.machineType.setText("");
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView ipAddress, loginTime, timeSpan, machineType;
    }
}
