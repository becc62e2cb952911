/*
 * Carries one shared resource as the server's string fields plus local download bookkeeping, and
 * is stored as a table by xUtils DbUtils. Most fields are strings even when numeric, so readers
 * parse them. The search adapter reads ResType 1 to 4 for the icon, treats UseState "1" as usable,
 * treats DownloadType "0" as view-only, and hides the report count when Power is "3". State and
 * CurrentLength track the local download, and handler holds the running HttpHandler so that a
 * download can be cancelled.
 */
package com.zenreren.realtime.resshare.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

@Table
public class ResBean {
    /**
     * Integer key used as the table's id; ResID, not this field, is what the adapter's updates
     * match on.
     */
    @Id
    private int id;//数据库使用
    @Column
    private String ResID;
    @Column
    private String ResName;
    @Column
    private String UserName;
    @Column
    private String Url;//下载url
    /**
     * Byte count kept as a string; the adapter parses it with Double.valueOf for display and
     * compares it with the local file length.
     */
    @Column
    private String ResSize;
    @Column
    private String ResType;
    @Column
    private String ProsecuteCount;
    @Column
    private String IsReported;//是否已举报
    @Column
    private String UserID;
    @Column
    private String DownloadCount;
    @Column
    private String DownloadType;
    @Column
    private String UploadTime;
    @Column
    private String Power;
    @Column
    private String UseState;
    /**
     * Changed by the adapter's click handler: 0 moves to 1 or 3, 1 moves to 2, and 2 moves to 1; a
     * new bean starts at 0.
     */
    @Column
    private int State = 0;//0 未下载 1 正在下载 2 下载暂停 3 已下载
    @Column
    private long CurrentLength;//数据长度
    /**
     * Kept so that a pause click can cancel the transfer; it stays null until something sets it.
     */
    @Column
    private HttpHandler<File> handler;

    public String getResID() {
        return ResID;
    }

    public void setResID(String resID) {
        ResID = resID;
    }

    public String getResName() {
        return ResName;
    }

    public void setResName(String resName) {
        ResName = resName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getResSize() {
        return ResSize;
    }

    public void setResSize(String resSize) {
        ResSize = resSize;
    }

    public String getProsecuteCount() {
        return ProsecuteCount;
    }

    public void setProsecuteCount(String prosecuteCount) {
        ProsecuteCount = prosecuteCount;
    }

    public String getDownloadCount() {
        return DownloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        DownloadCount = downloadCount;
    }

    public String getResType() {
        return ResType;
    }

    public void setResType(String resType) {
        ResType = resType;
    }

    public String getDownloadType() {
        return DownloadType;
    }

    public void setDownloadType(String downloadType) {
        DownloadType = downloadType;
    }

    public String getUploadTime() {
        return UploadTime;
    }

    public void setUploadTime(String uploadTime) {
        UploadTime = uploadTime;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getPower() {
        return Power;
    }

    public void setPower(String power) {
        Power = power;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public String getUseState() {
        return UseState;
    }

    public void setUseState(String useState) {
        UseState = useState;
    }

    public String getIsReported() {
        return IsReported;
    }

    public void setIsReported(String isReported) {
        IsReported = isReported;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public long getCurrentLength() {
        return CurrentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.CurrentLength = currentLength;
    }

    /**
     * Prints every field, including the handler, for logging.
     */
    @Override
    public String toString() {
        return "ResBean [id=" + id + ", ResID=" + ResID + ", ResName="
                + ResName + ", UserName=" + UserName + ", Url=" + Url
                + ", ResSize=" + ResSize + ", ResType=" + ResType
                + ", ProsecuteCount=" + ProsecuteCount + ", IsReported="
                + IsReported + ", UserID=" + UserID + ", DownloadCount="
                + DownloadCount + ", DownloadType=" + DownloadType
                + ", UploadTime=" + UploadTime + ", Power=" + Power
                + ", UseState=" + UseState + ", State=" + State
                + ", CurrentLength=" + CurrentLength + ", handler=" + handler
                + "]";
    }

}
