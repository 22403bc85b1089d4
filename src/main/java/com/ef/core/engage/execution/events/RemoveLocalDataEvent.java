package com.ef.core.engage.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Result of the flow that removes the local data of units.
 */
public class RemoveLocalDataEvent extends BaseEvent {
}
