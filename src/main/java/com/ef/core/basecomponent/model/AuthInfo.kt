/*
 * Authentication record where only dataStore is mutable; the host values are stored as http and
 * https.
 */
package com.ef.core.basecomponent.model

data class AuthInfo(val token: String,
                    val sessionId: String,
                    var dataStore: String,
                    val memberId: Long,
                    val http: String,
                    val https: String)
