/*
 * Models one topic the user has taken part in, mapped by xUtils annotations to the Rtn_JoinTopic
 * table and collected into lists by Rtn_JoinTopicBean. Most fields are plain getter and setter
 * pairs. The new flag is an int exposed as a boolean, and the creation time is passed through
 * DateUtil.formateDate on reading. The hot and forbid-reply flags each have two interchangeable
 * accessor pairs over the same field.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 我参与话题
 */
@Table(name = "Rtn_JoinTopic")
public class Rtn_JoinTopic {

	/**
	 * Local row key; nothing in this class assigns it.
	 */
	@Id
	private int id;

	/**
	 * 主题ID
	 */
	@Column
	private String TopicID = null;

	/**
	 * 主题类型
	 */
	@Column
	private int TopicType = 0;

	/**
	 * 主题题目
	 */
	@Column
	private String TopicTitle = null;

	/**
	 * 是否已解决
	 */
	private boolean IsSolved;

	/**
	 * 是否热点话题
	 */
	@Column
	private boolean IsHot = false;

	/**
	 * 是否禁止回复0（不禁止）
	 */
	@Column
	private boolean ReplyStatus = false;

	/**
	 * 版块名称
	 */
	@Column
	private String BoardName = null;

	/**
	 * 创建人ID
	 */
	@Column
	private String CreatorID = null;

	/**
	 * 创建人名称
	 */
	@Column
	private String CreatorName = null;

	/**
	 * 回复总数
	 */
	@Column
	private int ReplyCount = 0;

	/**
	 * 创建时间
	 */
	@Column
	private String CreateTime = null;

	/**
	 * 创建人头像路径
	 */
	@Column
	private String CreatorHeadPath;

	/**
	 * 最新回复时间
	 */
	@Column
	private String ReplyTime;

	/**
	 * 浏览量
	 */
	@Column
	private String ScanCount;

	/**
	 * 内容图片
	 */
	@Column
	private String ContentImg;

	/**
	 * 是否新帖 1为新帖 0为旧帖
	 */
	@Column
	private int IsNew;

    /**
     * 是否为精华帖
     */
    @Column
    private int IsElite;

    public Rtn_JoinTopic() {
	}

	/**
	 * Leaves IsSolved, CreatorHeadPath, ReplyTime, ScanCount, ContentImg, IsNew and IsElite at
	 * their defaults (false, null or 0), so those must be filled through their setters.
	 */
	public Rtn_JoinTopic(String topicID, int topicType, String topicTitle,
                         boolean isHot, boolean isForbidReply, String boardName,
                         String creatorID, String creatorName, int replyCount,
                         String createTime) {
		this.TopicID = topicID;
		this.TopicType = topicType;
		this.TopicTitle = topicTitle;
		this.IsHot = isHot;
		// The isForbidReply argument lands in ReplyStatus, where true means replies are forbidden.
		this.ReplyStatus = isForbidReply;
		this.BoardName = boardName;
		this.CreatorID = creatorID;
		this.CreatorName = creatorName;
		this.ReplyCount = replyCount;
		this.CreateTime = createTime;
	}

	public boolean isSolved() {
		return IsSolved;
	}

	public void setSolved(boolean solved) {
		IsSolved = solved;
	}

	public boolean isHot() {
		return IsHot;
	}

	public void setHot(boolean hot) {
		IsHot = hot;
	}

	/**
	 * Reads the same ReplyStatus field as isIsForbidReply, so the two accessor pairs can be used
	 * interchangeably.
	 */
	public boolean isForbidReply() {
		return ReplyStatus;
	}

	public void setForbidReply(boolean forbidReply) {
		ReplyStatus = forbidReply;
	}

	public String getCreatorHeadPath() {
		return CreatorHeadPath;
	}

	public void setCreatorHeadPath(String creatorHeadPath) {
		CreatorHeadPath = creatorHeadPath;
	}

	public String getReplyTime() {
		return ReplyTime;
	}

	public void setReplyTime(String lastReplyTime) {
		this.ReplyTime = lastReplyTime;
	}

	/**
	 * The view count is kept as a String, not a number, so callers must parse it before doing
	 * arithmetic.
	 */
	public String getScanCount() {
		return ScanCount;
	}

	public void setScanCount(String scanCount) {
		ScanCount = scanCount;
	}

	public String getContentImg() {
		return ContentImg;
	}

	public void setContentImg(String contentImg) {
		ContentImg = contentImg;
	}

	public String getTopicID() {
		return TopicID;
	}

	public void setTopicID(String topicID) {
		this.TopicID = topicID;
	}

	public int getTopicType() {
		return TopicType;
	}

	public void setTopicType(int topicType) {
		this.TopicType = topicType;
	}

	public String getTopicTitle() {
		return TopicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.TopicTitle = topicTitle;
	}

	/**
	 * Duplicate of isHot over the same IsHot field.
	 */
	public boolean isIsHot() {
		return IsHot;
	}

	public void setIsHot(boolean isHot) {
		this.IsHot = isHot;
	}

	public boolean isIsForbidReply() {
		return ReplyStatus;
	}

	public void setIsForbidReply(boolean isForbidReply) {
		this.ReplyStatus = isForbidReply;
	}

	public String getBoardName() {
		return BoardName;
	}

	public void setBoardName(String boardName) {
		this.BoardName = boardName;
	}

	public String getCreatorID() {
		return CreatorID;
	}

	public void setCreatorID(String creatorID) {
		this.CreatorID = creatorID;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public void setCreatorName(String creatorName) {
		this.CreatorName = creatorName;
	}

	public int getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(int replyCount) {
		this.ReplyCount = replyCount;
	}

	public String getCreateTime() {
		// Returns the stored time after DateUtil.formateDate rather than the raw string, so
		// copying getCreateTime into setCreateTime stores the formatted result instead of the
		// original value.
		return DateUtil.formateDate(CreateTime);
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public boolean isNew() {
		// True only when IsNew is exactly 1; 0 or any other stored value reads as an old post.
		return IsNew == 1;
	}

	public void setNew(boolean aNew) {
		// Writes 1 or 0 so that isNew reads back exactly what was set.
		IsNew = aNew ? 1 : 0;
	}

    /**
     * IsElite is exposed as its raw int, with no boolean conversion, unlike IsNew.
     */
    public int getIsElite() {
        return IsElite;
    }

    public void setIsElite(int isElite) {
        IsElite = isElite;
    }
}
