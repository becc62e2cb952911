/*
 * Serializable list entry for the questionnaire preview that wraps either a choice question or a
 * short-answer question; itemType tells a multi-item adapter which layout to use.
 */
package com.zenreren.cpbase.questionnaire.create.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class NairePreviewBean implements MultiItemEntity, Serializable {

    //选择题目
    public static final int CHOOSE = 0;
    //简答题目
    public static final int SHORT = 1;

    private int itemType;

    //选择题目
    private ChooseTopicBean chooseTopicBean;
    //简答题目
    private ShortTopicBean shortTopicBean;

    //问卷项的位置
    private int topicNum;

    public ChooseTopicBean getChooseTopicBean() {
        return chooseTopicBean;
    }


    /**
     * Setting a question bean also sets itemType, so the entry's type follows whichever bean was
     * set most recently.
     */
    public void setChooseTopicBean(ChooseTopicBean chooseTopicBean) {
        setItemType(CHOOSE);
        this.chooseTopicBean = chooseTopicBean;
    }

    public ShortTopicBean getShortTopicBean() {
        return shortTopicBean;
    }

    public void setShortTopicBean(ShortTopicBean shortTopicBean) {
        setItemType(SHORT);
        this.shortTopicBean = shortTopicBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTopicNum() {
        return topicNum;
    }

    /**
     * Also copies the number into the bean matching itemType; since itemType starts as CHOOSE, a
     * matching bean must be set before this is called.
     */
    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
        if (itemType == CHOOSE) {
            chooseTopicBean.setTopicNum(topicNum);
        } else if (itemType == SHORT) {
            shortTopicBean.setTopicNum(topicNum);
        }
    }

}
