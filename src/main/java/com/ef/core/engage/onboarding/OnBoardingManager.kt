/*
 * Shows the React Native onboarding mini app the first time each user reaches it, and remembers
 * per user in private shared preferences that it was shown. The public entry point builds a
 * preference key from the user id. It returns early if that key is already true; otherwise it
 * launches the activity with translated slide titles and then sets the key. The Application passed
 * in must be an EFDroidApp.
 */
package com.ef.core.engage.onboarding

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import com.ef.core.engage.application.EFDroidApp
import com.ef.core.engage.ui.utils.Utils
import com.ef.engage.common.ApplicationBlurbs
import com.ef.engage.common.IFeatureManager
import com.ef.engage.common.reactnative.OnBoardingMiniAppActivity
import com.walmartlabs.ern.container.ElectrodeMiniAppActivity

class OnBoardingManager(featureManager: IFeatureManager) : IOnBoardingManager {
    /**
     * One preference file is shared by all users; per-user keys keep them apart.
     */
    private val prefsName = "user_on_boarding"
    /**
     * Appended to the user id: user 42 gives the key 42_on_boarding_seen.
     */
    private val seenKeySuffix = "_on_boarding_seen"

    private fun launchOnBoardingActivity(
        app: EFDroidApp
    ) {
        val onBoardingIntent = Intent(
            app,
            OnBoardingMiniAppActivity::class.java
        )

        // Each slide title is the static translation of one classroom onboarding blurb, stored
        // under its prop name.
        val initialProps = Bundle().apply {
            putString(
                "schoolSlideTitle",
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASSROOM_ON_BOARDING_SCHOOL)
            )
            putString(
                "privateClassSlideTitle",
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASSROOM_ON_BOARDING_PL)
            )
            putString(
                "groupClassSlideTitle",
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASSROOM_ON_BOARDING_GL)
            )
            putString(
                "learningCoursesSlideTitle",
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASSROOM_ON_BOARDING_SELF_STUDY)
            )
            putString(
                "exitButtonTitle",
                Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CLASSROOM_ON_BOARDING_CTA)
            )
        }

        ElectrodeMiniAppActivity.addInitialProps(onBoardingIntent, initialProps)
        // Needed because the activity is started from an Application context rather than from an
        // Activity.
        onBoardingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        app.startActivity(onBoardingIntent)
    }

    override fun launchOnBoardingOncePerClassroomUser(app: Application) {
        // Throws ClassCastException if app is not an EFDroidApp.
        val efDroidApp = app as EFDroidApp
        val userId = efDroidApp.domainProvider.user.userId
        val key = "${userId}${seenKeySuffix}"
        val prefs: SharedPreferences = app.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE
        )

        val hasSeen = prefs.getBoolean(key, false)
        if (hasSeen)
            return

        launchOnBoardingActivity(efDroidApp)

        // Set only after startActivity returns, so a launch that throws leaves the flag unset and
        // onboarding is tried again next time.
        prefs.edit().putBoolean(key, true).apply()
    }
}
