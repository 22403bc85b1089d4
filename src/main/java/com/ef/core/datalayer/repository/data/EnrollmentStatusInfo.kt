package com.ef.core.datalayer.repository.data

/**
 * Pairs an optional last completed enrollment step with a finished flag.
 */
data class EnrollmentStatusInfo(
    val completedStep: CompletedEnrollmentStep?,
    val isFinished: Boolean
)
