/*
 * Request model for a questionnaire: its id, owner, name and a list of question contents, each
 * with optional attachments and a list of options. QtnContent condenses its attachment list into a
 * single type and URL string when that list is set.
 */
package com.zenreren.cpbase.questionnaire.create.bean;

import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.questionnaire.bean.Attachment;

import java.util.List;

public class Prm_NaireTopic {
    private String qtnid;
    private String UserID;
    private String QtnName;
    private List<QtnContent> ResultList;

    public String getQtnid() {
        return qtnid;
    }

    public void setQtnid(String qtnid) {
        this.qtnid = qtnid;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getQtnName() {
        return QtnName;
    }

    public void setQtnName(String SurveyName) {
        this.QtnName = SurveyName;
    }

    /**
     * The QtnContent accessors read and write the field named ResultList, so any code that maps
     * fields by name sees ResultList, not QtnContent.
     */
    public List<QtnContent> getQtnContent() {
        return ResultList;
    }

    public void setQtnContent(List<QtnContent> SurveyContent) {
        this.ResultList = SurveyContent;
    }

    /**
     * One question: order number, topic type, text, options and attachment data. AttachmentType
     * and AttachmentUrl keep their field defaults until setAttachArray fills them.
     */
    public static class QtnContent {

        private List<Attachment> AttachArray;

        private String AttachmentName = "";

        private int AttachmentType;
        private String AttachmentUrl = "";
        private int OrderNO;//顺序号

        private int TopicType;
        private String TopicContent = "";
        private List<OptionsBean> Options = null;

        private int OptionCountPerRow = 1;//每行的选项个数

        public String getAttachmentName() {
            return AttachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            AttachmentName = attachmentName;
        }

        public int getAttachmentType() {
            return AttachmentType;
        }

        public void setAttachmentType(int attachmentType) {
            AttachmentType = attachmentType;
        }

        public String getAttachmentUrl() {
            return AttachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            AttachmentUrl = attachmentUrl;
        }

        public List<Attachment> getAttachArray() {
            return AttachArray;
        }

        /**
         * Stores the list, then derives AttachmentType and AttachmentUrl from it; a null or empty
         * list is stored but leaves both of those untouched.
         */
        public void setAttachArray(List<Attachment> attachArray) {
            AttachArray = attachArray;
            if (AttachArray == null || AttachArray.isEmpty()) return;
            // The first attachment decides the type for the whole question; its SelectFile code is
            // then mapped to the matching NaireGlobal code.
            setAttachmentType(attachArray.get(0).getAttachmentType());
            switch (getAttachmentType()) {
                case SelectFile.PHTOT://图片
                    setAttachmentType(NaireGlobal.PHTOT1);
                    break;
                case SelectFile.VIDEO://视频
                    setAttachmentType(NaireGlobal.VIDEO1);
                    break;
                case SelectFile.MUSIC://音频
                    setAttachmentType(NaireGlobal.MUSIC1);
                    break;
                // Any unrecognised code is treated as a photo, so it also gets the comma-joined
                // URL below.
                default:
                    setAttachmentType(NaireGlobal.PHTOT1);
                    break;
            }
            // Video and music questions keep only the first attachment's URL.
            setAttachmentUrl(attachArray.get(0).getAttachmentUrl());
            // For photos, the single URL is replaced by every attachment's URL joined with commas.
            // Example: URLs a.jpg and b.jpg build a.jpg,b.jpg, and the substring drops the
            // trailing comma; the list is non-empty here, so str has at least one character.
            if (getAttachmentType() == NaireGlobal.PHTOT1) {
                String str = "";
                for (Attachment atta : AttachArray) {
                    str += (atta.getAttachmentUrl() + ",");
                }
                setAttachmentUrl(str.substring(0, str.length() - 1));
            }
        }

        public int getOrderNO() {
            return OrderNO;
        }

        public void setOrderNO(int OrderNo) {
            this.OrderNO = OrderNo;
        }

        public int getTopicType() {
            return TopicType;
        }

        public void setTopicType(int TopicType) {
            this.TopicType = TopicType;
        }

        public String getTopicContent() {
            return TopicContent;
        }

        public void setTopicContent(String TopicContent) {
            this.TopicContent = TopicContent;
        }

        public List<OptionsBean> getOptions() {
            return Options;
        }

        public void setOptions(List<OptionsBean> Options) {
            this.Options = Options;
        }

        /**
         * One option of a question: order number, fill-in flag, image, file type and text.
         */
        public static class OptionsBean {

            private int OrderNO;
            private int IsBlank;

            private String OptionImg = "";
            private int fileType; // 文件类型  1 图片 2语音 3视频
            private String OptionContent = "";
            private int OptionCountPerRow = 1;

            public String getOptionImg() {
                return OptionImg;
            }

            public void setOptionImg(String optionImg) {
                OptionImg = optionImg;
            }


            public int getOrderNO() {
                return OrderNO;
            }

            public void setOrderNO(int OrderNo) {
                this.OrderNO = OrderNo;
            }

            public int getIsBlank() {
                return IsBlank;
            }

            /**
             * Takes a boolean but stores 1 for true and 0 for false, which is the value getIsBlank
             * returns.
             */
            public void setIsBlank(boolean MustFill) {
                this.IsBlank = MustFill == true ? 1 : 0;
            }

            public int getFileType() {
                return fileType;
            }

            public void setFileType(int fileType) {
                this.fileType = fileType;
            }

            public String getOptionContent() {
                return OptionContent;
            }

            public void setOptionContent(String OptionContent) {
                this.OptionContent = OptionContent;
            }
        }
    }

}
