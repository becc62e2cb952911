/*
 * Renders Search results as rows for SearchActivity, choosing each row's trailing control from the
 * activity's from field. A value of 102 shows an invite button; 100 shows either an add icon or an
 * added label, depending on isContact; any other value hides both. Button clicks call back into
 * the activity's netAddContact or netInviteContact, so the activity owns the network work and the
 * list updates. The list is held by reference, so the activity's changes appear after
 * notifyDataSetChanged.
 */
package com.zenreren.realtime.commumication.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.activities.SearchActivity;
import com.zenreren.realtime.commumication.bean.Search;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.CircularImageView;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private List<Search> searchList;
    private LayoutInflater inflater;
    /**
     * Typed as SearchActivity, not Context, because getView reads its from and crowdID fields and
     * the listeners call its methods.
     */
    private SearchActivity activity;

    public SearchAdapter(List<Search> searchList, SearchActivity activity) {
        this.searchList = searchList;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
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
        // The row position doubles as its id; no stable ids are used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are inflated only when no recycled view is offered; the holder stored in the tag
        // saves repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.real_search_item, parent, false);
            holder = new ViewHolder();
            holder.ivFace = (CircularImageView) convertView.findViewById(R.id.ivFace);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvInvite = (TextView) convertView.findViewById(R.id.tvInvite);
            holder.tvUserID = (TextView) convertView.findViewById(R.id.tvUserID) ;
            holder.ivAdd = (AutoBgImageView) convertView.findViewById(R.id.ivAddPerson);
            holder.tvAdded = (TextView) convertView.findViewById(R.id.tvAdded) ;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Search search = getItem(position);
        // The default contact icon covers both loading and failure; thumbnail(0.1f) first loads a
        // preview at a tenth of full size.
        RequestOptions options = new RequestOptions() ;
        options.error(R.drawable.realtime_contact_default_icon);
        options.placeholder(R.drawable.realtime_contact_default_icon) ;
        Glide.with(activity).load(search.getPhotoPath()).thumbnail(0.1f).apply(options).into(holder.ivFace);
        holder.tvName.setText(search.getUserName());
        holder.tvUserID.setVisibility(View.VISIBLE);
        try{
            holder.tvUserID.setText("( "+search.getUserID()+" )");
        }catch (Exception e){

        }


        // Views are recycled across rows, so each branch sets the visibility of the controls it
        // relies on instead of trusting the previous bind.
        if(activity.from == 102){   // 群聊邀请进来
            holder.tvInvite.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.GONE);
            if(search.isSendInvite()){
                holder.tvInvite.setText(R.string.real_crowd_member_invited);
                holder.tvInvite.setBackgroundColor(activity.getResources().getColor(R.color.real_text_gray));
                // Removing the listener and clickability matters on recycled rows, which may still
                // carry an InviteClickListener from an earlier bind.
                holder.tvInvite.setOnClickListener(null);
                holder.tvInvite.setClickable(false);
            }else{
                holder.tvInvite.setText(R.string.real_crowd_member_invite);
                holder.tvInvite.setBackgroundColor(activity.getResources().getColor(R.color.real_blue));
                // A fresh listener is created on each bind so the click carries this row's current
                // position.
                holder.tvInvite.setOnClickListener(new InviteClickListener(position));
            }
        }else{
            if(activity.from == 100){   // 通讯录添加联系人进来
                holder.tvInvite.setVisibility(View.GONE);
                if(1 == search.getIsContact()){
                    holder.tvAdded.setVisibility(View.VISIBLE);
                    holder.ivAdd.setVisibility(View.GONE);
                }else{
                    holder.tvAdded.setVisibility(View.GONE);
                    holder.ivAdd.setVisibility(View.VISIBLE);
                }
                // Attached even when the icon is hidden because the user is already a contact.
                holder.ivAdd.setOnClickListener(new AddClickListener(position));
            }else{
                holder.tvInvite.setVisibility(View.GONE);
                holder.ivAdd.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        CircularImageView ivFace;
        TextView tvName;
        TextView tvInvite;
        TextView tvUserID ;
        AutoBgImageView ivAdd;  // + 号
        TextView tvAdded ;
    }

    private class AddClickListener implements View.OnClickListener{
        private int position ;

        public AddClickListener(int position){
            this.position = position ;
        }

        @Override
        public void onClick(View v) {
            // The user ID is read at click time, so the position must still be valid in the list
            // when the icon is tapped.
            activity.netAddContact(searchList.get(position).getUserID());
        }
    }

    private class InviteClickListener implements View.OnClickListener {
        private int position ;

        public InviteClickListener(int position){
            this.position = position ;
        }

        @Override
        public void onClick(View v) {
            // Passes the row position, the activity's crowdID and the row's user ID to the
            // activity.
            activity.netInviteContact(position, activity.crowdID, searchList.get(position).getUserID());
        }
    }
}
