/*
 * A ViewModelProvider factory that builds PLBookingDetailsViewModel with the web view actions it
 * was given; a request for any other class throws IllegalArgumentException.
 */
package com.ef.engage.classroom.core.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PLBookingDetailsViewModelFactory(
    private val webViewActions: IClassroomWebViewActions,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            // isAssignableFrom also matches supertypes, so a request for ViewModel itself also
            // gets a PLBookingDetailsViewModel.
            modelClass.isAssignableFrom(PLBookingDetailsViewModel::class.java) -> {
                @Suppress("UNCHECKED_CAST")
                PLBookingDetailsViewModel(webViewActions) as T
            }

            else -> {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
}
