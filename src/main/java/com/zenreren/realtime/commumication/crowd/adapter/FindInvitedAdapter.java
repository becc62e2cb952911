/*
 * ListView adapter over a list of Contact entries that reuses the invite-search row layout to show
 * avatar, name, raw user ID and a selected or not-selected icon. It reads the caller's list
 * directly and never changes selection itself. A row tap hands the position and that row's icon
 * view to OnSelectedSearchContactListener. That interface is this class's own and is a different
 * type from the one with the same name in CreateSearchAdapter.
 */
package com.zenreren.realtime.commumication.crowd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.contact.bean.Contact;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class FindInvitedAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<Contact> mData;
    private BitmapUtils bitmapUtils;
    private OnSelectedSearchContactListener mListener;

    public FindInvitedAdapter(Context context, ArrayList<Contact> data){
        this.context = context;
        this.mData = data;
        // The loader is given only the head-image path, with no default images.
        bitmapUtils = ImageUtil.create(context,
                ChatManager.getInstance().getHeadPath());
    }
    @Override
    public int getCount() {
        return mData.size()==0?0:mData.size();
    }

    @Override
    public Contact getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null ){
            // A new row is inflated only when there is no recycled view to reuse; the holder
            // cached in the tag spares repeated lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.real_create_invite_search_item_layout, parent, false);
            holder = new ViewHolder();
            holder.ivFace = (CircularImageView) convertView.findViewById(R.id.ivFace);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvUserID = (TextView) convertView.findViewById(R.id.tvUserID);
            holder.ivSeleted = (ImageView) convertView.findViewById(R.id.ivSelected);

            holder.mItemView = (LinearLayout) convertView.findViewById(R.id.inviteItemView);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Contact contact = mData.get(position);
        bitmapUtils.display(holder.ivFace, contact.getPhotoPath(),new ImageUtil.BaseBitmapCallBack());
        // The ID is shown as is, with no brackets, unlike in CreateSearchAdapter's rows.
        holder.tvUserID.setText(contact.getUserID());
        holder.tvName.setText(contact.getUserName());
        // Both branches set the icon because recycled rows keep the previous contact's selection
        // look.
        if(contact.isSelected()){
            holder.ivSeleted.setImageResource(R.drawable.realtime_main_selected_icon);
        }else{
            holder.ivSeleted.setImageResource(R.drawable.realtime_main_not_select_icon);
        }
        // Copied to a final local so the click listener can reach this row's icon.
        final ViewHolder itemHolder = holder;
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener has been set through
                // setOnSelectedSearchContactListener.
                if(mListener!=null){
                    mListener.onSelected(position,itemHolder.ivSeleted);
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        LinearLayout mItemView;
        CircularImageView ivFace;
        TextView tvName;
        TextView tvUserID;
        ImageView ivSeleted;
    }

    /**
     * The position indexes mData, and ivSelected is the tapped row's selection icon, which the
     * caller may update directly.
     */
    public interface OnSelectedSearchContactListener{
        void onSelected(int position, ImageView ivSelected);
    }

    public void setOnSelectedSearchContactListener(OnSelectedSearchContactListener listener){
        mListener = listener;
    }

}
