/*
 * Bundles a board's topic total with one list of its topics. Both are set in the constructor and
 * can be replaced through setters.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

/**
 * 获取版块内帖子总数和列表的集合
 */

public class Rtn_BoardTopicBean {
    /**
     * Either part may be null if the constructor received null. Nothing here checks that the list
     * size matches the total.
     */
    private Rtn_BoardTopicCount BoardTopicTotalCount = null;
    private ArrayList<Rtn_BoardTopic> TopicMainForBoardList = null;

    public Rtn_BoardTopicBean(Rtn_BoardTopicCount BoardTopicTotalCount,
                              ArrayList<Rtn_BoardTopic> TopicMainForBoardList) {
        this.BoardTopicTotalCount = BoardTopicTotalCount;
        this.TopicMainForBoardList = TopicMainForBoardList;
    }

    public Rtn_BoardTopicCount getBoardTopicTotalCount() {
        return BoardTopicTotalCount;
    }

    public void setBoardTopicTotalCount(
            Rtn_BoardTopicCount boardTopicTotalCount) {
        this.BoardTopicTotalCount = boardTopicTotalCount;
    }

    /**
     * Returns the list field directly, so the caller's edits change this object's list.
     */
    public ArrayList<Rtn_BoardTopic> getTopicMainForBoardList() {
        return TopicMainForBoardList;
    }

    public void setTopicMainForBoardList(
            ArrayList<Rtn_BoardTopic> topicMainForBoardList) {
        this.TopicMainForBoardList = topicMainForBoardList;
    }

}
