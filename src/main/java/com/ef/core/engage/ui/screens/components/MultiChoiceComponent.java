package com.ef.core.engage.ui.screens.components;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.fragment.QuestionFinishListener;
import com.ef.core.engage.ui.screens.fragment.QuestionInterface;
import com.ef.core.engage.ui.screens.fragment.QuestionTimeOutListener;
import com.ef.core.engage.ui.viewmodels.ModuleViewModel;
import com.ef.core.engage.ui.viewmodels.OptionViewModel;
import com.ef.core.engage.ui.viewmodels.QuestionViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The options of a multiple-choice question, one row each, and in a quiz module its time limit.
 * <p>
 * A tap on an option locks all options until the fragment opens them again, and reports the
 * answer: a right option turns green and counts towards the question (which is finished when all
 * its right options are chosen); a wrong one turns red, stays closed and fails the question.
 * <p>
 * The time limit (quiz modules only) is a bar in two segments that drain one after the other
 * over {@link #TIME_LIMIT}. It starts after the delay given to initTimeLimit, holds while the
 * prompt audio plays (hideTimeLimit until resumeCountDown) or the screen is paused, and when it
 * runs out the question is failed, the options close and the time-out listener is told.
 */
public class MultiChoiceComponent implements QuestionInterface {

    /**
     * Milliseconds: 20 s, split into two bar segments of 10000 each.
     */
    public static final long TIME_LIMIT = 20000L;
    /**
     * The bar steps every 100 ms, so a full limit is 200 ticks.
     */
    private static final long TICK = 100L;
    /**
     * Rows closed at the start of a question are drawn half transparent until showOptionsEnabled.
     */
    private static final float DISABLED_ALPHA = 0.5f;

    protected final Context context;
    protected final int moduleType;
    /**
     * Empty until setQuestion. With no options, isQuestionFinished is already true (0 >= 0).
     */
    protected List<OptionViewModel> options = Collections.emptyList();
    protected final List<View> optionViews = new ArrayList<>();
    /** Options chosen wrongly: they stay closed for the rest of the question. */
    protected final List<Boolean> closedOptions = new ArrayList<>();
    protected QuestionFinishListener questionFinishListener;
    protected boolean currentQuestionFailed;
    protected int correctSelected;
    private QuestionTimeOutListener timeOutListener;
    private View lastSelectedOption;

    /**
     * A Handler built with no looper posts to the looper of the constructing thread. Start and
     * tick tasks both run there, so the fields they touch need no locking.
     */
    private final Handler handler = new Handler();
    private View timeLimitView;
    private ProgressBar firstSegment;
    private ProgressBar secondSegment;
    /**
     * Milliseconds left. Counting down from TIME_LIMIT in TICK steps lands exactly on 0;
     * setTimeLimitProgress can set other values.
     */
    private long remaining = TIME_LIMIT;
    /** The countdown has started for this question (its start delay has passed). */
    private boolean armed;
    /** Held while the prompt audio plays. */
    private boolean held;
    private boolean activityPaused;

    /**
     * Runs once the start delay of initTimeLimit has passed. It arms the countdown, but ticks only
     * if nothing holds or pauses it.
     */
    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            armed = true;
            tickIfRunning();
        }
    };

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Time is counted in ticks that actually ran, so holds and pauses do not use up the
            // limit.
            remaining -= TICK;
            showRemaining();
            if (remaining <= 0) {
                // Disarmed before the time-out, so a later resume or unpause cannot post another
                // tick.
                armed = false;
                onTimeOut();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public MultiChoiceComponent(Context context, int moduleType) {
        this.context = context;
        this.moduleType = moduleType;
    }

    public boolean isQuiz() {
        return moduleType == ModuleViewModel.ModuleTypeConstant.MODULE_QUIZ;
    }

    public void registerQuestionFinishListener(QuestionFinishListener listener) {
        this.questionFinishListener = listener;
    }

    public void registerTimeOutListener(QuestionTimeOutListener listener) {
        this.timeOutListener = listener;
    }

    // ------------------------------------------------------------------ question

    @Override
    public void setQuestion(QuestionViewModel question) {
        // Null options are treated as a question with no options.
        options = question.getOptions() != null ? question.getOptions() : Collections.<OptionViewModel>emptyList();
        // Per-question state is reset here; the option rows are rebuilt by updateQuestion.
        currentQuestionFailed = false;
        correctSelected = 0;
        lastSelectedOption = null;
    }

    @Override
    public boolean isQuestionFailed() {
        return currentQuestionFailed;
    }

    /**
     * True once every right option of the question is chosen.
     */
    @Override
    public boolean isQuestionFinished() {
        // Counts the right options. With 2 right ones the question is finished after the second
        // right answer; with none it is finished at once.
        int correct = 0;
        for (OptionViewModel option : options) {
            if (option.isCorrect()) {
                correct++;
            }
        }
        return correctSelected >= correct;
    }

    /**
     * Adds a row per option of the current question to the container, closed until the fragment
     * opens them.
     */
    public void updateQuestion(LayoutInflater inflater, RelativeLayout container) {
        // Both lists are rebuilt together, so optionViews, closedOptions and options share one
        // index per option.
        optionViews.clear();
        closedOptions.clear();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < options.size(); i++) {
            View optionView = createOptionView(inflater, list, i);
            list.addView(optionView);
            optionViews.add(optionView);
            closedOptions.add(false);
        }
        container.addView(list, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rows that start closed are both disabled and dimmed until the fragment opens them.
        enableOptions(areOptionsOpenAtStart());
        if (!areOptionsOpenAtStart()) {
            for (View view : optionViews) {
                view.setAlpha(DISABLED_ALPHA);
            }
        }
    }

    /**
     * One option's row, answering taps.
     */
    protected View createOptionView(LayoutInflater inflater, ViewGroup parent, final int index) {
        // The option layout's root must be a TextView for this cast.
        TextView view = (TextView) inflater.inflate(R.layout.multichoice_option, parent, false);
        view.setText(options.get(index).getText());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionSelected(index);
            }
        });
        return view;
    }

    /**
     * Subclasses return true to let the learner answer at once.
     */
    protected boolean areOptionsOpenAtStart() {
        return false;
    }

    protected void onOptionSelected(int index) {
        View view = optionViews.get(index);
        lastSelectedOption = view;
        // All options lock before the answer is reported, so a second tap cannot count until the
        // fragment opens them again (onCorrect).
        enableOptions(false);
        boolean correct = options.get(index).isCorrect();
        markOption(index, correct);
        if (correct) {
            // Counters change before the listener runs, so the listener sees the updated
            // isQuestionFinished and isQuestionFailed.
            correctSelected++;
        } else {
            currentQuestionFailed = true;
        }
        if (questionFinishListener != null) {
            questionFinishListener.onQuestionFinished(correct);
        }
    }

    /**
     * Colours a chosen option; a wrong one is closed for the rest of the question, and so is a
     * right one (it cannot count twice).
     */
    protected void markOption(int index, boolean correct) {
        View view = optionViews.get(index);
        view.setBackgroundColor(context.getResources().getColor(
                correct ? R.color.multichoice_correct : R.color.multichoice_incorrect));
        view.setAlpha(1f);
        // Closed whether right or wrong, so enableOptions never opens this row again in this
        // question.
        closedOptions.set(index, true);
    }

    public View getLastSelectedOption() {
        return lastSelectedOption;
    }

    /**
     * Opens (or closes) the options; options already chosen stay closed.
     */
    public void enableOptions(boolean enable) {
        for (int i = 0; i < optionViews.size(); i++) {
            // A closed option stays disabled even when enable is true.
            optionViews.get(i).setEnabled(enable && !closedOptions.get(i));
        }
    }

    /**
     * Shows the options that can still be chosen as usable.
     */
    public void showOptionsEnabled() {
        // Only the look changes here; whether a row can be tapped is left to enableOptions.
        for (View view : optionViews) {
            view.setAlpha(1f);
        }
    }

    /**
     * After a right answer: a finished question stops its time limit, otherwise the options open
     * again for the next right one.
     */
    public void onCorrect() {
        if (isQuestionFinished()) {
            stopCountDown();
        } else {
            enableOptions(true);
        }
    }

    /**
     * The countdown starts at once from the full time, without a start delay. held is cleared in
     * case a hold from an audio question is left over.
     */
    public void onNextQuestionForTextImage() {
        enableOptions(true);
        showOptionsEnabled();
        if (isQuiz()) {
            remaining = TIME_LIMIT;
            showRemaining();
            held = false;
            armed = true;
            setTimeLimitVisible(true);
            tickIfRunning();
        }
    }

    /**
     * The next question's countdown waits for its prompt audio to end (resumeCountDown).
     */
    public void onNextQuestionForAudio() {
        if (isQuiz()) {
            // The countdown is armed but held, so it stands still at full time until
            // resumeCountDown.
            handler.removeCallbacks(tickTask);
            remaining = TIME_LIMIT;
            showRemaining();
            armed = true;
            held = true;
            setTimeLimitVisible(false);
        }
    }

    private void onTimeOut() {
        // On time-out every option closes and the question counts as failed before the listener
        // hears of it.
        enableOptions(false);
        currentQuestionFailed = true;
        if (timeOutListener != null) {
            timeOutListener.onTimeOut();
        }
    }

    // ------------------------------------------------------------------ time limit

    /**
     * Adds the time-limit bar to the content; it shows only in a quiz.
     */
    public void createTimeLimitView(LayoutInflater inflater, ViewGroup container) {
        timeLimitView = inflater.inflate(R.layout.multichoice_time_limit_layout, container, false);
        firstSegment = (ProgressBar) timeLimitView.findViewById(R.id.progress_first_segment);
        secondSegment = (ProgressBar) timeLimitView.findViewById(R.id.progress_second_segment);
        // For 20000 both segments get 10000. The second takes the remainder, so the two maxima
        // always add up to TIME_LIMIT.
        long half = TIME_LIMIT / 2;
        firstSegment.setMax((int) half);
        secondSegment.setMax((int) (TIME_LIMIT - half));
        container.addView(timeLimitView);
        // The bar starts full and hidden; initTimeLimit or the next-question calls show it.
        showRemaining();
        setTimeLimitVisible(false);
    }

    public void initTimeLimit(long delay) {
        // Outside a quiz the time limit never runs or shows.
        if (!isQuiz()) {
            return;
        }
        // Any pending start or tick is cancelled first, so calling this again never runs two
        // countdowns.
        handler.removeCallbacks(startTask);
        handler.removeCallbacks(tickTask);
        remaining = TIME_LIMIT;
        // Not armed until the delay passes; resume or unpause before then posts no tick.
        armed = false;
        showRemaining();
        setTimeLimitVisible(true);
        handler.postDelayed(startTask, delay);
    }

    /**
     * As initTimeLimit; the prompt audio holds the countdown while it plays.
     */
    public void initTimeLimitForAudio(long delay) {
        initTimeLimit(delay);
    }

    public void hideTimeLimit() {
        // armed is kept, so resumeCountDown continues from the time left rather than from full.
        held = true;
        handler.removeCallbacks(tickTask);
        setTimeLimitVisible(false);
    }

    public void resumeCountDown() {
        // held is cleared even outside a quiz; there tickIfRunning would post nothing anyway.
        held = false;
        if (isQuiz()) {
            setTimeLimitVisible(true);
            tickIfRunning();
        }
    }

    /**
     * The whole time again, counting on if the countdown runs.
     */
    public void restartCountdown() {
        if (!isQuiz()) {
            return;
        }
        handler.removeCallbacks(tickTask);
        remaining = TIME_LIMIT;
        showRemaining();
        // Ticks go on only if the countdown is armed; a stopped one stays still at full time.
        tickIfRunning();
    }

    /**
     * Stops the countdown and shows the bar at this value (0 empties it).
     */
    public void setTimeLimitProgress(int progress) {
        // Stopped first, so a pending tick cannot overwrite the value shown. The value is in
        // milliseconds, as remaining is.
        stopCountDown();
        remaining = progress;
        showRemaining();
    }

    public void stopCountDown() {
        // Disarmed, so resume, restart or unpause cannot start it again until initTimeLimit or the
        // next question.
        armed = false;
        handler.removeCallbacks(startTask);
        handler.removeCallbacks(tickTask);
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
        if (paused) {
            // Only the tick is removed. A pending start still arms on time, but posts no tick
            // while paused.
            handler.removeCallbacks(tickTask);
        } else {
            tickIfRunning();
        }
    }

    private void tickIfRunning() {
        // Removed before posting, so at most one tick is pending at any time.
        handler.removeCallbacks(tickTask);
        if (isQuiz() && armed && !held && !activityPaused && remaining > 0) {
            handler.postDelayed(tickTask, TICK);
        }
    }

    private void showRemaining() {
        // Nothing to draw before createTimeLimitView.
        if (firstSegment == null) {
            return;
        }
        // Example: with 15000 left, first shows 5000 and second 10000; with 4000 left, first shows
        // 0 and second 4000.
        long left = Math.max(0, remaining);
        long secondMax = secondSegment.getMax();
        // the first segment drains first, then the second
        firstSegment.setProgress((int) Math.max(0, left - secondMax));
        secondSegment.setProgress((int) Math.min(left, secondMax));
    }

    private void setTimeLimitVisible(boolean visible) {
        if (timeLimitView != null) {
            // INVISIBLE keeps the bar's space in the layout. Outside a quiz it never becomes
            // visible.
            timeLimitView.setVisibility(visible && isQuiz() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
