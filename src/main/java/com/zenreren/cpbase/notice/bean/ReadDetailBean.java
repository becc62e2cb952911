/*
 * Models the read-detail response that NoticeService.getReadPersonDetail emits. It wraps a list of
 * entries, and each entry carries an IsGroup value, a read flag, total and read counts, and a
 * name, photo path and user ID.
 */
package com.zenreren.cpbase.notice.bean;

import java.util.List;

public class ReadDetailBean {

    /**
     * Has no default, so it stays null until it is set; check it for null before iterating.
     */
    private List<ReadListBean> ReadList;

    public List<ReadListBean> getReadList() {
        return ReadList;
    }

    public void setReadList(List<ReadListBean> ReadList) {
        this.ReadList = ReadList;
    }

    public static class ReadListBean {
        /**
         * IsGroup : 0
         * IsReaded : false
         */

        private int IsGroup;
        //阅读状态  true 则已读false未读
        private boolean IsReaded;
        private String UserName;
        private int TotalCount;
        private int ReadCount;
        private String PhotoPath;
        private String UserID;

        public int getIsGroup() {
            return IsGroup;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public void setIsGroup(int IsGroup) {
            this.IsGroup = IsGroup;
        }

        /**
         * Named IsReaded, not isReaded or getIsReaded, so tools that find getters by the is or get
         * prefix do not treat this method as one.
         */
        public boolean IsReaded() {
            return IsReaded;
        }

        public void setIsReaded(boolean IsReaded) {
            this.IsReaded = IsReaded;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        public int getReadCount() {
            return ReadCount;
        }

        public void setReadCount(int readCount) {
            ReadCount = readCount;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        /**
         * The parameter is named UserPhotoUrl, but the value is stored in PhotoPath and read back
         * through getPhotoPath.
         */
        public void setPhotoPath(String UserPhotoUrl) {
            PhotoPath = UserPhotoUrl;
        }
    }
}
