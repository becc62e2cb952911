/*
 * Serializable row of a forum list, tagged by itemType and holding whichever topic, attachment,
 * reply or comment entity that row shows.
 */
package com.zenreren.cpbase.forum.entity;

import java.io.Serializable;

public class ItemDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public int itemType = 0;
    public TopicDataEntity topicEntity = null;
    public AttachDataEntity attachEntity = null;
    public ReplyDataEntity replyEntity = null;
    public CommentDataEntity commentEntity = null;
    public boolean isInitReplierFgColor = false; //是否已经初始化楼层颜色
    public int moreNumber = 0; //更多条数
}
