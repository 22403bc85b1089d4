/*
 * Connectivity levels from no network up to fully online; only ONLINE permits downloads.
 */
package com.ef.evc.classroom.service;

public enum ConnectivityState {
    NOT_ONLINE,
    NOT_ONLINE_CONNECTED_BUT_NO_INTERNET,
    ONLINE_NO_DOWNLOADS,
    ONLINE
}
