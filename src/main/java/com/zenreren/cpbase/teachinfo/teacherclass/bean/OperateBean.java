/*
 * Read error first, then data.getResult(); data stays null when the reply lacks it, so check it
 * before calling through.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

/**
 * 教学班增删改、报名审核等操作的返回：{"error":"0","data":{"result":"0"}}。
 * 两个值都按字符串读，由调用方转换；result 0 表示成功。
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
