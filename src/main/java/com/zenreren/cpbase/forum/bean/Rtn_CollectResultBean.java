/*
 * Holds a collect reply: the error code, a list of data entries each with its own result, and a
 * separate top-level result field. All three have getters but no setters.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

/**
 * 收藏/取消收藏话题的返回结果：{"error":0,"data":[{"result":1}]}
 */
public class Rtn_CollectResultBean {

    private int error;
    private int result;
    private ArrayList<Data> data;

    public int getError() {
        return error;
    }

    public int getResult() {
        return result;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private int result;

        public int getResult() {
            return result;
        }
    }
}
