/*
 * Holds the parsed reply that lists the user's administrative classes. The outer object carries an
 * integer error code and a data wrapper. That wrapper holds a single list with one entry per
 * class. Nothing here sets a value, so each getter returns what the object was built with, and a
 * missing key leaves a String or List null and error at 0.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.bean;

import java.util.List;

/**
 * Response of the "getmyclass" call:
 * {"error":0,"data":{"classList":[{"ClassId":"..","ClassName":"..","ClassMemberNum":"..","MonitorName":".."}]}}
 * Field names equal the JSON keys. Unlike the other beans here, error is read as an int.
 */
public class ExecutiveInitBean {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ClassListBean> classList;

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public static class ClassListBean {
            private String ClassId;
            private String ClassName;
            private String ClassMemberNum;
            private String MonitorName;

            public String getClassId() {
                return ClassId;
            }

            public String getClassName() {
                return ClassName;
            }

            /**
             * The member count arrives as text, so a caller must parse it before doing any
             * arithmetic with it.
             */
            public String getClassMemberNum() {
                return ClassMemberNum;
            }

            public String getMonitorName() {
                return MonitorName;
            }
        }
    }
}
