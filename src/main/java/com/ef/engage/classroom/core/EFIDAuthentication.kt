/*
 * Authentication type carrying the EFID that buildCertification copies into the certification.
 */
package com.ef.engage.classroom.core

data class EFIDAuthentication(val efId: String) : ClassroomAuthenticationType()
