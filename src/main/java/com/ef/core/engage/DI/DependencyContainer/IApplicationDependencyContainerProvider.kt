package com.ef.core.engage.DI.DependencyContainer

/**
 * Exposes the application's dependency container to code that holds the implementer.
 */
interface IApplicationDependencyContainerProvider {
    val applicationDependencyContainer: IApplicationDependencyContainer
}
