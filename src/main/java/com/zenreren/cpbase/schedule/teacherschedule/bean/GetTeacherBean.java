/*
 * Response model for substitute teachers grouped by group. It holds an error string and a data
 * object whose groups each hold a teacher list. The fields are read through getters. Only the
 * group level carries a selection flag with a setter.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

import java.util.List;

/**
 * 按分组获取可代课教师：data.itemGroup[{GroupID, GroupName, teacherlist[{TeacherID, TeacherName}]}]。
 */
public class GetTeacherBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemGroupBean> itemGroup;

        public List<ItemGroupBean> getItemGroup() {
            return itemGroup;
        }

        public static class ItemGroupBean {
            private String GroupID;
            private String GroupName;
            private List<TeacherlistBean> teacherlist;
            /**
             * Local selection of the group, false until set.
             */
            private boolean isSelected;

            public String getGroupID() {
                return GroupID;
            }

            public String getGroupName() {
                return GroupName;
            }

            public List<TeacherlistBean> getTeacherlist() {
                return teacherlist;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            /**
             * Read-only teacher entry with no selection flag, so teacher selection has to be
             * tracked outside this class.
             */
            public static class TeacherlistBean {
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
}
