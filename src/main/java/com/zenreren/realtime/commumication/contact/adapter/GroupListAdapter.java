/*
 * Lists groups in a RecyclerView as single-choice rows, selecting ivChoice on the row whose
 * position equals pos. While pos is -1, the first bound row whose group ID equals mGroupID is
 * selected and its position stored in pos, so the initial choice is found during binding. Callers
 * move the choice with setPosition and a rebind, read it with getPosition, and receive taps
 * through OnSelectGroupItemListener.
 */
package com.zenreren.realtime.commumication.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.contact.bean.Group;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.MyViewHolder> {
    private Context context;
    private List<Group> groupList;
    private OnSelectGroupItemListener mListener;
    private String mGroupID;
    /**
     * Position of the selected row; -1 means nothing is chosen yet.
     */
    private int pos= -1;

    public GroupListAdapter(Context context, List<Group> list, String mGroupID) {
        this.context = context;
        this.groupList = list;
        this.mGroupID=mGroupID;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.real_contacts_group_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Group group = groupList.get(position);
        holder.tvName.setText(group.getGroupName());
        // Cleared first because a recycled holder may still show the selection of another row.
        holder.ivChoice.setSelected(false);
        if (pos==position) {
            holder.ivChoice.setSelected(true);
        } else if(pos == -1 && group.getGroupID().equals(mGroupID)) {
            holder.ivChoice.setSelected(true);
            pos=position;
        }
        // The click handler is attached only if a listener is already set at bind time, so
        // setOnSelectGroupItemListener must be called before rows bind.
        if (null != mListener)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onSelectGroupItem(position);
                }
            });
    }


    @Override
    public int getItemCount() {
        return groupList.size() == 0 ? 0 : groupList.size();
    }

    /**
     * 列表选中整个列表item
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivChoice;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvGroupName);
            ivChoice = (ImageView) itemView.findViewById(R.id.ivChoice);
        }
    }

    public Group getItem(int position){
        return groupList.get(position);
    }

    /**
     * Stores the new choice without refreshing; call notifyDataSetChanged afterwards so the old
     * and new rows redraw.
     */
    public void setPosition(int position){
        pos=position;
    }

    public int getPosition(){
        return pos;
    }

    public void setOnSelectGroupItemListener(OnSelectGroupItemListener listener) {
        mListener = listener;
    }

    public interface OnSelectGroupItemListener {
        void onSelectGroupItem(int position);
    }
}
