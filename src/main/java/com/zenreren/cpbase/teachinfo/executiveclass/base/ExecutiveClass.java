/*
 * Holds the action names ExecutiveLoader sends as the method value, which selects what the shared
 * endpoint does.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.base;

public class ExecutiveClass {
    public final static String Method_GetClassList = "getmyclass";
    public final static String Method_GetClassMember = "getstudent";
    public final static String Method_CancelMonitor = "cancelmonitor";
    public final static String Method_SetMonitor = "setmonitor";

}
