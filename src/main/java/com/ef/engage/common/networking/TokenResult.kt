/*
 * Shared mutable singleton holding id and access token strings, initially empty.
 */
package com.ef.engage.common.networking

object TokenResult {
    var idToken: String = ""
    var accessToken: String = ""
}
