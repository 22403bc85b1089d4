package com.ef.core.basecomponent.event

/**
 * Marker event with no fields; its class type alone is the signal.
 */
class QuittingAppEvent
