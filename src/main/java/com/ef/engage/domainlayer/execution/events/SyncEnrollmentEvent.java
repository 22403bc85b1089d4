package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Template event for the sync-enrollment flow.
 */
public class SyncEnrollmentEvent extends BaseEvent {

    /**
     * EnrollmentService hands a new instance to the domain listener for its flow tag.
     */
    public SyncEnrollmentEvent() {
    }
}
