package com.zenreren.realtime.commumication.utils;

/**
 * 发送 ---》 发送类型
 */

public interface SendCallback {

    // 发送邮件
    int SEND_EMAIL = 0;
    // 发送通知
    int SEND_NOTIFY = 1;
    // 发送问卷
    int SEND_NAIRE = 2;

    /**
     * 批量发送
     *
     * @param type  发送类型
     * @param name  选择接收人、班级、nullName
     * @param theme 主题
     */
    void send(int type, String name, String theme);


    /**
     * 发送邮件点击事件
     *
     * @param accept 发送给谁，userId
     */
    void sendEmail(String accept);

}
