/*
 * Supplies the authentication type that ClassroomService reads once at construction.
 */
package com.ef.engage.classroom.core

interface IClassroomAuthenticationTypeProvider {
    val authenticationType: ClassroomAuthenticationType
}
