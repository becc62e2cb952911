/*
 * Feeds an expandable list of contact groups used to pick people to invite. Each group row shows
 * the group name and an arrow that follows the group's own expand flag. Each child row shows a
 * contact's name, bracketed ID, a secondary text line, avatar and a selected or not-selected icon.
 * The adapter reads the List<Group> passed to the constructor on every call and keeps no copy, so
 * the caller changes that list and its Contact flags and then redraws the list. Selection is never
 * toggled here; a tap on a child row goes to the registered listener with its positions and the
 * row's selector icon.
 */
package com.zenreren.realtime.commumication.crowd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.contact.bean.Contact;
import com.zenreren.realtime.commumication.contact.bean.Group;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CreateInviteAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Group> friendList;
    private BitmapUtils bitmapUtils;
    /**
     * Null until setSelectedContactItemListener is called, and child-row taps are dropped while it
     * stays null.
     */
    private SelectedContactItemListener mContactListener;

    public CreateInviteAdapter(Context context, List<Group> friendList) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.friendList = friendList;
        // Avatar loader pointed at the chat head-image path, with the default contact icon used as
        // both the loading and the failure image.
        bitmapUtils = ImageUtil.create(context,
                ChatManager.getInstance().getHeadPath(),
                R.drawable.contact_default_icon, R.drawable.contact_default_icon,null);
    }

    @Override
    public int getGroupCount() {
        return friendList.size();
    }

    public void changeSelected() {
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws for a groupPosition outside friendList; the expandable list only asks for
        // positions below getGroupCount.
        return friendList.get(groupPosition).getContacts().size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return friendList.get(groupPosition);
    }

    @Override
    public Contact getChild(int groupPosition, int childPosition) {
        return friendList.get(groupPosition).getContacts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated and its view lookups cached once in a holder; a recycled row
        // reuses the holder stored in its tag, so every field below must be set again on each
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.real_create_invite_group_item, null);
            holder = new GroupViewHolder();
            holder.tvGroupName = (TextView) convertView
                    .findViewById(R.id.tvGroupName);
            holder.tvUserNum = (TextView) convertView
                    .findViewById(R.id.tvUserNum);
            holder.ivExpand = (ImageView) convertView.findViewById(R.id.ivExpand);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Group group = friendList.get(groupPosition);

        holder.tvGroupName.setText(group.getGroupName());

        // The arrow follows Group.isExpand() rather than the isExpanded argument, so the caller
        // has to keep that flag in step with the list's real expand state.
        if(group.isExpand()){
            holder.ivExpand.setImageResource(R.drawable.triangle_down);
        }else{
            holder.ivExpand.setImageResource(R.drawable.triangle_right);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final FriendViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.real_create_invite_contact_item, null);
            holder = new FriendViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvGender = (TextView) convertView.findViewById(R.id.tvGender);
            holder.tvNikeName = (TextView) convertView.findViewById(R.id.tvNikeName);
            holder.ciHead = (CircularImageView) convertView
                    .findViewById(R.id.ciHead);
            holder.ivSeletor = (ImageView) convertView
                    .findViewById(R.id.ivChoice);
            holder.llItemView = (LinearLayout) convertView.findViewById(R.id.itemView);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        Group group = friendList.get(groupPosition);
        Contact contact = group.getContacts().get(childPosition);

        // Both branches set the icon because a recycled row still shows whatever the previous
        // contact had.
        if(contact.isSelected()){
            holder.ivSeletor.setImageResource(R.drawable.realtime_main_selected_icon);
        }else{
            holder.ivSeletor.setImageResource(R.drawable.realtime_main_not_select_icon);
        }

        holder.tvName.setText(contact.getUserName());
        // The user ID is wrapped in full-width brackets, so ID 1024 shows as （1024）.
        holder.tvGender.setText("（" + contact.getUserID() + "）");

        holder.tvNikeName.setVisibility(View.VISIBLE);
        // An empty or null QQ value, or any exception while reading it, falls back to the same
        // fixed placeholder text.
        try {
            if (!TextUtils.isEmpty(contact.getQQ()) && contact.getQQ() != null)
                holder.tvNikeName.setText(contact.getQQ());
            else
                holder.tvNikeName.setText("（这家伙很懒，什么都没留下）");
        } catch (Exception e) {
            holder.tvNikeName.setText("（这家伙很懒，什么都没留下）");
        }

        bitmapUtils.display(holder.ciHead, contact.getPhotoPath(),
                new ImageUtil.BaseBitmapCallBack());

        // A fresh listener is attached on each bind so that the captured positions match the
        // contact now shown in this possibly recycled row.
        holder.llItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactListener!=null){
                    // The icon view is passed along so the caller can change it at once without
                    // redrawing the whole list.
                    mContactListener.onSelectedContactItemListener(groupPosition, childPosition, holder.ivSeletor);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView tvGroupName;
        TextView tvUserNum;
        ImageView ivExpand;
    }

    private class FriendViewHolder {
        TextView tvName;
        TextView tvGender;
        TextView tvNikeName;
        CircularImageView ciHead;
        ImageView ivSeletor;
        LinearLayout llItemView;
    }

    /**
     * Tap callback for a contact row; the two positions index friendList and its contacts, and
     * ivSelector is that row's selection icon.
     */
    public interface SelectedContactItemListener{
       void onSelectedContactItemListener(int groupPisition, int childPosition, ImageView ivSelector);
    }

    public void setSelectedContactItemListener(SelectedContactItemListener mContactListener){
        this.mContactListener = mContactListener;
    }
}
