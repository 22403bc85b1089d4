/*
 * Forwards logging calls to Firebase Crashlytics. The instance defaults to the shared singleton
 * but can be passed in.
 */
package com.ef.core.engage.logging

import com.ef.engage.common.logging.ILoggingService
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsService(private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()) : ILoggingService {
    /**
     * Sent as a non-fatal report.
     */
    override fun record(exception: Exception) {
        crashlytics.recordException(exception)
    }

    override fun setLoggingEnabled(loggingEnabled: Boolean) {
        crashlytics.setCrashlyticsCollectionEnabled(loggingEnabled)
    }

    override fun setUserId(userId: String) {
        crashlytics.setUserId(userId)
    }
}
