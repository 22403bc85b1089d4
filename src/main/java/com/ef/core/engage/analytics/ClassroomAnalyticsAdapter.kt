/*
 * Lets the classroom module report analytics through the app's IAnalyticsManager by forwarding
 * each call unchanged. The manager's feature-flag gating and fan-out to services therefore apply
 * to classroom events too.
 */
package com.ef.core.engage.analytics

import com.ef.engage.classroom.core.IClassroomAnalyticsEvent
import com.ef.engage.classroom.core.IClassroomAnalyticsManager

class ClassroomAnalyticsAdapter(
    val analyticsManager: IAnalyticsManager
) : IClassroomAnalyticsManager {

    override fun setTrackingEnabled(trackingEnabled: Boolean) {
        analyticsManager.setTrackingEnabled(trackingEnabled)
    }

    override fun setUserDetails(userId: String, language: String, partnerCode: String) {
        analyticsManager.setUserDetails(userId, language, partnerCode)
    }

    override fun trackEvent(event: IClassroomAnalyticsEvent) {
        // Passing a classroom event here compiles only because IClassroomAnalyticsEvent is a
        // subtype of IAnalyticsEvent.
        analyticsManager.trackEvent(event)
    }

    override fun trackEvent(event: IClassroomAnalyticsEvent, props: Map<String, String>) {
        analyticsManager.trackEvent(event, props)
    }
}
