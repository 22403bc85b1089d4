/*
 * Switches an ImageView between a play icon and a pause icon in answer to AudioController events.
 * It starts on play, shows pause when playback starts and returns to play on pause or finish. The
 * icons come from XML attributes, or from built-in drawables when those are missing.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.utils.AudioController;

/**
 * Play/pause button of an audio: shows the pause icon while the audio it listens to plays and the
 * play icon otherwise.
 */
public class MediaPlayControllerView extends ImageView implements AudioController.AudioEventListener {

    private final Drawable playDrawable;
    private final Drawable pauseDrawable;

    public MediaPlayControllerView(Context context) {
        this(context, null);
    }

    public MediaPlayControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaPlayControllerView);
        Drawable play = a.getDrawable(R.styleable.MediaPlayControllerView_playDrawable);
        Drawable pause = a.getDrawable(R.styleable.MediaPlayControllerView_pauseDrawable);
        a.recycle();
        // A missing attribute falls back to a built-in icon, so neither icon depends on the XML.
        playDrawable = play != null ? play : context.getResources().getDrawable(R.drawable.icon_play_lang_focus);
        pauseDrawable = pause != null ? pause : context.getResources().getDrawable(R.drawable.icon_pause_lang_focus);
        // Shows play first, since no audio is running when the view is made.
        setImageDrawable(playDrawable);
    }

    @Override
    public void onStarted() {
        setImageDrawable(pauseDrawable);
    }

    @Override
    public void onPaused() {
        // Pause and finish both restore play, so the icon shows play whenever the audio is not
        // running.
        setImageDrawable(playDrawable);
    }

    @Override
    public void onFinished() {
        setImageDrawable(playDrawable);
    }
}
