/*
 * Reply for loading the user's profile: a numeric error code and a Person as data, with Person
 * written out by its full package name in the field, the getter and the setter.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean;

/**
 * PersonalMgr GetUserInfo 的应答：{error, data: 用户信息}
 */
public class UserInfoBean {

    private int error;
    private com.zenreren.cpbase.userinfo.userinfosetting.bean.Person data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public com.zenreren.cpbase.userinfo.userinfosetting.bean.Person getData() {
        return data;
    }

    public void setData(com.zenreren.cpbase.userinfo.userinfosetting.bean.Person data) {
        this.data = data;
    }
}
