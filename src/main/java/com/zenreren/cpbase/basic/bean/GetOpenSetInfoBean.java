/*
 * Holder for a JSON response with error kept as a String and data as an untyped Object, read
 * through plain getters and setters.
 */
package com.zenreren.cpbase.basic.bean;

/**
 * Login.ashx GetOpenSetInfo 的应答：{"error":0,"data":...}
 */
public class GetOpenSetInfoBean {

    private String error;
    private Object data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
