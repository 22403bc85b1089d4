package com.ef.core.engage.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Posted when the graduation engine reports that the level is passed, before the move-on check.
 */
public class PreCheckLevelMoveOnStatusEvent extends BaseEvent {
}
