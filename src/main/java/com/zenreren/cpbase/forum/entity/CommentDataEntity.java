/*
 * Serializable record of one comment: its ID, the comment and creator it answers, its creation
 * time, its display content as a ParseUtil.ViewDataEntity, and its delete and block flags.
 */
package com.zenreren.cpbase.forum.entity;

import com.zenreren.cpbase.utils.ParseUtil;

import java.io.Serializable;

public class CommentDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String commentID = null;
    public String preCommentID = null;
    public String creatorID = null;
    public String creatorName = null;
    public String preCreatorID = null;
    public String preCreatorName = null;
    public String createTime = null;
    public boolean isCanDelete = false;
    public ParseUtil.ViewDataEntity entity = null;
    public String replyCreatorName = null;
    public boolean IsBlock = false;
}
