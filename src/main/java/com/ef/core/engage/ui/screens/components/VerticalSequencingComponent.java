/*
 * Drives a vertical drag-to-reorder sequencing question. The base component's layout is wired to a
 * VerticalDragSequencingView, which reports swaps back here. updateQuestion hands that view the
 * correctness list and the shuffled options. check compares the learner's order with optionList
 * position by position. A full match swaps the drag view for a text answer and calls onCorrect;
 * otherwise the question is marked failed, the finish listener is told, and the misplaced items
 * shake.
 */
package com.ef.core.engage.ui.screens.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.fragment.QuestionFinishListener;
import com.ef.core.engage.ui.screens.widget.VerticalDragSequencingView;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;

import java.util.ArrayList;
import java.util.List;

public class VerticalSequencingComponent extends BaseSequencingComponent implements VerticalDragSequencingView.DragListener {

    private ScrollView answerScrollView;
    private VerticalDragSequencingView sequencingView;

    public VerticalSequencingComponent(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each option in optionList is followed by a blank line, so [A, B] becomes "A\n\nB\n\n". The
     * drag view is made INVISIBLE rather than GONE, so it keeps its layout space under the scroll
     * view.
     */
    private void setCorrectAnswer() {
        StringBuilder sb = new StringBuilder();
        for (String option : optionList) {
            sb.append(option).append("\n\n");
        }
        String correctAnswer = sb.toString();
        answerScrollView.setVisibility(View.VISIBLE);
        sequencingView.setVisibility(View.INVISIBLE);
        answerTextView.setText(correctAnswer);
        onCorrect();
    }

    @Override
    public View addDragLayout(LayoutInflater inflater, RelativeLayout parent) {
        // The base class inflates the layout and this method looks its views up by id. Registering
        // as drag listener is what makes onSwapFinished fire.
        View view = super.addDragLayout(inflater, parent);
        answerScrollView = (ScrollView) view.findViewById(R.id.answerLayout);
        sequencingView = (VerticalDragSequencingView) view.findViewById(R.id.sequencingView);
        sequencingView.setDragListener(this);
        return view;
    }

    @Override
    public View addSequencingLayout(LayoutInflater inflater, RelativeLayout parent) {
        return inflater.inflate(R.layout.vertical_sequencing_layout, parent, false);
    }

    @Override
    public void check() {
        // Every check ends by clearing checkable and greying the button, so repeated calls do
        // nothing until checkable is set again.
        if (checkable) {
            boolean isAllCorrect = true;
            List<String> incorrectList = new ArrayList<>();
            // Example: with optionList [A, B, C] and view order [A, C, B], A is locked and made
            // inactive, while C and B go into incorrectList and are shaken.
            for (int i = 0; i < optionList.size(); i++) {
                String option = optionList.get(i);
                String itemAnswer = sequencingView.getItemByPosition(i);
                if (!itemAnswer.equals(option)) {
                    isAllCorrect = false;
                    incorrectList.add(itemAnswer);
                } else {//correct items
                    sequencingView.lock(itemAnswer);
                    sequencingView.setInactiveItem(itemAnswer);
                }
            }
            if (isAllCorrect) {
                setCorrectAnswer();
            } else {
                currentQuestionFailed = true;
                if (null != questionFinishListener) {
                    questionFinishListener.onQuestionFinished(false);
                }
                sequencingView.shake(incorrectList);
            }
            checkable = false;
            checkBtn.setBackgroundResource(R.drawable.vertical_sequencing_check_gray_bg);
        }
    }

    @Override
    public void onSwapFinished() {
        setCheckButton();
    }

    @Override
    public void updateQuestion(List<OptionViewModel> optionViewModels) {
        super.updateQuestion(optionViewModels);
        sequencingView.setIsCorrectList(correctList);
        sequencingView.setAdapter(shuffledOptions);
    }
}
