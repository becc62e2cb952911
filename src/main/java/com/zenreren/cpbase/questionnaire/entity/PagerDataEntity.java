/*
 * Groups one topic for display as a page: its ID, type and order number, the ItemDataEntity rows
 * to show and its Prm_TopicAnswer. Everything starts null or zero.
 */
package com.zenreren.cpbase.questionnaire.entity;

import com.zenreren.cpbase.questionnaire.bean.Prm_TopicAnswer;

import java.util.ArrayList;

public class PagerDataEntity {
    public String topicID;

    public int topicType;

    public int orderNo;

    public ArrayList<ItemDataEntity> dataList;

    public Prm_TopicAnswer topicAnswer;

    public PagerDataEntity() {
        topicID = null;
        topicType = 0;
        orderNo = 0;
        dataList = null;
        topicAnswer = null;
    }
}
