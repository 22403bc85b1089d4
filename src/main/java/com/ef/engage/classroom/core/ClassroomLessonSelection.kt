/*
 * Lesson kind passed to the booking activity when launching it.
 */
package com.ef.engage.classroom.core

enum class ClassroomLessonSelection {
    PL,
    GL
}
