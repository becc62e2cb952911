/*
 * Lists people in a RecyclerView, one notice_person row per Rtn_Person, showing the name, the user
 * ID and a head photo that ImageUtil.displayHead loads from the photo path.
 */
package com.zenreren.cpbase.questionnaire.create.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.bean.Rtn_Person;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class NairePersonAdapter extends BaseQuickAdapter<Rtn_Person, BaseViewHolder> {
    List<ChooseOptionBean> mDataList;

    Context content;

    public NairePersonAdapter(Context context, ArrayList<Rtn_Person> rtn_persons) {
        super(R.layout.notice_person, rtn_persons);
        this.content = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Rtn_Person entity) {
        helper.setText(R.id.person_name, entity.getUserName());
        helper.setText(R.id.person_num, entity.getUserID());
        ImageUtil.displayHead(helper.getView(R.id.headPhoto),entity.getPhotoPath());

    }
}
