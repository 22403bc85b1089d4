package com.ef.core.engage.ui.screens.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines a learner can say in a role play: one row per option with the option's record button
 * (from ASRRolePlayComponent) beside it. Options are answered by speaking; the fragment reports
 * which one was said through setOptionSelected and opens or closes rows by their flags (true:
 * closed for the rest of the question).
 */
public class MultiChoiceRolePlayComponent extends MultiChoiceComponent {

    public MultiChoiceRolePlayComponent(Context context, int moduleType) {
        super(context, moduleType);
    }

    @Override
    protected View createOptionView(LayoutInflater inflater, ViewGroup parent, int index) {
        // No click listener: role-play options are answered by speech, through setOptionSelected.
        View view = inflater.inflate(R.layout.roleplay_option, parent, false);
        ((TextView) view.findViewById(R.id.textView)).setText(options.get(index).getText());
        return view;
    }

    /**
     * Puts the option's record button in its row.
     */
    public void setASRView(View asrView, int index) {
        // Needs the rows built by updateQuestion. Earlier views are removed, so setting a row
        // again replaces its button.
        ViewGroup container = (ViewGroup) optionViews.get(index).findViewById(R.id.asr_container);
        container.removeAllViews();
        container.addView(asrView);
    }

    public int getOptionSize() {
        return options.size();
    }

    public boolean isOptionCorrect(int index) {
        return options.get(index).isCorrect();
    }

    /**
     * What the recognizer should hear for each option: its dictionary words.
     */
    public List<String> getAsrWords() {
        // One entry per option, in option order, so an index here matches the option index.
        List<String> words = new ArrayList<>(options.size());
        for (OptionViewModel option : options) {
            // Dictionary words are joined by single spaces. Without ASR data or dictionary words,
            // the option's own text is used.
            words.add(option.getAsr() != null && option.getAsr().getDictWords() != null
                    ? Joiner.on(" ").join(option.getAsr().getDictWords()) : option.getText());
        }
        return words;
    }

    /**
     * The option was said: right ones count towards the question, wrong ones fail it.
     */
    public void setOptionSelected(int index) {
        // Unlike a tap, this neither locks the options nor tells the finish listener.
        boolean correct = options.get(index).isCorrect();
        markOption(index, correct);
        if (correct) {
            correctSelected++;
        } else {
            currentQuestionFailed = true;
        }
    }

    /**
     * Every row is disabled, but only rows flagged true are dimmed. Rows past the end of the list
     * count as open.
     */
    public void disableOptions(List<Boolean> closed) {
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setEnabled(false);
            if (i < closed.size() && closed.get(i)) {
                optionViews.get(i).setAlpha(0.5f);
            }
        }
    }

    /**
     * Only rows flagged false open. Flagged rows and rows past the end of the list are left as
     * they are.
     */
    public void enableOptions(List<Boolean> closed) {
        for (int i = 0; i < optionViews.size() && i < closed.size(); i++) {
            if (!closed.get(i)) {
                optionViews.get(i).setEnabled(true);
                optionViews.get(i).setAlpha(1f);
            }
        }
    }
}
