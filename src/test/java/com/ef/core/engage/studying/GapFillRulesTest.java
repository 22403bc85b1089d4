/*
 * Tests the gap-fill text view in a bare activity by parsing writing material JSON with Gson into
 * a WritingMaterialViewModel, which serves as the view's answer checker. Each gap in the text is a
 * ClickableSpan. Clicking one opens either a list pop-up of options or an editor dialog, depending
 * on the input style. The Result observer records how often a gap is first answered correctly and
 * the last all-correct verdict, and the tests check those records along with the view's counts and
 * its formatted text.
 */
package com.ef.core.engage.studying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.ef.core.engage.R;
import com.ef.core.engage.content.activities.WritingMaterial;
import com.ef.core.engage.ui.screens.widget.GapFillTextView;
import com.ef.core.engage.ui.viewmodels.WritingMaterialViewModel;
import com.ef.core.engage.ui.viewmodels.listener.AnswerResultObserver;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The rules of the gap-fill text the writing templates use, judged by the writing material's own
 * view model.
 */
@RunWith(RobolectricTestRunner.class)
public class GapFillRulesTest {

    /**
     * Two gaps, each with two pop-up options, of which the first is marked correct.
     */
    private static final String GAP_FILL_MATERIAL = "{\"paragraphComponents\":[{"
            + "\"text\":\"Hello, my _____ is Sam. I have a _____ called Alex.\",\"userInputs\":["
            + "{\"multipleSelect\":{\"options\":[{\"text\":\"name\",\"isCorrect\":true},{\"text\":\"water\"}]}},"
            + "{\"multipleSelect\":{\"options\":[{\"text\":\"friend\",\"isCorrect\":true},{\"text\":\"is\"}]}}]}]}";

    /**
     * Same text, but no option of the first gap is marked correct.
     */
    private static final String NO_RIGHT_OPTION_MATERIAL = "{\"paragraphComponents\":[{"
            + "\"text\":\"Hello, my _____ is Sam. I have a _____ called Alex.\",\"userInputs\":["
            + "{\"multipleSelect\":{\"options\":[{\"text\":\"name\"},{\"text\":\"water\"}]}},"
            + "{\"multipleSelect\":{\"options\":[{\"text\":\"friend\",\"isCorrect\":true},{\"text\":\"is\"}]}}]}]}";

    /**
     * One typed gap, marked by an empty userInputs entry, with a limit of 1 to 3 words.
     */
    private static final String FREE_FORM_MATERIAL = "{\"constraint\":{\"minWords\":1,\"maxWords\":3},"
            + "\"paragraphComponents\":[{\"text\":\"My weekend: _____.\",\"userInputs\":[{}]}]}";

    private Activity activity;
    private GapFillTextView view;
    /**
     * JUnit creates a new test instance for each test, so every test starts with a fresh Result.
     */
    private final Result result = new Result();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new GapFillTextView(activity);
        activity.setContentView(view);
    }

    @Test
    public void aGapLeftEmptyOrAnsweredWronglyKeepsTheTextFromPassing() throws Exception {
        show(material(GAP_FILL_MATERIAL));
        // allCorrect starts false and stays false unless the view reports that every gap is
        // correct.
        assertFalse(result.allCorrect);

        choose(0, "name");
        assertFalse("one gap is still empty", result.allCorrect);
        // firstTimeCorrect counts callbacks and ignores the count argument, so it is 1 after one
        // gap is right.
        assertEquals(1, result.firstTimeCorrect);

        choose(1, "is");
        assertFalse("a wrong answer does not pass", result.allCorrect);
        // After a wrong choice in gap 1, only gap 0 counts as correct.
        assertEquals(1, view.retrieveCorrectAnswers());

        choose(1, "friend");
        assertTrue(result.allCorrect);
        // Gap 1's first right choice still counts as a first-time correct answer, even after an
        // earlier wrong one.
        assertEquals(2, result.firstTimeCorrect);
        // Each chosen answer replaces its gap inside braces.
        assertEquals("Hello, my {name} is Sam. I have a {friend} called Alex.", view.getFormattedFullText());
    }

    @Test
    public void aGapWithoutARightOptionLeavesTheOtherGapsCounted() throws Exception {
        show(material(NO_RIGHT_OPTION_MATERIAL));

        // Only the gap with a right option is answered, and it alone is counted.
        choose(1, "friend");
        assertEquals(1, result.firstTimeCorrect);
        assertEquals(1, view.retrieveCorrectAnswers());
    }

    @Test
    public void aTypedAnswerWithTooManyWordsIsRefused() throws Exception {
        WritingMaterialViewModel material = material(FREE_FORM_MATERIAL);
        view.setInputStyle(GapFillTextView.InputStyle.EDITOR_TEXT);
        view.setAnswerCorrectionChecker(material);
        // The limit comes from the material's maxWords, which is 3 here.
        view.setWordCountMaxLimitation(material.getWordNumMaxLimitation());
        // The typed gap has no options, so an empty option list is passed.
        view.setDataSource(new ArrayList<>(), material.getText());
        view.setAnswerResultObserver(result);
        // The observer is set after the data source here, so this reads Result's default value.
        assertFalse("the gap is empty", result.allCorrect);

        // Clicking the gap opens the editor dialog, which is fetched as the latest dialog shown.
        gap(0).onClick(view);
        StudySession.settle();
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText box = (EditText) editor.findViewById(R.id.editor_box);
        View ok = editor.findViewById(R.id.button_ok);

        box.setText("I went to the sea");
        assertFalse("five words are more than three", ok.isEnabled());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.word_limit_message).getVisibility());
        // Clicking the disabled button must not accept the text or close the editor.
        ok.performClick();
        assertTrue("the editor stays open", editor.isShowing());

        // Three words is exactly the maximum, so the button is enabled.
        box.setText("I went swimming");
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertFalse(editor.isShowing());
        assertTrue(result.allCorrect);
        assertEquals("My weekend: {I went swimming}.", view.getFormattedFullText());
    }

    @Test
    public void optionsForAnotherNumberOfGapsAreRejected() {
        view.setInputStyle(GapFillTextView.InputStyle.POPUP_WINDOW);
        try {
            // One option list for a text with two gaps must raise IllegalArgumentException.
            view.setDataSource(Collections.singletonList(new String[]{"a", "b"}), "Two _____ and _____.");
            fail("one option list for two gaps");
        } catch (IllegalArgumentException expected) {
            // the container logs and rethrows it
        }
    }

    private WritingMaterialViewModel material(String json) {
        WritingMaterialViewModel model = new WritingMaterialViewModel();
        // cloneFrom fills the view model from the parsed WritingMaterial.
        model.cloneFrom(new Gson().fromJson(json, WritingMaterial.class));
        return model;
    }

    /** Shows the material's text in the view with its gaps as pop-up choices, observed by result. */
    private void show(WritingMaterialViewModel material) {
        view.setInputStyle(GapFillTextView.InputStyle.POPUP_WINDOW);
        view.setAnswerCorrectionChecker(material);
        view.setAnswerResultObserver(result);
        // The data source is set last, after the checker and the observer are in place.
        view.setDataSource(material.getOptionItems(), material.getText());
    }

    private ClickableSpan gap(int index) {
        Spanned text = (Spanned) view.getText();
        // index selects one of the ClickableSpans that getSpans returns across the whole text.
        return text.getSpans(0, text.length(), ClickableSpan.class)[index];
    }

    private void choose(int gapIndex, String option) throws Exception {
        gap(gapIndex).onClick(view);
        StudySession.settle();
        // The pop-up opened by the gap click is the latest ListPopupWindow.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        Adapter adapter = popup.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches the option by comparing its text with each adapter item.
            if (option.equals(adapter.getItem(i))) {
                popup.performItemClick(i);
                StudySession.settle();
                return;
            }
        }
        // Fails when the pop-up has no option with that text.
        fail("no option " + option + " in " + Arrays.toString(new Object[]{adapter}));
    }

    /**
     * Records only the first-time-correct and all-correct callbacks; the other callbacks do
     * nothing.
     */
    private static class Result implements AnswerResultObserver {
        boolean allCorrect;
        int firstTimeCorrect;

        @Override
        public void onAnswerCorrectForFirstTime(int correctCount) {
            firstTimeCorrect++;
        }

        @Override
        public void onAnswerSelected(int correctCount, int selectedCount, int totalCount) {
        }

        @Override
        public void onHandleAllAnswerCorrect(boolean allCorrect) {
            this.allCorrect = allCorrect;
        }

        @Override
        public void onIdleState() {
        }
    }
}
