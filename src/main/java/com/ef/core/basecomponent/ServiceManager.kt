/*
 * Global registry for the authentication and language services. Each starts as a placeholder until
 * a real implementation is registered: the auth placeholder only prints a line, and the language
 * one does nothing and translates every key to NONE. Registration swaps the field under the
 * object's lock, but reads are not synchronized.
 */
package com.ef.core.basecomponent

import com.ef.core.basecomponent.service.IAuthenticationService
import com.ef.core.basecomponent.service.ILanguageService

object ServiceManager {
    var authenticationService: IAuthenticationService = object : IAuthenticationService {
        override fun setAuthInfo(
            token: String,
            sessionId: String,
            dataStore: String,
            memberId: Long,
            host: String,
            secureHost: String
        ) {
            println(">>><<< Dummy AuthenticationService applied")
        }
    }
        private set
    /**
     * The out Any projection lets implementations with any type argument be registered.
     */
    var languageService: ILanguageService<out Any> = object : ILanguageService<Any> {
        override fun changeLanguage(code: String, callback: (Exception, Any) -> Unit) {
        }

        override fun load(callback: (Exception) -> Unit) {
        }

        override fun getTranslation(key: String): String {
            return "NONE"
        }
    }
        private set

    @Synchronized
    fun registerAuthService(authSvc: IAuthenticationService) {
        authenticationService = authSvc
    }

    @Synchronized
    fun registerLanguageService(langSvc: ILanguageService<out Any>) {
        languageService = langSvc
    }
}
