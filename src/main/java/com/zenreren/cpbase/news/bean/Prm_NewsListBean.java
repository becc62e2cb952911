/*
 * Holds a news-list result: an error string plus a list of news items. Each NewsBean carries the
 * text, cover URL, type and time fields that NewsSearchAdapter reads for one row. The xUtils
 * database annotations on NewsBean map it to a table, so the same objects can also be stored as
 * rows. All fields are plain strings with no validation or parsing; any conversion happens in the
 * code that reads them.
 */
package com.zenreren.cpbase.news.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;

public class Prm_NewsListBean {

    private String error;
    /**
     * May be null until setData is called; the adapter takes a list of these items directly.
     */
    private ArrayList<NewsBean> data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ArrayList<NewsBean> getData() {
        return data;
    }

    public void setData(ArrayList<NewsBean> data) {
        this.data = data;
    }

    @Table
    public static class NewsBean {
        /**
         * Primary key of the stored row; it has no getter or setter here, so outside the database
         * mapping it is seen only in toString.
         */
        @Id
        private int id;
        @Column
        private String NewsID;
        @Column
        private String UserID;
        @Column
        private String NewsTitle;
        @Column
        private String NewsAbstract;
        @Column
        private String NewsCoverUrl;
        /**
         * The adapter compares this to the string "1" to pick the type icon; other values get the
         * alternate icon.
         */
        @Column
        private String NewsType;
        /**
         * Kept as raw text; the adapter's formatTime drops a trailing seconds part and turns
         * slashes into dashes only for display.
         */
        @Column
        private String PublishTime;
        @Column
        private String Publisher;
        @Column
        private String Author;
        @Column
        private String ValidRange;
        /**
         * Stored as a string like PublishTime, with no date parsing or range check in this class.
         */
        @Column
        private String EndDate;

        public String getNewsID() {
            return NewsID;
        }

        public void setNewsID(String newsID) {
            NewsID = newsID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getNewsTitle() {
            return NewsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            NewsTitle = newsTitle;
        }

        public String getNewsAbstract() {
            return NewsAbstract;
        }

        public void setNewsAbstract(String newsAbstract) {
            NewsAbstract = newsAbstract;
        }

        public String getNewsCoverUrl() {
            return NewsCoverUrl;
        }

        public void setNewsCoverUrl(String newsCoverUrl) {
            NewsCoverUrl = newsCoverUrl;
        }

        public String getNewsType() {
            return NewsType;
        }

        public void setNewsType(String newsType) {
            NewsType = newsType;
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

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String author) {
            Author = author;
        }

        public String getValidRange() {
            return ValidRange;
        }

        public void setValidRange(String validRange) {
            ValidRange = validRange;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }

        /**
         * Includes every field, id among them, with the string values wrapped in single quotes,
         * which makes null and empty values distinguishable in logs.
         */
        @Override
        public String toString() {
            return "NewsBean{" +
                    "id=" + id +
                    ", NewsID='" + NewsID + '\'' +
                    ", UserID='" + UserID + '\'' +
                    ", NewsTitle='" + NewsTitle + '\'' +
                    ", NewsAbstract='" + NewsAbstract + '\'' +
                    ", NewsCoverUrl='" + NewsCoverUrl + '\'' +
                    ", NewsType='" + NewsType + '\'' +
                    ", PublishTime='" + PublishTime + '\'' +
                    ", Publisher='" + Publisher + '\'' +
                    ", Author='" + Author + '\'' +
                    ", ValidRange='" + ValidRange + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    '}';
        }
    }
}
