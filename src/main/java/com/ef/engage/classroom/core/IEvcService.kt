/*
 * A contract to start the EVC service for a lifecycle owner with an availability listener,
 * authentication type and certification, to clear its user, and to change its language.
 */
package com.ef.engage.classroom.core

import androidx.lifecycle.LifecycleOwner

import com.ef.engage.domainlayer.model.Certification

interface IEvcService {
    fun launchEVCService(
        owner: LifecycleOwner,
        listener: ClassroomLessonAvailabilityChange,
        authenticationType: ClassroomAuthenticationType,
        certification: Certification
    )

    fun cleanEVCUser()
    fun updateLanguage(cultureCode: String)
}
