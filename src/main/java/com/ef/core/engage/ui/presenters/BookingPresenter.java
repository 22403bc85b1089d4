/*
 * Presenter for a booking screen. It re-declares three BasePresenter event handlers with
 * @Subscribe so that the Otto bus, which reads annotations only on the registered class, delivers
 * sync-enrollment, sync-progress and user-context events to it. Each handler forwards unchanged to
 * the base implementation.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;

import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.interfaces.IBaseView;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.events.SyncProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.squareup.otto.Subscribe;

public class BookingPresenter extends BasePresenter {

    public BookingPresenter(IBaseView iView, Context ctx) {
        super(iView, ctx);
    }

    @Subscribe
    @Override
    public void processSyncEnrollmentEvent(SyncEnrollmentEvent event) {
        // Only the subscription is added here; all handling stays in BasePresenter.
        super.processSyncEnrollmentEvent(event);
    }

    @Subscribe
    @Override
    public void processSyncProgressEvent(SyncProgressEvent event) {
        super.processSyncProgressEvent(event);
    }

    @Override
    @Subscribe
    public void processUpdateUserContextEvent(UpdateUserContextEvent event) {
        super.processUpdateUserContextEvent(event);
    }
}
