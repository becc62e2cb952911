/*
 * Serializable holder that pairs one topic ID with lists of attachment URLs, sizes and names;
 * every field is null until filled.
 */
package com.zenreren.cpbase.forum.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AttachDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String topicID = null;
    public ArrayList<String> urlList = null;
    public ArrayList<String> sizeList = null;
    public ArrayList<String> nameList = null;
}
