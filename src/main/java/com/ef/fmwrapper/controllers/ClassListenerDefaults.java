/*
 * Static no-op versions of IClassListener callbacks; each method takes the listener plus the event
 * arguments and returns without touching either, so a listener can delegate to them any callbacks
 * it does not handle.
 */
package com.ef.fmwrapper.controllers;

import java.util.Map;

/**
 * Default empty implementation of IClassListener methods (to avoid implementing unused callbacks)
 */
public final class ClassListenerDefaults {

    /**
     * Ignores every argument, including the listener; nothing is logged or forwarded.
     */
    public static void onLinkDown(ClassController.IClassListener examinerListener, String channelId, boolean isGroupCall, String reason) {
    }

    public static void onLinkInit(ClassController.IClassListener examinerClassListener, String channelId) {
    }

    public static void onLinkUp(ClassController.IClassListener examinerListener, String channelId) {
    }

    public static void onUserGroupMediaMessage(ClassController.IClassListener examinerListener, String groupName, Map message) {
    }

    public static void onError(ClassController.IClassListener examinerListener, String channelId, String reason) {
    }
}
