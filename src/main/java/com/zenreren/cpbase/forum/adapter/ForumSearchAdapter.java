/*
 * Lists plain strings, writing each one into the text view of a forum_search_section_item row;
 * BaseQuickAdapter inflates that layout per row and calls convert with the row's helper and
 * string.
 */
package com.zenreren.cpbase.forum.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;

import java.util.ArrayList;
import java.util.List;

public class ForumSearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    List<ChooseOptionBean> mDataList;
    Context content;
    public ForumSearchAdapter(Context content, ArrayList<String> data) {
        super(R.layout.forum_search_section_item, data);
        this.content = content;

    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {

        helper.setText(R.id.text, item);
    }

}
