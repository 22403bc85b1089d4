/*
 * Bundles the domain provider, translations, analytics, authentication type and EVC service that
 * ClassroomService reads; every value is fixed at construction and read-only.
 */
package com.ef.engage.classroom.core

import com.ef.engage.common.networking.DomainURLProvider.IDomainURLProvider

class ClassroomDependencyContainer(
    override val domainURLProvider: IDomainURLProvider,
    override val blurbUtils: IClassroomBlurbUtils,
    override val analyticsManager: IClassroomAnalyticsManager,
    override val classroomAuthenticationTypeProvider: IClassroomAuthenticationTypeProvider,
    override val evcService: IEvcService
) : IClassroomDependencyContainer
