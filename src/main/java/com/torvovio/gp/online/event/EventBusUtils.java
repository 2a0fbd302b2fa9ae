/*
 * Static helpers over the default greenrobot EventBus that post plain or sticky events and
 * register or unregister subscribers, each doing nothing when its argument is null.
 */
package com.torvovio.gp.online.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static <E extends IEvent> void postEvent(E event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The bus keeps the last sticky event of each type, so subscribers registered later still
     * receive it.
     */
    public static <E extends IEvent> void postStickyEvent(E event) {
        if (event != null) {
            EventBus.getDefault().postSticky(event);
        }
    }

    public static void registerSubscriber(Object subscriber) {
        if (subscriber != null) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterSubscriber(Object subscriber) {
        if (subscriber != null) {
            EventBus.getDefault().unregister(subscriber);

        }
    }
}
