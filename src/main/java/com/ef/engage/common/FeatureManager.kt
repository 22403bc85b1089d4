package com.ef.engage.common

/**
 * The Feature manager to help to identify if we can enable any feature or not
 * @param systemWrapper - gives us the current configuration and environment
 * @param featureFlagService - launch darkly provider
 * ATTENTION: Whenever a new environment or configuration is added a change should be represented here!
 */
class FeatureManager(
    private val systemWrapper: SystemWrapper,
    private val featureFlagService: FeatureFlagService
    ) : IFeatureManager, FeatureFlagService by featureFlagService {

    /**
     * list of feature which enabled
     */
    private var enabledFlags = hashMapOf<Triple<String, String, Feature>, Boolean>()

    /**
     * Constants holder we're using for the enabled flags
     */
    object Constants {
        const val DEBUG = "debug"
        const val RELEASE = "release"

        const val DEV = "dev"
        const val QA = "qa"
        const val UATDEV = "uatdev"
        const val UAT = "uat"
        const val STAGING = "staging"
        const val LIVE = "live"

        const val QA_CN = "qacn"
        const val LIVE_CN = "livecn"
    }

    sealed class Configuration {
        abstract val stringValue: String

        data class Debug(val value: String = Constants.DEBUG): Configuration() {
            override val stringValue: String get() = value
        }
        data class Release(val value: String = Constants.RELEASE): Configuration() {
            override val stringValue: String get() = value
        }
    }

    sealed class Environment {
        abstract val stringValue: String

        data class Dev(val value: String = Constants.DEV): Environment() {
            override val stringValue: String get() = value
        }
        data class Qa(val value: String = Constants.QA): Environment() {
            override val stringValue: String get() = value
        }
        data class QaCn(val value: String = Constants.QA_CN): Environment() {
            override val stringValue: String get() = value
        }
        data class UatDev(val value: String = Constants.UATDEV): Environment() {
            override val stringValue: String get() = value
        }
        data class Uat(val value: String = Constants.UAT): Environment() {
            override val stringValue: String get() = value
        }
        data class Staging(val value: String = Constants.STAGING): Environment() {
            override val stringValue: String get() = value
        }
        data class Live(val value: String = Constants.LIVE): Environment() {
            override val stringValue: String get() = value
        }
        data class LiveCn(val value: String = Constants.LIVE_CN): Environment() {
            override val stringValue: String get() = value
        }
    }

    /**
     * Full list of different configurations
     */
    private val configurations =
            listOf<Configuration>(Configuration.Debug(), Configuration.Release())

    /**
     * Full list of different environments
     */
    private val environments = listOf<Environment>(
            Environment.Qa(),
            Environment.Dev(),
            Environment.Staging(),
            Environment.Uat(),
            Environment.UatDev(),
            Environment.Live()
    )

    /**
     * Features enabled by default, per configuration and environment
     */
    init {
        // With no lists given, REGISTER_ANALYTICS is enabled in every configuration and in the six
        // non-CN environments, which makes 2 x 6 = 12 entries.
        enableFor(Feature.REGISTER_ANALYTICS)
        // B2C_PUSH is enabled only in qa and live, but in both debug and release builds.
        enableFor(Feature.B2C_PUSH, environments = listOf(Environment.Qa(), Environment.Live()))
        // QaCn and LiveCn are absent from the environments list, so CN_SUPPORT is the only
        // built-in flag that can be enabled in CN environments.
        enableFor(Feature.CN_SUPPORT, environments = listOf(Environment.QaCn(), Environment.LiveCn()))
    }

    /**
     * Enable feature flag for different enviroments/configs
     * @param feature from our list
     * @param configurations to enable for a specified configurations
     * @param environments to enable for a specified environment
     */
    private fun enableFor(
            feature: Feature,
            configurations: List<Configuration> = listOf(),
            environments: List<Environment> = listOf()
    ) {
        // An empty list means "all", so there is no way to enable a feature for zero
        // configurations.
        val newConfigurations = if (configurations.isEmpty()) this.configurations else configurations
        val newEnvironments = if (environments.isEmpty()) this.environments else environments
        // Builds the cross product; for example 2 configurations times 2 environments stores 4
        // keys.
        newConfigurations.forEach { configuration ->
            newEnvironments.forEach { environment ->
                enabledFlags[Triple(configuration.stringValue, environment.stringValue, feature)] = true
            }
        }

    }

    /**
     * IS EnABLED
     * @param feature to check either it is enabled or not
     * @return boolean if we enabled or not
     */
    override fun isEnabled(feature: Feature): Boolean{
        // The key is matched on the raw strings from systemWrapper, so an environment string
        // missing from enabledFlags simply gives false.
        val enabled = enabledFlags.containsKey(
                Triple(systemWrapper.currentConfiguration, systemWrapper.currentEnvironment, feature)
        )
        // The local table only provides the default; a value from the remote service always takes
        // precedence over it.
        return featureFlagService.featureBool(feature, default = enabled)
    }
}
