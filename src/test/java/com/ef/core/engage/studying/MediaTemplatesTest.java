package com.ef.core.engage.studying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.screens.ScreensSession;
import com.ef.core.engage.ui.screens.activity.ModuleCelebrationActivity;
import com.ef.core.engage.ui.screens.widget.ReboundScrollView;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Templates that play or show media (the stand-in's course): multiple choice on a long audio
 * (module 5211, its one activity: a question at each cue of the audio; its quit pop-up), video vocabulary (module
 * 5122, first activity) and language focus (level 2, module 6121, first activity: a dialogue and a
 * rule).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTemplatesTest {

    private final StudySession session = new StudySession();

    @Before
    public void setUp() throws Exception {
        session.signIn();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void theLongAudioAsksItsQuestionsInTurn() throws Exception {
        session.openModule(StudySession.UNIT_2, 3121, 5211);
        session.passIntroduction();
        StudySession.advance(2500);
        String first = question();
        StudySession.waitFor("the first question's options", () -> optionsOpen(first));
        session.clickable(rightAnswer(first)).performClick();
        StudySession.advance(1000);
        assertEquals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CORRECT), message());

        StudySession.advance(3000);
        StudySession.waitFor("the second question", () -> {
            StudySession.advance(100);
            return !first.equals(question());
        });
        String second = question();
        StudySession.waitFor("the second question's options", () -> optionsOpen(second));
        session.clickable(wrongAnswer(second)).performClick();
        StudySession.advance(1000);
        assertEquals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TRY_AGAIN), message());
        StudySession.advance(2500);
        session.clickable(rightAnswer(second)).performClick();

        // the audio's last question answered, the module (the long audio alone) ends with its result
        StudySession.advance(3000);
        assertNotNull(ScreensSession.nextStartedScreen(ModuleCelebrationActivity.class));
        // the progress sync the finished module started ends before the back end stops
        StudySession.waitFor("the progress sync", () -> SyncStateManager.getInstance().getSyncState() != SyncStateManager.SyncState.STATE_SYNCING);
    }

    @Test
    public void theQuitPopUpAtTheLongAudioIntroductionGoesBackToIt() throws Exception {
        session.openModule(StudySession.UNIT_2, 3121, 5211);
        StudySession.settle();
        session.module.get().findViewById(R.id.image_quit).performClick();
        PopupWindow quit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(quit.isShowing());

        // closing it resumes the introduction's player, which has no audio yet
        quit.getContentView().findViewById(R.id.continueBtn).performClick();
        StudySession.settle();
        assertFalse(quit.isShowing());
        session.passIntroduction();
        StudySession.advance(2500);
        StudySession.waitFor("the first question", () -> !question().isEmpty());
    }

    /** Lets the audio play on until the question's options open. */
    private boolean optionsOpen(String question) {
        StudySession.advance(100);
        return session.clickable(rightAnswer(question)).isEnabled();
    }

    private String question() {
        return ((TextView) session.module.get().findViewById(R.id.multiquestion_question_text)).getText().toString();
    }

    private String message() {
        return ((TextView) session.module.get().findViewById(R.id.multiquestion_message)).getText().toString();
    }

    private static String rightAnswer(String question) {
        return question.startsWith("What") ? "Street" : "A bank";
    }

    private static String wrongAnswer(String question) {
        return question.startsWith("What") ? "Left" : "A right";
    }

    @Test
    public void videoVocabularyShowsItsWordsAsTheVideoPlays() throws Exception {
        session.openModule(StudySession.UNIT_1, 3112, 5122);
        session.passIntroduction();
        StudySession.waitFor("the video's words", () -> {
            StudySession.advance(500);
            return session.findText("country").isShown() && session.findText("from").isShown(); // from, at 6 s of 8
        });
    }

    @Test
    public void languageFocusShowsItsDialogueAndRule() throws Exception {
        openLanguageFocus();

        assertNotNull(session.findText("Meeting! Is this your report?"));
        assertNotNull(session.findText("Yes, and this is my email."));
        assertNotNull(session.findText("Use 'this' for things near you."));
    }

    @Test
    public void aPullAtTheLanguageFocusTopStartsWhereTheFingerIs() throws Exception {
        openLanguageFocus();
        ReboundScrollView page = session.module.get().findViewById(R.id.scrollView);

        // a touch at the top that moves nothing, then a pull down from lower on the screen
        touch(page, MotionEvent.ACTION_DOWN, 100);
        touch(page, MotionEvent.ACTION_MOVE, 102);
        touch(page, MotionEvent.ACTION_UP, 102);
        touch(page, MotionEvent.ACTION_DOWN, 250);
        touch(page, MotionEvent.ACTION_MOVE, 250);
        touch(page, MotionEvent.ACTION_MOVE, 270);
        // the content follows half the finger's travel after its first move
        assertEquals(10, page.getChildAt(0).getTop());
    }

    /** Level 2's language-focus module, past its introduction. */
    private void openLanguageFocus() throws Exception {
        // level 2, as the change-course screen picks it
        AbstractDomainProvider domain = EFDroidApp.get().getDomainProvider();
        domain.getCoursewareService().changeLevel(1002);
        StudySession.waitFor("level 2", () -> domain.getActiveLevel() != null && domain.getActiveLevel().getLevelId() == 1002);
        session.openModule(2021, 3212, 6121);
        session.passIntroduction();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }
}
