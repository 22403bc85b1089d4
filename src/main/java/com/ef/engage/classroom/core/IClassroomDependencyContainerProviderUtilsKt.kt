/*
 * Lets a marked Activity reach the classroom container by chaining three lookups: cast its
 * application to IClassroomModuleOwner, get the provider from it, then read the container.
 */
@file:JvmName("IClassroomDependencyContainerProviderUtilsKt")

package com.ef.engage.classroom.core

import android.app.Activity

/**
 * This is an unchecked cast, so it throws ClassCastException if the Application does not implement
 * IClassroomModuleOwner.
 */
fun <T> T.moduleOwner(): IClassroomModuleOwner where T : Activity, T : IClassroomDependencyContainerProviderUtils =
    application as IClassroomModuleOwner

fun <T> T.containerOwner(): IClassroomDependencyContainerProvider where T : Activity, T : IClassroomDependencyContainerProviderUtils =
    moduleOwner().getClassroomService()

fun <T> T.container(): IClassroomDependencyContainer where T : Activity, T : IClassroomDependencyContainerProviderUtils =
    containerOwner().moduleContainer
