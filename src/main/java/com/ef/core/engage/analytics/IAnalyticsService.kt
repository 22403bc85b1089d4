/*
 * Contract for one analytics backend, such as AmplitudeAnalyticsService. Unlike the manager, it
 * also offers logout and user properties with either string or integer values.
 */
package com.ef.core.engage.analytics

import com.ef.core.basecomponent.IAnalyticsEvent

interface IAnalyticsService {
    fun logout()
    fun setTrackingEnabled(trackingEnabled: Boolean)
    fun setUserDetails(userId: String, language: String, partnerCode: String)
    fun setUserProperty(property: String, value: String)
    fun setUserProperty(property: String, value: Int)
    fun trackEvent(event: IAnalyticsEvent)
    fun trackEvent(event: IAnalyticsEvent, props: Map<String, String>)
}
