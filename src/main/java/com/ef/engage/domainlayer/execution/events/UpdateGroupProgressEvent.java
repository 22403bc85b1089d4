/*
 * Event carrying the id of a group whose progress was updated, plus status and error code.
 */
package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

public class UpdateGroupProgressEvent extends BaseEvent {

    /**
     * 0 until setGroup is called; the constructors do not set it.
     */
    int groupId;

    public int getGroupId() {
        return groupId;
    }

    /**
     * Returns this so the id can be chained onto the constructor.
     */
    public UpdateGroupProgressEvent setGroup(int groupId) {
        this.groupId = groupId;
        return this;
    }

    public UpdateGroupProgressEvent(int status, int errorCode) {
        super(status, errorCode);
    }

    public UpdateGroupProgressEvent(int status) {
        super(status);
    }


}
