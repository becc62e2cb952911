/*
 * Serializable record of one reply in a topic: the author, the time, the praise and comment
 * counts, the display content, and flags for best answer, deletion, praise, shielding and
 * reporting.
 */
package com.zenreren.cpbase.forum.entity;

import com.zenreren.cpbase.utils.ParseUtil;

import java.io.Serializable;

public class ReplyDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String replyID = null;
    public int replyFloor = 0;
    public String creatorID = null;
    public String creatorName = null;
    public String creatorPhotoPath = null;
    public String createTime = null;
    public int praiseCount = 0;
    public int commentCount = 0;
    public boolean isBestAnswer = false;
    public boolean isCanDelete = false;
    public boolean isPraised = false;
    public boolean isShield = false; //是否被屏蔽
    public ParseUtil.ViewDataEntity entity = null;

    /*是否已经申诉*/
    public boolean IsProsecuted = false;
    /*是否可以申诉*/
    public boolean CanReport = false;
    /**
     * Unlike the fields above, these two have no initializer and start at Java defaults: null and
     * 0.
     */
    public String Liveness;
    public int IsUserForbid;

}
