/*
 * An authentication variant that identifies the user by a numeric member id.
 */
package com.ef.engage.classroom.core

/**
 * PLBookingDetailsViewModel maps this type to the evc/mybookingsmobile path.
 */
data class MemberIdAuthentication(val memberId: Long) : ClassroomAuthenticationType()
