/*
 * Reply listing the system security questions: a numeric error code and a list in which each map
 * holds one question, keyed by field name, so the list order is the order received.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean;

import java.util.List;
import java.util.Map;

/**
 * PersonalMgr GetSysSecQue 的应答：{error, data:[{ID, Que}]}
 */
public class SecQueBean {

    private int error;
    private List<Map<String, String>> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<Map<String, String>> getData() {
        return data;
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
    }
}
