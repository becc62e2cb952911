/*
 * Same shape as the subject reply, but its Result list holds MySystemBean items and is null until
 * assigned.
 */
package com.mellevia.stu.notetool.network.response;

import com.mellevia.stu.notetool.model.MySystemBean;

import java.util.List;

public class MySystemInfro {

    public String Reason;
    public String ErrorCode;
    public List<MySystemBean> Result;
}
