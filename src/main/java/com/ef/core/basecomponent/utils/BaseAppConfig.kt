/*
 * Holds mutable top-level flags and a build environment string, shared process-wide.
 */
package com.ef.core.basecomponent.utils

var trackingEnable: Boolean = true

var buildEnvironment: String = ""

var appStarted: Boolean = false
