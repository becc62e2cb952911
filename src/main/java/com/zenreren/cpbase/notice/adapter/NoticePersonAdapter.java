/*
 * Binds each read-detail entry to a notice_person row. An entry with getIsGroup() equal to 1 shows
 * the group icon and coloured read and unread counts. Any other value is shown as a person, with a
 * head photo and user ID. Every row then shows a read or unread icon based on IsReaded().
 */
package com.zenreren.cpbase.notice.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.bean.ReadDetailBean;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;
import com.zenreren.cpbase.view.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticePersonAdapter extends BaseQuickAdapter<ReadDetailBean.ReadListBean,BaseViewHolder> {
    Context content;
    List<ChooseOptionBean> mDataList;

    /**
     * The list becomes the BaseQuickAdapter's data; only the context is kept in this class.
     */
    public NoticePersonAdapter(Context content, ArrayList<ReadDetailBean.ReadListBean> mDataList) {
        super(R.layout.notice_person, mDataList);
        this.content = content;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadDetailBean.ReadListBean item) {
        helper.setText(R.id.person_name, item.getUserName());
        CircularImageView headImage = (CircularImageView) helper.getView(R.id.headPhoto);
        ImageView readStatu = (ImageView) helper.getView(R.id.notice_read_state);
        if (item.getIsGroup() == 1) {
            headImage.setImageResource(R.drawable.notice_group);
            // Unread is derived as total minus read. A total of 30 with 12 read shows "已读：12
            // 未读：18", with the labels in grey.
            helper.setText(R.id.person_num, Html.fromHtml("<font color='#929292'>已读：</font>" + item.getReadCount() + "    <font color='#929292'>未读：</font>" + (item.getTotalCount() - item.getReadCount())));
        } else {
            ImageUtil.displayHead(headImage, item.getPhotoPath());
            helper.setText(R.id.person_num, item.getUserID());
        }
        readStatu.setVisibility(View.VISIBLE);
        // Both branches set an image, so a recycled row never keeps the previous item's read
        // state.
        if (item.IsReaded()) {
            readStatu.setImageResource(R.drawable.notice_read);
        } else {
            readStatu.setImageResource(R.drawable.notice_no_read);
        }
    }
}
