package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Posted for the flows whose tags are notification tags (FlowConstants.isNotificationEventTag):
 * the tag names the flow, the status its stage.
 */
public class NotificationEvent extends BaseEvent {

    /**
     * Each overload passes the status, and optionally an error code and message, straight to
     * BaseEvent.
     */
    public NotificationEvent(int status) {
        super(status);
    }

    public NotificationEvent(int status, int errorCode) {
        super(status, errorCode);
    }

    public NotificationEvent(int status, int errorCode, String errorMessage) {
        super(status, errorCode, errorMessage);
    }
}
