/*
 * Shows a teacher search list as rows that cannot be slid open, each with a round photo, a name
 * and a selection state. convert is called per row: it shows the sort-letter header only on the
 * first row of each letter, which it finds with getPositionForSection. updateSingleRow redraws one
 * row in place after a teacher's selection changes, without rebinding the whole list. Both paths
 * read the same list that was handed to the parent adapter, and both load photos through the
 * bitmapUtils created in the constructor.
 */
package com.zenreren.cpbase.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.activities.SeachTeachActivity;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.bean.TeacherInfoBean;
import com.zenreren.cpbase.utils.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;

import java.util.ArrayList;

/**
 * 选人页面搜索辅导老师的适配器
 *
 */
public class SearchTeacherAdapter extends SlideBaseAdapter<TeacherInfoBean> {

    /**
     * Same list object passed to the parent adapter, kept here so rows can be read by index in
     * getPositionForSection and updateSingleRow.
     */
    private ArrayList<TeacherInfoBean> dataList;
    private SeachTeachActivity activity;
    private BitmapUtils bitmapUtils;

    public SearchTeacherAdapter(Context context, ArrayList<TeacherInfoBean> list, int layoutContentId, int layoutMenuId){
        super(context, list, layoutContentId, layoutMenuId);
        this.dataList = list;
        // The context must be a SeachTeachActivity, or this cast throws ClassCastException.
        this.activity = (SeachTeachActivity) context;
        // Photo loader created once per adapter with Schedule.PHOTOPATH, shared by convert and
        // updateSingleRow.
        bitmapUtils = ImageUtil.create(activity, Schedule.PHOTOPATH);
    }

    @Override
    public void convert(SlideViewHolder holder, final TeacherInfoBean item, final int position) {
        CircularImageView ivHead = (CircularImageView) holder.getView(R.id.iv_schedule_Head);
        TextView tv_name = (TextView) holder.getView(R.id.tv_schedule_search_item_describle);
        TextView tvLetters = (TextView) holder.getView(R.id.tv_schedule_Letters);
        ImageView iv_schedule_search_item_status = (ImageView) holder.getView(R.id.iv_schedule_search_item_status);
        // Turns off left sliding on every row.
        holder.getConvertView().setCanLeftSlide(false);

        //根据position获取分类的首字母的Char ascii值
        int section = item.getSortLetters().charAt(0);
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if(position == getPositionForSection(section)){
            // Example: with sort letters A, A, B, position 0 gets header A, position 1 hides it,
            // and position 2 gets header B.
            tvLetters.setVisibility(View.VISIBLE);
            tvLetters.setText(item.getSortLetters());
        } else {
            // GONE rather than INVISIBLE, so rows after the first of a letter take no header space
            // when views are recycled.
            tvLetters.setVisibility(View.GONE);
        }

        tv_name.setText(item.getTeacherName());
        iv_schedule_search_item_status.setSelected(item.isSelected());
        bitmapUtils.display(ivHead, item.getTeacherPhotoPath(), new com.zenreren.realtime.utils.ImageUtil.BaseBitmapCallBack());
    }

    /**
     * Linear scan that returns the first index whose uppercased first sort letter equals section,
     * or -1 if none matches. Each call is O(n), and convert calls it once per row.
     */
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 更新单条listView的方法
     */
    public void updateSingleRow(ListView listview, int id){
        if(listview != null){
            int visibleposition = listview.getFirstVisiblePosition();
            // Only rows currently on screen have child views; for any other id, convert binds the
            // fresh data when the row scrolls in.
            if(id >= visibleposition && id <= listview.getLastVisiblePosition()) {
                // Child views are indexed from the first visible row, so list position 12 with
                // first visible 10 is child 2.
                View view = listview.getChildAt(id - visibleposition);
                SlideViewHolder holder = (SlideViewHolder) view.getTag();
                CircularImageView ivHead = (CircularImageView) holder.getView(R.id.iv_schedule_Head);
                TextView tv_name = (TextView) holder.getView(R.id.tv_schedule_search_item_describle);
                ImageView iv_schedule_search_item_status = (ImageView) holder.getView(R.id.iv_schedule_search_item_status);
                // Only name, selection and photo are refreshed here; the letter header is left as
                // convert set it.
                holder.getConvertView().setCanLeftSlide(false);

                tv_name.setText(dataList.get(id).getTeacherName());
                iv_schedule_search_item_status.setSelected(dataList.get(id).isSelected());
                bitmapUtils.display(ivHead, dataList.get(id).getTeacherPhotoPath(), new com.zenreren.realtime.utils.ImageUtil.BaseBitmapCallBack());
            }
        }
    }

}
