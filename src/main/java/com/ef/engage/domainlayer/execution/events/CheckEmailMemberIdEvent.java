/*
 * Event carrying the result of an email/member-id check; it adds no fields and only forwards
 * status, error code and message to BaseEvent.
 */
package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

public class CheckEmailMemberIdEvent extends BaseEvent {

    /**
     * Leaves status at 0, which matches none of the BaseEvent status constants, so a caller should
     * set it before posting.
     */
    public CheckEmailMemberIdEvent() {
    }

    public CheckEmailMemberIdEvent(int status) {
        super(status);
    }

    public CheckEmailMemberIdEvent(int status, int errorCode) {
        super(status, errorCode);
    }

    public CheckEmailMemberIdEvent(int status, int errorCode, String errorMessage) {
        super(status, errorCode, errorMessage);
    }
}
