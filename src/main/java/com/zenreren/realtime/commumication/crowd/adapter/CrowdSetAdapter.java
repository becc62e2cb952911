/*
 * RecyclerView adapter that lists crowds by name and face image. A target icon marks the row whose
 * group ID equals the current crowdID. changeCrowdID swaps that ID and rebinds every row, so the
 * marker can move without any change to the data list. Row taps report only the adapter position
 * to the OnSelectCrowdItemListener.
 */
package com.zenreren.realtime.commumication.crowd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class CrowdSetAdapter extends RecyclerView.Adapter<CrowdSetAdapter.MyViewHolder> {
    private ArrayList<Crowd> mData;
    private Context context;
    private OnSelectCrowdItemListener mListener;
    private BitmapUtils bitmapUtils;
    /**
     * Group ID of the crowd to mark; rows whose getGroupID() equals it show the target icon.
     */
    private String crowdID ;

    public CrowdSetAdapter(Context context, ArrayList<Crowd> data,String crowdID) {
        this.context = context;
        this.mData = data;
        this.crowdID = crowdID;
        this.bitmapUtils = ImageUtil.create(context,
                ChatManager.getInstance().getHeadPath());
        // A face image that fails to load falls back to the real_crowd drawable.
        this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.real_crowd);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.crowd_set_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Crowd crowd = mData.get(position);
        // A null group ID makes equals throw, and the catch then hides the marker, just as for a
        // non-matching ID.
        try {
            if(crowd.getGroupID().equals(crowdID)){
                holder.ivTarget.setVisibility(View.VISIBLE);
            }else{
                holder.ivTarget.setVisibility(View.GONE);
            }
        }catch (Exception e){
            holder.ivTarget.setVisibility(View.GONE);
        }

        holder.tvName.setText(mData.get(position).getGroupName());
        // The face is loaded through the xUtils BitmapUtils configured in the constructor.
        bitmapUtils.display(holder.ivCrowdFace, crowd.getGroupFace(), new ImageUtil.BaseBitmapCallBack());
        // The position is captured at bind time; only the position is reported, and the listener
        // looks up the Crowd in its own data.
        holder.itemLinearLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onSelectCrowdItem(position);
                }
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds all rows so the old marker is hidden and the new one is shown.
     */
    public void changeCrowdID(String crowdID){
        this.crowdID = crowdID;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mData.size() == 0 ? 0 : mData.size();
    }

    /**
     * Looks up the row's views once at creation, so binding only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivTarget;
        CircularImageView ivCrowdFace;
        LinearLayout itemLinearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.id_num);
            ivTarget = (ImageView) itemView.findViewById(R.id.ivTargetIcon);
            ivCrowdFace = (CircularImageView) itemView.findViewById(R.id.ivCrowdFace);
            itemLinearLayout = (LinearLayout) itemView.findViewById(R.id.itemLinearLayout);
        }
    }
    public void setOnSelectCrowdItemListener(OnSelectCrowdItemListener listener){
        mListener = listener;
    }

    public interface OnSelectCrowdItemListener{
        public void onSelectCrowdItem(int position);
    }
}
