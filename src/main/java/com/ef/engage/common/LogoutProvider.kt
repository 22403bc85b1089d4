/*
 * Declares two logout operations, a prompted one and a plain one.
 */
package com.ef.engage.common

interface LogoutProvider {
    fun promptedLogout()
    fun logout()
}
