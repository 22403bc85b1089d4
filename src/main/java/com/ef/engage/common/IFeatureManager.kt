package com.ef.engage.common

/**
 * Extends FeatureFlagService so that one object exposes both the raw flag lookup and the combined
 * isEnabled.
 */
interface IFeatureManager : FeatureFlagService {
    /**
     * IS EnABLED
     * @param feature to check either it is enabled or not
     * @return boolean if we enabled or not
     */
    fun isEnabled(feature: Feature): Boolean
}
