/*
 * Snapshots a class countdown: whether the class has started and the seconds left to enter and to
 * start. The values are fixed when built and do not tick down, so current figures need a fresh
 * response.
 */
package com.ef.core.datalayer.repository.data.classroom;

import com.ef.efekta.baas.retrofit.model.response.Countdown;

public class CountdownData {
    private boolean isClassStarted;
    private int secondsLeftEnter;
    private float secondsLeftForStart;

    public CountdownData(Countdown countdown) {
        this.isClassStarted = countdown.isClassStarted();
        this.secondsLeftEnter = countdown.getSecondsLeftEnter();
        this.secondsLeftForStart = countdown.getSecondsLeftForStart();
    }

    public int getSecondsLeftEnter() {
        return secondsLeftEnter;
    }

    public float getSecondsLeftForStart() {
        return secondsLeftForStart;
    }

    public boolean isClassStarted() {
        return isClassStarted;
    }
}
