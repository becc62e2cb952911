/*
 * Models a memo list reply: a total count plus an ArrayList of InfoListBean entries. Each entry is
 * a memo with its id, text, remind flag, remind, create and update times, and a pin flag. Every
 * value stays as given: the times remain strings, and the flags remain a string or an int, with no
 * parsing. The count is held apart from the list and is not checked against its size.
 */
package com.zenreren.cpbase.message.entity;

import java.util.ArrayList;

public class Rtn_ForgetList {

    /**
     * TotalCount : 10
     * InfoList : [{"MemorandumID":"635dd900-2974-408f-aa73-931fd2b62767","MemorandumContent":"Test","IsAddRemindMsg":"1","RemindDate":"2016-06-15 15:00:00","CreateTime":"2016-06-14 00:00:00","UpdateTime":"2016-06-14 00:00:00","IsSetTop":2}]
     */

    private int TotalCount;
    /**
     * Null until it is set, so code that loops over it must check for null first.
     */
    private ArrayList<InfoListBean> InfoList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public ArrayList<InfoListBean> getInfoList() {
        return InfoList;
    }

    public void setInfoList(ArrayList<InfoListBean> InfoList) {
        this.InfoList = InfoList;
    }

    /**
     * One memo entry. Each field is a plain value with a matching getter and setter, and none is
     * validated.
     */
    public static class InfoListBean {
        /**
         * MemorandumID : 635dd900-2974-408f-aa73-931fd2b62767
         * MemorandumContent : Test
         * IsAddRemindMsg : 1
         * RemindDate : 2016-06-15 15:00:00
         * CreateTime : 2016-06-14 00:00:00
         * UpdateTime : 2016-06-14 00:00:00
         * IsSetTop : 2
         */

        private String MemorandumID;
        private String MemorandumContent;
        /**
         * Kept as a string, as in the sample "1" above, so any test of this flag must use string
         * equality, not an int comparison.
         */
        private String IsAddRemindMsg;
        private String RemindDate;
        private String CreateTime;
        private String UpdateTime;
        /**
         * Unlike IsAddRemindMsg, this flag is an int, so the two flags have to be compared in
         * different ways.
         */
        private int IsSetTop;

        public String getMemorandumID() {
            return MemorandumID;
        }

        public void setMemorandumID(String MemorandumID) {
            this.MemorandumID = MemorandumID;
        }

        public String getMemorandumContent() {
            return MemorandumContent;
        }

        public void setMemorandumContent(String MemorandumContent) {
            this.MemorandumContent = MemorandumContent;
        }

        public String getIsAddRemindMsg() {
            return IsAddRemindMsg;
        }

        public void setIsAddRemindMsg(String IsAddRemindMsg) {
            this.IsAddRemindMsg = IsAddRemindMsg;
        }

        public String getRemindDate() {
            return RemindDate;
        }

        public void setRemindDate(String RemindDate) {
            this.RemindDate = RemindDate;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public int getIsSetTop() {
            return IsSetTop;
        }

        public void setIsSetTop(int IsSetTop) {
            this.IsSetTop = IsSetTop;
        }
    }
}
