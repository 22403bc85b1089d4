package com.ef.engage.common

/**
 * This interface is intended to serve as a bridge between our application
 * code and some of the properties of the system that the app is running on.
 */
interface SystemWrapper {

    val isDebugBuild: Boolean

    /**
     * If this is true, the app is meant to run in a "live" environment.
     * If this is false, the app is meant to run in a "staging" environment.
     */
    val isLiveBuild: Boolean

    /**
     * The name of the environment the build targets, as reported by the platform implementation.
     */
    val currentEnvironment: String

    val currentConfiguration: String
}
