/*
 * Data holder that supplies a fixed authentication type to the classroom.
 */
package com.ef.engage.classroom.core

data class ClassroomAuthenticationTypeProvider(override val authenticationType: ClassroomAuthenticationType):
    IClassroomAuthenticationTypeProvider
