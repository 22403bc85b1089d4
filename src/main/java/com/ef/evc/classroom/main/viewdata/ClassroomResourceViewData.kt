/*
 * Pairs a resource path with an event id; DEFAULT has both empty.
 */
package com.ef.evc.classroom.main.viewdata

data class ClassroomResourceViewData(
    val path: String = "",
    val eventId: String = ""
) {
    companion object {
        val DEFAULT: ClassroomResourceViewData = ClassroomResourceViewData()
    }
}
