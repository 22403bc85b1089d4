/*
 * Drives a MultiChoiceComponent directly on a bare activity, using a prompt parsed from JSON whose
 * options are hello, name and friend. Each finish callback's correctness is appended to answers,
 * and each time-out bumps timeOuts. question() registers both listeners before setQuestion and
 * updateQuestion, so the first click is already captured. Tests click options by their shown text
 * and move the clock with StudySession.advance to cross the quiz time limit.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ef.core.engage.content.activities.Prompt;
import com.ef.core.engage.screens.ScreensSession;
import com.ef.core.engage.ui.screens.components.MultiChoiceComponent;
import com.ef.core.engage.ui.screens.fragment.QuestionFinishListener;
import com.ef.core.engage.ui.viewmodels.ModuleViewModel;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.QuestionViewModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of a multiple-choice question: wrong options close and fail it, all right options
 * finish it, and in a quiz the time limit runs out into a failed question.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiChoiceRulesTest {

    /**
     * Gson maps this onto Prompt; only "hello" is marked correct, so any other option is a wrong
     * answer.
     */
    private static final String PROMPT = "{\"text\":\"Which word matches the picture?\",\"userInputs\":[{\"type\":1,"
            + "\"multipleSelect\":{\"text\":\"Choose the word.\",\"options\":[{\"text\":\"hello\",\"isCorrect\":true},"
            + "{\"text\":\"name\",\"isCorrect\":false},{\"text\":\"friend\",\"isCorrect\":false}]}}]}";

    private Activity activity;
    private RelativeLayout container;
    /**
     * Holds the results in callback order: index 0 is the first finish, index 1 the second.
     */
    private final List<Boolean> answers = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so this count starts at 0 in every test.
     */
    private int timeOuts;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(activity);
        // The container is the content view, so ScreensSession.findText can find the inflated
        // options in it.
        activity.setContentView(container);
    }

    @Test
    public void aWrongOptionFailsTheQuestionAndStaysClosed() {
        MultiChoiceComponent component = question(ModuleViewModel.ModuleTypeConstant.MODULE_FUNCTIONS);
        component.enableOptions(true);

        ScreensSession.findText(container, "name").performClick();
        // A wrong click reports false once and marks the question failed, but it is not finished.
        assertEquals(Boolean.FALSE, answers.get(0));
        assertTrue(component.isQuestionFailed());
        assertFalse(component.isQuestionFinished());

        // Reopening the options leaves the wrong option disabled while the right one opens again.
        component.enableOptions(true);
        assertFalse("the wrong option stays closed", ScreensSession.findText(container, "name").isEnabled());
        assertTrue(ScreensSession.findText(container, "hello").isEnabled());

        ScreensSession.findText(container, "hello").performClick();
        assertEquals(Boolean.TRUE, answers.get(1));
        assertTrue(component.isQuestionFinished());
        // The failed flag stays set after the later right answer.
        assertTrue("it was answered wrongly first", component.isQuestionFailed());
    }

    @Test
    public void aQuizQuestionRunsOutOfTime() {
        MultiChoiceComponent component = question(ModuleViewModel.ModuleTypeConstant.MODULE_QUIZ);
        component.createTimeLimitView(LayoutInflater.from(activity), container);
        component.enableOptions(true);
        // The time limit is started at 2300 ms.
        component.initTimeLimit(2300L);

        // This is 500 ms short of 2300 + TIME_LIMIT, and 1000 ms more lands 500 ms past it. The
        // deadline therefore lies between the two checks.
        StudySession.advance(2300L + MultiChoiceComponent.TIME_LIMIT - 500);
        assertEquals("still time left", 0, timeOuts);

        StudySession.advance(1000);
        assertEquals(1, timeOuts);
        assertTrue(component.isQuestionFailed());
        // Once the time is up, the options are closed.
        assertFalse("no answer after the time is up", ScreensSession.findText(container, "hello").isEnabled());
    }

    @Test
    public void aQuestionOutsideAQuizHasNoTimeLimit() {
        MultiChoiceComponent component = question(ModuleViewModel.ModuleTypeConstant.MODULE_FUNCTIONS);
        component.createTimeLimitView(LayoutInflater.from(activity), container);
        component.initTimeLimit(2300L);

        // Twice the limit past the start still gives no time-out outside a quiz module.
        StudySession.advance(2300L + 2 * MultiChoiceComponent.TIME_LIMIT);
        assertEquals(0, timeOuts);
        assertFalse(component.isQuestionFailed());
    }

    private MultiChoiceComponent question(int moduleType) {
        MultiChoiceComponent component = new MultiChoiceComponent(activity, moduleType);
        component.registerQuestionFinishListener(new QuestionFinishListener() {
            @Override
            public void onQuestionFinished(boolean isCorrect) {
                answers.add(isCorrect);
            }

            @Override
            public void onQuestionSkip() {
            }
        });
        component.registerTimeOutListener(() -> timeOuts++);
        PromptViewModel prompt = new PromptViewModel(new Gson().fromJson(PROMPT, Prompt.class));
        component.setQuestion(new QuestionViewModel(prompt, 0));
        // Inflates the option views into the container; before this there is nothing to click.
        component.updateQuestion(LayoutInflater.from(activity), container);
        return component;
    }
}
