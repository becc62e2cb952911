/*
 * Shows a read-only preview of questionnaire topics in a RecyclerView, with one layout for choice
 * topics and another for short-answer topics, selected by NairePreviewBean's item type. Each title
 * is split by ParseUtil into media pieces and shown through a MediaBaseAdapter on a nested
 * ListView. Choice topics also get a nested RecyclerView that lists their options through
 * NaireCreatePreviewChooseAdapter.
 */
package com.zenreren.cpbase.questionnaire.create.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.create.bean.NairePreviewBean;
import com.zenreren.cpbase.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;

public class NaireCreatePreviewAdapter extends BaseMultiItemQuickAdapter<NairePreviewBean, BaseViewHolder> {
    List<NairePreviewBean> mDataList;
    Context content;
    public NaireCreatePreviewAdapter(Context content, List<NairePreviewBean> data) {
        super(data);
        this.content = content;
        addItemType(NairePreviewBean.CHOOSE, R.layout.naire_item_preview_choose);
        addItemType(NairePreviewBean.SHORT, R.layout.naire_item_preview_short);
    }

    @Override
    protected void convert(BaseViewHolder helper, NairePreviewBean item) {
        // A new layout manager and a new option adapter are created on every bind, so a recycled
        // row never keeps the previous topic's options.
        switch (item.getItemType()) {
            case NairePreviewBean.CHOOSE:
                //标题 用一个ListView 显示
                setTitle(helper, item.getChooseTopicBean().getTitleWithExtra());

                RecyclerView recyclerView = helper.getView(R.id.chooseRecycleview);
                recyclerView.setLayoutManager(new LinearLayoutManager(content));
                NaireCreatePreviewChooseAdapter adapter = new NaireCreatePreviewChooseAdapter(content, item.getChooseTopicBean().getOptionList());
                recyclerView.setAdapter(adapter);
                break;
            case NairePreviewBean.SHORT:
                setTitle(helper, item.getShortTopicBean().getTitleWithExtra());
                break;
        }
    }

    private void setTitle(BaseViewHolder helper, String titleWithExtra) {
        ListView titleListView = helper.getView(R.id.option_title);
        ArrayList<ParseUtil.ViewDataEntity> titleDataList = ParseUtil.parsingByAutoSplit(titleWithExtra);
        // A null parse result is replaced with an empty list, so MediaBaseAdapter's getCount
        // always has a list to size.
        if (titleDataList == null) {
            titleDataList = new ArrayList<>();
        }
        // Passing a width of 0 makes MediaBaseAdapter derive the width from the screen, which
        // requires content to be an Activity.
        MediaBaseAdapter mediaBaseAdapter = new MediaBaseAdapter(content, titleDataList,0);
        titleListView.setAdapter(mediaBaseAdapter);
    }

    //自定义头
    public View getHeadView(RecyclerView recyclerView, BaseViewHolder helper, NairePreviewBean item) {
        // Inflates the choice-title layout against the RecyclerView's parent without attaching it
        // and builds the same title ListView that setTitle does. Because it reads
        // getChooseTopicBean, it suits only CHOOSE items.
        View view = LayoutInflater.from(content).inflate(R.layout.naire_head_choose_title, (ViewGroup) recyclerView.getParent(), false);
        ListView titleListView = (ListView) view.findViewById(R.id.option_title);
        ArrayList<ParseUtil.ViewDataEntity> titleDataList = ParseUtil.parsingByAutoSplit(item.getChooseTopicBean().getTitleWithExtra());
        if (titleDataList == null) {
            titleDataList = new ArrayList<>();
        }
        MediaBaseAdapter mediaBaseAdapter = new MediaBaseAdapter(content, titleDataList,0);
        titleListView.setAdapter(mediaBaseAdapter);
        return view;
    }


}
