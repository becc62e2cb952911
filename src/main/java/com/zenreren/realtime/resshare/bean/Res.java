/*
 * Describes one downloadable resource stored through xUtils DbUtils and keyed by its URL. It holds
 * the name, size in bytes, uploader, upload date, download count, a pause flag and the HttpHandler
 * of a running download. Only setUploadTime has logic, storing a reformatted date; the rest are
 * plain accessors.
 */
package com.zenreren.realtime.resshare.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

@Table
public class Res {
    @Column
    private String ResName;
    @Column
    private long ResSize;
    @Id
    private String URL;
    private StringBuilder UploadTime;
    private String UserName;
    private String DownloadCount;
    @Column
    private boolean isPause = false;
    private HttpHandler<File> handler;

    public String getResName() {
        return ResName;
    }

    public void setResName(String resName) {
        this.ResName = resName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public StringBuilder getUploadTime() {
        return UploadTime;
    }

    public long getResSize() {
        return ResSize;
    }

    /**
     * Keeps only the part before T and rejoins its dash-separated pieces with slashes, so
     * yyyy-MM-ddTHH:mm:ss becomes yyyy/MM/dd and the time of day is dropped. A null argument
     * throws NullPointerException.
     */
    public void setUploadTime(String uploadTime) {
        String[] oldTime = uploadTime.split("T")[0].split("-");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < oldTime.length; i++) {
            if (i == oldTime.length - 1) {
                sb.append(oldTime[i]);
            } else {
                sb.append(oldTime[i] + "/");
            }
        }
        UploadTime = sb;
    }

    public void setResSize(long resSize) {
        ResSize = resSize;
    }

    public String getDownloadCount() {
        return DownloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        DownloadCount = downloadCount;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String uRL) {
        this.URL = uRL;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    /**
     * Shows only the name, URL and pause flag.
     */
    @Override
    public String toString() {
        return "Res [ResName=" + ResName + ", URL=" + URL + ", isPause="
                + isPause + "]";
    }
}
