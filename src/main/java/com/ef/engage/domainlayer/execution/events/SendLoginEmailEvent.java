/*
 * Empty marker event for sending a login email; its status stays 0.
 */
package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

public class SendLoginEmailEvent extends BaseEvent {

    public SendLoginEmailEvent() {
        super();
    }
}
