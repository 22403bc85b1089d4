/*
 * Refreshes the user context when the network comes back after being lost. A sync is triggered
 * only on a disconnected-to-connected transition, only for an initialized user, and only when
 * SyncStateManager allows a sync.
 */
package com.ef.core.engage.handlers;

import com.ef.android.base.ConnectedType;
import com.ef.android.base.NetworkConnectivityMonitor;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

import timber.log.Timber;

public class OnlineStateChangeHandler implements NetworkConnectivityMonitor.ConnectivityEventListener {
    /**
     * Starts false, so the first connected event after construction never syncs. For example, the
     * sequence disconnected, connected, connected syncs once, on the middle event.
     */
    private boolean wasOffline;

    private final AbstractDomainProvider domainProvider;

    public OnlineStateChangeHandler(AbstractDomainProvider domainProvider) {
        this.domainProvider = domainProvider;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, ConnectedType type) {
        Timber.d("onConnectivityChanged: " + isConnected + " type:" + type);
        if (isConnected) {
            if (wasOffline && domainProvider.getUser().isUserInitialized()) {
                syncUserContext();
            }
            // Cleared even when no sync ran, because the user was not initialized, so a later
            // connected event does not retry.
            wasOffline = false;
        } else {
            wasOffline = true;
        }
    }

    private void syncUserContext() {
        Timber.d("onBackToOnline");
        if (SyncStateManager.getInstance().canSync()) {
            SyncStateManager.getInstance().setSyncState(101);
            domainProvider.getUserService().updateUserContext();
        }
    }
}
