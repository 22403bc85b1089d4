package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Template event for the writing-status flow.
 */
public class WritingStatusEvent extends BaseEvent {

    /**
     * Built empty; status and tag are set on the posted copies.
     */
    public WritingStatusEvent() {
    }
}
