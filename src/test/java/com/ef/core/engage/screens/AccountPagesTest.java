/*
 * Robolectric tests of the account flows reached from the login screen: sign-up, forgotten
 * password, login without password through a mailed link, and enrollment of a learner who has no
 * course. Before each test, setUp starts a fresh ScreensSession, makes a Browser and opens the
 * login screen. Tests fill and tap web pages through the Browser, then check which screen starts
 * next with nextStartedScreen. Because Robolectric does not pass results or new intents between
 * screens, the tests hand them to the one login controller kept in login. openMailLink chains the
 * helpers: it opens the no-password screen, sends the mail, opens the mailbox page, taps the link
 * and gives the resulting intent to login.
 */
package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.ANNA;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.settle;
import static com.ef.core.engage.screens.ScreensSession.snackBarText;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.start.Browser;
import com.ef.core.engage.ui.screens.activity.EnglishTownCourseOverviewActivity;
import com.ef.core.engage.ui.screens.activity.EnglishTownLoginActivity;
import com.ef.core.engage.ui.screens.activity.EnrollActivity;
import com.ef.core.engage.ui.screens.activity.LoginNoPWActivity;
import com.ef.core.engage.ui.screens.activity.SignUpActivity;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.execution.utilities.UserUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * The account pages on the login screen: sign-up, forgotten password, login without password (the
 * link in the mail: an EF ID learner's sign-in answer, a member's login key) and the enrollment of a
 * learner without a course. The pages are filled in
 * through the start's browser, whose scripts send the web view the page's command; the mail's link
 * is opened from the stand-in's mailbox in the phone's browser.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Local host base URL; the forgotten-password page must load exactly BASE + "/forgotpassword",
     * and the mailbox and proxy-domain URLs are built from it.
     */
    private static final String BASE = "http://127.0.0.1";
    /**
     * An address that sendLoginEmail accepts, as the test asserts, and whose mail carries the
     * "Your sign-in link" link.
     */
    private static final String BEN_EMAIL = "ben@example.test";
    /**
     * JUnit makes a new test instance per test method, so each test gets its own session.
     */
    private final ScreensSession session = new ScreensSession();
    private Browser browser;
    /**
     * The single login screen; sign-up and enroll results and the mail link's intent are all
     * delivered to it.
     */
    private ActivityController<EnglishTownLoginActivity> login;

    @Before
    public void setUp() throws Exception {
        // The session starts before the browser and login screen are made, because openLogin is
        // called on it.
        session.start();
        browser = new Browser();
        login = session.openLogin();
    }

    @After
    public void tearDown() {
        // An @After method runs even when the test fails, so the session is closed after every
        // test.
        session.close();
    }

    @Test
    public void signUpLogsTheNewLearnerIn() throws Exception {
        // Tapping register should start SignUpActivity; nextStartedScreen returns that intent,
        // which is kept so the result can be matched to it later.
        login.get().findViewById(R.id.btnRegister).performClick();
        Intent signUpIntent = nextStartedScreen(SignUpActivity.class);
        Activity signUp = session.open(signUpIntent).get();
        WebView page = signUp.findViewById(R.id.sign_up_web_view);
        // Only the path is compared, so the host and any query on the sign-up URL may vary.
        assertEquals("/signup", Uri.parse(shadowOf(page).getLastLoadedUrl()).getPath());

        View screen = signUp.getWindow().getDecorView();
        browser.type(screen, "firstName", "Dana");
        browser.type(screen, "lastName", "Reyes");
        browser.type(screen, "email", "dana@example.test");
        browser.type(screen, "password", "Dana&Co-24");
        browser.tap(screen, "Create account");
        // Hands the sign-up screen's result code and data back to the login screen, as the system
        // would on return; the login then starts the course overview.
        shadowOf(login.get()).receiveResult(signUpIntent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());

        assertNotNull(nextStartedScreen(EnglishTownCourseOverviewActivity.class));
    }

    @Test
    public void forgottenPasswordPageClosesBackToLogin() throws Exception {
        login.get().findViewById(R.id.btnForgotPW).performClick();
        WebView page = login.get().findViewById(R.id.forget_password_web_view);
        // The forgotten-password page is a web view inside the login screen, not a new screen, and
        // its full URL must match.
        assertEquals(BASE + "/forgotpassword", shadowOf(page).getLastLoadedUrl());

        browser.type(login.get().getWindow().getDecorView(), "email", ANNA);
        browser.tap(login.get().getWindow().getDecorView(), "Send reset link");
        // settle runs the work that the tap posted, so the page's close has happened before the
        // check.
        settle();

        // The web view is no longer in the login screen's view tree, which means the page was
        // closed.
        assertNull(login.get().findViewById(R.id.forget_password_web_view));
    }

    @Test
    public void linkInTheLoginMailLogsTheLearnerIn() throws Exception {
        openMailLink(ANNA, "Sign in to your course");
        assertNotNull(nextStartedScreen(EnglishTownCourseOverviewActivity.class));
    }

    @Test
    public void linkInAMembersLoginMailLogsHimIn() throws Exception {
        openMailLink(BEN_EMAIL, "Your sign-in link");
        assertNotNull(nextStartedScreen(EnglishTownCourseOverviewActivity.class));
    }

    @Test
    public void mailLinkWithAKeyTheServerDoesNotKnowShowsTheErrorAndStaysOnLogin() throws Exception {
        // Sends the login screen a view intent whose loginKey the server does not know, as if the
        // link were opened from a mail.
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.ef.core.engage:/login/email?loginKey=made-up")));

        String error = Utils.getStaticTranslation(ApplicationBlurbs.BLURB_LOGIN_LINK_EXPIRED_BODY);
        // Polls until the snackbar shows the translated "link expired" body.
        waitFor("the link's error", () -> error.equals(snackBarText(login.get())));
        assertFalse(login.get().isFinishing());
        // No other screen was started, so the learner stays on login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sendingTheLoginMailAnswersWhetherItWasSent() {
        // the login mail's task asks the graph's user utilities, a new UserUtilities
        AbstractUserUtilities users = new UserUtilities();
        // A known address answers true; an address with no account answers false.
        assertTrue(users.sendLoginEmail(BEN_EMAIL, "device-1"));
        assertFalse(users.sendLoginEmail("nobody@example.test", "device-1"));
    }

    @Test
    public void emptyAddressCannotBeSent() throws Exception {
        Activity noPw = openLoginWithoutPassword();
        // Before anything is typed, the send button is disabled.
        assertFalse(noPw.findViewById(R.id.sendBtn).isEnabled());
    }

    @Test
    public void unknownAddressIsToldToCheckTheInbox() throws Exception {
        Activity noPw = openLoginWithoutPassword();
        send(noPw, "nobody@example.test");
        // An unknown address still gets the check-your-inbox text, naming the address it was sent
        // to.
        assertEquals("We have sent a sign-in link to nobody@example.test.",
                ((TextView) noPw.findViewById(R.id.check_email_content)).getText().toString());
    }

    @Test
    public void mailTheSignInServiceCannotBeAskedForIsNotReportedAsSent() throws Exception {
        // a proxy domain ending in '/', which the sign-in wrapper refuses to build the mail request on
        EFDroidApp.get().getApplicationDependencyContainer().getDomainURLService()
                .setDomainFromRedirectDomains(BASE + "/", BASE + "/");
        // Opened after the domain change so that the sign-in request is built on the proxy domain
        // ending in '/'.
        Activity noPw = openLoginWithoutPassword();
        ((EditText) noPw.findViewById(R.id.txtEmailName)).setText(ANNA);
        noPw.findViewById(R.id.sendBtn).performClick();

        // The request fails with an error in a snackbar.
        waitFor("the error", () -> snackBarText(noPw) != null);
        // The check-your-inbox view never appears, so the mail is not reported as sent.
        assertNull(noPw.findViewById(R.id.check_email_content));
    }

    @Test
    public void serverOutOfReachIsToldInsteadOfWaitingForever() throws Exception {
        Activity noPw = openLoginWithoutPassword();
        // The back end is stopped after the screen is open but before sending, so only the mail
        // request meets the dead server.
        session.backend().stop();
        ((EditText) noPw.findViewById(R.id.txtEmailName)).setText(ANNA);
        noPw.findViewById(R.id.sendBtn).performClick();

        // The test ends once any snackbar text shows.
        waitFor("the error", () -> snackBarText(noPw) != null);
    }

    @Test
    public void learnerWithoutCourseEnrollsAndLandsOnHome() throws Exception {
        // This learner has no course, so following the link leads to the enroll screen instead of
        // the course overview.
        openMailLink("cora@example.test", "Sign in to your course");
        Intent enrollIntent = nextStartedScreen(EnrollActivity.class);
        // Opens a copy of the intent, so enrollIntent itself is kept to match the result given
        // back below.
        Activity enroll = session.open(new Intent(enrollIntent)).get();

        // the page's script moves the token from the fragment; the answer's script sends the web view its command
        browser.type(enroll.getWindow().getDecorView(), "productKey", "EFKEY-7777-8888");
        browser.tap(enroll.getWindow().getDecorView(), "Start the course");
        // Only the enroll screen's result code goes back to login, with no result data.
        shadowOf(login.get()).receiveResult(enrollIntent, shadowOf(enroll).getResultCode(), null);

        assertNotNull(nextStartedScreen(EnglishTownCourseOverviewActivity.class));
    }

    private Activity openLoginWithoutPassword() throws Exception {
        login.get().findViewById(R.id.btnLoginNoPW).performClick();
        // Clicks the no-password button on login and opens the LoginNoPWActivity it started.
        return session.open(nextStartedScreen(LoginNoPWActivity.class)).get();
    }

    /** Asks for the login mail on the login-without-password screen and waits for "check your inbox". */
    private static void send(Activity noPw, String email) throws Exception {
        ((EditText) noPw.findViewById(R.id.txtEmailName)).setText(email);
        // Sending is asynchronous, so the hint is polled for below.
        noPw.findViewById(R.id.sendBtn).performClick();
        waitFor("the inbox hint", () -> {
            // The hint may not exist yet, so null counts as not ready.
            TextView hint = noPw.findViewById(R.id.check_email_content);
            // The check needs the hint to contain the address, not just to be present.
            return hint != null && hint.getText().toString().contains(email);
        });
    }

    /** Has the login mail sent and opens its link in the stand-in's mailbox, as the mail app does. */
    private void openMailLink(String email, String link) throws Exception {
        // Has the mail sent from a freshly opened no-password screen, waiting for the inbox hint.
        send(openLoginWithoutPassword(), email);
        // The mailbox page is addressed by recipient; the browser must be able to open the view
        // intent.
        assertTrue(browser.opens(new Intent(Intent.ACTION_VIEW, Uri.parse(BASE + "/mailbox?to=" + email))));
        // A null view taps the link named by text on the page the browser has open.
        browser.tap(null, link);
        // The mail link starts the login screen again; its intent goes to the existing login
        // screen as a new intent, which carries out the login.
        login.newIntent(nextStartedScreen(EnglishTownLoginActivity.class));
    }
}
