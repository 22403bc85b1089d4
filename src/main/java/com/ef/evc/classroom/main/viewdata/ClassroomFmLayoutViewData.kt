/*
 * Describes one update to a media layout view. Every field defaults to null, so an instance sets
 * only what it carries, and DEFAULT sets nothing.
 */
package com.ef.evc.classroom.main.viewdata

import com.ef.fmwrapper.model.MediaState

data class ClassroomFmLayoutViewData(
    val size: Pair<Int, Int>? = null,
    val position: Pair<Int, Int>? = null,

    val mediaState: MediaState? = null,

    val secondaryMediaState: Pair<String, MediaState>? = null,

    val effects: String? = null,

    val muteVideo: Boolean? = null,
    val muteAudio: Boolean? = null,
    val fullScreen: Boolean? = null,

    val wifiOnly: Boolean? = null,
    val getWifiOnly: Boolean? = null,
    val destroy: Boolean? = null

) {
    companion object {
        val DEFAULT = ClassroomFmLayoutViewData()
    }
}
