/*
 * Groups online and logout user counts with two breakdowns of online counts, one by user type and
 * one by machine type, each entry a nested class holding a type code and a count. Values are only
 * stored and returned, and the class never checks that the per-type counts add up to
 * onlineUserCount. Both lists stay null until their setters run.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.util.List;

public class UserTypeBean {

    private int onlineUserCount;
    private int logoutUserCount;
    private List<UserTypeRecordBean> userTypeRecord;
    /**
     * getMachineTypeRecord returns this list object, so edits made by a caller change this bean.
     */
    private List<MachineTypeRecordBean> machineTypeRecord;

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getLogoutUserCount() {
        return logoutUserCount;
    }

    public void setLogoutUserCount(int logoutUserCount) {
        this.logoutUserCount = logoutUserCount;
    }

    public List<UserTypeRecordBean> getUserTypeRecord() {
        return userTypeRecord;
    }

    public void setUserTypeRecord(List<UserTypeRecordBean> userTypeRecord) {
        this.userTypeRecord = userTypeRecord;
    }

    public List<MachineTypeRecordBean> getMachineTypeRecord() {
        return machineTypeRecord;
    }

    public void setMachineTypeRecord(List<MachineTypeRecordBean> machineTypeRecord) {
        this.machineTypeRecord = machineTypeRecord;
    }

    /**
     * Has the same two fields as the top-level UserTypeRecordBean but an int onlineCount, and the
     * two are distinct types that cannot be swapped for each other.
     */
    public static class UserTypeRecordBean {

        private int userType;
        private int onlineCount;

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getOnlineCount() {
            return onlineCount;
        }

        public void setOnlineCount(int onlineCount) {
            this.onlineCount = onlineCount;
        }
    }

    /**
     * Pairs a machineType code with its online count; the code is a plain int and is not validated
     * here.
     */
    public static class MachineTypeRecordBean {

        private int machineType;
        private int onlineCount;

        public int getMachineType() {
            return machineType;
        }

        public void setMachineType(int machineType) {
            this.machineType = machineType;
        }

        public int getOnlineCount() {
            return onlineCount;
        }

        public void setOnlineCount(int onlineCount) {
            this.onlineCount = onlineCount;
        }
    }
}
