/*
 * Response model for classrooms grouped by type. It holds an error string and a data object with
 * type groups, each with its own classroom list. The server fields have getters only. Each group
 * and each classroom also carries a local isSelected flag with a setter, so selection state is
 * kept on the parsed objects themselves.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

import java.util.List;

/**
 * 按教室类型获取可用教室：data.itemGroup[{TypeID, TypeName, classroomlist[{ClassRoomID, ClassRoomName}]}]。
 */
public class GetClassRoomBean {

    /**
     * Kept as raw text; this class does not interpret it.
     */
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
         * Null until filled, and returned as is, so callers test it before iterating.
         */
        private List<ItemGroupBean> itemGroup;

        public List<ItemGroupBean> getItemGroup() {
            return itemGroup;
        }

        public static class ItemGroupBean {
            private String TypeID;
            private String TypeName;
            private List<ClassroomlistBean> classroomlist;
            /**
             * Local flag outside the described response, false by default.
             */
            private boolean isSelected;

            public String getTypeID() {
                return TypeID;
            }

            public String getTypeName() {
                return TypeName;
            }

            public List<ClassroomlistBean> getClassroomlist() {
                return classroomlist;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public static class ClassroomlistBean {
                private String ClassRoomID;
                private String ClassRoomName;
                /**
                 * Selection of a single classroom, separate from its group's flag. Nothing here
                 * keeps the two in step, e.g. a selected room may sit in an unselected type.
                 */
                private boolean isSelected;

                public String getClassRoomID() {
                    return ClassRoomID;
                }

                public String getClassRoomName() {
                    return ClassRoomName;
                }

                public boolean isSelected() {
                    return isSelected;
                }

                public void setSelected(boolean isSelected) {
                    this.isSelected = isSelected;
                }
            }
        }
    }
}
