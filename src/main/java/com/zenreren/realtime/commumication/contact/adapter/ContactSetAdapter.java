/*
 * Shows a list of groups in a RecyclerView and marks with a target icon the row whose group ID
 * equals the adapter's current groupID. Tapping a row reports its position to an optional
 * OnSelectGroupItemListener. changeGroupID swaps the marked ID and rebinds every row so the icon
 * moves.
 */
package com.zenreren.realtime.commumication.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.contact.bean.Group;

import java.util.ArrayList;

public class ContactSetAdapter extends RecyclerView.Adapter<ContactSetAdapter.MyViewHolder>{

    private Context context;
    private ArrayList<Group> mData;
    /**
     * ID of the group whose row shows the target icon; each Group's ID is compared against it
     * during binding.
     */
    private String groupID;
    private OnSelectGroupItemListener mListener;

    public ContactSetAdapter(Context context, ArrayList<Group> list, String groupID) {
        this.context=context;
        this.mData=list;
        this.groupID=groupID;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_set_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Group group=mData.get(position);
        // Any exception from the comparison, such as a group whose getGroupID returns null, leaves
        // the icon hidden instead of failing the bind. Visibility is set in every branch because a
        // recycled holder keeps the previous row's state.
        try {
            if(group.getGroupID().equals(groupID)){
                holder.ivTarget.setVisibility(View.VISIBLE);
            }else {
                holder.ivTarget.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.ivTarget.setVisibility(View.GONE);
        }
        holder.tvName.setText(mData.get(position).getGroupName());
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; the position passed is the one captured when the row was bound.
        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener)
                    mListener.onSelectGroupItem(position);
            }
        });
    }

    public void changeGroupID(String groupID){
        this.groupID=groupID;
        // A full rebind is needed because both the previously marked row and the newly marked row
        // change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size() == 0 ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvName;
        ImageView ivTarget;
        LinearLayout itemLinearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName=(TextView) itemView.findViewById(R.id.id_num);
            ivTarget=(ImageView) itemView.findViewById(R.id.ivTargetIcon);
            itemLinearLayout=(LinearLayout)itemView.findViewById(R.id.itemLinearLayout);
        }
    }

    public void setOnSelectGroupItemListener(OnSelectGroupItemListener listener) {
        mListener = listener;
    }

    public interface OnSelectGroupItemListener{
        void onSelectGroupItem(int position);
    }
}
