/*
 * Shows a fixed sample questionnaire preview: init builds a list of NairePreviewBean rows, each
 * holding either a choice topic with four blank options or a blank short-answer topic, and binds
 * it to the RecyclerView through NaireCreatePreviewAdapter. onCreate must inflate the layout and
 * run ButterKnife before init, because init uses the bound recyclerView.
 */
package com.zenreren.cpbase.questionnaire.create.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.questionnaire.create.adapter.NaireCreatePreviewAdapter;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseTopicBean;
import com.zenreren.cpbase.questionnaire.create.bean.NairePreviewBean;
import com.zenreren.cpbase.questionnaire.create.bean.ShortTopicBean;

import java.util.ArrayList;
import java.util.List;

public class NaireCreatePreviewActivity extends BaseComActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<NairePreviewBean> mDataList;
    NaireCreatePreviewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naire_create_preview);
        // Binding fills recyclerView from the layout just set; calling init before this would
        // dereference a null field.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        mDataList = new ArrayList<>();

        ChooseTopicBean chooseTopicBean = new ChooseTopicBean();
        ArrayList<ChooseOptionBean> list = new ArrayList<>();
        list.add(new ChooseOptionBean());
        list.add(new ChooseOptionBean());
        list.add(new ChooseOptionBean());
        list.add(new ChooseOptionBean());
        chooseTopicBean.setOptionList(list);
        NairePreviewBean preBean = new NairePreviewBean();
        preBean.setChooseTopicBean(chooseTopicBean);

        NairePreviewBean preBean1 = new NairePreviewBean();
        preBean1.setShortTopicBean(new ShortTopicBean());

        // The same two instances are added repeatedly, so the list has six rows: preBean at
        // indices 0, 1, 2 and 4, and preBean1 at 3 and 5. A change to one instance shows in every
        // row that holds it.
        mDataList.add(preBean);
        mDataList.add(preBean);
        mDataList.add(preBean);
        mDataList.add(preBean1);
        mDataList.add(preBean);
        mDataList.add(preBean1);
        mAdapter = new NaireCreatePreviewAdapter(this, mDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

    }

}
