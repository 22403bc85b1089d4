package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Posted when the device has too little free space to store downloaded content.
 */
public class LowStorageEvent extends BaseEvent {

    /**
     * Adds no fields; the event type alone signals low storage.
     */
    public LowStorageEvent() {
    }
}
