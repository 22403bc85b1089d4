/*
 * Keeps retrying an enrollment sync until a stored pending level and unit no longer match the
 * user's current enrollment, and reports each outcome to an optional listener.
 * setEnrollmentInfoBeforeSync records the target pair, startSyncWithAutoRetry starts a sync, and
 * each result passed to processEnrollmentResult either ends the loop or posts a retry message. A
 * retry message compares the stored pair with the current enrollment. It then asks the caller
 * once, waits for a running sync flow, resyncs after a delay, or clears the record and reports
 * success. The counter and flags are shared by these paths and reset together.
 */
package com.ef.core.engage.execution.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.EnrollableLevel;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.google.common.base.Preconditions;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import timber.log.Timber;

public class EnrollmentSyncHandler implements AbstractEnrollmentSyncHandler {

    /**
     * Keys for the pending level and unit ids inside the storage named by storageName.
     */
    private static final String LEVEL = "level";

    private static final String UNIT = "unit";

    /**
     * Upper bound for retryCount. A retry runs only while the counter is at most this value, so a
     * count of 6 ends the loop with onFail.
     */
    private static final int RETRY_MAX_TIME = 5;

    /**
     * A 10 000 ms wait between resync rounds, and between checks while another sync flow is still
     * running.
     */
    private static final int SYNC_DELAY_MILLIS = 10 * 1000;

    /**
     * The only message code onHandleMessage acts on.
     */
    private static final int MSG_SYNC_RETRY = 255;

    @Inject
    User user;

    @Inject
    Courseware courseware;
    @Inject
    AbstractCoursewareService coursewareService;
    @Inject
    AbstractEngageUtilities engageUtilities;
    /**
     * The member id is part of the storage name, so each member keeps a separate pending level and
     * unit record.
     */
    private final String storageName;

    /**
     * Retry counter, resets on success.
     */
    private AtomicInteger retryCount;

    /**
     * The status of re-syncing, set to {@code true} while a resync round is scheduled,
     * set to {@code false} whenever a resync round finished or was aborted.
     */
    private AtomicBoolean reSyncInProgress;

    /**
     * Stays true until the listener has been asked once to retry in the current failure streak.
     * resetRetryTask and a success set it back to true.
     */
    private AtomicBoolean enableFirstTimeFailureNotification;
    private SyncResultListener syncResultListener;
    private Handler handler;

    /**
     * Fields are injected first because the storage name needs the user's member id.
     */
    public EnrollmentSyncHandler() {
        com.ef.engage.domainlayer.providers.DomainProvider.getDomainGraph().inject(this);

        storageName = user.getMemberId() + "#dirty_enrollment";
        getDomainProvider().createSP(storageName);

        retryCount = new AtomicInteger(0);
        reSyncInProgress = new AtomicBoolean(false);
        enableFirstTimeFailureNotification = new AtomicBoolean(true);

        // The handler is bound to the main looper, so retry messages are handled on the main
        // thread whatever thread sent them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                EnrollmentSyncHandler.this.onHandleMessage(msg);
            }
        };
    }

    private AbstractDomainProvider getDomainProvider(){
        return EFDroidApp.get().getDomainProvider();
    }
    /**
     * Only positive ids count as a pending move forward.
     */
    private boolean hasPendingAdvancedUnit() {
        int lastSetLevelId = getDomainProvider().getIntegerSP(storageName, LEVEL);
        int lastSetUnitId = getDomainProvider().getIntegerSP(storageName, UNIT);

        return lastSetLevelId > 0 && lastSetUnitId > 0;
    }

    private boolean isInReviewMode() {
        return coursewareService.isInReviewMode();
    }

    /**
     * Counters and queued retries are cleared before the listener is notified, so a later start
     * begins from clean state.
     */
    private void notifySyncFailureAfterRetry() {
        resetRetryTask();
        Timber.i(">>> Retrying syncing enrollment reached the max time, notifying sync failure.");

        if (syncResultListener != null) {
            syncResultListener.onFail();
        }
    }

    /**
     * Example: startSyncWithAutoRetry sets the counter to 1, and a failing result posts a message,
     * which only calls onAskForRetry. Once the caller restarts, later messages raise the counter
     * to 2, 3, 4 and 5, and each of these triggers a refresh and a 10 s delayed message. The
     * message that raises it to 6 ends in onFail, unless the stored pair stops matching sooner.
     */
    private void onHandleMessage(Message msg) {
        if (msg != null && msg.what==MSG_SYNC_RETRY) {
            AbstractDomainProvider domainProvider = getDomainProvider();
            int lastSetLevelId = domainProvider.getIntegerSP(storageName, LEVEL);
            int lastSetUnitId = domainProvider.getIntegerSP(storageName, UNIT);
            if (lastSetLevelId > 0 && lastSetUnitId > 0) {
                EnrollableLevel currentEnrolledLevel = user.getCurrentEnrolledLevel();
                boolean isCurrentUnit =
                        lastSetLevelId == currentEnrolledLevel.getLevelId() &&
                        lastSetUnitId == currentEnrolledLevel.getUnitId();
                // On the first failure while the pair is still the current unit, the loop stops
                // and the listener decides whether to retry. The flag limits this to once per
                // streak.
                if (isCurrentUnit && enableFirstTimeFailureNotification.get()) {
                    enableFirstTimeFailureNotification.set(false);
                    reSyncInProgress.set(false);

                    Timber.i(">>> syncing enrollment occurred for the first time, abort" +
                            " tasks and notify callees.");

                    handler.removeMessages(MSG_SYNC_RETRY);
                    if (syncResultListener != null) {
                        syncResultListener.onAskForRetry(lastSetUnitId);
                    }
                    return;
                }

                // Wait for the ongoing enrollment sync flow before retrying.
                if (domainProvider.hasFlow(FlowConstants.SYNC_ENROLMENT.getFlowId())) {
                    // Replaces any queued retry so that only one delayed check is pending. The
                    // counter is not raised while waiting.
                    handler.removeMessages(MSG_SYNC_RETRY);
                    handler.sendEmptyMessageDelayed(MSG_SYNC_RETRY, SYNC_DELAY_MILLIS);
                    Timber.i(">>> Previous flow is on going, the retry syncing enrollment " +
                            "will be triggered next round.");
                    return;
                }

                // The attempt is counted before branching, so resyncEnrollment sees the raised
                // value.
                retryCount.incrementAndGet();
                if (isCurrentUnit) {
                    resyncEnrollment();
                } else { // Gotcha. The user passed the level and unit, cache clear!.
                    // A stored pair that differs from the current enrollment is taken as a sync
                    // that went through. The record is dropped and all retry state is reset before
                    // onSucceed.
                    domainProvider.deleteSP(storageName);
                    Timber.i(">>> Level %d Unit %d cache removed.",
                            lastSetLevelId, lastSetUnitId);

                    reSyncInProgress.set(false);
                    retryCount.set(0);
                    enableFirstTimeFailureNotification.set(true);

                    Timber.i(">>> Retrying syncing enrollment succeeded");
                    handler.removeMessages(MSG_SYNC_RETRY);
                    if (syncResultListener != null) {
                        syncResultListener.onSucceed();
                    }
                }
            } else {
                // With no pending record there is nothing to retry, and no listener call is made.
                Timber.i(">>> Retrying syncing enrollment aborted due to no advanced " +
                        "(level|unit) record found");
            }
        }
    }

    /**
     * Checks and handles sync failures.
     *
     * @param resultCode
     */
    private void onRetrySyncingEnrollment(int resultCode) {
        // In review mode no sync is retried, and all retry state is cleared.
        if (!isInReviewMode()) {
            boolean hasPendingAdvancedLevel = hasPendingAdvancedUnit();

            boolean needRetry = false;
            // Codes -110, 400 and 500 end the loop without a retry, and the listener hears
            // onNetworkError only when a pending unit is stored. Any other code posts a retry
            // message, and that message's check of the stored pair decides the outcome.
            switch (resultCode) {
                case -110:
                    if (syncResultListener != null) {
                        if (hasPendingAdvancedLevel) {
                            syncResultListener.onNetworkError(10001);
                        }
                    }
                    break;

                case 400:
                case 500:
                    if (syncResultListener != null) {
                        if (hasPendingAdvancedLevel) {
                            syncResultListener.onNetworkError(20020);
                        }
                    }
                    break;

                default:
                    needRetry = true;
                    break;
            }

            if (needRetry) {
                // This message is posted without delay. Only resyncEnrollment adds the 10 s wait.
                if (retryCount.get() <= RETRY_MAX_TIME) {
                    // Add loop with in max retry times
                    handler.sendEmptyMessage(MSG_SYNC_RETRY);
                } else {
                    notifySyncFailureAfterRetry();
                }
            } else {
                resetRetryTask();
            }
        } else {
            resetRetryTask(); // Stop all
        }
    }

    private void refreshEnrollment() {
        SyncStateManager.getInstance().enableSync();
        engageUtilities.syncEnrollment();
    }

    /**
     * Returns the flags and the counter to their starting values and drops any queued retry
     * message.
     */
    private void resetRetryTask() {
        enableFirstTimeFailureNotification.set(true);
        reSyncInProgress.set(false);
        retryCount.set(0);

        handler.removeMessages(MSG_SYNC_RETRY);
    }

    /**
     * Marking a round as in progress makes startSyncWithAutoRetry answer inProgress instead of
     * starting a parallel sync.
     */
    private void resyncEnrollment() {
        reSyncInProgress.set(true);
        if (retryCount.get() <= RETRY_MAX_TIME) {
            refreshEnrollment();

            Timber.i(">>> Retrying syncing enrollment scheduled in next %d ms, " +
                    "current retry time counter %d",
                    SYNC_DELAY_MILLIS,
                    retryCount.get());
            // Add loop with in max retry times
            handler.sendEmptyMessageDelayed(MSG_SYNC_RETRY, SYNC_DELAY_MILLIS);
        } else {
            notifySyncFailureAfterRetry();
        }
    }

    @Override
    public void processEnrollmentResult(int resultCode) {
        onRetrySyncingEnrollment(resultCode);
    }

    @Override
    public void setEnrollmentInfoBeforeSync(int levelId, int unitId) {
        if (!isInReviewMode()) {
            // Throws IllegalArgumentException for non-positive ids, which would otherwise read as
            // no pending unit.
            Preconditions.checkArgument(levelId > 0 && unitId > 0);

            Timber.i(">>> Level %d Unit %d moved forward", levelId, unitId);
            getDomainProvider().saveIntegerSP(storageName, LEVEL, levelId);
            getDomainProvider().saveIntegerSP(storageName, UNIT, unitId);
        } else {
            if (syncResultListener != null) {
                syncResultListener.reviewModeFound();
            }
        }
    }

    @Override
    public void setEnrollmentSyncListener(SyncResultListener syncResultListener) {
        this.syncResultListener = syncResultListener;
    }

    @Override
    public void startSyncWithAutoRetry() {
        if (!isInReviewMode()) {
            // Cut the request if there is no network
            if (!engageUtilities.isNetworkAvailable()) {
                if (syncResultListener != null) {
                    syncResultListener.onNetworkError(10001);
                }
                return;
            }

            // Ignore sync request if there is one running already
            if (reSyncInProgress.get()) {
                if (syncResultListener != null) {
                    syncResultListener.inProgress();
                }
                return;
            }

            // Starts a fresh streak at 1, which the retry steps then raise toward RETRY_MAX_TIME.
            retryCount.set(1);

            refreshEnrollment();
        } else {
            if (syncResultListener != null) {
                syncResultListener.reviewModeFound();
            }
        }
    }

    @Override
    public void stopBackgroundSync() {
        // Drops the listener and any queued retry. The counters and flags keep their current
        // values.
        syncResultListener = null;
        handler.removeMessages(MSG_SYNC_RETRY);
    }
}
