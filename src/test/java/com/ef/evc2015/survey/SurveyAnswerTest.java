/*
 * Robolectric tests that drive the survey screens against a local BackendServer, which is started
 * before and stopped after each test. The helpers read the raw survey bodies the server stored
 * through reflection and poll with ClassroomTestSupport.waitFor until the class's answer arrives.
 * They also switch connectivity on and off through the ConnectivityManager shadow. Robolectric
 * does not launch started activities by itself, so each UI test builds the next activity from the
 * intent the previous one started. Answers are checked by substring matches on the stored JSON
 * text.
 */
package com.ef.evc2015.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ef.core.engage.start.Browser;
import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.engage.classroom.app.PLGLBookingActivity;
import com.ef.engage.classroom.core.ClassroomLessonSelection;
import com.ef.evc.classroom.rtccheck.TechCheckState;
import com.ef.evc2015.R;
import com.ef.evc2015.gl.GLEntryActivity;
import com.ef.evc2015.survey.ui.GLSurveyActivity;
import com.ef.evc2015.survey.ui.SurveyActivity;
import com.ef.evc2015.duplication.AppPreference;
import com.ef.evc2015.web.RotateActivity;
import com.ef.stub.backend.BackendData;
import com.ef.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/**
 * Post-class surveys: after a group class the group class hub offers its survey with the class's
 * date, and after a private class the hub's page offers "Rate your class"; the group class survey
 * answered "No" with a comment and the private class survey answered "Yes" with stars reach the
 * server, and the survey thanks; an answer given while offline waits in the event queue and is sent to the
 * server once the classroom is back online and bootstrapped again.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyAnswerTest {

    /**
     * Used only by the offline queue test; queued() looks for these digits anywhere in the stored
     * events text, so any other queued event containing 4711 would count as well.
     */
    private static final int CLASS_ID = 4711;

    private BackendServer server;

    /**
     * Runs before each test; stopBackend releases the port after each one, so every test gets its
     * own server.
     */
    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private List<String> surveysReceived() throws Exception {
        Field field = BackendData.class.getDeclaredField("surveys");
        field.setAccessible(true);
        return (List<String>) field.get(server.getData());
    }

    private static boolean queued() {
        String events = AppPreference.getInstance().getEvents();
        // A null events string means nothing is queued; otherwise the class id's decimal digits
        // are searched for as plain text.
        return events != null && events.contains(String.valueOf(CLASS_ID));
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online reports a connected Wi-Fi network; offline sets the active network info to null,
        // which the app sees as having no network.
        shadowOf(cm).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** The answer the server holds for a class, once it has arrived. */
    private String sentFor(int classId) throws Exception {
        // The lambda cannot throw the checked exceptions that reflection can raise, so they are
        // rethrown as AssertionError. For id 30001 the match text is "classId":30001.
        ClassroomTestSupport.waitFor("the answer to reach the server", () -> {
            try {
                return surveysReceived().stream().anyMatch(s -> s.contains("\"classId\":" + classId));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // waitFor has already seen a match, so get() finds one; if several answers match, the
        // first one stored is returned.
        return surveysReceived().stream().filter(s -> s.contains("\"classId\":" + classId)).findFirst().get();
    }

    /** A tech check passed earlier on this phone (none passes here: the media licence is refused). */
    private static void passedTechCheck(Context context) {
        // Grants camera and microphone and stamps a successful tech check for "US1" at the current
        // time, so the hub treats the check as passed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TechCheckState.get(context).setLastSuccessTechCheckTime("US1", System.currentTimeMillis());
    }

    /**
     * Books a private class, enters it from the hub after a passed tech check, opens its survey
     * from the hub's "Rate your class" and answers "Yes".
     */
    private Activity privateClassSurveyAnsweredYes() throws Exception {
        ClassroomTestSupport.BookedHub booked = ClassroomTestSupport.bookedHub(server, 1);
        passedTechCheck(booked.hub);
        Browser browser = new Browser();
        // Follows the "Enter class" link by handing its href, read from the page through Browser,
        // straight to the WebViewClient, as a tap on the link would.
        booked.bookings.getWebViewClient().shouldOverrideUrlLoading(booked.bookings,
                browser.page(booked.bookings).selectFirst("a:contains(Enter class)").attr("href"));
        ClassroomTestSupport.waitFor("the attendance token", () -> shadowOf(booked.hub).peekNextStartedActivityForResult() != null);
        // Taking the intent removes it from the shadow's queue, so the next
        // getNextStartedActivityForResult returns the survey's intent, not this prompt.
        Intent prompt = shadowOf(booked.hub).getNextStartedActivityForResult().intent;
        // the rotate prompt, having opened the class, closes
        shadowOf(booked.hub).receiveResult(prompt, Activity.RESULT_CANCELED, null);

        booked.bookings.getWebViewClient().shouldOverrideUrlLoading(booked.bookings,
                browser.page(booked.bookings).selectFirst("a:contains(Rate your class)").attr("href"));
        // setup() runs create, start and resume, so the survey's buttons are live before they are
        // clicked.
        Activity survey = Robolectric.buildActivity(SurveyActivity.class,
                shadowOf(booked.hub).getNextStartedActivityForResult().intent).setup().get();

        survey.findViewById(R.id.btn_yes).performClick();
        // Runs whatever the click posted on the main looper, up to 500 ms of simulated time,
        // before the caller uses the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return survey;
    }

    /**
     * Clicks the option at a zero-based index inside the given select's option container, so 2 is
     * the third option.
     */
    private static void pickOption(Activity survey, int select, int option) {
        ((ViewGroup) survey.findViewById(select).findViewById(R.id.option_container)).getChildAt(option).performClick();
    }

    @Test
    public void groupClassSurveyAnsweredNoSendsTheComment() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassroomTestSupport.bootstrap(server, host, null);
        passedTechCheck(host);
        PLGLBookingActivity hub = ClassroomTestSupport.openHub(host, ClassroomLessonSelection.GL);
        View enter = hub.findViewById(R.id.layout_enter_class);
        ClassroomTestSupport.waitFor("the group class", enter::isShown);
        enter.performClick();
        Activity rotate = Robolectric.buildActivity(RotateActivity.class,
                shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        // The rotate screen starts the entry activity as a plain start, not for a result, so the
        // plain started-activity queue is read here.
        Activity joining = Robolectric.buildActivity(GLEntryActivity.class, shadowOf(rotate).getNextStartedActivity()).setup().get();
        ClassroomTestSupport.waitFor("the class to be joined", () -> shadowOf(joining).peekNextStartedActivityForResult() != null);
        // Taken only after the entry has started its next activity, so the time is at or after the
        // class start.
        long joined = System.currentTimeMillis();

        // after the class, the group classes are opened again
        hub = ClassroomTestSupport.openHub(host, ClassroomLessonSelection.GL);
        View entry = hub.findViewById(R.id.v_gl_survey_entry);
        ClassroomTestSupport.waitFor("the survey entry", entry::isShown);
        String date = ((TextView) hub.findViewById(R.id.tv_class_date)).getText().toString();
        // Parses the hub's text with the default locale's medium date and short time format.
        // Because short time has minute precision, a class at 10:00 that was joined at 10:12 gives
        // 720000 ms, which is within the 1800000 ms allowed.
        long start = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).parse(date).getTime();
        assertTrue(date, start <= joined && joined - start < 30 * 60000L);
        hub.findViewById(R.id.tv_survey_enter).performClick();
        Intent surveyIntent = shadowOf(hub).getNextStartedActivityForResult().intent;
        Activity survey = Robolectric.buildActivity(GLSurveyActivity.class, surveyIntent).setup().get();

        survey.findViewById(R.id.btn_no).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pickOption(survey, R.id.select_audio_quality, 0);
        ((EditText) survey.findViewById(R.id.tech_comment)).setText("The sound dropped twice.");
        survey.findViewById(R.id.btn_nav_right).performClick();

        // Uses the class id the hub put in the survey intent; if the extra is missing, the default
        // 0 makes the wait look for classId 0.
        String sent = sentFor(surveyIntent.getIntExtra("SURVEY_CLASS_ID", 0));
        // "No" reaches the server as satisfied 1, while "Yes" in the private class test is 2.
        assertTrue(sent, sent.contains("\"satisfied\":1"));
        assertTrue(sent, sent.contains("\"techComment\":\"The sound dropped twice.\""));
        assertEquals("Survey thank you", ((TextView) survey.findViewById(R.id.thankyou)).getText().toString());
    }

    @Test
    public void privateClassSurveyAnsweredYesSendsTheStars() throws Exception {
        Activity survey = privateClassSurveyAnsweredYes();
        survey.findViewById(R.id.btnRank5).performClick();
        pickOption(survey, R.id.select_favorite_aspect, 0);
        survey.findViewById(R.id.btn_nav_right).performClick();

        // The class id the booked private class is expected to carry on the server.
        String sent = sentFor(30001);
        assertTrue(sent, sent.contains("\"satisfied\":2"));
        assertTrue(sent, sent.contains("\"teacherRank\":5"));
    }

    @Test
    public void aLowRankWithTheThirdSuggestionWaitsForItsTag() throws Exception {
        Activity survey = privateClassSurveyAnsweredYes();
        survey.findViewById(R.id.btnRank2).performClick();
        // With rank 2 and the third action suggestion chosen, the right navigation button must
        // stay disabled; the test never supplies the tag that would enable it.
        pickOption(survey, R.id.select_action_suggestion, 2);

        assertFalse(survey.findViewById(R.id.btn_nav_right).isEnabled());
    }

    @Test
    public void surveyAnswerIsQueuedAndSent() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassroomTestSupport.bootstrap(server, host, null);

        // Builds the answer directly and skips the survey screens, so only the queue and send path
        // is exercised.
        SurveyWebApiClient.SurveyResult answer = new SurveyWebApiClient.SurveyResult();
        answer.classId = CLASS_ID;
        answer.memberId = String.valueOf(ClassroomTestSupport.MEMBER_ID);
        answer.surveyName = "GLClassSurvey";
        answer.teacherId = 8002;
        answer.deviceMode = "phone";
        answer.appName = "engage";
        answer.answers = new HashMap<>();
        // Stored as the double 5.0; the check at the end matches "teacherRanking":5, which is also
        // a prefix of 5.0.
        answer.answers.put("teacherRanking", 5.0);

        setOnline(false);
        // Submitted while offline, so the answer must end up in the stored events rather than on
        // the server.
        SurveyManager.submitSurveyResult(answer);
        ClassroomTestSupport.waitFor("the answer to be queued", SurveyAnswerTest::queued);

        setOnline(true);
        // Connectivity alone is not waited on; the second bootstrap is what the queued answer is
        // expected to be sent after.
        ClassroomTestSupport.bootstrap(server, host, null);
        sentFor(CLASS_ID);
        ClassroomTestSupport.waitFor("the queue to be emptied", () -> !queued());
        // The last stored survey must be the queued one, as nothing else is submitted after it.
        assertTrue(surveysReceived().get(surveysReceived().size() - 1).contains("\"teacherRanking\":5"));
    }
}
