/*
 * Callback through which a received LgMessage is passed to its listener.
 */
package com.zenreren.realtime.utils;

import com.zenreren.realtime.entity.LgMessage;

public interface LgMessageListenser {
    /**
     * 监听到消息
     */
    void onMessage(LgMessage message);
}
