/*
 * Supplies the booking screen's labels. Each one is obtained by passing a blurb key and a string
 * resource id to getStaticTranslationOrDefaultString.
 */
package com.ef.engage.classroom.core.viewmodels

import androidx.lifecycle.ViewModel

import com.ef.engage.classroom.R
import com.ef.engage.classroom.core.ClassroomBlurbs
import com.ef.engage.classroom.core.ClassroomLessonSelection
import com.ef.engage.classroom.core.IClassroomBlurbUtils

class PLGLBookingViewModel(
    private val blurbUtils: IClassroomBlurbUtils
) : ViewModel() {
    /**
     * Only GL gets the group classes title; every other lesson selection gets the private classes
     * title.
     */
    fun getActionBarTitleText(lessonType: ClassroomLessonSelection): String =
        if (lessonType == ClassroomLessonSelection.GL) {
            blurbUtils.getStaticTranslationOrDefaultString(ClassroomBlurbs.BLURB_CLASSROOM_GROUP_CLASSES, R.string.group_classes)
        } else {
            blurbUtils.getStaticTranslationOrDefaultString(ClassroomBlurbs.BLURB_CLASSROOM_PRIVATE_CLASSES, R.string.private_classes)
        }

    /**
     * This is worked out again on each read, so it reflects the blurb source when it is read, not
     * when the view model was built.
     */
    val bookButtonText: String
        get() = blurbUtils.getStaticTranslationOrDefaultString(ClassroomBlurbs.BLURB_CLASSROOM_BOOK_A_CLASS_NOW, R.string.book_a_class_now)
}
