/*
 * Event carrying the AuthInfo posted after new authentication details are stored.
 */
package com.ef.core.basecomponent.event

import com.ef.core.basecomponent.model.AuthInfo

class AuthenticatedEvent(val authInfo: AuthInfo)
