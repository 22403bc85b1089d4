/*
 * Gives greenrobot EventBus a prebuilt map from each subscriber class to its handler methods, so
 * registering a subscriber can read its methods from here instead of scanning the class. The
 * static block fills the map once, when the class loads, and getSubscriberInfo only reads it.
 */
package com.ef.engage.classroom;

import com.ef.core.basecomponent.event.AuthInvalidatedEvent;
import com.ef.engage.classroom.core.ClassroomService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // ClassroomService has one indexed handler, onAuthInvalidated, which takes
        // AuthInvalidatedEvent; true asks EventBus to check its superclasses as well.
        putIndex(new SimpleSubscriberInfo(ClassroomService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthInvalidated", AuthInvalidatedEvent.class),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // Entries are keyed by subscriber class, so a second entry for the same class would
        // replace the first.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
