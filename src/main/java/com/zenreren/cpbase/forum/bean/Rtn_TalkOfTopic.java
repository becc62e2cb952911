/*
 * Bundles one reply with the list of comments under it, so they can be passed around as a single
 * object. Both references come from the constructor, are stored as given and can be swapped by the
 * setters.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

public class Rtn_TalkOfTopic {
	private Rtn_ReplyOfTopic ReplyModel=null;
	private ArrayList<Rtn_CommentOfReply> CommentList=null;
	
	public Rtn_TalkOfTopic(Rtn_ReplyOfTopic replyModel,
			ArrayList<Rtn_CommentOfReply> commentList) {
		super();
		ReplyModel = replyModel;
		CommentList = commentList;
	}
	
	public Rtn_ReplyOfTopic getReplyModel() {
		return ReplyModel;
	}
	public void setReplyModel(Rtn_ReplyOfTopic replyModel) {
		ReplyModel = replyModel;
	}
	public ArrayList<Rtn_CommentOfReply> getCommentList() {
		return CommentList;
	}
	public void setCommentList(ArrayList<Rtn_CommentOfReply> commentList) {
		CommentList = commentList;
	}
}
