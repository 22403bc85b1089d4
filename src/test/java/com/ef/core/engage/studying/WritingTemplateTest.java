package com.ef.core.engage.studying;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Adapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.ef.core.engage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * Writing with gap fill (the stand-in's module 5222, first activity): "Hello, my _____ is Sam. I
 * have a _____ called Alex.", the gaps answered "name" and "friend" from their options.
 */
@RunWith(RobolectricTestRunner.class)
public class WritingTemplateTest {

    private final StudySession session = new StudySession();
    private TextView text;

    @Before
    public void setUp() throws Exception {
        session.signIn();
        session.openModule(StudySession.UNIT_2, StudySession.LESSON_2_2, StudySession.MODULE_WRITING);
        StudySession.settle();
        text = (TextView) session.module.get().findViewById(R.id.text_content);
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aGapLeftEmptyIsRefusedAndAFilledTextGoesOn() throws Exception {
        android.view.View next = session.module.get().findViewById(R.id.button_next);
        assertFalse("nothing is answered yet", next.isEnabled());

        answerGap(0, "name");
        assertFalse("the second gap is still empty", next.isEnabled());

        answerGap(1, "friend");
        assertTrue("both gaps hold their right answers", next.isEnabled());
        StudySession.waitFor("the score of the right answers", () -> session.headerScore() > 0);

        next.performClick();
        StudySession.settle();
        // the activity's next writing task takes the text's place
        assertTrue(text.getText().toString().startsWith("Write a short e-mail"));
    }

    /** Taps the gap and picks the option from the list it opens. */
    private void answerGap(int gap, String option) throws Exception {
        ClickableSpan[] gaps = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        gaps[gap].onClick(text);
        StudySession.settle();
        ListPopupWindow options = ShadowListPopupWindow.getLatestListPopupWindow();
        assertNotNull("the gap opens its options", options);
        Adapter adapter = options.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (option.equals(adapter.getItem(i))) {
                options.performItemClick(i);
                StudySession.settle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }
}
