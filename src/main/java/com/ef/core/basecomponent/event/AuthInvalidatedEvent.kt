/*
 * Marker event with no data, posted after stored authentication is cleared.
 */
package com.ef.core.basecomponent.event

class AuthInvalidatedEvent
