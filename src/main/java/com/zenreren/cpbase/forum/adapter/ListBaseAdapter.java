/*
 * Binds a published topic into a simpler list row with no image grid and no new or elite badges.
 * The board label's background colour follows the topic type, and the good flag follows the hot
 * flag. All views are fetched first, then filled from the bean.
 */
package com.zenreren.cpbase.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.bean.Rtn_PublishTopic;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;
import com.zenreren.cpbase.view.RoundImageView;
import com.alvoria.adapter.CommonBaseAdapter;
import com.alvoria.adapter.ViewHolder;

import java.util.ArrayList;

public class ListBaseAdapter extends CommonBaseAdapter<Rtn_PublishTopic> {
    public ListBaseAdapter(Context context, ArrayList<Rtn_PublishTopic> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Rtn_PublishTopic bean, int position) {
        TextView typeFlagText = ((TextView) holder.getView(R.id.typeFlagText));
        TextView titleText = ((TextView) holder.getView(R.id.titleText));
        TextView personText = ((TextView) holder.getView(R.id.personText));
        TextView timeText = ((TextView) holder.getView(R.id.timeText));
        TextView collectCountText = ((TextView) holder.getView(R.id.collectCountText));
        TextView replyCountText = ((TextView) holder.getView(R.id.replyCountText));
        TextView goodFlagText = ((TextView) holder.getView(R.id.goodFlagText));
        // The collect count is hidden here, yet its text is still set further down, so showing
        // this view again would display a current value.
        collectCountText.setVisibility(View.GONE);
        TextView sectionText = ((TextView) holder.getView(R.id.sectionText));
        TextView lookCountText = ((TextView) holder.getView(R.id.lookCountText));
        TextView replyTimeText = ((TextView) holder.getView(R.id.replyTimeText));
        RoundImageView head = ((RoundImageView) holder.getView(R.id.head));

        // The board name always gets a 10-em cap here.
        sectionText.setMaxEms(10);
        sectionText.setText(bean.getBoardName());
        lookCountText.setText(bean.getScanCount());
        if (TextUtils.isEmpty(bean.getReplyTime())) {
            replyTimeText.setText("暂无回帖");
        } else {
            replyTimeText.setText(bean.getReplyTime());
        }
        personText.setText(bean.getCreatorName());
        ImageUtil.displayHead(head, bean.getCreatorHeadPath());

        // Type 2 pairs the solved or help flag with a blue board background; all other types pair
        // the normal flag with a green one. Both backgrounds are set on every bind because the row
        // may be recycled.
        if (bean.getTopicType() == 2){
            if(bean.isSolved()){
                typeFlagText.setBackgroundResource(R.drawable.forum_have_resovle);
            }else {
                typeFlagText.setBackgroundResource(R.drawable.forum_help_flag);
            }
            sectionText.setBackgroundResource(R.drawable.forum_blue_bg_shape);
        }else {
            typeFlagText.setBackgroundResource(R.drawable.forum_normal_flag);
            sectionText.setBackgroundResource(R.drawable.forum_green_bg_shape);
        }
        titleText.setText(bean.getTopicTitle());
        timeText.setText(bean.getCreateTime());
        collectCountText.setText(bean.getCollectCount() + "");
        replyCountText.setText(bean.getReplyCount() + "");
        // isIsHot alone decides the good flag in both directions, so a recycled row can't keep the
        // previous topic's flag.
        if (bean.isIsHot()) {
            goodFlagText.setVisibility(View.VISIBLE);
        } else {
            goodFlagText.setVisibility(View.GONE);
        }

    }
}
