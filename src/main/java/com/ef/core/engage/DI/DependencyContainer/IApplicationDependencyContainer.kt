/*
 * Declares what the app's dependency container must supply: shared services for logging,
 * persistence, domain URLs, feature flags, analytics and onboarding, a configuration snapshot, and
 * a factory that makes a ClassroomService for a given user. Callers depend only on this contract
 * and do not need to know how each service is built or cached.
 */
package com.ef.core.engage.DI.DependencyContainer

import android.app.Application

import com.ef.core.engage.analytics.IAnalyticsManager
import com.ef.core.engage.application.ApplicationEnvironment
import com.ef.core.engage.application.BusinessUnit
import com.ef.core.engage.onboarding.IOnBoardingManager
import com.ef.engage.classroom.core.ClassroomService
import com.ef.engage.common.IFeatureManager
import com.ef.engage.common.LogoutProvider
import com.ef.engage.common.logging.ILoggingService
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService
import com.ef.engage.common.networking.DomainURLProvider.IReachabilityTestDomainURLService
import com.ef.engage.domainlayer.execution.utilities.UserUtilities
import com.ef.engage.domainlayer.model.User
import com.ef.mobile.persistence.PersistenceManager

import java.util.Locale

interface IApplicationDependencyContainer {
    val loggingService: ILoggingService
    val persistenceManager: PersistenceManager
    val domainURLService: IDomainURLService
    val reachabilityTestDomainURLService: IReachabilityTestDomainURLService
    val featureManager: IFeatureManager
    val analyticsManager: IAnalyticsManager
    val onBoardingManager: IOnBoardingManager
    val applicationConfiguration: ApplicationConfigurationModel
    /**
     * Takes the user on each call, so every returned service can be set up for that particular
     * user.
     */
    fun classroomService(
        application: Application,
        userUtilities: UserUtilities,
        user: User,
        logoutProvider: LogoutProvider
    ): ClassroomService

    /**
     * As a data class, its equality, hashCode and copy cover all five fields; the implementation
     * passes them by name, so their order here does not matter there.
     */
    data class ApplicationConfigurationModel(
        val environment: ApplicationEnvironment,
        val businessUnit: BusinessUnit,
        val defaultLocale: Locale,
        val UUID: String,
        val version: String
    )
}
