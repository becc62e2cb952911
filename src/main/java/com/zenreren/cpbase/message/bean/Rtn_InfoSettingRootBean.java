/*
 * Three-level settings tree. The root holds an IsUndisturbed int and a list of groups. Each group
 * holds an ID, a name and its children. Each child holds a deal type, a description and an
 * IsUnPush flag. Every level is Serializable, so InfoSettingChildActivity can receive a group list
 * and one group's children through Intent extras and return the updated groups.
 */
package com.zenreren.cpbase.message.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Rtn_InfoSettingRootBean implements Serializable {
    private int IsUndisturbed;
    private List<GroupListBean> GroupList;

    public int getIsUndisturbed() {
        return IsUndisturbed;
    }

    public void setIsUndisturbed(int IsUndisturbed) {
        this.IsUndisturbed = IsUndisturbed;
    }

    public List<GroupListBean> getGroupList() {
        return GroupList;
    }

    public void setGroupList(List<GroupListBean> GroupList) {
        this.GroupList = GroupList;
    }

    /**
     * A static nested class holds no reference to an outer instance, so it can be serialized on
     * its own.
     */
    public static class GroupListBean implements Serializable{
        private String MsgGroupID;
        private String MsgGroupName;
        /**
         * An ArrayList is itself Serializable, so the children can go straight into an Intent
         * extra.
         */
        private ArrayList<ChildrenBean> Children;

        public String getMsgGroupID() {
            return MsgGroupID;
        }

        public void setMsgGroupID(String MsgGroupID) {
            this.MsgGroupID = MsgGroupID;
        }

        public String getMsgGroupName() {
            return MsgGroupName;
        }

        public void setMsgGroupName(String MsgGroupName) {
            this.MsgGroupName = MsgGroupName;
        }

        public ArrayList<ChildrenBean> getChildren() {
            return Children;
        }

        public void setChildren(ArrayList<ChildrenBean> Children) {
            this.Children = Children;
        }

        public static class ChildrenBean implements Serializable {
            private String MsgDealType;
            private String MsgDealTypeDescription;
            /**
             * In the settings screen, 1 shows the switch off and any other value shows it on. A
             * successful toggle flips it.
             */
            private int IsUnPush;

            public String getMsgDealType() {
                return MsgDealType;
            }

            public void setMsgDealType(String MsgDealType) {
                this.MsgDealType = MsgDealType;
            }

            public String getMsgDealTypeDescription() {
                return MsgDealTypeDescription;
            }

            public void setMsgDealTypeDescription(String MsgDealTypeDescription) {
                this.MsgDealTypeDescription = MsgDealTypeDescription;
            }

            public int getIsUnPush() {
                return IsUnPush;
            }

            /**
             * Any int is stored without a check.
             */
            public void setIsUnPush(int IsUnPush) {
                this.IsUnPush = IsUnPush;
            }
        }
    }
}
