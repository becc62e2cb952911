/*
 * Backs a flat list of search results shown while choosing contacts to invite, drawing each Search
 * entry's avatar, name, bracketed user ID and selection icon. The adapter reads the list handed to
 * the constructor directly, so the caller updates that list and then calls notifyDataSetChanged.
 * Taps on a row go to the registered OnSelectedSearchContactListener with the row position and its
 * selection icon. The adapter never changes selection state itself.
 */
package com.zenreren.realtime.commumication.crowd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.bean.Search;
import com.zenreren.realtime.commumication.crowd.activities.CreateInviteSearchActivity;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CreateSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Search> searchList; //联系人的列表
    /**
     * Serves as the context for both the inflater and the image loader.
     */
    private CreateInviteSearchActivity activity;
    
    private BitmapUtils bitmapUtils;
    private OnSelectedSearchContactListener mListener;
    public CreateSearchAdapter(List<Search> serachList, CreateInviteSearchActivity activity){
        this.searchList = serachList;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // This loader is given only the head-image path, with no default loading or failure image.
        this.bitmapUtils = ImageUtil.create(activity,
                ChatManager.getInstance().getHeadPath());
    }
    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Search getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null==convertView) {
            // Inflating against parent with attachToRoot false applies the row's XML layout params
            // without adding the row to the parent.
            convertView = inflater.inflate(R.layout.real_create_invite_search_item_layout, parent, false);
            holder = new ViewHolder();
            holder.mItemView = (LinearLayout) convertView.findViewById(R.id.inviteItemView);
            holder.ivFace = (CircularImageView) convertView.findViewById(R.id.ivFace);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvUserID = (TextView) convertView.findViewById(R.id.tvUserID);
            holder.ivSeleted = (ImageView) convertView.findViewById(R.id.ivSelected);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Search search = getItem(position);
        bitmapUtils.display(holder.ivFace, search.getPhotoPath(),new ImageUtil.BaseBitmapCallBack());
        holder.tvName.setText(search.getUserName());
        // The user ID is shown inside spaced brackets, so ID 1024 becomes "( 1024 )".
        holder.tvUserID.setText("( "+search.getUserID()+" )");
        // Both branches set the icon so a recycled row does not keep the previous entry's
        // selection look.
        if(!search.isSelected()){
            holder.ivSeleted.setImageResource(R.drawable.realtime_main_not_select_icon);
        }else{
            holder.ivSeleted.setImageResource(R.drawable.realtime_main_selected_icon);
        }

        // Copied to a final local so the anonymous click listener can capture it.
        final ViewHolder itemHolder = holder;
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnSelectedSearchContactListener has supplied a
                // listener.
                if(mListener!=null){
                    mListener.onSelected(position,itemHolder.ivSeleted);
                }
            }
        });


        return convertView;
    }

    private static class ViewHolder {
        LinearLayout mItemView;
        CircularImageView ivFace;
        TextView tvName;
        TextView tvUserID;
        ImageView ivSeleted;
    }

    public void setOnSelectedSearchContactListener(OnSelectedSearchContactListener listener){
        mListener = listener;
    }

    public interface OnSelectedSearchContactListener{
        void onSelected(int position, ImageView ivSelected);
    }

}
