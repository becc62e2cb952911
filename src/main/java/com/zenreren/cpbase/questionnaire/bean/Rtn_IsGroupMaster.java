package com.zenreren.cpbase.questionnaire.bean;

/**
 * Reply of GroupInfo.ashx GetCreateFriendGroupCount: how many friend groups the user has
 * created; above 0 makes the user a group master.
 */
public class Rtn_IsGroupMaster {

    private int Count;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
