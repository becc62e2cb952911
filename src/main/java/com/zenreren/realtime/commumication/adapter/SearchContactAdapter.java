/*
 * Renders SearchContactActivity's mixed results, contacts and groups, using the same row layout as
 * SearchAdapter. An empty or null user ID marks a group row: it shows the group face and name and
 * hides the ID line. Contact rows show the photo, the user name and the ID in parentheses. The
 * invite and add controls are hidden on every row. The list is shared with the activity and is
 * read at bind time.
 */
package com.zenreren.realtime.commumication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.bean.Search;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.CircularImageView;

import java.util.List;

public class SearchContactAdapter extends BaseAdapter {
    private List<Search> searchList;
    private LayoutInflater inflater;
    private Context context;

    public SearchContactAdapter(List<Search> searchList, Context context) {
        this.searchList = searchList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Search getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.real_search_item, parent, false);
            holder = new ViewHolder();
            holder.ivFace = (CircularImageView) convertView.findViewById(R.id.ivFace);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvInvite = (TextView) convertView.findViewById(R.id.tvInvite);
            holder.tvUserID = (TextView) convertView.findViewById(R.id.tvUserID) ;
            holder.ivAdd = (AutoBgImageView) convertView.findViewById(R.id.ivAddPerson);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Search search = getItem(position);
        // Hidden on every bind, including recycled views, since this screen never offers invite or
        // add.
        holder.tvInvite.setVisibility(View.GONE);
        holder.ivAdd.setVisibility(View.GONE);
        // Matches the activity's click test, so a row drawn as a group also opens group details.
        if(TextUtils.isEmpty(search.getUserID()) || search.getUserID() == null){    // 搜索到有群聊
            holder.tvUserID.setVisibility(View.GONE);   // 搜索到有群聊的信息不显示userID
            RequestOptions options = new RequestOptions() ;
            options.placeholder(R.drawable.realtime_crowd_default_icon) ;
            options.error(R.drawable.realtime_crowd_default_icon) ;
            // Groups fall back to the crowd default icon; contact rows below use the contact icon,
            // so the two kinds look different even without an image.
            Glide.with(context).load(search.getGroupFace()).thumbnail(0.1f).apply(options).into(holder.ivFace) ;
            holder.tvName.setText(search.getGroupName());
        }else{
            holder.tvUserID.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions() ;
            options.placeholder(R.drawable.realtime_contact_default_icon) ;
            options.error(R.drawable.realtime_contact_default_icon) ;
            Glide.with(context).load(search.getPhotoPath()).thumbnail(0.1f).apply(options).into(holder.ivFace) ;
            holder.tvName.setText(search.getUserName());
            // Only contact rows set this text; group rows hide the view, so stale text from a
            // recycled row stays invisible.
            holder.tvUserID.setText("( "+search.getUserID()+" )");
        }
        return convertView;
    }

    private static class ViewHolder {
        CircularImageView ivFace;
        TextView tvName;
        TextView tvInvite;
        TextView tvUserID ;
        AutoBgImageView ivAdd ; // + 号
    }

}
