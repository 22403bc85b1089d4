/*
 * Runs a multi-question exercise as a numbered state machine, where each step is posted to a
 * Handler and setState shows feedback, moves the ViewModelAdapter along and schedules the
 * following step. Question views report back through onQuestionFinished, onQuestionSkip and
 * onTimeOut, which post STATE_CORRECT, STATE_TRY_AGAIN or STATE_FINISH_QUESTION. Every post
 * cancels whatever transition was still pending, so only the latest scheduled step runs. A step
 * that comes due while the fragment is paused is stored and replayed in onResume. Subclasses
 * supply the question content through createContentView, onUpdatePrompt, onUpdateQuestion and
 * onSetState.
 */
package com.ef.core.engage.ui.screens.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.viewmodels.PromptViewModel;
import com.ef.core.engage.ui.viewmodels.QuestionViewModel;
import com.ef.core.engage.ui.viewmodels.ReadingMaterialViewModel;
import com.ef.core.engage.ui.viewmodels.UserInputViewModel;
import com.ef.engage.common.ApplicationBlurbs;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class BaseQuestionsFragment extends ActivityTemplateFragment
        implements QuestionFinishListener, QuestionTimeOutListener {

    protected static final long FINISH_QUESTION_DELAY = 2000;
    /**
     * Also used as the pause after a correct or try-again message before the next step.
     */
    protected static final long INITIAL_STATE_DURATION = 2000;
    protected static final long INSTRUCTION_FADE_DURATION = 200;
    protected static final long INSTRUCTION_TRANSITION_DURATION = 300;
    protected static final long SHOW_MESSAGE_DURATION = 2000;
    protected static final long SHRINK_QUESTION_VIEW_DURATION = 300;
    /**
     * Numeric order is not flow order: INITIAL posts FIRST_QUESTION; answers post CORRECT or
     * TRY_AGAIN, which lead to NEXT_CHOICE or FINISH_QUESTION; FINISH_QUESTION posts NEXT_QUESTION
     * or FINAL.
     */
    protected static final int STATE_CORRECT = 4;
    protected static final int STATE_FINAL = 8;
    protected static final int STATE_FINISH_QUESTION = 6;
    protected static final int STATE_FIRST_QUESTION = 2;
    protected static final int STATE_INITIAL = 1;
    protected static final int STATE_NEXT_CHOICE = 5;
    protected static final int STATE_NEXT_QUESTION = 7;
    protected static final int STATE_TRY_AGAIN = 3;

    /**
     * Marks resumeState as empty; it is below STATE_INITIAL, so no real state collides with it.
     */
    private static final int NULL_STATE = 0;

    @BindView(R.id.multiquestion_instruction) TextView instruction;
    @BindView(R.id.multiquestion_message) TextView message;
    @BindView(R.id.multiquestion_question_text) TextView questionText;
    @BindView(R.id.multiquestion_input_container) RelativeLayout questionContainer;

    protected int colourCorrect;
    protected int colourIncorrect;
    protected int colourTimeOut;
    protected Handler handler;
    protected String messageCorrectAll;
    protected String messageCorrectPart;
    protected String messageHoldMic;
    protected String messageIncorrect;
    protected String messageMoveOn;
    protected String messageOneMoreChance;
    protected String messageTimeOut;
    protected String messageTryAgain;
    /**
     * Last value given to setState; onQuestionFinished reads it to tell whether an answer arrived
     * while the instruction was still shown.
     */
    protected int state;
    protected ViewModelAdapter viewModelAdapter;
    /**
     * Set in onPause and cleared in onResume; while true, a due state is parked in resumeState
     * instead of being applied.
     */
    private boolean paused;
    private int resumeState;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        handler = new Handler();

        // Built before any view exists; inputs of prompts flagged as shuffled are reordered once
        // here.
        viewModelAdapter = new ViewModelAdapter(getPrompts(), isShuffled());

        Resources res = getResources();
        messageCorrectAll = getStaticTranslate(ApplicationBlurbs.BLURB_CORRECT);
        messageCorrectPart = getStaticTranslate(ApplicationBlurbs.BLURB_CORRECT_PART);
        messageTimeOut = getStaticTranslate(ApplicationBlurbs.BLURB_MULTICHOICE_TIME_OUT);
        messageTryAgain = getStaticTranslate(ApplicationBlurbs.BLURB_TRY_AGAIN);
        messageIncorrect = getStaticTranslate(ApplicationBlurbs.BLURB_INCORRECT_ANSWER);
        messageHoldMic = getStaticTranslate(ApplicationBlurbs.BLURB_INCORRECT_HOLD_MIC);
        messageOneMoreChance = getStaticTranslate(ApplicationBlurbs.BLURB_ONE_MORE_CHANCE);
        messageMoveOn = getStaticTranslate(ApplicationBlurbs.BLURB_INCORRECT_MOVE_ON);

        colourCorrect = res.getColor(R.color.multichoice_correct);
        colourIncorrect = res.getColor(R.color.multichoice_incorrect);
        colourTimeOut = res.getColor(R.color.multichoice_time_out_colour);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_multiquestion, container, false);
        ViewGroup contentArea = (ViewGroup)view.findViewById(R.id.multiquestion_content_area);
        // Subclass content goes into the content area before binding, so it is already in the tree
        // when ButterKnife binds.
        createContentView(inflater, contentArea);
        ButterKnife.bind(this, view);
        // Must follow binding, because initialize reaches setState, which uses the bound views.
        createIntroductionViewIfNeeded(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    public void onQuestionFinished(boolean isCorrect) {
        // The answer's postState cancels the pending STATE_FIRST_QUESTION step that would have
        // slid the instruction away, so it is faded out here instead.
        if (state == STATE_INITIAL)
            fadeOutInstruction();

        if (isCorrect)
            postState(STATE_CORRECT, 0);
        else
            postState(STATE_TRY_AGAIN, 0);
    }

    @Override
    public void onQuestionSkip() {
        // Skipping still goes through STATE_FINISH_QUESTION, so the question counts as finished,
        // and as correct unless the question interface reports it failed.
        postState(STATE_FINISH_QUESTION, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replays the one state that came due while paused; only the latest is kept.
        if (resumeState != NULL_STATE) {
            setState(resumeState);
            resumeState = NULL_STATE;
        }

        paused = false;
    }

    @Override
    public void onTimeOut() {
        // Shows the time-out message, then finishes the question after SHOW_MESSAGE_DURATION.
        showTimeOut();
    }

    protected void createContentView(LayoutInflater inflater, ViewGroup contentArea) {
    }

    protected void createIntroductionViewIfNeeded(View view) {
        // With an introduction, the state machine starts only when the introduction is clicked;
        // without one it starts at once.
        if (needToShowInstruction())
            inflateIntroductionView(view);
        else
            initialize();
    }

    protected void fadeOutInstruction() {
        instruction.animate().alpha(0).setDuration(INSTRUCTION_FADE_DURATION).start();
    }

    /**
     * Assumes the option view is itself a TextView; any other view makes this cast throw
     * ClassCastException.
     */
    protected TextView getOptionTextView(View view) {
        return (android.widget.TextView)view;
    }

    protected void hideInstruction() {
        // Slides the instruction up by its own height, out of its slot.
        instruction.animate().translationY(-instruction.getHeight())
                .setDuration(INSTRUCTION_TRANSITION_DURATION).start();
    }

    protected void hideQuestionText() {
        questionText.setVisibility(View.GONE);
    }

    protected void initialize() {
        setState(STATE_INITIAL);
    }

    protected boolean isPaused() {
        return paused;
    }

    protected void onFinalState() {
        finishActivity(false);
    }

    protected void onSetState(int state) {
    }

    protected void onUpdatePrompt(PromptViewModel prompt) {
    }

    /**
     * Default hides the question text; subclasses that show it override this.
     */
    protected void onUpdateQuestion(UserInputViewModel questionDatas) {
        questionText.setVisibility(View.GONE);
    }

    /**
     * Drops every pending runnable on this handler first, so at most one transition is ever
     * scheduled and a newer post replaces an older one. If the fragment is paused when the delay
     * ends, the state is kept in resumeState for onResume rather than applied.
     */
    protected void postState(final int state, long delay) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPaused())
                    resumeState = state;
                else
                    BaseQuestionsFragment.this.setState(state);
            }
        }, delay);
    }

    protected void setState(final int state) {
        Timber.i("setState " + state);

        // Stored before the switch so hooks and later callbacks see the new state.
        this.state = state;

        switch (state) {
            case STATE_INITIAL:
                updateQuestion();
                showInstruction();
                postState(STATE_FIRST_QUESTION, INITIAL_STATE_DURATION);
                break;

            case STATE_FIRST_QUESTION:
                hideInstruction();
                break;

            case STATE_NEXT_CHOICE:
                hideMessage();
                break;

            case STATE_FINISH_QUESTION:
                // Posted with zero delay, the next step runs only after this call returns, so the
                // counters below are updated first. Example with prompts holding 2 and 1 inputs:
                // at prompt 0 input 1, 1+1<2 fails but 0+1<2 holds, so NEXT_QUESTION; at prompt 1
                // input 0 both tests fail, so FINAL.
                if (viewModelAdapter.hasNextQuestion())
                    postState(STATE_NEXT_QUESTION, 0);
                else
                    postState(STATE_FINAL, 0);

                viewModelAdapter.onCorrect();
                updateScore(viewModelAdapter.getCorrectAnswers());
                updateQuestionProgress(viewModelAdapter.getFinishedAnswers());
                break;

            case STATE_NEXT_QUESTION:
                viewModelAdapter.nextQuestion();
                updateQuestion();
                hideMessage();
                break;

            case STATE_CORRECT:
                showCorrect();

                // When the question interface says every part is answered the question finishes;
                // otherwise it returns to choosing after the message.
                if (viewModelAdapter.isQuestionFinished())
                    postState(STATE_FINISH_QUESTION, INITIAL_STATE_DURATION);
                else
                    postState(STATE_NEXT_CHOICE, INITIAL_STATE_DURATION);
                break;

            case STATE_TRY_AGAIN:
                showTryAgain();
                postState(STATE_NEXT_CHOICE, INITIAL_STATE_DURATION);
                break;

            case STATE_FINAL:
                hideMessage();
                break;
        }

        // Runs for every state, including codes the switch does not handle.
        onSetState(state);

        // Called after onSetState, so subclasses see STATE_FINAL before the default final
        // handling.
        if (state == STATE_FINAL)
            onFinalState();

        // Fails with IllegalStateException for a code below STATE_INITIAL, or when a hook called
        // setState again and changed this.state.
        Preconditions.checkState(STATE_INITIAL <= state);
        Preconditions.checkState(this.state == state);
    }

    private void clearMessageAnimation() {
        // Stops any running message animation and resets its delay and listener, so a new show or
        // hide starts from the current position.
        message.animate().setStartDelay(0).setListener(null).cancel();
        message.clearAnimation();
    }

    private void hideMessage() {
        clearMessageAnimation();
        // Slides the message up by the instruction's height, not its own.
        message.animate().translationY(-instruction.getHeight())
                .setDuration(INSTRUCTION_TRANSITION_DURATION).start();
    }

    private void inflateIntroductionView(View view) {
        final ViewStub introductionStub =
                (ViewStub)view.findViewById(R.id.viewstub_introduction_view);
        // The stub's layout only exists after inflate; the click listener hides it and starts the
        // state machine.
        introductionStub.inflate();

        setInstructionView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introductionStub.setVisibility(View.GONE);
                initialize();
            }
        });
    }

    private void revealMessage() {
        clearMessageAnimation();
        message.setVisibility(View.VISIBLE);
        message.setAlpha(1);
        // Placed one message-height above its slot and then slid down into place.
        message.setTranslationY(-message.getHeight());
        message.animate().translationY(0).setDuration(INSTRUCTION_TRANSITION_DURATION).start();
    }

    private void showInstruction() {
        instruction.setText(getInstruction());
    }

    private void showTimeOut() {
        showMessage(messageTimeOut, colourTimeOut);
        postState(STATE_FINISH_QUESTION, SHOW_MESSAGE_DURATION);
    }

    private void updateQuestion() {
        // Clears the previous input's views before the subclass adds the new ones.
        questionContainer.removeAllViews();

        // The prompt hook runs only for a prompt's first input, so content shared by its inputs is
        // built once.
        if (viewModelAdapter.getInputNumber() == 0)
            onUpdatePrompt(viewModelAdapter.getPrompt());

        onUpdateQuestion(viewModelAdapter.getUserInput());
    }

    protected void showCorrect() {
        // Picks the full-correct text when the whole question is done and the partial text
        // otherwise.
        showMessage(viewModelAdapter.isQuestionFinished() ? messageCorrectAll : messageCorrectPart,
                colourCorrect);
    }

    protected void showMessage(final String text, final int backgroundColour) {
        clearMessageAnimation();

        // Fades the old message out first; text and colour change only when the fade ends, then it
        // slides in.
        message.animate().alpha(0).setDuration(INSTRUCTION_FADE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        message.setText(text);
                        message.setBackgroundColor(backgroundColour);
                        revealMessage();
                    }
                }).start();
    }

    protected void showQuestionTextFull(String text) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams)questionText.getLayoutParams();
        // Full mode pins the text to the bottom of its parent and lets it take its content height.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        if (getView() != null)
            getView().forceLayout();

        questionText.setText(Html.fromHtml(text));
        questionText.setTextAppearance(getActivity(), R.style.MultiChoiceQuestionTextFull);
        questionText.setVisibility(View.VISIBLE);
    }

    protected void showQuestionTextReduced() {
        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams)questionText.getLayoutParams();
        // Zeroing the rule entry removes ALIGN_PARENT_BOTTOM set by showQuestionTextFull.
        layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] = 0;

        int reducedSize = getResources().getDimensionPixelSize(
                R.dimen.multichoice_question_reduced_height);
        // Animates the height from its current value to the reduced dimension, reapplying the
        // layout params on every frame.
        ValueAnimator growReduce = ValueAnimator.ofInt(questionText.getHeight(), reducedSize)
                .setDuration(SHRINK_QUESTION_VIEW_DURATION);
        growReduce.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (int)animation.getAnimatedValue();
                questionText.setLayoutParams(layoutParams);
            }
        });

        growReduce.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation ends later, by which time the fragment may be detached and
                // getActivity may return null.
                if(getActivity() != null)
                    questionText.setTextAppearance(getActivity(), R.style.MultiChoiceQuestionTextReduced);
            }
        });

        growReduce.start();
    }

    protected void showTryAgain() {
        showMessage(messageTryAgain, colourIncorrect);
    }

    /**
     * Cursor over the prompt list and each prompt's inputs, with promptNumber and inputNumber both
     * starting at 0, plus the score counters.
     */
    protected static class ViewModelAdapter {

        /**
         * correctAnswers counts finished questions not marked failed; finishedAnswers counts all
         * finished ones.
         */
        private int correctAnswers;
        private int finishedAnswers;
        private int inputNumber;
        private int promptNumber;
        /**
         * May stay null; then setQuestion does nothing and both status checks return false.
         */
        private QuestionInterface questionInterface;
        private List<PromptViewModel> prompts;
        private boolean shuffle;

        ViewModelAdapter(List<PromptViewModel> prompts, boolean shuffle) {
            this.prompts = prompts;
            this.shuffle = shuffle;

            shuffleQuestions(prompts);
        }

        public int getCorrectAnswers() {
            return correctAnswers;
        }

        public int getFinishedAnswers() {
            return finishedAnswers;
        }

        public int getInputNumber() {
            return inputNumber;
        }

        public PromptViewModel getPrompt() {
            // Needs a non-empty prompt list; an empty one throws IndexOutOfBoundsException.
            return prompts.get(promptNumber);
        }

        public ReadingMaterialViewModel getReadingMaterial() {
            return getPrompt().getReadingMaterialViewModel();
        }

        public UserInputViewModel getUserInput() {
            return getPrompt().getUserInputViewModelList().get(inputNumber);
        }

        /**
         * True while the current prompt has a later input or a later prompt exists.
         */
        public boolean hasNextQuestion() {
            return inputNumber + 1 < getPrompt().getUserInputCount()
                    || promptNumber + 1 < prompts.size();
        }

        void init() {
            setQuestion();
        }

        public boolean isQuestionFailed() {
            return questionInterface != null ? questionInterface.isQuestionFailed() : false;
        }

        public boolean isQuestionFinished() {
            return questionInterface != null ? questionInterface.isQuestionFinished() : false;
        }

        public void nextQuestion() {
            // With nothing left, both indices stay unchanged and setQuestion re-sends the current
            // question.
            if (inputNumber + 1 < getPrompt().getUserInputCount())
                inputNumber++;
            else if (promptNumber + 1 < prompts.size()) {
                inputNumber = 0;
                promptNumber++;
            }

            setQuestion();
        }

        public void onCorrect() {
            // Called for every finished question, including skips and time-outs, so a failed one
            // raises only finishedAnswers.
            if (!isQuestionFailed())
                correctAnswers++;

            finishedAnswers++;
        }

        void setQuestionInterface(QuestionInterface questionInterface) {
            // Throws IllegalArgumentException on null.
            Preconditions.checkArgument(questionInterface != null);
            this.questionInterface = questionInterface;
        }

        private void setQuestion() {
            if (questionInterface != null) {
                PromptViewModel prompt = prompts.get(promptNumber);
                questionInterface.setQuestion(new QuestionViewModel(prompt, inputNumber));
            }
        }

        private void shuffleQuestions(List<PromptViewModel> prompts) {
            for (PromptViewModel promptViewModel : prompts) {
                // Collections.shuffle reorders the returned list in place; prompts with no inputs
                // are left alone.
                if (promptViewModel.isShuffled() && promptViewModel.getUserInputCount() > 0)
                    Collections.shuffle(promptViewModel.getUserInputViewModelList());
            }
        }
    }
}
