/*
 * Models a user's profile reply: an error string plus one flat data object. That object holds
 * identity, photo path, group and grade names and optional contact handles. Every field is text
 * and there are no setters, so the values stay as built. Any key missing from the reply makes its
 * getter return null, which display code has to handle.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

/**
 * 个人资料（GetUserInfo）：
 * {"error":"0","data":{"UserID":"","UserName":"","Gender":"男","Sign":"","PhotoPath":"","UserType":"",
 *  "GroupName":"","GradeName":"","Email":"","QQ":"","Telephone":"","Weibo":"","Weixin":"","Renren":""}}
 */
public class ClassMemberInfoBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String UserID;
        private String UserName;
        /**
         * Kept as the text the reply sent, not mapped to any code or enum.
         */
        private String Gender;
        private String Sign;
        /**
         * Only stored as a string; nothing in this class loads the image or checks the path.
         */
        private String PhotoPath;
        private String UserType;
        private String GroupName;
        private String GradeName;
        private String Email;
        private String QQ;
        private String Telephone;
        private String Weibo;
        private String Weixin;
        private String Renren;

        public String getUserID() {
            return UserID;
        }

        public String getUserName() {
            return UserName;
        }

        public String getGender() {
            return Gender;
        }

        public String getSign() {
            return Sign;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public String getUserType() {
            return UserType;
        }

        public String getGroupName() {
            return GroupName;
        }

        public String getGradeName() {
            return GradeName;
        }

        public String getEmail() {
            return Email;
        }

        public String getQQ() {
            return QQ;
        }

        public String getTelephone() {
            return Telephone;
        }

        public String getWeibo() {
            return Weibo;
        }

        public String getWeixin() {
            return Weixin;
        }

        public String getRenren() {
            return Renren;
        }
    }
}
