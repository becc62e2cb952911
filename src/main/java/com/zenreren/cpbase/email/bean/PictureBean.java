/*
 * Mutable holder for one picture's name, file path, display thumbnail and three independent
 * download-state flags, read and written through plain accessors with no checks tying the flags
 * together.
 */
package com.zenreren.cpbase.email.bean;

import android.graphics.Bitmap;

/**
 * 图片资源对象（图片路径，缩略图，是否正在下载，是否下载完成，是否被移除）
 *
 */
public class PictureBean {

    private String name = null;                // 图片名称
    private String path = null;                // 图片路径
    private Bitmap thumbnailBitmap = null;    // 图片缩略图（用于显示）
    /**
     * Not set by the constructor, so it stays null until setRealName is called.
     */
    private String realName = null;            // 图片真实名称
    /**
     * Starts true, so a fresh bean reads as already downloaded until setFinishedDownload(false) is
     * called; nothing here keeps it consistent with isDownloading.
     */
    private boolean isFinishedDownload = true;    // 是否已下载完成
    private boolean isDownloading = false;        // 是否正在下载
    private boolean isRemoved = false;            // 是否被移除

    /**
     * Sets only name, path and thumbnail; realName stays null and the flags keep their defaults of
     * finished, not downloading and not removed.
     */
    public PictureBean(String name, String path, Bitmap thumbnailBitmap) {
        super();
        this.name = name;
        this.path = path;
        this.thumbnailBitmap = thumbnailBitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isFinishedDownload() {
        return isFinishedDownload;
    }

    public void setFinishedDownload(boolean isFinishedDownload) {
        this.isFinishedDownload = isFinishedDownload;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

}
