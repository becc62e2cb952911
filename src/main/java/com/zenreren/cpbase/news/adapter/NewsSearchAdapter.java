/*
 * Binds a list of news items to rows of a search-result ListView. Each row shows a type icon,
 * title, formatted publish time, abstract and a cover image loaded through Glide. getView reuses
 * recycled row views through a ViewHolder stored in the view tag, and formatTime cleans up the
 * time string before it is shown.
 */
package com.zenreren.cpbase.news.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.news.activities.NewsSearchActivity;
import com.zenreren.cpbase.news.bean.Prm_NewsListBean;

import java.util.ArrayList;

public class NewsSearchAdapter extends BaseAdapter {
    private NewsSearchActivity activity;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, so edits made by the caller to this list show up on the next getCount or
     * getView.
     */
    private ArrayList<Prm_NewsListBean.NewsBean> mDataList;
    private ListView listview;
    private boolean isSaved = false;

    public NewsSearchAdapter(NewsSearchActivity activity,
                             ArrayList<Prm_NewsListBean.NewsBean> dataList, ListView listview) {
        this.activity = activity;
        this.mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(activity);
        this.listview = listview;
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list yields zero rows; a null list throws
        // here.
        return mDataList.size() == 0 ? 0 : mDataList.size();
    }

    @Override
    public Prm_NewsListBean.NewsBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means nothing can be recycled, so a row is inflated and its child views are
        // looked up once; the holder must be stored as the tag, because recycled views get it back
        // in the else branch.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.news_notic_activity_item_layout, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.content = (TextView) view.findViewById(R.id.content);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.date = (TextView) view.findViewById(R.id.date);
            viewHolder.titleIcon = (ImageView) view.findViewById(R.id.titleIcon);
            viewHolder.typeIcon = (ImageView) view.findViewById(R.id.typeIcon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Prm_NewsListBean.NewsBean news_item = mDataList.get(position);

        // Only the exact string "1" picks the news icon; any other value, including null, falls
        // back to the other icon.
        if ("1".equals(news_item.getNewsType())) {
            viewHolder.typeIcon.setImageResource(R.drawable.news_type_news_icon);
        } else {
            viewHolder.typeIcon.setImageResource(R.drawable.news_type_gg_icon);
        }

        viewHolder.title.setText(news_item.getNewsTitle());
        viewHolder.date.setText(formatTime(news_item.getPublishTime()));
        viewHolder.content.setText(news_item.getNewsAbstract());

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.homepage_news_default);
        options.error(R.drawable.homepage_news_default);
        // The crop runs before the rounding, so the 5-pixel corners are cut on the final cropped
        // bounds.
        options.transforms(new CenterCrop(), new RoundedCorners(5));

        // Loading is tied to the activity's lifecycle; the placeholder shows while loading and on
        // failure.
        Glide.with(activity).load(news_item.getNewsCoverUrl()).apply(options).into(viewHolder.titleIcon);
        return view;
    }

    /**
     * Returns the input unchanged if it has at most one colon; a null input throws inside the try,
     * is logged and is returned as null.
     */
    public String formatTime(String time) {
        try {
            // 去掉秒，并把斜杠改成横杠
            if (time.split(":").length > 2) {
                time = time.substring(0, time.lastIndexOf(":"));
            }
            if (time.contains("/")) {
                // The slash is not a regex metacharacter, so every slash is replaced literally
                // with a dash.
                time = time.replaceAll("/", "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }


    class ViewHolder {
        TextView title;
        TextView date;
        TextView content;
        ImageView titleIcon;
        ImageView typeIcon;
    }

}
