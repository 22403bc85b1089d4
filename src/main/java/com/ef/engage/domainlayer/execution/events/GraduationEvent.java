package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Posted after a module completion graduated something; the tag carries the GraduationBundle.
 */
public class GraduationEvent extends BaseEvent {

    /**
     * Status is given at construction, unlike the template events.
     */
    public GraduationEvent(int status) {
        super(status);
    }
}
