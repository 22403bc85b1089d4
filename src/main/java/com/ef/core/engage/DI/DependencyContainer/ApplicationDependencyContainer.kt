/*
 * Builds and hands out the app's shared services from the Application context: logging,
 * persistence, domain URLs, feature flags, analytics, onboarding and a configuration snapshot,
 * plus a new ClassroomService for each user. Most members are lazy, so the first read builds them
 * and pulls in what they depend on. For example, reading analyticsManager first builds
 * featureManager, which in turn resolves businessUnit. Domain URL lookup and reachability testing
 * share one LocalDomainURLProvider built from string resources. Classroom services are wired
 * through the private create helpers on every call.
 */
package com.ef.core.engage.DI.DependencyContainer

import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings

import com.ef.core.datalayer.factory.PersistenceFactory
import com.ef.core.engage.DI.DependencyContainer.IApplicationDependencyContainer.ApplicationConfigurationModel
import com.ef.core.engage.R
import com.ef.core.engage.analytics.AmplitudeAnalyticsService
import com.ef.core.engage.analytics.AnalyticsManager
import com.ef.core.engage.analytics.ClassroomAnalyticsAdapter
import com.ef.core.engage.analytics.IAnalyticsManager
import com.ef.core.engage.application.ApplicationEnvironment
import com.ef.core.engage.application.BusinessUnit
import com.ef.core.engage.application.ProductConfig
import com.ef.core.engage.featureFlag.DefaultCorporateFeatureFlagService
import com.ef.core.engage.onboarding.IOnBoardingManager
import com.ef.core.engage.onboarding.OnBoardingManager
import com.ef.core.engage.persistance.DomainURLPersistenceAdapter
import com.ef.core.engage.ui.utils.blurbadapters.ClassroomBlurbAdapter
import com.ef.engage.classroom.core.ClassroomAuthenticationTypeProvider
import com.ef.engage.classroom.core.ClassroomDependencyContainer
import com.ef.engage.classroom.core.ClassroomService
import com.ef.engage.classroom.core.EFIDAuthentication
import com.ef.engage.classroom.core.EvcService
import com.ef.engage.classroom.core.MemberIdAuthentication
import com.ef.engage.classroom.core.OmnitureTrackingAdapter
import com.ef.engage.common.FeatureManager
import com.ef.engage.common.IFeatureManager
import com.ef.engage.common.LaunchDarklySDKService
import com.ef.engage.common.LogoutProvider
import com.ef.engage.common.SystemWrapperDefault
import com.ef.engage.common.logging.ILoggingService
import com.ef.engage.common.networking.DomainURLProvider.DomainURLService
import com.ef.engage.common.networking.DomainURLProvider.DomainURLs
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLPersistenceService
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService
import com.ef.engage.common.networking.DomainURLProvider.IReachabilityTestDomainURLService
import com.ef.engage.common.networking.DomainURLProvider.LocalDomainURLProvider
import com.ef.engage.domainlayer.execution.utilities.UserUtilities
import com.ef.engage.domainlayer.model.User
import com.ef.engage.domainlayer.providers.BlurbUtils
import com.ef.mobile.persistence.PersistenceManager

class ApplicationDependencyContainer(
    private val isDebug: Boolean,
    private val appVersionName: String,
    private val droidApp: Application
) : IApplicationDependencyContainer {

    override val loggingService: ILoggingService
        get() = ProductConfig.getLoggingService()

    /**
     * This getter is not cached: each read constructs a PersistenceFactory and calls
     * createPersistenceStore, so the corporate feature flag branch and domainUrlPersistence each
     * make their own call.
     */
    override val persistenceManager: PersistenceManager
        get() = PersistenceFactory(appContext).createPersistenceStore()

    override val domainURLService: IDomainURLService
        get() = domainUrlService

    /**
     * Returns the same lazy instance that domainUrlService wraps, so reachability tests and URL
     * lookup read the same DomainURLs.
     */
    override val reachabilityTestDomainURLService: IReachabilityTestDomainURLService
        get() = localDomainUrlProvider

    override val featureManager: IFeatureManager by lazy {
        FeatureManager(
            systemWrapper = SystemWrapperDefault(appContext),
            featureFlagService = when (businessUnit){
                BusinessUnit.b2c -> LaunchDarklySDKService(droidApp, appContext.getString(R.string.launchDarklyKey))
                else -> DefaultCorporateFeatureFlagService(persistenceManager)
            })
    }

    override val analyticsManager: IAnalyticsManager by lazy {
        // The set holds a single Amplitude service. featureManager is passed in, so the first read
        // of this property also builds the feature manager.
        AnalyticsManager(hashSetOf(AmplitudeAnalyticsService(droidApp, appContext.getString(R.string.amplitudeKey))),featureManager)
    }

    override val onBoardingManager: IOnBoardingManager by lazy {
        OnBoardingManager(featureManager)
    }

    private val domainUrls: DomainURLs by lazy {
        // The arguments are positional, so their order must match the DomainURLs constructor; the
        // last one is a boolean resource that marks a US build.
        DomainURLs(
            appContext.getString(R.string.school_domain),
            appContext.getString(R.string.login_controller_domain),
            appContext.getString(R.string.help_center_domain),
            appContext.getString(R.string.us_mobile_proxy_domain),
            appContext.getString(R.string.cn_mobile_proxy_domain),
            appContext.getString(R.string.us_authentication_domain),
            appContext.getString(R.string.cn_authentication_domain),
            appContext.resources.getBoolean(R.bool.is_us_build))
    }

    private val localDomainUrlProvider: LocalDomainURLProvider by lazy {
        LocalDomainURLProvider(domainUrls)
    }

    private val domainUrlPersistence: IDomainURLPersistenceService by lazy {
        DomainURLPersistenceAdapter(persistenceManager)
    }

    // The business unit is always the one whose value is "englishtown".
    private val businessUnit: BusinessUnit by lazy {
        // The !! throws NullPointerException on first read if no enum entry has that value, which
        // would also make featureManager and applicationConfiguration fail.
        BusinessUnit.values().firstOrNull { it.value == "englishtown" }!!
    }

    private val domainUrlService: IDomainURLService by lazy {
        // Combines the resource-based local provider with the persistence-backed adapter; both are
        // built lazily the first time this service is read.
        DomainURLService(isDebug, localDomainUrlProvider, domainUrlPersistence)
    }

    override val applicationConfiguration: ApplicationConfigurationModel by lazy {
        // valueOf throws IllegalArgumentException unless the environment string resource exactly
        // matches an ApplicationEnvironment name; UUID is read from Settings.Secure.ANDROID_ID.
        ApplicationConfigurationModel(
            environment = ApplicationEnvironment.valueOf(appContext.getString(R.string.environment)),
            businessUnit = businessUnit,
            defaultLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // API 24 and later expose a locale list whose first entry is the preferred locale;
                // older versions only have the single deprecated locale field.
                appContext.resources.configuration.locales[0]
            } else {
                @Suppress("DEPRECATION")
                appContext.resources.configuration.locale
            },
            version =  appVersionName,
            UUID = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        )
    }

    override fun classroomService(
        application: Application,
        userUtilities: UserUtilities,
        user: User,
        logoutProvider: LogoutProvider
    ): ClassroomService {
        // New-house users authenticate by userId, and all other users by memberId converted to
        // Long.
        val authenticationTypeProvider: ClassroomAuthenticationTypeProvider = if (user.isNewHouse) {
            ClassroomAuthenticationTypeProvider(EFIDAuthentication(user.userId))
        } else {
            ClassroomAuthenticationTypeProvider(MemberIdAuthentication(user.memberId.toLong()))
        }

        val cultureCode = user.currentLanguage.cultureCode
        // Every call builds a new ClassroomDependencyContainer and new adapters; only the lazy
        // services behind them are shared between calls.
        return ClassroomService(
            app = application,
            userUtilities = userUtilities,
            cultureCode = cultureCode,
            logoutProvider = logoutProvider,
            moduleContainer = createClassroomDependencyContainer(authenticationTypeProvider)
        )
    }

    private fun createClassroomDependencyContainer(
        authenticationProvider: ClassroomAuthenticationTypeProvider
    ): ClassroomDependencyContainer {
        return ClassroomDependencyContainer(
            domainURLProvider = domainURLService,
            blurbUtils = createClassroomBlurbAdapter(),
            analyticsManager = createClassroomAnalyticsAdapter(),
            classroomAuthenticationTypeProvider = authenticationProvider,
            evcService = createEvcService()
        )
    }

    private fun createClassroomBlurbAdapter(): ClassroomBlurbAdapter {
        return ClassroomBlurbAdapter(createBlurbUtils())
    }

    private fun createBlurbUtils(): BlurbUtils {
        return BlurbUtils(appContext)
    }

    private fun createClassroomAnalyticsAdapter(): ClassroomAnalyticsAdapter {
        return ClassroomAnalyticsAdapter(analyticsManager)
    }

    private fun createEvcService(): EvcService{
        return EvcService(droidApp, createOmnitureTrackingAdapter())
    }

    private fun createOmnitureTrackingAdapter(): OmnitureTrackingAdapter {
        // This builds a second ClassroomAnalyticsAdapter, separate from the one passed to the
        // container, though both wrap the same analyticsManager.
        return OmnitureTrackingAdapter(createClassroomAnalyticsAdapter())
    }

    /**
     * The Application itself serves as the Context, so resources and the content resolver are
     * app-wide rather than tied to an activity.
     */
    private val appContext: Context
        get() = droidApp
}
