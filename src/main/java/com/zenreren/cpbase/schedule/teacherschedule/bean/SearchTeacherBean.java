/*
 * Flat response model for a teacher keyword search: error text plus a list of ID and name pairs
 * under data.item, read through getters only.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

import java.util.List;

/**
 * 按关键字搜索教师：data.item[{TeacherID, TeacherName}]。
 */
public class SearchTeacherBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null until filled, so a search result must be null-checked before use.
         */
        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {
            private String TeacherID;
            private String TeacherName;

            public String getTeacherID() {
                return TeacherID;
            }

            public String getTeacherName() {
                return TeacherName;
            }
        }
    }
}
