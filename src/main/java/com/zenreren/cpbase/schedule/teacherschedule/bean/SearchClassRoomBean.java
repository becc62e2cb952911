/*
 * Flat response model for a classroom keyword search: error text plus a list of ID and name pairs
 * under data.item, all read-only through getters.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

import java.util.List;

/**
 * 按关键字搜索教室：data.item[{ClassRoomID, ClassRoomName}]。
 */
public class SearchClassRoomBean {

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
         * Null until filled; callers test it before iterating the results.
         */
        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {
            private String ClassRoomID;
            private String ClassRoomName;

            public String getClassRoomID() {
                return ClassRoomID;
            }

            public String getClassRoomName() {
                return ClassRoomName;
            }
        }
    }
}
