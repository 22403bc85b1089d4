/*
 * Turns string events from the EVC tracking listener into classroom analytics events. Each event
 * name is looked up in a fixed table and, if found, passed to the analytics manager, sometimes
 * with one key/value property. A null or unknown name is dropped without any call or error.
 */
package com.ef.engage.classroom.core

import com.ef.engage.classroom.core.ClassroomAnalyticsEvent.*
import com.ef.evc2015.tracking.ITrackManagerListener

class OmnitureTrackingAdapter(val analyticsManager: IClassroomAnalyticsManager) :
    ITrackManagerListener {

    /**
     * Keys must match exactly and are case-sensitive, so a name that differs only in case or
     * spelling is not tracked.
     */
    private val analyticsEventMap: Map<String, IClassroomAnalyticsEvent> =
        mapOf(
            "action.taketechsurvey" to TECHCHECK_START_SCREENSHOWN,
            "microphoneaccess-screenshown" to MICROPHONE_ACCESS_SCREENSHOWN,
            "cameraaccess-screenshown" to CAMERA_ACCESS_SCREENSHOWN,
            "accept-button-clicked" to ACCEPT_BUTTON_CLICKED,
            "reject-button-clicked" to REJECT_BUTTON_CLICKED,
            "techcheck-passed" to TECHCHECK_PASSED,
            "techcheck-failed" to TECHCHECK_FAILED,
            "screenrotation-screenshown" to SCREEN_ROTATION_SCREENSHOWN,
            "action.evcenterclass" to CLASS_LOADING_SCREENSHOWN,
            "classroom-screenshown" to CLASSROOM_SCREENSHOWN,
            "action.GLSurvey" to CLASS_SURVEY_SCREENSHOWN,
        )

    /**
     * This returns the same map instance as the private table, so it is read-only.
     */
    val omnitureAnalyticsMap: Map<String, IClassroomAnalyticsEvent>
        get() = analyticsEventMap

    override fun track(event: String?) {
        analyticsEventMap[event]?.let {
            analyticsManager.trackEvent(it)
        }
    }

    /**
     * The key and the value must both be non-null; if either is null, the whole event is dropped
     * rather than sent without its property.
     */
    override fun track(event: String?, key: String?, value: String?) {
        if (key != null && value != null) {
            analyticsEventMap[event]?.let {
                analyticsManager.trackEvent(
                    event = it,
                    props = mapOf(key to value),
                )
            }
        }
    }
}
