/*
 * Wraps the answer of a notice or news detail request: an error text and a list of NoticBean rows.
 * NoticBean is marked as an xUtils table with an int @Id key and one @Column per text field, so
 * the same class serves both as an element of the response list and as a table row. Every
 * NoticBean field is a String, including the publish time and the attachment size, so nothing is
 * converted here.
 */
package com.zenreren.cpbase.news.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;

/**
 * Response wrapper of a news or notice detail: an error string plus the detail rows (one row).
 */
public class Prm_NoticListBean {

    private String error;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that type; it is null
     * until set.
     */
    private ArrayList<NoticBean> data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ArrayList<NoticBean> getData() {
        return data;
    }

    public void setData(ArrayList<NoticBean> data) {
        this.data = data;
    }

    @Table
    public static class NoticBean {
        @Id
        private int id;
        /**
         * Fields start with capital letters while the accessors use the usual bean names, so
         * getNewsTitle reads NewsTitle.
         */
        @Column
        private String NewsTitle;
        @Column
        private String NewsType;
        @Column
        private String Author;
        @Column
        private String PublishTime;
        @Column
        private String Publisher;
        @Column
        private String NewsContent;
        @Column
        private String AttachmentUrl;
        /**
         * Text, so any size arithmetic needs parsing first.
         */
        @Column
        private String AttachmentSize;
        @Column
        private String AttachmentName;
        @Column
        private String ValidRange;

        public String getNewsTitle() {
            return NewsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            NewsTitle = newsTitle;
        }

        public String getNewsType() {
            return NewsType;
        }

        public void setNewsType(String newsType) {
            NewsType = newsType;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String author) {
            Author = author;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String publishTime) {
            PublishTime = publishTime;
        }

        public String getPublisher() {
            return Publisher;
        }

        public void setPublisher(String publisher) {
            Publisher = publisher;
        }

        public String getNewsContent() {
            return NewsContent;
        }

        public void setNewsContent(String newsContent) {
            NewsContent = newsContent;
        }

        public String getAttachmentUrl() {
            return AttachmentUrl;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            AttachmentUrl = attachmentUrl;
        }

        public String getAttachmentSize() {
            return AttachmentSize;
        }

        public void setAttachmentSize(String attachmentSize) {
            AttachmentSize = attachmentSize;
        }

        public String getAttachmentName() {
            return AttachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            AttachmentName = attachmentName;
        }

        public String getValidRange() {
            return ValidRange;
        }

        public void setValidRange(String validRange) {
            ValidRange = validRange;
        }
    }
}
