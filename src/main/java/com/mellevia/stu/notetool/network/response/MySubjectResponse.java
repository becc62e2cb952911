/*
 * Reply holder whose Result is a list of MySubjectBean items; the list stays null, not empty,
 * until assigned.
 */
package com.mellevia.stu.notetool.network.response;

import com.mellevia.stu.notetool.model.MySubjectBean;

import java.util.List;

public class MySubjectResponse {

    public String Reason;
    public String ErrorCode;
    public List<MySubjectBean> Result;
}
