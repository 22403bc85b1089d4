package com.ef.core.engage.screens;

import static com.ef.core.engage.screens.ScreensSession.ANNA;
import static com.ef.core.engage.screens.ScreensSession.ANNA_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.BEN;
import static com.ef.core.engage.screens.ScreensSession.BEN_PASSWORD;
import static com.ef.core.engage.screens.ScreensSession.enterPassword;
import static com.ef.core.engage.screens.ScreensSession.nextStartedScreen;
import static com.ef.core.engage.screens.ScreensSession.screenOf;
import static com.ef.core.engage.screens.ScreensSession.shownDialog;
import static com.ef.core.engage.screens.ScreensSession.snackBarText;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.EnglishTownCourseOverviewActivity;
import com.ef.core.engage.ui.screens.activity.EnglishTownLoginActivity;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Logging in: with a member name and password (a wrong password shows the error and stays on the
 * login screen), and with the EF ID sign-in in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final ScreensSession session = new ScreensSession();

    @Before
    public void setUp() throws Exception {
        session.start();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void rightPasswordOpensHome() throws Exception {
        assertNotNull(session.signIn(BEN, BEN_PASSWORD));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnLogin() throws Exception {
        ActivityController<EnglishTownLoginActivity> login = session.openLogin();

        enterPassword(login.get(), BEN, "not-the-password");

        waitFor("the login error", () -> snackBarText(login.get()) != null || shownDialog() != null);
        assertFalse(login.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void efIdSignInInTheBrowserOpensHome() throws Exception {
        ActivityController<EnglishTownLoginActivity> login = session.openLogin();

        installBrowser();
        login.get().findViewById(R.id.btnLogin).performClick();
        // the sign-in request goes to the browser; the user signs in on the sign-in page there
        Intent browser = nextStartedScreen();
        Intent page = browser.getParcelableExtra("authIntent");
        AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(browser.getStringExtra("authRequest"));
        String redirect = signInOnThePage(page.getData(), ANNA, ANNA_PASSWORD);

        // the browser hands the answer back to the login screen
        login.newIntent(new AuthorizationResponse.Builder(request).fromUri(Uri.parse(redirect)).build().toIntent());

        Intent home = nextStartedScreen(EnglishTownCourseOverviewActivity.class);
        assertEquals(EnglishTownCourseOverviewActivity.class.getName(), screenOf(home));
    }

    /**
     * A web browser on the device, which the sign-in opens its page in.
     */
    public static void installBrowser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        PackageInfo info = packageManager.getInternalMutablePackageInfo(browser.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
    }

    /**
     * Posts the sign-in form as the browser does and returns where the page redirects to.
     */
    public static String signInOnThePage(Uri pageUri, String user, String password) throws Exception {
        StringBuilder form = new StringBuilder();
        for (String name : pageUri.getQueryParameterNames()) {
            form.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(pageUri.getQueryParameter(name), "UTF-8")).append('&');
        }
        form.append("username=").append(URLEncoder.encode(user, "UTF-8"))
                .append("&password=").append(URLEncoder.encode(password, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(
                pageUri.buildUpon().clearQuery().build().toString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
