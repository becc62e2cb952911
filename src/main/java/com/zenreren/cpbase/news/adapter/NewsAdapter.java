/*
 * Binds news beans to list rows and greys out the title and abstract of items the user has already
 * opened. The opened IDs are kept in a per-user file, "onclickNews", under a homepage_news
 * directory named after CurrentUser.UserID. The file holds one line of IDs, each followed by ";".
 * saveReadNewsId appends to that file and sets isSaved, getReadedNewsId loads it into
 * readNewsList, and getView checks each row against that list through isOnClicked. updateSingleRow
 * lets a caller recolour one visible row without redrawing the whole list.
 */
package com.zenreren.cpbase.news.adapter;

import android.os.Build;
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
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.news.activities.NewsListActivity;
import com.zenreren.cpbase.news.bean.Prm_NewsListBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 新闻列表适配器
 */

public class NewsAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private ArrayList<Prm_NewsListBean.NewsBean> mDataList;
    private NewsListActivity activity;
    private ListView listview;
    private List<String> readNewsList;
    /**
     * Once set it is never cleared, so after the first save every lookup rereads the file instead
     * of using the cached list.
     */
    private boolean isSaved = false;//保存过新闻id后需重新读取已读列表

    public NewsAdapter(NewsListActivity context, ArrayList<Prm_NewsListBean.NewsBean> objects, ListView listView) {
        activity = context;
        mDataList = objects;
        mLayoutInflater = LayoutInflater.from(context);
        listview = listView;
        readNewsList = new ArrayList<>();
    }


    @Override
    public int getCount() {
        // Returns the list size in both branches; an empty list gives 0.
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


    class ViewHolder {
        TextView content;//资讯摘要
        TextView title;//资讯标题
        TextView date;//日期
        ImageView titleIcon;//资讯图标
        ImageView typeIcon;//资讯类型图标
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
        // when convertView is null; otherwise the cached holder is reused.
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.news_notic_activity_item_layout, parent, false);
            holder = new ViewHolder();
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.titleIcon = (ImageView) view.findViewById(R.id.titleIcon);
            holder.typeIcon = (ImageView) view.findViewById(R.id.typeIcon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        Prm_NewsListBean.NewsBean bean = mDataList.get(position);
        // Type "1" gets the news icon; any other type gets the other icon.
        if ("1".equals(bean.getNewsType())) {
            holder.typeIcon.setImageResource(R.drawable.news_type_news_icon);
        } else {
            holder.typeIcon.setImageResource(R.drawable.news_type_gg_icon);
        }
        holder.title.setText(bean.getNewsTitle());
        // Colours are set in both branches because a recycled row may still carry the grey of a
        // previously read item.
        if (isOnClicked(bean.getNewsID())) {
            holder.title.setTextColor(getColorSafety(R.color.color_8C8C8C));
            holder.content.setTextColor(getColorSafety(R.color.color_8C8C8C));
        } else {
            holder.title.setTextColor(getColorSafety(R.color.news_titleText_textcolor_black));
            holder.content.setTextColor(getColorSafety(R.color.color_2A2A2A));
        }
        holder.date.setText(formatTime(bean.getPublishTime()));
        holder.content.setText(bean.getNewsAbstract());
        // 图片加载
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.homepage_news_default);
        options.error(R.drawable.homepage_news_default);
        options.transforms(new CenterCrop(), new RoundedCorners(5));

        Glide.with(activity).load(bean.getNewsCoverUrl()).apply(options).into(holder.titleIcon);
        return view;
    }


    /**
     * 更新列表中的某一条数据,刷新单个Item  当前条目颜色改变
     *
     * @param listView 展示列表
     * @param id       需要更新的item索引值
     */
    public void updateSingleRow(ListView listView, int id) {
        // Child indices count from the first visible row, so position 7 with first visible 5 is
        // child 2. Rows off screen are skipped, since they get their colour when getView next
        // binds them.
        int startShowIndex = listView.getFirstVisiblePosition();
        int endShowIndex = listView.getLastVisiblePosition();
        if (id >= startShowIndex && id <= endShowIndex) {
            View view = listView.getChildAt(id - startShowIndex);
            // getView rebinds the row, then the text is forced grey whether or not the ID has been
            // saved yet.
            View itemView = listView.getAdapter().getView(id, view, listView);
            TextView title = (TextView) itemView.findViewById(R.id.title);
            TextView content = (TextView) itemView.findViewById(R.id.content);
            title.setTextColor(getColorSafety(R.color.color_8C8C8C));
            content.setTextColor(getColorSafety(R.color.color_8C8C8C));
        }
    }


    /**
     * 格式化时间，去掉秒并将"/"替换为"-"
     *
     * @param publishTime 传入进来的时间
     * @return 展示的时间
     */
    public String formatTime(String publishTime) {
        String time = "";
        try {
            // Example: "x/y 10:30:15" splits into three parts on ":", so the seconds are cut to
            // give "x/y 10:30", then each "/" becomes "-", giving "x-y 10:30". A value with at
            // most one colon keeps its length. On an exception the value is returned as far as it
            // got.
            time = publishTime;
            String[] times = time.split(":");
            int lens = times.length;
            if (lens > 2) {
                time = time.substring(0, time.lastIndexOf(":"));
            }
            if (time.contains("/")) {
                time = time.replaceAll("/", "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    @SuppressWarnings("deprecation")
    private int getColorSafety(int color) {
        // API 23 and later use the overload that takes a theme, passed as null; older versions use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = activity.getResources().getColor(color, null);
        } else {
            color = activity.getResources().getColor(color);
        }
        return color;
    }

    /**
     * 判断当前选中的条目是否是已点击的
     *
     * @param newsId id
     * @return 是否被点击过
     */
    private boolean isOnClicked(String newsId) {
        getReadedNewsId();
        return readNewsList.contains(newsId);
    }

    /**
     * 保存点击后的新闻id
     *
     * @param newsId 新闻id
     */
    public void saveReadNewsId(String newsId) {
        // The in-memory list is checked first and then refreshed from the file, so an ID already
        // stored on disk is not appended twice.
        if (readNewsList != null && readNewsList.contains(newsId)) {
            return;
        }
        getReadedNewsId();
        if (readNewsList.contains(newsId)) {
            return;
        }
        isSaved = true;
        FileWriter fw = null;
        try {
            File file = new File(Constant.DOWNLOAD_PATH + "homepage_news" + File.separator + CurrentUser.UserID, "onclickNews");
            //如果父文件夹不存在，则新建父文件夹
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Opened in append mode; each ID is written with a trailing ";" and no newline, which
            // keeps the file a single line for getReadedNewsId.
            fw = new FileWriter(file, true);
            fw.write(newsId + ";");
            fw.flush();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取点击过的新闻的id
     */
    private void getReadedNewsId() {
        // The cache is reused only when it has entries and nothing has been saved. An empty list
        // rereads the file on each call, and so does every call once isSaved is true.
        if (readNewsList != null && readNewsList.size() > 0 && !isSaved) {
            return;
        }
        BufferedReader br = null;
        FileReader fr = null;
        File file = new File(Constant.DOWNLOAD_PATH + "homepage_news" + File.separator + CurrentUser.UserID, "onclickNews");
        if (file.exists()) {
            try {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                // Only the first line is read; "a;b;" splits into "a" and "b" because split drops
                // the trailing empty string. The list is cleared first so a reload replaces
                // entries rather than duplicating them.
                String readLine = br.readLine();
                String[] all = readLine.split(";");
                if (readNewsList != null) {
                    readNewsList.clear();
                }
                for (int i = 0; i < all.length; i++) {
                    readNewsList.add(all[i]);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fr != null) {
                        fr.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
