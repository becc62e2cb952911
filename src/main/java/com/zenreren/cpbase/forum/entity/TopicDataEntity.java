/*
 * Serializable pairing of a topic ID with its parsed display content, both null until set.
 */
package com.zenreren.cpbase.forum.entity;

import com.zenreren.cpbase.utils.ParseUtil;

import java.io.Serializable;

public class TopicDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String topicID = null;
    public ParseUtil.ViewDataEntity entity = null;
}
