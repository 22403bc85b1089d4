/*
 * Describes one update to a provider layout: RTC data, participant data or a video-pod toggle.
 * Each is null unless set, and DEFAULT sets none.
 */
package com.ef.evc.classroom.main.viewdata

import com.ef.evc.classroom.rtcProviders.RtcDataWrapper
import com.ef.evc.classroom.rtcProviders.RtcManager

data class ClassroomProviderLayoutViewData(
    val rtcDataWrapper: RtcDataWrapper? = null,
    val setParticipantDataWrapper: RtcManager.SetParticipantDataWrapper? = null,
    val toggleVideoPods: Boolean? = null
) {
    companion object {
        val DEFAULT = ClassroomProviderLayoutViewData()
    }
}
