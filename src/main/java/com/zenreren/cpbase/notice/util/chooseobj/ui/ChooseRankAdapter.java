/*
 * Binds each ObjNodeEntity to a row showing its name, painting the row theme blue when it is the
 * checked position or its item is single-selected, and transparent otherwise.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseRankAdapter extends BaseQuickAdapter<ObjNodeEntity, BaseViewHolder> {

    /**
     * Adapter position to highlight, -1 for none; setting it does not redraw, so callers must
     * notify the adapter afterwards.
     */
    int checkedPos = -1;
    List<ChooseOptionBean> mDataList;
    Context content;

    public ChooseRankAdapter(Context content,ArrayList<ObjNodeEntity> data) {
        super(R.layout.chooseobj_choose_rank, data);
        this.content=content;
    }

    @Override
    protected void convert(BaseViewHolder helper, ObjNodeEntity item) {
        helper.setText(R.id.name,item.getNodeName());
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.item);
        // With checkedPos 2, row 2 is blue, and row 0 is blue too if its item is single-selected.
        if (helper.getAdapterPosition()!=getCheckedPos()&&!item.isSingleSelected){
            linearLayout.setBackgroundResource(R.color.transparent);
        }else {
            linearLayout.setBackgroundResource(R.color.theme_blue);
        }


    }

    public int getCheckedPos() {
        return checkedPos;
    }

    public void setCheckedPos(int checkedPos) {
        this.checkedPos = checkedPos;
    }
}
