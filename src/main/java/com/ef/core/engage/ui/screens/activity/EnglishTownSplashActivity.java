package com.ef.core.engage.ui.screens.activity;

import android.os.Bundle;
import android.view.View;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.databinding.ActivitySplashBinding;
import com.ef.core.engage.ui.presenters.EnglishTownSplashPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.ISplashView;
import com.ef.core.engage.ui.screens.widget.MaterialDialog;
import com.ef.core.engage.ui.utils.ActivityHelper;

import java.util.Collections;
import java.util.Map;

/**
 * The launcher (also the target of ACTION_REBOOT and of push notifications): activates the app,
 * runs the start-up (languages, static blurbs, the signed-in user, the user context) and goes on
 * to the home screen when a user is signed in, else to the login screen.
 */
public class EnglishTownSplashActivity extends BaseActivity<ISplashView, EnglishTownSplashPresenter> implements ISplashView {

    /**
     * Extra of the login screen: path of the sign-up page for the user's market.
     */
    public static final String SIGN_UP_PATH = "signUpPath";

    /**
     * Set in createView. startUp and showRetry use it, so neither may run before createView.
     */
    private ActivitySplashBinding binding;

    /**
     * The splash is where the app starts, so it activates the app before the base class checks it.
     */
    @Override
    protected void activateAppIfNeed() {
        EFDroidApp.get().setAppActivated(true);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        // The binding is inflated before startUp, which reads binding.progressBar.
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setOrientation();
        actionBarWrapper.hide();

        // This runs last, so the layout and the hidden action bar are in place before the
        // presenter starts.
        startUp();
    }

    @Override
    public EnglishTownSplashPresenter createPresenter() {
        return new EnglishTownSplashPresenter(this, getApplicationContext(),
                getApplicationDependencyContainer().getDomainURLService(),
                getApplicationDependencyContainer().getReachabilityTestDomainURLService());
    }

    @Override
    protected void onDestroy() {
        // This clears the reachability listener before super.onDestroy unregisters and disposes
        // the presenter. The null check covers a screen destroyed before createView built the
        // presenter.
        if (getPresenter() != null) {
            getPresenter().clearReachableTestListener();
        }
        super.onDestroy();
    }

    /**
     * The presenter decides whether it needs the bus (only when it starts the start-up flow).
     */
    private void startUp() {
        // showRetry calls this again. The progress bar comes back and the presenter is initialised
        // once more.
        binding.progressBar.setVisibility(View.VISIBLE);
        getPresenter().initialise();
        // This is harmless on a retry, because registerBusListener registers only when the
        // presenter is not registered yet.
        registerBusListener();
    }

    @Override
    public void onStartupSuccess() {
        goHome(null);
    }

    /**
     * A user context update is already running: home without another sync.
     */
    @Override
    public void onStartupNoSync() {
        // The key goes to ACTION_VIEW_LEVEL as a boolean extra. The screen reading it must use the
        // same name.
        goHome(Collections.singletonMap("NoSync", true));
    }

    /**
     * A course, level or language is already loading: home without loading the course again.
     */
    @Override
    public void onStartupDirectly() {
        goHome(Collections.singletonMap("EnterCourse", true));
    }

    /**
     * Nobody is signed in (or the user could not be loaded): the login screen.
     */
    @Override
    public void onStartupFail() {
        // Presenter callbacks are moved to the UI thread before they navigate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> extras = Collections.singletonMap(SIGN_UP_PATH, getPresenter().getSignUpPath());
                // String extras go in the fourth argument. goHome passes its boolean extras in the
                // third.
                navigateToActivityAccordingToAction(ActivityHelper.ACTION_LOGIN, true, null, extras);
            }
        });
    }

    @Override
    public void onInitLanguageFail() {
        showRetry();
    }

    @Override
    public void onReachableTestFail() {
        showRetry();
    }

    private void goHome(final Map<String, Boolean> extras) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // extras may be null, as onStartupSuccess passes them.
                navigateToActivityAccordingToAction(ActivityHelper.ACTION_VIEW_LEVEL, true, extras, null);
            }
        });
    }

    /**
     * No server could be reached, so the app has none of its texts yet: the start-up is offered
     * again, with the texts of the app's resources.
     */
    private void showRetry() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the progress bar is switched on the UI thread here. The dialog is shown
                // from the calling thread.
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        showAlertDialogOneButton(getString(R.string.connection_error), getString(R.string.connection_error_description),
                getString(R.string.retry),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Retry runs the whole start-up again, from initialise on.
                        startUp();
                    }
                });
    }
}
