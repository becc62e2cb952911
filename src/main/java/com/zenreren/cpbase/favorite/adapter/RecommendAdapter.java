/*
 * Fills a plain list with favorite and recommended resource rows, inflating one item layout and
 * caching its five child views in a holder kept as the view's tag. getView reads the row's bean by
 * position from the shared list. It shows either a collect icon for "Recommend" rows or a
 * formatted time for the others, plus a type badge and icon chosen from a numeric type code. Taps
 * on the collect icon are reported by position to a listener set through the setter, and do
 * nothing while none is set.
 */
package com.zenreren.cpbase.favorite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.favorite.bean.RecommendBean;

import java.util.ArrayList;

public class RecommendAdapter  extends BaseAdapter{

    /**
     * Held by reference, so the caller's later edits to the list are what getCount and getView
     * read. A null list makes getCount throw.
     */
    private ArrayList<RecommendBean> mData;
    private Context context;
    /**
     * Optional. It is read when the icon is tapped, not when the row is bound, so it can be set at
     * any time.
     */
    private ClickCollectListener listener;

    public interface ClickCollectListener{
        void clickCollect(int pos);
    }

    public void setOnClickCollectListener(ClickCollectListener listener){
        this.listener = listener;
    }

    public RecommendAdapter(Context context, ArrayList<RecommendBean> mData){
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount(){
        // Both branches yield mData.size(), so an empty list gives 0 rows.
        return mData.size() == 0 ? 0:mData.size();
    }

    @Override
    public Object getItem(int position){
        return mData.get(position);
    }

    @Override
    public long getItemId(int position){
        // Row ids are just positions, so they shift when items are inserted or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        ViewHolder holder;
        // A new view is inflated and its children looked up once. A reused view brings its holder
        // back through the tag, which saves those lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_activity_listview_item,parent,false);
            holder = new ViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.favorite_res_titleText);
            holder.publishTime = (TextView)convertView.findViewById(R.id.favorite_res_pushtime);
            holder.titleIcon = (ImageView)convertView.findViewById(R.id.favorite_res_ImageView);
            holder.favoriteIcon = (ImageView)convertView.findViewById(R.id.favoriteIcon);
            holder.typeText = (TextView)convertView.findViewById(R.id.typeTextView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

       // Reused views keep whatever state the last row left, so visibility is set again on every
       // call. Both branches below also set the collect icon and time visibility.
       holder.typeText.setVisibility(View.VISIBLE);

        // The string must equal "Recommend" exactly. Null or any other favorite type takes the
        // else branch.
        if("Recommend".equals(mData.get(position).getFavoriteType())){

            holder.favoriteIcon.setVisibility(View.VISIBLE);
            holder.publishTime.setVisibility(View.GONE);

            // Only "0" counts as not collected. Any other value, null included, shows the selected
            // icon.
            if("0".equals(mData.get(position).getIsCollected())){//未收藏
                holder.favoriteIcon.setImageResource(R.drawable.favorite_hotres_not_select_icon);
            }else{
                holder.favoriteIcon.setImageResource(R.drawable.favorite_hotres_select_icon);
            }

            try{
                // Integer.valueOf throws for a null or non-numeric folder type. The catch shows
                // the same fallback as the default case.
                switch (Integer.valueOf(mData.get(position).getFolderType())) {
                    // Codes 21, 31, 41 and 51 each pick a badge, an icon and the bean's type name.
                    // For example, "31" shows the zzxx drawables, and any other number reaches the
                    // default "other" label.
                    case 21:

                        holder.typeText.setBackgroundResource(R.drawable.favorite_tiezi_type_icon);
                        holder.typeText.setText(mData.get(position).getResTypeName());
                        holder.titleIcon.setImageResource(R.drawable.favorite_type_tiezi_icon);
                        break;
                    case 31:
                        holder.typeText.setBackgroundResource(R.drawable.favorite_zzxx_type_icon);
                        holder.typeText.setText(mData.get(position).getResTypeName());
                        holder.titleIcon.setImageResource(R.drawable.favorite_type_zzxx_icon);
                        break;

                    case 41:
                        holder.typeText.setBackgroundResource(R.drawable.favorite_mooc_type_icon);
                        holder.typeText.setText(mData.get(position).getResTypeName());
                        holder.titleIcon.setImageResource(R.drawable.favorite_type_mooc_icon);
                        break;
                    case 51:

                        holder.typeText.setBackgroundResource(R.drawable.favorite_dzzyg_type_icon);
                        holder.typeText.setText(mData.get(position).getResTypeName());
                        holder.titleIcon.setImageResource(R.drawable.favorite_type_dzzyg_icon);
                        break;
                    default:

                        holder.typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
                        holder.typeText.setText("其他资料");
                        holder.titleIcon.setImageResource(R.drawable.favorite_res_type_other);
                        break;
                }
            }catch (Exception ex){
                holder.typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
                holder.typeText.setText("其他资料");
                holder.titleIcon.setImageResource(R.drawable.favorite_res_type_other);
            }

            String name = mData.get(position).getName();
            holder.title.setText(name);

        }else {
            try{
                // Non-recommend rows map their resource type rather than their folder type, with
                // the same codes and the same fallback in the catch.
                switch (Integer.valueOf(mData.get(position).getResType())) {
                    case 21:

                        holder.typeText.setBackgroundResource(R.drawable.favorite_tiezi_type_icon);
                        holder.typeText.setText(mData.get(position).getResTypeName());
                        holder.titleIcon.setImageResource(R.drawable.favorite_type_tiezi_icon);
                        break;
                    case 31:
                        holder.typeText.setBackgroundResource(R.drawable.favorite_zzxx_type_icon);
                        holder.typeText.setText(mData.get(position).getResTypeName());
                        holder.titleIcon.setImageResource(R.drawable.favorite_type_zzxx_icon);
                        break;
                    case 41:
                        holder.typeText.setBackgroundResource(R.drawable.favorite_mooc_type_icon);
                        holder.typeText.setText(mData.get(position).getResTypeName());
                        holder.titleIcon.setImageResource(R.drawable.favorite_type_mooc_icon);
                        break;
                    case 51:

                        holder.typeText.setBackgroundResource(R.drawable.favorite_dzzyg_type_icon);
                        holder.typeText.setText(mData.get(position).getResTypeName());
                        holder.titleIcon.setImageResource(R.drawable.favorite_type_dzzyg_icon);
                        break;
                    default:

                        holder.typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
                        holder.typeText.setText("其他资料");
                        holder.titleIcon.setImageResource(R.drawable.favorite_res_type_other);
                        break;
                }
            }catch (Exception ex){
                holder.typeText.setBackgroundResource(R.drawable.favorite_tiezi_icon);
                holder.typeText.setText("其他资料");
                holder.titleIcon.setImageResource(R.drawable.favorite_res_type_other);
            }

            // Hidden here and shown in the other branch, so a reused view never shows both the
            // collect icon and the time.
            holder.favoriteIcon.setVisibility(View.GONE);

            holder.publishTime.setVisibility(View.VISIBLE);

            String name = mData.get(position).getName();

            holder.title.setText(name);
            // formatTime trims seconds and turns slashes into dashes, so "10:20:30" is shown as
            // "10:20".
            holder.publishTime.setText(formatTime(mData.get(position).getTime()));
        }

        // A new listener is attached on every call, so the captured position matches the row now
        // bound to this reused view.
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.clickCollect(position);
                }
            }
        });
        return convertView;
    }
    /**
     * Caches the five child views found when the layout is inflated. It is stored as the row
     * view's tag.
     */
    class ViewHolder{
        TextView title;
        TextView publishTime;
        ImageView titleIcon;
        ImageView favoriteIcon;
        TextView typeText;
    }

    // 去掉秒，并把 "/" 换成 "-"
    public String formatTime(String time) {
        try{
            // Three or more pieces after splitting on ":" mean hours, minutes and seconds, so the
            // text from the last colon is dropped. "10:20" splits into two pieces and stays as is.
            if(time.split(":").length>2){
                time =  time.substring(0,time.lastIndexOf(":"));
            }
            // replaceAll takes a regex, but "/" has no special meaning there, so each slash
            // becomes a dash.
            if(time.contains("/")){
                time = time.replaceAll("/","-");
            }
        }catch (Exception e){
            // A null time fails in split and lands here, and the method then returns the null it
            // was given.
            e.printStackTrace();
        }



        return time;
    }
}
