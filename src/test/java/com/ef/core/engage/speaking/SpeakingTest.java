package com.ef.core.engage.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ef.core.engage.screens.ScreensSession.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.EnglishTownSplashActivity;
import com.ef.core.engage.ui.screens.components.ASRComponent;
import com.ef.core.engage.ui.screens.fragment.QuestionFinishListener;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.ef.engage.classroom.ClassroomTestSupport;
import com.ef.core.engage.start.Microphone;
import com.ef.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The speaking templates' answer: the learner holds the record button of the language
 * comparison component (ASRComponent, set up as LanguageComparisonFragment sets it up) and says a
 * sentence; PocketSphinx recognises it against a grammar of the options, and the answer passes or
 * fails, offline by the recognised sentence or online by the score of the back end (the stand-in,
 * evalzip.ashx). The microphone is Robolectric's AudioRecord fed with espeak-ng's speech.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakingTest {

    private static final String COFFEE = "I WOULD LIKE A CUP OF COFFEE";
    private static final String STATION = "WHERE IS THE BUS STATION";
    private static final List<String> OPTIONS = Arrays.asList(COFFEE, STATION);
    /** Debian's pronunciations (pocketsphinx-en-us), one "word phones" a line. */
    private static final String PRONUNCIATIONS = "/usr/share/pocketsphinx/model/en-us/cmudict-en-us.dict";
    /** A language comparison activity of the stand-in's course (its ids are fixed by its course builder). */
    private static final int LANGUAGE_COMPARISON_ACTIVITY = 7005;
    private static final String USER_EMAIL = "anna@example.test";
    private static final String USER_PASSWORD = "Passw0rd!";

    private BackendServer backend;
    private Activity activity;
    private ActivityController<EnglishTownSplashActivity> launcher;

    @Before
    public void signIn() throws Exception {
        try {
            backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        } catch (BindException alreadyRunning) {
            // A server already on the port is used as it is; null keeps close() from stopping it.
            backend = null;
        }
        // the app starts from its launcher: start-up loads the languages and the device's language,
        // then (nobody being signed in) goes on to the login screen
        launcher = ClassroomTestSupport.launch();
        AbstractDomainProvider domain = EFDroidApp.get().getDomainProvider();
        // Signs in through the domain layer, not the login screen; the wait below polls until the
        // enrolled level arrives.
        domain.getUserService().loginWithPassword(USER_EMAIL, USER_PASSWORD);
        waitFor("the learner to sign in", () -> domain.getEnrolledLevel() != null);
        if (domain.getActiveLevel() == null) {
            // as the home screen does: the enrolled level becomes the active one
            domain.getCoursewareService().loadLevel(domain.getEnrolledLevel().getLevelId());
        }
        waitFor("the learner's level to load", () -> domain.getActiveLevel() != null);
        // Granted up front, as the component records from the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A plain activity hosts the component, which is built here outside its fragment.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void close() {
        // Cleared after every test so online scoring switched on by one test does not carry into
        // the next.
        System.clearProperty("launchdarkly.flag.online_speech_scoring");
        if (launcher != null) {
            launcher.pause().stop().destroy();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void spokenOptionIsRecognisedAsThatOption() throws Exception {
        Answer answer = new Answer(STATION);

        answer.say(Microphone.saying("Where is the bus station?"));

        assertEquals(STATION, answer.heard);
        assertTrue("the answer passes", answer.passed);
    }

    @Test
    public void otherOptionFailsTheAnswer() throws Exception {
        Answer answer = new Answer(STATION);

        answer.say(Microphone.saying("I would like a cup of coffee."));

        assertEquals(COFFEE, answer.heard);
        assertFalse("the answer fails", answer.passed);
    }

    @Test
    public void silentRecordingIsRecognisedAsNoOption() throws Exception {
        Answer answer = new Answer(STATION);

        answer.say(Microphone.silent());

        assertFalse("heard \"" + answer.heard + "\"", OPTIONS.contains(answer.heard));
        assertFalse("the answer fails", answer.passed);
    }

    @Test
    public void onlineScoreDecidesTheAnswer() throws Exception {
        enableOnlineScoring();
        // The expected words name the other option, so the recogniser's own check would fail this
        // answer: it passes only by the back end's score of the recording.
        Answer answer = new Answer(COFFEE);
        // The definitions name the sentence actually spoken, while the expected words stay the
        // other option.
        answer.component.setXmlDefinitions(definitions(STATION));

        answer.say(Microphone.saying("Where is the bus station?"));

        assertEquals(STATION, answer.heard);
        assertTrue("the back end's score passes the answer", answer.passed);
    }

    @Test
    public void otherSentenceScoresTooLowOnline() throws Exception {
        enableOnlineScoring();
        Answer answer = new Answer(STATION);
        // Definitions and expected words both name the station sentence; the spoken one is
        // neither.
        answer.component.setXmlDefinitions(definitions(STATION));

        // another sentence of the activity
        answer.say(Microphone.saying("Country and city."));

        assertFalse("the back end's score fails the answer", answer.passed);
    }

    /**
     * One question of the component: the options, the expected one, the learner's recording and
     * what came of it.
     */
    private final class Answer implements QuestionFinishListener {
        final ASRComponent component;
        final RelativeLayout root = new RelativeLayout(activity);
        /**
         * Volatile so writes from a callback on another thread are seen by the polling waitFor.
         */
        volatile String heard;
        /**
         * Null until the question finishes; say() waits for it to be set.
         */
        volatile Boolean passed;

        Answer(String expected) throws IOException {
            component = new ASRComponent(false, activity, LANGUAGE_COMPARISON_ACTIVITY) {
                @Override
                public void onResult(Result res) {
                    // Set before super.onResult, which may finish the question, so heard is in
                    // place by the time passed is.
                    heard = res.bestHypothesis();
                    super.onResult(res);
                }
            };
            component.registerQuestionFinishListener(this);
            // Nothing here plays audio, so the listener does nothing.
            component.registerAudioPlayEnableListener(enable -> { });
            component.setDictionary(dictionary());
            component.setOptions(OPTIONS);
            // The root is the content view before updateQuestion inflates into it, so
            // root.findViewById reaches the record button.
            activity.setContentView(root);
            component.updateQuestion(LayoutInflater.from(activity), root);
            component.setAsrWords(expected);
            component.showRecorderButton();
            component.setAsrEnable(true);
        }

        /** Holds the record button while the microphone gives the speech and a little silence. */
        void say(Microphone microphone) throws Exception {
            microphone.sayHolding(root.findViewById(R.id.recorder_button));
            // passed is set only by onQuestionFinished; a component that never finishes fails
            // after the session timeout.
            waitFor("the answer", () -> passed != null);
        }

        @Override
        public void onQuestionFinished(boolean isCorrect) {
            passed = isCorrect;
        }

        @Override
        public void onQuestionSkip() {
        }
    }

    /** The options' pronunciations as the activity content carries them, joined as the fragment joins them. */
    private static String dictionary() throws IOException {
        Map<String, String> phones = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(PRONUNCIATIONS))) {
            // Each line needs a space: the word before the first one, all its phones after it.
            String[] parts = line.split(" ", 2);
            // A word listed again keeps its first pronunciation.
            phones.putIfAbsent(parts[0], parts[1]);
        }
        StringBuilder dictionary = new StringBuilder();
        for (String option : OPTIONS) {
            if (dictionary.length() > 0) {
                // '\r' separates options and '\n' ends each word line: "WORD phones\n...\rWORD
                // phones\n...".
                dictionary.append('\r');
            }
            for (String word : option.split(" ")) {
                // Looked up in lower case, as the file's words are; the line keeps the option's
                // upper-case word.
                dictionary.append(word).append(' ').append(phones.get(word.toLowerCase(Locale.US))).append('\n');
            }
        }
        return dictionary.toString();
    }

    /** The speech grammar of a sentence as the activity content carries it: one Word a word. */
    private static String definitions(String sentence) {
        // "WHERE IS" gives <Grammar><Word trans="WHERE" display_trans="where"/><Word trans="IS"
        // display_trans="is"/></Grammar>.
        StringBuilder xml = new StringBuilder("<Grammar>");
        for (String word : sentence.split(" ")) {
            xml.append("<Word trans=\"").append(word).append("\" display_trans=\"")
                    .append(word.toLowerCase(Locale.US)).append("\"/>");
        }
        return xml.append("</Grammar>").toString();
    }

    /**
     * Turns the online_speech_scoring flag on in the feature-flag service (its stand-in reads the
     * flag's system property) and gives it the learner, as signing in does.
     */
    private static void enableOnlineScoring() {
        System.setProperty("launchdarkly.flag.online_speech_scoring", "true");
        EFDroidApp app = EFDroidApp.get();
        app.getApplicationDependencyContainer().getFeatureManager().setUser(app.getDomainProvider().getUser().getUserId());
    }
}
