/*
 * Ignores the user and answers every flag query with the caller's default.
 */
package com.ef.engage.common

class DefaultFeatureFlagService : FeatureFlagService {
    override fun setUser(userId: String) = Unit
    override fun featureBool(feature: Feature, default: Boolean): Boolean = default
}
