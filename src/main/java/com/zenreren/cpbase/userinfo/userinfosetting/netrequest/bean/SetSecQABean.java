/*
 * Reply to saving a security question and answer: a numeric error code and a map of string values,
 * where a new id, if the server assigns one, sits beside the result.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean;

import java.util.Map;

/**
 * PersonalMgr SetSecQA 的应答：{error, data:{result, newid}}
 */
public class SetSecQABean {

    private int error;
    private Map<String, String> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
