package com.ef.engage.common

/**
 * Implementations should return default whenever they cannot resolve a flag.
 */
interface FeatureFlagService {
    /**
     * to view specific feature to set it as enabled or not
     * @param feature - feature that we want to check
     * @param default - with the default value for the feature
     * @return Boolean - so we know if we need to enable the feature or not
     */
    fun featureBool(feature: Feature, default: Boolean = false): Boolean

    /**
     * setUser - pass the logged in user ID and platform, so that LaunchDarkly
     * can associate it with a specific feature set
     * @param userId - user id of logged in user
     */
    fun setUser(userId: String)
}
