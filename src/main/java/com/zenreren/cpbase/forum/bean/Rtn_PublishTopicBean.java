/*
 * Groups the user's topic count with two lists of Rtn_PublishTopic records, one for published
 * topics and one for collected topics. The constructor fills only the count and the published
 * list. The collected list stays null until setMyCollectTopicList is called, so callers of
 * getMyCollectTopicList must handle null.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

//我的话题-----------------------------------------------------
public class Rtn_PublishTopicBean
{
    private Rtn_PublishTopicCount TopicTotalCountModel = null;  //我的发表话题数
    private ArrayList<Rtn_PublishTopic> MyPublishTopicList = null;//我的发表话题列表
    private ArrayList<Rtn_PublishTopic> MyCollectTopicList = null;//我的收藏话题列表

    /**
     * Stores the caller's list instance directly; MyCollectTopicList is not a parameter and is
     * left null.
     */
    public Rtn_PublishTopicBean(Rtn_PublishTopicCount topicTotalCountModel,
                                ArrayList<Rtn_PublishTopic> myPublishTopicList){
        this.TopicTotalCountModel = topicTotalCountModel;
        MyPublishTopicList = myPublishTopicList;
    }

    public Rtn_PublishTopicCount getTopicTotalCountModel() {
        return TopicTotalCountModel;
    }

    public void setTopicTotalCountModel(
            Rtn_PublishTopicCount topicTotalCountModel) {
        TopicTotalCountModel = topicTotalCountModel;
    }

    public ArrayList<Rtn_PublishTopic> getMyPublishTopicList() {
        return MyPublishTopicList;
    }

    public void setMyPublishTopicList(
            ArrayList<Rtn_PublishTopic> myPublishTopicList) {
        MyPublishTopicList = myPublishTopicList;
    }

    /**
     * Returns null unless setMyCollectTopicList has been called with a list.
     */
    public ArrayList<Rtn_PublishTopic> getMyCollectTopicList() {
        return MyCollectTopicList;
    }

    public void setMyCollectTopicList(
            ArrayList<Rtn_PublishTopic> myCollectTopicList) {
        MyCollectTopicList = myCollectTopicList;
    }
}
