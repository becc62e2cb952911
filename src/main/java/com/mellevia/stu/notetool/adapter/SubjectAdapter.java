/*
 * Lists subject names in a RecyclerView that fits three items per row, highlighting the item at
 * currentSelected. Each bind sets the name, sizes the text view from the screen width and margins,
 * picks the selected or normal background and sets a tap handler. A tap only reports the position;
 * the caller moves the highlight through setCurrentSelected, which rebinds every item, and
 * setDataList swaps the list the same way.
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
import com.mellevia.stu.notetool.model.MySubjectBean;
import com.mellevia.stu.notetool.utils.ScreenUtil;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<MySubjectBean> subjectList;
    Context mContext;
    /**
     * Held only so bind can read its left margin, which must be LinearLayout.LayoutParams or the
     * cast fails.
     */
    RecyclerView recyclerView;
    private ItemClickListener mItemClickListener;
    /**
     * Starts at 0, so the first subject is highlighted before any call to setCurrentSelected.
     */
    int currentSelected = 0;

    public SubjectAdapter(Context context, List<MySubjectBean> subjectList,RecyclerView recyclerView) {
        this.mContext = context;
        this.subjectList = subjectList;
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

        MySubjectBean bean =  subjectList.get(position);
        // A null entry skips setText, so the text view keeps whatever it showed before.
        if (bean != null) {
            ((MyViewHolder) holder).tv_subject.setText(bean.getSubjectName());
        }

        //设置的宽度
        int width = (ScreenUtil.getScreenWidth(mContext) -6*((GridLayoutManager.LayoutParams)(((MyViewHolder) holder).rl_content.getLayoutParams())).leftMargin - ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).leftMargin)/3;
        Log.e("aaaaaaaaa计算得到的宽度", width +" ");
        // The width above is the screen width minus six item left margins (rl_content must carry
        // GridLayoutManager.LayoutParams) and the list's own left margin, split three ways with
        // integer division; for example a 1080px screen, 10px item margins and a 10px list margin
        // give (1080 - 60 - 10) / 3 = 336.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((MyViewHolder) holder).tv_subject.setLayoutParams(layoutParams);

        // Both backgrounds are fetched fresh on each bind.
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
                    // The view argument is always null here, and position is the one captured at
                    // bind time.
                    mItemClickListener.onItemClick(position,null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so subjectList must be non-null.
        return subjectList.size() == 0 ? 0 : subjectList.size();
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

    /**
     * Replaces any earlier listener; only onItemClick is called from this class.
     */
    public void setItemClickListener(ItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position,View view);
        void onItemLongClick(int position,View view);
    }

    /**
     * The new list replaces the old reference and all items rebind; currentSelected is kept.
     */
    public void setDataList(List<MySubjectBean> datas) {
        this.subjectList = datas;
        notifyDataSetChanged();
    }

    /**
     * Rebinding every item clears the old highlight and draws the new one.
     */
    public void setCurrentSelected(int position) {
        currentSelected = position;
        notifyDataSetChanged();
    }
}
