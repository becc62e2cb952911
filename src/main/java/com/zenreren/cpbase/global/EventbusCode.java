/*
 * Holds a single integer code, 100, for a message-refresh event.
 */
package com.zenreren.cpbase.global;

public class EventbusCode {
    /**
     * 用于消息更新数据
     */
    public static final int ON_INFO_POLLING_MANAGER_MESSAGE_REFRESH = 100;
}
