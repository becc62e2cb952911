/*
 * Holds the class-list reply used when choosing classes: a string error code and a data object
 * whose ClassList gives each class's ID and name, plus a selection flag that the screen toggles.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import java.util.List;

/**
 * 可选班级：{"error":"0","data":{"ClassList":[{"ClassID":"","ClassName":""}]}}，选中状态只在本地使用。
 */
public class OptionalClassBean {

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
         * Named exactly like the ClassList key, and nothing here creates the list, so callers
         * should expect it may be null.
         */
        private List<ClassListBean> ClassList;

        public List<ClassListBean> getClassList() {
            return ClassList;
        }

        public static class ClassListBean {
            private String ClassID;
            private String ClassName;
            private boolean isSelected;

            public String getClassID() {
                return ClassID;
            }

            public String getClassName() {
                return ClassName;
            }

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * This is the only setter, so the ID and name stay as received while the selection
             * changes in place.
             */
            public void setSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }
        }
    }
}
