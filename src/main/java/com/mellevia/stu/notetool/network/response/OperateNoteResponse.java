/*
 * Reply holder like the others in this package, except that Result is a String.
 */
package com.mellevia.stu.notetool.network.response;

public class OperateNoteResponse {

    public String Reason;
    public String Result;
    public String ErrorCode;
}
