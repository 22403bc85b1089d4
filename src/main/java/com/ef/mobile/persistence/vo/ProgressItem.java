package com.ef.mobile.persistence.vo;

/**
 * One row of a progress query joined with its relation: the item id, its course item type
 * (CourseItemEntityType ordinal), score and state.
 */
public class ProgressItem {

    /**
     * Final primitives: an instance never changes after construction and holds no nulls.
     */
    private final int progressId;
    private final int type;
    private final int score;
    private final int state;

    /**
     * Four ints in a row, so a call with two arguments swapped still compiles.
     */
    public ProgressItem(int progressId, int type, int score, int state) {
        this.progressId = progressId;
        this.type = type;
        this.score = score;
        this.state = state;
    }

    public int getProgressId() {
        return progressId;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public int getState() {
        return state;
    }
}
