/*
 * Holds one notice attachment, either an image or a file, as public mutable fields, with a
 * toString that prints all four fields.
 */
package com.zenreren.cpbase.notice.bean;

public class AttachmentDataEntity {
    public static final int ATTACHMENT_TYPE_IMAGE = 0;//图片类型
    public static final int ATTACHMENT_TYPE_FILE = 1;//文件类型
    /**附件类型，0 图片；1 文件*/
    public int type = ATTACHMENT_TYPE_IMAGE;
    /**文件地址*/
    public String url = null;
    /**文件名字*/
    public String name = null;
    /**文件大小*/
    public String size = null;

    @Override
    public String toString() {
        return "AttachmentDataEntity{" +
                "type=" + type +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
