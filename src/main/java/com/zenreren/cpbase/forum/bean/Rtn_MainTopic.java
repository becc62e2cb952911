/*
 * Represents one entry of a topic list: IDs, title, board, creator, counts, times, content and
 * flags. It carries xUtils @Id and @Column annotations but no @Table annotation, and IsSolved and
 * IsElite have no @Column. The hot and forbid-reply booleans have duplicate accessor pairs, and
 * the new flag is an int shown as a boolean. The creation time is formatted through
 * DateUtil.formateDate when read, while toString prints the raw fields.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 * 主题列表信息类
 */
public class Rtn_MainTopic {
    /**
     * Local row key; no accessor or constructor here sets it, and toString prints it first.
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
     * 创建者ID
     */
    @Column
    private String CreatorID = null;
    /**
     * 创建者名称
     */
    @Column
    private String CreatorName = null;
    /**
     * 所属版块ID
     */
    @Column
    private String BoardID = null;
    /**
     * 所属版块名称
     */
    @Column
    private String BoardName = null;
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
     * 头像路径
     */
    @Column
    private String CreatorPhotoPath;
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
     * 是否已解决
     */
    private boolean IsSolved;
    /**
     * 主帖内容
     */
    @Column
    private String TopicContent;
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
    private int IsElite;

    public Rtn_MainTopic() {
    }

    /**
     * Leaves the head path, reply time, scan count, IsSolved, content, image, IsNew and IsElite at
     * their defaults, so these must be set with setters afterwards.
     */
    public Rtn_MainTopic(String TopicID, int TopicType, String TopicTitle,
                         boolean IsHot, boolean IsForbidReply, String CreatorID,
                         String CreatorName, String BoardID, String BoardName,
                         int ReplyCount, String CreateTime) {
        // The parameters share the field names, so the this. prefix is what makes each line write
        // the field; without it each line would assign the parameter to itself and the field would
        // stay null or 0.
        this.TopicID = TopicID;
        this.TopicType = TopicType;
        this.TopicTitle = TopicTitle;
        this.IsHot = IsHot;
        // The IsForbidReply argument is stored in ReplyStatus, where true means replies are
        // forbidden.
        this.ReplyStatus = IsForbidReply;
        this.CreatorID = CreatorID;
        this.CreatorName = CreatorName;
        this.BoardID = BoardID;
        this.BoardName = BoardName;
        this.ReplyCount = ReplyCount;
        this.CreateTime = CreateTime;
    }

    /**
     * IsElite stays a raw int, unlike IsNew, which is turned into a boolean.
     */
    public int getIsElite() {
        return IsElite;
    }

    public void setIsElite(int isElite) {
        IsElite = isElite;
    }

    public boolean isSolved() {
        return IsSolved;
    }

    public void setSolved(boolean solved) {
        IsSolved = solved;
    }

    public String getTopicContent() {
        return TopicContent;
    }

    public void setTopicContent(String topicContent) {
        TopicContent = topicContent;
    }

    public boolean isHot() {
        return IsHot;
    }

    public void setHot(boolean hot) {
        IsHot = hot;
    }

    /**
     * Reads the same ReplyStatus field as isIsForbidReply, so both accessor pairs are
     * interchangeable.
     */
    public boolean isForbidReply() {
        return ReplyStatus;
    }

    public void setForbidReply(boolean forbidReply) {
        ReplyStatus = forbidReply;
    }

    /**
     * The head path is held in CreatorPhotoPath, so code looking for a CreatorHeadPath field in
     * this class will not find one.
     */
    public String getCreatorHeadPath() {
        return CreatorPhotoPath;
    }

    public void setCreatorHeadPath(String creatorHeadPath) {
        CreatorPhotoPath = creatorHeadPath;
    }

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String lastReplyTime) {
        this.ReplyTime = lastReplyTime;
    }

    /**
     * The view count is a String, so parse it before doing arithmetic.
     */
    public String getScanCount() {
        return ScanCount;
    }

    public void setScanCount(String scanCount) {
        ScanCount = scanCount;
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
     * Alias of isHot over the same IsHot field.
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

    public String getBoardID() {
        return BoardID;
    }

    public void setBoardID(String boardID) {
        this.BoardID = boardID;
    }

    public String getBoardName() {
        return BoardName;
    }

    public void setBoardName(String boardName) {
        this.BoardName = boardName;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        this.ReplyCount = replyCount;
    }

    public String getCreateTime() {
        // Returns DateUtil.formateDate applied to the stored string, not the raw value that
        // setCreateTime wrote and toString prints.
        return DateUtil.formateDate(CreateTime);
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public boolean isNew() {
        // True only for exactly 1; 0 or any other value reads as an old post.
        return IsNew == 1;
    }

    public void setNew(boolean aNew) {
        // Writes 1 or 0 so that isNew reads back what was set.
        IsNew = aNew ? 1 : 0;
    }

    public String getContentImg() {
        return ContentImg;
    }

    public void setContentImg(String contentImg) {
        ContentImg = contentImg;
    }

    @Override
    public String toString() {
        // Builds a debug string from the raw fields: CreateTime is unformatted, and IsSolved,
        // ContentImg, IsNew and IsElite are not included.
        final StringBuilder sb = new StringBuilder("Rtn_MainTopic{");
        sb.append("id=").append(id);
        // String fields are wrapped in single quotes, and a null field prints as the text null
        // inside them, e.g. TopicID='null'.
        sb.append(", TopicID='").append(TopicID).append('\'');
        sb.append(", TopicType=").append(TopicType);
        sb.append(", TopicTitle='").append(TopicTitle).append('\'');
        sb.append(", IsHot=").append(IsHot);
        sb.append(", ReplyStatus=").append(ReplyStatus);
        sb.append(", CreatorID='").append(CreatorID).append('\'');
        sb.append(", CreatorName='").append(CreatorName).append('\'');
        sb.append(", BoardID='").append(BoardID).append('\'');
        sb.append(", BoardName='").append(BoardName).append('\'');
        sb.append(", ReplyCount=").append(ReplyCount);
        sb.append(", CreateTime='").append(CreateTime).append('\'');
        sb.append(", CreatorPhotoPath='").append(CreatorPhotoPath).append('\'');
        sb.append(", ReplyTime='").append(ReplyTime).append('\'');
        sb.append(", ScanCount='").append(ScanCount).append('\'');
        sb.append(", TopicContent='").append(TopicContent).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
