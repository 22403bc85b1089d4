/*
 * Contract for objects that supply an event name as a string.
 */
package com.ef.core.basecomponent

interface IAnalyticsEvent {
    fun getEventName(): String
}
