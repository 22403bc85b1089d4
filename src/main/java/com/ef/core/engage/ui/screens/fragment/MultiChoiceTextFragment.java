/*
 * Shows a text prompt with blanks made of underscores and a multiple-choice component that can run
 * as a timed quiz. onUpdatePrompt stores the prompt as HTML text. A correct answer writes the
 * chosen option's text into the blanks, and state 5 shows the prompt again with the blanks empty.
 * Lifecycle callbacks forward pause, resume and view destruction to the component, so its
 * countdown stops or pauses with the screen.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.components.MultiChoiceComponent;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;

public class MultiChoiceTextFragment extends BaseQuestionsFragment {
    /**
     * Matches five or more underscores in a row as one blank.
     */
    public static final String PATTERN_BLANK = "_{5,}";

    /**
     * Splits an answer on commas, trimming the spaces around each one.
     */
    public static final String PATTERN_ANSWER_SEPARATOR = " *, *";

    @BindView(R.id.multichoice_text_question)
    TextView questionText;

    private MultiChoiceComponent multiChoiceManager;
    private String text;

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container) {
        inflater.inflate(R.layout.multiquestion_text_layout, container, true);
        // Uses multiChoiceManager, so onCreate must already have created it.
        multiChoiceManager.createTimeLimitView(inflater, container);
    }

    /**
     * Relies on text having been set by onUpdatePrompt. The -1 limit keeps a trailing empty part,
     * so a blank at the end still counts. With zero or one blank, the answer replaces the first
     * blank. With more, the answer is split into at most one piece per blank. For example, "A
     * _____ B _____ C" with "x, y" splits into parts "A ", " B ", " C" and answers "x", "y",
     * giving "A x B y C".
     */
    protected void fillBlank(String answer) {
        String[] parts = text.split(PATTERN_BLANK, -1);
        // Escaped only for use as a regex replacement
        String escapedAnswer = answer.replace("$", "\\$");
        String filledText;
        if (parts.length <= 2) {
            filledText = text.replaceFirst(PATTERN_BLANK, escapedAnswer);
        } else {
            String[] answerParts = answer.split(PATTERN_ANSWER_SEPARATOR, parts.length - 1);
            int min = Math.min(parts.length, answerParts.length);
            String result = "";
            for (int i = 0; i < min; i++) {
                result += parts[i] + answerParts[i];
            }
            result += parts[parts.length - 1];
            filledText = result;
        }
        questionText.setText(Html.fromHtml(filledText));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiChoiceManager = new MultiChoiceComponent(getActivity(), getCurrentModuleType());
        multiChoiceManager.registerQuestionFinishListener(this);
        multiChoiceManager.registerTimeOutListener(this);
        viewModelAdapter.setQuestionInterface(multiChoiceManager);
        viewModelAdapter.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        multiChoiceManager.stopCountDown();
    }

    @Override
    public void onPause() {
        super.onPause();
        multiChoiceManager.setActivityPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        multiChoiceManager.setActivityPaused(false);
    }

    @Override
    protected void onSetState(int state) {
        switch (state) {
            case 1:
                multiChoiceManager.enableOptions(true);
                multiChoiceManager.showOptionsEnabled();
                // In state 1 options are enabled and shown, and the time limit is started with
                // 2300.
                multiChoiceManager.initTimeLimit(2300L);
                break;
            case 3:
                // In a quiz, state 3 resets the time-limit progress and posts state 6 with a delay
                // of 2000. Outside a quiz the options are simply enabled again.
                if (multiChoiceManager.isQuiz()) {
                    multiChoiceManager.setTimeLimitProgress(0);
                    postState(6, 2000L);
                } else {
                    multiChoiceManager.enableOptions(true);
                }
                break;
            case 4:
                multiChoiceManager.onCorrect();
                // Takes the displayed text of the last selected option as the answer to write into
                // the blanks.
                fillBlank(getOptionTextView(multiChoiceManager.getLastSelectedOption()).getText().toString());
                break;
            case 5:
                // Redraws the stored prompt, which removes any filled-in answer.
                questionText.setText(Html.fromHtml(text));
                break;
            case 7:
                multiChoiceManager.onNextQuestionForTextImage();
                break;
            case 8:
                multiChoiceManager.stopCountDown();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUpdatePrompt(PromptViewModel promptViewModel) {
        text = promptViewModel.getText();
        // The converted text is kept in the field, so fillBlank and state 5 work from this
        // version.
        text = Utils.getHtmlTextWithMarkups(text);
        questionText.setText(Html.fromHtml(text));
    }

    @Override
    protected void onUpdateQuestion(UserInputViewModel userInputViewModel) {
        super.onUpdateQuestion(userInputViewModel);
        multiChoiceManager.updateQuestion(LayoutInflater.from(getActivity()), questionContainer);
    }

    @Override
    protected void showTryAgain() {
        // In a quiz a wrong answer shows the incorrect message without the base retry behaviour.
        if (multiChoiceManager.isQuiz()) {
            showMessage(messageIncorrect, colourIncorrect);
        } else {
            super.showTryAgain();
        }
    }
}
