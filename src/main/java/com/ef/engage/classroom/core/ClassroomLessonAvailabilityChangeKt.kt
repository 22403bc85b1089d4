/*
 * Maps an EVC launch result to an Availability; the JvmName fixes the Java class name of this
 * top-level function.
 */
@file:JvmName("ClassroomLessonAvailabilityChangeKt")

package com.ef.engage.classroom.core

fun evcResponseToAvailability(errorCode: Int, pl: Boolean, gl: Boolean): ClassroomLessonAvailabilityChange.Availability {
    // A nonzero code wins over the flags: (3, true, true) gives ERROR, while (0, true, false)
    // gives PL.
    return if (errorCode != 0) ClassroomLessonAvailabilityChange.Availability.ERROR
    else {
        when {
            pl && gl -> ClassroomLessonAvailabilityChange.Availability.PL_GL
            pl -> ClassroomLessonAvailabilityChange.Availability.PL
            gl -> ClassroomLessonAvailabilityChange.Availability.GL
            else -> ClassroomLessonAvailabilityChange.Availability.NONE
        }
    }
}
