/*
 * Event with two boolean flags, both false when omitted.
 */
package com.ef.core.basecomponent.event

class EcScheduleShownEvent(val onlineClass: Boolean = false,
                           val filteringEnabled: Boolean = false
)
