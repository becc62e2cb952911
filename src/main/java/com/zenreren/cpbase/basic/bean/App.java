/*
 * Maps the module and package fields of an app entry onto a local database table through the
 * xUtils db annotations. Many fields are named like those of
 * EntranceModuleXmlBean.MobileEntranceModule_Model, and two boolean flags are added. Every
 * persisted field except id has a plain getter and setter pair.
 */
package com.zenreren.cpbase.basic.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table
public class App {
    /**
     * Primary key column. It has no accessor, so code here reads it only in toString.
     */
    @Id
    private int id;
    @Column
    private String AppID;
    @Column
    private String ModuleID;
    @Column
    private String AppNameZH;
    @Column
    private String AppNameEN;
    @Column
    private String AppIconURL;
    @Column
    private String AppPackageName;
    @Column
    private String AppPackageVersion;
    @Column
    private String AppPackageURL;
    @Column
    private String AppPackageSize;
    /**
     * Stored as a column, and the App(boolean) constructor sets only this flag.
     */
    @Column
    private boolean isDownload;
    @Column
    private String AccessParam;
    @Column
    private String ModuleStatus;
    /**
     * Another stored boolean that defaults to false and changes only through setBottomModule.
     */
    @Column
    private boolean bottomModule;


    /**
     * A no-argument constructor lets the database layer create instances by reflection when it
     * reads rows.
     */
    public App() {

    }

    /**
     * Sets only AppID and AppNameZH, so every other string stays null and both flags stay false.
     */
    public App(String appID, String appNameZH) {
        AppID = appID;
        AppNameZH = appNameZH;
    }

    /**
     * Sets only the download flag and leaves all strings null.
     */
    public App(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String moduleID) {
        ModuleID = moduleID;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getAppNameZH() {
        return AppNameZH;
    }

    public void setAppNameZH(String appNameZH) {
        AppNameZH = appNameZH;
    }

    public String getAppNameEN() {
        return AppNameEN;
    }

    public void setAppNameEN(String appNameEN) {
        AppNameEN = appNameEN;
    }

    public String getAppIconURL() {
        return AppIconURL;
    }

    public void setAppIconURL(String appIconURL) {
        AppIconURL = appIconURL;
    }

    public String getAppPackageName() {
        return AppPackageName;
    }

    public String getAccessParam() {
        return AccessParam;
    }

    public void setAccessParam(String accessParam) {
        AccessParam = accessParam;
    }

    public void setAppPackageName(String appPackageName) {
        AppPackageName = appPackageName;
    }

    public String getAppPackageVersion() {
        return AppPackageVersion;
    }

    public void setAppPackageVersion(String appPackageVersion) {
        AppPackageVersion = appPackageVersion;
    }

    public String getAppPackageURL() {
        return AppPackageURL;
    }

    public void setAppPackageURL(String appPackageURL) {
        AppPackageURL = appPackageURL;
    }

    public String getAppPackageSize() {
        return AppPackageSize;
    }

    public void setAppPackageSize(String appPackageSize) {
        AppPackageSize = appPackageSize;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public boolean isBottomModule() {
        return bottomModule;
    }

    public String getModuleStatus() {
        return ModuleStatus;
    }

    public void setModuleStatus(String moduleStatus) {
        ModuleStatus = moduleStatus;
    }

    public void setBottomModule(boolean bottomModule) {
        this.bottomModule = bottomModule;
    }

    @Override
    public String toString() {
        // Prints every field, id included. ModuleStatus is printed without quotes, unlike the
        // other strings.
        return "App{" +
                "id=" + id +
                ", AppID='" + AppID + '\'' +
                ", ModuleID='" + ModuleID + '\'' +
                ", AppNameZH='" + AppNameZH + '\'' +
                ", AppNameEN='" + AppNameEN + '\'' +
                ", AppIconURL='" + AppIconURL + '\'' +
                ", AppPackageName='" + AppPackageName + '\'' +
                ", AppPackageVersion='" + AppPackageVersion + '\'' +
                ", AppPackageURL='" + AppPackageURL + '\'' +
                ", AppPackageSize='" + AppPackageSize + '\'' +
                ", isDownload=" + isDownload +
                ", AccessParam='" + AccessParam + '\'' +
                ", ModuleStatus=" + ModuleStatus +
                ", bottomModule=" + bottomModule +
                '}';
    }
}
