/*
 * Exposes build configuration and environment names as strings, plus whether the environment is
 * live.
 */
package com.ef.engage.common

interface SystemBuildConfigProvider {
    val currentConfiguration: String
    val currentEnvironment: String
    val isLiveEnvironment: Boolean
}
