/*
 * Lesson-screen presenter for EnglishTown that subscribes LessonPresenter's handlers to the Otto
 * bus. Most methods only add @Subscribe and forward to the superclass, since Otto does not see
 * annotations on inherited methods. The class also adds handlers for graduation, active-unit
 * advance and sync failure. It answers an enrollment change after sync by showing the switch-level
 * warning.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;

import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.engage.execution.events.ActiveUnitAdvancedEvent;
import com.ef.core.engage.execution.events.SyncFailureEvent;
import com.ef.core.engage.ui.screens.activity.interfaces.ILessonView;
import com.ef.engage.domainlayer.execution.events.ContentUpdateEvent;
import com.ef.engage.domainlayer.execution.events.DownloadEvent;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.events.GraduationEvent;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.events.SyncProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.squareup.otto.Subscribe;

public class EnglishTownLessonPresenter extends LessonPresenter {

    public EnglishTownLessonPresenter(ILessonView iView, Context ctx, int currentUnitId, int currentLessonId) {
        super(iView, ctx, currentUnitId, currentLessonId);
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
    public void getDownloadProgressEvent(DownloadStatusEvent event) {
        super.getDownloadProgressEvent(event);
    }

    /**
     * Not an override: it exposes the inherited processGraduationEvent as a bus subscriber.
     */
    @Subscribe
    public void getGraduationEvent(GraduationEvent event) {
        processGraduationEvent(event);
    }

    @Subscribe
    @Override
    public void getNotificationEvent(NotificationEvent event) {
        super.getNotificationEvent(event);
    }

    @Subscribe
    @Override
    public void handleContentUpdateEvent(ContentUpdateEvent event) {
        super.handleContentUpdateEvent(event);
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
    public void processSyncEnrollmentEvent(SyncEnrollmentEvent event) {
        super.processSyncEnrollmentEvent(event);
    }

    @Subscribe
    public void processSyncFailureEvent(SyncFailureEvent event) {
        // The task result's data is cast to ErrorObject only when a task result exists. Otherwise
        // the error goes through with a null extra.
        processErrorWithExtra(event.getErrorMessage(), event.getErrorCode(),
                event.getTaskResult() == null ? null : (ErrorObject) event.getTaskResult().getData());
    }

    @Subscribe
    @Override
    public void processSyncProgressEvent(SyncProgressEvent event) {
        super.processSyncProgressEvent(event);
    }

    @Override
    @Subscribe
    public void processUpdateUserContextEvent(UpdateUserContextEvent event) {
        // Forwards to the superclass so user-context updates reach this lesson screen too.
        super.processUpdateUserContextEvent(event);
    }

}
