/*
 * Callback an item uses to ask its owner to start dragging that row.
 */
package com.zenreren.cpbase.questionnaire.create.adapter.listener;

import com.chad.library.adapter.base.BaseViewHolder;

public interface iStartDragListener {
    void startDragItem(BaseViewHolder bvh);
}
