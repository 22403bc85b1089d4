package com.ef.core.datalayer.repository.data

/**
 * Enumerates enrollment progress stages, from NONE through QUESTIONS, TEST, GOALS.
 */
enum class CompletedEnrollmentStep {
    NONE,
    QUESTIONS,
    TEST,
    GOALS
}
