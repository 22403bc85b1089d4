package com.ef.core.engage.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Posted by the module screen when a sync fails, so the screen below reports the error.
 */
public class SyncFailureEvent extends BaseEvent {
}
