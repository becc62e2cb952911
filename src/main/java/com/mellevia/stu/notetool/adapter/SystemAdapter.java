/*
 * Lists system names in a RecyclerView with three items per row and highlights the item at
 * currentSelected. Bind writes the name, or an empty string for a null entry, then sizes the text
 * view from the screen width and margins, sets the selected or normal background and attaches a
 * tap handler. Taps only report the position; moving the highlight needs setCurrentSelected, which
 * rebinds all items, and setDataList swaps the backing list the same way.
 */
package com.mellevia.stu.notetool.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.model.MySystemBean;
import com.mellevia.stu.notetool.utils.ScreenUtil;

import java.util.List;

public class SystemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<MySystemBean> systems;
    Context mContext;
    /**
     * Kept only so bind can read its left margin, which must be LinearLayout.LayoutParams for the
     * cast to succeed.
     */
    private RecyclerView recyclerView;
    private ItemClickListener mItemClickListener;
    /**
     * Starts at 0, so the first system is highlighted until setCurrentSelected is called.
     */
    int currentSelected = 0;

    public SystemAdapter(Context context, List<MySystemBean> systems, RecyclerView recyclerView) {
        this.mContext = context;
        this.systems = systems;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_subject_layout,parent,false);
        return new MyViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // A null entry clears whatever text the recycled view last showed.
        MySystemBean bean =  systems.get(position);
        if (bean != null) {
            ((MyViewHolder) holder).tv_subject.setText(bean.getSystemName());
        } else {
            ((MyViewHolder) holder).tv_subject.setText("");
        }

        //设置的宽度
        int width = (ScreenUtil.getScreenWidth(mContext) -6*((GridLayoutManager.LayoutParams)(((MyViewHolder) holder).rl_content.getLayoutParams())).leftMargin - ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).leftMargin)/3;
        Log.e("aaaaaaaaa计算得到的宽度", width +" ");
        // The width above subtracts six rl_content left margins (read as
        // GridLayoutManager.LayoutParams) and the list's left margin from the screen width, then
        // divides by three with truncation; for example a 720px screen, 8px item margins and a
        // 12px list margin give (720 - 48 - 12) / 3 = 220.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((MyViewHolder) holder).tv_subject.setLayoutParams(layoutParams);

        // The highlight depends only on the stored position, not on which item was tapped.
        if (currentSelected == position) {
            Drawable drawable1=  ContextCompat.getDrawable(mContext,R.drawable.text_item_subject_selected_bg);
            ((MyViewHolder) holder).tv_subject.setBackground(drawable1);
        } else {
            Drawable drawable1=  ContextCompat.getDrawable(mContext,R.drawable.text_subject_item_bg);
            ((MyViewHolder) holder).tv_subject.setBackground(drawable1);
        }

        ((MyViewHolder)holder).tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // The view argument is always null; the listener gets the position fixed at
                    // bind time.
                    mItemClickListener.onItemClick(position,null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the size, so systems must be non-null.
        return systems.size() == 0 ? 0 : systems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_subject;
        private RelativeLayout rl_content;
        public MyViewHolder(View itemView) {
            super(itemView);
            //init ui
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }

    public void setItemClickListener(ItemClickListener ItemClickListener) {
        // Replaces any earlier listener; this class only calls onItemClick.
        this.mItemClickListener = ItemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position,View view);
        void onItemLongClick(int position,View view);
    }

    public void setDataList(List<MySystemBean> datas) {
        // The list reference is swapped and every item rebinds; currentSelected keeps its value
        // even if it now exceeds the new size.
        this.systems = datas;
        notifyDataSetChanged();
    }

    public void setCurrentSelected(int position) {
        // All items rebind so the old highlight is cleared and the new one is drawn.
        currentSelected = position;
        notifyDataSetChanged();
    }
}
