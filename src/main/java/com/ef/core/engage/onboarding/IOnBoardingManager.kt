/*
 * Contract for showing onboarding at most once per classroom user.
 */
package com.ef.core.engage.onboarding

import android.app.Application

interface IOnBoardingManager {
    fun launchOnBoardingOncePerClassroomUser(
        app: Application
    )
}
