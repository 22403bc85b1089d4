/*
 * Takes the lesson type from the intent, then sets up the toolbar, the booking button and the
 * content fragment, and keeps a reference to whichever fragment is in the content frame. Fragments
 * call back through MyBookingDelegate to refresh, open surveys and record dismissed surveys.
 * doEnterSurvey remembers which kind of survey it opened, so onActivityResult can route the result
 * to the matching fragment.
 */
package com.ef.engage.classroom.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.ef.engage.classroom.core.ClassroomLessonSelection
import com.ef.engage.classroom.core.EFIDAuthentication
import com.ef.engage.classroom.core.IClassroomDependencyContainerProviderUtils
import com.ef.engage.classroom.core.container
import com.ef.engage.classroom.core.viewmodels.PLGLBookingViewModel
import com.ef.engage.classroom.core.viewmodels.PLGLBookingViewModelFactory
import com.ef.engage.classroom.databinding.ActivityPlglBookingBinding
import com.ef.evc2015.adapter.ClassroomAdapter
import com.ef.evc2015.mybooking.ClassHostBaseActivity
import com.ef.evc2015.mybooking.GLFragment
import com.ef.evc2015.mybooking.MyBookingDelegate
import com.ef.evc2015.mybooking.PLFragment
import com.ef.evc2015.notification.TopBarNotification
import com.ef.evc2015.survey.ui.GLSurveyActivity
import com.ef.evc2015.survey.ui.SurveyActivity
import com.ef.evc2015.user.User

/**
 * Booking hub of one lesson type: private lessons show the list of bookings (PLFragment) with the
 * "book a class now" button, group lessons the group class entry page (GLFragment).
 */
class PLGLBookingActivity : ClassHostBaseActivity(), MyBookingDelegate, IClassroomDependencyContainerProviderUtils {

    companion object {
        const val CLASSROOM_SELECTION_KEY = "CLASSROOM_SELECTION_KEY"
        const val CLASSROOM_CULTURECODE_KEY = "CLASSROOM_CULTURECODE_KEY"

        private val TAG = PLGLBookingActivity::class.java.simpleName
        /**
         * Prefix of the preference key. The tab name is appended, so each tab remembers its own
         * last dismissed class.
         */
        private const val SHARED_PREF_KEY_LAST_DISMISSED_CLASS_ID = "lastDismissedClassId"
        private const val PL_FRAGMENT_CULTURECODE_KEY = "CultureCode"
        /**
         * Request code of the survey screens. onActivityResult handles request code 1, from the
         * class details screen, separately.
         */
        private const val REQUEST_SURVEY = 102
        private const val ACTION_BOOKING = "com.ef.core.engage.englishtown.ACTION_BOOKING"
    }

    private lateinit var binding: ActivityPlglBookingBinding
    private lateinit var viewModel: PLGLBookingViewModel
    private lateinit var topBarNotification: TopBarNotification
    private lateinit var lessonType: ClassroomLessonSelection

    private var plFragment: PLFragment? = null
    private var glFragment: GLFragment? = null
    /**
     * Set in doEnterSurvey and read in onActivityResult, to decide which fragment gets the survey
     * result and which class to finish.
     */
    private var lastSurveyClassId = 0
    private var lastSurveyIsPL = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlglBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or wrongly typed extra falls back to PL, so the activity always has a lesson
        // type.
        lessonType = intent.getSerializableExtra(CLASSROOM_SELECTION_KEY) as? ClassroomLessonSelection
            ?: ClassroomLessonSelection.PL
        viewModel = ViewModelProvider(this, PLGLBookingViewModelFactory(container().blurbUtils))
            .get(PLGLBookingViewModel::class.java)

        binding.toolbar.title = viewModel.getActionBarTitleText(lessonType)
        topBarNotification = TopBarNotification(this, binding.classRoomNotificationLayout.root)

        if (lessonType == ClassroomLessonSelection.PL) {
            binding.bookPLBtn.text = viewModel.bookButtonText
            binding.bookPLBtn.setOnClickListener {
                // the booking page of the learner's kind of account, with the generic page parameters
                val path = if (container().classroomAuthenticationTypeProvider.authenticationType is EFIDAuthentication)
                    "/evc-mobile/listing" else "/evc/mybookingsmobile"
                startActivity(Intent(ACTION_BOOKING).putExtra("path", path).putExtra("genericParam", "genericParam"))
            }
        } else {
            binding.bookPLBtn.visibility = View.GONE
        }

        // Only on first creation. After recreation the fragment manager has already restored the
        // fragment, and adding again would replace it with a fresh one.
        if (savedInstanceState == null) {
            val fragment = if (lessonType == ClassroomLessonSelection.PL) {
                PLFragment.newInstance().apply {
                    arguments = Bundle().apply {
                        putString(PL_FRAGMENT_CULTURECODE_KEY, intent.getStringExtra(CLASSROOM_CULTURECODE_KEY))
                    }
                }
            } else {
                GLFragment.newInstance()
            }
            // commitNow puts the fragment in place at once, so the lookup below finds it in the
            // same onCreate.
            supportFragmentManager.beginTransaction()
                .replace(binding.plglContent.id, fragment)
                .commitNow()
        }
        // Runs after both fresh creation and restore, so the reference follows the fragment
        // actually in the frame. At most one of the two fields is set.
        when (val fragment = supportFragmentManager.findFragmentById(binding.plglContent.id)) {
            is PLFragment -> plFragment = fragment
            is GLFragment -> glFragment = fragment
        }
    }

    override fun onResume() {
        super.onResume()
        ClassroomAdapter.getInstance().ensureClassroomInitialized()
    }

    /**
     * Only the fragment that exists acts. forceUpdate reaches PLFragment alone, while GLFragment
     * reloads its class on every call.
     */
    override fun refreshPage(forceUpdate: Boolean) {
        plFragment?.reloadMyBooking(forceUpdate)
        glFragment?.loadClass()
    }

    override fun getTopBarNotification(): TopBarNotification = topBarNotification

    /**
     * The survey name picks the screen: PL surveys open SurveyActivity, GL surveys
     * GLSurveyActivity; other names only show a toast.
     */
    override fun doEnterSurvey(classId: Int, teacherName: String?, teacherId: Int, surveyName: String?) {
        // Each recognised name sets lastSurveyIsPL before the intent is built, and that flag later
        // decides where the result goes.
        val intent = when (surveyName) {
            "ClassSurvey", "PLAbortSurvey", "TechSurvey" -> {
                lastSurveyIsPL = true
                Intent(applicationContext, SurveyActivity::class.java)
            }
            "GLClassSurvey", "GLBounceSurvey", "GLAbortSurvey" -> {
                lastSurveyIsPL = false
                Intent(applicationContext, GLSurveyActivity::class.java)
            }
            else -> null
        }
        // Unknown names return here, so lastSurveyIsPL and lastSurveyClassId keep their earlier
        // values.
        if (intent == null) {
            Toast.makeText(this, String.format("Invalid survey name: %s", surveyName), Toast.LENGTH_SHORT).show()
            return
        }
        intent.putExtra("CATEGORY_NAME", surveyName)
        intent.putExtra("SURVEY_TEACHER_NAME", teacherName)
        intent.putExtra("SURVEY_TEACHER_ID", teacherId)
        intent.putExtra("SURVEY_CLASS_ID", classId)
        intent.putExtra("SURVEY_MEMBER_ID", User.getCurrentUser().memberId)
        lastSurveyClassId = classId
        startActivityForResult(intent, REQUEST_SURVEY)
    }

    /**
     * The survey values sit in the "parameters" query value of the page's link.
     */
    override fun doEnterSurvey(specURL: String) {
        val parameters = Uri.parse(specURL).getQueryParameter("parameters")
        val uri = Uri.parse(Uri.parse(specURL).host + "?" + parameters)
        val classId = uri.getQueryParameter("classId")
        val teacherId = uri.getQueryParameter("teacherMemberId")
        // Both ids must be present. The teacher name and survey name may be missing and are passed
        // on as null.
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(teacherId)) {
            Log.w(TAG, "Cannot start survey without classId/teacherId, url=$specURL")
            return
        }
        // toInt throws NumberFormatException if either id is not a plain integer, since only
        // emptiness is checked above.
        doEnterSurvey(classId!!.toInt(), uri.getQueryParameter("teacherName"), teacherId!!.toInt(),
            uri.getQueryParameter("surveyName"))
    }

    /**
     * commit writes synchronously, so isClassSurveyDismissed sees the value at once. Each tab name
     * holds one value, overwritten on every call.
     */
    override fun setLastDismissedClassId(tabName: String, classId: Int) {
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putInt(SHARED_PREF_KEY_LAST_DISMISSED_CLASS_ID + tabName, classId)
            .commit()
    }

    /**
     * Compares with the single stored id. When nothing is stored, the default 0 matches only class
     * id 0.
     */
    override fun isClassSurveyDismissed(tabName: String, classId: Int): Boolean =
        PreferenceManager.getDefaultSharedPreferences(this)
            .getInt(SHARED_PREF_KEY_LAST_DISMISSED_CLASS_ID + tabName, 0) == classId

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SURVEY) {
            // GL results go to the fragment as they are. PL results finish the class only on
            // RESULT_OK with a positive class id, and the page reloads in either case.
            if (!lastSurveyIsPL) {
                glFragment?.onSurveyResult(resultCode, data)
            } else {
                if (resultCode == RESULT_OK && lastSurveyClassId > 0) {
                    plFragment?.finishSurvey(lastSurveyClassId)
                }
                refreshPage(true)
            }
        } else if (requestCode == 1 && data?.getBooleanExtra(PLBookingDetailsActivity.REFRESH_NEEDED, false) == true) {
            // return from class details (PLFragment), where the class was cancelled
            refreshPage(true)
        }
    }
}
