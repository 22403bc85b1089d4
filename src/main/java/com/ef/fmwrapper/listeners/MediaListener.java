/*
 * Callback pair reporting a media operation's outcome, with a reason string on failure.
 */
package com.ef.fmwrapper.listeners;

public interface MediaListener {
    void onSuccess();

    void onFailure(String reason);
}
