/*
 * Fans each analytics call out to every registered IAnalyticsService, and gates user registration
 * and event tracking behind feature flags. The flags are read on every call, so switching a
 * feature changes behaviour straight away. setTrackingEnabled and logout are forwarded without any
 * flag check.
 */
package com.ef.core.engage.analytics

import com.ef.core.basecomponent.IAnalyticsEvent
import com.ef.engage.common.Feature
import com.ef.engage.common.IFeatureManager

class AnalyticsManager(
    services: Set<IAnalyticsService>,
    private val featureManager: IFeatureManager
) : IAnalyticsManager {

    /**
     * Property keys shared with the services; AmplitudeAnalyticsService uses LANGUAGE and
     * PARTNER_CODE when it identifies a user.
     */
    object UserProperties {
        const val LANGUAGE = "language"
        const val LEVEL_ID = "levelId"
        const val UNIT_ID = "unitId"
        const val LESSON_ID = "lessonId"
        const val PARTNER_CODE = "partnerCode"
    }

    companion object {
        const val LOG_TAG = "Analytics"
    }

    val services: Set<IAnalyticsService>

    init {
        this.services = services
    }

    private fun setUserProperty(property: String, value: String) = services.forEach {
        it.setUserProperty(property, value)
    }

    fun logout() = services.forEach {
        it.logout()
    }

    override fun setTrackingEnabled(trackingEnabled: Boolean) = services.forEach {
        it.setTrackingEnabled(trackingEnabled)
    }

    /**
     * When REGISTER_ANALYTICS is off, the empty branch makes this a no-op returning Unit, so no
     * service receives the user id.
     */
    override fun setUserDetails(userId: String, language: String, partnerCode: String) =
        if (!featureManager.isEnabled(Feature.REGISTER_ANALYTICS)) {
        } else {
            services.forEach {
                it.setUserDetails(userId, language, partnerCode)
            }
        }

    /**
     * Requires TRACK_ANALYTICS_EVENTS; with it off, no service sees the event, whatever each
     * service's own opt-out setting is.
     */
    override fun trackEvent(event: IAnalyticsEvent) = if (!featureManager.isEnabled(Feature.TRACK_ANALYTICS_EVENTS)) {
    } else {
        services.forEach {
            it.trackEvent(event)
        }
    }

    private fun setUserProperty(property: String, value: Int) = services.forEach {
        it.setUserProperty(property, value)
    }

    override fun trackEvent(event: IAnalyticsEvent, props: Map<String, String>) =
        if (!featureManager.isEnabled(Feature.TRACK_ANALYTICS_EVENTS)) {
        } else {
            services.forEach {
                it.trackEvent(event, props)
            }
        }
}
