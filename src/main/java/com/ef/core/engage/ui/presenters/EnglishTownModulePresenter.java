/*
 * Module-screen presenter for EnglishTown that subscribes ModulePresenter's handlers to the Otto
 * bus. Most methods only add @Subscribe and forward to the superclass, since Otto does not see
 * annotations on inherited methods. Graduation, content-update and active-unit events are routed
 * to inherited processing methods. An enrollment change after sync shows the switch-level warning.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;

import com.ef.core.engage.execution.events.ActiveUnitAdvancedEvent;
import com.ef.core.engage.ui.screens.activity.interfaces.IModuleView;
import com.ef.engage.domainlayer.execution.events.ContentUpdateEvent;
import com.ef.engage.domainlayer.execution.events.DownloadEvent;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.events.GraduationEvent;
import com.ef.engage.domainlayer.execution.events.LowStorageEvent;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.events.SyncProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.ef.engage.domainlayer.execution.events.WritingStatusEvent;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.squareup.otto.Subscribe;

public class EnglishTownModulePresenter extends ModulePresenter {

    public EnglishTownModulePresenter(IModuleView iView,
                                      Context ctx, int courseId, int currentUnitId, int currentLessonId) {
        super(iView, ctx, courseId, currentUnitId, currentLessonId);
    }

    /**
     * event bus
     */
    @Subscribe
    @Override
    public void getDownloadEvent(DownloadEvent event) {
        // Forwards only; the annotation is what registers it for DownloadEvent.
        super.getDownloadEvent(event);
    }

    @Subscribe
    @Override
    public synchronized void getDownloadProgressEvent(DownloadStatusEvent event) {
        // Synchronized on the presenter, so two progress events never run the base handler at the
        // same time through this method.
        super.getDownloadProgressEvent(event);
    }

    @Subscribe
    public void getGraduationEvent(GraduationEvent event) {
        // Not an override: it exposes the inherited processGraduationEvent as a bus subscriber.
        processGraduationEvent(event);
    }

    @Subscribe
    public void handleContentUpdateEvent(ContentUpdateEvent event) {
        // The event is ignored; any content update triggers the same refresh.
        onHandleContentUpdate();
    }

    @Override
    public void onActiveEnrollmentChangedAfterSync(int taskId, BaseEvent event) {
        // The event argument is unused; only the task id is passed to the warning dialog.
        showSwitchLevelWarningDialogBox(taskId);
    }

    @Subscribe
    public void onActiveUnitChanged(ActiveUnitAdvancedEvent event) {
        // Passes the inherited enrollmentSyncHandler field through so the base logic can use it
        // when the active unit moves on.
        super.processActiveUnitChanged(enrollmentSyncHandler, event);
    }

    @Subscribe
    @Override
    public void onLowStorageEvent(LowStorageEvent event) {
        // Forwards the low-storage warning to ModulePresenter.
        super.onLowStorageEvent(event);
    }

    @Subscribe
    @Override
    public void processSyncEnrollmentEvent(SyncEnrollmentEvent event) {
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

    @Subscribe
    @Override
    public void processWritingStatusEvent(WritingStatusEvent event) {
        // Forwards writing-status updates to the base handler so the module view reflects them.
        super.processWritingStatusEvent(event);
    }

}
