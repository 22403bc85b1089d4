/*
 * A marker with no members; an Activity must implement it to use the container lookup extensions.
 */
package com.ef.engage.classroom.core

interface IClassroomDependencyContainerProviderUtils
