package com.ef.core.engage.ui.screens.widget;

/**
 * A view that shows one medium of a writing prompt (image, audio or video) and follows the
 * screen's lifecycle. Utils.inflateMediaComponent creates the right one.
 *
 * @param <T> what the view shows
 */
public interface MediaView<T> {

    void setContent(T content);

    void onStartPlaying();

    void onCompletePlaying();

    /**
     * Pause and resume follow the screen's own lifecycle calls.
     */
    void onPause();

    void onResume();

    void onDispose();
}
