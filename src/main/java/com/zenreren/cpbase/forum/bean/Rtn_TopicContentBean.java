/*
 * Holds one topic's full detail: creator, board, content, attachment, counts and status flags. It
 * is Serializable and carries xUtils annotations so it can be kept as a database row keyed by id.
 * Most accessors pass values straight through, but several reach fields under different names. A
 * few also translate values: the create time is formatted on read, the active level gains a
 * suffix, the reply status is inverted on write, and the stick status becomes a boolean.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Rtn_TopicContentBean implements Serializable {
    /**
     * Explicit serialization version, kept fixed so Java still treats older serialized forms as
     * this class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Has no getter or setter in this class, so only the annotation-driven database mapping reads
     * or writes it.
     */
    @Id
    private int id;
	// 数据库主键id
	@Column
	private int TenTime = 1;
	@Column
	private String CreatorID =null;
	@Column
	private String CreatorName =null;
	@Column
	private String CreatorPhotoPath=null;
	@Column
	private String TopicID=null;
	@Column
	private String TopicTitle=null;
	@Column
	private int TopicType=0;
	@Column
	private String CreateTime=null;
	@Column
	private int ReplyCount=0;
	@Column
	private String TopicContent=null;
	@Column
	private String AttachmentUrl=null;
	@Column
	private String AttachmentName=null;
	@Column
	private String AttachmentSize=null;
	@Column
	private int CountCollect=0;
	@Column
	private int ReplyStatus=0;
	@Column
	private int StickStatus=0;
	@Column
	private int IsCollect=0;
	@Column
	private int IsProsecute;
	@Column
	private int IsNew;
	@Column
	private int IsElite;
	@Column
	private int IsInvite;
	@Column
	private String BoardID;
	@Column
	private String BoardName;
	@Column
	private int IsUserForbid;
	@Column
	private int ActiveLevel;   // 活跃等级
	@Column
	private int CreateTopicCount;//发布话题数
	@Column
	private int InviteCount;//邀请数量

	public int getTenTime() {
		return TenTime;
	}

	public void setTenTime(int tenTime) {
		TenTime = tenTime;
	}

	/**
	 * The accessor name differs from the field: invitation count reads and writes InviteCount.
	 */
	public int getInvitationCount() {
		return InviteCount;
	}

	public void setInvitationCount(int invitationCount) {
		InviteCount = invitationCount;
	}

	/**
	 * Returns the level as text with a 级 suffix, e.g. an ActiveLevel of 3 gives "3级", while the
	 * setter takes a plain int, so get and set types differ.
	 */
	public String getLiveness() {
		return ActiveLevel+"级";
	}

	public void setLiveness(int liveness) {
		ActiveLevel = liveness;
	}

	public String getTopicTitle() {
		return TopicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		TopicTitle = topicTitle;
	}

	@Column
	private int ReplyTopicCount;     //回答话题数
	@Column
	private int IsUserBlackList;  //检查黑名单标识
	@Column
	private boolean IsSolved;
	@Column
	private String ModeratorID;

	
		/**
		 * Despite the is prefix, this returns the raw int flag, not a boolean.
		 */
		public int isIsUserBlackList() {
		return IsUserBlackList;
	}

	public void setIsUserBlackList(int isUserBlackList) {
		IsUserBlackList = isUserBlackList;
	}

	/**
	 * Exposes the IsSolved field under the name HaveBestAnswer; both names refer to the same
	 * boolean.
	 */
	public boolean isHaveBestAnswer() {
		return IsSolved;
	}

	public void setHaveBestAnswer(boolean haveBestAnswer) {
		IsSolved = haveBestAnswer;
	}

	/**
	 * The board creator ID is stored in and read from the ModeratorID field.
	 */
	public String getBoardCreatorID() {
		return ModeratorID;
	}

	public void setBoardCreatorID(String boardCreatorID) {
		ModeratorID = boardCreatorID;
	}

	/**
	 * Returns the raw IsProsecute int; the accessor name adds a trailing d that the field lacks.
	 */
	public int isIsProsecuted() {
		return IsProsecute;
	}

	public void setIsProsecuted(int isProsecuted) {
		IsProsecute = isProsecuted;
	}

	

	@Column
	private String SchoolID;
	
	/**
	 * SchoolID is exposed under the name board school ID.
	 */
	public String getBoardSchoolID() {
		return SchoolID;
	}

	public void setBoardSchoolID(String boardSchoolID) {
		SchoolID = boardSchoolID;
	}

	public String getCreatorID() {
		return CreatorID;
	}

	public void setCreatorID(String creatorID) {
		CreatorID = creatorID;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}

	public String getCreatorPhotoPath() {
		return CreatorPhotoPath;
	}

	public void setCreatorPhotoPath(String creatorPhotoPath) {
		CreatorPhotoPath = creatorPhotoPath;
	}

	public int getCreateTopicCount() {
		return CreateTopicCount;
	}

	public void setCreateTopicCount(int createTopicCount) {
		CreateTopicCount = createTopicCount;
	}

	public int getReplyTopicCount() {
		return ReplyTopicCount;
	}

	public void setReplyTopicCount(int replyTopicCount) {
		ReplyTopicCount = replyTopicCount;
	}

	public int getTopicType() {
		return TopicType;
	}

	public void setTopicType(int topicType) {
		TopicType = topicType;
	}

	public String getTopicContent() {
		return TopicContent;
	}

	public void setTopicContent(String topicContent) {
		TopicContent = topicContent;
	}

	/**
	 * Attachment URL and size accessors use shortened names for AttachmentUrl and AttachmentSize;
	 * the attachment name accessors match their field.
	 */
	public String getAttachUrl() {
		return AttachmentUrl;
	}

	public void setAttachUrl(String attachUrl) {
		AttachmentUrl = attachUrl;
	}

	public String getAttachmentName() {
		return AttachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		AttachmentName = attachmentName;
	}

	public String getAttachSize() {
		return AttachmentSize;
	}

	public void setAttachSize(String attachSize) {
		AttachmentSize = attachSize;
	}

	/**
	 * Formats on every read via DateUtil.formateDate, so the returned text can differ from what
	 * setCreateTime stored.
	 */
	public String getCreateTime() {
		return DateUtil.formateDate(CreateTime);
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(int replyCount) {
		ReplyCount = replyCount;
	}

	/**
	 * Reads and writes CountCollect under the name collect count.
	 */
	public int getCollectCount() {
		return CountCollect;
	}

	public void setCollectCount(int collectCount) {
		CountCollect = collectCount;
	}

	/**
	 * The getter does not undo the inversion its setter applies: setIsForbidReply(1) followed by
	 * isIsForbidReply() yields 0, and setIsForbidReply(0) yields 1.
	 */
	public int isIsForbidReply() {
		return ReplyStatus;
	}

	// 传入值与存储的回复状态相反：1 存为 0，其余存为 1
	public void setIsForbidReply(int isForbidReply) {
		ReplyStatus = isForbidReply==1?0:1;
	}

	/**
	 * Only a StickStatus of exactly 1 reads as true; any other int, including the default 0, reads
	 * as false.
	 */
	public boolean isIsStick() {
		return StickStatus==1?true:false;
	}

	public void setIsStick(boolean isStick) {
		StickStatus = isStick?1:0;
	}

	/**
	 * Returns an int flag despite the is prefix, like the other isIs getters in this class.
	 */
	public int isIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(int isCollect) {
		IsCollect = isCollect;
	}

	public String getTopicID() {
		return TopicID;
	}

	public void setTopicID(String topicID) {
		TopicID = topicID;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		IsNew = isNew;
	}

	public int getIsElite() {
		return IsElite;
	}

	public void setIsElite(int isElite) {
		IsElite = isElite;
	}

	public int getIsInvite() {
		return IsInvite;
	}

	public void setIsInvite(int isInvite) {
		IsInvite = isInvite;
	}

	public String getBoardID() {
		return BoardID;
	}

	public void setBoardID(String boardID) {
		BoardID = boardID;
	}

	public String getBoardName() {
		return BoardName;
	}

	public void setBoardName(String boardName) {
		BoardName = boardName;
	}

	public int getIsUserForbid() {
		return IsUserForbid;
	}

	public void setIsUserForbid(int isUserForbid) {
		IsUserForbid = isUserForbid;
	}
}
