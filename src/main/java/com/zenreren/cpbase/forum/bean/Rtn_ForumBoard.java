/*
 * Describes one forum board (its ID, name, description, moderator, follow flag and topic, reply
 * and follower counts) as a row mapped by xUtils annotations to the Rtn_ForumBoard table. The
 * follow flag is stored as an int and exposed as a boolean. Several accessors use names that
 * differ from the fields they read.
 */
package com.zenreren.cpbase.forum.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 版块列表信息类
 */
@Table(name="Rtn_ForumBoard")
public class Rtn_ForumBoard {
    /**
     * Local row key for the table; no constructor or accessor in this class sets it.
     */
    @Id
	private int id;
	
	/**版块ID*/
	@Column
	private String BoardID = null;
	
	/**版块名称*/
	@Column
	private String BoardName = null;
	
	/**版块描述*/
    @Column
	private String BoardDesc = null;
	
	/**版块版主ID*/
    @Column
	private String MasterID = null;
	
	/**版块版主*/
    @Column
	private String ModeratorName = null;
	/**是否关注用户0未关注，1关注*/
	@Column
	private int IsFocus;

	/**版块今日话题数*/
	@Column
	private int TodayNewTopicCount = 0;
	
	/**版块话题总数*/
	@Column
	private int TotalTopicCount = 0;
	
	/**版块回复总数*/
	@Column
	private int ReplyCount = 0;
	
	/**关注总数*/
	@Column
	private int FocusCount = 0;

	public Rtn_ForumBoard(){}

	/**
	 * FocusCount is not a parameter and keeps its default of 0, and isCare is stored unchanged, so
	 * any value other than 1 later reads as not followed; for example, 2 makes isIsCare() return
	 * false.
	 */
	public Rtn_ForumBoard(String boardID, String boardName, String boardDescription,
                          String masterID, String masterName, int isCare, int todayTopicCount,
                          int topicCount, int replyCount){
		this.BoardID = boardID;
		this.BoardName = boardName;
		this.BoardDesc = boardDescription;
		this.MasterID = masterID;
		this.ModeratorName = masterName;
		this.IsFocus = isCare;
		this.TodayNewTopicCount = todayTopicCount;
		this.TotalTopicCount = topicCount;
		this.ReplyCount = replyCount;
	}

	public String getBoardID() {
		return BoardID;
	}
	public void setBoardID(String boardID){
		this.BoardID = boardID;
	}

	public String getBoardName() {
		return BoardName;
	}
	public void setBoardName(String boardName){
		this.BoardName = boardName;
	}

	public String getBoardDescription() {
		return BoardDesc;
	}
	public void setBoardDescription(String boardDescription){
		this.BoardDesc = boardDescription;
	}

	public String getMasterID() {
		return MasterID;
	}
	public void setMasterID(String masterID){
		this.MasterID = masterID;
	}

	/**
	 * Reads ModeratorName; there is no MasterName field.
	 */
	public String getMasterName() {
		return ModeratorName;
	}
	public void setMasterName(String masterName){
		this.ModeratorName = masterName;
	}

	public boolean isIsCare() {
		// True only for exactly 1; 0 or any other stored value counts as not followed.
		return IsFocus == 1;
	}
	public void setIsCare(boolean isCare){
		// Normalises the flag to 1 or 0 so that isIsCare reads back what was set.
		if (isCare){
			this.IsFocus = 1;
		}else {
			this.IsFocus = 0;
		}
	}

	public int getTodayTopicCount() {
		return TodayNewTopicCount;
	}
	public void setTodayTopicCount(int todayTopicCount){
		this.TodayNewTopicCount = todayTopicCount;
	}

	public int getTopicCount() {
		return TotalTopicCount;
	}
	public void setTopicCount(int topicCount){
		this.TotalTopicCount = topicCount;
	}

	public int getReplyCount() {
		return ReplyCount;
	}
	public void setReplyCount(int replyCount){
		this.ReplyCount = replyCount;
	}

	public int getCareNum() {
		// The follower count is held in FocusCount, which only this setter or the no-arg path can
		// change.
		return FocusCount;
	}
	public void setCareNum(int careNum){
		this.FocusCount = careNum;
	}
}
