package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Template event for the sync-classrooms flow.
 */
public class SyncClassroomsEvent extends BaseEvent {

    /**
     * Built empty; status and tag are set on the posted copies.
     */
    public SyncClassroomsEvent() {
    }
}
