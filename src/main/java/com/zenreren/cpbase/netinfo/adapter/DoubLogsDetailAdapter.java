/*
 * Shows a list of DoubDetailBean records as rows, one per record, each with an error message, an
 * account, a shortened login time, a device label and an IP address. getView inflates a row layout
 * only when the list passes no recycled view. It caches the row's five TextViews in a ViewHolder
 * stored as the view's tag, and refills every field on each call so a reused row keeps no earlier
 * text. formatTime trims the time string before it is shown.
 */
package com.zenreren.cpbase.netinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.netinfo.bean.DoubDetailBean;

import java.util.List;

public class DoubLogsDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself, not a copy; position arguments index straight into it.
     */
    private List<DoubDetailBean> mDataList;

    public DoubLogsDetailAdapter(Context context, List<DoubDetailBean> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // Yields the list size in both branches; a list with no entries gives zero rows.
        return mDataList.size()==0?0:mDataList.size();
    }

    @Override
    public DoubDetailBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            // attachToRoot is false so the list view, not the inflater, adds the row to parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.netinfo_doublogs_detail_item_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.errorMsg = (TextView) convertView.findViewById(R.id.errorMsg);
            viewHolder.userID = (TextView) convertView.findViewById(R.id.userID);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.machine = (TextView) convertView.findViewById(R.id.machineType);
            viewHolder.ipAddress = (TextView) convertView.findViewById(R.id.ipAddress);
            // Keeping the holder in the tag lets the else branch skip the five findViewById
            // lookups when a row is reused.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only an exact, case-sensitive match of this message text picks the first background;
        // every other message gets the second.
        if (mDataList.get(position).getErrorMsg().equals("密码不正确")){
            viewHolder.errorMsg.setBackgroundResource(R.drawable.favorite_tiezi_type_icon);
        }else {
            viewHolder.errorMsg.setBackgroundResource(R.drawable.favorite_zzxx_type_icon);
        }
        viewHolder.errorMsg.setText(mDataList.get(position).getErrorMsg());
        viewHolder.userID.setText(mDataList.get(position).getAccount());
        viewHolder.date.setText(formatTime(mDataList.get(position).getLoginTime()));
        // Types 1 and 2 share a label. Any other value clears the machine label.
        switch (mDataList.get(position).getMachineType()){
            case 0x01:
                viewHolder.machine.setText("普通电脑");
                break;
            case 0x02:
                viewHolder.machine.setText("普通电脑");
                break;
            case 0x03:
                viewHolder.machine.setText("安卓设备");
                break;
            case 0x04:
                viewHolder.machine.setText("苹果设备");
                break;
            default:
                viewHolder.machine.setText("");
                break;
        }
        viewHolder.ipAddress.setText(mDataList.get(position).getIpAddress());
        return convertView;
    }
    // Normalizes the separator to "-" and drops the leading year part
    private String formatTime(String time){
        try {
            // Slashes become dashes first so both separator styles reach the same split test.
            if (time.contains("/")){
                time = time.replaceAll("/","-");
            }
            // Only a value with at least two dashes has three or more parts and loses everything
            // up to and including the first dash, so "yyyy-MM-dd HH:mm" becomes "MM-dd HH:mm",
            // while "MM-dd" is left as is.
            if (time.split("-").length>2)
                time = time.substring(time.indexOf("-")+1,time.length());
        }catch (Exception e){
            // Any exception is printed and the method returns time as changed so far, so binding
            // the row carries on.
            e.printStackTrace();
        }
        return time;
    }
    /**
     * Per-row cache of the views getView fills, created once for each inflated row.
     */
    class ViewHolder{
        TextView errorMsg;
        TextView userID;
        TextView date;
        TextView machine;
        TextView ipAddress;
    }
}
