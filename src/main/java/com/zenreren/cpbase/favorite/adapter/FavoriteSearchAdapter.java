/*
 * Lists favorite search results, which may come from any folder, so each row is labelled by its
 * own bean. The bean's folder id chooses a type label, a label background and a row icon. Every
 * row shows its name and formatted time, hides the star and the selection icon, and stays visible
 * with its extra area. Tapping the slide-delete area reports the row position to the delete
 * listener.
 */
package com.zenreren.cpbase.favorite.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.favorite.bean.Bean;
import com.zenreren.cpbase.favorite.bean.ResBean;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 收藏搜索adapter
 */

public class FavoriteSearchAdapter extends SlideBaseAdapter<Bean>
{

    private List<Bean> mDataList;

    private boolean isBatchState = false;    // 是否是批量删除状态

    private List<Bean> mSelectedList;

    public FavoriteSearchAdapter(Context context, ArrayList<Bean> dataList, int itemLayoutId, int slideLayoutId)
    {
        super(context, dataList, itemLayoutId, slideLayoutId);
        mDataList = dataList;

        mSelectedList = new ArrayList<>();

    }

    @Override
    public void convert(SlideViewHolder holder, Bean bean, final int position)
    {

        ImageView iconIV = (ImageView) holder.getView(R.id.favorite_res_ImageView);
        TextView resTitle = (TextView) holder.getView(R.id.favorite_res_titleText);
        TextView resTime = (TextView) holder.getView(R.id.favorite_res_pushtime);
        LinearLayout extraLL = (LinearLayout) holder.getView(R.id.extraLL);
        LinearLayout deleteLL = (LinearLayout) holder.getView(R.id.slide_delete_layout);

        ImageView favoriteIcon = (ImageView) holder.getView(R.id.favoriteIcon);

        ImageView selectIcon = (ImageView) holder.getView(R.id.selectIcon);
        TextView typeText = (TextView) holder.getView(R.id.typeTextView);


            // These visibilities are set on every bind, so a recycled row never keeps another
            // state.
            typeText.setVisibility(View.VISIBLE);
            extraLL.setVisibility(View.VISIBLE);
            selectIcon.setVisibility(View.GONE);

        // Cleared first, so the default and failure cases show no label rather than one left from
        // a recycled row.
        typeText.setText("");
        // Assumes every search result is a ResBean.
        ResBean rBean = (ResBean) bean;
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric folder id;
            // the catch then applies the same fallback as the default case. For example, "41"
            // selects the MOOC label and icon.
            switch (Integer.valueOf(rBean.getFolderID())){
                case 21:                                                 //帖子
                    typeText.setBackgroundResource(R.drawable.favorite_tiezi_type_icon);
                    typeText.setText("帖子");
                    iconIV.setImageResource(R.drawable.favorite_type_tiezi_icon);
                    break;
                case 31:                                             //自主学习资料
                    typeText.setBackgroundResource(R.drawable.favorite_zzxx_type_icon);
                    typeText.setText("自主学习资料");
                    iconIV.setImageResource(R.drawable.favorite_type_zzxx_icon);
                    break;
                case 41:                           //MOOC
                    typeText.setBackgroundResource(R.drawable.favorite_mooc_type_icon);
                    typeText.setText("慕课");
                    iconIV.setImageResource(R.drawable.favorite_type_mooc_icon);
                    break;
                case 51:                                                   //电子资源馆
                    typeText.setBackgroundResource(R.drawable.favorite_dzzyg_type_icon);
                    typeText.setText("电子资源馆资料");
                    iconIV.setImageResource(R.drawable.favorite_type_dzzyg_icon);
                    break;
                default:
                    typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
                    iconIV.setImageResource(R.drawable.favorite_res_type_other);
                    break;
            }
        }catch (Exception e){
            typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
            iconIV.setImageResource(R.drawable.favorite_res_type_other);
        }


        favoriteIcon.setVisibility(View.GONE);
        resTime.setVisibility(View.VISIBLE);
        // Name and time come from mDataList by position, not from the bean passed in.
        String resTypeName = mDataList.get(position).getName();
        resTitle.setText(resTypeName);
        resTime.setText( formatTime(mDataList.get(position).getTime()));


        deleteLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (null != deleteListener)
                {
                    deleteListener.onDelete(position);
                }
            }
        });

    }

    /**
     * Typed as FavoriteAdapter.OnDeleteListener, so setOnDeleteListener takes that interface
     * rather than the nested one below.
     */
    private FavoriteAdapter.OnDeleteListener deleteListener;

    public void setOnDeleteListener(FavoriteAdapter.OnDeleteListener listener)
    {
        deleteListener = listener;
    }

    public interface OnDeleteListener
    {
        void onDelete(int pos);
    }


    /**
     * 时间处理：去掉秒，把"/"换成"-"
     */

    public  String formatTime(String time){

        // Same trimming as FavoriteAdapter.formatTime. "12:34:56" becomes "12:34", "/" becomes
        // "-", and a null time is returned as null after the caught exception.
        try {
            String[] times = time.split(":");
            if (times.length>2){
                time = time.substring(0,time.lastIndexOf(":"));
            }
            if(time.contains("/")){
                time = time.replaceAll("/","-");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
         return  time;
    }



}
