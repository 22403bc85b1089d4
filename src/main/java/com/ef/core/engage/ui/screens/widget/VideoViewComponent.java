/*
 * Media view that shows a VideoViewModel through an embedded VideoPlayer, inflated from a layout
 * and bound with ButterKnife in the constructor. setContent hands the video file path and scripts
 * to the player and registers this view for its play events. Most event hooks are empty, except
 * that replay calls onStartPlaying and video end calls onCompletePlaying, so overriding those two
 * is enough to see both. onPause and onResume pause the player and resume it only if it was
 * playing at pause time.
 */
package com.ef.core.engage.ui.screens.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.viewmodels.ScriptViewModel;
import com.ef.core.engage.ui.viewmodels.VideoViewModel;

import java.io.File;
import java.util.List;

/**
 * Implementation of {@link MediaView} that works with
 * {@link VideoViewModel}.
 * <p>
 * It uses {@link VideoPlayer} as player.
 * </p>
 */

public class VideoViewComponent extends LinearLayout implements MediaView<VideoViewModel>, VideoPlayer.OnPlayEventListener {
    @BindView(R.id.multiquestion_video_player)
    VideoPlayer videoPlayer;
    /**
     * Set only when onPause paused a playing video, so onResume does not start a video the user
     * had stopped.
     */
    protected boolean startOnResume;

    public VideoViewComponent(Context context) {
        this(context, null);
    }

    public VideoViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.writing_video_layout, this);

        ButterKnife.bind(this);

        // With autoplay off, loading content does not start playback.
        videoPlayer.setAutoPlay(false);
    }

    @Override
    public void setContent(VideoViewModel model) {
        File videoFile = model.getVideoFile();
        List<ScriptViewModel> scripts = model.getScriptsViewModels();

        // model.getVideoFile() must not be null, because its absolute path is read directly.
        videoPlayer.initData(videoFile.getAbsolutePath(), scripts);
        videoPlayer.setOnProgressListener(this);
    }

    @Override
    public void onProgress(int ms) {

    }

    @Override
    public void onStartPlaying() {

    }

    @Override
    public void onCompletePlaying() {

    }

    @Override
    public void onReplay(VideoPlayer videoPlayer) {
        onStartPlaying();
    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoFinished() {
        onCompletePlaying();
    }

    @Override
    public void onManuallyPauseVideo() {

    }

    @Override
    public void onManuallyResumeVideo() {

    }

    @Override
    public void onSeekTo(int startTime) {

    }

    @Override
    public void onDispose() {
        // Releases the player; this view does not reload content by itself after this.
        videoPlayer.release();

    }

    @Override
    public void onPause() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.onActivityPaused();
            startOnResume = true;
        }
    }

    @Override
    public void onResume() {
        if (startOnResume) {
            videoPlayer.onActivityResumed();
            startOnResume = false;
        }
    }
}
