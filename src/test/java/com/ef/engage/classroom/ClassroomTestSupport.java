package com.ef.engage.classroom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import androidx.fragment.app.FragmentActivity;

import android.webkit.WebView;

import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.BookingActivity;
import com.ef.core.engage.start.Phone;
import com.ef.core.engage.ui.screens.activity.EnglishTownSplashActivity;
import com.ef.core.engage.ui.utils.ActivityHelper;
import com.ef.engage.classroom.app.PLGLBookingActivity;
import com.ef.engage.classroom.core.ClassroomLessonAvailabilityChange;
import com.ef.engage.classroom.core.ClassroomLessonSelection;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.ef.stub.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the classroom tests share: signing a member-id learner (the stand-in's ben) in through the
 * app's login and running the classroom bootstrap the way the classes tab starts it.
 */
public final class ClassroomTestSupport {

    public static final String USER = "ben";
    public static final String PASSWORD = "Secret123";
    public static final long MEMBER_ID = 10002L;

    private ClassroomTestSupport() {
    }

    /**
     * The app, logged in as after the login screen: it starts from its launcher (start-up loads
     * the languages, then, nobody being signed in, goes on to the login screen), the learner signs
     * in through the app's own password login and, once that succeeded, the app is told so as the
     * login screen tells it, which sets up its classroom service from the signed-in user.
     */
    public static EFDroidApp loggedInApp() throws InterruptedException {
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        if (!app.isLoggedIn()) {
            Phone.setUp();
            Robolectric.buildActivity(EnglishTownSplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
            waitFor("start-up to open the login screen", () -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                return next != null && ActivityHelper.ACTION_LOGIN.equals(next.getAction());
            });
            AbstractDomainProvider domain = app.getDomainProvider();
            domain.getUserService().loginWithPassword(USER, PASSWORD);
            waitFor("the learner to sign in", () -> domain.getEnrolledLevel() != null);
            app.setLoggedIn(true);
            // the screens start-up opened are not the tests'
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drained
            }
        }
        return app;
    }

    /**
     * Signs in, runs the classroom bootstrap and waits for its answer; returns the availability
     * the bootstrap reported.
     */
    public static ClassroomLessonAvailabilityChange.Availability bootstrap(BackendServer server, FragmentActivity owner,
                                                                          ClassroomLessonAvailabilityChange listener) throws Exception {
        EFDroidApp app = loggedInApp();
        AtomicReference<ClassroomLessonAvailabilityChange.Availability> result = new AtomicReference<>();
        app.launchEVCService(owner, availability -> {
            if (listener != null) {
                listener.onClassroomLessonAvailabilityChange(availability);
            }
            if (availability != ClassroomLessonAvailabilityChange.Availability.LOADING) {
                result.set(availability);
            }
        });
        waitFor("classroom bootstrap", () -> result.get() != null);
        return result.get();
    }

    /** Opens the booking hub of a class type as the classes tab does. */
    public static PLGLBookingActivity openHub(FragmentActivity from, ClassroomLessonSelection type) {
        EFDroidApp app = (EFDroidApp) RuntimeEnvironment.getApplication();
        app.launchEVCActivity(from, type);
        return Robolectric.buildActivity(PLGLBookingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Books private classes from the hub: "Book a class now" opens the booking screen, whose page
     * offers the units, a unit its free times (the first in 2 minutes); each booking takes the
     * next free time, and the page's end tells the booking screen. Returns the booking screen.
     */
    public static BookingActivity bookPrivateClasses(PLGLBookingActivity hub, int count) throws IOException {
        hub.findViewById(R.id.bookPLBtn).performClick();
        Intent booking = shadowOf(hub).getNextStartedActivityForResult().intent;
        BookingActivity screen = Robolectric.buildActivity(BookingActivity.class, booking).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = screen.findViewById(com.ef.core.engage.R.id.mainWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        for (int i = 0; i < count; i++) {
            String unit = links(url, page(url, null)).stream().filter(l -> l.contains("unitid=")).findFirst().get();
            String slots = page(unit, null);
            String booked = page(links(unit, slots).stream().filter(l -> l.endsWith("/evc-mobile/book")).findFirst().get(),
                    forms(slots).get(i));
            web.getWebViewClient().shouldOverrideUrlLoading(web, links(unit, booked).get(0));
        }
        return screen;
    }

    /**
     * What a phone's web view fetches for an address the app loads in it: the page, sent the app's
     * cookies; with a form body, the form posted there.
     */
    public static String page(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The addresses a page goes to: its links, form actions and script locations, resolved
     * against the page's address, in page order.
     */
    public static List<String> links(String url, String html) throws IOException {
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("(?:href|action)=\"([^\"]*)\"|location\\.href = '([^']*)'").matcher(html);
        while (m.find()) {
            String link = m.group(1) != null ? m.group(1).replace("&amp;", "&") : m.group(2);
            links.add(link.startsWith("engage:") ? link : link.startsWith("?") ? url.replaceFirst("\\?.*", "") + link
                    : new URL(new URL(url), link).toString());
        }
        return links;
    }

    /** The form fields of each form of a page, as the form would post them. */
    public static List<String> forms(String html) {
        List<String> forms = new ArrayList<>();
        Matcher form = Pattern.compile("<form[^>]*>(.*?)</form>").matcher(html);
        while (form.find()) {
            StringBuilder body = new StringBuilder();
            Matcher field = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(form.group(1));
            while (field.find()) {
                body.append(body.length() == 0 ? "" : "&").append(field.group(1)).append('=').append(field.group(2));
            }
            forms.add(body.toString());
        }
        return forms;
    }

    /**
     * Runs the main looper until the condition holds; network answers arrive on other threads.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
