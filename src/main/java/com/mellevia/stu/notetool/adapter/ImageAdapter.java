/*
 * Shows image resource ids in a RecyclerView and tracks one selected position, with position 0
 * acting as a "choose picture" entry. Binding loads each id through Glide and styles every item
 * except position 0 as selected or unselected. A tap on position 0 calls onChoosePicClick; a tap
 * elsewhere reports the position and id, moves mSelected there and rebinds every item so the old
 * highlight clears.
 */
package com.mellevia.stu.notetool.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mellevia.stu.notetool.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder>{

    private int[] imageList;
    private Context mContext;
    /**
     * Starts at 1, so the first image after the position-0 entry is highlighted until a tap or
     * resetPosition changes it.
     */
    private int mSelected = 1;
    private onImageClickListener listener;

    public ImageAdapter(Context context, int[] data) {
        this.imageList = data;
        this.mContext = context;
    }

    public void setImageClickListener(onImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Bind never styles position 0, so after this rebind every other item gets the unselected
     * background.
     */
    public void resetPosition() {
        this.mSelected = 0;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.notetool_pic_item,parent,false);
        return new MyViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //加载图片
        Object tag = holder.imageView.getTag(R.id.imageloader_uri);
        // The tag holds the position this view last showed; when it differs, the older Glide
        // request is cleared so its late result cannot land on the reused view. It is null on a
        // view's first bind.
        if (tag != null && ((Integer) tag) != position) {
            Glide.with(mContext).clear(holder.imageView);
        }
        Integer url = imageList[position];
        Glide.with(mContext).load(url).into(holder.imageView);
        holder.imageView.setTag(R.id.imageloader_uri, position);

        // Selected items get 4px padding around the selected background, others 1px around the
        // unselected one; position 0 is left as the layout made it.
        if (position == mSelected) {
            if (position != 0) {
                holder.imageView.setPadding(4,4,4,4);
                holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.notetool_pic_bg_selected));
            }
        } else {
            if (position != 0) {
                holder.imageView.setPadding(1,1,1,1);
                holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.notetool_pic_bg_unselected));
            }

        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // position is fixed at bind time; it stays correct because every selection change
                // rebinds all items.
                if (position == 0) {
                    if (listener != null) {
                        listener.onChoosePicClick();
                    }
                } else {
                    if (listener != null) {
                        listener.onImageClick(position,imageList[position]);
                    }
                    // A full rebind is what removes the highlight from the previously selected
                    // item.
                    mSelected = position;
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return imageList.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private LinearLayout linearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_pic);
        }
    }

    public interface onImageClickListener {
        void onImageClick(int position,int id);
        void onChoosePicClick();
    }
}
