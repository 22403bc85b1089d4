/*
 * Level-screen presenter for EnglishTown. It subscribes LevelPresenter's handlers to the Otto bus
 * and extends two of them. A status of -100 on a change-level notification also starts a progress
 * sync. The same status on a load-course notification starts an enrollment sync unless the
 * inherited noSync flag asks for one skip. The class also handles graduation, active-unit advance
 * and sync failure, and offers syncClassrooms for a fixed course list.
 */
package com.ef.core.engage.ui.presenters;

import android.content.Context;
import android.util.Log;

import com.ef.core.datalayer.exception.ErrorObject;
import com.ef.core.engage.execution.events.ActiveUnitAdvancedEvent;
import com.ef.core.engage.execution.events.CheckUnitEvent;
import com.ef.core.engage.execution.events.RemoveLocalDataEvent;
import com.ef.core.engage.execution.events.SyncFailureEvent;
import com.ef.core.engage.ui.screens.activity.interfaces.ILevelView;
import com.ef.engage.domainlayer.execution.events.ContentUpdateEvent;
import com.ef.engage.domainlayer.execution.events.DownloadEvent;
import com.ef.engage.domainlayer.execution.events.DownloadStatusEvent;
import com.ef.engage.domainlayer.execution.events.GraduationEvent;
import com.ef.engage.domainlayer.execution.events.LowStorageEvent;
import com.ef.engage.domainlayer.execution.events.NotificationEvent;
import com.ef.engage.domainlayer.execution.events.SyncClassroomsEvent;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.events.SyncProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateGroupProgressEvent;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.squareup.otto.Subscribe;

public class EnglishTownLevelPresenter extends LevelPresenter {

    public EnglishTownLevelPresenter(ILevelView iView, Context ctx) {
        super(iView, ctx);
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
    @Override
    public void getItemProgressEvent(UpdateGroupProgressEvent event) {
        super.getItemProgressEvent(event);
    }

    @Subscribe
    @Override
    public void getNotificationEvent(NotificationEvent event) {
        super.getNotificationEvent(event);
    }

    @Subscribe
    public void handleContentUpdateEvent(ContentUpdateEvent contentUpdateEvent) {
        // The event itself is ignored; any content update triggers the same refresh.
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
        super.onLowStorageEvent(event);
    }

    @Override
    protected void processChangeLevelEvent(NotificationEvent event) {
        super.processChangeLevelEvent(event);
        // The base handling runs first, then a progress sync starts only for status -100. Any
        // other status does nothing extra.
        if (event.getStatus() == -100) {
            engageUtilities.syncProgress();
        }
    }

    @Subscribe
    @Override
    public void processCheckUnitEvent(CheckUnitEvent event) {
        super.processCheckUnitEvent(event);
        // Logs after the base handler so the entry marks its completion.
        Log.i("EnglishTown", " processCheckUnitEvent");
    }

    @Override
    protected void processLoadCourseEvent(NotificationEvent event) {
        super.processLoadCourseEvent(event);
        if (event.getStatus() == -100) {
            // noSync suppresses one enrollment sync. If it is true when a -100 load-course event
            // arrives, the sync is skipped and the flag reset, so the next such event syncs again.
            if (!noSync) {
                engageUtilities.syncEnrollment();
            } else {
                noSync = false;
            }
        }
    }

    @Subscribe
    @Override
    public void processRemoveLocalDataEvent(RemoveLocalDataEvent event) {
        super.processRemoveLocalDataEvent(event);
    }

    @Subscribe
    @Override
    public void processSyncClassroomsEvent(SyncClassroomsEvent event) {
        super.processSyncClassroomsEvent(event);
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
        // Forwards to the superclass so sync-progress events reach this level screen.
        super.processSyncProgressEvent(event);
    }

    @Override
    @Subscribe
    public void processUpdateUserContextEvent(UpdateUserContextEvent event) {
        super.processUpdateUserContextEvent(event);
    }

    public void syncClassrooms() {
        // The course list is fixed at one entry; callers cannot choose others.
        String[] courses = {"pl"};
        engageUtilities.syncClassrooms(courses);
    }

}
