/*
 * Refreshes the user context on the server each time the app returns to the foreground. This
 * happens only when the user is initialized and SyncStateManager reports that a sync may start.
 * Going to the background only logs.
 */
package com.ef.core.engage.handlers;

import com.ef.android.base.AppRunningStateMonitor;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

import timber.log.Timber;

public class ForegroundStateChangeHandler implements AppRunningStateMonitor.AppStateListener {
    private final AbstractDomainProvider domainProvider;

    public ForegroundStateChangeHandler(AbstractDomainProvider domainProvider) {
        this.domainProvider = domainProvider;
    }

    @Override
    public void onBecameBackground() {
        Timber.d("onBackToBackground");
    }

    @Override
    public void onBecameForeground() {
        // A user that is not yet initialized has no context to refresh, so foregrounding before
        // that point does nothing.
        if (domainProvider.getUser().isUserInitialized()) {
            Timber.d("onBackToForeground");
            syncUserContext();
        }
    }

    private void syncUserContext() {
        if (SyncStateManager.getInstance().canSync()) {
            // The sync state is set before updateUserContext is called, so it is already in place
            // while the update runs.
            SyncStateManager.getInstance().setSyncState(101);
            domainProvider.getUserService().updateUserContext();
        }
    }
}
