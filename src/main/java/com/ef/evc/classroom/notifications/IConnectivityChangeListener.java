/*
 * Callbacks for connectivity changes, with a separate call for returning from offline to online.
 */
package com.ef.evc.classroom.notifications;

import com.ef.evc.classroom.service.ConnectivityStateEvent;

public interface IConnectivityChangeListener {
	/**
	 * callback while connect state change
	 * 
	 */
	void onNetworkChanged(ConnectivityStateEvent event);

    void onReconnectFromOffline2Online();
}
