package com.ef.efekta.baas.retrofit.model.response;

/**
 * Timing state for a class: whether it has started, whole seconds left to enter, and seconds left
 * until the start as a float, which keeps fractions.
 */
public class Countdown {
    private boolean isClassStarted;
    private int secondsLeftEnter;
    private float secondsLeftForStart;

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
