package com.ef.core.engage.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Result of the unit check flow (CheckUnitService); a failed check is also posted by the presenters.
 */
public class CheckUnitEvent extends BaseEvent {
}
