/*
 * Adapts a BlurbUtils to the IClassroomBlurbUtils interface. The overloads that take a
 * ClassroomBlurbs first look up the matching ApplicationBlurbs entry by its blurbId. The string-id
 * overloads pass the id straight through to b.
 */
package com.ef.core.engage.ui.utils.blurbadapters

import com.ef.engage.classroom.core.ClassroomBlurbs
import com.ef.engage.classroom.core.IClassroomBlurbUtils
import com.ef.engage.common.ApplicationBlurbs
import com.ef.engage.domainlayer.providers.BlurbUtils

class ClassroomBlurbAdapter(val b: BlurbUtils): IClassroomBlurbUtils {
    override fun getStaticTranslation(classroomBlurbs: ClassroomBlurbs): String = b.getStaticTranslation(ApplicationBlurbs.get(classroomBlurbs.blurbId))

    override fun getStaticTranslationByBlurbId(blurbId: String): String = b.getStaticTranslationByBlurbId(blurbId)

    /**
     * Uses the same blurbId lookup as getStaticTranslation, and passes defaultStringRes on to b
     * unchanged.
     */
    override fun getStaticTranslationOrDefaultString(classroomBlurbs: ClassroomBlurbs, defaultStringRes: Int): String =
        b.getStaticTranslationOrDefaultString(ApplicationBlurbs.get(classroomBlurbs.blurbId), defaultStringRes)

    override fun getStaticTranslationOrDefaultString(blurbId: String, defaultStringRes: Int): String =
        b.getStaticTranslationOrDefaultString(blurbId, defaultStringRes)


}
