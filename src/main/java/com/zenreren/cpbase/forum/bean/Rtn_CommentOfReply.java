/*
 * Represents one comment under a reply, with links to the comment and person it answers, its text
 * and time, and display extras such as photo paths and a floor label. Values come in through the
 * constructor and setters and go out through getters; only the creation time is transformed on the
 * way out.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;

public class Rtn_CommentOfReply {

    private String CommentID = null;//评论ID
    private String ParentCommentID = null;//评论的父ID，一级评论parentID为0
    private String CreatorID = null;//创建者ID
    private String CreatorName = null;//创建者姓名
    private String ParentID = null;//父级主体的id，如果为一级评论，parentID为回复ID
    private String ParentName = null;//父级主体的姓名，一级评论同创建者姓名，二级以上是被评论的那条评论的创建者姓名
    private String CommentContent = null;//评论内容
    private String CreateTime = null;//创建时间
    /**
     * The two photo paths and CommentFloor are not constructor arguments, so they stay null until
     * their setters run. CommentFloor is kept as a String, not a number.
     */
    private String ParentPhotoPath;
    private String CommentFloor;
    private String CreatorPhotoPath;

    /**
     * The parameter names differ from the fields: preCommentID goes to ParentCommentID,
     * preCommentorID to ParentID and preCommentorName to ParentName. Following the field notes, a
     * first-level comment would pass "0", the reply's ID and the creator's own name for these
     * three.
     */
    public Rtn_CommentOfReply(String commentID, String preCommentID,
                              String creatorID, String creatorName, String preCommentorID,
                              String preCommentorName, String commentContent, String createTime) {
        this.CommentID = commentID;
        this.ParentCommentID = preCommentID;
        this.CreatorID = creatorID;
        this.CreatorName = creatorName;
        this.ParentID = preCommentorID;
        this.ParentName = preCommentorName;
        this.CommentContent = commentContent;
        this.CreateTime = createTime;

    }

    public String getParentPhotoPath() {
        return ParentPhotoPath;
    }

    public void setParentPhotoPath(String parentPhotoPath) {
        ParentPhotoPath = parentPhotoPath;
    }

    public String getCommentFloor() {
        return CommentFloor;
    }

    public void setCommentFloor(String commentFloor) {
        CommentFloor = commentFloor;
    }

    public String getCreatorPhotoPath() {
        return CreatorPhotoPath;
    }

    public void setCreatorPhotoPath(String creatorPhotoPath) {
        CreatorPhotoPath = creatorPhotoPath;
    }

    public String getCommentID() {
        return CommentID;
    }

    public void setCommentID(String commentID) {
        this.CommentID = commentID;
    }

    public String getPreCommentID() {
        return ParentCommentID;
    }

    public void setPreCommentID(String preCommentID) {
        this.ParentCommentID = preCommentID;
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

    /**
     * getPreCommentorID and getPreCommentorName read ParentID and ParentName. For a first-level
     * comment these hold the reply ID and the creator's own name, not another commenter's.
     */
    public String getPreCommentorID() {
        return ParentID;
    }

    public void setPreCommentorID(String preCommentorID) {
        this.ParentID = preCommentorID;
    }

    public String getPreCommentorName() {
        return ParentName;
    }

    public void setPreCommentorName(String preCommentorName) {
        this.ParentName = preCommentorName;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        this.CommentContent = commentContent;
    }

    /**
     * Returns DateUtil.formateDate applied to the stored string, rather than exactly what
     * setCreateTime stored.
     */
    public String getCreateTime() {
        return DateUtil.formateDate(CreateTime);
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

}
