/*
 * Exercises a writing module in two stages: a gap fill, then a paragraph that is sent and graded.
 * setUp sets the "backend.writingGradeDelay" system property to "0" before signing in, opens the
 * writing module and keeps the gap text view. tearDown clears that property again. answerGap opens
 * a gap by calling its ClickableSpan and picks an option from the most recent ListPopupWindow;
 * answerGapsAndGoOn answers both gaps and moves on to the paragraph. The second test then opens
 * the module again to reach the teacher's feedback through the review button.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.screens.ScreensSession;
import com.ef.core.engage.ui.screens.activity.ModuleCelebrationActivity;
import com.ef.core.engage.ui.screens.activity.WritingFeedbackActivity;
import com.ef.core.engage.ui.utils.SyncStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * Writing with gap fill (the stand-in's module 5222, first activity): "Hello, my _____ is Sam. I
 * have a _____ called Alex.", the gaps answered "name" and "friend" from their options; then a
 * paragraph of at least 10 words, which the stand-in's teacher grades.
 */
@RunWith(RobolectricTestRunner.class)
public class WritingTemplateTest {

    /**
     * findText matches this exact text, so it must equal the paragraph task the back end serves.
     */
    private static final String PARAGRAPH_TASK = "Write a short e-mail to a new friend. Say where you are from and what you like.";

    private final StudySession session = new StudySession();
    private TextView text;

    @Before
    public void setUp() throws Exception {
        // Set before signIn starts the back end. tearDown clears it so it does not carry over to
        // later tests.
        System.setProperty("backend.writingGradeDelay", "0");
        session.signIn();
        session.openModule(StudySession.UNIT_2, StudySession.LESSON_2_2, StudySession.MODULE_WRITING);
        StudySession.settle();
        // text_content holds the gap-fill sentence, with one ClickableSpan per gap; answerGap
        // reads those spans.
        text = (TextView) session.module.get().findViewById(R.id.text_content);
    }

    @After
    public void tearDown() {
        session.close();
        System.clearProperty("backend.writingGradeDelay");
    }

    @Test
    public void aGapLeftEmptyIsRefusedAndAFilledTextGoesOn() throws Exception {
        View next = session.module.get().findViewById(R.id.button_next);
        assertFalse("nothing is answered yet", next.isEnabled());

        answerGap(0, "name");
        assertFalse("the second gap is still empty", next.isEnabled());

        answerGap(1, "friend");
        assertTrue("both gaps hold their right answers", next.isEnabled());
        // The header score updates after the answers are taken, so the test polls for it instead
        // of reading it at once.
        StudySession.waitFor("the score of the right answers", () -> session.headerScore() > 0);

        next.performClick();
        StudySession.settle();
        // the module's next writing task, a paragraph, comes next
        StudySession.waitFor("the paragraph task", () -> session.findText(PARAGRAPH_TASK) != null);
    }

    @Test
    public void anEmptyParagraphIsRefusedAndAWrittenOneGetsTheTeachersFeedback() throws Exception {
        // Reaches the paragraph page first; the send button is the same button_next view.
        answerGapsAndGoOn();
        View send = session.module.get().findViewById(R.id.button_next);
        TextView editor = session.module.get().findViewById(R.id.editor_text);
        assertFalse("an empty paragraph can't be sent", send.isEnabled());

        // This sentence has 15 words, above the minimum of 10, so send becomes enabled.
        editor.setText("Hello Alex, I am Sam from Lisbon and I like coffee and long walks.");
        assertTrue(send.isEnabled());
        send.performClick();
        StudySession.advance(1000);
        // nextStartedScreen asserts that sending started the celebration screen.
        assertNotNull(ScreensSession.nextStartedScreen(ModuleCelebrationActivity.class));

        // the module again, once the teacher (the stand-in, at once here) has graded the paragraph
        session.openModule(StudySession.UNIT_2, StudySession.LESSON_2_2, StudySession.MODULE_WRITING);
        // openModule built a new module activity, so `text` must be looked up again; the old
        // reference belonged to the previous activity.
        StudySession.settle();
        text = (TextView) session.module.get().findViewById(R.id.text_content);
        answerGapsAndGoOn();
        TextView review = session.module.get().findViewById(R.id.button_review);
        // The review button's label changes to "View feedback" once the graded feedback is
        // available.
        StudySession.waitFor("the feedback to be ready", () -> "View feedback".contentEquals(review.getText()));
        review.performClick();
        // The feedback screen is built from the intent the app started, since the test creates
        // each activity itself.
        Activity feedback = Robolectric.buildActivity(WritingFeedbackActivity.class,
                ScreensSession.nextStartedScreen(WritingFeedbackActivity.class)).setup().get();
        StudySession.waitFor("the teacher's feedback",
                () -> ScreensSession.findText(feedback.getWindow().getDecorView(), "Well done. Your text is clear.") != null);
        // the progress sync the sent module started ends before the back end stops
        StudySession.waitFor("the progress sync", () -> SyncStateManager.getInstance().getSyncState() != SyncStateManager.SyncState.STATE_SYNCING);
    }

    /**
     * Used twice by the second test: before the paragraph is sent and after the module is opened
     * again.
     */
    private void answerGapsAndGoOn() throws Exception {
        answerGap(0, "name");
        answerGap(1, "friend");
        session.module.get().findViewById(R.id.button_next).performClick();
        StudySession.waitFor("the paragraph task", () -> session.findText(PARAGRAPH_TASK) != null);
        // the paragraph's own instruction page, shown while it is not yet sent
        View ok = session.module.get().findViewById(R.id.confirm_btn);
        // confirm_btn is absent (null) when no instruction page is in the layout, so it is clicked
        // only when it is found.
        if (ok != null) {
            ok.performClick();
        }
    }

    /** Taps the gap and picks the option from the list it opens. */
    private void answerGap(int gap, String option) throws Exception {
        // `gap` indexes the spans that getSpans returns over the whole text. The span's onClick is
        // called directly instead of sending a touch.
        ClickableSpan[] gaps = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        gaps[gap].onClick(text);
        StudySession.settle();
        // Robolectric records the last popup list created. The assert shows the gap actually
        // opened one.
        ListPopupWindow options = ShadowListPopupWindow.getLatestListPopupWindow();
        assertNotNull("the gap opens its options", options);
        Adapter adapter = options.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared to the option with String.equals, so the adapter must hold the
            // option strings themselves.
            if (option.equals(adapter.getItem(i))) {
                options.performItemClick(i);
                StudySession.settle();
                return;
            }
        }
        // Reached only when no item equals `option`.
        throw new AssertionError("no option " + option);
    }
}
