package com.zenreren.cpbase.news.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Cached detail of one news item or notice for one user: the detail answer kept as JSON text.
 */
@Table
public class NewsOrNoticDetailBean {

    @Id
    private int id;
    @Column
    private String newsID;
    @Column
    private String userID;
    @Column
    private String dataJson;

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
