/*
 * Carries a polling reply: a max time string, an int flag for do-not-disturb and an ItemCountBean
 * of per-kind counters. isHasMsg reduces the counters to one yes-or-no answer and reads only
 * TotalCount, so itemCount must be set before the answer means anything. Both classes implement
 * Serializable, so a whole reply, counters included, can be written with Java serialization.
 */
package com.zenreren.cpbase.message.bean;

import java.io.Serializable;

public class Rtn_PollingBean implements Serializable {

    private String MaxTime;
    private ItemCountBean itemCount;
    /**
     * An int flag; this class gives its values no meaning and checks none.
     */
    private int IsUndisturbed;

    public String getMaxTime() {
        return MaxTime;
    }

    public int getIsUndisturbed() {
        return IsUndisturbed;
    }

    public void setIsUndisturbed(int isUndisturbed) {
        IsUndisturbed = isUndisturbed;
    }

    public void setMaxTime(String MaxTime) {
        this.MaxTime = MaxTime;
    }

    public ItemCountBean getItemCount() {
        return itemCount;
    }

    public void setItemCount(ItemCountBean itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * True only when itemCount is set and its TotalCount is above zero. A null itemCount gives
     * false instead of throwing. The per-kind counts are never read, so a ChatCount of 3 with a
     * TotalCount of 0 still gives false.
     */
    public boolean isHasMsg() {
        return null != itemCount && itemCount.getTotalCount() > 0;
    }

    /**
     * Counters for each kind of pending item. Nothing here keeps TotalCount equal to the sum of
     * the other six counts.
     */
    public static class ItemCountBean implements Serializable {
        /**
         * TotalCount : 0
         * RemindMsgCount : 0
         * RemindTaskCount : 0
         * NoticeCount : 0
         * QtnCount : 0
         * EmailCount : 0
         * ChatCount : 0
         */

        private int TotalCount;
        private int RemindMsgCount;
        private int RemindTaskCount;
        private int NoticeCount;
        private int QtnCount;
        private int EmailCount;
        private int ChatCount;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public int getRemindMsgCount() {
            return RemindMsgCount;
        }

        public void setRemindMsgCount(int RemindMsgCount) {
            this.RemindMsgCount = RemindMsgCount;
        }

        public int getRemindTaskCount() {
            return RemindTaskCount;
        }

        public void setRemindTaskCount(int RemindTaskCount) {
            this.RemindTaskCount = RemindTaskCount;
        }

        public int getNoticeCount() {
            return NoticeCount;
        }

        public void setNoticeCount(int NoticeCount) {
            this.NoticeCount = NoticeCount;
        }

        public int getQtnCount() {
            return QtnCount;
        }

        public void setQtnCount(int QtnCount) {
            this.QtnCount = QtnCount;
        }

        public int getEmailCount() {
            return EmailCount;
        }

        public void setEmailCount(int EmailCount) {
            this.EmailCount = EmailCount;
        }

        public int getChatCount() {
            return ChatCount;
        }

        public void setChatCount(int ChatCount) {
            this.ChatCount = ChatCount;
        }
    }
}
