/*
 * Holds one topic from the user's own published or collected lists, persisted by the xUtils
 * database layer through @Id and @Column. Unlike the main-topic record, it carries a collect count
 * and no board id. The hot and forbid-reply flags each use two accessor pairs on one field. The
 * new flag is an int exposed as a boolean, and creation time is formatted by DateUtil only when
 * read.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class Rtn_PublishTopic
{
    /**
     * Key for the local table; no constructor assigns it, so objects built in code keep 0.
     */
    @Id
    private int id;
    //话题id
    @Column
    private String TopicID=null;

    //话题类型
    @Column
    private int TopicType=0;

    //话题标题
    @Column
    private String TopicTitle=null;

    //是否为热门话题 热门,非热门
    @Column
    private boolean IsHot=false;

    //回复状态 非禁止,禁止
    @Column
    private boolean ReplyStatus=false;

    /**
     * Creator id and name are not constructor parameters here, so they stay null until their
     * setters run.
     */
    @Column
    private String CreatorID;

    @Column
    private String CreatorName;

    //话题版块名称
    @Column
    private String BoardName=null;

    //收藏数
    @Column
    private int CollectCount=0;

    //回复数
    @Column
    private int ReplyCount=0;

    //发表时间
    @Column
    private String CreateTime=null;

    @Column
    private String CreatorHeadPath;

    @Column
    private String  ReplyTime;
    /**
     * View count kept as a string; callers must parse it before comparing or summing.
     */
    @Column
    private String  ScanCount;

    /**
     * Int backing for the new flag; isNew tests for exactly 1, and setNew writes only 1 or 0.
     */
    @Column
    private int IsNew;
    @Column
    private int IsElite;
    @Column
    private String ContentImg;
    /**
     * Plain boolean that no constructor touches; it changes only through setSolved.
     */
    private boolean IsSolved;
    /**
     * All fields keep their defaults, so the setters must fill the object.
     */
    public Rtn_PublishTopic(){

    }

    public boolean isSolved() {
        return IsSolved;
    }

    public void setSolved(boolean solved) {
        IsSolved = solved;
    }

    /**
     * 初始化
     */
    public Rtn_PublishTopic(String topicID,
                         int topicType,
                            String topicTitle,
                            boolean isHot,
                            boolean isForbidReply,
                            String boardName,
                            int collectCount,
                            int replyCount,
                            String createTime){
        // The isForbidReply argument is stored in ReplyStatus, which both forbid accessor pairs
        // read; creator fields, head path, reply time, scan count, new, elite, image and solved
        // remain at their defaults.
        this.TopicID = topicID;
        this.TopicType = topicType;
        this.TopicTitle = topicTitle;
        this.IsHot = isHot;
        this.ReplyStatus = isForbidReply;
        this.BoardName = boardName;
        this.CollectCount = collectCount;
        this.ReplyCount = replyCount;
        this.CreateTime = createTime;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public int getTopicType() {
        return TopicType;
    }

    public void setTopicType(int topicType) {
        TopicType = topicType;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    /**
     * Alias of isHot over the same IsHot field; setIsHot and setHot are interchangeable.
     */
    public boolean isIsHot() {
        return IsHot;
    }

    public void setIsHot(boolean isHot) {
        IsHot = isHot;
    }

    public boolean isIsForbidReply() {
        return ReplyStatus;
    }

    public void setIsForbidReply(boolean isForbidReply) {
        ReplyStatus = isForbidReply;
    }

    public String getBoardName() {
        return BoardName;
    }

    public void setBoardName(String boardName) {
        BoardName = boardName;
    }

    public int getCollectCount() {
        return CollectCount;
    }

    public void setCollectCount(int collectCount) {
        CollectCount = collectCount;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    //获取时间并格式化
    public String getCreateTime() {
        // Formats on each read with DateUtil.formateDate, so the raw string given to setCreateTime
        // is never returned; feeding this result back into the setter replaces the raw value with
        // formatted text.
        return DateUtil.formateDate(CreateTime);
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public boolean isHot() {
        return IsHot;
    }

    public void setHot(boolean hot) {
        IsHot = hot;
    }

    public boolean isForbidReply() {
        return ReplyStatus;
    }

    public void setForbidReply(boolean forbidReply) {
        ReplyStatus = forbidReply;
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
        ReplyTime = lastReplyTime;
    }

    public String getScanCount() {
        return ScanCount;
    }

    public void setScanCount(String scanCount) {
        ScanCount = scanCount;
    }
    /**
     * Returns true only for IsNew == 1; for example, after setNew(false) IsNew is 0 and this
     * returns false.
     */
    public boolean isNew() {
        return IsNew==1;
    }

    public void setNew(boolean aNew) {
        IsNew = aNew?1:0;
    }

    public int getIsElite() {
        return IsElite;
    }

    public void setIsElite(int isElite) {
        IsElite = isElite;
    }

    public String getContentImg() {
        return ContentImg;
    }

    public void setContentImg(String contentImg) {
        ContentImg = contentImg;
    }
}
