/*
 * Shows a private class's booking details in a web view, built from the URI in the launching
 * intent; if the intent has no data, onCreate throws. onCreate gets the view model from its
 * factory, installs a custom action bar, makes the view model the web view's listener, and loads a
 * URL. The view model builds that URL from the URI, the authentication type, and the current
 * user's domain and partner code. The activity's web view callbacks move a status that decides
 * which of the progress bar, web view or error text is visible, and titleUpdate fills the action
 * bar title. viewFinished returns RESULT_OK with a refresh flag and closes the screen.
 */
package com.ef.engage.classroom.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.ef.engage.classroom.core.ClassroomAnalyticsEvent
import com.ef.engage.classroom.core.IClassroomDependencyContainerProviderUtils
import com.ef.engage.classroom.core.container
import com.ef.engage.classroom.core.viewmodels.IClassroomWebViewActions
import com.ef.engage.classroom.core.viewmodels.PLBookingDetailsViewModel
import com.ef.engage.classroom.core.viewmodels.PLBookingDetailsViewModelFactory
import com.ef.engage.classroom.databinding.ActivityPlbookingDetailsBinding
import com.ef.engage.classroom.databinding.ViewCustomActionbarBookingBinding
import com.ef.evc2015.user.User

class PLBookingDetailsActivity : AppCompatActivity(), IClassroomWebViewActions, IClassroomDependencyContainerProviderUtils {

    private lateinit var binding: ActivityPlbookingDetailsBinding
    private lateinit var viewModelFactory: PLBookingDetailsViewModelFactory
    lateinit var viewModel: PLBookingDetailsViewModel
    private lateinit var actionBarBinding: ViewCustomActionbarBookingBinding
    /**
     * Starts as INIT so the progress bar shows before any loading callback arrives; only
     * setWebViewStatus changes it.
     */
    private var webViewStatus = WebViewStatus.INIT

    enum class WebViewStatus {
        INIT,
        LOADING,
        LOADED,
        ERROR
    }

    companion object {
        /**
         * Result extra key that viewFinished sets to true.
         */
        val REFRESH_NEEDED = "refresh_needed"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlbookingDetailsBinding.inflate(layoutInflater)

        // Everything below needs the URI; without intent data the elvis branch throws and no
        // content is shown.
        intent?.data?.let { uri ->
            viewModelFactory = PLBookingDetailsViewModelFactory(this)
            viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(PLBookingDetailsViewModel::class.java)

            setContentView(binding.root)
            supportActionBar?.apply { setDisplayHomeAsUpEnabled(true) }

            setupActionBar("")

            binding.classDetailsWebView.setListener(this.viewModel)

            // Applies INIT, so only the progress bar is visible while the URL loads.
            setWebViewStatus(webViewStatus)
            binding.classDetailsWebView.loadUrl(
                viewModel.privateClassDetailUrl(
                    container().classroomAuthenticationTypeProvider.authenticationType,
                    uri,
                    User.getCurrentUser().etownDomain,
                    User.getCurrentUser().bootstrapResponse.userContext.partnerCode
                )
            )
        } ?: throw RuntimeException("PLGLBookingActivity ClassroomLessonSelection not supplied")
    }

    override fun onSupportNavigateUp(): Boolean {
        // Close the activity on back button of the action bar pressed.
        onBackPressed()
        return true
    }

    private fun setupActionBar(title: String) {
        // The bar is hidden while its custom view is replaced and shown again at the end; the
        // built-in title is cleared so only the custom title text appears.
        supportActionBar?.hide()

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setTitle("")
        actionBarBinding = ViewCustomActionbarBookingBinding.inflate(layoutInflater)
        actionBarBinding.customActionbarTitleTextView.text = title
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.customView = actionBarBinding.root

        supportActionBar?.show()
    }

    override fun loadingError() = setWebViewStatus(WebViewStatus.ERROR)

    override fun loadingFinished() = setWebViewStatus(WebViewStatus.LOADED)

    override fun loadingStarted() = setWebViewStatus(WebViewStatus.LOADING)

    /**
     * Needs setupActionBar to have run first, since actionBarBinding is lateinit and is only
     * assigned there.
     */
    override fun titleUpdate(title: String) {
        actionBarBinding.customActionbarTitleTextView.text = title
    }

    /**
     * Logs a booking-cancelled event, then returns RESULT_OK with REFRESH_NEEDED set to true.
     */
    override fun viewFinished() {
        container().analyticsManager.trackEvent(ClassroomAnalyticsEvent.BOOK_CLASS_CANCELLED)

        val intent = Intent().apply {
            putExtra(REFRESH_NEEDED, true)
        }

        // The result is set before onBackPressed so it is in place when the activity finishes.
        setResult(Activity.RESULT_OK, intent)
        onBackPressed()
    }

    private fun setWebViewStatus(status: WebViewStatus) {
        updateStatusViews(status)
        webViewStatus = status
    }

    private fun hideStatusViews() {
        binding.loadingProgressPb.visibility = View.GONE
        binding.failedToLoadTv.visibility = View.GONE
        binding.classDetailsWebView.visibility = View.GONE
    }

    private fun updateStatusViews(status: WebViewStatus) {
        // Hides all three views first so exactly one is visible afterwards; for example, ERROR
        // leaves only failedToLoadTv shown.
        hideStatusViews()

        when (status) {
            WebViewStatus.INIT, WebViewStatus.LOADING -> {
                binding.loadingProgressPb.visibility = View.VISIBLE
            }
            WebViewStatus.LOADED -> {
                binding.classDetailsWebView.visibility = View.VISIBLE
            }
            WebViewStatus.ERROR -> {
                binding.failedToLoadTv.visibility = View.VISIBLE
            }
        }
    }
}
