/*
 * A factory that builds PLGLBookingViewModel from the given blurb utilities; a request for any
 * other class throws IllegalArgumentException.
 */
package com.ef.engage.classroom.core.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ef.engage.classroom.core.IClassroomBlurbUtils

class PLGLBookingViewModelFactory(
    private val blurbUtils: IClassroomBlurbUtils
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            // isAssignableFrom also accepts supertypes, so a request for ViewModel itself gets
            // this view model.
            modelClass.isAssignableFrom(PLGLBookingViewModel::class.java) -> {
                @Suppress("UNCHECKED_CAST")
                PLGLBookingViewModel(blurbUtils ?: throw IllegalArgumentException("Missing Blurb Utils")) as T
            }

            else -> {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
}
