package com.ef.engage.classroom.core

/**
 * A class that handles tracking events for classroom module
 */
interface IClassroomAnalyticsManager {
    /**
     * Set the user details for tracking purposes
     */
    fun setUserDetails(userId: String, language: String, partnerCode: String)

    /**
     * Enable/disable the tracking capability
     */
    fun setTrackingEnabled(trackingEnabled: Boolean)

    /**
     * Track an event using the passed data structure
     * @param event: An instance of IClassroomAnalyticsEvent representing the complete structure of the event
     */
    fun trackEvent(event: IClassroomAnalyticsEvent)

    /**
     * Track an event using the passed data structure
     * @param event: An instance of IClassroomAnalyticsEvent representing the complete structure of the event
     * @param props: A Map object to define a list of unmapped properties values to append to the event
     */
    fun trackEvent(event: IClassroomAnalyticsEvent, props: Map<String, String>)
}
