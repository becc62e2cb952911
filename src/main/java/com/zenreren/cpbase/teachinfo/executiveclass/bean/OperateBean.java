package com.zenreren.cpbase.teachinfo.executiveclass.bean;

/**
 * Response of "setmonitor" and "cancelmonitor": {"error":"0","data":{"result":"1"}}.
 * Both values are read as text; result "1" means the change was made.
 */
public class OperateBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
