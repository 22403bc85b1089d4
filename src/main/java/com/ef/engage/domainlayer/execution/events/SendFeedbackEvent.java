package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Template event for the send-feedback flow.
 */
public class SendFeedbackEvent extends BaseEvent {

    /**
     * Built empty; status and tag are set on the posted copies.
     */
    public SendFeedbackEvent() {
    }
}
