/*
 * Generic reply holder whose public Result field takes whatever type T the caller names.
 */
package com.mellevia.stu.notetool.network.response;

public class ApiResponse<T> {

    public String Reason;
    public T Result;
    public String ErrorCode;
}
