/*
 * Answers feature flag queries from the logged-in user held by the persistence manager, not from a
 * remote source or the id given to setUser.
 */
package com.ef.core.engage.featureFlag

import com.ef.engage.common.Feature
import com.ef.engage.common.FeatureFlagService
import com.ef.mobile.persistence.PersistenceManager

class DefaultCorporateFeatureFlagService(private val persistenceManager: PersistenceManager) : FeatureFlagService {

    /**
     * Recomputed on every read. It contains only REGISTER_ANALYTICS, and only when a user is
     * logged in and isNewHouse is true; otherwise it is empty.
     */
    private val enabledFeatures: Array<Feature>
        get() = if (persistenceManager.loginUser != null) {
            if ((persistenceManager.loginUser.isNewHouse)) {
                arrayOf(Feature.REGISTER_ANALYTICS)
            } else {
                arrayOf()
            }
        } else {
            arrayOf()
        }


    override fun setUser(userId: String) {

    }

    /**
     * An enabled feature returns true. Any other feature returns defaultValue, so a default of
     * true cannot be switched off here.
     */
    override fun featureBool(feature: Feature, defaultValue: Boolean): Boolean {
        return if (enabledFeatures.contains(feature)) {
            true
        } else {
            defaultValue
        }
    }


}
