/*
 * Carries classroom session signals as nullable flags, a bootstrapped string pair and a mode
 * string; null means the field is unset.
 */
package com.ef.evc.classroom.main.viewdata

data class ClassroomSessionViewData(
    val classEnd: Boolean? = null,
    val destroy: Boolean? = null,
    val refresh: Boolean? = null,
    val jsReady: Boolean? = null,
    val userJoined: Boolean? = null,
    val bootstrapped: Pair<String, String>? = null,
    val classroomMode: String? = null
) {
    companion object {
        /**
         * Built with every field null.
         */
        val DEFAULT: ClassroomSessionViewData = ClassroomSessionViewData()
    }
}
