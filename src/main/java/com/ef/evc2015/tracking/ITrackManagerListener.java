/*
 * Receives tracking calls, either by variable, cookie and event name or by app state.
 */
package com.ef.evc2015.tracking;

public interface ITrackManagerListener {

    void track(String eVar, String cookieName, String eventName);

    void track(String appState);
}
