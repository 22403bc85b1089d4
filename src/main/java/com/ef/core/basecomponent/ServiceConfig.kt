/*
 * Holds module class names as strings; the list has one entry.
 */
package com.ef.core.basecomponent

object ServiceConfig {
    const val AuthModulePath = "com.ef.core.authentication.AuthApp"

    val modules = listOf<String>(AuthModulePath)
}
