package com.zenreren.realtime.resshare.bean;

import java.util.ArrayList;

/**
 * The reply of the group disk's GET operations: {error, data:[{result}]}; result "1" is success,
 * error 3 an expired token.
 */
public class ResultBean {

    private String error;

    private ArrayList<Result> data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ArrayList<Result> getData() {
        return data;
    }

    public void setData(ArrayList<Result> data) {
        this.data = data;
    }

    public static class Result {

        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
