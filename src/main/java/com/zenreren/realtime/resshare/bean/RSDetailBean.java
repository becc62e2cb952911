/*
 * Holds per-resource-type statistics as strings: the type code and name, how many resources of
 * that type exist, how often they were downloaded and how much space they occupy. It is a plain
 * getter/setter bean with no logic, and numbers stay unparsed, so callers convert them.
 */
package com.zenreren.realtime.resshare.bean;

/**
 * 不同类型资源数统计信息
 *
 */
public class RSDetailBean {
    private String ResType;//资源类型
    private String ResTypeName;//类型名称
    private String ResTotalCount;//资源数量
    private String ResDownCount;//资源下载总次数
    private String ResTotalSpace;//资源占用总空间

    public String getResType() {
        return ResType;
    }

    public void setResType(String resType) {
        ResType = resType;
    }

    public String getResTypeName() {
        return ResTypeName;
    }

    public void setResTypeName(String resTypeName) {
        ResTypeName = resTypeName;
    }

    public String getResTotalCount() {
        return ResTotalCount;
    }

    public void setResTotalCount(String resTotalCount) {
        ResTotalCount = resTotalCount;
    }

    public String getResDownCount() {
        return ResDownCount;
    }

    public void setResDownCount(String resDownCount) {
        ResDownCount = resDownCount;
    }

    public String getResTotalSpace() {
        return ResTotalSpace;
    }

    public void setResTotalSpace(String resTotalSpace) {
        ResTotalSpace = resTotalSpace;
    }

    /**
     * Lists all five fields, printing null for any that are unset.
     */
    @Override
    public String toString() {
        return "RSDetailBean [ResType=" + ResType + ", ResTypeName="
                + ResTypeName + ", ResTotalCount=" + ResTotalCount
                + ", ResDownCount=" + ResDownCount + ", ResTotalSpace="
                + ResTotalSpace + "]";
    }

}
