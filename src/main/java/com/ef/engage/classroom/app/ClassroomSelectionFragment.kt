/*
 * Shows a chooser between private and group lessons, and the visible section follows an
 * availability state pushed in through onClassroomLessonAvailabilityChange. A tap on either lesson
 * card switches to the loading view and reports the choice to the hosting activity, but only if
 * that activity implements ClassroomSelectionListener. The retry button is reported the same way.
 * The state outlives the view in currentAvailability and is drawn again by onCreateView, while
 * pendingAvailability keeps the state from before a tap until the next onResume. setBlurbUtils
 * must be called before the view is created, as newInstance does, because updateTexts reads the
 * lateinit blurbUtils.
 */
package com.ef.engage.classroom.app

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ef.engage.classroom.R
import com.ef.engage.classroom.core.ClassroomBlurbs
import com.ef.engage.classroom.core.ClassroomLessonAvailabilityChange
import com.ef.engage.classroom.core.ClassroomLessonSelection
import com.ef.engage.classroom.core.IClassroomBlurbUtils
import com.ef.engage.classroom.databinding.FragmentClassroomSelectorBinding

class ClassroomSelectionFragment : Fragment(), ClassroomLessonAvailabilityChange {
    /**
     * The hosting activity must implement this. If it does not, taps on the cards and on retry do
     * nothing, and the view does not switch to loading.
     */
    interface ClassroomSelectionListener {
        fun onLessonTypeSelected(lessonType: ClassroomLessonSelection)
        fun onClassroomErrorRetrySelected()
    }

    private lateinit var blurbUtils: IClassroomBlurbUtils

    /**
     * Set only between onCreateView and onDestroyView. getBinding throws outside that window
     * because of the !! assertion.
     */
    private var binding: FragmentClassroomSelectorBinding? = null
    /**
     * Holds the state last shown, or the state to show when the view next exists. It starts at
     * INIT, which shows the spinner.
     */
    private var currentAvailability = ClassroomLessonAvailabilityChange.Availability.INIT
    /**
     * Holds the state from before the latest lesson tap. It is non-null only until onResume puts
     * it back.
     */
    private var pendingAvailability: ClassroomLessonAvailabilityChange.Availability? = null

    private fun getBinding(): FragmentClassroomSelectorBinding = binding!!

    /**
     * Everything is hidden first, so showAvailability only has to turn on the views that belong to
     * one state.
     */
    private fun hideAllViews() {
        getBinding().apply {
            loadingProgressPb.visibility = View.GONE
            buttonSpacer.visibility = View.GONE
            plButtonHolder.root.visibility = View.GONE
            glButtonHolder.root.visibility = View.GONE
            errorLayout.visibility = View.GONE
            noAccessLayout.visibility = View.GONE
        }
    }

    /**
     * Saves the state, shows the spinner, then tells the listener. For example, a tap on GL while
     * PL_GL is shown displays LOADING, and PL_GL is shown again on the next onResume, even if
     * another state arrived in between.
     */
    private fun selectLessonType(selection: ClassroomLessonSelection) {
        activity?.let {
            if (it is ClassroomSelectionListener) {
                pendingAvailability = currentAvailability
                setAvailability(ClassroomLessonAvailabilityChange.Availability.LOADING)
                it.onLessonTypeSelected(selection)
            }
        }
    }

    /**
     * Only notifies the host, so the error layout stays on screen until a new state arrives.
     */
    private fun retryClassroomError() {
        activity?.let {
            if (it is ClassroomSelectionListener) {
                it.onClassroomErrorRetrySelected()
            }
        }
    }

    /**
     * The view is updated first and the state recorded after, so currentAvailability matches what
     * was last shown, or what the next view will show.
     */
    private fun setAvailability(availability: ClassroomLessonAvailabilityChange.Availability) {
        showAvailability(availability)
        currentAvailability = availability
    }

    /**
     * Each text is the translated blurb, falling back to the given string resource. The card title
     * and description views are reached with ?., so any that are null in the binding are skipped.
     */
    private fun updateTexts() {
        getBinding().apply {
            plButtonHolder.plTitleTv?.setText(
                blurbUtils.getStaticTranslationOrDefaultString(
                    ClassroomBlurbs.BLURB_CLASSROOM_PRIVATE_CLASSES,
                    R.string.private_classes
                )
            )
            plButtonHolder.plDescriptionTv?.setText(
                blurbUtils.getStaticTranslationOrDefaultString(
                    ClassroomBlurbs.BLURB_CLASSROOM_PRIVATE_CLASSES_DESCRIPTION,
                    R.string.private_classes_description
                )
            )
            glButtonHolder.glTitleTv?.setText(
                blurbUtils.getStaticTranslationOrDefaultString(
                    ClassroomBlurbs.BLURB_CLASSROOM_GROUP_CLASSES,
                    R.string.group_classes
                )
            )
            glButtonHolder.glTitleTv?.setText(
                blurbUtils.getStaticTranslationOrDefaultString(
                    ClassroomBlurbs.BLURB_CLASSROOM_GROUP_CLASSES,
                    R.string.group_classes
                )
            )
            glButtonHolder.glDescriptionTv?.setText(
                blurbUtils.getStaticTranslationOrDefaultString(
                    ClassroomBlurbs.BLURB_CLASSROOM_GROUP_CLASSES_DESCRIPTION,
                    R.string.group_classes_description
                )
            )
            connectionErrorTitleTv.setText(
                blurbUtils.getStaticTranslationOrDefaultString(
                    ClassroomBlurbs.BLURB_CLASSROOM_CONNECTION_ERROR,
                    R.string.connection_error
                )
            )
            connectionErrorDescriptionTv.setText(
                blurbUtils.getStaticTranslationOrDefaultString(
                    ClassroomBlurbs.BLURB_CLASSROOM_CONNECTION_ERROR_DESCRIPTION,
                    R.string.connection_error_description
                )
            )

            retryErrorBtn.setText(
                blurbUtils.getStaticTranslationOrDefaultString(
                    ClassroomBlurbs.BLURB_CLASSROOM_RETRY,
                    R.string.retry
                )
            )
            accessErrorDescription.setText(
                blurbUtils.getStaticTranslationOrDefaultString(
                    ClassroomBlurbs.BLURB_CLASSROOM_ACCESS_ERROR_DESCRIPTION,
                    R.string.access_error_description
                )
            )
        }
    }

    /**
     * Maps each state to its views: INIT and LOADING show the spinner, PL_GL shows both cards, PL
     * or GL shows one card, every card state also shows the spacer, NONE shows the no-access
     * layout and ERROR shows the error layout.
     */
    private fun showAvailability(availability: ClassroomLessonAvailabilityChange.Availability) {
        hideAllViews()
        when (availability) {
            ClassroomLessonAvailabilityChange.Availability.INIT, ClassroomLessonAvailabilityChange.Availability.LOADING -> getBinding().loadingProgressPb.visibility =
                View.VISIBLE
            ClassroomLessonAvailabilityChange.Availability.PL_GL -> {
                getBinding().apply {
                    buttonSpacer.visibility = View.VISIBLE
                    plButtonHolder.root.visibility = View.VISIBLE
                    glButtonHolder.root.visibility = View.VISIBLE
                }
            }
            ClassroomLessonAvailabilityChange.Availability.PL -> {
                getBinding().apply {
                    buttonSpacer.visibility = View.VISIBLE
                    plButtonHolder.root.visibility = View.VISIBLE
                }
            }
            ClassroomLessonAvailabilityChange.Availability.GL -> {
                getBinding().apply {
                    buttonSpacer.visibility = View.VISIBLE
                    glButtonHolder.root.visibility = View.VISIBLE
                }
            }
            ClassroomLessonAvailabilityChange.Availability.NONE -> getBinding().noAccessLayout.visibility = View.VISIBLE
            ClassroomLessonAvailabilityChange.Availability.ERROR -> getBinding().errorLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Changes that arrive without a view are stored rather than shown. When the view is
     * recreated, it shows the last state that was received.
     */
    override fun onClassroomLessonAvailabilityChange(availability: ClassroomLessonAvailabilityChange.Availability) {
        if (binding == null) { currentAvailability = availability; return }
        setAvailability(availability)
    }

    /**
     * The binding must be assigned first, because every later step reaches the views through
     * getBinding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentClassroomSelectorBinding.inflate(inflater, container, false)

        // The card views are nullable in the binding, so a card that is null gets no click
        // listener.
        getBinding().plButtonHolder.plCv?.setOnClickListener { view: View ->
            selectLessonType(ClassroomLessonSelection.PL)
        }
        getBinding().glButtonHolder.glCv?.setOnClickListener {
            selectLessonType(ClassroomLessonSelection.GL)
        }
        getBinding().retryErrorBtn.setOnClickListener {
            retryClassroomError()
        }
        updateTexts()
        // Draws without assigning, because currentAvailability already holds the state received
        // while there was no view.
        showAvailability(currentAvailability)

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null binding marks the view as gone, and both onClassroomLessonAvailabilityChange and
        // onLanguageChanged check for it.
        binding = null
    }

    /**
     * Can be called from any thread, since the text update is posted to the UI thread. Without
     * a live binding it does nothing, as the texts are set again when the view is created.
     */
    fun onLanguageChanged() {
        // When the fragment has no activity, the call is skipped and the update is dropped.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (binding != null) updateTexts()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Puts back the state saved by selectLessonType, then clears it so that later resumes
        // leave the current state alone.
        pendingAvailability?.let {
            setAvailability(it)
            pendingAvailability = null
        }
    }

    /**
     * Must be called before onCreateView, because updateTexts reads this lateinit field.
     */
    fun setBlurbUtils(blurbUtils: IClassroomBlurbUtils) {
        this.blurbUtils = blurbUtils
    }

    companion object {
        /**
         * Supplies the blurb source at creation time, so the field is set before any view exists.
         */
        @JvmStatic fun newInstance(blurbUtils: IClassroomBlurbUtils): ClassroomSelectionFragment = ClassroomSelectionFragment().apply {
            setBlurbUtils(blurbUtils)
        }
    }

}
