/*
 * Represents one row of a survey result list. itemType uses ItemDataEntity's constants, and a row
 * may carry question view data, short-answer figures or an option answer, plus flags for the first
 * option and the expanded state.
 */
package com.zenreren.cpbase.questionnaire.entity;

import com.zenreren.cpbase.utils.ParseUtil;

public class SurveyResultEntity {
    public int itemType;
    public int topicOrderNo;
    public boolean isFirstOptionAnswer;
    public boolean isExpand;
    public String topicID;
    public ParseUtil.ViewDataEntity question;
    public ShortAnswerEntity shortAnswer;
    public OptionAnswerEntity optionAnswer;

    public SurveyResultEntity() {
        itemType = ItemDataEntity.ITEM_QUESTION_VIDEO;
        topicOrderNo = 0;
        isFirstOptionAnswer = false;
        isExpand = false;
        topicID = null;
        question = null;
        shortAnswer = null;
        optionAnswer = null;
    }
}
