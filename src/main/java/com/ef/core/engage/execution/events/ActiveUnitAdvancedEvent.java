package com.ef.core.engage.execution.events;

import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;

/**
 * Posted when the graduation engine moves the user on to the next unit. It carries the level and
 * unit the user was enrolled in before the move, so the enrollment sync can compare against them.
 */
public class ActiveUnitAdvancedEvent extends BaseEvent {

    /**
     * Both ids are the ones from before the move. The event carries no ids for the new unit.
     */
    private final int originalLevelId;
    private final int originalUnitId;

    public ActiveUnitAdvancedEvent(int originalLevelId, int originalUnitId) {
        this.originalLevelId = originalLevelId;
        this.originalUnitId = originalUnitId;
    }

    public int getOriginalLevelId() {
        return originalLevelId;
    }

    public int getOriginalUnitId() {
        return originalUnitId;
    }
}
