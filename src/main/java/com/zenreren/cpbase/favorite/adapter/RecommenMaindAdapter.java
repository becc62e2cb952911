/*
 * Binds favorite and recommended resource beans into rows of a slide-capable list, each showing a
 * title, a type badge, a type icon and either a collect icon or a formatted time. The base adapter
 * gets the item and slide layout ids and calls convert for each row with its bean and position.
 * Rows whose favorite type is "Recommend" get the collect icon and cannot slide left. All other
 * rows can slide left, show their time and expose a delete layout. Taps on the collect icon and
 * the delete layout go, by position, to listeners set through the two setters.
 */
package com.zenreren.cpbase.favorite.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.favorite.bean.RecommendBean;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;

import java.util.ArrayList;

public class RecommenMaindAdapter extends SlideBaseAdapter<RecommendBean> {

    /**
     * Same list given to the base adapter. convert reads the row's favorite type, collected flag,
     * type codes, name and time from it by position, while type names come from the bean argument.
     */
    private ArrayList<RecommendBean> mData;
    private Context context;
    /**
     * Both listeners may stay null. The click handlers check them only when tapped, so a listener
     * set after rows are bound still gets clicks.
     */
    private ClickCollectListener listener;
    private OnDeleteListener deleteListener;

    /**
     * Receives the position of the row whose collect icon was tapped.
     */
    public interface ClickCollectListener{
        void clickCollect(int pos);
    }

    public void setOnClickCollectListener(ClickCollectListener listener){
        this.listener = listener;
    }

    public interface OnDeleteListener{
        void onDelete(int pos);
    }

    public void setOnDeleteListener(OnDeleteListener listener){
        this.deleteListener = listener;
    }

    public RecommenMaindAdapter(Context context, ArrayList<RecommendBean> dataList, int itemLayoutId, int slideLayoutId) {
        super(context, dataList, itemLayoutId, slideLayoutId);
        this.mData = dataList;
        this.context = context;
    }


    @Override
    public void convert(SlideViewHolder holder, final RecommendBean recommendBean, final int position){

        TextView title = holder.getView(R.id.favorite_res_titleText);
        TextView publishTime = holder.getView(R.id.favorite_res_pushtime);
        ImageView titleIcon = holder.getView(R.id.favorite_res_ImageView);
        ImageView favoriteIcon = holder.getView(R.id.favoriteIcon);
        TextView typeText = holder.getView(R.id.typeTextView);
        //删除需要用到的布局
        LinearLayout deleteLL = holder.getView(R.id.slide_delete_layout);
        typeText.setVisibility(View.VISIBLE);
        // Each visibility and slide flag is set in both branches, because row views are reused and
        // would otherwise keep another row's state.
        if("Recommend".equals(mData.get(position).getFavoriteType())){
            holder.getConvertView().setCanLeftSlide(false);//我是推荐的就不要删除啦
            favoriteIcon.setVisibility(View.VISIBLE);
            publishTime.setVisibility(View.GONE);
            // Only the exact string "0" shows the not-collected icon. Null or any other value
            // shows the collected one.
            if("0".equals(mData.get(position).getIsCollected())){//未收藏
                favoriteIcon.setImageResource(R.drawable.favorite_hotres_not_select_icon);
            }else{
                favoriteIcon.setImageResource(R.drawable.favorite_hotres_select_icon);
            }

            try{
                // Integer.valueOf throws NumberFormatException for a null or non-numeric folder
                // type. The catch then shows the same "other" type as the default case.
                switch (Integer.valueOf(mData.get(position).getFolderType())) {
                    // Only codes 21, 31, 41 and 51 get their own badge background, the bean's type
                    // name and a matching icon. For example, "41" picks the mooc drawables, while
                    // "7" falls to the default.
                    case 21:

                        typeText.setBackgroundResource(R.drawable.favorite_tiezi_type_icon);
                        typeText.setText(recommendBean.getResTypeName());
                        titleIcon.setImageResource(R.drawable.favorite_type_tiezi_icon);
                        break;
                    case 31:
                        typeText.setBackgroundResource(R.drawable.favorite_zzxx_type_icon);
                        typeText.setText(recommendBean.getResTypeName());
                        titleIcon.setImageResource(R.drawable.favorite_type_zzxx_icon);
                        break;

                    case 41:
                        typeText.setBackgroundResource(R.drawable.favorite_mooc_type_icon);
                        typeText.setText(recommendBean.getResTypeName());
                        titleIcon.setImageResource(R.drawable.favorite_type_mooc_icon);
                        break;
                    case 51:

                        typeText.setBackgroundResource(R.drawable.favorite_dzzyg_type_icon);
                        typeText.setText(recommendBean.getResTypeName());
                        titleIcon.setImageResource(R.drawable.favorite_type_dzzyg_icon);
                        break;
                    default:

                        typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
                        typeText.setText("其他资料");
                        titleIcon.setImageResource(R.drawable.favorite_res_type_other);
                        break;
                }
            }catch (Exception ex){
                typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
                typeText.setText("其他资料");
                titleIcon.setImageResource(R.drawable.favorite_res_type_other);
            }

            String name = mData.get(position).getName();
            title.setText(name);

        }else {
            try{
                // Left slide is enabled before the switch, so it still holds when parsing the
                // resource type throws.
                holder.getConvertView().setCanLeftSlide(true);//我不是推荐的就让我左滑删除吧
                // Same mapping as the recommend branch, but keyed on the resource type. A null or
                // non-numeric value throws, and the catch applies the "other" fallback.
                switch (Integer.valueOf(mData.get(position).getResType())) {
                    case 21:

                        typeText.setBackgroundResource(R.drawable.favorite_tiezi_type_icon);
                        typeText.setText(recommendBean.getResTypeName());
                        titleIcon.setImageResource(R.drawable.favorite_type_tiezi_icon);
                        break;
                    case 31:
                        typeText.setBackgroundResource(R.drawable.favorite_zzxx_type_icon);
                        typeText.setText(recommendBean.getResTypeName());
                        titleIcon.setImageResource(R.drawable.favorite_type_zzxx_icon);
                        break;
                    case 41:
                        typeText.setBackgroundResource(R.drawable.favorite_mooc_type_icon);
                        typeText.setText(recommendBean.getResTypeName());
                        titleIcon.setImageResource(R.drawable.favorite_type_mooc_icon);
                        break;
                    case 51:

                        typeText.setBackgroundResource(R.drawable.favorite_dzzyg_type_icon);
                        typeText.setText(recommendBean.getResTypeName());
                        titleIcon.setImageResource(R.drawable.favorite_type_dzzyg_icon);
                        break;
                    default:

                        typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
                        typeText.setText("其他资料");
                        titleIcon.setImageResource(R.drawable.favorite_res_type_other);
                        break;
                }
            }catch (Exception ex){
                typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
                typeText.setText("其他资料");
                titleIcon.setImageResource(R.drawable.favorite_res_type_other);
            }

            favoriteIcon.setVisibility(View.GONE);

            publishTime.setVisibility(View.VISIBLE);

            String name = mData.get(position).getName();

            title.setText(name);
            // formatTime drops the seconds and swaps slashes for dashes, so "10:20:30" is shown as
            // "10:20". A null time is returned unchanged.
            publishTime.setText(formatTime(mData.get(position).getTime()));
        }

        // The position is captured when the row is bound, so the callback gets the index this view
        // showed at that time.
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.clickCollect(position);
                }
            }
        });

        // Tapping the delete layout only reports the bound position. Nothing is removed from mData
        // here, so removal and refresh are up to the listener.
        deleteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });

    }

    // 去掉秒，并把 "/" 换成 "-"
    public String formatTime(String time) {
        try{
            // Two or more colons mean a seconds part, so everything from the last colon on is cut.
            // "10:20:30" becomes "10:20", while "10:20" has one colon and is left as is.
            if(time.split(":").length>2){
                time =  time.substring(0,time.lastIndexOf(":"));
            }
            // replaceAll takes a regex, but a slash matches itself literally, so "a/b" becomes
            // "a-b".
            if(time.contains("/")){
                time = time.replaceAll("/","-");
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        return time;
    }
}
