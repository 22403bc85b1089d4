/*
 * Immutable-reference result saying whether a level can be moved on, together with the failure
 * items that explain why not.
 */
package com.ef.core.datalayer.repository.data;

import java.util.LinkedList;
import java.util.List;

public class LevelMoveOnStatus {
    private final boolean canMoveOn;
    private final List<LevelMoveOnFailureItem> failureReason;

    public LevelMoveOnStatus(boolean canMoveOn, List<LevelMoveOnFailureItem> failureReason) {
        this.canMoveOn = canMoveOn;
        // Copies the caller's list into a new LinkedList, so later changes to the argument are not
        // seen here. A null list throws NullPointerException.
        this.failureReason = new LinkedList<>(failureReason);
    }

    /**
     * Returns the internal copy itself, so callers can still modify it.
     */
    public List<LevelMoveOnFailureItem> getFailureReason() {
        return failureReason;
    }

    public boolean isCanMoveOn() {
        return canMoveOn;
    }
}
