package com.ef.engage.common.logging

/**
 * Interface for all Logging services
 */
interface ILoggingService {
    /**
     * Sets whether or not to enable crash logging capabilities.
     *
     * @param loggingEnabled True to enable logging, false to disable it
     */
    fun setLoggingEnabled(loggingEnabled: Boolean)

    /**
     * Set the user identifier for crash logging.
     *
     * @param userId The user ID
     */
    fun setUserId(userId: String)

    /**
     * Records an exception.
     *
     * @param exception The exception that occurred
     */
    fun record(exception: Exception)
}
