/*
 * Listener for EVC lesson availability; PL_GL is reported when both PL and GL are open.
 */
package com.ef.engage.classroom.core

interface ClassroomLessonAvailabilityChange {
    fun onClassroomLessonAvailabilityChange(availability: Availability)
    enum class Availability {
        INIT,
        LOADING,
        PL_GL,
        PL,
        GL,
        NONE,
        ERROR
    }
}
