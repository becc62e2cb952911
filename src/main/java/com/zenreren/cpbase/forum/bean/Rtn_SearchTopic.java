/*
 * Holds one topic from search results as a plain record without database annotations. Its single
 * constructor takes twelve values, including the new flag as a boolean converted to 1 or 0. Head
 * path, reply time, scan count, elite, image and solved come only through setters. The hot and
 * forbid-reply flags each have two accessor pairs over one field, and creation time is formatted
 * by DateUtil only when read.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;

//我的搜索话题
public class Rtn_SearchTopic
{
    //话题id
    private String TopicID=null;

    //话题类型
    private int TopicType=0;

    //话题标题
    private String TopicTitle=null;

    //是否为热门话题 热门,非热门
    private boolean IsHot=false;

    //回复状态 非禁止,禁止
    private boolean ReplyStatus=false;

    private String CreatorID=null;

    private String CreatorName=null;

    //话题版块id
    private String BoardID=null;

    //话题版块名称
    private String BoardName=null;

    //回复数
    private int ReplyCount=0;

    //发表时间
    private String CreateTime=null;

    /**
     * Left null by the constructor and set only with setCreatorHeadPath.
     */
    private String CreatorHeadPath;

    private String  ReplyTime;
    /**
     * View count held as text, so numeric use needs parsing by the caller.
     */
    private String  ScanCount;
    /**
     * Int backing for the new flag: isNew reads true only for 1, and both the constructor and
     * setNew write just 1 or 0.
     */
    private int IsNew;
    private int IsElite;
    private String ContentImg;
    private boolean IsSolved;

    /**
     * No no-argument constructor exists, so every instance is built from these twelve values;
     * isForbidReply is stored in ReplyStatus.
     */
    public Rtn_SearchTopic(String topicID,
                         int topicType,
                         String topicTitle,
                         boolean isHot,
                         boolean isForbidReply,
                         String creatorID,
                         String creatorName,
                         String boardID,
                         String boardName,
                         int replyCount,
                         String createTime,
                           boolean isNew){
        this.TopicID = topicID;
        this.TopicType = topicType;
        this.TopicTitle = topicTitle;
        this.IsHot = isHot;
        this.ReplyStatus = isForbidReply;
        this.CreatorID = creatorID;
        this.CreatorName = creatorName;
        this.BoardID = boardID;
        this.BoardName = boardName;
        this.ReplyCount = replyCount;
        this.CreateTime = createTime;
        // Converts the boolean to the int encoding that isNew expects, so true becomes 1 and false
        // becomes 0.
        this.IsNew = isNew?1:0;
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

    //回复时间
    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String lastReplyTime) {
        this.ReplyTime = lastReplyTime;
    }

    //浏览量
    public String getScanCount() {
        return ScanCount;
    }

    public void setScanCount(String scanCount) {
        ScanCount = scanCount;
    }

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
     * Same field as isHot, so either setter changes what both readers return.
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

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    //获取时间并格式化
    public String getCreateTime() {
        // Formats the stored raw string on every call, so repeated calls rerun
        // DateUtil.formateDate and the raw value is never exposed.
        return DateUtil.formateDate(CreateTime);
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getContentImg() {
        return ContentImg;
    }

    public void setContentImg(String contentImg) {
        ContentImg = contentImg;
    }
}
