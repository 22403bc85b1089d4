/*
 * Signs in, opens the image multiple-choice module and passes its introduction, then reads the
 * header score after a right answer and after a question answered wrongly first. Clock advances
 * give the feedback and the next picture time to arrive before each step.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Multiple choice with an image (the stand-in's module 5111, first activity): the pictures show
 * "hello" then "goodbye", with "name" and "friend" as wrong options.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleChoiceTemplateTest {

    private final StudySession session = new StudySession();

    @Before
    public void setUp() throws Exception {
        session.signIn();
        // The module opens only after sign-in, and the introduction is passed so that the first
        // question's options are on screen.
        session.openModule(StudySession.UNIT_1, StudySession.LESSON_1_1, StudySession.MODULE_MULTIPLE_CHOICE);
        session.passIntroduction();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void aRightAnswerRaisesTheScoreAndAWrongOneEarnsNothing() throws Exception {
        assertEquals(0, session.headerScore());

        View right = session.clickable("hello");
        assertTrue(right.isEnabled());
        right.performClick();
        StudySession.advance(2500);
        // waitFor polls until the score rises, since the score may appear after the feedback
        // delay.
        StudySession.waitFor("the score of the right answer", () -> session.headerScore() > 0);
        int afterRightAnswer = session.headerScore();

        // the next picture: a wrong answer first, then the right one
        StudySession.advance(500);
        // "name" is a wrong option for the second picture.
        session.clickable("name").performClick();
        StudySession.advance(2500);
        View secondRight = session.clickable("goodbye");
        assertTrue("the options open again after a wrong answer", secondRight.isEnabled());
        assertTrue("the wrong option stays closed", !session.clickable("name").isEnabled());
        secondRight.performClick();
        StudySession.advance(5000);
        // Advance and settle let the score update land before it is read.
        StudySession.settle();

        // Equal scores mean the second question added nothing.
        assertEquals("a question first answered wrongly adds nothing", afterRightAnswer, session.headerScore());
    }
}
