package com.ef.engage.common

import android.app.Application
import com.launchdarkly.android.LDClient
import com.launchdarkly.android.LDConfig
import com.launchdarkly.android.LDUser

class LaunchDarklySDKService(
    val app: Application, val key: String) : FeatureFlagService {

    /**
     * This stays null until setUser runs, and until then featureBool returns the default.
     */
    private var client: LDClient? = null
    private val config = LDConfig.Builder()
        .setMobileKey(key)
        .build()

    /**
     * to view specific feature to set it as enabled or not
     * @param feature - feature that we want to check
     * @param default - with the default value for the feature
     * @return Boolean - so we know if we need to enable the feature or not
     */
    override fun featureBool(feature: Feature, default: Boolean) =
            client?.boolVariation(feature.serviceName, default) ?: default


    /**
     * setUser - pass the logged in user ID and platform, so that LaunchDarkly
     * can associate it with a specific feature set
     * @param userId - user id of logged in user
     */
    override fun setUser(userId: String) {
        // Adds a Platform attribute so flags can be targeted by platform.
        val user = LDUser.Builder(userId)
                .custom("Platform", "Android")
                .build()
        // A timeout of 0 does not wait for flags to load, so early reads may return defaults. Each
        // call replaces the client.
        client = LDClient.init(app, config, user, 0)
    }

}
