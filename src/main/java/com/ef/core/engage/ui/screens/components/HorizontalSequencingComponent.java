/*
 * Runs a word-ordering question: the user drags words in a FixSentenceContainerView into a
 * sentence and then checks it. addDragLayout must run before updateQuestion or check, since it is
 * the only place the container and answer layout are looked up. updateQuestion fills the container
 * with shuffled options. Starting a drag disables the check button, finishing one calls
 * setCheckButton, and check compares the arrangement with the expected order.
 */
package com.ef.core.engage.ui.screens.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.fragment.QuestionFinishListener;
import com.ef.core.engage.ui.screens.widget.FixSentenceContainerView;
import com.ef.core.engage.ui.utils.Utils;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;

import java.util.ArrayList;
import java.util.List;

public class HorizontalSequencingComponent extends BaseSequencingComponent implements FixSentenceContainerView.Listener{

    private FixSentenceContainerView sequencingView;
    private LinearLayout answerLayout;

    public HorizontalSequencingComponent(Context context) {
        super(context);
    }

    /**
     * Swaps the word container for the answer layout, which shows the container's right answer,
     * then calls onCorrect.
     */
    private void setCorrectAnswer() {
        String rightAnswer = sequencingView.getRightAnswer();
        answerLayout.setVisibility(View.VISIBLE);
        sequencingView.setVisibility(View.GONE);
        answerTextView.setText(rightAnswer);
        onCorrect();
    }

    @Override
    public View addDragLayout(LayoutInflater inflater, RelativeLayout parentLayout) {
        View view = super.addDragLayout(inflater, parentLayout);
        answerLayout = (LinearLayout) view.findViewById(R.id.answerLayout);
        sequencingView = (FixSentenceContainerView) view.findViewById(R.id.fixSentenceView);

        sequencingView.setListener(this);
        return view;
    }

    @Override
    public View addSequencingLayout(LayoutInflater inflater, RelativeLayout parentLayout) {
        return inflater.inflate(R.layout.horizontal_sequencing_layout, parentLayout, false);
    }

    @Override
    public void check() {
        if (checkable){
            List<Integer> indexList = new ArrayList<Integer>();
            boolean allGray = true;
            // Compares each slot with the option at the same index and collects mismatched indices
            // for shaking. With options A,B,C and words A,C,B, indexList becomes [1, 2] and
            // allGray is false. An empty optionList leaves allGray true and counts as correct.
            for (int i = 0; i < optionList.size(); i++) {
                String ans = optionList.get(i);
                if (sequencingView.getWord(i).equals(ans)){
                }else {
                    allGray = false;
                    indexList.add(i);
                }
            }

            if (allGray){
                setCorrectAnswer();
            }else {
                currentQuestionFailed = true;
                QuestionFinishListener questionFinishListener = this.questionFinishListener;
                if (questionFinishListener != null) {
                    questionFinishListener.onQuestionFinished(false);
                }
                sequencingView.shakeWords(indexList);
            }

            // Either way the button is grayed and checkable cleared, so a repeat tap does nothing
            // until the button is enabled again.
            checkable = false;
            checkBtn.setBackgroundResource(R.drawable.gray_round_bg);
        }
    }

    @Override
    public void onDragFinished() {
        setCheckButton();
    }

    @Override
    public void onStartDrag() {
        checkable = false;
        checkBtn.setBackgroundResource(R.drawable.gray_round_bg);
    }

    @Override
    public void updateQuestion(List<OptionViewModel> optionModelList) {
        super.updateQuestion(optionModelList);

        sequencingView.removeAllViews();
        sequencingView.clearWords();
        int layoutRes = R.layout.horizontal_sequencing_item;
        sequencingView.initSubViews(shuffledOptions, layoutRes, correctList);
        // The listener removes itself on its first call, so demoScrolling runs once, after the new
        // words have been laid out.
        sequencingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Utils.removeGlobalLayoutListenerFor(sequencingView, this);
                sequencingView.demoScrolling();
            }
        });
    }
}
