/*
 * Sealed root for the ways the classroom identifies its user.
 */
package com.ef.engage.classroom.core

sealed class ClassroomAuthenticationType
