/*
 * Hands out the single dependency container that holds the classroom services.
 */
package com.ef.engage.classroom.core

interface IClassroomDependencyContainerProvider {
    val moduleContainer: IClassroomDependencyContainer
}
