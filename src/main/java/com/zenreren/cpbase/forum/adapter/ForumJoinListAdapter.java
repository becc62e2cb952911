/*
 * Binds Rtn_JoinTopic items into topic rows. The base CommonBaseAdapter calls convert once per
 * visible position with a recycled ViewHolder. convert shows the board name, type badge, image
 * grid, author, times and counters, setting flag-driven views in both branches so old state does
 * not linger. The forbid-reply flag here only changes the board label's width. setRightImg is a
 * standalone helper for putting a fixed-size drawable on the right of a TextView.
 */
package com.zenreren.cpbase.forum.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.forum.bean.Rtn_JoinTopic;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;
import com.zenreren.cpbase.view.RoundImageView;
import com.alvoria.adapter.CommonBaseAdapter;
import com.alvoria.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Description : 我参与的帖子列表适配器
 */

public class ForumJoinListAdapter extends CommonBaseAdapter<Rtn_JoinTopic> {

    /**
     * Needed later to construct the GridLayoutManager inside convert.
     */
    private Context mContext;

    public ForumJoinListAdapter(Context context, ArrayList<Rtn_JoinTopic> dataList, int layousRes) {
        super(context, dataList, layousRes);
        this.mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, Rtn_JoinTopic bean, int position) {

        /**
         * 新帖图标标记
         */
        AppCompatTextView imgIsLatest = holder.getView(R.id.img_is_latest);
        if (bean.isNew()) {
            imgIsLatest.setVisibility(View.VISIBLE);
        } else {
            imgIsLatest.setVisibility(View.GONE);
        }

        TextView sectionText = holder.getView(R.id.sectionText);
        // The board name fills the label whose max ems are adjusted below.
        sectionText.setText(bean.getBoardName());

        TextView typeFlagText = holder.getView(R.id.typeFlagText);
        // Only topic type 2 distinguishes solved from unsolved. All other types get the normal
        // badge background.
        if (bean.getTopicType() == 2) {
            if (bean.isSolved()) {
                typeFlagText.setBackgroundResource(R.drawable.forum_have_resovle);
            } else {
                typeFlagText.setBackgroundResource(R.drawable.forum_help_flag);
            }
        } else {
            typeFlagText.setBackgroundResource(R.drawable.forum_normal_flag);
        }

        // RecycleView展示图片
        RecyclerView recyclerView = holder.getView(R.id.rv_img);
        String imgs = bean.getContentImg();
        // The grid is hidden for null, "", or input such as "," that splits into zero parts.
        // Otherwise it is shown.
        if (imgs == null || imgs.equals("") || imgs.split(",").length <= 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            String[] imgsArr = imgs.trim().split(",");
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh three-column grid and image adapter are set on each bind. For "x.png" there
            // is a single cell in the first column.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.setAdapter(new ImgRecycelerViewAdapter(R.layout.item_forum_list_img, Arrays.asList(imgsArr)));
        }

        RoundImageView head = holder.getView(R.id.head);
        ImageUtil.displayHead(head, bean.getCreatorHeadPath());

        TextView personText = holder.getView(R.id.personText);
        personText.setText(bean.getCreatorName());

        TextView timeText = holder.getView(R.id.timeText);
        timeText.setText(bean.getCreateTime());

        AppCompatTextView imgIsHot = holder.getView(R.id.img_is_hot);
        // The badge appears only when getIsElite is exactly 1.
        if (bean.getIsElite() == 1) {
            imgIsHot.setVisibility(View.VISIBLE);
        } else {
            imgIsHot.setVisibility(View.GONE);
        }

        AppCompatTextView imgIsShut = holder.getView(R.id.img_is_shut);
        if (bean.isForbidReply()) {
            sectionText.setMaxEms(10);
            imgIsShut.setVisibility(View.GONE);
        } else {
            sectionText.setMaxEms(6);
            imgIsShut.setVisibility(View.GONE);
        }

        TextView titleText = holder.getView(R.id.titleText);
        titleText.setText(bean.getTopicTitle());

        TextView replyTimeText = holder.getView(R.id.replyTimeText);
        // isEmpty covers both null and "", so neither leaves the reply-time field blank.
        if (TextUtils.isEmpty(bean.getReplyTime())) {
            replyTimeText.setText("暂无回帖");
        } else {
            replyTimeText.setText(bean.getReplyTime());
        }

        TextView replyCountText = holder.getView(R.id.replyCountText);
        // Built as a string so setText receives text, not an int that TextView would look up as a
        // resource ID.
        replyCountText.setText("" + bean.getReplyCount());

        TextView lookCountText = holder.getView(R.id.lookCountText);
        lookCountText.setText(bean.getScanCount());

        TextView goodFlagText = holder.getView(R.id.goodFlagText);
        // Hidden on every bind.
        goodFlagText.setVisibility(View.GONE);
    }

    /**
     * Sets img as a square right-hand drawable on view. A non-bitmap resource makes the cast throw
     * ClassCastException.
     */
    public void setRightImg(TextView view, int img) {
        BitmapDrawable nav_DrawableRight = (BitmapDrawable) YunApplication.getAppContext().getResources().getDrawable(img);
        // The size comes from the extra_drawable_wh dimension in pixels, and the cast truncates
        // any fraction.
        int nav_DrawableRightSize = (int) YunApplication.getAppContext().getResources().getDimension(R.dimen.extra_drawable_wh);
        // The bounds set on the line above decide the drawn size. Without them the drawable would
        // have zero size.
        nav_DrawableRight.setBounds(0, 0, nav_DrawableRightSize, nav_DrawableRightSize);
        view.setCompoundDrawables(null, null, nav_DrawableRight, null);
    }
}
