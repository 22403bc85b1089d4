/*
 * Holds one caption line of a video script: its text and its start and end times.
 */
package com.ef.core.engage.content.activities;

import java.io.Serializable;

public class Script implements Serializable {
    /**
     * Both times are kept as strings, so no ordering or format between start and end is enforced.
     */
    private String endTime;
    private String startTime;
    private String txt;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTxt() {
        return txt;
    }
}
