package com.ef.core.engage.ui.screens.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ef.authwrapper.exception.NoAuthorizationResultException;
import com.ef.authwrapper.exception.NotInitialiseException;
import com.ef.authwrapper.exception.NotLegalUrlException;
import com.ef.authwrapper.exception.WrongContextException;
import com.ef.authwrapper.implement.AuthWrapper;
import com.ef.authwrapper.interfaces.ITokenRequestListener;
import com.ef.core.datalayer.repository.data.CompletedEnrollmentStep;
import com.ef.core.engage.ApplicationConfig;
import com.ef.core.engage.databinding.ActivityLoginBinding;
import com.ef.core.engage.databinding.ForgetPasswordPageBinding;
import com.ef.core.engage.ui.presenters.EnglishTownLoginPresenter;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseActivity;
import com.ef.core.engage.ui.screens.activity.interfaces.ILoginView;
import com.ef.core.engage.ui.screens.activity.interfaces.IWebCommonProcessView;
import com.ef.core.engage.ui.utils.ActivityHelper;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.model.Certification;

import net.openid.appauth.CodeVerifierUtil;

import java.util.UUID;

/**
 * The login screen (ACTION_LOGIN). "Log in" signs in with the EF ID sign-in service in the browser;
 * its answer comes back to this screen, whose token logs the user in to the school. The other
 * buttons open the forgotten-password page (over this screen), the login without password
 * (ACTION_LOGIN_NO_PW) and the sign-up page, whose new account is then logged in. A user without
 * a course is sent to the enrollment page (ACTION_ENROLL) and logged in again afterwards.
 */
public class EnglishTownLoginActivity extends BaseActivity<ILoginView, EnglishTownLoginPresenter>
        implements ILoginView, IWebCommonProcessView {

    /**
     * The two request codes differ so onActivityResult can tell a finished sign-up from a finished
     * enrollment.
     */
    private static final int REQUEST_SIGN_UP = 0xff10;
    private static final int REQUEST_ENROLL = 0xff11;

    /**
     * Type of the EF ID token in the login request's Authorization header.
     */
    private static final String TOKEN_TYPE = "Bearer";

    private ActivityLoginBinding binding;
    private ForgetPasswordPageBinding forgetPasswordPage;

    @Override
    protected void createView(Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setOrientation();
        actionBarWrapper.hide();

        binding.btnLogin.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN));
        binding.btnForgotPW.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN_FORGOT_PASSWORD));
        binding.btnLoginNoPW.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN_WITHOUT_PASSWORD));
        binding.btnRegister.setText(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_REGISTER));
        binding.progressBar.setVisibility(View.INVISIBLE);

        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        binding.btnForgotPW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgetPasswordPage();
            }
        });
        binding.btnLoginNoPW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToActivityAccordingToAction(ActivityHelper.ACTION_LOGIN_NO_PW, false, null, null);
            }
        });
        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });

        registerBusListener();
        // The intent that started the screen may already carry a sign-in answer or a login link.
        handleSignInResponse(getIntent());
    }

    @Override
    public EnglishTownLoginPresenter createPresenter() {
        return new EnglishTownLoginPresenter(this, this);
    }

    /**
     * The sign-in service answers through a new intent to this screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent, which signUp reads, on the latest intent.
        setIntent(intent);
        handleSignInResponse(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sign-up or enrollment leaves the screen as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The sign-up page returns the new account's user name and password, which log in
        // directly.
        if (requestCode == REQUEST_SIGN_UP && data != null) {
            getPresenter().loginWithPassword(data.getStringExtra("userName"), data.getStringExtra("password"));
        } else if (requestCode == REQUEST_ENROLL && AuthWrapper.getAuthInterface().isAuthorized()) {
            // an EF ID user logs in again with the sign-in token, as after the sign-in
            getPresenter().login(TOKEN_TYPE, getPresenter().getCertification().getEfIdOrToken(),
                    ApplicationConfig.getInstance().getSchoolId());
        } else if (requestCode == REQUEST_ENROLL) {
            // A user not signed in through the browser logs in again with the certification.
            getPresenter().loginWithCertification();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the forgotten-password page first; only when none is open does back leave
        // the screen.
        if (forgetPasswordPage != null) {
            close();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (forgetPasswordPage != null) {
            // The web view of a forgotten-password page still open is destroyed with the screen.
            forgetPasswordPage.forgetPasswordWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Starts the EF ID sign-in in the browser, with a new state and PKCE code verifier.
     */
    private void signIn() {
        String authenticationDomain = getApplicationDependencyContainer().getDomainURLService().getAuthenticationDomain();
        try {
            // Each attempt uses a new random state and a new PKCE verifier. The answer comes back
            // through onNewIntent.
            AuthWrapper.getAuthInterface().makeAuthorizationRequest(authenticationDomain, this,
                    UUID.randomUUID().toString(), CodeVerifierUtil.generateRandomCodeVerifier());
        } catch (NotInitialiseException | WrongContextException | NotLegalUrlException e) {
            // Setup or address errors only show a connection error, and the login button stays
            // usable.
            e.printStackTrace();
            showSnackBarError(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN_CONNECTION_ERROR_MESSAGE));
        }
    }

    /**
     * A member's login e-mail link (with its loginKey) logs in with that key, from this device; an
     * intent without a sign-in answer (e.g. the one that opened the screen) is ignored.
     */
    private void handleSignInResponse(Intent intent) {
        if (intent == null) {
            return;
        }
        // A login link wins over any sign-in answer in the same intent.
        String loginKey = intent.getData() == null ? null : intent.getData().getQueryParameter("loginKey");
        if (loginKey != null) {
            // the login flow takes the third as its data store (the key call needs one), the fourth as its school
            String schoolId = ApplicationConfig.getInstance().getSchoolId();
            // The second argument is this device's ANDROID_ID.
            getPresenter().loginWithKey(loginKey, Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID), schoolId, schoolId);
            return;
        }
        try {
            AuthWrapper.getAuthInterface().handleAuthorizationResponse(this, intent, new ITokenRequestListener() {
                @Override
                public void onSuccess(String accessToken, String idToken, String refreshToken) {
                    // The access token logs in to the school as a Bearer token; the id and refresh
                    // tokens are not used here.
                    getPresenter().login(TOKEN_TYPE, accessToken, ApplicationConfig.getInstance().getSchoolId());
                }

                @Override
                public void onFailure(int errorCode, int correctedErrorCode, String errorMessage) {
                    loginFailed();
                    // An empty message falls back to the user-name-and-password error text.
                    showSnackBarError(TextUtils.isEmpty(errorMessage)
                            ? Utils.getStaticTranslation(ApplicationBlurbs.BLURB_USERNAME_PASSWORD_ERROR_BODY)
                            : errorMessage);
                }
            });
            // The progress shows only once an answer was handed over. An intent without one throws
            // before this line, so nothing changes.
            loginInProgress();
        } catch (NoAuthorizationResultException e) {
            // no sign-in answer in this intent
        } catch (NotInitialiseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sign-up page of the user's market (path from the start-up), else of the register blurb.
     */
    private void signUp() {
        String signUpPath = getIntent().getStringExtra(EnglishTownSplashActivity.SIGN_UP_PATH);
        // Without a path from the start-up, the path of the register blurb's address is used.
        if (TextUtils.isEmpty(signUpPath)) {
            signUpPath = Uri.parse(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_REGISTER_URL)).getPath();
        }
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra(EnglishTownSplashActivity.SIGN_UP_PATH, signUpPath);
        startActivityForResult(intent, REQUEST_SIGN_UP);
    }

    /**
     * The forgotten-password page (address in the forgot-password blurb) opens over the login
     * screen; its "close" command or back closes it.
     */
    private void showForgetPasswordPage() {
        // Only one page opens at a time; a second tap does nothing.
        if (forgetPasswordPage != null) {
            return;
        }
        Uri address = Uri.parse(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN_FORGOT_PASSWORD_URL));
        forgetPasswordPage = ForgetPasswordPageBinding.inflate(getLayoutInflater());
        addContentView(forgetPasswordPage.getRoot(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        forgetPasswordPage.forgetPasswordWebView.setForgetPasswordView(this);
        forgetPasswordPage.forgetPasswordWebView.setWebCommonProcessCommands(this);
        // Any scheme but http counts as secure, so https and an address without a scheme both do.
        forgetPasswordPage.forgetPasswordWebView.setSecurityScheme(!"http".equalsIgnoreCase(address.getScheme()));
        forgetPasswordPage.forgetPasswordWebView.setHostName(Utils.getHost(address.toString()));
        // An address without a path loads the root, "/".
        forgetPasswordPage.forgetPasswordWebView.setPathName(TextUtils.isEmpty(address.getPath()) ? "/" : address.getPath());
        forgetPasswordPage.forgetPasswordWebView.loadWebPage();
    }

    @Override
    public void loginSuccessful() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigateToActivityAccordingToAction(ActivityHelper.ACTION_VIEW_LEVEL, true, null, null);
            }
        });
    }

    @Override
    public void loginInProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBar.setVisibility(View.VISIBLE);
                // The login controls stay disabled until loginFailed enables them again.
                binding.loginBox.setEnabled(false);
                binding.btnLogin.setEnabled(false);
            }
        });
    }

    @Override
    public void loginFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.loginBox.setEnabled(true);
                binding.btnLogin.setEnabled(true);
            }
        });
    }

    /**
     * The user has no course yet: the enrollment page, then the login again.
     */
    @Override
    public void navigateToEnroll(Certification certification) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result comes back to onActivityResult as REQUEST_ENROLL, which logs in
                // again.
                startActivityForResult(new Intent(ActivityHelper.ACTION_ENROLL), REQUEST_ENROLL);
            }
        });
    }

    /**
     * The enrollment page resumes the corporate enrollment where the user left it.
     */
    @Override
    public void navigateToCorporateEnrollment(CompletedEnrollmentStep step) {
        navigateToEnroll(getPresenter().getCertification());
    }

    // The forgotten-password page

    @Override
    public void showProgressPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideProgressPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void showOfflinePage() {
        // This page has no offline overlay, so the network alert stands in for it.
        processNetworkError();
    }

    @Override
    public void hideOfflinePage() {
    }

    @Override
    public void processNetworkError() {
        showNetworkAlertDialog(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_NETWORK_ERROR_CONTENT));
    }

    @Override
    public void close() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (forgetPasswordPage != null) {
                    forgetPasswordPage.forgetPasswordWebView.destroy();
                    ((ViewGroup) forgetPasswordPage.getRoot().getParent()).removeView(forgetPasswordPage.getRoot());
                    // Clearing the page lets back and onDestroy see it is gone, and lets it open
                    // again.
                    forgetPasswordPage = null;
                    binding.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
