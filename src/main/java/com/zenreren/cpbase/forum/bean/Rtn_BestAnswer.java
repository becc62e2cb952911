/*
 * Pairs a best-answer reply with its list of comments. Both are plain fields set by the
 * constructor and replaceable by setters.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

/**
 * 最佳回复
 */
public class Rtn_BestAnswer {
    private Rtn_ReplyOfTopic ReplyModel = null;//回复的实体
    private ArrayList<Rtn_CommentOfReply> CommentList = null;

    public Rtn_BestAnswer(Rtn_ReplyOfTopic ReplyModel, ArrayList<Rtn_CommentOfReply> CommentList) {
        this.ReplyModel = ReplyModel;
        this.CommentList = CommentList;
    }

    public Rtn_ReplyOfTopic getReplyModel() {
        return ReplyModel;
    }

    public void setReplyModel(Rtn_ReplyOfTopic replyModel) {
        this.ReplyModel = replyModel;
    }

    /**
     * Returns the stored list itself rather than a copy, so the caller's edits change this object.
     * The result is null if the object was built with null.
     */
    public ArrayList<Rtn_CommentOfReply> getCommentList() {
        return CommentList;
    }

    public void setCommentList(ArrayList<Rtn_CommentOfReply> commentList) {
        this.CommentList = commentList;
    }
}
