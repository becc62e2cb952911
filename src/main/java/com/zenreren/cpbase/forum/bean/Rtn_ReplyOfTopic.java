/*
 * Holds one reply to a topic, with display helpers over raw fields. Creation time is formatted by
 * DateUtil on read, the activity level gets a level suffix, and several int flags are exposed as
 * booleans. The flag readers differ: isIsBlock treats any nonzero value as true, while isIsPraised
 * and isIsProsecuted need exactly 1. No constructor is declared, so fields start at their defaults
 * and are filled by setters.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;

//话题回复-----------------------------------------------------
public class Rtn_ReplyOfTopic
{
    //回复id
    private String ReplyID=null;

    //回复内容
    private String ReplyContent=null;

    //回复者id
    private String CreatorID=null;

    //回复者姓名
    private String CreatorName=null;

    //回复者图像路径
    private String CreatorPhotoPath=null;

    //回复时间
    private String CreateTime=null;

    //点赞数
    private int PraiseCount=0;

    //楼层数
    private int ReplyFloor=0;

    //是否被屏蔽
    private int IsBlock;

    //是否点了赞
    private int IsPraise;

    /**
     * Raw activity level, read and written only through getLiveness and setLiveness rather than
     * accessors named after it.
     */
    private String ActiveLevel;

    private int IsBestAnswer;

    public String getLiveness() {
        // Appends the character 级 to the stored level, so "3" becomes "3级"; a null level yields
        // "null级" through string concatenation.
        return ActiveLevel+"级";
    }

    public void setLiveness(String liveness) {
        this.ActiveLevel = liveness;
    }

    public int getIsBestAnswer() {
        return IsBestAnswer;
    }

    public void setIsBestAnswer(int isBestAnswer) {
        IsBestAnswer = isBestAnswer;
    }

    public boolean isIsProsecuted() {
        return IsProsecute==1;
    }

    public void setIsProsecuted(boolean isProsecuted) {
        IsProsecute = isProsecuted?1:0;
    }

    private int IsProsecute;




    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        ReplyID = replyID;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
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

    /**
     * Reads CreatorPhotoPath despite the shorter accessor name.
     */
    public String getPhotoPath() {
        return CreatorPhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        CreatorPhotoPath = photoPath;
    }

    public String getCreateTime() {
        return DateUtil.formateDate(CreateTime);
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        PraiseCount = praiseCount;
    }

    public int getReplyFloor() {
        return ReplyFloor;
    }

    public void setReplyFloor(int replyFloor) {
        ReplyFloor = replyFloor;
    }

    /**
     * Any nonzero IsBlock counts as blocked; for example, 2 gives true here while getIsBlock
     * returns the raw 2.
     */
    public boolean isIsBlock() {
        return IsBlock!=0;
    }

    public int getIsBlock() {
        return IsBlock;
    }

    public void setIsBlock(boolean isBlock) {
        IsBlock = isBlock?1:0;
    }

    /**
     * Only IsPraise == 1 counts as praised, so a stored 2 gives false.
     */
    public boolean isIsPraised() {
        return IsPraise==1;
    }

    public void setIsPraised(boolean isPraised) {
        IsPraise = isPraised?1:0;
    }

    private int IsUserForbid;

    public int getIsUserForbid() {
        return IsUserForbid;
    }

    public void setIsUserForbid(int isUserForbid) {
        IsUserForbid = isUserForbid;
    }
}
