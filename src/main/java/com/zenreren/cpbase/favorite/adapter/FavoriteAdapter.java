/*
 * Lists the favorites of one folder, where each Bean row takes one of two forms. A "Recommend" row
 * cannot slide left and shows a star reflecting whether it is collected. Any other row can slide
 * to reveal delete and shows its formatted time. In batch state each row shows a selection icon;
 * tapping it toggles the bean in mSelectedList and reports to OnSelectListener whether everything
 * is selected. Slide-delete and star taps are forwarded by position to their listeners. The folder
 * id picks one icon for every row.
 */
package com.zenreren.cpbase.favorite.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.favorite.bean.Bean;
import com.zenreren.cpbase.favorite.bean.Prm_GetResListBean;
import com.zenreren.cpbase.favorite.bean.RecommendBean;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：收藏
 */

public class FavoriteAdapter extends SlideBaseAdapter<Bean>
{

    /**
     * Holds the list passed in. Rows read type, name and time from it by position, and select-all
     * copies from it.
     */
    private List<Bean> mDataList;

    private boolean isBatchState = false;    // 是否是批量删除状态

    /**
     * Selected beans, matched with equals by contains and remove. The constructor creates it and
     * it is never reassigned.
     */
    private List<Bean> mSelectedList;
    private String folderID;

    public FavoriteAdapter(Context context, ArrayList<Bean> dataList, int itemLayoutId, int slideLayoutId, String folderID)
    {
        super(context, dataList, itemLayoutId, slideLayoutId);
        mDataList = dataList;

        mSelectedList = new ArrayList<>();

        this.folderID = folderID;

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

        // The icon reflects whether this bean is in the current selection, so each redraw after a
        // toggle refreshes it.
        if(isBatchState){
            selectIcon.setVisibility(View.VISIBLE);
            if(mSelectedList != null){
                if(mSelectedList.contains(bean)){
                    selectIcon.setImageResource(R.drawable.multi_file_item_selected_icon);
                }
                else{
                    selectIcon.setImageResource(R.drawable.favorite_util_icon_not_selecte);
                }
            }
        }else{
            selectIcon.setVisibility(View.GONE);
        }

        // The constant on the left makes a null type count as a non-recommend row.
        if("Recommend".equals(mDataList.get(position).getFavoriteType())){
            holder.getConvertView().setCanLeftSlide(false);
            extraLL.setVisibility(View.GONE);
            favoriteIcon.setVisibility(View.VISIBLE);
            resTime.setVisibility(View.GONE);
            // Assumes every Recommend row is a RecommendBean. "0" shows the not-collected star;
            // any other value, including null, shows the collected star.
            if("0".equals(((RecommendBean)bean).getIsCollected())){
                favoriteIcon.setImageResource(R.drawable.favorite_hotres_not_select_icon);
            }else{
                favoriteIcon.setImageResource(R.drawable.favorite_hotres_select_icon);
            }
            String resTypeName = mDataList.get(position).getName();
            resTitle.setText(resTypeName);
        }else{
            holder.getConvertView().setCanLeftSlide(true);
            extraLL.setVisibility(View.VISIBLE);
            favoriteIcon.setVisibility(View.GONE);
            resTime.setVisibility(View.VISIBLE);
            String resTypeName = mDataList.get(position).getName();
            resTitle.setText(resTypeName);
            resTime.setText(formatTime(mDataList.get(position).getTime()));
        }



        // folderID is fixed per adapter, so all rows share one icon. "21", "31", "41" and "51"
        // each map to their own icon; any other value, including null, maps to the generic one.
        if ("21".equals(folderID))
        {
            iconIV.setImageResource(R.drawable.favorite_type_tiezi_icon);
        } else if ("31".equals(folderID))
        {
            iconIV.setImageResource(R.drawable.favorite_type_zzxx_icon);
        } else if ("41".equals(folderID))
        {
            iconIV.setImageResource(R.drawable.favorite_type_mooc_icon);
        } else if ("51".equals(folderID))
        {
            iconIV.setImageResource(R.drawable.favorite_type_dzzyg_icon);
        }else{
            iconIV.setImageResource(R.drawable.favorite_res_type_other);
        }


        // A new listener is set on every bind, capturing this row's position and looking the bean
        // up again when tapped.
        selectIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Bean bean = mDataList.get(position);
                if(mSelectedList.contains(bean)){
                    mSelectedList.remove(bean);
                }else{
                    mSelectedList.add(bean);
                }
                if (null != selectListener)
                {
                    // All-selected means the selection has at least as many entries as the list.
                    // For example, 3 selected of 3 reports true; 2 of 3 reports false.
                    if (mSelectedList.size() >= mDataList.size())
                    {
                        selectListener.onSelected(position, true);
                    } else
                    {
                        selectListener.onSelected(position, false);
                    }
                }
                // Redraws all rows so the selection icons match mSelectedList.
                notifyDataSetChanged();
            }
        });

        deleteLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (null != deleteListener)
                {
                    // Only reports the position; removing the item is left to the listener.
                    deleteListener.onDelete(position);
                }
            }
        });

        favoriteIcon.setOnClickListener(new View.OnClickListener()  //收藏icon
        {
            @Override
            public void onClick(View v) {

                if(null != collectListener){
                    collectListener.onCollect(position);
                }


            }
        });
    }

    /**
     * 设置编辑状态
     *
     * @param state
     */
    public void setBatchState(boolean state)
    {
        isBatchState = state;
        if (!isBatchState)
        {
            // Leaving batch state drops the selection, so re-entering starts with nothing
            // selected.
            mSelectedList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 判断是否为全选
     *
     * @param state true 全选
     */
    public void setIsSelectedAll(boolean state)
    {
        // Clearing first means true selects exactly the current list and false leaves the
        // selection empty.
        mSelectedList.clear();
        if (state)
        {
            mSelectedList.addAll(mDataList);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除  item
     *
     * @param bean
     */
    public void deleteRes(Prm_GetResListBean.Rtn_ResBean bean)
    {
        // Removes the bean from the selection only; mDataList is not changed and no redraw is
        // requested.
        if  (null != mSelectedList)
        {
            if(mSelectedList.size() > 0 && mSelectedList.contains(bean)){
                mSelectedList.remove(bean);
            }
        }
    }

    public List<Bean> getSelectedList()
    {
        // Returns the internal list itself, so changes made by the caller alter the selection.
        return mSelectedList;
    }

    private FavoriteAdapter.OnSelectListener selectListener;

    public void setOnSelectListener(FavoriteAdapter.OnSelectListener listener)
    {
        selectListener = listener;
    }

    //收藏 或者 取消收藏
    private OnCollectListener collectListener;

    public void setOnCollectListener(OnCollectListener listener)
    {
        collectListener = listener;
    }

    public interface OnCollectListener{
         void onCollect(int pos);
    }


    public interface OnSelectListener
    {
        void onSelected(int pos, boolean isSelectedAll);
    }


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

        // Drops the last ":" part when there are at least three, then turns "/" into "-". For
        // example, "12:34:56" becomes "12:34" and "a/b 12:34" becomes "a-b 12:34". A null time
        // throws inside the try, is caught, and null is returned.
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
