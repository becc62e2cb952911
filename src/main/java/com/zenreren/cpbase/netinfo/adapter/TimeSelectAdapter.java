/*
 * Binds a list of TimeSelectBean entries to RecyclerView cells, each a single TextView showing the
 * entry's name and styled by its selected flag. A tap reports the cell's bound position to a
 * SelectTimeListener registered through setOnSelectTimeListener. The adapter itself never changes
 * a selection, so the listener's owner must update the beans and have the cells bound again before
 * a new highlight appears.
 */
package com.zenreren.cpbase.netinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.netinfo.bean.TimeSelectBean;

import java.util.List;

public class TimeSelectAdapter extends RecyclerView.Adapter<TimeSelectAdapter.TimeViewHolder> {
    private Context context;
    private List<TimeSelectBean> mData;
    /**
     * Null until setOnSelectTimeListener is called; taps are ignored while it stays null.
     */
    private SelectTimeListener listener;

    public TimeSelectAdapter(Context context, List<TimeSelectBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TimeViewHolder holder = new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.time_select_adapter_item_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final TimeViewHolder holder, final int position) {
        // Concatenating with "" turns the name into text, so a null name shows as "null".
        holder.tv.setText("" + mData.get(position).getName());
        // A new click listener is made on every bind and captures this bind's position. It reads
        // the listener field at tap time, so a listener set after binding still gets the call.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSelectTimeListener(position);
            }
        });
        // Both branches set text color and background, so a recycled cell never keeps the previous
        // entry's styling.
        if (mData.get(position).isSelect()) {
            //选择
            holder.tv.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tv.setBackgroundResource(R.drawable.time_select_item_select_bg);
        } else {
            //未选择
            holder.tv.setTextColor(Color.parseColor("#2884ec"));
            holder.tv.setBackgroundResource(R.drawable.time_select_item_not_select_bg);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class TimeViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public TimeViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.timeTV);
        }
    }

    public interface SelectTimeListener {
        void onSelectTimeListener(int position);
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setOnSelectTimeListener(SelectTimeListener listener) {
        this.listener = listener;
    }
}
