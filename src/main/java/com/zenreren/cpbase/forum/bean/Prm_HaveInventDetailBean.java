/*
 * Holds three strings with getters only; nothing in this class sets them.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 话题已邀请的对象：用户ID、姓名和头像路径
 */
public class Prm_HaveInventDetailBean {

    private String UserID;
    private String UserName;
    private String PhotoPath;

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }
}
