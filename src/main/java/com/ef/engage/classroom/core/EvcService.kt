/*
 * Wraps an EvcManager that is created and configured at construction, and turns each launch into
 * Availability callbacks for a ClassroomLessonAvailabilityChange listener.
 */
package com.ef.engage.classroom.core

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.ef.engage.domainlayer.model.Certification
import com.ef.evc2015.EvcManager
import com.ef.evc2015.IEvcManager

class EvcService(app: Application, trackManager: OmnitureTrackingAdapter) : IEvcService {
    private var evcManager: IEvcManager

    init {
        evcManager = EvcManager(app, trackManager)
        evcManager.configure()
    }

    override fun cleanEVCUser() {
        evcManager.cleanEvcUser()
    }

    override fun launchEVCService(owner: LifecycleOwner, listener: ClassroomLessonAvailabilityChange, authenticationType: ClassroomAuthenticationType, certification: Certification) {
        // LOADING is reported synchronously, before the user is configured and the launch starts.
        listener.onClassroomLessonAvailabilityChange(ClassroomLessonAvailabilityChange.Availability.LOADING)

        // Member ID users need no credentials here; EFID users pass the token, session and school
        // ID from the certification.
        when (authenticationType) { // use when for flow control
            is MemberIdAuthentication -> {
                evcManager.configureMemberIdUser()
            }
            is EFIDAuthentication -> {
                evcManager.configureEFIDUser(certification.efIdOrToken, certification.accessTokenOrSession, certification.schoolId)
            }
        }

        // The callback's second argument is the error code; each flag is true only when the
        // response, body and user context are all present and grant access.
        evcManager.launch(owner) { response, i ->
            val pl = response?.body()?.userContext?.canAccessPL == true
            val gl = response?.body()?.userContext?.canAccessGL == true
            val availability = evcResponseToAvailability(i, pl, gl)

            listener.onClassroomLessonAvailabilityChange(availability)
        }
    }

    override fun updateLanguage(cultureCode: String) {
        evcManager.updateLanguage(cultureCode)
    }
}
