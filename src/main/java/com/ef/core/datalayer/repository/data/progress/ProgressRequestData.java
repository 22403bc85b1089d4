/*
 * Immutable set of values for one progress entry: an id, a score, a state, and start and
 * completion times held as long numbers.
 */
package com.ef.core.datalayer.repository.data.progress;

public class ProgressRequestData {
    private int id;
    private int score;
    private int state;
    private long startDateTime;
    private long completionDateTime;

    /**
     * Arguments come in a different order from the fields: state is last, after both times.
     */
    public ProgressRequestData(int id, int score, long startDateTime, long completionDateTime, int state) {
        this.id = id;
        this.score = score;
        this.startDateTime = startDateTime;
        this.completionDateTime = completionDateTime;
        this.state = state;
    }

    public long getCompletionDateTime() {
        return completionDateTime;
    }

    public int getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public int getState() {
        return state;
    }
}
