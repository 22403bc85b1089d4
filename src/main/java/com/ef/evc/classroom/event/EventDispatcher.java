package com.ef.evc.classroom.event;

import com.ef.evc.classroom.ClassroomContext;

/**
 * Forwards classroom events to the event handler the host app registered with the launcher.
 */
public class EventDispatcher {

    public enum EventEnum {
        WifiOnlyChanged
    }

    public interface IEventHandler {
        void handle(EventEnum event);
    }

    /**
     * Nothing happens while no handler is registered.
     */
    public static void triggerEvent(EventEnum event) {
        // The handler is looked up on each call, so a handler registered later still receives
        // events.
        IEventHandler eventHandler = ClassroomContext.getEventHandler();
        if (eventHandler != null) {
            eventHandler.handle(event);
        }
    }
}
