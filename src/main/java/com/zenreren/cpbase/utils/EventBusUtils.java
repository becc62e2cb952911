/*
 * Posts an event to the default EventBus instance, which delivers it to registered subscribers.
 */
package com.zenreren.cpbase.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 发送
 */
public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
