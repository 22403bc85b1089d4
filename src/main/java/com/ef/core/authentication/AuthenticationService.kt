/*
 * Keeps the current AuthInfo in memory and announces changes on the default EventBus. setAuthInfo
 * replaces the record and posts AuthenticatedEvent. invalid clears it and posts
 * AuthInvalidatedEvent. In both cases the field is updated before posting, so subscribers already
 * see the new state.
 */
package com.ef.core.authentication

import android.text.TextUtils
import com.ef.core.basecomponent.event.AuthInvalidatedEvent
import com.ef.core.basecomponent.event.AuthenticatedEvent
import com.ef.core.basecomponent.model.AuthInfo
import com.ef.core.basecomponent.service.IAuthenticationService
import org.greenrobot.eventbus.EventBus

class AuthenticationService : IAuthenticationService {
    private val eventBus: EventBus = EventBus.getDefault()
    var authInfo: AuthInfo? = null
        private set

    val bus: EventBus
        get() {
            return eventBus
        }

    override fun invalid() {
        authInfo = null
        eventBus.post(AuthInvalidatedEvent())
    }

    override val isAuthenticated: Boolean
        get() {
            if (authInfo != null) {
                // A stored record still counts as unauthenticated if any of the three strings is
                // empty or memberId is 0.
                return !TextUtils.isEmpty(authInfo?.token) &&
                        !TextUtils.isEmpty(authInfo?.sessionId) &&
                        !TextUtils.isEmpty(authInfo?.dataStore) &&
                        authInfo?.memberId != 0L
            }

            return false
        }

    override fun setAuthInfo(
            token: String,
            sessionId: String,
            dataStore: String,
            memberId: Long,
            host: String,
            secureHost: String
    ) {
        authInfo = AuthInfo(token, sessionId, dataStore, memberId, host, secureHost)
        eventBus.post(AuthenticatedEvent(authInfo!!))
    }
}
