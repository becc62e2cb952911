/*
 * Lists third-party accounts, with each row showing an avatar loaded through ImageLoaderUtil and a
 * nickname. getView recycles rows through a ViewHolder whose constructor binds its views with
 * ButterKnife and stores that binding in the adapter. clearAllView later releases the stored
 * binding through it.
 */
package com.zenreren.cpbase.basic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.bean.ThirdAccount;
import com.zenreren.cpbase.utils.ImageLoaderUtil;

import java.util.List;

public class SlideThirdListViewAdapter extends BaseAdapter {

    private Context context;
    private List<ThirdAccount> mData;
    private ImageLoaderUtil imageLoaderUtil ;   // 异步获取头像

    /**
     * Shared across getView calls and overwritten on each bind. It only points to the holder of
     * the row most recently bound.
     */
    private ViewHolder viewHolder;
    /**
     * Written by every ViewHolder constructor, so it holds the binding of the most recently
     * created holder only.
     */
    private Unbinder viewHolderUnbinder;

    public SlideThirdListViewAdapter(Context context, List<ThirdAccount> data) {
        this.context = context;
        this.mData = data;
        imageLoaderUtil = new ImageLoaderUtil(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_slide_third_account, null);
            // The constructor already fills the four @BindView fields. The two findViewById calls
            // that follow assign the same views again.
            viewHolder = new ViewHolder(convertView);
            viewHolder.ivListviewItemAccount = (ImageView) convertView.findViewById(R.id.iv_listview_item_account);
            viewHolder.tvListviewItemAccount = (TextView) convertView.findViewById(R.id.tv_listview_item_account);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Logs each row's photo path at error level on every bind.
        Log.e("第三方","cause by:"+mData.get(position).getPhotoPath());

        // ImageLoaderUtil loads the avatar into the recycled ImageView from the photo path.
        imageLoaderUtil.display(viewHolder.ivListviewItemAccount, mData.get(position).getPhotoPath());
        viewHolder.tvListviewItemAccount.setText(mData.get(position).getNickName());
        return convertView;
    }

    /**
     * Unbinds only the last created holder and leaves the others bound. A second call unbinds an
     * already-cleared binding, which throws IllegalStateException.
     */
    public void clearAllView(){
        if(null != viewHolderUnbinder)
            viewHolderUnbinder.unbind();
    }

    public class ViewHolder {
        @BindView(R.id.iv_listview_item_account)
        ImageView ivListviewItemAccount;
        @BindView(R.id.tv_listview_item_account)
        TextView tvListviewItemAccount;
        @BindView(R.id.tv_slide_third_list_item_unbind)
        TextView tvSlideThirdListItemUnbind;
        @BindView(R.id.ll_slide_third_list_item_unbind)
        LinearLayout llSlideThirdListItemUnbind;

        ViewHolder(View view) {
            // ButterKnife.bind fills the annotated fields from the row view and returns the
            // Unbinder kept in the outer adapter.
            viewHolderUnbinder = ButterKnife.bind(this, view);
        }
    }
}
