/*
 * Holds one forum topic row as a flat record that the xUtils database layer maps through its @Id
 * and @Column annotations, and that the eleven-argument constructor or the setters fill. The hot
 * and forbid-reply flags each have two accessor pairs over one field (isHot/isIsHot,
 * isForbidReply/isIsForbidReply), so writing through either pair changes what both read. Creation
 * time is stored raw and formatted by DateUtil only when read. The new flag is stored as an int
 * and exposed as a boolean, while the other getters return their fields unchanged.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class Rtn_MainTopic1
{
    /**
     * Primary key for the local table; neither constructor assigns it, so it stays 0 on objects
     * built in code.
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

    //发表者id
    @Column
    private String CreatorID=null;

    //发表者
    @Column
    private String CreatorName=null;

    //话题版块id
    @Column
    private String BoardID=null;

    //话题版块名称
    @Column
    private String BoardName=null;

    //回复数
    @Column
    private int ReplyCount=0;

    //发表时间
    @Column
    private String CreateTime=null;

    /**
     * Avatar path of the creator; neither constructor sets it, so it stays null until
     * setCreatorHeadPath is called.
     */
    @Column
    private String CreatorHeadPath;

    @Column
    private String  ReplyTime;
    /**
     * View count kept as text rather than a number, so callers must parse it before doing
     * arithmetic.
     */
    @Column
    private String  ScanCount;

    /**
     * Stored as an int so isNew can compare against 1; setNew only ever writes 1 or 0.
     */
    @Column
    private int IsNew;
    /**
     * Elite marker passed through as a raw int; nothing here narrows it to 0 or 1.
     */
    private int IsElite;
    @Column
    private String ContentImg;
    private boolean IsSolved;
    @Column
    private String TopicContent;

    /**
     * Leaves every field at its declared default (null strings, 0, false), so all data must come
     * through the setters.
     */
    public Rtn_MainTopic1(){

    }

    /**
     * 初始化
     */
    public Rtn_MainTopic1(String topicID,
                         int topicType,
                         String topicTitle,
                         boolean isHot,
                         boolean isForbidReply,
                         String creatorID,
                         String creatorName,
                         String boardID,
                         String boardName,
                         int replyCount,
                         String createTime){
        // The isForbidReply argument lands in ReplyStatus, the field that both forbid-reply
        // accessor pairs read; head path, reply time, scan count, new, elite, image, content and
        // solved are left unset.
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
    }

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

    /**
     * Second accessor over IsHot, returning the same value as isHot.
     */
    public boolean isIsHot()
    {
        return IsHot;
    }

    public void setIsHot(boolean isHot)
    {
        IsHot = isHot;
    }

    /**
     * Reads ReplyStatus, the same field as isForbidReply; the constructor fills it from its
     * isForbidReply argument.
     */
    public boolean isIsForbidReply()
    {
        return ReplyStatus;
    }

    public void setIsForbidReply(boolean isForbidReply)
    {
        ReplyStatus = isForbidReply;
    }

    public String getCreatorID()
    {
        return CreatorID;
    }

    public void setCreatorID(String creatorID)
    {
        CreatorID = creatorID;
    }

    public String getCreatorName()
    {
        return CreatorName;
    }

    public void setCreatorName(String creatorName)
    {
        CreatorName = creatorName;
    }

    public String getBoardID()
    {
        return BoardID;
    }

    public void setBoardID(String boardID)
    {
        BoardID = boardID;
    }

    public String getBoardName()
    {
        return BoardName;
    }

    public void setBoardName(String boardName)
    {
        BoardName = boardName;
    }

    public int getReplyCount()
    {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount)
    {
        ReplyCount = replyCount;
    }

    /**
     * Returns DateUtil.formateDate applied to the stored string on every call, not the stored
     * value itself; passing the result back to setCreateTime stores the formatted text in place of
     * the original.
     */
    public String getCreateTime()
    {
        return DateUtil.formateDate(CreateTime);
    }

    public void setCreateTime(String createTime)
    {
        CreateTime = createTime;
    }

    /**
     * True only when IsNew is exactly 1; a value such as 2 written from outside setNew reads as
     * false.
     */
    public boolean isNew() {
        return IsNew==1;
    }

    public void setNew(boolean aNew) {
        IsNew = aNew?1:0;
    }

    public String getContentImg() {
        return ContentImg;
    }

    public void setContentImg(String contentImg) {
        ContentImg = contentImg;
    }
}
