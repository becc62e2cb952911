/*
 * Reply holder with public fields whose Result is an int, which reads 0 if never assigned.
 */
package com.mellevia.stu.notetool.network.response;

public class DeleteMessageResponse {

    public String Reason;
    public int Result;
    public String ErrorCode;
}
