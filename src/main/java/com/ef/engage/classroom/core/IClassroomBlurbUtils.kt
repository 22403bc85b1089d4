/*
 * Looks up static translations by ClassroomBlurbs key or blurb ID; the OrDefaultString variants
 * also take a string resource ID as a fallback.
 */
package com.ef.engage.classroom.core

import androidx.annotation.StringRes

interface IClassroomBlurbUtils {
    fun getStaticTranslation(classroomBlurbs: ClassroomBlurbs): String
    fun getStaticTranslationOrDefaultString(classroomBlurbs: ClassroomBlurbs, @StringRes defaultStringRes: Int): String
    fun getStaticTranslationByBlurbId(blurbId: String): String
    fun getStaticTranslationOrDefaultString(blurbId: String, @StringRes defaultStringRes: Int): String
}
