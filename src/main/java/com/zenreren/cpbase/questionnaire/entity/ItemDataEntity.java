/*
 * Holds one displayable row of a questionnaire page. itemType takes one of the six ITEM_
 * constants, a question row keeps its view data in question and an answer row its OptionEntity in
 * optionAnswer. A new instance starts as a video-type row with isQuestion false.
 */
package com.zenreren.cpbase.questionnaire.entity;

import com.zenreren.cpbase.utils.ParseUtil;

public class ItemDataEntity {
    public static final int ITEM_QUESTION_VIDEO = 0;//视频问卷
    public static final int ITEM_ANSWER_SINGLE = 1;
    public static final int ITEM_ANSWER_MULTI = 2;
    public static final int ITEM_ANSWER_SHORT = 3;
    public static final int ITEM_QUESTION_AUDIO= 4;//问卷音频
    public static final int ITEM_QUESTION_TEXT= 5;//文本问卷
    String questionType;
    public int itemType;
    public ParseUtil.ViewDataEntity question;
    public OptionEntity optionAnswer;
    public boolean isQuestion;

    public ItemDataEntity() {
        itemType = ITEM_QUESTION_VIDEO;
        question = null;
        optionAnswer = null;
        isQuestion = false;
    }
}
