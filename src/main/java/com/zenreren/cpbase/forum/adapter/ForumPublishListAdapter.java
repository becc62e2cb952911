/*
 * Binds one published forum topic into a list row: badges for new and elite topics, a type flag,
 * an image grid, the creator's avatar, name and time, the title, and reply and view figures. The
 * base adapter calls convert once per visible row with that row's recycled holder, so each
 * visibility check sets its view in both branches. Rows with images pass the comma-separated URLs
 * to an ImgRecycelerViewAdapter inside a three-column grid. setRightImg is a standalone helper
 * that puts a square drawable at a text view's right edge.
 */
package com.zenreren.cpbase.forum.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.forum.bean.Rtn_PublishTopic;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;
import com.zenreren.cpbase.view.RoundImageView;
import com.alvoria.adapter.CommonBaseAdapter;
import com.alvoria.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class ForumPublishListAdapter extends CommonBaseAdapter<Rtn_PublishTopic> {
    /**
     * Kept to build the image grid's GridLayoutManager on each bind.
     */
    private Context mContext;
    public ForumPublishListAdapter(Context context, ArrayList<Rtn_PublishTopic> dataList, int layoutId) {
        super(context, dataList, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, Rtn_PublishTopic bean, int position) {

        AppCompatTextView imgIsLatest = ((AppCompatTextView) holder.getView(R.id.img_is_latest));
        if (bean.isNew()){
            imgIsLatest.setVisibility(View.VISIBLE);
        }else {
            imgIsLatest.setVisibility(View.GONE);
        }
        TextView sectionText = ((TextView) holder.getView(R.id.sectionText));
        sectionText.setText(bean.getBoardName());
        TextView typeFlagText = ((TextView) holder.getView(R.id.typeFlagText));
        // Type 2 topics get the solved or help flag, chosen by isSolved; every other type gets the
        // normal flag.
        if (bean.getTopicType() == 2){
            if(bean.isSolved()){
                typeFlagText.setBackgroundResource(R.drawable.forum_have_resovle);
            }else {
                typeFlagText.setBackgroundResource(R.drawable.forum_help_flag);
            }
        }else {
            typeFlagText.setBackgroundResource(R.drawable.forum_normal_flag);
        }
        RecyclerView recyclerView = ((RecyclerView) holder.getView(R.id.rv_img));
        String imgs = bean.getContentImg();
        // A string made only of commas, such as ",", splits to an empty array because trailing
        // empty strings are dropped, so it also hides the grid.
        if (imgs == null || imgs.equals("") || imgs.split(",").length <= 0){
            recyclerView.setVisibility(View.GONE);
        }else {
            String[] imgsArr = imgs.trim().split(",");
            recyclerView.setVisibility(View.VISIBLE);
            // The layout manager and adapter are replaced on every bind because the row may be
            // recycled from another topic; "a.jpg,b.jpg" yields a two-cell grid of up to three
            // cells per row.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            ImgRecycelerViewAdapter imgRecycelerViewAdapter = new ImgRecycelerViewAdapter(R.layout.item_forum_list_img, Arrays.asList(imgsArr));
            recyclerView.setAdapter(imgRecycelerViewAdapter);
        }
        RoundImageView head = ((RoundImageView) holder.getView(R.id.head));
        ImageUtil.displayHead(head, bean.getCreatorHeadPath());
        TextView personText = ((TextView) holder.getView(R.id.personText));
        personText.setText(bean.getCreatorName());
        TextView timeText = ((TextView) holder.getView(R.id.timeText));
        timeText.setText(bean.getCreateTime());
        AppCompatTextView imgIsHot = ((AppCompatTextView) holder.getView(R.id.img_is_hot));
        if (bean.getIsElite() == 1){
            imgIsHot.setVisibility(View.VISIBLE);
        }else {
            imgIsHot.setVisibility(View.GONE);
        }
        AppCompatTextView imgIsShut  = ((AppCompatTextView) holder.getView(R.id.img_is_shut));
        // Only the board-name width varies here: 10 ems when replies are forbidden, 6 otherwise;
        // the shut badge stays hidden in both cases.
        if (bean.isForbidReply()){
            sectionText.setMaxEms(10);
            imgIsShut.setVisibility(View.GONE);
        }else {
            sectionText.setMaxEms(6);
            imgIsShut.setVisibility(View.GONE);
        }



        TextView titleText = ((TextView) holder.getView(R.id.titleText));
        titleText.setText(bean.getTopicTitle());
        TextView replyTimeText = ((TextView) holder.getView(R.id.replyTimeText));
        // With no reply time the row shows the fixed placeholder text instead.
        if (TextUtils.isEmpty(bean.getReplyTime())) {
            replyTimeText.setText("暂无回帖");
        } else {
            replyTimeText.setText(bean.getReplyTime());
        }

        TextView replyCountText = ((TextView) holder.getView(R.id.replyCountText));
        // Appending "" turns the count into a String; passing the int directly would call the
        // setText overload that expects a string resource id.
        replyCountText.setText(bean.getReplyCount() + "");
        TextView lookCountText = ((TextView) holder.getView(R.id.lookCountText));
        lookCountText.setText(bean.getScanCount());
        TextView goodFlagText = ((TextView) holder.getView(R.id.goodFlagText));
        goodFlagText.setVisibility(View.GONE);
    }

    /**
     * Loads the drawable through the application context, sizes it to an extra_drawable_wh square
     * and sets it as the right compound drawable. setCompoundDrawables draws nothing without
     * bounds, so the setBounds step is required, and the cast fails for any drawable that is not a
     * BitmapDrawable.
     */
    public void setRightImg(TextView textView, int id) {
        Drawable left;
        left = (BitmapDrawable) YunApplication.getAppContext().getResources().getDrawable(id);
        int wh = ((int) YunApplication.getAppContext().getResources().getDimension(R.dimen.extra_drawable_wh));
        left.setBounds(0, 0,wh, wh);
        textView.setCompoundDrawables(null, null, left, null);
    }
}
