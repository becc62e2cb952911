/*
 * Pairs a total-count model with one list of Rtn_MainTopic entries for the all-topics result. Both
 * are held by reference exactly as passed, and nothing checks that the total agrees with the list
 * size.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

//获取全部话题-----------------------------------------------------
public class Rtn_MainTopicBean
{
    private Rtn_MainTopicCount TopicTotalCountModel = null;
    private ArrayList<Rtn_MainTopic> TopicMainList = null;
    /**
     * Stores both arguments as given; either may be null, and later changes to the passed list
     * show through getTopicMainList.
     */
    public Rtn_MainTopicBean(Rtn_MainTopicCount topicTotalCountModel,
                             ArrayList<Rtn_MainTopic> topicMainList){
        this.TopicTotalCountModel = topicTotalCountModel;
        this.TopicMainList = topicMainList;
    }
    public Rtn_MainTopicCount getTopicTotalCountModel() {
        return TopicTotalCountModel;
    }

    public void setTopicTotalCountModel(
            Rtn_MainTopicCount topicTotalCountModel) {
        TopicTotalCountModel = topicTotalCountModel;
    }

    public ArrayList<Rtn_MainTopic> getTopicMainList() {
        return TopicMainList;
    }

    public void setTopicMainList(ArrayList<Rtn_MainTopic> topicMainList) {
        TopicMainList = topicMainList;
    }
}
