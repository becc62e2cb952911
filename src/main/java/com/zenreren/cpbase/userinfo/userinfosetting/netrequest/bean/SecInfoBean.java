/*
 * Models the response of the getUserSecInfo request in UserinfoLoader: an error string plus a data
 * object. The data object holds PwdState and SecEmail strings, a list of SecQue entries with ID
 * and Que, and a list of OpenBinder entries with OpenType, OpenID, NickName and PhotoPath. Field
 * names match the capitalised JSON keys shown in the sample comments, and each getter returns the
 * stored reference without copying.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean;

import java.util.List;

public class SecInfoBean {

    /**
     * error : 0
     * data : {"PwdState":"1","SecEmail":"邮箱","SecQue":[{"ID":"问题ID","Que":"问题"}],"OpenBinder":[{"OpenType":"第三方平台ID","OpenID":"第三放平台用户唯一标识","NickName":"用户昵称","PhotoPath":"用户头像"}]}
     */
    private String error;
    /**
     * Stays null unless setData is called or a converter fills it, so check it before reading the
     * nested lists.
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

    @Override
    public String toString() {
        // String concatenation prints null fields as the text null and calls DataBean's toString,
        // so one log line shows the whole nested tree.
        return "SecInfoBean{" +
                "error='" + error + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * An inner (non-static) class, so creating one in code needs an enclosing SecInfoBean, as in
     * secInfo.new DataBean().
     */
    public class DataBean {
        /**
         * PwdState : 1
         * SecEmail : 邮箱
         * SecQue : [{"ID":"问题ID","Que":"问题"}]
         * OpenBinder : [{"OpenType":"第三方平台ID","OpenID":"第三放平台用户唯一标识","NickName":"用户昵称","PhotoPath":"用户头像"}]
         */
        private String PwdState;
        private String SecEmail;
        /**
         * SecQueBean here resolves to the member class declared below, not to the bean.SecQueBean
         * type that UserinfoLoader imports for getSysSecQue.
         */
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

        /**
         * Returns the stored list itself, so changes made through it change this bean; it is null
         * if never set.
         */
        public List<SecQueBean> getSecQue() {
            return SecQue;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show up here.
         */
        public void setSecQue(List<SecQueBean> SecQue) {
            this.SecQue = SecQue;
        }

        public List<OpenBinderBean> getOpenBinder() {
            return OpenBinder;
        }

        public void setOpenBinder(List<OpenBinderBean> OpenBinder) {
            this.OpenBinder = OpenBinder;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "PwdState='" + PwdState + '\'' +
                    ", SecEmail='" + SecEmail + '\'' +
                    ", SecQue=" + SecQue +
                    ", OpenBinder=" + OpenBinder +
                    '}';
        }

        /**
         * Also non-static, so constructing one directly needs a DataBean instance, as in data.new
         * SecQueBean().
         */
        public class SecQueBean {
            /**
             * ID : 问题ID
             * Que : 问题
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
         * One OpenBinder entry; like SecQueBean, it needs a DataBean instance to be constructed
         * directly.
         */
        public class OpenBinderBean {
            /**
             * OpenType : 第三方平台ID
             * OpenID : 第三放平台用户唯一标识
             * NickName : 用户昵称
             * PhotoPath : 用户头像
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
                // Each value is wrapped in single quotes, so a null field prints as 'null', which
                // looks the same as the text null.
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
