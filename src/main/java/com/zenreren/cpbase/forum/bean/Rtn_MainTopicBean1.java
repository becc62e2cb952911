/*
 * Same shape as Rtn_MainTopicBean, but its list holds Rtn_MainTopic1 records, the annotated
 * variant with content and image fields. The count and the list are stored by reference and set
 * independently.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

//获取全部话题-----------------------------------------------------
public class Rtn_MainTopicBean1
{
    private Rtn_MainTopicCount TopicTotalCountModel = null;
    private ArrayList<Rtn_MainTopic1> TopicMainList = null;
    /**
     * Keeps the caller's list instance, so additions to it after construction appear in
     * getTopicMainList; null arguments are stored as null.
     */
    public Rtn_MainTopicBean1(Rtn_MainTopicCount topicTotalCountModel,
                             ArrayList<Rtn_MainTopic1> topicMainList){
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

    public ArrayList<Rtn_MainTopic1> getTopicMainList() {
        return TopicMainList;
    }

    public void setTopicMainList(ArrayList<Rtn_MainTopic1> topicMainList) {
        TopicMainList = topicMainList;
    }
}
