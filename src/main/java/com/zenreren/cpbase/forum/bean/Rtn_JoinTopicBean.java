/*
 * Bundles a total-count object with one list of participated topics, both set together by the
 * constructor and read back through plain accessors.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

/**
 * 我参与的话题信息主类
 */
public class Rtn_JoinTopicBean {
    /**主题总数*/
    private Rtn_JoinTopicCount TopicTotalCountModel = null;

    /**主题列表*/
    private ArrayList<Rtn_JoinTopic> MyReplyTopicList = null;

    public Rtn_JoinTopicBean(Rtn_JoinTopicCount topicTotalCountModel, ArrayList<Rtn_JoinTopic> topicList){
        // Stores the given references directly with no copy; either may be null and is returned as
        // it is.
        this.TopicTotalCountModel = topicTotalCountModel;
        this.MyReplyTopicList = topicList;
    }

    public Rtn_JoinTopicCount getTopicTotalCountModel() {
        return TopicTotalCountModel;
    }
    public void setTopicTotalCountModel(Rtn_JoinTopicCount topicTotalCountModel){
        this.TopicTotalCountModel = topicTotalCountModel;
    }

    public ArrayList<Rtn_JoinTopic> getMyReplyTopicList() {
        return MyReplyTopicList;
    }
    public void setMyReplyTopicList(ArrayList<Rtn_JoinTopic> topicList){
        this.MyReplyTopicList = topicList;
    }
}
