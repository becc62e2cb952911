/*
 * Feeds an ExpandableListView with groups as parent rows and each group's contacts as child rows,
 * all read live from the shared friendList. Group rows show the name, the member count and an
 * arrow chosen from the Group's own isExpand flag rather than the list's isExpanded argument, so
 * whoever toggles expansion must update that flag too. Child rows show the contact's name, ID,
 * signature or a fixed placeholder text, and an avatar loaded through Glide. Both row kinds reuse
 * convertView, with a holder stored in its tag.
 */
package com.zenreren.realtime.commumication.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.contact.bean.Contact;
import com.zenreren.realtime.commumication.contact.bean.Group;
import com.zenreren.cpbase.view.CircularImageView;

import java.util.List;

public class ContactsListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, so the caller's changes show after notifyDataSetChanged. Each Group's
     * getContacts must be non-null, since child counts and lookups read it directly.
     */
    private List<Group> friendList;
    private Context context;

    public ContactsListAdapter(Context context, List<Group> friendList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.friendList = friendList;
    }

    @Override
    public int getGroupCount() {
        return friendList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return friendList.get(groupPosition).getContacts().size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return friendList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return friendList.get(groupPosition).getContacts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions: group 2 gets ID 2, and child 0 of every group gets ID 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // On first use the layout is inflated and its view lookups are cached in a holder kept in
        // the tag; a recycled view reuses that holder, which works only because convertView came
        // from this same method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.real_communi_group_item, null);
            holder = new GroupViewHolder();
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            holder.tvUserNum = (TextView) convertView.findViewById(R.id.tvUserNum);
            holder.ivExpand = (ImageView) convertView.findViewById(R.id.ivExpand);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Group group=friendList.get(groupPosition);
        holder.tvGroupName.setText(group.getGroupName());
        // The count comes from Group.getMemberCount, not from the size of the contacts list, so
        // the two can differ.
        holder.tvUserNum.setText("（"+group.getMemberCount()+"）");
        // The arrow follows Group.isExpand, not the isExpanded argument.
        if(group.isExpand()){
            holder.ivExpand.setImageResource(R.drawable.triangle_down);
        }else {
            holder.ivExpand.setImageResource(R.drawable.triangle_right);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup
            parent) {
        FriendViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.real_communi_child_item, null);
            holder = new FriendViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvGender = (TextView) convertView.findViewById(R.id.tvGender);
            holder.tvNikeName = (TextView) convertView.findViewById(R.id.tvNikeName);
            holder.ciHead = (CircularImageView) convertView.findViewById(R.id.ciHead);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        Contact contact=friendList.get(groupPosition).getContacts().get(childPosition);
            holder.tvName.setText(contact.getUserName());
            holder.tvGender.setText("（"+contact.getUserID()+"）");
            // A recycled row may have left this view in another state, so it is made visible every
            // time.
            holder.tvNikeName.setVisibility(View.VISIBLE);
            // An empty or null signature, or any exception while reading it, shows the fixed
            // placeholder text instead.
            try{
                if (TextUtils.isEmpty(contact.getSign())||contact.getSign() == null){
                    holder.tvNikeName.setText("（这家伙很懒，什么都没留下）");
                }else {
                    holder.tvNikeName.setText(contact.getSign());
                }
            }catch (Exception e){
                holder.tvNikeName.setText("（这家伙很懒，什么都没留下）");
            }
        // The default contact icon shows while loading and also if the load fails, and
        // thumbnail(0.1f) first shows a tenth-size version. Loading into the recycled ImageView
        // replaces any pending request for the contact shown there before.
        RequestOptions options =new RequestOptions();
        options.placeholder(R.drawable.realtime_contact_default_icon);
        options.error(R.drawable.realtime_contact_default_icon);
            Glide.with(context).load(contact.getPhotoPath())
                    .thumbnail(0.1f)
                    .apply(options)
                    .into(holder.ciHead);


        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every contact row can be selected.
        return true;
    }

    private class FriendViewHolder {
        CircularImageView ciHead;
        TextView tvName;
        TextView tvGender;
        TextView tvNikeName;
    }

    class GroupViewHolder {
        TextView tvGroupName;
        TextView tvUserNum;
        ImageView ivExpand;
    }

}
