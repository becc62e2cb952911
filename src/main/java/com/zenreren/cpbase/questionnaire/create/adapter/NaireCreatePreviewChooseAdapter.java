/*
 * Binds the option rows of a choice-topic preview: a letter label, the option text, an optional
 * image, and a fill-in field shown when isBlank is true.
 */
package com.zenreren.cpbase.questionnaire.create.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.create.bean.ChooseOptionBean;
import com.zenreren.cpbase.questionnaire.create.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class NaireCreatePreviewChooseAdapter extends BaseQuickAdapter<ChooseOptionBean, BaseViewHolder> {

    List<ChooseOptionBean> mDataList;

    Context content;

    public NaireCreatePreviewChooseAdapter(Context content, ArrayList<ChooseOptionBean> data) {
        super(R.layout.naire_topic_answer_single, data);
        this.content = content;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseOptionBean item) {
        //选项序号 A, B, C...
        item.setOption(("" + (char) ((helper.getLayoutPosition() - getHeaderLayoutCount()) + 65)));
        helper.setText(R.id.radioNumTextView, item.getOption());
        helper.setText(R.id.gifTextView, item.getChooseText());


        ImageView imageView = helper.getView(R.id.option_img);

        // When there is no path, the image is cleared and hidden, so a recycled row does not keep
        // the previous option's picture.
        if (item.getPathUrl() != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageUtil.display(imageView, item.getPathUrl(),true);
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        }

        helper.setVisible(R.id.fillInText, item.isBlank());

    }



}
