package com.ef.engage.common

import android.content.Context

/**
 * This class implements [SystemWrapper] by casting the application context
 * to a [SystemBuildConfigProvider], then calling its properties.
 */
class SystemWrapperDefault(val context: Context) : SystemWrapper {
    /**
     * This always reports false, no matter what the build actually is.
     */
    override val isDebugBuild: Boolean
        get() = false

    /**
     * The application context must implement SystemBuildConfigProvider; otherwise each getter
     * throws ClassCastException.
     */
    override val isLiveBuild: Boolean
        get() = (context.applicationContext as SystemBuildConfigProvider).isLiveEnvironment

    override val currentEnvironment: String
        get() = (context.applicationContext as SystemBuildConfigProvider).currentEnvironment

    override val currentConfiguration: String
        get() = (context.applicationContext as SystemBuildConfigProvider).currentConfiguration
}
