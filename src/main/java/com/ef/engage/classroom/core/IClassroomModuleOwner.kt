/*
 * The Application must implement this for the moduleOwner cast to succeed; it returns the
 * classroom container provider.
 */
package com.ef.engage.classroom.core

interface IClassroomModuleOwner {
    fun getClassroomService(): IClassroomDependencyContainerProvider
}
