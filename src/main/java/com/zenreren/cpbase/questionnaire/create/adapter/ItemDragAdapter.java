/*
 * Binds each question row of the sort screen: a sequence number, the title taken from the choice
 * or short-answer topic according to the item type, and a drag handle. Pressing the handle asks
 * the registered iStartDragListener to start a drag for that row.
 */
package com.zenreren.cpbase.questionnaire.create.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.questionnaire.create.adapter.listener.iStartDragListener;
import com.zenreren.cpbase.questionnaire.create.bean.NairePreviewBean;

import java.util.List;

public class ItemDragAdapter extends BaseItemDraggableAdapter<NairePreviewBean, BaseViewHolder> {

    private iStartDragListener mIStartDragListener;

    public ItemDragAdapter(List<NairePreviewBean> data) {
        super(R.layout.item_question_draggable_view, data);
    }

    public void setStartDragListener(iStartDragListener listener) {
        this.mIStartDragListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(final BaseViewHolder helper, NairePreviewBean item) {
        // Writes the 1-based position back into the bean, so the numbering travels with the data.
        // The layout position is used as a data index, which holds only while the adapter has no
        // header.
        getData().get(helper.getLayoutPosition()).setTopicNum(helper.getLayoutPosition() + 1);
        helper.setText(R.id.tv_sequence_number, (helper.getLayoutPosition() + 1) + "")
                .setText(R.id.tv_question_title, item.getItemType() == NairePreviewBean.CHOOSE ? item.getChooseTopicBean().getTitle(): item.getShortTopicBean().getTitle());
        final AppCompatImageView imgDragItem = helper.getView(R.id.img_drag_item);
        imgDragItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mIStartDragListener != null) {
                        mIStartDragListener.startDragItem(helper);
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's other touch handling
                // still runs.
                return false;
            }
        });
    }
}
