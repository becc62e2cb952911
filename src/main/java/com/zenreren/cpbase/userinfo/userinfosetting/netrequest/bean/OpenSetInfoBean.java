/*
 * Reply bean with a numeric error code and an untyped data field, so callers must cast or convert
 * data themselves before using it.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean;

/**
 * Login.ashx GetOpenSetInfo 的应答：{error, data}
 */
public class OpenSetInfoBean {

    private int error;
    private Object data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
