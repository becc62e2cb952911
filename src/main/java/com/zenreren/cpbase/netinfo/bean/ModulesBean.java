/*
 * Describes one module by name and sysID with a list of per-user-type entries, each holding a log
 * count and an average time span exactly as the caller set them. No field is derived from another,
 * and entries are not checked for duplicate user types.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.util.List;

public class ModulesBean {

    private String moduleName;
    private String sysID;
    /**
     * Null until setUserTypeList is called, and callers share this list object with the bean.
     */
    private List<UserTypeListBean> userTypeList;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getSysID() {
        return sysID;
    }

    public void setSysID(String sysID) {
        this.sysID = sysID;
    }

    public List<UserTypeListBean> getUserTypeList() {
        return userTypeList;
    }

    public void setUserTypeList(List<UserTypeListBean> userTypeList) {
        this.userTypeList = userTypeList;
    }

    public static class UserTypeListBean {

        private int userType;
        /**
         * An int, so a count above Integer.MAX_VALUE cannot be stored, unlike the long count in
         * DoubtLoginBean.
         */
        private int logCount;
        private float avgTimeSpan;

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getLogCount() {
            return logCount;
        }

        public void setLogCount(int logCount) {
            this.logCount = logCount;
        }

        public float getAvgTimeSpan() {
            return avgTimeSpan;
        }

        public void setAvgTimeSpan(float avgTimeSpan) {
            this.avgTimeSpan = avgTimeSpan;
        }
    }
}
