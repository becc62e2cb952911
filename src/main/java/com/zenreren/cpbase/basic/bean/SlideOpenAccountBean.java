/*
 * Holder for a bind or unbind JSON response: an error string and a nested DataBean whose result is
 * text such as "true", not a boolean.
 */
package com.zenreren.cpbase.basic.bean;

/**
 * OpenBind / UnBindOpen 的应答：{"error":0,"data":{"result":"true"}}
 */
public class SlideOpenAccountBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
