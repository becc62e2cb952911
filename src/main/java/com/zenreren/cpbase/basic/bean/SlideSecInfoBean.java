/*
 * Holds one response for the side menu's security screen: an error text plus a data payload
 * carrying the password state, a security email, a list of security questions and a list of bound
 * third-party accounts. DataBean, SecQueBean and OpenBinderBean are inner, non-static classes, so
 * each instance belongs to an enclosing instance of the class around it. Each toString builds its
 * text by calling toString on the level below it, so the whole tree must be filled before it is
 * printed.
 */
package com.zenreren.cpbase.basic.bean;

import java.util.List;

/**
 * @describe 侧滑界面获取密码等信息
 */

public class SlideSecInfoBean {
    /**
     * error : 返回结果信息
     * data : 数据
     */

    private String error;
    /**
     * Payload, null until setData is called. Every getter of the nested types reads from this
     * object.
     */
    private DataBean data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Requires data to be set: it calls data.toString() directly, so a response printed with null
     * data throws a NullPointerException instead of printing "null".
     */
    @Override
    public String toString() {
        return "SlideSecInfoBean{" +
                "error='" + error + '\'' +
                ", data=" + data.toString() +
                '}';
    }

    /**
     * Field names keep their capitalised spelling as they stand. Both lists are held by reference
     * as passed to the setters; nothing here copies them.
     */
    public class DataBean {
        private String PwdState;
        private String SecEmail;
        private List<SecQueBean> SecQue;
        private List<OpenBinderBean> OpenBinder;
        public String getPwdState() {
            return PwdState;
        }
        public void setPwdState(String PwdState) {
            this.PwdState = PwdState;
        }
        public String getSecEmail() {
            return SecEmail;
        }

        public void setSecEmail(String SecEmail) {
            this.SecEmail = SecEmail;
        }
        public List<SecQueBean> getSecQue() {
            return SecQue;
        }

        public void setSecQue(List<SecQueBean> SecQue) {
            this.SecQue = SecQue;
        }

        public List<OpenBinderBean> getOpenBinder() {
            return OpenBinder;
        }

        public void setOpenBinder(List<OpenBinderBean> OpenBinder) {
            this.OpenBinder = OpenBinder;
        }
        /**
         * Calls toString on both lists directly, so SecQue and OpenBinder must be non-null, though
         * they may be empty; an empty list prints as "[]".
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "PwdState='" + PwdState + '\'' +
                    ", SecEmail='" + SecEmail + '\'' +
                    ", SecQue=" + SecQue.toString() +
                    ", OpenBinder=" + OpenBinder.toString() +
                    '}';
        }

        /**
         * One security question: ID identifies it and Que holds its text, both as strings.
         */
        public class SecQueBean {
            /**
             * ID : 安全问题ID
             * Que : 安全问题
             */

            private String ID;
            private String Que;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getQue() {
                return Que;
            }

            public void setQue(String Que) {
                this.Que = Que;
            }

            @Override
            public String toString() {
                return "SecQueBean{" +
                        "ID='" + ID + '\'' +
                        ", Que='" + Que + '\'' +
                        '}';
            }
        }

        /**
         * One bound third-party account: its OpenType and OpenID, plus the nickname and photo path
         * shown for it, all as strings.
         */
        public class OpenBinderBean {
            /**
             * OpenType : 第三方类型
             * OpenID : openid
             * NickName : 昵称
             * PhotoPath : 头像路径
             */

            private String OpenType;
            private String OpenID;
            private String NickName;
            private String PhotoPath;

            public String getOpenType() {
                return OpenType;
            }

            public void setOpenType(String OpenType) {
                this.OpenType = OpenType;
            }

            public String getOpenID() {
                return OpenID;
            }

            public void setOpenID(String OpenID) {
                this.OpenID = OpenID;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            public String getPhotoPath() {
                return PhotoPath;
            }

            public void setPhotoPath(String PhotoPath) {
                this.PhotoPath = PhotoPath;
            }

            @Override
            public String toString() {
                return "OpenBinderBean{" +
                        "OpenType='" + OpenType + '\'' +
                        ", OpenID='" + OpenID + '\'' +
                        ", NickName='" + NickName + '\'' +
                        ", PhotoPath='" + PhotoPath + '\'' +
                        '}';
            }
        }
    }


}
