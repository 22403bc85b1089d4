/*
 * Compound view that shows either the enter-class button with the class duration, or an
 * hour/minute/second countdown to the start of the class that switches to the button when it ends.
 * setSecondsToClassStart drives the switch: it cancels any running CountDownTimer, then shows the
 * button at once or starts a new timer that ticks every half second. The terms-and-conditions line
 * replaces a ***-delimited part of its blurb with a blue label and opens TermConditionsActivity
 * when tapped. hideClassDurationInfo keeps the duration row hidden in every state.
 */
package com.ef.evc2015.gl;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ef.evc2015.R;
import com.ef.evc2015.blurb.BlurbEnum;
import com.ef.evc2015.blurb.BlurbService;
import com.ef.evc2015.terms.TermConditionsActivity;
import com.ef.evc2015.utils.Logger;
import com.ef.evc2015.utils.Utils;
import com.ef.evc2015.view.TimePartView;

/**
 * Handle enter class information, and includes countdown logic
 */
public class EnterClassCountDownView extends RelativeLayout {

    private static final String TAG = EnterClassCountDownView.class.getSimpleName();

    ViewGroup enterClassLayout;
    ViewGroup durationLayout;
    TextView enterClassText;
    TextView termConditionsText;
    TextView durationText;

    ViewGroup countDownLayout;
    TimePartView hourView;
    TimePartView minuteView;
    TimePartView secondView;

    /**
     * When true, setDurationVisibility keeps the duration row GONE whatever visibility is asked
     * for.
     */
    boolean classDurationHidden;

    /**
     * The running timer, or null; cancelCountDown stops it before a new one is created.
     */
    CountDownTimer countDownTimer;

    /**
     * The last value given to setSecondsToClassStart; startCountDown counts down from it.
     */
    long secondsToClassStart;

    public EnterClassCountDownView(Context context) {
        // Delegates with null attrs, so both constructors inflate the layout and find the child
        // views.
        this(context, null);
    }

    public EnterClassCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_gl_enter_class_count_down, this);

        enterClassLayout = (ViewGroup) findViewById(R.id.layout_enter_class);
        durationLayout = (ViewGroup) findViewById(R.id.layout_duration);
        enterClassText = (TextView) findViewById(R.id.tv_enter_class);
        termConditionsText = (TextView) findViewById(R.id.tv_term_conditions);
        durationText = (TextView) findViewById(R.id.tv_duraion);
        countDownLayout = (ViewGroup) findViewById(R.id.layout_countdown);
        hourView = (TimePartView) findViewById(R.id.timePartView_hour);
        minuteView = (TimePartView) findViewById(R.id.timePartView_minute);
        secondView = (TimePartView) findViewById(R.id.timePartView_second);

        hourView.setLabel("HOUR");
        minuteView.setLabel("MIN");
        secondView.setLabel("SEC");

        durationText.setText(Utils.getBlurbString(BlurbEnum.GL_DURATION_LENGTH) + " " +
                Utils.getBlurbString(BlurbEnum.GL_DURATION_UNIT));

        setupTermConditions();
    }

    private void setupTermConditions() {
        String text = BlurbService.getInstance().getString(BlurbEnum.TC_DECLARATION);
        String linkStr = BlurbService.getInstance().getString(BlurbEnum.TC_LABEL);
        // Without both blurbs, the text view keeps its layout content and gets no click listener.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(linkStr)) {
            Logger.e(TAG, "T&C blurbs is empty");
            return;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        SpannableString linkText = new SpannableString(linkStr);
        linkText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_main)),
                0, linkStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The marked part runs from the first *** to the next *** after it, markers included; for
        // "Read ***T&C***" the markers are at 5 and 11, so characters 5 to 13 are replaced by the
        // label.
        int openTagIndex = text.indexOf("***");
        int closeTagIndex = text.indexOf("***", openTagIndex + 3);

        // Without a complete pair of markers, the declaration is shown unchanged and without the
        // coloured label.
        if (openTagIndex >= 0 && closeTagIndex > openTagIndex) {
            sb.replace(openTagIndex, closeTagIndex + 3, linkText);
        }
        termConditionsText.setText(sb.subSequence(0, sb.length()));

        termConditionsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), TermConditionsActivity.class));
            }
        });
    }

    /**
     * Only stores the flag; it takes effect at the next visibility change made by
     * setSecondsToClassStart or by the timer finishing.
     */
    public void hideClassDurationInfo(boolean hide) {
        classDurationHidden = hide;
    }

    private void setDurationVisibility(int visibility) {
        if (classDurationHidden) {
            durationLayout.setVisibility(GONE);
        } else {
            durationLayout.setVisibility(visibility);
        }
    }

    public void setEnterClassOnClickListener(OnClickListener onClickListener) {
        enterClassLayout.setOnClickListener(onClickListener);
    }

    public void setHasEvcClass(boolean hasClass) {
        // Both the clickable layout and its text are toggled, so a disabled layout does not fire
        // the enter-class listener and the text shows its disabled look.
        enterClassLayout.setEnabled(hasClass);
        enterClassText.setEnabled(hasClass);
    }

    /**
     * Zero or a negative value means the class has started, so the button and duration row show at
     * once and no timer runs; a positive value shows the countdown instead.
     */
    public void setSecondsToClassStart(long secondsToClassStart) {
        this.secondsToClassStart = secondsToClassStart;
        // Cancelled first, so an earlier timer cannot finish later and switch the view to the
        // button while a new countdown is showing.
        cancelCountDown();
        if (secondsToClassStart <= 0) {
            enterClassLayout.setVisibility(VISIBLE);
            setDurationVisibility(VISIBLE);
            countDownLayout.setVisibility(GONE);
        } else {
            enterClassLayout.setVisibility(GONE);
            setDurationVisibility(GONE);
            countDownLayout.setVisibility(VISIBLE);
            startCountDown();
        }
    }

    private void startCountDown() {
        if (secondsToClassStart > 0) {
            // The total is in milliseconds, and a 500 ms tick refreshes the seconds digit at least
            // once per second.
            countDownTimer = new CountDownTimer(secondsToClassStart * 1000, 500) {
                @Override
                public void onFinish() {
                    enterClassLayout.setVisibility(VISIBLE);
                    setDurationVisibility(VISIBLE);
                    countDownLayout.setVisibility(GONE);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the whole remaining seconds: 3725000 ms gives 3725 s, which becomes 1
                    // hour, 2 minutes and 5 seconds; hours are not capped at 24.
                    long secs = millisUntilFinished / 1000;

                    int hour = (int) (secs / 3600);
                    secs %= 3600;
                    int min = (int) (secs / 60);
                    secs %= 60;

                    hourView.setTime(hour);
                    minuteView.setTime(min);
                    secondView.setTime((int) secs);
                }
            }.start();
        }
    }

    /**
     * Does nothing when no timer is running; clearing the field leaves no reference to the stopped
     * timer.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
