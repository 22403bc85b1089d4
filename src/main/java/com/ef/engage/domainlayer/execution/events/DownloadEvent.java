package com.ef.engage.domainlayer.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Template event for the download flows; status and tag are set on each posted copy.
 */
public class DownloadEvent extends BaseEvent {

    /**
     * No-argument constructor, since status and tag are set later.
     */
    public DownloadEvent() {
    }
}
