/*
 * Binds user login search results to rows showing the name with the account, the login count and
 * the total time online. Row views are recycled through a ViewHolder stored in each view's tag.
 * The list is held by reference, and a null list yields no rows.
 */
package com.zenreren.cpbase.netinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.netinfo.bean.SearchUserLoginBean;

import java.util.List;

/**
 * 用户上机记录搜索结果：每行显示姓名（帐号）、登录次数和上机总时长。
 */
public class SearchUserLoginAdapter extends BaseAdapter {
    private Context context;
    private List<SearchUserLoginBean> mDataList;

    public SearchUserLoginAdapter(Context context, List<SearchUserLoginBean> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public SearchUserLoginBean getItem(int position) {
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
            // Passing parent with attach false applies the row's XML layout params without adding
            // it to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.netinfo_search_user_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.userName = (TextView) convertView.findViewById(R.id.search_user_name);
            viewHolder.loginCount = (TextView) convertView.findViewById(R.id.search_user_login_count);
            viewHolder.timeSpan = (TextView) convertView.findViewById(R.id.search_user_time_span);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SearchUserLoginBean bean = mDataList.get(position);
        // For example, UserName "A" with UserID "1001" shows as "A(1001)".
        viewHolder.userName.setText(bean.getUserName() + "(" + bean.getUserID() + ")");
        // A login count of 5 reads "登录5次".
        viewHolder.loginCount.setText("登录" + bean.getLoginCount() + "次");
        // The time span is shown as the bean returns it, with no formatting.
        viewHolder.timeSpan.setText(bean.getLoginTimeSpan());
        return convertView;
    }

    class ViewHolder {
        TextView userName;
        TextView loginCount;
        TextView timeSpan;
    }
}
