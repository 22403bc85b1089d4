package com.ef.core.engage.studying;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.start.Microphone;
import com.ef.core.engage.ui.screens.activity.ModuleCelebrationActivity;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.engage.common.ApplicationBlurbs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An audio role play (the stand-in's module 5213, a final task: its review of the key language, which Start skips,
 * then the role play): its story line's "Continue to roleplay" starts the dialogue, and at the learner's turn each
 * line shows its record button; the learner holds a line's button and says the line (the phone's microphone,
 * recognised by PocketSphinx against the lines); the last line ends the role play with its result.
 */
@RunWith(RobolectricTestRunner.class)
public class RolePlayTemplateTest {

    /**
     * Also the key of the score looked up in the back end at the end.
     */
    private static final int MODULE_ROLE_PLAY = 5213;
    private static final String RIGHT_LINE = "Street, nice to meet you.";
    private static final String WRONG_LINE = "The right is left.";
    private static final String LAST_LINE = "See you, bank.";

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
    public void theWrongLineIsTriedAgainAndTheRightOnesEndTheRolePlay() throws Exception {
        session.openModule(StudySession.UNIT_2, StudySession.LESSON_2_1, MODULE_ROLE_PLAY);
        // The story line's pop-up is up once the module opens; its button starts the dialogue.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.startRolePlayBtn).performClick();
        // A line's record button is enabled only at the learner's turn; polled in 100 ms steps.
        StudySession.waitFor("the learner's turn", () -> {
            StudySession.advance(100);
            return recorder(RIGHT_LINE).isEnabled();
        });

        say(WRONG_LINE);
        StudySession.waitFor("Try again", () -> message().equals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_TRY_AGAIN)));
        // 2.5 s after Try again the same line can be said again.
        StudySession.advance(2500);
        say(RIGHT_LINE);
        StudySession.waitFor("Correct", () -> message().equals(Utils.getStaticTranslation(ApplicationBlurbs.BLURB_CORRECT)));
        StudySession.waitFor("the next line", () -> {
            StudySession.advance(100);
            // The last line may not be shown yet, so findText is checked for null before its
            // button is sought.
            return session.findText(LAST_LINE) != null && recorder(LAST_LINE).isEnabled();
        });
        say(LAST_LINE);

        // the role play ends with its result, and the module's score reaches the back end
        StudySession.waitFor("the result", () -> {
            StudySession.advance(100);
            // getNextStartedActivity takes each started intent off Robolectric's queue, so every
            // poll looks at the next one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && ModuleCelebrationActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Read from the back end's stored data, so it passes only once the module's score has
        // reached it.
        StudySession.waitFor("the module's score", () -> session.backend().getData()
                .findAccount(StudySession.USER_EMAIL).moduleScore(MODULE_ROLE_PLAY) > 0);
    }

    /** The record button in the row that shows the line. */
    private View recorder(String line) {
        // Climbs from the line's text to the first ancestor that holds a record button; the line
        // must be shown.
        View row = session.findText(line);
        while (row.findViewById(R.id.recorder_button) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.recorder_button);
    }

    private String message() {
        StudySession.advance(100);
        return ((TextView) session.module.get().findViewById(R.id.multiquestion_message)).getText().toString();
    }

    /** A finger holds the line's record button, where the screen shows it, while the learner says the line. */
    private void say(String line) throws Exception {
        View button = recorder(line);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The button must lie fully within the window's height, so it can be held where the screen
        // shows it.
        assertTrue("the button has room on the screen", button.getHeight() > 0
                && at[1] + button.getHeight() <= button.getRootView().getHeight());
        // The spoken line reaches the app through the phone's microphone while the finger holds
        // the button.
        Microphone.saying(line).sayHolding(button);
    }
}
