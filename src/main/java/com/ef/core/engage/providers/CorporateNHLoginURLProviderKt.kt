/*
 * Initiator value sent with each new-house corporate login URL.
 */
package com.ef.core.engage.providers

const val CORPORATE_LOGIN_INITIATOR = "SCHOOL_ANDROID"
