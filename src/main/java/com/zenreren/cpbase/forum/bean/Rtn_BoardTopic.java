/*
 * Describes one topic in a board's topic list and also maps to a database row through xUtils
 * annotations: an @Id int key plus @Column fields for the topic's ID, type, title, flags, creator,
 * counts, times and image. Several flags are stored as ints but read as booleans by comparing with
 * 1. The creation time is returned through DateUtil.formateDate rather than as stored. Some
 * accessor names differ from the fields they touch, so search by field name when renaming.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 * 获取版块下属帖子列表
 */
public class Rtn_BoardTopic {
    @Id
    private int id;//数据库id自增长
    @Column
    private String TopicID = null;//主题ID
    @Column
    private int TopicType = 0;//主题类型：1、教学资源，2、普通帖子
    @Column
    private String TopicTitle = null;//标题
    /**
     * Stored as an int. isIsStick treats only 1 as true, so 0, 2 or any other value reads as not
     * stuck.
     */
    @Column
    private int IsStick;//是否置顶，1、是，0、否
    @Column
    private boolean ReplyStatus = false;//回复状态，true、禁止回复，false、未禁止回复
    @Column
    private String CreatorID = null;//创建者ID
    @Column
    private String CreatorName = null;//创建者姓名
    @Column
    private int ReplyCount = 0;//回复数
    /**
     * isIsHot returns IsElite == 1, while getIsElite and setIsElite expose the raw int.
     */
    @Column
    private int IsElite;//是否精华帖
    @Column
    private String CreateTime = null;//创建时间
    @Column
    private String CreatorPhotoPath;
    @Column
    private String ContentImg;
    @Column
    private String ReplyTime;
    /**
     * Kept as a String, unlike the int ReplyCount, so callers that compare or add view counts must
     * parse it first.
     */
    @Column
    private String ScanCount;
    /**
     * setNew stores this as 0 or 1, and isNew is true only for 1.
     */
    @Column
    private int IsNew;
    private boolean IsSolved;

    public boolean isSolved() {
        return IsSolved;
    }

    public void setSolved(boolean solved) {
        IsSolved = solved;
    }

    /**
     * isForbidReply/setForbidReply and isIsForbidReply/setIsForbidReply are two pairs over the
     * same ReplyStatus field, so each pair sees the other's writes.
     */
    public boolean isForbidReply() {
        return ReplyStatus;
    }

    public void setForbidReply(boolean forbidReply) {
        this.ReplyStatus = forbidReply;
    }

    public String getCreatorHeadPath() {
        return CreatorPhotoPath;
    }

    public void setCreatorHeadPath(String creatorHeadPath) {
        this.CreatorPhotoPath = creatorHeadPath;
    }

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String lastReplyTime) {
        this.ReplyTime = lastReplyTime;
    }

    public String getScanCount() {
        return ScanCount;
    }

    public void setScanCount(String scanCount) {
        this.ScanCount = scanCount;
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

    public boolean isIsStick() {
        return IsStick == 1;
    }

    public boolean isIsHot() {
        return IsElite == 1;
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

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        this.ReplyCount = replyCount;
    }

    /**
     * Returns the stored string passed through DateUtil.formateDate, so the result can differ from
     * what setCreateTime stored.
     */
    public String getCreateTime() {
        return DateUtil.formateDate(CreateTime);
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public boolean isNew() {
        return IsNew == 1;
    }

    public void setNew(boolean aNew) {
        IsNew = aNew ? 1 : 0;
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
