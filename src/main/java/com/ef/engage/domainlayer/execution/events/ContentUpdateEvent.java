package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Posted when the course content the user studies has changed on the server.
 */
public class ContentUpdateEvent extends BaseEvent {

    /**
     * Adds no fields; subscribers react to the event type alone.
     */
    public ContentUpdateEvent() {
    }
}
