/*
 * Hosts the enrollment web page in a FrameLayout and builds its address from the school domain in
 * createView before loading it. The web view calls back through the view interfaces for progress,
 * errors, completion and close. Progress is shown as a bar plus a preloading layer. Network
 * problems are shown as an alert dialog.
 */
package com.ef.core.engage.ui.screens.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ef.core.engage.databinding.LayoutWebviewContainerBinding;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.IEnrolledView;
import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

/**
 * The enrollment page (ACTION_ENROLL): the school's enrollment web page, signed in with the
 * user's certification. When the page reports the user enrolled (or already enrolled) the screen
 * returns RESULT_OK, so the login screen can log the user in again.
 */
public class EnrollActivity extends BaseSimpleActivity implements IEnrolledView, IWebCommonProcessView {

    /**
     * Path of the enrollment page on the school domain.
     */
    private static final String ENROLLMENT_PATH = "/enrollment";

    private LayoutWebviewContainerBinding binding;

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // The layout is inflated into this root and attached to it, so the binding's views are
        // children of the content view.
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        binding = LayoutWebviewContainerBinding.inflate(getLayoutInflater(), root);
        actionBarWrapper.showBackButton();
        binding.textViewNote.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_PLEASE_WAIT));

        String schoolDomain = getApplicationDependencyContainer().getDomainURLService().getSchoolDomain();
        binding.webView.setEnrolledView(this);
        binding.webView.setWebCommonProcessCommands(this);
        // The address is the school host with the fixed enrollment path, the generic web page
        // parameters and the authentication fragment.
        binding.webView.setHostName(Utils.getHost(schoolDomain));
        binding.webView.setPathName(ENROLLMENT_PATH);
        binding.webView.setQueryParameters(Utils.generateWebPageGenericParameter(this));
        binding.webView.setFragment(Utils.getAuthenticationURLFragment(false));
        binding.webView.setSecurityScheme(!schoolDomain.startsWith("http:"));
        binding.webView.loadWebPage();
    }

    @Override
    protected void onDestroy() {
        // binding is null when the screen is destroyed before createView has run.
        if (binding != null) {
            binding.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void enrollComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result is set before finish so that the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onReceivedError() {
        processNetworkError();
    }

    @Override
    public void setLoadingProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBar.setProgress(progress);
                // The preloading layer hides once progress reaches 100 and shows again for any
                // lower value.
                binding.preloadingLayout.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void showProgressPage() {
        // Showing and hiding the progress page map to 0 and 100, so they reuse the same bar and
        // layer logic.
        setLoadingProgress(0);
    }

    @Override
    public void hideProgressPage() {
        setLoadingProgress(100);
    }

    @Override
    public void showOfflinePage() {
        processNetworkError();
    }

    /**
     * Offline is reported as a dialog rather than a page, so there is nothing here to undo.
     */
    @Override
    public void hideOfflinePage() {
    }

    @Override
    public void processNetworkError() {
        showNetworkAlertDialog(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NETWORK_ERROR_CONTENT));
    }

    @Override
    public void close() {
        goBack();
    }
}
