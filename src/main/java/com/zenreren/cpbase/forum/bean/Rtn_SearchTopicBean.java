/*
 * Pairs a search's total count with the list of topics found; both references come from the
 * constructor, are stored as given with no checks, and can be swapped by the setters.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

public class Rtn_SearchTopicBean	{
	private Rtn_SearchTopicCount TopicTotalCountModel =null;
	private ArrayList<Rtn_SearchTopic> SearchTopicMainList=null;
	public Rtn_SearchTopicBean(Rtn_SearchTopicCount topicTotalCountModel,
			ArrayList<Rtn_SearchTopic> searchTopicMainList) {
		super();
		TopicTotalCountModel = topicTotalCountModel;
		SearchTopicMainList = searchTopicMainList;
	}
	public Rtn_SearchTopicCount getTopicTotalCountModel() {
		return TopicTotalCountModel;
	}
	public void setTopicTotalCountModel(Rtn_SearchTopicCount topicTotalCountModel) {
		TopicTotalCountModel = topicTotalCountModel;
	}
	/**
	 * Returns the stored list itself rather than a copy, so edits made by the caller change this
	 * bean's contents.
	 */
	public ArrayList<Rtn_SearchTopic> getSearchTopicMainList() {
		return SearchTopicMainList;
	}
	public void setSearchTopicMainList(ArrayList<Rtn_SearchTopic> searchTopicMainList) {
		SearchTopicMainList = searchTopicMainList;
	}
}
