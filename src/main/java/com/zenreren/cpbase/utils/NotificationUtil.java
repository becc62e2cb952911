package com.zenreren.cpbase.utils;

/**
 * 通知栏工具，同 com.zenreren.realtime.utils.NotificationUtil（getMessageNotificataion）
 */
public class NotificationUtil extends com.zenreren.realtime.utils.NotificationUtil {
}
