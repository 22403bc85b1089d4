package com.ef.core.engage.content.activities;

import java.io.Serializable;

/**
 * A point in an audio or video clip, in seconds from its start, where the screen reacts (a row
 * appears, a segment ends).
 */
public class CueMark implements Serializable {
    /**
     * Held as a double, so cue points can fall between whole seconds.
     */
    private double timestamp;

    public double getTimestamp() {
        return timestamp;
    }
}
