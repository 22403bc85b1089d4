/*
 * Declares the shared services the classroom module reads: analytics, the EVC service, domain
 * URLs, the authentication type source and blurb text.
 */
package com.ef.engage.classroom.core

import com.ef.engage.common.networking.DomainURLProvider.IDomainURLProvider

interface IClassroomDependencyContainer {
    val analyticsManager: IClassroomAnalyticsManager
    val evcService: IEvcService
    val domainURLProvider: IDomainURLProvider
    val classroomAuthenticationTypeProvider: IClassroomAuthenticationTypeProvider
    val blurbUtils: IClassroomBlurbUtils
}
