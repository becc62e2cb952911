/*
 * Drives an expandable list of chat groups sorted into CrowdGroup categories. Category rows show
 * the name, a bracketed count, an arrow that follows the category's own expand flag and, for the
 * FRIEND type from CrowdFragment only, an add button whose taps go to the OnClickAddGroupBtn
 * listener. Child rows show a crowd's face image and its name. Glide loads the face from its URL,
 * and a default icon is used when there is none. The name gets a fixed prefix when the current
 * user is the crowd's creator. The caller's list is read live on every call.
 */
package com.zenreren.realtime.commumication.crowd.adapter;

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
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.commumication.crowd.bean.CrowdGroup;
import com.zenreren.realtime.commumication.crowd.fragment.CrowdFragment;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.CircularImageView;

import java.util.List;

public class CrowdAdapter extends BaseExpandableListAdapter{

    private Context context ;
    private LayoutInflater inflater;
    private List<CrowdGroup> cgList ;
    /**
     * Null until setOnClickAddGroupBtnListener is called; add-button taps are ignored while it is
     * null.
     */
    private OnClickAddGroupBtn mListener;

    public CrowdAdapter(List<CrowdGroup> cgList, Context context) {
        super();
        this.cgList = cgList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return cgList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cgList.get(groupPosition).getCrowdList().size();
    }

    @Override
    public CrowdGroup getGroup(int groupPosition) {
        return cgList.get(groupPosition);
    }

    @Override
    public Crowd getChild(int groupPosition, int childPosition) {
        return cgList.get(groupPosition).getCrowdList().get(childPosition);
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
        GroupViewHolder holder ;
        // New header rows are inflated and their lookups cached in a tagged holder, and recycled
        // rows reuse that holder.
        if (null ==convertView){
            convertView = inflater.inflate(R.layout.real_communi_group_item,null);
            holder = new GroupViewHolder();
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            holder.tvGroupNum = (TextView) convertView.findViewById(R.id.tvUserNum);
            holder.ivExpand = (ImageView) convertView.findViewById(R.id.ivExpand);
            holder.ivAddGroup = (AutoBgImageView)convertView.findViewById(R.id.addGroup);

            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        CrowdGroup cg = getGroup(groupPosition);
        holder.tvGroupName.setText(cg.getCgName());
        // The count comes from CrowdGroup.getCrowdListSize() in full-width brackets, so 5 shows as
        // （5）.
        holder.tvGroupNum.setText("（"+cg.getCrowdListSize()+"）");
        // Visibility is set in both branches because a recycled header may earlier have belonged
        // to a FRIEND category.
        if(cg.getcType()==CrowdFragment.FRIEND){
            holder.ivAddGroup.setVisibility(View.VISIBLE);
        }else{
            holder.ivAddGroup.setVisibility(View.GONE);
        }
        if(cg.isExpand()){
            holder.ivExpand.setImageResource(R.drawable.triangle_down);
        }else{
            holder.ivExpand.setImageResource(R.drawable.triangle_right);
        }
        // The listener is attached to every header, but a GONE button cannot be tapped, so only
        // FRIEND categories can raise the callback.
        holder.ivAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onClickAddGroupBtn();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.real_communi_child_item, null);
            holder = new FriendViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ciHead = (CircularImageView) convertView.findViewById(R.id.ciHead);
            holder.tvGender = (TextView) convertView.findViewById(R.id.tvGender);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        // This child layout's gender field has no use for crowds and is hidden on every bind,
        // including on recycled rows.
        holder.tvGender.setVisibility(View.GONE);

        Crowd crowd = getChild(groupPosition, childPosition);

        // A non-empty face URL is loaded through Glide; an empty or null one uses the crowd
        // default icon instead.
        if (!TextUtils.isEmpty(crowd.getGroupFace())){

            // Both the placeholder and the error image are the contact default icon, while a
            // missing URL gets the crowd default icon below.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.realtime_contact_default_icon);
            options.error(R.drawable.realtime_contact_default_icon);

            // thumbnail(0.1f) first shows a copy at a tenth of full size while the full image
            // loads into the avatar view.
            Glide.with(context)
                 .load(crowd.getGroupFace())
                 .thumbnail(0.1f)
                 .apply(options)
                 .into(holder.ciHead);

        }else {
            holder.ciHead.setImageResource(R.drawable.realtime_crowd_default_icon);
        }

        // The creator check ignores case by lowercasing both IDs, so both the current user ID and
        // the crowd's creator ID must be non-null here.
        if(ChatManager.getInstance().getUserID().toLowerCase().equals(crowd.getCreatorID().toLowerCase())){
            holder.tvName.setText("[群主]"+crowd.getGroupName());
        }else{
            holder.tvName.setText(crowd.getGroupName());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView tvGroupName;
        TextView tvGroupNum;
        ImageView ivExpand;
        AutoBgImageView ivAddGroup;
    }

    private class FriendViewHolder {
        TextView tvName;
        CircularImageView ciHead;
        TextView tvGender;
    }

    public interface OnClickAddGroupBtn{
         void onClickAddGroupBtn();
    }

    public void setOnClickAddGroupBtnListener(OnClickAddGroupBtn mListener){
        this.mListener = mListener;
    }
}
