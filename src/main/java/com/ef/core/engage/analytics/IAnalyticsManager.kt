/*
 * The calls app code uses to report analytics; AnalyticsManager implements them and forwards each
 * call to its services.
 */
package com.ef.core.engage.analytics

import com.ef.core.basecomponent.IAnalyticsEvent

interface IAnalyticsManager {
    fun setTrackingEnabled(trackingEnabled: Boolean)
    fun setUserDetails(userId: String, language: String, partnerCode: String)
    fun trackEvent(event: IAnalyticsEvent)
    fun trackEvent(event: IAnalyticsEvent, props: Map<String, String>)
}
