/*
 * Immutable result saying whether a level move-on is allowed and which level id comes next.
 */
package com.ef.core.datalayer.repository.data;

public class LevelMoveOnActionResult {
    private boolean canMoveOn;
    private int nextLevelId;

    public LevelMoveOnActionResult(boolean canMoveOn, int nextLevelId) {
        this.canMoveOn = canMoveOn;
        this.nextLevelId = nextLevelId;
    }

    public int getNextLevelId() {
        return nextLevelId;
    }

    public boolean isCanMoveOn() {
        return canMoveOn;
    }
}
