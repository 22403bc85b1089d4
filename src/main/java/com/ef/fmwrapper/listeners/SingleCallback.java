package com.ef.fmwrapper.listeners;

/**
 * Notifies the app for single callback.
 */
public interface SingleCallback {

    /**
     * Called for single callback.
     */
    void invoke();
}
