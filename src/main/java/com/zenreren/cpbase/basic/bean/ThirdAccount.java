/*
 * Plain holder for one linked third-party account. Only the type is set by the constructor, so
 * OpenID, NickName and PhotoPath stay null until their setters run.
 */
package com.zenreren.cpbase.basic.bean;

/**
 * 绑定的第三方账号：AccountType 1 QQ、2 微博、3 人人、4 微信
 */
public class ThirdAccount {

    private int AccountType;
    private String OpenID;
    private String NickName;
    private String PhotoPath;

    public ThirdAccount(int accountType) {
        this.AccountType = accountType;
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }
}
