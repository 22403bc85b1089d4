/*
 * Models media-state callbacks as a sealed hierarchy, mostly keyed by an RTC id, so a when over
 * the subtypes can be exhaustive.
 */
package com.ef.evc.classroom.main.viewdata

import com.ef.evc.classroom.rtcProviders.RtcManager

/**
 * Subclasses redeclare rtcId in their constructors so it takes part in data-class equals and
 * toString.
 */
sealed class MediaStateCallbackViewData(open val rtcId: String) {
    data class MediaStateLinkUp(override val rtcId: String) : MediaStateCallbackViewData(rtcId)

    data class MediaStateLinkDown(override val rtcId: String) : MediaStateCallbackViewData(rtcId)

    data class MediaStateError(override val rtcId: String) : MediaStateCallbackViewData(rtcId)

    data class MediaStateVolumeChanged(override val rtcId: String, val value: Double) : MediaStateCallbackViewData(rtcId)
    
    /**
     * Takes no id, so rtcId is always empty and is left out of equals.
     */
    data class MediaStateNetworkQuality(val upload: RtcManager.NetworkQuality, val download: RtcManager.NetworkQuality) :
        MediaStateCallbackViewData("")
    
    data class MediaStateVideoStats(override val rtcId: String, val info: String) : MediaStateCallbackViewData(rtcId)
}
