/*
 * Sends analytics through the Amplitude SDK's shared default instance, so every method here acts
 * on one process-wide client rather than on state held by this object. The constructor initialises
 * that client and opts out at once, so nothing is sent until setTrackingEnabled(true) is called.
 * After that, user identity, properties and events are passed straight through to the SDK.
 */
package com.ef.core.engage.analytics

import android.app.Application
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.ef.core.basecomponent.IAnalyticsEvent
import org.json.JSONObject

class AmplitudeAnalyticsService(app: Application, key: String) :
    IAnalyticsService {

    init {
        Amplitude.getInstance().initialize(app.applicationContext, key)
            .enableForegroundTracking(app)
        // Tracking stays off until it is explicitly enabled
        setTrackingEnabled(false)
    }

    override fun logout() {
        // Clearing the user id and regenerating the device id together keeps events sent after
        // logout from being tied to the previous user or device.
        Amplitude.getInstance().setUserId(null)
        Amplitude.getInstance().regenerateDeviceId()
    }

    override fun setTrackingEnabled(trackingEnabled: Boolean) {
        // Amplitude takes an opt-out flag, so the value is inverted: passing true sets opt-out to
        // false.
        Amplitude.getInstance().setOptOut(!trackingEnabled)
    }

    override fun setUserDetails(userId: String, language: String, partnerCode: String) {
        Amplitude.getInstance().setUserId(userId)
        val identify = Identify()
            .set(AnalyticsManager.UserProperties.LANGUAGE, language)
            .set(AnalyticsManager.UserProperties.PARTNER_CODE, partnerCode)
        Amplitude.getInstance().identify(identify)
        // A session-started event is logged on every call, after identify, so it is recorded under
        // the new user id.
        Amplitude.getInstance().logEvent(AnalyticsEvent.SESSION_STARTED.getEventName())
    }

    override fun setUserProperty(property: String, value: String) =
        Amplitude.getInstance().identify(Identify().set(property, value))

    override fun trackEvent(event: IAnalyticsEvent) {
        Amplitude.getInstance().logEvent(event.getEventName())
    }

    override fun setUserProperty(property: String, value: Int) =
        Amplitude.getInstance().identify(Identify().set(property, value))

    override fun trackEvent(event: IAnalyticsEvent, props: Map<String, String>) {
        Amplitude.getInstance().logEvent(event.getEventName(), JSONObject(props))
    }
}
