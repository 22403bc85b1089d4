/*
 * A ProgressBar set to indeterminate mode on construction, with a fade-in show and an immediate
 * hide that both cancel any running animation first.
 */
package com.ef.evc.classroom.indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate waiting spinner of a video pod: fades in on smoothToShow, disappears on hide.
 */
public class IndicatorView extends ProgressBar {

    private static final long FADE_IN_DURATION = 300;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void smoothToShow() {
        animate().cancel();
        // Restarting from alpha 0 makes each call fade in over the full 300 ms, even if the view
        // was already shown or partway through a fade.
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(FADE_IN_DURATION).start();
    }

    public void hide() {
        // Cancelling first keeps an unfinished fade-in from running on after the view is hidden.
        animate().cancel();
        setVisibility(GONE);
    }
}
