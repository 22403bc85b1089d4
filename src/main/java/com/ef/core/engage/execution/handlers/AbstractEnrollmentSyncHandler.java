package com.ef.core.engage.execution.handlers;

/**
 * Contract for syncing a level/unit enrollment with retries; results arrive through an optional
 * SyncResultListener.
 */
public interface AbstractEnrollmentSyncHandler {

    interface SyncResultListener {
        void onFail();

        void onSucceed();

        void inProgress();

        /**
         * Receives the unit id recorded before the sync, when the first retry round finds the
         * enrollment still on that unit.
         */
        void onAskForRetry(int unit);

        /**
         * Receives 10001 when there is no network or the result code is -110, and 20020 for result
         * codes 400 and 500.
         */
        void onNetworkError(int errorCode);

        void reviewModeFound();
    }

    /**
     * Called before the user syncs the enrollment.
     *
     * @param level
     * @param unit
     */
    void setEnrollmentInfoBeforeSync(int level, int unit);

    /**
     * This is optional enrollment sync result listener
     *
     * @param syncResultListener
     */
    void setEnrollmentSyncListener(SyncResultListener syncResultListener);

    /**
     * Handles the result code of an enrollment sync.
     *
     * @param resultCode
     */
    void processEnrollmentResult(int resultCode);

    /**
     * synchronise the level enrollment.
     */
    void startSyncWithAutoRetry();

    /**
     * Stop current ongoing synchronisation
     */
    void stopBackgroundSync();
}
