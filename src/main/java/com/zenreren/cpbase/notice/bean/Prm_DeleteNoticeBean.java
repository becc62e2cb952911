/*
 * Carries the parameters for deleting notices: login code, subsystem, acting user, delete type and
 * notice IDs. The one constructor sets all five.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_DeleteNoticeBean {
    private String SecCode = null;//登录验证码
    private String SysID = null;//待获取资源所在的子系统ID
    /**
     * 操作用户ID（必须是作者本人的ID）
     */
    private String UserID = null;
    /**
     * 删除类型，0=批量删除；1=单条删除;2=草稿删除
     */
    private int DeleteType = 0;
    /**
     * 此编号列表的始终用","分隔 批量删除时，使用编号列表，单条删除时，使用一个编号即可
     */
    private String NoticeID = null;

    public Prm_DeleteNoticeBean(String secCode,
                                String SysID,
                                String userID,
                                int deleteType,
                                String noticeIDs) {
        SecCode = secCode;
        this.SysID = SysID;
        UserID = userID;
        DeleteType = deleteType;
        NoticeID = noticeIDs;
    }

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String secCode) {
        SecCode = secCode;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        SysID = sysID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public int getDeleteType() {
        return DeleteType;
    }

    public void setDeleteType(int deleteType) {
        DeleteType = deleteType;
    }

    /**
     * Despite the plural name, this getter and the setter below read and write the single NoticeID
     * field.
     */
    public String getNoticeIDs() {
        return NoticeID;
    }

    public void setNoticeIDs(String noticeIDs) {
        NoticeID = noticeIDs;
    }
}
