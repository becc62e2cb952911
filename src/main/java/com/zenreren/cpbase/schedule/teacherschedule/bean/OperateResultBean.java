/*
 * Two-level result model: error at the top and result inside data. data is null until filled, so
 * it must be checked before getResult is called.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

/**
 * 调课操作的返回：{"error":..,"data":{"result":..}}，两者都按字符串读，由调用方转成数字。
 */
public class OperateResultBean {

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
