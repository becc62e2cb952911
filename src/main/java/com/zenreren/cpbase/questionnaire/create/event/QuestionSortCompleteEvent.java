/*
 * Wraps a list of preview beans in one event object; the constructor stores the list reference
 * without copying it.
 */
package com.zenreren.cpbase.questionnaire.create.event;

import com.zenreren.cpbase.questionnaire.create.bean.NairePreviewBean;

import java.util.ArrayList;

public class QuestionSortCompleteEvent {

    public ArrayList<NairePreviewBean> mPreviewBeans;

    public QuestionSortCompleteEvent(ArrayList<NairePreviewBean> previewBeans){
        mPreviewBeans = previewBeans;
    }
}
