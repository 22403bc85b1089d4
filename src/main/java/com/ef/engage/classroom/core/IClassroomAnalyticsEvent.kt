package com.ef.engage.classroom.core

import com.ef.core.basecomponent.IAnalyticsEvent

/**
 * Represents a tracking event
 */
interface IClassroomAnalyticsEvent: IAnalyticsEvent
