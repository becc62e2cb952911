/*
 * Wraps a topic's detail bean; with no constructor, TopicInfoModel stays null until
 * setTopicInfoModel is called.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * @title 论坛主题信息返回类
 */
public class Rtn_ForumTopic {
	/*主题详细信息*/
	private Rtn_TopicContentBean TopicInfoModel;

	public Rtn_TopicContentBean getTopicInfoModel() {
		return TopicInfoModel;
	}

	public void setTopicInfoModel(Rtn_TopicContentBean topicInfoModel) {
		TopicInfoModel = topicInfoModel;
	}
}
