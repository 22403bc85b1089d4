/*
 * Collects an e-mail address for a password-free login and then shows an inbox hint.
 * BaseActivity.createView builds the presenter through createPresenter. The address fragment is
 * then shown, either as a dialog or inside login_container. A send tap shows the progress dialog
 * and hands the address to the presenter. The ILoginNoPWView callback sendEmailFinished then swaps
 * in LoginNoPWCheckFragment on the UI thread. onDestroy clears the presenter's reachability
 * listener before BaseActivity unregisters and disposes the presenter.
 */
package com.ef.core.engage.ui.screens.activity;

import android.os.Bundle;

import com.ef.core.engage.R;
import com.ef.core.engage.databinding.ActivityLoginNoPwBinding;
import com.ef.core.engage.ui.presenters.LoginNoPWPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.ILoginNoPWView;
import com.ef.core.engage.ui.screens.fragment.LoginNoPWCheckFragment;
import com.ef.core.engage.ui.screens.fragment.LoginNoPWFragment;

/**
 * Login without password (ACTION_LOGIN_NO_PW): asks for the e-mail address (LoginNoPWFragment, a
 * floating dialog on tablets), has the login link mailed to it, then tells the user to check the
 * inbox (LoginNoPWCheckFragment).
 */
public class LoginNoPWActivity extends BaseActivity<ILoginNoPWView, LoginNoPWPresenter> implements ILoginNoPWView {

    /**
     * This is the tag under which the address fragment is shown as a dialog on tablets.
     */
    private static final String EMAIL_DIALOG_TAG = "loginNoPW";

    /**
     * The fragment is kept in a field so that sendEmailFinished can dismiss it when it was shown
     * as a tablet dialog.
     */
    private LoginNoPWFragment loginNoPWFragment;

    @Override
    protected void createView(Bundle savedInstanceState) {
        // BaseActivity.createView assigns the presenter from createPresenter, so getPresenter is
        // non-null in the click listener below.
        super.createView(savedInstanceState);
        ActivityLoginNoPwBinding binding = ActivityLoginNoPwBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setOrientation();
        actionBarWrapper.showBackButton();

        loginNoPWFragment = LoginNoPWFragment.newInstance();
        loginNoPWFragment.setOnSendClickListener(new LoginNoPWFragment.OnSendClickListener() {
            @Override
            public void onSendClick(String email) {
                // The progress dialog goes up before the check starts; in this class only
                // sendEmailFinished hides it again.
                showDialogInProgress();
                getPresenter().checkEmailMemberId(email);
            }
        });
        // Tablets float the form as a dialog while phones place it in login_container. Either way,
        // the check fragment later goes into login_container.
        if (getResources().getBoolean(R.bool.isTablet)) {
            loginNoPWFragment.show(getSupportFragmentManager(), EMAIL_DIALOG_TAG);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_container, loginNoPWFragment)
                    .commit();
        }

        // This registers the presenter on the domain bus only if it asks for events and is not yet
        // registered.
        registerBusListener();
    }

    @Override
    public LoginNoPWPresenter createPresenter() {
        // The reachability test URL service comes from the application dependency container; the
        // activity fills both of the last two arguments.
        return new LoginNoPWPresenter(getApplicationDependencyContainer().getReachabilityTestDomainURLService(), this, this);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before super.onDestroy, where BaseActivity unregisters and
        // disposes the presenter.
        if (getPresenter() != null) {
            getPresenter().clearReachableTestListener();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The login link is on its way: the inbox hint replaces the address form.
     */
    @Override
    public void sendEmailFinished(final String emailAddress) {
        // The callback may arrive off the main thread, so all view work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideDialogInProgress();
                if (getResources().getBoolean(R.bool.isTablet)) {
                    // On tablets the form lives in a dialog outside login_container, so replacing
                    // the container would not remove it. The AllowingStateLoss variants let this
                    // run after the activity's state is saved without throwing
                    // IllegalStateException.
                    loginNoPWFragment.dismissAllowingStateLoss();
                }
                LoginNoPWCheckFragment checkFragment = LoginNoPWCheckFragment.newInstance();
                checkFragment.setEmailAddress(emailAddress);
                checkFragment.setParentActivity(LoginNoPWActivity.this);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.login_container, checkFragment)
                        .commitAllowingStateLoss();
            }
        });
    }
}
